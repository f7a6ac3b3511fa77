/*
 * Runs a coach certification form: the user fills text fields, picks a level and a coach type in
 * two dialogs, and adds four slot photos plus any number of award photos. A photo click sets index
 * and type, and showPhotoDialog starts the camera (1001) or the gallery (1000). onActivityResult
 * sends both to a crop (1002). The crop result goes either to addImage, which uploads it and
 * stores the reply in urls under its slot, or to addImg, which adds the path to awardList. The
 * submit button checks the fields one at a time, then addCoaching sends everything in one request.
 */
package com.quaronia.sports.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.CustomImagview;
import com.quaronia.sports.Views.ImageUtil;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManCoachApplyActivity extends LNHActivity {


    /**
     * Built on the first showPhotoDialog call and reused afterwards, so it is always anchored to
     * the view that was clicked first.
     */
    private WindowChoosePhoto choosePhoto;
    /**
     * Holds the value CameraTool returns when the camera or gallery is started; for gallery picks
     * it is replaced with the MediaStore path. The 1001 and 1002 results both read it, so it must
     * still hold the current image's path when the crop returns.
     */
    private String url = "";
    /**
     * Maps a slot number (1 for the head photo, 2 to 4 for the other three) to the upload reply
     * string; submit needs at least four entries and reads keys 1 to 4.
     */
    private Map<Integer, String> urls = new HashMap<>();  //填充图片
    /**
     * Slot chosen by the last photo click; addImage captures it when it starts and sets it back to
     * 0 when it finishes.
     */
    private int index = 0;
    /**
     * Award photo paths in the order they were added; submit joins them with commas into prizeurl.
     */
    private List<String> awardList = new ArrayList<>();  //获奖

    private EditText et_man_coach_apply_name, et_man_coach_apply_phone, et_man_coach_apply_height,
            et_man_coach_apply_weight, et_man_coach_apply_teach_time, et_man_coach_apply_idnum,
            et_man_coach_apply_detail_data, et_man_coach_apply_award;

    private Button btn_man_coach_jump;
    private TextView tv_man_coach_apply_sports_level, tv_man_coach_apply_teach_type,
            tv_man_coach_paymoney;
    private CheckBox cb_man_coach_read_notice;

    private CustomImagview cIv_man_coach_apply_head_iv, cIv_man_coach_apply_0, cIv_man_coach_apply_1,
            cIv_man_coach_apply_2;

    private ImageView cIv_man_coach_apply_award;

    private LinearLayout man_coach_apply_gallery_award, man_coach_apply_gallery_album;
    /**
     * Copies of the form values taken on submit; addCoaching reads these fields, not the widgets.
     */
    private String name, phoneNum, height, weight, sportLevel, sportType,
            teachTime, idNum, dataDetail, award;

    /**
     * Filled from urls keys 1 to 4 just before addCoaching is called.
     */
    private String headImg, handPic_0, handPic_1, handPic_2;  //图片
    /**
     * Selects where the crop result goes: 0 sends it to addImage for a slot upload, 1 sends it to
     * addImg for the award gallery.
     */
    private int type = 0;
    /**
     * Stays "" when there are no award photos, so the request then carries an empty prize value.
     */
    private String prizeurl = "";
    private StringBuffer awardListUrl;

    /**
     * Both pickers assign their newly created dialog here, and their buttons dismiss it through
     * this field.
     */
    private AlertDialog alertDialog; //弹窗


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_coach_apply;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("教练认证");  //标题

        et_man_coach_apply_name = (EditText) findViewById(R.id.et_man_coach_apply_name);//姓名
        et_man_coach_apply_phone = (EditText) findViewById(R.id.et_man_coach_apply_phone); //电话
        et_man_coach_apply_height = (EditText) findViewById(R.id.et_man_coach_apply_height); //身高
        et_man_coach_apply_weight = (EditText) findViewById(R.id.et_man_coach_apply_weight); //体重
        tv_man_coach_apply_sports_level = (TextView) findViewById(R.id.tv_man_coach_apply_sports_level);  //运动员级别
        tv_man_coach_apply_teach_type = (TextView) findViewById(R.id.tv_man_coach_apply_teach_type);   //教练类型
        et_man_coach_apply_teach_time = (EditText) findViewById(R.id.et_man_coach_apply_teach_time);  //教学经验
        et_man_coach_apply_idnum = (EditText) findViewById(R.id.et_man_coach_apply_idnum); //身份证号
        et_man_coach_apply_detail_data = (EditText) findViewById(R.id.et_man_coach_apply_detail_data);//详细资料

        et_man_coach_apply_award = (EditText) findViewById(R.id.et_man_coach_apply_award);  //得奖项目

        cIv_man_coach_apply_head_iv = (CustomImagview) findViewById(R.id.civ_man_coach_apply_head_iv);  //头像
        cIv_man_coach_apply_0 = (CustomImagview) findViewById(R.id.civ_man_coach_apply_0);
        cIv_man_coach_apply_1 = (CustomImagview) findViewById(R.id.civ_man_coach_apply_1);
        cIv_man_coach_apply_2 = (CustomImagview) findViewById(R.id.civ_man_coach_apply_2);
        cIv_man_coach_apply_award = (ImageView) findViewById(R.id.civ_man_coach_apply_award);  //获奖荣誉照片
        man_coach_apply_gallery_award = (LinearLayout) findViewById(R.id.man_coach_apply_gallery_award);

        tv_man_coach_paymoney = (TextView) findViewById(R.id.tv_man_coach_paymoney);
        btn_man_coach_jump = (Button) findViewById(R.id.btn_man_coach_jump);

        cb_man_coach_read_notice = (CheckBox) findViewById(R.id.cb_man_coach_read_notice);  //同意协议

        // This activity is the click listener for every control below, and onClick dispatches on
        // the view id.
        cIv_man_coach_apply_head_iv.setOnClickListener(this);
        tv_man_coach_apply_sports_level.setOnClickListener(this);
        tv_man_coach_apply_teach_type.setOnClickListener(this);
        cIv_man_coach_apply_0.setOnClickListener(this);
        cIv_man_coach_apply_1.setOnClickListener(this);
        cIv_man_coach_apply_2.setOnClickListener(this);

        cIv_man_coach_apply_award.setOnClickListener(this);  //荣誉图片
        cb_man_coach_read_notice.setOnClickListener(this);   //已阅读
        btn_man_coach_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        cIv_man_coach_apply_head_iv.setRoundRadius(12);
        cIv_man_coach_apply_head_iv.setType(1);
        cIv_man_coach_apply_0.setRoundRadius(12);
        cIv_man_coach_apply_0.setType(1);
        cIv_man_coach_apply_1.setRoundRadius(12);
        cIv_man_coach_apply_1.setType(1);
        cIv_man_coach_apply_2.setRoundRadius(12);
        cIv_man_coach_apply_2.setType(1);

        //添加下划线
        tv_man_coach_paymoney.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Read by the level dialog's confirm button to decide whether to write the default; once an
     * item is tapped it never returns to true.
     */
    boolean levelNotPicked = true;  //是否尚未选择运动员级别
    boolean typeNotPicked = true;   //是否尚未选择教练类型


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cb_man_coach_read_notice://已阅读
                cb_man_coach_read_notice.setChecked(true);
                break;

            case R.id.civ_man_coach_apply_head_iv: //头像
                // Slot 1 receives the head photo, and type 0 routes the crop result to addImage.
                index = 1;
                type = 0;
                showPhotoDialog(v);
                break;

            case R.id.tv_man_coach_apply_sports_level:  //选择运动员级别
                showsportsLevelAlertDialog(tv_man_coach_apply_sports_level);
                break;

            case R.id.tv_man_coach_apply_teach_type:  //选择教练类型
                showCoachTypeAlertDialog(tv_man_coach_apply_teach_type);
                break;


            case R.id.civ_man_coach_apply_0:
                index = 2;
                type = 0;
                showPhotoDialog(v);
                break;

            case R.id.civ_man_coach_apply_1:
                index = 3;
                type = 0;
                showPhotoDialog(v);
                break;

            case R.id.civ_man_coach_apply_2:
                index = 4;
                type = 0;
                showPhotoDialog(v);
                break;

            case R.id.civ_man_coach_apply_award: //荣誉图片
                // index is left as it is, because type 1 sends the crop result to addImg, which
                // does not use a slot.
                type = 1;
                showPhotoDialog(v);
                break;

            case R.id.btn_man_coach_jump: //提交
                // Values are read as entered, without trimming, so a field holding only spaces
                // passes the length checks below.
                name = et_man_coach_apply_name.getText().toString();
                phoneNum = et_man_coach_apply_phone.getText().toString();
                height = et_man_coach_apply_height.getText().toString();
                weight = et_man_coach_apply_weight.getText().toString();
                sportLevel = tv_man_coach_apply_sports_level.getText().toString();
                sportType = tv_man_coach_apply_teach_type.getText().toString();
                teachTime = et_man_coach_apply_teach_time.getText().toString();
                idNum = et_man_coach_apply_idnum.getText().toString();
                dataDetail = et_man_coach_apply_detail_data.getText().toString();
                award = et_man_coach_apply_award.getText().toString();   //得奖信息


                // The checks run in order, and the first one that fails shows its toast and breaks
                // out of the case, so the user sees only one message at a time. For example, with
                // just the head and one ID photo uploaded, urls has size 2 and submission stops
                // here.
                if (urls.size() < 4) {
                    showToast("照片未设置");
                    break;
                } else if (name.length() <= 0) {
                    showToast("请输入姓名");
                    break;
                } else if (phoneNum.length() <= 0) {
                    showToast("请输入电话号码");
                    break;

                } else if (!isMobileNO(phoneNum)) {
                    showToast("请输入正确的电话号码");
                    break;

                } else if (height.length() <= 0) {
                    showToast("请输入身高");
                    break;
                } else if (weight.length() <= 0) {
                    showToast("请输入体重");
                    break;
                } else if (sportLevel.length() <= 0) {
                    showToast("请输入运动员级别");
                    break;
                } else if (sportType.length() <= 0) {
                    showToast("请输入教练类型");
                    break;
                } else if (sportType.length() > 0) {
                    // Any non-empty type text is sent as the code "1", since the type dialog
                    // offers only one option.
                    sportType = "1";
                }
                // Every earlier branch either breaks or falls through here, so the remaining
                // checks always run once the type is set.
                if (teachTime.length() <= 0) {
                    showToast("请输入教学经验");
                    break;
                } else if (idNum.length() <= 0) {
                    showToast("请输入身份证号");
                    break;
                } else if (!isIDCard(idNum)) {
                    showToast("请输入正确的身份证号");
                    break;

                }
                if (dataDetail.length() <= 0) {
                    showToast("请输入详细资料");

                    break;
                }
                if (award.length() <= 0) {
                    showToast("请输入获得奖项");
                    break;
                }

                if (!cb_man_coach_read_notice.isChecked()) {
                    showToast("请阅读并同意教练须知");
                    break;
                }
                // These become the head and three hand photo parameters of the request, in slot
                // order.
                headImg = urls.get(1);
                handPic_0 = urls.get(2);
                handPic_1 = urls.get(3);
                handPic_2 = urls.get(4);
                // Joins the award paths with commas and no trailing comma. For ["a","b","c"] the
                // loop appends "a," and "b,", then the last line adds "c", giving "a,b,c". A
                // single item skips the loop and gives "a".
                if (!awardList.isEmpty() && awardList.size() > 0) {
                    awardListUrl = new StringBuffer();
                    for (int i = 0; i < awardList.size() - 1; i++) {
                        awardListUrl = awardListUrl.append(awardList.get(i) + ",");
                        prizeurl = awardListUrl.toString();
                    }
                    awardListUrl = awardListUrl.append(awardList.get(awardList.size() - 1));
                    prizeurl = awardListUrl.toString();

                }
                // Reached only after every check above has passed.
                addCoaching();
                break;
            default:
                break;
        }

    }


    /**
     * Builds the popup with two listeners: the first starts the camera with request 1001 and the
     * second the gallery with 1000. Both store CameraTool's return value in url.
     */
    private void showPhotoDialog(View v) {
        if (choosePhoto == null) {
            choosePhoto = new WindowChoosePhoto(v);
            choosePhoto.setClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    url = CameraTool.getInstance().takePhoto(1001, getActivity());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    url = CameraTool.getInstance().selectImage(1000, getActivity());
                }
            });

        }
        choosePhoto.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, leaves url, index and type unchanged and skips
        // the base class call.
        if (resultCode == RESULT_OK) { //返回码为ok
            switch (requestCode) {
                case 1000://相册
                    if (data != null) {
                        Uri uri = data.getData();
                        // The DATA column yields a file path for the picked content Uri, and that
                        // path is what the later crop step reads back from url.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Reads the file path of the picked image from the MediaStore DATA column.
                        // If the cursor is null, no crop is started.
                        Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                        if (cursor == null) {
                            showToast("图片获取失败,请选择本地相册");
                            break;
                        } else {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            cursor.moveToFirst();
                            url = cursor.getString(column_index);
                        }

                        // The crop works on the picker's content Uri with size 200 and returns
                        // under request 1002.
                        CameraTool.getInstance().startPhotoZoom(data.getData(), 200, 1002, getActivity());
                    }
                    break;
                case 1001:
                    // The camera result is found again by wrapping the file at url in a shareable
                    // Uri for the crop.
                    CameraTool.getInstance().startPhotoZoom(CameraTool.getShareUri(getActivity(), new File(url)), 200, 1002, getActivity());
                    break;
                case 1002:
                    // type, set by the last click, decides whether the cropped image becomes a
                    // slot photo or an award photo.
                    if (type == 1) {
                        addImg(url);
                    } else {
                        addImage(url);
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void addImage(final String url) {
        // Captures the slot now so that clicking another slot while the upload is pending cannot
        // redirect this reply.
        final int slot = index;
        // Decodes the local file, encodes it as base64 at 200 by 200, and uploads that string; the
        // reply arrives in result.
        HttpUtil.getInstance().loadData(HttpConstants.addImage(ImageUtil.getEncodeBase64File(BitmapFactory.decodeFile(url), 200, 200)), new HttpResultImp<String>() {

            @Override
            public void result(String s) {
                // The reply string is stored for submission, but the thumbnail below is loaded
                // from the local path url.
                urls.put(slot, s);
                switch (slot) {
                    case 1:
                        ImageLoaderUtil.getImageWithHttp(getActivity(), url, cIv_man_coach_apply_head_iv, R.drawable.img_man_coach_apply_head_iv);
                        break;
                    case 2:
                        ImageLoaderUtil.getImageWithHttp(getActivity(), url, cIv_man_coach_apply_0, R.drawable.img_man_coach_apply_id_iv0);

                        break;
                    case 3:
                        ImageLoaderUtil.getImageWithHttp(getActivity(), url, cIv_man_coach_apply_1, R.drawable.img_man_coach_apply_id_iv1);

                        break;
                    case 4:
                        ImageLoaderUtil.getImageWithHttp(getActivity(), url, cIv_man_coach_apply_2, R.drawable.img_man_coach_apply_id_iv2);

                        break;
                }
                // Resets to 0 only if no other slot has been chosen since this upload started.
                if (index == slot) {
                    index = 0;
                }
            }
        });
    }

    private void addImg(String url) {
        // Award photos are not uploaded here; only the local path is kept, and it is later joined
        // into prizeurl.
        awardList.add(url);
        initImg(man_coach_apply_gallery_award, awardList);
    }

    private void initImg(LinearLayout linearLayout, List<String> list) {
        // Rebuilds the whole row on every addition, so n photos produce n freshly inflated items.
        linearLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.gallery_item, linearLayout, false);
            ImageView iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
            ImageLoaderUtil.getImageWithHttp(this, list.get(i), iv_gallery_item);
            linearLayout.addView(view);
        }
    }


    /**
     * Sends the user id from UserConstant along with the saved fields, the photo replies, the
     * joined award paths and the type code "1". The server reply is shown as a toast.
     */
    private void addCoaching() {
        HttpUtil.getInstance()
                .loadData(HttpConstants.coachVerify(
                        UserConstant.getUserid(getContext()), headImg, phoneNum, name,
                        sportLevel, idNum, handPic_0, handPic_1, handPic_2,
                        height, weight, teachTime, sportType, dataDetail, award, prizeurl),
                        new HttpResultImp<String>() {
                            @Override
                            public void result(String s) {
                                showToast(s);

                            }
                        });

    }

    /**
     * 判断手机格式是否正确
     */
    public static boolean isMobileNO(String mobiles) {
        // The pattern must match the whole string: 11 digits starting with 1 and then 3, 5 or 8.
        // "13812345678" passes, while "12812345678" and the 10-digit "1381234567" fail. Null or
        // empty input returns false.
        boolean flag = false;
        //正则表达式
        String telRegex = "[1][358]\\d{9}";
        if (TextUtils.isEmpty(mobiles)) {
            flag = false;
        } else {
            flag = mobiles.matches(telRegex);
        }
        return flag;
    }

    /**
     * 判断身份证号
     */
    public static boolean isIDCard(String IDCard) {
        // Null returns false. Otherwise the number must be exactly 15 digits, exactly 18 digits,
        // or 17 digits followed by one of X, x, Y or y.
        boolean flag = false;
        if (IDCard != null) {
            //正则表达式
            String IDCardRegex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            flag = IDCard.matches(IDCardRegex);
        }
        return flag;

    }



    //选择运动员级别（单选）
    public void showsportsLevelAlertDialog(final TextView view) {
        // Item 0 is preselected, and the confirm button writes it if no item was tapped.
        final String[] sportLevel = {"国际级运动健将", "运动健将", "一级运动员", "二级运动员", "三级运动员"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setTitle("请选择运动员级别");
        // Item 0 is preselected; levelNotPicked stays true until the user actually taps an item.
        alertBuilder.setSingleChoiceItems(sportLevel, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(sportLevel[which]);
                levelNotPicked = false;
            }
        });

        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming without a tap writes the preselected default. Once levelNotPicked is false
                // it stays false, so later openings confirmed without a tap leave the text
                // unchanged.
                if (levelNotPicked) {
                    view.setText(sportLevel[0]);  //默认
                }
                alertDialog.dismiss();
            }
        });

        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // A new dialog is created each time the picker opens, so the checked item always starts at
        // index 0.
        alertDialog = alertBuilder.create();
        alertDialog.show();

    }

    //选择教练类型
    public void showCoachTypeAlertDialog(final TextView view) {
        // The only option; submit checks only that the text is not empty and then replaces it with
        // "1".
        final String[] teachType = {"羽毛球"};
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);

        alertBuilder.setTitle("请选择教练类型");
        alertBuilder.setSingleChoiceItems(teachType, 0, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                view.setText(teachType[which]);
                typeNotPicked = false;

            }
        });

        alertBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same default rule as the level dialog, tracked separately by typeNotPicked.
                if (typeNotPicked)
                    view.setText(teachType[0]);
                alertDialog.dismiss();
            }
        });

        alertBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        // Replaces any dialog stored earlier, so the buttons dismiss this one.
        alertDialog = alertBuilder.create();
        alertDialog.show();

    }
}
