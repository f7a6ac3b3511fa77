/*
 * Lets the user edit their profile: avatar, nickname, signature, sex, birthday, city and a photo
 * album. On start the presenter loads the profile into getUserInfo, which fills the fields and the
 * local values that the save button later sends. Picked images come back through onActivityResult,
 * are uploaded by the presenter, and return in uploadHeadSuccess, tagged with the same request
 * code, to become either the new avatar or a new album photo. The birthday and city pickers are
 * built once in initView and only write their choices into local fields and labels; nothing is
 * sent until save passes validation.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.AlbumListBean;
import com.quaronia.sports.tan.common.data.CityData;
import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.common.utils.DateUtils;
import com.quaronia.sports.tan.common.utils.DialogUtils;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.quaronia.sports.tan.common.utils.PictureManager;
import com.quaronia.sports.tan.common.utils.StrUtils;
import com.quaronia.sports.tan.modules.my.contract.MyInfoContract;
import com.quaronia.sports.tan.modules.my.presenter.MyInfoPresenter;
import com.quaronia.sports.tan.modules.trainer.adapter.MyAlbumAdapter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyInfoActivity extends MVPBaseTitleActivity<MyInfoContract.View, MyInfoPresenter> implements MyInfoContract.View {
    @BindView(R.id.img_head)
    QMUIRadiusImageView imgHead;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_sign)
    EditText edSign;
    @BindView(R.id.tv_sex)
    SuperTextView tvSex;
    @BindView(R.id.tv_birthday)
    SuperTextView tvBirthday;
    @BindView(R.id.tv_city)
    SuperTextView tvCity;
    @BindView(R.id.recycle_album)
    RecyclerView recycleAlbum;

    /**
     * These request codes start the picture picker and are also passed to updateImg as the upload
     * type, so uploadHeadSuccess can tell avatar uploads from album uploads.
     */
    public static final int IMG_HEAD = 1001;//头像
    public static final int IMG_ALBUM = 1002;//相册
    private MyAlbumAdapter myAlbumAdapter;
    /**
     * Avatar path sent as "image" on save: the profile's avatar at load, then the server-returned
     * path after a new avatar is uploaded.
     */
    private String strHead;
    private String sex = "1";//1为男，0为女
    /**
     * Birthday text from the profile, or the picker's date formatted by DateUtils.dateToYMD.
     */
    private String birthday;
    /**
     * After a picker choice these hold region codes, not names; city becomes "" when the chosen
     * province has no city list.
     */
    private String province;
    private String city;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyInfoActivity.class));
    }

    @Override
    protected int bindLayout() {
        return R.layout.my_info_update_activity;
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
        qmuiTopBar.setTitle("个人资料");
        qmuiTopBar.addRightTextButton("保存", R.id.topbar_right_text_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks run in order and only the first failure is shown; city is not
                        // checked, so a province without cities can still be saved.
                        String name = edName.getText().toString().trim();
                        String sign = edSign.getText().toString().trim();

                        if (StrUtils.isEmptyOrNull(name)) {
                            showToast("请输入姓名");
                        } else if (StrUtils.isEmptyOrNull(sign)) {
                            showToast("请输入签名");
                        } else if (StrUtils.isEmptyOrNull(strHead)) {
                            showToast("请选择头像");
                        } else if (StrUtils.isEmptyOrNull(sex)) {
                            showToast("请选择性别");
                        } else if (StrUtils.isEmptyOrNull(birthday)) {
                            showToast("请选择生日");
                        } else if (StrUtils.isEmptyOrNull(province)) {
                            showToast("请选择城市");
                        } else {
                            // Every value sent to updateInfo is a string; the user id comes from
                            // stored user data, not from the loaded profile.
                            Map<String, String> map = new HashMap<>();
                            map.put("mid", UserConstant.getUserid(getContext()));
                            map.put("image", strHead);
                            map.put("nickName", name);
                            map.put("sex", sex);
                            map.put("province", province);
                            map.put("city", city);
                            map.put("signature", sign);
                            map.put("birthday", birthday);
                            mPresenter.updateInfo(map);
                        }

                    }
                });

        recycleAlbum.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Starts with only the add tile until the profile's album arrives.
        myAlbumAdapter = new MyAlbumAdapter(getAddList(null));
        recycleAlbum.setAdapter(myAlbumAdapter);
        myAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Read before the position check, but used only by the delete branch below.
                AlbumListBean bean = (AlbumListBean) adapter.getData().get(position);
                // Position 0 is always the add tile, because getAddList puts it at index 0; every
                // other position is a real album photo.
                if (position == 0) {
                    DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            // Any choice other than the camera label opens the gallery, so the
                            // dialog's choices and this label must match.
                            if (tag.equals("拍照")) {
                                PictureManager.getSingleImageForCamera(MyInfoActivity.this, IMG_ALBUM);
                            } else {
                                PictureManager.getSingleImageForAlbum(MyInfoActivity.this, IMG_ALBUM);
                            }
                        }
                    }).show();
                } else {
                    DialogUtils.deleteImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                        @Override
                        public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                            dialog.dismiss();
                            if (tag.equals("删除")) {
                                // Deletes by the photo's server id, sent as a string together with
                                // the user id.
                                mPresenter.deteleAlbum(UserConstant.getUserid(getContext()),""+bean.getId());
                            }
                        }
                    }).show();
                }
            }
        });
        // Loads the profile asynchronously; the pickers below are ready before getUserInfo fills
        // the fields.
        mPresenter.getUserInfo(UserConstant.getUserid(getContext()));
        initPicker();
        initCityPicker();
    }

    @OnClick({R.id.img_head, R.id.tv_sex, R.id.tv_birthday,R.id.tv_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                DialogUtils.getImgDialog(getContext(), new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        if (tag.equals("拍照")) {
                            // The avatar path passes the extra arguments true, 1, 1 that the album
                            // tile's calls leave out, with IMG_HEAD as the request code.
                            PictureManager.getSingleImageForCamera(MyInfoActivity.this, true, 1, 1, IMG_HEAD);
                        } else {
                            PictureManager.getSingleImageForAlbum(MyInfoActivity.this, true, 1, 1, IMG_HEAD);
                        }
                    }
                }).show();

                break;
            case R.id.tv_sex:
                showSexDialog();

                break;
            case R.id.tv_birthday:
                // The stored builder is built into a new picker on every tap, after the keyboard
                // is hidden so it does not cover the picker.
                if (birthdayPicker != null) {
                    KeyboardUtils.hideSoftInput(this);
                    birthdayPicker.build().show();
                }
                break;
            case R.id.tv_city:
                // cityPicker stays null when reading or parsing the city asset threw, because it
                // is assigned only at the end of that try block.
                if (cityPicker == null ) {
                    showToast("没有获取到地区信息，请退出重试");

                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the name field's window token, which belongs to the
                    // same window as the signature field.
                    imm.hideSoftInputFromWindow(edName.getWindowToken(),0);
                    cityPicker.show();
                }
                break;


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, not the result code; a null Intent, as on cancel,
        // skips the upload.
        switch (requestCode) {
            case IMG_HEAD:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its compressed file path is what
                    // gets uploaded.
                    LocalMedia localMedia = selectList.get(0);
                    //压缩图片地址
                    String path = localMedia.getCompressPath();
                    mPresenter.updateImg(path,IMG_HEAD);
                }
                break;
            case IMG_ALBUM:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectList.get(0);
                    //压缩图片地址
                    String path = localMedia.getCompressPath();
                    // Passing IMG_ALBUM through to the upload makes uploadHeadSuccess add the
                    // result to the album instead of replacing the avatar.
                    mPresenter.updateImg(path,IMG_ALBUM);
                }

                break;

            default:
                break;

        }
    }

    @Override
    public void getUserInfo(UserInfoData data) {
        strHead = data.getAvatar();
        GlideUtils.loadImage(getContext(), strHead, imgHead);
        edName.setText(data.getNickname());
        edSign.setText(data.getSignature());
        // Any sex text other than "男" is stored as "0", so an empty or unknown value counts as
        // female.
        if (data.getSex().equals("男")) {
            sex = "1";
        } else {
            sex = "0";
        }
        tvSex.setRightString(data.getSex());
        birthday = data.getBirthday();
        // The label shows the birthday text exactly as the profile sent it.
        tvBirthday.setRightString(birthday);
        province = data.getProvince();
        city = data.getCity();
        // The label shows the profile's location text, while province and city keep the separate
        // values that save sends.
        tvCity.setRightString(data.getLocation());
        // The server album is shown with the add tile placed in front of its photos.
        myAlbumAdapter.setNewData(getAddList(data.getAlbumList()));

    }

    @Override
    public void updateSuccess() {
        // Closes the screen only after the presenter reports that the profile was saved.
        finish();
    }

    /**
     * Prepends the add tile and returns the same list it was given, so the caller's list is
     * changed. Example: 2 photos become 3 items, with the tile at 0 and the photos at 1 and 2;
     * null or empty input gives a list holding only the tile.
     */
    private List<AlbumListBean> getAddList(List<AlbumListBean> list) {
        if (list == null) {
            list = new ArrayList<>();
        }
        AlbumListBean bean = new AlbumListBean();
        bean.setItemId(R.drawable.img_man_coach_apply_add);
        // Both branches leave the tile at index 0, which the item click listener depends on.
        if (list.size() > 0) {
            list.add(0, bean);
        } else {
            list.add(bean);
        }
        return list;
    }

    @Override
    public void uploadHeadSuccess(String returnPath,String path,int type) {
        switch (type){
            // The server path is kept for saving, while the local file is displayed, so the new
            // avatar shows without a download.
            case IMG_HEAD:
                strHead = returnPath;
                GlideUtils.loadImage(getContext(), path, imgHead);
                break;
            case IMG_ALBUM:
                // Album photos are linked to the user right after upload, unlike the avatar, which
                // waits for save.
                mPresenter.addAlbum(UserConstant.getUserid(getContext()),returnPath);
            break;

        }

        // Runs after either upload type to delete the picture picker's cached files.
        PictureFileUtils.deleteCacheDirFile(this);
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }

    /**
     * Item tags "1" and "0" use the same encoding as the sex field, so the chosen tag is stored as
     * is and mapped back to a label for display.
     */
    public void showSexDialog() {
        new QMUIBottomSheet.BottomListSheetBuilder(getContext())
                .setTitle("选择性别")
                .addItem("男", "1")
                .addItem("女", "0")
                .setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
                    @Override
                    public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                        dialog.dismiss();
                        tvSex.setRightString(tag.equals("1") ? "男" : "女");
                        sex = tag;
                    }
                })
                .build()
                .show();
    }

    /**
     * Holds the builder, not a built picker, so each tap on the birthday row builds a fresh
     * picker.
     */
    private TimePickerBuilder birthdayPicker;

    private void initPicker() {

        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar start_Date = Calendar.getInstance();
        // End of the range is the current moment, so future birthdays cannot be picked.
        Calendar end_Date = Calendar.getInstance();
        // Day 0 of January rolls back in a lenient Calendar, so the earliest selectable date is 31
        // December 1969.
        start_Date.set(1970, 0, 0);
        //时间选择器
        birthdayPicker = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stored only locally; it is sent to the server with the rest of the form on save.
                birthday = DateUtils.dateToYMD(date);
                tvBirthday.setRightString(birthday);
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("", "", "", "", "", "")//不显示单位
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.ea))
                .setContentTextSize(20)
                .setRangDate(start_Date, end_Date);
    }

    private OptionsPickerView cityPicker;

    /**
     * Reads the city asset line by line into one string; lines are joined with no separators,
     * which JSON parsing does not need. Gson builds a two-level list in which cityList.get(i)
     * holds the cities of provinceList.get(i), copying only each code and name. Any failure is
     * printed and swallowed, leaving cityPicker null, which the city click handler reports to the
     * user.
     */
    private void initCityPicker() {
        try {
            //将city.json解析为 json串
            InputStreamReader isr = new InputStreamReader(getAssets().open("city.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            // The buffered reader is closed first, then the wrapped stream reader; an exception
            // before this point skips both closes.
            br.close();
            isr.close();
            //将json串转换为CityData对象
            Gson gson = new Gson();
            CityData cityData = gson.fromJson(builder.toString(), CityData.class);
            ArrayList<CityData.ResultBean> provinceList = new ArrayList<>();//省
            ArrayList<ArrayList<CityData.ResultBean.RegionListBean>> cityList = new ArrayList<>();//市
            //遍历获得所有省份数据
            for (int i = 0; i < cityData.getResult().size(); i++) {
                //添加省份名称至省份(存)数组列表
                provinceList.add(new CityData.ResultBean(cityData.getResult().get(i).getCode(), cityData.getResult().get(i).getRegionName()));
                // One inner list is added for every province, even an empty one, so both lists
                // stay the same length and share indexes.
                ArrayList<CityData.ResultBean.RegionListBean> cityItemsChild = new ArrayList<>();// 该省的城市列表（第二级）
                for (int j = 0; j < cityData.getResult().get(i).getRegionList().size(); j++) {
                    //添加城市名称至城市(存)数组列表
                    cityItemsChild.add(new CityData.ResultBean.RegionListBean(cityData.getResult().get(i).getRegionList().get(j).getCode(), cityData.getResult().get(i).getRegionList().get(j).getRegionName()));
                }
                //将城市数组列表放至省份对应的位置
                cityList.add(cityItemsChild);
            }
            setCityPicker(provinceList, cityList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The picker returns positions, which are mapped back to codes through the same lists.
     * Example: options1 = 2, options2 = 0 stores the code of the third province and of its first
     * city, and shows both names separated by two spaces.
     */
    private void setCityPicker(ArrayList<CityData.ResultBean> provinceList, ArrayList<ArrayList<CityData.ResultBean.RegionListBean>> cityList) {
        cityPicker = new OptionsPickerBuilder(getContext(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置

                province = provinceList.get(options1).getCode();
                // A province with no cities leaves options2 with nothing to index, so city is
                // cleared and only the province name is shown.
                if (cityList.get(options1).size() > 0) {
                    city = cityList.get(options1).get(options2).getCode();
                    tvCity.setRightString(provinceList.get(options1).getRegionName() + "  " + cityList.get(options1).get(options2).getRegionName());
                } else {
                    city = "";
                    tvCity.setRightString(provinceList.get(options1).getRegionName());

                }
            }

        }).setLineSpacingMultiplier(1.6f).setDividerColor(ContextCompat.getColor(this, R.color.ea))// 设置分割线的颜色
                .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                .setContentTextSize(20)   //设置滚轮文字大小
                .build();
        //二级联动设置数据
        cityPicker.setPicker(provinceList, cityList);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the city picker is open, Back closes only the picker and is consumed; otherwise it
        // goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && cityPicker!=null&&cityPicker.isShowing()) {
            //隐藏pickerview
            cityPicker.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
