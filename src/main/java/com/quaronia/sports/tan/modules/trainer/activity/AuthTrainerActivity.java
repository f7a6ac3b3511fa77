/*
 * Form screen that collects a trainer's profile, identity photos and prize certificates, then
 * submits them through AuthTrainerPresenter. Every image slot makes the same round trip: a click
 * opens a camera/album sheet that launches PictureManager with an IMG_* code. onActivityResult
 * then passes the first selection's compressed path, with that code, to mPresenter.updateImg. The
 * presenter answers in uploadHeadSuccess, which stores the server path and shows the local file.
 * Submit checks the fields in a fixed order, stops at the first failure, and sends one string map
 * to mPresenter.authTrainer. authTrainerSuccess then closes the screen.
 */
package com.quaronia.sports.tan.modules.trainer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.UploadImgData;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.quaronia.sports.tan.common.utils.PictureManager;
import com.quaronia.sports.tan.common.utils.StrUtils;
import com.quaronia.sports.tan.modules.trainer.adapter.AddPrizeAdapter;
import com.quaronia.sports.tan.modules.trainer.contract.AuthTrainerContract;
import com.quaronia.sports.tan.modules.trainer.presenter.AuthTrainerPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述 教练认证
 */
public class AuthTrainerActivity  extends MVPBaseTitleActivity<AuthTrainerContract.View,AuthTrainerPresenter> implements AuthTrainerContract.View {

    /**
     * Each IMG_* value has two roles: it is the picker's requestCode, and it is the type passed to
     * updateImg and returned in uploadHeadSuccess. The five values therefore must stay distinct.
     */
    public static final int IMG_HEAD            = 1001;//用户头像
    public static final int IMG_ID_POSITIVE     = 1002;//身份证正面
    public static final int IMG_ID_OPPOSITE     = 1003;//身份证反面
    public static final int IMG_ID_FONT        = 1004;//手持身份证
    public static final int IMG_PRIZE    = 1005;//证书


    @BindView(R.id.img_head)
    QMUIRadiusImageView imgHead;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_height)
    EditText edHeight;
    @BindView(R.id.ed_weight)
    EditText edWeight;
    @BindView(R.id.tv_level)
    SuperTextView tvLevel;
    @BindView(R.id.tv_type)
    SuperTextView tvType;
    @BindView(R.id.ed_experience)
    EditText edExperience;
    @BindView(R.id.ed_idcard)
    EditText edIdcard;
    @BindView(R.id.img_id_positive)
    QMUIRadiusImageView imgIdPositive;
    @BindView(R.id.img_id_opposite)
    QMUIRadiusImageView imgIdOpposite;
    @BindView(R.id.img_id_font)
    QMUIRadiusImageView imgIdFont;
    @BindView(R.id.ed_detail_info)
    EditText edDetailInfo;
    @BindView(R.id.ed_win_experience)
    EditText edWinExperience;
    @BindView(R.id.recycle_win_cert)
    RecyclerView recycleWinCert;
    @BindView(R.id.cb_notice)
    CheckBox cbNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.btn_submit)
    Button btnSubmit;


    /**
     * These four fields hold server paths set only in uploadHeadSuccess. Each stays null until
     * that slot uploads successfully, and submit stops while any of them is empty.
     */
    private String imgHeadStr;
    private String imgIdPositiveStr;
    private String imgIdOppositeStr;
    private String imgIdFontStr;
    /**
     * Set from the tags of the level and type sheets and sent as jobTitle and type. Both are null
     * until the user picks a value.
     */
    private String athletesLevel;
    private String sportType;

    /**
     * Holds the prize images. Index 0 is the add-button placeholder from initView, and uploaded
     * certificates are appended after it.
     */
    private AddPrizeAdapter addPrizeAdapter;



    /**
     * Starts this screen with no extras, which matches getBundleExtras reading nothing.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AuthTrainerActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.trainer_auth_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("教练认证");



        //协议添加下划线
        tvNotice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);


        // Seeds the list with one UploadImgData(null, null), which the adapter shows as the add
        // item and which getPrize leaves out of the upload string.
        List<UploadImgData> imgDataList = new ArrayList<>();
        UploadImgData data = new UploadImgData(null, null);
        imgDataList.add(data);

        // Certificates scroll horizontally in a single row.
        recycleWinCert.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        addPrizeAdapter = new AddPrizeAdapter(imgDataList);
        recycleWinCert.setAdapter(addPrizeAdapter);

        addPrizeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int adapterPosition) {
                // Position 0 is the add item and opens the image source sheet. Every other
                // position is an uploaded certificate and opens the delete sheet instead, so the
                // placeholder can never be deleted from here.
                if (adapterPosition == 0) {
                    DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // The "拍照" tag opens the camera, and any other tag falls through to
                            // the album.
                            if (tag.equals("拍照")) {
                                PictureManager.getSingleImageForCamera(AuthTrainerActivity.this, IMG_PRIZE);
                            } else
                                PictureManager.getSingleImageForAlbum(AuthTrainerActivity.this, IMG_PRIZE);
                        }
                    }).show();
                } else {
                    DialogUtils.deleteImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            if (tag.equals("删除")) {
                                // Uses the position captured when the item was clicked. Removing
                                // the item only drops it from the adapter, so getPrize no longer
                                // includes its path.
                                addPrizeAdapter.remove(adapterPosition);
                            }
                        }
                    }).show();
                }
            }
        });


    }

    /**
     * One handler serves eight views. The four image slots differ only in request code and target
     * view.
     */
    @OnClick({R.id.img_head, R.id.tv_type, R.id.btn_submit, R.id.tv_level, R.id.img_id_positive, R.id.img_id_opposite, R.id.img_id_font, R.id.tv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head://头像
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (tag.equals("拍照")) {
                            // The head picker uses the overload with three extra arguments (true,
                            // 1, 1), which no other image slot passes.
                            PictureManager.getSingleImageForCamera(AuthTrainerActivity.this, true, 1, 1, IMG_HEAD);
                        } else
                            PictureManager.getSingleImageForAlbum(AuthTrainerActivity.this, true, 1, 1, IMG_HEAD);
                    }
                }).show();
                break;
            case R.id.tv_type://类型
                DialogUtils.getAuthTypeDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // sportType stores any tag, but the label changes only for tag "1", to
                        // 羽毛球. Any other tag is stored while the label stays as it was.
                        sportType = tag;
                        switch (tag) {
                            case "1":
                                tvType.setCenterString("羽毛球");
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.tv_level://等级
                DialogUtils.getAuthLevelDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        athletesLevel = tag;
                        // The level tag is both stored and displayed exactly as received.
                        tvLevel.setCenterString(athletesLevel);
                    }
                }).show();
                break;
            case R.id.img_id_positive://身份证正面
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (tag.equals("拍照")) {
                            PictureManager.getSingleImageForCamera(AuthTrainerActivity.this, IMG_ID_POSITIVE);
                        } else
                            PictureManager.getSingleImageForAlbum(AuthTrainerActivity.this, IMG_ID_POSITIVE);
                    }
                }).show();
                break;
            case R.id.img_id_opposite://身份证反面
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (tag.equals("拍照")) {
                            PictureManager.getSingleImageForCamera(AuthTrainerActivity.this, IMG_ID_OPPOSITE);
                        } else
                            PictureManager.getSingleImageForAlbum(AuthTrainerActivity.this, IMG_ID_OPPOSITE);
                    }
                }).show();
                break;
            case R.id.img_id_font://手持身份证
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (tag.equals("拍照")) {
                            PictureManager.getSingleImageForCamera(AuthTrainerActivity.this, IMG_ID_FONT);
                        } else
                            PictureManager.getSingleImageForAlbum(AuthTrainerActivity.this, IMG_ID_FONT);
                    }
                }).show();
                break;
            case R.id.btn_submit://提交
                // All text is trimmed first, so a field containing only spaces counts as empty in
                // the checks below.
                String name = edName.getText().toString().trim();
                String phone = edPhone.getText().toString().trim();
                String height = edHeight.getText().toString().trim();
                String weight = edWeight.getText().toString().trim();
                String experience = edExperience.getText().toString().trim();
                String idNumber = edIdcard.getText().toString().trim();
                String detailInfo = edDetailInfo.getText().toString().trim();
                String winExperience = edWinExperience.getText().toString().trim();
                // Each check returns right after its toast, so only the first problem is reported
                // per tap. Example: a valid name with phone "123" shows the phone message and
                // never reaches the height check.
                if (StrUtils.isEmptyOrNull(name)) {
                    showToast("请输入姓名");
                    return;
                }
                if (!RegexUtils.isMobileExact(phone)) {
                    showToast("请输入正确手机号");
                    return;
                }
                if (StrUtils.isEmptyOrNull(height)) {
                    showToast("请输入身高");
                    return;
                }
                if (StrUtils.isEmptyOrNull(weight)) {
                    showToast("请输入体重");
                    return;
                }
                if (StrUtils.isEmptyOrNull(imgHeadStr)) {
                    showToast("请选择头像");
                    return;
                }
                if (StrUtils.isEmptyOrNull(athletesLevel)) {
                    showToast("请选择运动员级别");
                    return;
                }
                if (StrUtils.isEmptyOrNull(sportType)) {
                    showToast("请选择运动员类型");
                    return;
                }
                if (StrUtils.isEmptyOrNull(experience)) {
                    showToast("请输入教学经验");
                    return;
                }
                // An ID number is accepted if it passes either the 18-digit or the 15-digit
                // RegexUtils check.
                if (!RegexUtils.isIDCard18(idNumber) && !RegexUtils.isIDCard15(idNumber)) {
                    showToast("请输入正确的身份证号");
                    return;
                }
                if (StrUtils.isEmptyOrNull(detailInfo)) {
                    showToast("请输入详细资料");
                    return;
                }
                if (StrUtils.isEmptyOrNull(winExperience)) {
                    showToast("请输入获奖经历");
                    return;
                }
                if (StrUtils.isEmptyOrNull(imgIdPositiveStr)) {
                    showToast("请上传身份证正面图片");
                    return;
                }
                if (StrUtils.isEmptyOrNull(imgIdOppositeStr)) {
                    showToast("请上传身份证反面图片");
                    return;
                }
                if (StrUtils.isEmptyOrNull(imgIdFontStr)) {
                    showToast("请上传手持身份证图片");
                    return;
                }

                // The notice checkbox is checked last, after every field and image has passed.
                if (!cbNotice.isChecked()){
                    showToast("请阅读并同意教练须知");
                    return;
                }

                // Every value is a String. The prizes go as one comma-joined string from getPrize,
                // which is empty when no certificate was added.
                Map<String, String> map = new HashMap<>();
                map.put("mid", UserConstant.getUserid(getContext()));
                map.put("mobile", phone);
                map.put("name", name);
                map.put("image", imgHeadStr);
                map.put("jobTitle", athletesLevel);
                map.put("type", sportType);
                map.put("idCard", idNumber);
                map.put("height", height);
                map.put("weight", weight);
                map.put("period", experience);
                map.put("description", detailInfo);
                map.put("prize", winExperience);
                map.put("idImage", imgIdPositiveStr);
                map.put("idBgImage", imgIdOppositeStr);
                map.put("idHandImage", imgIdFontStr);
                map.put("prizeList",getPrize());
                // The outcome arrives later, in authTrainerSuccess or fail.
                mPresenter.authTrainer(map);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A branch acts only when data is non-null and reads element 0
        // of the selection, so it needs the picker to return at least one item.
        super.onActivityResult(requestCode, resultCode, data);
        // The branches differ only in the code they forward. Each uploads the compressed path, not
        // the original path, under the same IMG_* code that launched the picker.
        switch (requestCode) {
            case IMG_HEAD:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path,IMG_HEAD);
                }
                break;
            case IMG_ID_POSITIVE:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path,IMG_ID_POSITIVE);
                }
                break;
            case IMG_ID_OPPOSITE:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path,IMG_ID_OPPOSITE);
                }
                break;
            case IMG_ID_FONT:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path,IMG_ID_FONT);
                }
                break;
            case IMG_PRIZE:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path,IMG_PRIZE);
                }
                break;
        }
    }

    @Override
    public void uploadHeadSuccess(String returnPath, String path, int type) {
        switch (type) {
            case IMG_HEAD:
                imgHeadStr = returnPath;
                GlideUtils.loadImage(getContext(), path, imgHead);
                break;
            case IMG_ID_POSITIVE:
                imgIdPositiveStr = returnPath;
                GlideUtils.loadImage(getContext(), path, imgIdPositive);
                break;
            case IMG_ID_OPPOSITE:
                imgIdOppositeStr = returnPath;
                GlideUtils.loadImage(getContext(), path, imgIdOpposite);
                break;
            case IMG_ID_FONT:
                imgIdFontStr = returnPath;
                GlideUtils.loadImage(getContext(), path, imgIdFont);
                break;
            case IMG_PRIZE:
                // Prize uploads are appended as new adapter items rather than stored in a field,
                // which leaves the placeholder at index 0.
                addPrizeAdapter.addData(new UploadImgData(returnPath,path));
                break;
        }

    }

    @Override
    public void authTrainerSuccess(String info) {
        // Shows the server's info text, then finish closes the screen, so the form's state is not
        // kept after a successful submit.
        showToast(info);
        finish();
    }

    @Override
    public void fail(String error) {
        // Upload failures and submit failures share this handler. It only shows the message and
        // clears no field.
        showToast(error);
    }


    //拼接上传图片路径，跳过第一个添加按钮项
    public String getPrize() {
        // Example: for items [placeholder, "a", "b"] the loop builds "a,b," and the substring
        // drops the last comma to return "a,b". With only the placeholder the builder stays empty
        // and "" is returned.
        StringBuilder sb =new StringBuilder();
        List<UploadImgData> imgDataList = addPrizeAdapter.getData();
        for (int i = 1; i < imgDataList.size(); i++) {
            sb.append(imgDataList.get(i).getReturnPath()).append(",");
        }
        return StrUtils.isEmptyOrNull(sb.toString()) ? "" : sb.substring(0, sb.toString().length() - 1);
    }
}
