/*
 * Edits a trainer's profile. The screen loads the trainer's current data through the presenter,
 * fills the form and the album strip from it, and sends the edited fields back as a map on submit.
 * Picking a head image or an album photo opens a camera-or-gallery sheet. The picked file comes
 * back in onActivityResult, the presenter uploads it, and the result returns through
 * uploadHeadSuccess tagged IMG_HEAD or IMG_ALBUM. The fields userid, imgHeadStr and sportType are
 * first set from the loaded data and later changed by user choices.
 */
package com.quaronia.sports.tan.modules.trainer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.RegexUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.AlbumListBean;
import com.quaronia.sports.tan.common.data.TrainerDetailData;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.quaronia.sports.tan.common.utils.PictureManager;
import com.quaronia.sports.tan.common.utils.StrUtils;
import com.quaronia.sports.tan.modules.trainer.adapter.MyAlbumAdapter;
import com.quaronia.sports.tan.modules.trainer.contract.UpdateTrainerContract;
import com.quaronia.sports.tan.modules.trainer.presenter.UpdateTrainerPresenter;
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
 * View side of the update-trainer contract; the presenter calls back into getTrainerDetailData,
 * uploadHeadSuccess, updateInfoSuccess, updateInfo and fail.
 */
public class UpdateTrainerActivity extends MVPBaseTitleActivity<UpdateTrainerContract.View, UpdateTrainerPresenter> implements UpdateTrainerContract.View {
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
    @BindView(R.id.ed_detail_info)
    EditText edDetailInfo;
    @BindView(R.id.ed_win_experience)
    EditText edWinExperience;
    @BindView(R.id.recycle_album)
    RecyclerView recycleAlbum;


    /**
     * Trainer id taken from the launching intent; it is sent when loading and as the tid entry on
     * submit.
     */
    String id;

    /**
     * Request codes for the picture picker; each is also passed to the presenter as the upload
     * type, so one callback can tell head uploads from album uploads.
     */
    public static final int IMG_HEAD = 1001;
    public static final int IMG_ALBUM = 1002;
    /**
     * Server path of the head image; it starts as the loaded image, is replaced by an upload's
     * returned path, and submit refuses to proceed while it is empty.
     */
    private String imgHeadStr;
    private MyAlbumAdapter myAlbumAdapter;
    /**
     * Set from the loaded trainer's id and passed to album add and delete, so it stays null until
     * getTrainerDetailData has run.
     */
    private String userid;
    /**
     * Sport type code as text, set from the loaded data or from the type sheet's tag.
     */
    String sportType;

    /**
     * Launch helper; getBundleExtras reads the id extra back under the same key.
     */
    public static void startActivity(Context context, String id) {
        Intent intent = new Intent(context, UpdateTrainerActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.trainer_update_info_activity;
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getString("id");
    }

    @Override
    protected void onEventComing(BaseEvent event) {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("修改教练资料");
        recycleAlbum.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starting with only the add item makes position 0 tappable before any data arrives.
        myAlbumAdapter = new MyAlbumAdapter(getAddList(null));

        recycleAlbum.setAdapter(myAlbumAdapter);
        myAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumListBean bean = (AlbumListBean) adapter.getData().get(position);
                // Position 0 is always the add item because getAddList puts it first, so every
                // other position is an existing photo.
                if (position == 0) {
                    DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // The "拍照" tag opens the camera and any other tag opens the gallery,
                            // both with the album request code.
                            if (tag.equals("拍照")) {
                                PictureManager.getSingleImageForCamera(UpdateTrainerActivity.this, IMG_ALBUM);
                            } else {
                                PictureManager.getSingleImageForAlbum(UpdateTrainerActivity.this, IMG_ALBUM);
                            }
                        }
                    }).show();

                } else {
                    DialogUtils.deleteImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            if (tag.equals("删除")) {
                                // Deletes on the server by the photo's id; the list is not changed
                                // here and waits for a later presenter callback.
                                mPresenter.deleteAlbum(userid, bean.getId() + "");
                            }
                        }
                    }).show();
                }

            }
        });
        // Loading fills the form and replaces the placeholder album list when getTrainerDetailData
        // is called back.
        mPresenter.loadTrainerData(UserConstant.getUserid(getContext()), id);
    }


    @OnClick({R.id.img_head, R.id.tv_type, R.id.btn_submit, R.id.tv_level})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (tag.equals("拍照")) {
                            // The head picker passes true, 1, 1 on top of the request code, which
                            // the album picker does not.
                            PictureManager.getSingleImageForCamera(UpdateTrainerActivity.this, true, 1, 1, IMG_HEAD);
                        } else {
                            PictureManager.getSingleImageForAlbum(UpdateTrainerActivity.this, true, 1, 1, IMG_HEAD);
                        }
                    }
                }).show();
                break;
            case R.id.tv_type:
                DialogUtils.getAuthTypeDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // The raw tag is stored as the type code, but only tag "1" changes the
                        // label, so any other tag updates sportType while the old label stays
                        // visible.
                        sportType = tag;
                        switch (tag) {
                            case "1":
                                tvType.setCenterString("羽毛球");
                                break;
                        }
                    }
                }).show();
                break;
            case R.id.btn_submit:
                String name = edName.getText().toString().trim();
                String phone = edPhone.getText().toString().trim();
                String height = edHeight.getText().toString().trim();
                String weight = edWeight.getText().toString().trim();
                String experience = edExperience.getText().toString().trim();
                String detailInfo = edDetailInfo.getText().toString().trim();
                String winExperience = edWinExperience.getText().toString().trim();
                // Level is read back from the label text, which the level sheet or the loaded data
                // sets.
                String level = tvLevel.getCenterString();
                // Checks run in this order and stop at the first failure with one toast, so
                // nothing is sent unless every field passes. For example, a valid phone with a
                // blank height shows only the height prompt. The phone must match
                // RegexUtils.isMobileExact.
                if (StrUtils.isEmptyOrNull(name)) {
                    showToast("请输入姓名");
                } else if (!RegexUtils.isMobileExact(phone)) {
                    showToast("请输入正确手机号");
                } else if (StrUtils.isEmptyOrNull(height)) {
                    showToast("请输入身高");
                } else if (StrUtils.isEmptyOrNull(weight)) {
                    showToast("请输入体重");
                } else if (StrUtils.isEmptyOrNull(imgHeadStr)) {
                    showToast("请选择头像");
                } else if (StrUtils.isEmptyOrNull(level)) {
                    showToast("请选择运动员级别");
                } else if (StrUtils.isEmptyOrNull(sportType)) {
                    showToast("请选择运动员类型");
                } else if (StrUtils.isEmptyOrNull(experience)) {
                    showToast("请输入教学经验");
                } else if (StrUtils.isEmptyOrNull(detailInfo)) {
                    showToast("请输入详细资料");
                } else if (StrUtils.isEmptyOrNull(winExperience)) {
                    showToast("请输入获奖经历");
                } else {
                    // Keys are the server's field names, and every value has already been checked
                    // as non-empty.
                    Map<String, String> map = new HashMap<>();
                    map.put("tid", id);
                    map.put("mobile", phone);
                    map.put("name", name);
                    map.put("jobTitle", level);
                    map.put("image", imgHeadStr);
                    map.put("type", sportType);
                    map.put("height", height);
                    map.put("weight", weight);
                    map.put("period", experience);
                    map.put("description", detailInfo);
                    map.put("prize", winExperience);
                    // On success the presenter calls updateInfoSuccess, which shows its message
                    // and closes the screen.
                    mPresenter.updateTrainerData(map);
                }
                break;
            case R.id.tv_level:
                DialogUtils.getAuthLevelDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        tvLevel.setCenterString(tag);
                    }
                }).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined; only a non-null data intent leads to an upload.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case IMG_HEAD:
                if (data != null) {
                    // Only the first selected item's compressed path is used, so the picker must
                    // return at least one item that has a compressed file.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectList.get(0);
                    String imgPath = media.getCompressPath();
                    // The request code goes along as the type and comes back unchanged in
                    // uploadHeadSuccess.
                    mPresenter.updateImg(imgPath, IMG_HEAD);
                }
                break;
            case IMG_ALBUM:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = selectList.get(0);
                    String imgPath = media.getCompressPath();
                    mPresenter.updateImg(imgPath, IMG_ALBUM);
                }
                break;
        }
    }

    @Override
    public void getTrainerDetailData(TrainerDetailData detailData) {
        // The id is turned into text by concatenation and kept for the album calls.
        userid = detailData.getId() + "";
        // Keeping the loaded image path lets submit pass the avatar check without picking a new
        // one.
        imgHeadStr = detailData.getImage();
        GlideUtils.loadImage(getContext(), imgHeadStr, imgHead);
        edName.setText(detailData.getName());
        edPhone.setText(detailData.getMobile());
        // Numeric values are turned into text by string concatenation before filling the fields.
        edHeight.setText(detailData.getHeight() + "");
        edWeight.setText(detailData.getWeight() + "");
        edExperience.setText(detailData.getPeriod() + "");
        edDetailInfo.setText(detailData.getDescription());
        edWinExperience.setText(detailData.getPrize());
        tvLevel.setCenterString(detailData.getJobTitle());
        // Uses the same mapping as the type sheet, so only "1" gets a label.
        sportType = detailData.getType() + "";
        switch (sportType) {
            case "1":
                tvType.setCenterString("羽毛球");
                break;
        }
        // Rebuilds the strip from the loaded photos with the add item in front; reloads after
        // album changes refresh it through this call.
        myAlbumAdapter.setNewData(getAddList(detailData.getAlbumList()));
    }

    @Override
    public void uploadHeadSuccess(String returnPath, String path, int type) {
        switch (type) {
            case IMG_HEAD:
                // The server's returned path is kept for submit, while the preview shows the local
                // file path.
                imgHeadStr = returnPath;
                GlideUtils.loadImage(getContext(), path, imgHead);
                break;
            case IMG_ALBUM:
                // An uploaded album photo is not added to the list directly; it is attached
                // through addAlbum with the fixed argument "7", and the list refreshes only when
                // the data is loaded again.
                mPresenter.addAlbum(userid, "7", returnPath);
                break;
        }
    }

    @Override
    public void updateInfoSuccess(String str) {
        showToast(str);
        finish();
    }

    @Override
    public void updateInfo() {
        // Reloads with the same arguments as initView, so getTrainerDetailData rebuilds the album
        // list and also overwrites any unsaved edits in the form.
        mPresenter.loadTrainerData(UserConstant.getUserid(getContext()), id);
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }

    // Puts the "add photo" item at the head of the album list
    private List<AlbumListBean> getAddList(List<AlbumListBean> list) {
        // A null list becomes an empty one, which initView relies on when it passes null.
        if (list == null) {
            list = new ArrayList<>();
        }
        AlbumListBean bean = new AlbumListBean();
        // The add item carries only a drawable id and no photo id.
        bean.setItemId(R.drawable.img_man_coach_apply_add);
        // Both branches leave the add item at index 0. For example, three photos give four items
        // with the add item first, and null gives a single add item. The given list itself is
        // modified.
        if (list.size() > 0) {
            list.add(0, bean);
        } else {
            list.add(bean);
        }
        return list;
    }
}
