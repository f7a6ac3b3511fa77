/*
 * Screen for editing the signed-in user's profile: avatar, nickname, city, age, gender, signature
 * and up to four album photos. Text fields are edited in other activities, and age and gender in
 * wheel pop-ups; each edit is sent with changeUserInfo through the shared callBack. After a
 * successful edit, callBack logs in again with the stored credentials, and reloadCallback replaces
 * the inherited myUserInfo and broadcasts "loadUserInfo". Avatar and album images go through one
 * pick-or-capture, then square-crop, then upload chain of request codes in onActivityResult. The
 * selectPhotoIndex field and the p1url..p4url cache paths connect a tapped album slot to the file
 * that gets uploaded.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quaronia.sports.Beans.MyUserInfo;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.FileTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.LogUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.RoundedImageView.RoundedImageView;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.Views.widget.WindowWheel;
import com.quaronia.sports.Views.widget.WindowWheelAge;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHApplication;

import java.io.File;
import java.util.ArrayList;

/**
 * Long clicks are handled here only for the avatar view. All other taps go through onClick, which
 * is inherited as a listener since setOnClickListener(this) compiles.
 */
public class MyUserInfoActivity extends LNHActivity implements View.OnLongClickListener {
    /**
     * Request codes for the text and city editor activities. They sit apart from the 1000-1005
     * photo codes, so onActivityResult can tell each kind of result apart.
     */
    private static final int INFO_NICKNAME = 0;
    private static final int INFO_SIGN = 1;
    private static final int INFO_CITY = 2;
    /**
     * View references bound in initViews. The numbered rows map to nickname, city, age, gender and
     * signature in that order, text_0 shows the mobile number, and img_photo1..4 are album slots
     * 0-3.
     */
    RelativeLayout rlayout_title;
    RoundedImageView img;
    ImageView img_change;
    RelativeLayout rlayout_1;
    TextView text_1_title, text_1;
    RelativeLayout rlayout_2;
    TextView text_2_title, text_2;
    RelativeLayout rlayout_3;
    TextView text_3_title, text_3;
    RelativeLayout rlayout_4;
    TextView text_4_title, text_4;
    RelativeLayout rlayout_5;
    TextView text_5_title, text_5;
    TextView text_0;
    RoundedImageView img_photo1, img_photo2, img_photo3, img_photo4;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_myuserinfo;
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        img = (RoundedImageView) findViewById(R.id.img);
        img_change = (ImageView) findViewById(R.id.img_change);
        rlayout_1 = (RelativeLayout) findViewById(R.id.rlayout_1);
        text_1_title = (TextView) findViewById(R.id.text_1_title);
        text_1 = (TextView) findViewById(R.id.text_1);
        rlayout_2 = (RelativeLayout) findViewById(R.id.rlayout_2);
        text_2_title = (TextView) findViewById(R.id.text_2_title);
        text_2 = (TextView) findViewById(R.id.text_2);
        rlayout_3 = (RelativeLayout) findViewById(R.id.rlayout_3);
        text_3_title = (TextView) findViewById(R.id.text_3_title);
        text_3 = (TextView) findViewById(R.id.text_3);
        rlayout_4 = (RelativeLayout) findViewById(R.id.rlayout_4);
        text_4_title = (TextView) findViewById(R.id.text_4_title);
        text_4 = (TextView) findViewById(R.id.text_4);
        rlayout_5 = (RelativeLayout) findViewById(R.id.rlayout_5);
        text_5_title = (TextView) findViewById(R.id.text_5_title);
        text_5 = (TextView) findViewById(R.id.text_5);
        text_0 = (TextView) findViewById(R.id.text_0);
        img_photo1 = (RoundedImageView) findViewById(R.id.img_photo1);
        img_photo2 = (RoundedImageView) findViewById(R.id.img_photo2);
        img_photo3 = (RoundedImageView) findViewById(R.id.img_photo3);
        img_photo4 = (RoundedImageView) findViewById(R.id.img_photo4);

        // The avatar gets both listeners. A long click returns true in onLongClick, which consumes
        // it, so no ordinary click follows a long press.
        findViewById(R.id.img).setOnClickListener(this);
        findViewById(R.id.img).setOnLongClickListener(this);

        findViewById(R.id.rlayout_1).setOnClickListener(this);
        findViewById(R.id.rlayout_2).setOnClickListener(this);
        findViewById(R.id.rlayout_3).setOnClickListener(this);
        findViewById(R.id.rlayout_4).setOnClickListener(this);
        findViewById(R.id.rlayout_5).setOnClickListener(this);

        findViewById(R.id.img_photo1).setOnClickListener(this);
        findViewById(R.id.img_photo2).setOnClickListener(this);
        findViewById(R.id.img_photo3).setOnClickListener(this);
        findViewById(R.id.img_photo4).setOnClickListener(this);
    }

    /**
     * Sets up the title bar, clears the four cached album files and starts downloads of the
     * current album into them. It then fills the views from myUserInfo.
     */
    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("编辑个人资料");

        // These paths must match the names that the album crop handler builds from
        // selectPhotoIndex ("photo" + index + ".png"). Index 2 gives photo2.png, which is p3url.
        p1url = getCacheDir() + File.separator + "photo0.png";
        p2url = getCacheDir() + File.separator + "photo1.png";
        p3url = getCacheDir() + File.separator + "photo2.png";
        p4url = getCacheDir() + File.separator + "photo3.png";
        // Deleting first stops a photo left from an earlier session from standing in for a slot
        // the current album no longer fills.
        File f1 = new File(p1url);
        File f2 = new File(p2url);
        File f3 = new File(p3url);
        File f4 = new File(p4url);
        if (f1.exists()) {
            f1.delete();
        }
        if (f2.exists()) {
            f2.delete();
        }
        if (f3.exists()) {
            f3.delete();
        }
        if (f4.exists()) {
            f4.delete();
        }
        // Downloads at most four list entries, one per slot file. A list of two fills photo0.png
        // and photo1.png, and photo2/photo3 stay absent.
        if (myUserInfo.getPhoto_list() != null) {
            if (myUserInfo.getPhoto_list().size() > 0) {
                HttpUtil.getInstance().downloadPicture(myUserInfo.getPhoto_list().get(0).pic, getCacheDir() + File.separator, "photo0.png");
            }
            if (myUserInfo.getPhoto_list().size() > 1) {
                HttpUtil.getInstance().downloadPicture(myUserInfo.getPhoto_list().get(1).pic, getCacheDir() + File.separator, "photo1.png");
            }
            if (myUserInfo.getPhoto_list().size() > 2) {
                HttpUtil.getInstance().downloadPicture(myUserInfo.getPhoto_list().get(2).pic, getCacheDir() + File.separator, "photo2.png");
            }
            if (myUserInfo.getPhoto_list().size() > 3) {
                HttpUtil.getInstance().downloadPicture(myUserInfo.getPhoto_list().get(3).pic, getCacheDir() + File.separator, "photo3.png");
            }
        }
        showInfo();
    }

    /**
     * Copies myUserInfo into the views. It runs on entry and again through reloadUserInfoDisplay,
     * so it only sets values and never clears images.
     */
    private void showInfo() {
        if (!StringUtil.isNull(myUserInfo.getAvatar())) {
            ImageLoaderUtil.getImageWithHttp(getActivity(), myUserInfo.getAvatar(), img, R.drawable.def_bg);
        }
        text_0.setText(myUserInfo.getMobile());
        text_1.setText(myUserInfo.getNickname());
        text_2.setText(myUserInfo.getCity_name());
        text_3.setText(myUserInfo.getBirthday());
        // Gender "1" shows as the first label and any other non-empty value as the second. This
        // matches r4, which sends "1" for wheel index 0 and "0" otherwise.
        if (!StringUtil.isNull(myUserInfo.getGender())) {
            text_4.setText("1".equals(myUserInfo.getGender()) ? "男" : "女");
        }
        text_5.setText(myUserInfo.getSignature());
        // Without an album list the method stops here. The text fields above are already set.
        if (myUserInfo.getPhoto_list() == null) {
            return;
        }
        // Only indices 0-3 have a slot. Any further entries are walked but skipped by the switch,
        // and entries with empty URLs leave their slot untouched.
        for (int i = 0; i < myUserInfo.getPhoto_list().size(); i++) {
            String url = myUserInfo.getPhoto_list().get(i).pic;
            if (!StringUtil.isNull(url)) {
                switch (i) {
                    case 0:
                        ImageLoaderUtil.getImageWithHttpWithNoPlaceholder(getActivity(), url, img_photo1);
                        break;
                    case 1:
                        ImageLoaderUtil.getImageWithHttpWithNoPlaceholder(getActivity(), url, img_photo2);
                        break;
                    case 2:
                        ImageLoaderUtil.getImageWithHttpWithNoPlaceholder(getActivity(), url, img_photo3);
                        break;
                    case 3:
                        ImageLoaderUtil.getImageWithHttpWithNoPlaceholder(getActivity(), url, img_photo4);
                        break;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first. The switch then routes only this screen's
        // view ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img:// 修改头像
                img();
                break;
            case R.id.rlayout_1:// 昵称
                r1();
                break;
            case R.id.rlayout_2:// 城市
                r2();
                break;
            case R.id.rlayout_3:// 年龄
                r3();
                break;
            case R.id.rlayout_4:// 性别
                r4();
                break;
            case R.id.rlayout_5:// 签名
                r5();
                break;
            case R.id.img_photo1:// 相册照片1
                ip1();
                break;
            case R.id.img_photo2:// 相册照片2
                ip2();
                break;
            case R.id.img_photo3:// 相册照片3
                ip3();
                break;
            case R.id.img_photo4:// 相册照片4
                ip4();
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        onHeadLongClick();
        return true;
    }

    /**
     * Always returns true and does nothing else. A long press on the avatar therefore has no
     * effect beyond being consumed.
     */
    public boolean onHeadLongClick() {

        return true;
    }

    /**
     * Re-renders from the current myUserInfo, which reloadCallback replaces after each successful
     * edit.
     */
    @Override
    public void reloadUserInfoDisplay() {
        showInfo();
    }

    /**
     * The pop-up is built on first use and reused later. Its camera and gallery buttons start the
     * TAKE_PHOTO and PICK_PHOTO chain, which ends in an avatar upload.
     */
    public void img() {
        if (choosePhoto == null) {
            choosePhoto = new WindowChoosePhoto(img);
            choosePhoto.setClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto(TAKE_PHOTO);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(PICK_PHOTO);
                }
            });
        }
        choosePhoto.show();
    }

    /**
     * TextEditActivity gets the current nickname, a hint and a title. Its result comes back under
     * INFO_NICKNAME with the new value in the "text" extra.
     */
    public void r1() {
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", myUserInfo.getNickname()).putExtra("hint", "请输入昵称").putExtra("title", "修改昵称"), INFO_NICKNAME);
    }

    /**
     * The chosen city comes back under INFO_CITY as a "cid" extra, which is sent as-is to
     * changeUserInfo.
     */
    public void r2() {
        startActivityForResult(new Intent(getActivity(), CityListActivity.class), INFO_CITY);
    }

    public void r3() {
        // The wheel lists "1" to "120", so selected index i means value i + 1. For example, index
        // 29 sends "30".
        if (age == null) {
            ArrayList<String> slist = new ArrayList<>();
            for (int i = 0; i < 120; i++) {
                slist.add("" + (i + 1));
            }
            age = new WindowWheel(img, slist);
        }
        // The listener is set again on each open, though it reads only the reused wheel and the
        // current myUserInfo.
        age.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = age.getSelected() + 1;
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.changeUserInfo(myUserInfo.getUid(), null, null, i + "", null, null, LNHApplication.lng + "", LNHApplication.lat + ""), callBack);
            }
        });
        age.show();
    }

    public void r4() {
        // Wheel order matters: index 0 ("男") is sent as "1" and index 1 as "0", which is how
        // showInfo decodes the value.
        if (sex == null) {
            ArrayList<String> slist = new ArrayList<>();
            slist.add("男");
            slist.add("女");
            sex = new WindowWheel(img, slist);
        }
        sex.setOnSureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = sex.getSelected();
                String s = i == 0 ? "1" : "0";
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.changeUserInfo(myUserInfo.getUid(), null, s, null, null, null, LNHApplication.lng + "", LNHApplication.lat + ""), callBack);
            }
        });
        sex.show();
    }

    /**
     * Same flow as the nickname edit, but the result returns under INFO_SIGN and goes into a
     * different changeUserInfo argument.
     */
    public void r5() {
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", myUserInfo.getSignature()).putExtra("hint", "请输入签名").putExtra("title", "修改签名"), INFO_SIGN);
    }

    /**
     * Each slot handler records its index before opening the picker. The crop result later reads
     * selectPhotoIndex to choose the file and the view.
     */
    public void ip1() {
        selectPhotoIndex = 0;
        upLoadPhoto();
    }

    public void ip2() {
        selectPhotoIndex = 1;
        upLoadPhoto();
    }

    public void ip3() {
        selectPhotoIndex = 2;
        upLoadPhoto();
    }

    public void ip4() {
        selectPhotoIndex = 3;
        upLoadPhoto();
    }

    /**
     * Mirrors img() but uses the _ALUB request codes, so the cropped result is uploaded as an
     * album photo rather than as the avatar.
     */
    public void upLoadPhoto() {
        if (choosePhotoAlub == null) {
            choosePhotoAlub = new WindowChoosePhoto(img);
            choosePhotoAlub.setClicker(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takePhoto(TAKE_PHOTO_ALUB);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectImage(PICK_PHOTO_ALUB);
                }
            });
        }
        choosePhotoAlub.show();
    }

    /**
     * Pop-ups are created lazily by their handlers and kept for the life of the activity.
     */
    WindowWheel age;
    WindowWheel sex;
    WindowWheelAge age_birth;
    private WindowChoosePhoto choosePhoto;
    private WindowChoosePhoto choosePhotoAlub;

    /**
     * Shared by every profile edit and upload. On success it logs in again with the saved
     * credentials so that the server's updated profile is fetched; on failure it only hides the
     * loading window.
     */
    HttpResultImp<String> callBack = new HttpResultImp<String>() {
        @Override
        public void result(String s) {
            loadingWindow.dismiss();
            showToast("修改成功");
            // Uses the first two entries of the stored login info as the login call's arguments.
            String[] info = UserConstant.getUserLoginInfo(getActivity());
            HttpUtil.getInstance().loadData(HttpConstants.login(info[0], info[1]), reloadCallback);
        }

        @Override
        public void error(int errorCode) {
            loadingWindow.dismiss();
        }
    };

    /**
     * Saves the fresh login response, then parses it into myUserInfo and broadcasts "loadUserInfo"
     * so that listeners can refresh.
     */
    HttpResultImp<String> reloadCallback = new HttpResultImp<String>() {
        @Override
        public void result(String s) {
            loadingWindow.dismiss();
            UserConstant.saveUserSimpleInfo(getActivity(), s);
            myUserInfo = JSON.parseObject(s, MyUserInfo.class);
            getActivity().sendBroadcast(new Intent("loadUserInfo"));
        }

        @Override
        public void error(int errorCode) {
            loadingWindow.dismiss();
        }
    };


    /**
     * Each chain goes from pick or take to crop. Codes 1000-1002 are for the avatar and 1003-1005
     * are for album slots.
     */
    public static final int PICK_PHOTO = 1000;
    public static final int CROP_PHOTO = 1002;
    public static final int TAKE_PHOTO = 1001;


    public static final int PICK_PHOTO_ALUB = 1003;
    public static final int CROP_PHOTO_ALUB = 1005;
    public static final int TAKE_PHOTO_ALUB = 1004;

    /**
     * Kept because the camera writes to this URI instead of returning it. The TAKE_* result
     * handlers crop from this field, not from the result intent.
     */
    private Uri takePhotoUri;

    /**
     * Opens the gallery for images. The picked item's URI comes back as the result intent's data.
     */
    private void selectImage(int req) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, req);
    }

    /**
     * Without external storage it shows a toast and starts no camera, so no TAKE_* result arrives.
     */
    private void takePhoto(int req) {
        if (!FileTool.hasSDcard()) {
            showToast("未检测到SD卡,无法拍照");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoUri = getImageUri();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
        startActivityForResult(intent, req);
    }

    /**
     * Asks the crop activity for a 1:1 square scaled to size x size. With 200 that is a 200x200
     * bitmap. "return-data" makes it come back inline in the "data" extra, which the CROP_*
     * handlers read.
     */
    private void startPhotoZoom(Uri uri, int size, int req) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true);
        // Grants the crop activity read access to the passed URI, which may point to the app's own
        // file from getImageUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, req);
    }

    /**
     * A timestamp in the name gives each capture its own file in the external cache. CameraTool
     * then turns it into the URI passed to the camera.
     */
    private Uri getImageUri() {
        File out = new File(getExternalCacheDir(), "temp" + System.currentTimeMillis()
                + ".png");
        return CameraTool.getShareUri(this, out);
    }

    private String p1url, p2url, p3url, p4url;

    /**
     * Dispatches on request code and ignores any result that is not RESULT_OK. Pick and take
     * results start a crop, and crop results save the bitmap and upload it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == INFO_NICKNAME) {
                // An empty nickname ends the whole method early, so the requestCode log below is
                // skipped too.
                String s = data.getExtras().getString("text");
                if (StringUtil.isNull(s)) {
                    return;
                }
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.changeUserInfo(myUserInfo.getUid(), s, null, null, null, null, LNHApplication.lng + "", LNHApplication.lat + ""), callBack);

            }
            if (requestCode == INFO_SIGN) {
                String s = data.getExtras().getString("text");
                if (StringUtil.isNull(s)) {
                    return;
                }
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.changeUserInfo(myUserInfo.getUid(), null, null, null, null, s, LNHApplication.lng + "", LNHApplication.lat + ""), callBack);
            }
            // Unlike the text edits, a city id is sent without an empty check.
            if (requestCode == INFO_CITY) {
                String s = data.getExtras().getString("cid");
                loadingWindow.show();
                HttpUtil.getInstance().loadData(HttpConstants.changeUserInfo(myUserInfo.getUid(), null, null, null, s, null, LNHApplication.lng + "", LNHApplication.lat + ""), callBack);
            }
        }
        // A picked image is cropped straight from the gallery URI, while a captured one is cropped
        // from the saved takePhotoUri.
        if (requestCode == PICK_PHOTO_ALUB && resultCode == RESULT_OK) {
            startPhotoZoom(data.getData(), 200, CROP_PHOTO_ALUB);
        }
        if (requestCode == TAKE_PHOTO_ALUB && resultCode == RESULT_OK) {
            startPhotoZoom(takePhotoUri, 200, CROP_PHOTO_ALUB);
        }
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
            startPhotoZoom(data.getData(), 200, CROP_PHOTO);
        }
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            startPhotoZoom(takePhotoUri, 200, CROP_PHOTO);
        }
        LogUtil.e(getClass(), "requestCode", requestCode);
        if (requestCode == CROP_PHOTO && resultCode == RESULT_OK) {
            try {
                // Any failure from here on, such as a missing extra or a save error, is caught. It
                // hides the loading window and shows the upload-failed toast.
                Bitmap photo = data.getExtras().getParcelable("data");
                // The avatar is written to one fixed cache file, overwritten on each upload, and
                // that path is handed to the avatar upload request.
                FileTool.savePicture(photo, getCacheDir() + File.separator + "avatar.png");
                String pic = getCacheDir() + File.separator + "avatar.png";
                LogUtil.e(getClass(), "pic", pic);
                loadingWindow.show();
                HttpUtil.getInstance().uploadFile(HttpConstants.avatar(pic, myUserInfo.getUid(), LNHApplication.lng + "", LNHApplication.lat + ""), callBack);
            } catch (Exception e) {
                e.printStackTrace();
                loadingWindow.dismiss();
                showToast("上传失败");
            }
        }
        if (requestCode == CROP_PHOTO_ALUB && resultCode == RESULT_OK) {
            try {
                Bitmap photo = data.getExtras().getParcelable("data");
                // Builds the same name as the p1url..p4url paths, so the switch below uploads
                // exactly the file just saved. Index 1 writes and uploads photo1.png.
                String pic = getCacheDir() + File.separator + "photo" + selectPhotoIndex + ".png";
                FileTool.savePicture(photo, pic);
                loadingWindow.show();
                ArrayList<String> paths = new ArrayList<String>();
                // Only one path is uploaded per crop. With selectPhotoIndex still at -1, no case
                // matches and the list stays empty.
                switch (selectPhotoIndex) {
                    case 0:
                        paths.add(p1url);
                        break;
                    case 1:
                        paths.add(p2url);
                        break;
                    case 2:
                        paths.add(p3url);
                        break;
                    case 3:
                        paths.add(p4url);
                }
                LogUtil.e(getClass(), "paths", paths);
                HttpUtil.getInstance().uploadFile(HttpConstants.upLoadPhotos(myUserInfo.getUid(), paths), callBack);
                // The slot shows the cropped bitmap at once, right after the upload request is
                // sent, before callBack reports any server result.
                switch (selectPhotoIndex) {
                    case 0:
                        img_photo1.setImageBitmap(photo);
                        break;
                    case 1:
                        img_photo2.setImageBitmap(photo);
                        break;
                    case 2:
                        img_photo3.setImageBitmap(photo);
                        break;
                    case 3:
                        img_photo4.setImageBitmap(photo);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                loadingWindow.dismiss();
                showToast("上传失败");
            }
        }
    }

    /**
     * -1 until an album slot is tapped. After that it keeps the last tapped slot (0-3) across
     * pick, take and crop.
     */
    private int selectPhotoIndex = -1;
}
