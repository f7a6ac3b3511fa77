/*
 * Screen that collects a new course's details and submits them through AddCoursePresenter. The
 * caller supplies tid and type as extras. CourseAddressActivity returns the venue id and address
 * text. The cover image is chosen by camera or album, uploaded by the presenter, and its server
 * string is kept once uploadHeadSuccess fires. Submit checks the fields in a fixed order, sends
 * one string map to addCourse, and closes the screen on success. Any failure from either call is
 * shown as a toast.
 */
package com.quaronia.sports.tan.modules.trainer.addcourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quaronia.sports.R;
import com.quaronia.sports.activity.CourseAddressActivity;
import com.quaronia.sports.activity.NoticeActivity;
import com.quaronia.sports.tan.common.utils.DateUtils;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.quaronia.sports.tan.common.utils.PictureManager;
import com.quaronia.sports.tan.common.utils.StrUtils;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AddCourseActivity extends MVPBaseTitleActivity<AddCourseContract.View, AddCoursePresenter> implements AddCourseContract.View {


    /**
     * Puts tid and type under the same keys that getBundleExtras reads back. Both values later go
     * unchanged into the submit map.
     */
    public static void startActivity(Context context, String tid, String type) {
        Intent intent = new Intent(context, AddCourseActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null for an absent key. A missing extra then reaches the submit
        // map as a null value, because neither tid nor type is validated.
        tid = extras.getString("tid");
        type = extras.getString("type");
    }

    @Override
    protected int bindLayout() {
        return R.layout.trainer_add_course_activity;
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    private TimePickerBuilder timePicker;
    /**
     * vid and imgBgStr stay null until the address result and the upload callback set them. Submit
     * refuses to proceed while either one is empty.
     */
    private String tid, type, vid, imgBgStr;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("添加课程");
        // The picker builder is created once here. The start-time click only uses it when it is
        // non-null.
        initPicker();
    }

    @OnClick({R.id.img_bg, R.id.tv_start_time, R.id.tv_address, R.id.btn_submit, R.id.tv_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_bg:
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        // The item tagged 拍照 opens the camera, and any other item opens the album.
                        // Both paths use CODE_IMG_BG, so onActivityResult handles them in the same
                        // way.
                        if (tag.equals("拍照")) {
                            PictureManager.getSingleImageForCamera(AddCourseActivity.this, CODE_IMG_BG);
                        } else {
                            PictureManager.getSingleImageForAlbum(AddCourseActivity.this, CODE_IMG_BG);
                        }
                    }
                }).show();
                break;
            case R.id.tv_start_time:
                if (timePicker != null) {
                    // Hiding the soft keyboard first keeps it from covering the picker.
                    KeyboardUtils.hideSoftInput(this);
                    // build() is called on every click, so each click creates a new picker from
                    // the same builder settings.
                    timePicker.build().show();
                }
                break;
            case R.id.tv_address:
                startActivityForResult(new Intent(getContext(), CourseAddressActivity.class), CODE_ADDRESS);
                break;
            case R.id.btn_submit:
                String name = edName.getText().toString().trim();
                String introduce = edIntroduce.getText().toString().trim();
                String price = edPrice.getText().toString().trim();
                String count = edNum.getText().toString().trim();
                String time = edTime.getText().toString().trim();
                // startTime is whatever text the picker last wrote into tvStartTime, already
                // formatted by DateUtils.dateToYMD.
                String startTime = tvStartTime.getCenterString();
                // Only the first failing check shows a toast. For example, with both name and
                // price empty, only the name message appears. The request is sent only after every
                // check, including the notice checkbox, passes.
                if (StrUtils.isEmptyOrNull(name)) {
                    showToast("请输入姓名");
                } else if (StrUtils.isEmptyOrNull(introduce)) {
                    showToast("请输入课程介绍");
                } else if (StrUtils.isEmptyOrNull(price)) {
                    showToast("请输入课程价格");
                } else if (StrUtils.isEmptyOrNull(count)) {
                    showToast("请输入课程数量");
                } else if (StrUtils.isEmptyOrNull(time)) {
                    showToast("请输入课程时间");
                } else if (StrUtils.isEmptyOrNull(startTime)) {
                    showToast("请输入课程开始时间");
                } else if (StrUtils.isEmptyOrNull(vid)) {
                    showToast("请选择课程地址");
                } else if (StrUtils.isEmptyOrNull(imgBgStr)) {
                    showToast("请上传课程封面");
                } else if (!cbNotice.isChecked()) {
                    showToast("请确认阅读教练须知");
                } else {
                    // The map keys are the server's field names: the introduction goes under
                    // description and the time field under duration. All values are sent as
                    // trimmed text with no number parsing, so a price of 12.5 is sent as "12.5".
                    Map<String, String> map = new HashMap<>();
                    map.put("tid", tid);
                    map.put("vid", vid);
                    map.put("name", name);
                    map.put("description", introduce);
                    map.put("price", price);
                    map.put("count", count);
                    map.put("duration", time);
                    map.put("startTime", startTime);
                    map.put("type", type);
                    map.put("image", imgBgStr);
                    mPresenter.addCourse(map);
                }
                break;
            case R.id.tv_notice:
                // NoticeActivity is opened with the integer extra type set to 1.
                startActivity(new Intent(this, NoticeActivity.class).putExtra("type", 1));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never examined. Only a null data intent skips a case.
        switch (requestCode) {
            case CODE_ADDRESS:
                if (data != null) {
                    // The venue id is kept for the submit map, and the returned address text is
                    // only displayed.
                    vid = data.getStringExtra("vid");
                    tvAddress.setCenterString(data.getStringExtra("address"));
                }
                break;
            case CODE_IMG_BG:
                if (data != null) {
                    // Takes the compressed path of the first selected item. The preview is not
                    // shown here; it is loaded only after the upload succeeds, in
                    // uploadHeadSuccess.
                    LocalMedia localMedia = PictureSelector.obtainMultipleResult(data).get(0);
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path, CODE_IMG_BG);
                }
                break;
        }
    }


    /**
     * Calendar is lenient, so day 0 rolls back to the previous month's last day. set(2017, 0, 0)
     * therefore means 31 Dec 2016, and set(2025, 0, 0) means 31 Dec 2024. Only the year, month and
     * day columns are shown, with blank labels.
     */
    private void initPicker() {
        //时间选择器
        Calendar start_Date = Calendar.getInstance();
        Calendar end_Date = Calendar.getInstance();
        start_Date.set(2017, 0, 0);
        end_Date.set(2025, 0, 0);
        timePicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tvStartTime.setCenterString(DateUtils.dateToYMD(date));
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.ea))
                .setContentTextSize(20)
                .setRangDate(start_Date, end_Date);//起始终止年月日设定

    }


    @Override
    public void uploadHeadSuccess(String returnPath, String path, int type) {
        // The type is the request code passed to updateImg, and any other code is ignored. The
        // local path feeds the preview, while the server's returned string becomes the image value
        // sent on submit.
        switch (type) {
            case CODE_IMG_BG:
                GlideUtils.loadImage(getContext(), path, imgBg);
                imgBgStr = returnPath;
                break;
        }
    }

    @Override
    public void addCourseSuccess() {
        showToast("添加课程成功");
        // Closing the screen right after the toast returns the user to the previous screen.
        finish();
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }

    @BindView(R.id.img_bg)
    QMUIRadiusImageView imgBg;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_introduce)
    EditText edIntroduce;
    @BindView(R.id.ed_price)
    EditText edPrice;
    @BindView(R.id.ed_time)
    EditText edTime;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.tv_start_time)
    SuperTextView tvStartTime;
    @BindView(R.id.tv_address)
    SuperTextView tvAddress;
    @BindView(R.id.cb_notice)
    CheckBox cbNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.btn_submit)
    Button btnSubmit;


    /**
     * The same codes serve as request codes for startActivityForResult and PictureManager, and as
     * the type tag passed through the presenter's upload callback.
     */
    public static final int CODE_ADDRESS = 1001, CODE_IMG_BG = 1002;
}
