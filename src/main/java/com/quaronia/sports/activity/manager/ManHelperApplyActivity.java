/*
 * Collects an application made of three photos, name, ID number, an hourly price, type, years and
 * a self-introduction, then submits it in one request and closes. Tapping one of the three first
 * picture views sets index to its slot and opens a shared camera-or-gallery popup.
 * onActivityResult then crops the chosen image, and addImage uploads it and stores the server's
 * reply in urls under that slot. The url field carries the image path from the popup through the
 * activity results to the upload. The submit button sends only when urls holds three entries and
 * every text field is non-empty.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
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
import com.quaronia.sports.Views.ImageUtil;
import com.quaronia.sports.Views.widget.WindowChoosePhoto;
import com.quaronia.sports.Views.widget.WindowDelete;
import com.quaronia.sports.base.LNHActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 申请辅练
 */
public class ManHelperApplyActivity extends LNHActivity
{
    /**
     * Hourly price shown by the counter. It starts at 20, plus raises it with no upper bound and
     * minus stops at 1; for example, 20 followed by one plus gives 21, and the label then reads
     * ¥21元/小时.
     */
    private int num = 20;

    private        LinearLayout mActivity_man_helper_apply;
    private        TextView     mTv_man_helper_apply_idcard;
    private        TextView     mTv_man_helper_apply_idcard_hint;
    private        ImageView    mIv_man_helper_apply_idcard_0;
    private        ImageView    mIv_man_helper_apply_idcard_1;
    private        TextView     mTv_man_helper_apply_hold;
    private        TextView     mTv_man_helper_apply_hold_hint;
    private        ImageView    mIv_man_helper_apply_hold_0;
    private        ImageView    mIv_man_helper_apply_hold_1;
    private        TextView     mTv_man_helper_apply_photo;
    private        TextView     mTv_man_helper_apply_photo_hint;
    private        ImageView    mIv_man_helper_apply_photo_0;
    private        ImageView    mIv_man_helper_apply_photo_1;
    private        EditText     mEt_man_helper_apply_name;
    private        EditText     mEt_man_helper_apply_idcard;
    private        ImageView    mIv_man_helper_apply_cost_plus;
    private        TextView     mTv_man_helper_apply_cost_num;
    private        ImageView    mIv_man_helper_apply_cost_minus;
    private        TextView     mTv_man_helper_apply_cost;
    private        EditText     mEt_man_helper_apply_type;
    private        EditText     mEt_man_helper_apply_working_time;
    private        EditText     mEt_man_helper_apply_info;
    private        Button       mBtn_man_helper_apply_jump;
    /**
     * Path of the picked or captured image. The popup's camera or gallery action writes it, the
     * gallery result replaces it with the resolved file path, and the crop and upload steps read
     * it.
     */
    private        String       url = "";
    private String truename;
    private String cardNo;
    private String content;
    private String price;
    private String experience;
    private String skill;
    private String vardPic;
    private String handPic;
    private String lifePic;
    /**
     * Server replies to the photo uploads, keyed by slot 1, 2 and 3 and read back as vardPic,
     * handPic and lifePic on submit; a repeat upload for the same slot overwrites its entry, so
     * size counts distinct keys.
     */
    private Map<Integer, String> urls = new HashMap<>();

    @Override
    protected int getLayoutRes()
    {
        return R.layout.activity_man_helper_apply;
    }

    @Override
    protected void initViews()
    {
        initTitleWithBack("申请辅练");
        mActivity_man_helper_apply = (LinearLayout) findViewById(R.id.activity_man_helper_apply);
        mTv_man_helper_apply_idcard = (TextView) findViewById(R.id.tv_man_helper_apply_idcard);
        mTv_man_helper_apply_idcard_hint = (TextView) findViewById(R.id.tv_man_helper_apply_idcard_hint);
        mIv_man_helper_apply_idcard_0 = (ImageView) findViewById(R.id.iv_man_helper_apply_idcard_0);
        mIv_man_helper_apply_idcard_1 = (ImageView) findViewById(R.id.iv_man_helper_apply_idcard_1);
        mTv_man_helper_apply_hold = (TextView) findViewById(R.id.tv_man_helper_apply_hold);
        mTv_man_helper_apply_hold_hint = (TextView) findViewById(R.id.tv_man_helper_apply_hold_hint);
        mIv_man_helper_apply_hold_0 = (ImageView) findViewById(R.id.iv_man_helper_apply_hold_0);
        mIv_man_helper_apply_hold_1 = (ImageView) findViewById(R.id.iv_man_helper_apply_hold_1);
        mTv_man_helper_apply_photo = (TextView) findViewById(R.id.tv_man_helper_apply_photo);
        mTv_man_helper_apply_photo_hint = (TextView) findViewById(R.id.tv_man_helper_apply_photo_hint);
        mIv_man_helper_apply_photo_0 = (ImageView) findViewById(R.id.iv_man_helper_apply_photo_0);
        mIv_man_helper_apply_photo_1 = (ImageView) findViewById(R.id.iv_man_helper_apply_photo_1);
        mEt_man_helper_apply_name = (EditText) findViewById(R.id.et_man_helper_apply_name);
        mEt_man_helper_apply_idcard = (EditText) findViewById(R.id.et_man_helper_apply_idcard);
        mIv_man_helper_apply_cost_plus = (ImageView) findViewById(R.id.iv_man_helper_apply_cost_plus);
        mTv_man_helper_apply_cost_num = (TextView) findViewById(R.id.tv_man_helper_apply_cost_num);
        mIv_man_helper_apply_cost_minus = (ImageView) findViewById(R.id.iv_man_helper_apply_cost_minus);
        mTv_man_helper_apply_cost = (TextView) findViewById(R.id.tv_man_helper_apply_cost);
        mEt_man_helper_apply_type = (EditText) findViewById(R.id.et_man_helper_apply_type);
        mEt_man_helper_apply_working_time = (EditText) findViewById(R.id.et_man_helper_apply_working_time);
        mEt_man_helper_apply_info = (EditText) findViewById(R.id.et_man_helper_apply_info);
        mBtn_man_helper_apply_jump = (Button) findViewById(R.id.btn_man_helper_apply_jump);
        mIv_man_helper_apply_cost_plus.setOnClickListener(this);
        mIv_man_helper_apply_cost_minus.setOnClickListener(this);
        mIv_man_helper_apply_idcard_0.setOnClickListener(this);
        mIv_man_helper_apply_hold_0.setOnClickListener(this);
        mIv_man_helper_apply_photo_0.setOnClickListener(this);
        mBtn_man_helper_apply_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState)
    {

    }

    @Override
    public void onClick(View v)
    {
        // Each of the three first picture views records which slot the next upload belongs to
        // before it opens the popup.
        switch (v.getId())
        {
            case R.id.iv_man_helper_apply_idcard_0:
                index = 1;
                showPhotoDialog(v);
                break;
            case R.id.iv_man_helper_apply_hold_0:
                index = 2;
                showPhotoDialog(v);
                break;
            case R.id.iv_man_helper_apply_photo_0:
                index = 3;
                showPhotoDialog(v);
                break;
            case R.id.iv_man_helper_apply_cost_plus:
                num += 1;
                mTv_man_helper_apply_cost_num.setText("" + num);
                mTv_man_helper_apply_cost.setText(String.format("¥%s元/小时", "" + num));
                break;
            case R.id.iv_man_helper_apply_cost_minus:
                // Keeps the price at 1 or above; at 1 a tap changes nothing.
                if (num > 1)
                {
                    num -= 1;
                    mTv_man_helper_apply_cost_num.setText("" + num);
                    mTv_man_helper_apply_cost.setText(String.format("¥%s元/小时", "" + num));
                }
                break;
            case R.id.btn_man_helper_apply_jump:
                truename = mEt_man_helper_apply_name.getText().toString();
                cardNo = mEt_man_helper_apply_idcard.getText().toString();
                // The price is read back from the counter's text rather than from num.
                price = mTv_man_helper_apply_cost_num.getText().toString();
                skill = mEt_man_helper_apply_type.getText().toString();
                experience = mEt_man_helper_apply_working_time.getText().toString();
                content = mEt_man_helper_apply_info.getText().toString();
                // Photos are checked before any text field, and the break skips the field checks,
                // so missing photos always take precedence for the toast.
                if (urls.size() < 3)
                {
                    showToast("照片未设置");
                    break;
                }
                // Only the first empty field gets a toast, in the order name, ID number, type,
                // years, introduction; a field of only spaces counts as filled because only its
                // length is tested.
                if (truename.length() <= 0)
                {
                    showToast("请填写姓名");
                } else if (cardNo.length() <= 0)
                {
                    showToast("请填写身份证号码");
                } else if (skill.length() <= 0)
                {
                    showToast("请填写辅练类型");
                } else if (experience.length() <= 0)
                {
                    showToast("请输入年限");
                } else if (content.length() <= 0)
                {
                    showToast("请输入个人简介");
                } else
                {
                    // Keys 1 to 3 match the slots set in the picture click cases.
                    vardPic = urls.get(1);
                    handPic = urls.get(2);
                    lifePic = urls.get(3);
                    addAuxiliary();
                }
                break;
        }
    }

    /**
     * Slot for the image being picked: 1, 2 or 3 while a pick is in progress, set back to 0 by
     * addImage when its upload finishes and no newer pick has started.
     */
    private int index = 0;

    private void showPhotoDialog(View v)
    {
        // The popup is built once, anchored to the first picture view tapped, and reused for later
        // slots; its two actions start the camera with request 1001 or the gallery with request
        // 1000.
        if (choosePhoto == null)
        {
            choosePhoto = new WindowChoosePhoto(v);
            choosePhoto.setClicker(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // takePhoto's return value is kept in url so that case 1001 can find the
                    // captured file.
                    url = CameraTool.getInstance().takePhoto(1001, getActivity());
                }
            }, new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    url = CameraTool.getInstance().selectImage(1000, getActivity());
                }
            });
        }
        choosePhoto.show();
    }

    private WindowChoosePhoto choosePhoto;
    private WindowDelete windowDelete;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that are not RESULT_OK are ignored, leaving index and url as they were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case 1000:// 调用相册后返回
                    if (data != null)
                    {

                        Uri uri = data.getData();
                        String[]        proj   = {MediaStore.Images.Media.DATA};
                        // 好像是android多媒体数据库的封装接口，具体的看Android文档
                        Cursor         cursor = getActivity().managedQuery(uri, proj, null, null, null);
                        // 按我个人理解 这个是获得用户选择的图片的索引值
                        if (cursor == null)
                        {
                            // Without a cursor no file path is known, so the crop step is skipped
                            // and the slot stays empty.
                            showToast("图片获取失败,请选择本地相册");
                            break;
                        } else
                        {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            url = cursor.getString(column_index);
                        }
                        // Crops the gallery image by its content Uri, with 200 as the size
                        // argument; the cropped result comes back as request 1002.
                        CameraTool.getInstance().startPhotoZoom(data.getData(), 200, 1002, getActivity());
                    }
                    break;
                case 1001:// 调用相机后返回
                    // The camera file at url is turned into a shareable Uri before cropping, with
                    // the same 200 size and request 1002.
                    CameraTool.getInstance().startPhotoZoom(CameraTool.getShareUri(getActivity(), new File(url)), 200, 1002, getActivity());
                    break;
                case 1002:
                    // Uploads the file url now points to, for the slot held in index.
                    addImage(url);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Encodes the image file at url as Base64 with 200 and 200 as the size arguments and posts it.
     * The reply string is stored for the slot, and the local path url, not the reply, is loaded
     * into that slot's circular preview with def_bg passed in.
     */
    private void addImage(String url)
    {
        final int slot = index;
        HttpUtil.getInstance()
                .loadData(HttpConstants.addImage(ImageUtil.getEncodeBase64File(BitmapFactory.decodeFile(url), 200, 200)), new HttpResultImp<String>()
                {
                    @Override
                    public void result(String s)
                    {
                        // slot is the index taken when the upload started, so a later pick does
                        // not change where this result is stored.
                        urls.put(slot, s);
                        // Only slots 1 to 3 have a preview view; any other slot stores its reply
                        // without updating a view.
                        switch (slot)
                        {
                            case 1:
                                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), url, mIv_man_helper_apply_idcard_0, R.drawable.def_bg);
                                break;
                            case 2:
                                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), url, mIv_man_helper_apply_hold_0, R.drawable.def_bg);
                                break;
                            case 3:
                                ImageLoaderUtil.getCircleImageWithHttp(getActivity(), url, mIv_man_helper_apply_photo_0, R.drawable.def_bg);
                                break;
                        }
                        // Clears index only if the user has not started another pick since this
                        // upload began, so a newer slot choice is kept.
                        if (index == slot)
                        {
                            index = 0;
                        }
                    }
                });
    }

    /**
     * Posts the stored user id, the form values and the three photo replies in one request.
     * Whatever string comes back is shown as a toast and the screen closes; the reply is not
     * otherwise checked here.
     */
    private void addAuxiliary()
    {
        HttpUtil.getInstance()
                .loadData(HttpConstants.memberVerify(UserConstant.getUserid(getActivity()), cardNo, truename, vardPic, handPic, lifePic, price, skill, experience, content), new HttpResultImp<String>()
                {
                    @Override
                    public void result(String s)
                    {
                        showToast(s);
                        finish();
                    }
                });
    }
}
