/*
 * Collects a club's name, signature, introduction, tags and logo image, then sends them to the
 * server in two chained requests. initDatas loads the tag list and only then enables the tag
 * picker, whose cancel callback writes the chosen tag ids into label. The image path in url is set
 * by a camera or gallery pick started from a popup, and onActivityResult passes that result
 * through a crop step before showing the image. Submitting checks each field in turn and uploads
 * the image; submitClub then runs from the upload callback with the returned address and closes
 * the screen on success.
 */
package com.quaronia.sports.activity.active;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.TagBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.CameraTool;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.Dialog.BottomLabelDialog;
import com.quaronia.sports.Views.ImageUtil;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;
import java.util.List;

public class ClubCreateActivity extends LNHActivity {
    /**
     * Comma-joined ids of the selected tags, each followed by a comma, so ids 3 and 7 give "3,7,";
     * it stays empty until the tag dialog is cancelled with a selection, and an empty value blocks
     * submission.
     */
    private String label = "";
    private Button btn_club_create_submit_jump;
    private EditText et_club_create_info;
    private EditText et_club_create_name;
    private TextView tv_club_create_label;
    private EditText et_club_create_signature;
    private ImageView iv_club_create_img;
    private WindowChoosePhoto choosePhotoAlub;
    private WindowChoosePhoto choosePhoto;
    private String name;
    private String context;
    private String signature;
    //info类别常量
    private final static int INFO_NICKNAME = 0;//用户昵称
    private final static int INFO_SIGN = 1;//用户签名
    private final static int INFO_CITY = 2;//用户城市
    /**
     * Local file path of the picked or captured image, written by the CameraTool calls and the
     * gallery cursor, then read by the crop display, the submit check and addImage.
     */
    private String url = ""; //上传图片地址
    /**
     * Null until the tag list request returns; the label click checks it before building the
     * dialog.
     */
    private List<TagBean> beanList;
    private BottomLabelDialog bottomLabelDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_club_create;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("创建俱乐部");
        initMenu();
        iv_club_create_img = (ImageView) findViewById(R.id.iv_club_create_img);
        et_club_create_name = (EditText) findViewById(R.id.et_club_create_name);
        et_club_create_info = (EditText) findViewById(R.id.et_club_create_info);
        tv_club_create_label = (TextView) findViewById(R.id.tv_club_create_label);
        btn_club_create_submit_jump = (Button) findViewById(R.id.btn_club_create_submit_jump);
        et_club_create_signature = (EditText) findViewById(R.id.et_club_create_signature);
        iv_club_create_img.setOnClickListener(this);
        // Kept disabled until the tag request in initDatas succeeds, so the picker cannot be
        // tapped before beanList is filled.
        tv_club_create_label.setEnabled(false);
        tv_club_create_label.setOnClickListener(this);
        btn_club_create_submit_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_TAG_LIST), new
                TypeReference<List<TagBean>>() {
                }, new HttpResultImp<List<TagBean>>() {
            @Override
            public void result(List<TagBean> tagBeen) {
                beanList = tagBeen;
                tv_club_create_label.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_club_create_img:
                // The popup is built on the first click and reused on later ones.
                if (choosePhoto == null) {
                    choosePhoto = new WindowChoosePhoto(v);
                    choosePhoto.setClicker(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request codes 1001 for the camera and 1000 for the gallery match the
                            // cases in onActivityResult; url is overwritten as soon as an option
                            // is tapped.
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
                break;
            case R.id.tv_club_create_label:
                // Built only once and only after the tags have loaded, so the same dialog and its
                // selection are shown on each later opening.
                if (bottomLabelDialog == null && beanList != null) {
                    bottomLabelDialog = new BottomLabelDialog(getContext(), "活动标签", beanList, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // rebuild the id list from the current selection
                            label = "";
                            // With two selected tags whose ids are 4 and 9, the loop produces
                            // "4,9,".
                            for (int i = 0; i < bottomLabelDialog.getSelectLabels().size(); i++) {
                                label += bottomLabelDialog.getSelectLabels().get(i).getId() + ",";
                            }
                            // The label text shows only the count of selected tags, not their
                            // names.
                            tv_club_create_label.setText("已选择" + bottomLabelDialog.getSelectLabels().size() + "个标签");
                        }
                    });
                }
                bottomLabelDialog.show();
                break;
            case R.id.btn_club_create_submit_jump:
                // Stored in fields because submitClub reads them later, after the image upload
                // returns.
                name = et_club_create_name.getText().toString();
                signature = et_club_create_signature.getText().toString();
                context = et_club_create_info.getText().toString();

                // The checks run in this order and the first one that fails shows its toast and
                // stops; text made only of spaces has a length above zero and passes.
                if (name.length() <= 0) {
                    showToast("请输入俱乐部名称");
                    return;
                }
                if (signature.length() <= 0) {
                    showToast("请输入俱乐部签名");
                    return;
                }

                if (context.length() <= 0) {
                    showToast("请输入俱乐部介绍");
                    return;
                }

                // label is still empty if no tag was selected or the dialog was never cancelled.
                if (label.length() <= 0) {
                    showToast("请选择俱乐部标签");
                    return;
                }

                // An empty url or a missing file means no photo was taken or picked.
                if (url.equals("") || !new File(url).exists()) {
                    showToast("请选择图片");
                    return;
                }

                // The image is uploaded first because the club request needs the address the
                // server returns for it; submitClub runs only from the upload callback.
                addImage();
                break;
        }
    }

    /**
     * Sends the user id, the uploaded logo address and the stored form fields through clubAdd; on
     * a result it shows a pending-review toast and finishes the activity.
     */
    private void submitClub(String logoUrl) {
        HttpUtil.getInstance().loadData(HttpConstants.clubAdd(UserConstant.getUserid(getActivity()), logoUrl,
                name, context, label, signature), new TypeReference<String>() {
        }, new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                showToast("俱乐部资料提交成功，请等待审核");
                finish();
            }
        });

    }

    private void addImage() {
        // Decodes the file at url into a bitmap, which ImageUtil encodes to Base64 with the values
        // 200 and 200 for the upload request; the string passed to the callback is used as the
        // logo address.
        Bitmap bitmap = BitmapFactory.decodeFile(url);
        HttpUtil.getInstance().loadData(HttpConstants.addImage(ImageUtil.getEncodeBase64File(bitmap, 200, 200)), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                submitClub(s);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, such as a cancelled pick, are ignored, and super is
        // called only for OK results.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    //从相册返回的图片
                    if (data != null) {
                        //进入自动剪切页面
                        //地址需要处理
                        Uri uri = data.getData();
                        // Queries the DATA column so that the gallery content Uri can be turned
                        // into a file path for url.
                        String[] proj = {MediaStore.Images.Media.DATA};
                        @SuppressWarnings("deprecation")
                        Cursor cursor = getActivity().managedQuery(uri, proj, null, null, null);
                        // On a null cursor url keeps its earlier value and cropping is skipped.
                        if (cursor == null) {
                            showToast("图片获取失败,请选择本地相册");
                            break;
                        } else {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // Only the first row of the cursor is read.
                            cursor.moveToFirst();
                            url = cursor.getString(column_index);
                        }
                        // Starts cropping of the picked image with size 200 and request code 1002,
                        // whose result is handled below.
                        CameraTool.getInstance().startPhotoZoom(data.getData(), 200, 1002, getActivity());
                    }
                    break;

                case 1001:
                    //从拍照返回的照片
                    CameraTool.getInstance().startPhotoZoom(CameraTool.getShareUri(getActivity(), new File(url)), 200, 1002, getActivity());
                    break;

                case 1002:
                    //从自定义裁切界面返回的图片
                    ImageLoaderUtil.getCircleImageWithHttp(getActivity(), url, iv_club_create_img, R.drawable.def_bg);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
