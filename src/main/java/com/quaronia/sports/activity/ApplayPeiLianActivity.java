/*
 * Runs the form for applying as a 辅练 (a paid practice partner): a real name, an ID number, two
 * ID-card photos, an avatar, a hand photo and a life photo, an hourly price, an optional service
 * area, a type, years of experience and an introduction, all sent in one upload. When the
 * launching intent carries a MyUserInfo.Coach under "data", initDatas fills the form from it,
 * downloads its photos into the same cache files that new crops are written to, and disables the
 * photo, name and ID controls. onClick sends each tap to a handler. Photo handlers set chooseIndex
 * and open one shared camera/gallery window, and the result then passes through the crop screen.
 * Text fields are edited in TextEditActivity or SelectAreaActivity, and onActivityResult writes
 * each result back into the views and fields that subimt reads.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.FileTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;

/**
 * The photo-slot controls, text controls and submit control are all wired to this activity's
 * onClick in initViews. The results of launched screens come back in onActivityResult, keyed by
 * request code.
 */
public class ApplayPeiLianActivity extends LNHActivity {

    EditText edit_introduction;
    ImageView img_p1, img_p2;
    RoundedImageView img, img_hand, img_life;
    TextView text_p3, text_arrow1, text_arrow2, text_arrow3, text_p4, text_arrow4, text_p5, text_ic_title, text_ic, text_name_title, text_name, text_class_title, text_num, text_a, text_quyu_title, text_quyu_limit, text_quyu_notlimit, text_type_title, text_type, text_worktime_title, text_worktime, text_introduction_title, text_submit_apply, text_minus, text_add, text_limit;
    RelativeLayout rlayout_title, rlayout_ic, rlayout_name, rlayout_class, rlayout_type, rlayout_worktime;
    LinearLayout llayout_price;

    /**
     * These are request codes for the text-editing and area screens. Their values 0–5 do not
     * overlap the photo request codes from 1000 up, so onActivityResult can tell the two kinds of
     * result apart.
     */
    private static final int INFO_TRUE_NAME = 0;
    private static final int INFO_IC = 1;
    private static final int INFO_CLASS_PRICE = 2;
    private static final int INFO_AREA = 3;
    private static final int INFO_TYPE = 4;
    private static final int INFO_YEAR = 5;

    /**
     * These hold the local file paths that are uploaded on submit. Each one stays empty until a
     * crop is saved for its slot or the coach prefill sets it.
     */
    private String icA = "", icB = "", pic = "", hand_pic = "", life_pic = "";
    /**
     * When this is true, submit sends areaId; when it is false, submit sends an empty area.
     */
    private boolean isLimitArea = false;
    /**
     * type and year are stored separately from their TextViews, so the upload uses the parsed
     * value, e.g. year "5", not the displayed "5年".
     */
    private String areaId = "", type = "", year = "";
    /**
     * The window is created lazily by initChoose on the first photo tap and reused for every slot
     * after that.
     */
    private WindowChoosePhoto choosePhoto;

    /**
     * 请求识别码
     */
    public static final int PICK_PHOTO = 1000;
    /**
     * These codes are chained: PICK_PHOTO or TAKE_PHOTO leads to startPhotoZoom, which returns
     * under CROP_PHOTO.
     */
    public static final int TAKE_PHOTO = 1001;
    public static final int CROP_PHOTO = 1002;


    /**
     * The camera writes to this URI rather than returning the image in its result. The URI is kept
     * in a field so that the TAKE_PHOTO result can pass it to the crop screen.
     */
    private Uri takePhotoUri;

    /**
     * This records which photo slot the next crop result belongs to. It is set just before the
     * chooser opens and read only when CROP_PHOTO returns.
     */
    private int chooseIndex = 1;

    /**
     * These are slot identifiers for chooseIndex, not request codes. Each one selects a target
     * cache file, path field and ImageView in the crop handler.
     */
    private static final int ICA = 1;
    private static final int ICB = 2;
    private static final int PIC = 3;
    private static final int HAND = 4;
    private static final int LIFE = 5;

    /**
     * This is non-null only when the intent supplied existing coach data. It switches initDatas
     * into prefill mode.
     */
    private MyUserInfo.Coach coach;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_peilian_apply;
    }

    @Override
    protected void handleIntent(Intent data) {
        // This reads the activity's own getIntent() rather than the data parameter. The coach is
        // taken only when the extras exist and contain "data".
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("data")) {
            coach = (MyUserInfo.Coach) getIntent().getExtras().get("data");
        }
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        text_arrow1 = (TextView) findViewById(R.id.text_arrow1);
        img_p1 = (ImageView) findViewById(R.id.img_p1);
        img_p2 = (ImageView) findViewById(R.id.img_p2);
        text_arrow2 = (TextView) findViewById(R.id.text_arrow2);
        text_p3 = (TextView) findViewById(R.id.text_p3);
        img = (RoundedImageView) findViewById(R.id.img);
        text_arrow3 = (TextView) findViewById(R.id.text_arrow3);
        text_p4 = (TextView) findViewById(R.id.text_p4);
        img_hand = (RoundedImageView) findViewById(R.id.img_hand);
        text_arrow4 = (TextView) findViewById(R.id.text_arrow4);
        text_p5 = (TextView) findViewById(R.id.text_p5);
        img_life = (RoundedImageView) findViewById(R.id.img_life);
        rlayout_name = (RelativeLayout) findViewById(R.id.rlayout_name);
        text_name = (TextView) findViewById(R.id.text_name);
        rlayout_ic = (RelativeLayout) findViewById(R.id.rlayout_ic);
        text_ic_title = (TextView) findViewById(R.id.text_ic_title);
        text_ic = (TextView) findViewById(R.id.text_ic);
        rlayout_class = (RelativeLayout) findViewById(R.id.rlayout_class);
        text_class_title = (TextView) findViewById(R.id.text_class_title);
        llayout_price = (LinearLayout) findViewById(R.id.llayout_price);
        text_minus = (TextView) findViewById(R.id.text_minus);
        text_num = (TextView) findViewById(R.id.text_num);
        text_add = (TextView) findViewById(R.id.text_add);
        text_a = (TextView) findViewById(R.id.text_a);
        text_quyu_title = (TextView) findViewById(R.id.text_quyu_title);
        text_quyu_limit = (TextView) findViewById(R.id.text_quyu_limit);
        text_quyu_notlimit = (TextView) findViewById(R.id.text_quyu_notlimit);
        text_limit = (TextView) findViewById(R.id.text_limit);
        rlayout_type = (RelativeLayout) findViewById(R.id.rlayout_type);
        text_type_title = (TextView) findViewById(R.id.text_type_title);
        text_type = (TextView) findViewById(R.id.text_type);
        rlayout_worktime = (RelativeLayout) findViewById(R.id.rlayout_worktime);
        text_worktime_title = (TextView) findViewById(R.id.text_worktime_title);
        text_worktime = (TextView) findViewById(R.id.text_worktime);
        text_introduction_title = (TextView) findViewById(R.id.text_introduction_title);
        edit_introduction = (EditText) findViewById(R.id.edit_introduction);
        text_submit_apply = (TextView) findViewById(R.id.text_submit_apply);

        // Every tappable control uses the activity as its listener. A newly clickable control
        // therefore also needs a case in onClick.
        findViewById(R.id.img_p1).setOnClickListener(this);
        findViewById(R.id.img_p2).setOnClickListener(this);
        findViewById(R.id.text_p3).setOnClickListener(this);
        findViewById(R.id.img).setOnClickListener(this);
        findViewById(R.id.text_p4).setOnClickListener(this);
        findViewById(R.id.img_hand).setOnClickListener(this);
        findViewById(R.id.text_p5).setOnClickListener(this);
        findViewById(R.id.img_life).setOnClickListener(this);
        findViewById(R.id.rlayout_ic).setOnClickListener(this);
        findViewById(R.id.rlayout_name).setOnClickListener(this);
        findViewById(R.id.rlayout_class).setOnClickListener(this);
        findViewById(R.id.text_add).setOnClickListener(this);
        findViewById(R.id.text_minus).setOnClickListener(this);
        findViewById(R.id.text_quyu_notlimit).setOnClickListener(this);
        findViewById(R.id.text_quyu_limit).setOnClickListener(this);
        findViewById(R.id.text_limit).setOnClickListener(this);
        findViewById(R.id.rlayout_type).setOnClickListener(this);
        findViewById(R.id.rlayout_worktime).setOnClickListener(this);
        findViewById(R.id.text_submit_apply).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // The base class builds the title bar before the right-hand items are hidden and the title
        // text is set.
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("申请辅练");

        if (coach != null) {
            // These paths point at the cache files that the downloads below write to. They are the
            // same names the crop handler uses, so a later re-crop overwrites the same file.
            icA = getCacheDir() + File.separator + "icA.png";
            icB = getCacheDir() + File.separator + "icB.png";
            pic = getCacheDir() + File.separator + "avatar.png";
            hand_pic = getCacheDir() + File.separator + "hand.png";
            life_pic = getCacheDir() + File.separator + "life.png";

            // This needs getCard_pic() to have at least two entries: index 0 is the front of the
            // ID card and index 1 is the back.
            HttpUtil.getInstance().downloadPicture(coach.getCard_pic().get(0), getCacheDir() + File.separator, "icA.png");
            HttpUtil.getInstance().downloadPicture(coach.getCard_pic().get(1), getCacheDir() + File.separator, "icB.png");

            HttpUtil.getInstance().downloadPicture(coach.getAvatar(), getCacheDir() + File.separator, "avatar.png");
            HttpUtil.getInstance().downloadPicture(coach.getHand_pic(), getCacheDir() + File.separator, "hand.png");
            HttpUtil.getInstance().downloadPicture(coach.getLife_pic(), getCacheDir() + File.separator, "life.png");

            // In prefill mode the photos are shown from the server and every photo, name and ID
            // control is disabled, so only the price, area, type, experience and introduction can
            // be changed.
            text_p3.setVisibility(View.INVISIBLE);
            text_p4.setVisibility(View.INVISIBLE);
            text_p5.setVisibility(View.INVISIBLE);
            img_p1.setVisibility(View.VISIBLE);
            img_p2.setVisibility(View.VISIBLE);
            img.setVisibility(View.VISIBLE);
            img_hand.setVisibility(View.VISIBLE);
            img_life.setVisibility(View.VISIBLE);
            img_p1.setEnabled(false);
            img_p2.setEnabled(false);
            img.setEnabled(false);
            img_hand.setEnabled(false);
            img_life.setEnabled(false);
            text_p3.setEnabled(false);
            text_p4.setEnabled(false);
            text_p5.setEnabled(false);
            rlayout_name.setEnabled(false);
            rlayout_ic.setEnabled(false);

            ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getAvatar(), img, R.drawable.ic_launcher);
            ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getCard_pic().get(0), img_p1, R.drawable.ic_launcher);
            ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getCard_pic().get(1), img_p2, R.drawable.ic_launcher);
            ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getHand_pic(), img_hand, R.drawable.ic_launcher);
            ImageLoaderUtil.getImageWithHttp(getActivity(), coach.getLife_pic(), img_life, R.drawable.ic_launcher);

            text_name.setText(coach.getTruename());
            text_ic.setText(coach.getCard_no());
            text_num.setText(coach.getPrice());
            // This parses the stored price with 30 passed as the fallback, which matches the
            // default of the price field. The +/- buttons then step from this value.
            price = StringUtil.str2int(coach.getPrice(), 30);
            String areas = "";
            // District names are joined with a trailing space, e.g. ["A", "B"] gives "A B ". An
            // empty list leaves areas as the empty string, which the check below sees as no limit.
            for (int i = 0; i < coach.getDistrict_name().size(); i++) {
                areas += coach.getDistrict_name().get(i) + " ";
            }
            if (StringUtil.isNull(areas)) {
                isLimitArea = false;
            } else {
                isLimitArea = true;
                text_limit.setVisibility(View.VISIBLE);
                // This sets the radio icons the same way limit() does, showing the "limited"
                // option as checked.
                text_quyu_limit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.space_check_on), null, null, null);
                text_quyu_notlimit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.space_check_off), null, null, null);
                text_limit.setVisibility(View.VISIBLE);
                text_limit.setText(areas);
                areaId = coach.getDid();
            }
            text_worktime.setText(coach.getExperience() + "年");
            // This parses the experience with 0 as the fallback, so year holds a plain number
            // string while the view shows it with "年" appended.
            year = StringUtil.str2int(coach.getExperience(), 0) + "";
            edit_introduction.setText(coach.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        // The base activity handles its own clicks first, and then this switch handles the form's
        // controls.
        super.onClick(v);
        switch (v.getId()) {
            // 上传证明照片
            case R.id.img_p1:
                p1();
                break;
            case R.id.img_p2:
                p2();
                break;
            // The prompt text and the image of each slot lead to the same chooser, so a photo can
            // be replaced after it is first set.
            case R.id.text_p3:
                img();
                break;
            case R.id.img:
                img2();
                break;
            case R.id.text_p4:
                imgHand();
                break;
            case R.id.img_hand:
                imgHand2();
                break;
            case R.id.text_p5:
                imgLife();
                break;
            case R.id.img_life:
                imgLife2();
                break;

            case R.id.rlayout_name:
                name();
                break;
            case R.id.rlayout_ic:
                ic();
                break;
            case R.id.rlayout_class:
                classes();
                break;
            case R.id.text_minus:
                priceMinus();
                break;
            case R.id.text_add:
                priceAdd();
                break;
            case R.id.text_quyu_notlimit:
                nolimit();
                break;
            case R.id.text_quyu_limit:
                limit();
                break;
            case R.id.text_limit:
                limitSpace();
                break;
            case R.id.rlayout_type:
                type();
                break;
            case R.id.rlayout_worktime:
                workTime();
                break;
            case R.id.text_submit_apply:
                subimt();
                break;
            default:
                break;
        }
    }

    /**
     * 初始化选择图片窗口
     */
    private void initChoose() {
        // One window serves all slots. Its first listener opens the camera and its second opens
        // the gallery, and chooseIndex alone decides where the result goes.
        choosePhoto = new WindowChoosePhoto(img_p1);
        choosePhoto.setClicker(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
    }

    public void p1() {
        if (null == choosePhoto) {
            initChoose();
        }
        // chooseIndex must be set before show(), because the crop result read in onActivityResult
        // depends on it.
        chooseIndex = ICA;
        choosePhoto.show();
    }

    public void p2() {
        if (null == choosePhoto) {
            initChoose();
        }
        chooseIndex = ICB;
        choosePhoto.show();
    }

    public void img() {
        if (null == choosePhoto) {
            initChoose();
        }
        chooseIndex = PIC;
        choosePhoto.show();
    }

    public void img2() {
        img();
    }

    public void imgHand() {
        if (null == choosePhoto) {
            initChoose();
        }
        chooseIndex = HAND;
        choosePhoto.show();
    }

    public void imgHand2() {
        imgHand();
    }

    public void imgLife() {
        if (null == choosePhoto) {
            initChoose();
        }
        chooseIndex = LIFE;
        choosePhoto.show();
    }

    public void imgLife2() {
        imgLife();
    }

    public void ic() {
        // The current text is passed in so that the edit screen opens prefilled. The result
        // returns under INFO_IC and is checked as an 18-character ID before it is shown.
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", text_ic.getText().toString()).putExtra("hint", "请输入身份证号码").putExtra("title", "身份证号码"), INFO_IC);
    }

    public void name() {
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", text_name.getText().toString()).putExtra("hint", "请输入真实姓名").putExtra("title", "真实姓名"), INFO_TRUE_NAME);
    }

    public void classes() {
    }

    /**
     * The price starts at 30 and moves in steps of 5.
     */
    private int price = 30;

    public void priceAdd() {
        price += 5;
        text_num.setText("" + price);
    }

    public void priceMinus() {
        // The price never goes below 5 here: from 30 it goes 25, 20, …, 5, and then further taps
        // do nothing.
        if (price <= 5) {
            return;
        }
        price -= 5;
        text_num.setText("" + price);
    }

    public void nolimit() {
        // areaId is kept so that re-selecting "limited" restores it, while subimt sends an empty
        // area whenever isLimitArea is false.
        isLimitArea = false;
        text_limit.setVisibility(View.GONE);
        text_quyu_limit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.space_check_off), null, null, null);
        text_quyu_notlimit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.space_check_on), null, null, null);
    }

    public void limit() {
        isLimitArea = true;
        text_limit.setVisibility(View.VISIBLE);
        text_quyu_limit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.space_check_on), null, null, null);
        text_quyu_notlimit.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.space_check_off), null, null, null);
    }

    public void limitSpace() {
        // SelectAreaActivity returns an "aid" id string and a display "text", and both are handled
        // under INFO_AREA.
        startActivityForResult(new Intent(getActivity(), SelectAreaActivity.class), INFO_AREA);
    }

    public void type() {
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", text_type.getText().toString()).putExtra("hint", "请输入辅练类型").putExtra("title", "辅练类型"), INFO_TYPE);
    }

    public void workTime() {
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", text_worktime.getText().toString()).putExtra("hint", "请输入从业时间").putExtra("title", "从业时间"), INFO_YEAR);
    }

    public void subimt() {
        // Checks run in the order name, ID number, ID photos, experience, introduction, area, and
        // the first one that fails shows a toast and stops. Of the image paths, only the two ID
        // photos are required.
        String tname = text_name.getText().toString();
        if (StringUtil.isNull(tname)) {
            showToast("请填写真实姓名");
            return;
        }
        String icid = text_ic.getText().toString();
        if (StringUtil.isNull(icid)) {
            showToast("请填写身份证号码");
            return;
        }
        if (StringUtil.isNull(icA) || StringUtil.isNull(icB)) {
            showToast("请上传身份证正反面照片");
            return;
        }
        String experience = text_worktime.getText().toString();
        if (StringUtil.isNull(experience)) {
            showToast("请填写从业时间");
            return;
        }
        // This checks the EditText itself rather than a string taken from it.
        if (StringUtil.isNull(edit_introduction)) {
            showToast("请填写个人简介");
            return;
        }
        // An area is needed only when "limited" is selected.
        if (isLimitArea && StringUtil.isNull(areaId)) {
            showToast("请选择辅练区域");
            return;
        }
        // The loading window stays up until one of the two callbacks dismisses it.
        loadingWindow.show();
        // All fields go into one upload request. The area id is included only when the area is
        // limited, and the price is sent as its decimal string.
        HttpUtil.getInstance().uploadFile(HttpConstants.applyPeilian(myUserInfo.getUid(), tname, new String[]{icA, icB}, icid, pic, type, year, price + "", edit_introduction.getText().toString(), isLimitArea ? areaId : "", hand_pic, life_pic), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                loadingWindow.dismiss();
                showToast("辅练申请成功，请等待审核通过");
                // After a successful submission the screen closes and returns to its caller.
                onBackPressed();
            }

            @Override
            public void error(int errorCode) {
                loadingWindow.dismiss();
            }
        });
    }


    /**
     * 从相册选择图片
     */
    private void selectImage() {
        // This opens a gallery picker limited to images. The chosen URI comes back under
        // PICK_PHOTO and is then cropped.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, PICK_PHOTO);
    }

    /**
     * 开启照相机
     */
    private void takePhoto() {
        // Without external storage the capture is abandoned, because the output file lives in the
        // external cache directory.
        if (!FileTool.hasSDcard()) {
            showToast("未检测到SD卡,无法拍照");
            return;
        }
        //直接启动相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //先得到源图片的Uri
        takePhotoUri = getImageUri();
        //设置输出路径
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * 启动裁剪页面，裁剪结果以bitmap形式返回
     */
    private void startPhotoZoom(Uri uri, int size) {
        // The crop intent is sent as an action string, so a crop screen has to be available on the
        // device.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // return-data makes the crop screen put the bitmap in the result extras under "data",
        // which is where the CROP_PHOTO handler reads it. With size 200 the result is a 200×200
        // square.
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // This grants the crop screen read access to the URI, which is needed for a shared URI
        // like the one getImageUri returns.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CROP_PHOTO);
    }

    /**
     * 生成拍照输出文件
     *
     * @return 返回源文件的Uri
     */
    private Uri getImageUri() {
        // The name uses the current time in milliseconds, so each capture gets its own temp file
        // instead of overwriting the last one.
        File out = new File(getExternalCacheDir(), "temp" + System.currentTimeMillis() + ".png");
        Uri uri = CameraTool.getShareUri(this, out);
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed screen returns no OK result, so all of the handlers below are
        // skipped and the form keeps its values.
        if (resultCode == RESULT_OK) {
            if (requestCode == INFO_TRUE_NAME) {
                // An empty result leaves the name unchanged. A return inside these branches exits
                // the whole method, which is harmless because each result matches only one request
                // code.
                String text = data.getExtras().getString("text");
                if (StringUtil.isNull(text)) {
                    return;
                }
                text_name.setText(text);
            }
            if (requestCode == INFO_IC) {
                String text = data.getExtras().getString("text");
                if (StringUtil.isNull(text)) {
                    return;
                }
                // The ID is accepted only when it is exactly 18 characters and passes
                // StringUtil.vId. Otherwise the previous value stays and a toast is shown.
                if (StringUtil.isNull(text) || text.length() != 18 || !StringUtil.vId(text)) {
                    showToast("请输入正确的身份证号码");
                    return;
                }
                text_ic.setText(text);
            }
            if (requestCode == INFO_CLASS_PRICE) {
                String text = data.getExtras().getString("text");
                if (StringUtil.isNull(text)) {
                    return;
                }
                // -1 is the fallback for text that cannot be parsed, so such input produces the
                // error toast.
                int price = StringUtil.str2int(text, -1);
                if (price == -1) {
                    showToast("请输入正确的课时费用");
                    return;
                }
            }
            if (requestCode == INFO_YEAR) {
                String text = data.getExtras().getString("text");
                if (StringUtil.isNull(text)) {
                    return;
                }
                // For example, "5" shows as "5年" and stores year "5", while "abc" parses to -1 and
                // shows the error toast.
                int price = StringUtil.str2int(text, -1);
                if (price == -1) {
                    showToast("请输入正确的从业时间");
                    return;
                }
                text_worktime.setText(price + "年");
                year = price + "";
            }
            if (requestCode == INFO_AREA) {
                String aid = data.getExtras().getString("aid");
                String taid = data.getExtras().getString("text");
                if (StringUtil.isNull(aid)) {
                    return;
                }
                // The final character of the returned display text is dropped, e.g. a trailing
                // separator, before it is shown. This needs the text to be non-empty whenever aid
                // is present.
                taid = taid.substring(0, taid.length() - 1);
                text_limit.setText(taid);
                areaId = aid;
            }
            if (requestCode == INFO_TYPE) {
                String text = data.getExtras().getString("text");
                if (StringUtil.isNull(text)) {
                    return;
                }
                text_type.setText(text);
                type = text;
            }
        }
        //选择图库图片的返回
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            // A picked gallery image goes straight to the crop screen at 200 pixels.
            startPhotoZoom(data.getData(), 200);
        }
        //拍照的返回
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            //直接启动裁剪程序
            startPhotoZoom(takePhotoUri, 200);
        }
        //裁剪完成后的返回
        if (requestCode == CROP_PHOTO && resultCode == RESULT_OK) {
            try {
                //拿到一张bitmap类型的照片
                Bitmap bitmap = data.getExtras().getParcelable("data");
                switch (chooseIndex) {
                    case ICA:
                        // The crop is saved over the slot's cache file, so a prefilled download or
                        // an earlier crop is replaced at the same path that subimt uploads.
                        FileTool.savePicture(bitmap, getCacheDir() + File.separator + "icA.png");
                        icA = getCacheDir() + File.separator + "icA.png";
                        img_p1.setImageBitmap(bitmap);
                        // Setting the front ID photo makes the back-photo slot visible.
                        img_p2.setVisibility(View.VISIBLE);
                        break;
                    case ICB:
                        FileTool.savePicture(bitmap, getCacheDir() + File.separator + "icB.png");
                        icB = getCacheDir() + File.separator + "icB.png";
                        img_p2.setImageBitmap(bitmap);
                        break;
                    case PIC:
                        FileTool.savePicture(bitmap, getCacheDir() + File.separator + "avatar.png");
                        pic = getCacheDir() + File.separator + "avatar.png";
                        img.setImageBitmap(bitmap);
                        img.setVisibility(View.VISIBLE);
                        // The prompt text becomes INVISIBLE rather than GONE, so the layout keeps
                        // its space.
                        text_p3.setVisibility(View.INVISIBLE);
                        break;
                    case HAND:
                        FileTool.savePicture(bitmap, getCacheDir() + File.separator + "hand.png");
                        hand_pic = getCacheDir() + File.separator + "hand.png";
                        img_hand.setImageBitmap(bitmap);
                        img_hand.setVisibility(View.VISIBLE);
                        text_p4.setVisibility(View.INVISIBLE);
                        break;
                    case LIFE:
                        FileTool.savePicture(bitmap, getCacheDir() + File.separator + "life.png");
                        life_pic = getCacheDir() + File.separator + "life.png";
                        img_life.setImageBitmap(bitmap);
                        img_life.setVisibility(View.VISIBLE);
                        text_p5.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Any failure here, such as a result with no extras or an error while saving the
                // file, leaves the slot's path and image unchanged and asks the user to choose
                // again.
                e.printStackTrace();
                showToast("图片处理失败,请重新选择");
            }
        }

    }

}
