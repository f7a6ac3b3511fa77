/*
 * Shows the profile of the user whose id arrives in the "id" extra, titled differently when that
 * id matches the signed-in user. One request fills the text fields, the round avatar and a
 * horizontal row of album pictures. Tapping the avatar or an album picture opens BigPhotoActivity
 * with a list of image URLs and a starting position. userInfo stays null until the request
 * succeeds, which is why the avatar tap checks it first.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.UserInfoBean;

import java.util.ArrayList;

/**
 * 个人资料页面
 */
public class PersonDataActivity extends LNHActivity {
    private ImageView iv_man_person_user;//头像
    private TextView tv_man_person_user_name;//帐号
    private TextView tv_person_name;//用户昵称
    private TextView tv_person_sex;//性别
    private TextView tv_person_city;//城市
    private TextView tv_person_signature;//个性签名
    private HorizontalScrollView man_person_helper_hs;
    private LinearLayout man_person_gallery;
    ArrayList<String> albumList;

    /**
     * Set only on a successful response, and read by the avatar tap.
     */
    private UserInfoBean userInfo;//个人信息
    private String id;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        id = intent.getStringExtra("id");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_person_data;
    }

    @Override
    protected void initViews() {
        // The passed id is compared with the stored user id to choose between the two titles.
        if (id.equals(UserConstant.getUserid(getActivity()))) {
            initTitleWithBack("我的资料");
        } else {
            initTitleWithBack("个人资料");
        }
        iv_man_person_user = (ImageView) findViewById(R.id.iv_man_person_user);
        tv_man_person_user_name = (TextView) findViewById(R.id.tv_man_person_user_name);
        tv_person_name = (TextView) findViewById(R.id.tv_person_name);
        tv_person_sex = (TextView) findViewById(R.id.tv_person_sex);
        tv_person_city = (TextView) findViewById(R.id.tv_person_city);
        tv_person_signature = (TextView) findViewById(R.id.tv_person_signature);
        man_person_helper_hs = (HorizontalScrollView) findViewById(R.id.man_person_helper_hs);
        man_person_gallery = (LinearLayout) findViewById(R.id.man_person_gallery);
        // Only the avatar is wired to onClick here. Album pictures get their own listeners in
        // initAlbumView.
        iv_man_person_user.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        getUserInfo();
    }

    // 拿个人信息
    private void getUserInfo() {
        // On failure a toast is shown and the views keep their layout defaults.
        HttpUtil.getInstance().loadData(HttpConstants.getUserInfo(id), new TypeReference<UserInfoBean>() {
        }, new HttpResultImp<UserInfoBean>(){
            @Override
            public void result(UserInfoBean userInfoBean) {
                userInfo = userInfoBean;
                setViewData(userInfoBean);
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                showToast("未知错误");
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.iv_man_person_user:
                // A null or empty avatar URL shows a toast instead of opening the viewer.
                if (userInfo != null && userInfo.getAvatar() != null && !userInfo.getAvatar().equals("")) {
                    toBigPhoto(userInfo.getAvatar());
                } else {
                    showToast("无图片信息");
                }
            break;
        }
    }

    // 请求网络图片填充界面
    private void setViewData(UserInfoBean userInfoBean) {
        // img_temp_me_user_image is passed as the default drawable for the circular load.
        ImageLoaderUtil.getCircleImageWithHttp(getActivity(), userInfoBean.getAvatar(), iv_man_person_user,R.drawable.img_temp_me_user_image);
        // The mobile number is shown behind a fixed prefix.
        tv_man_person_user_name.setText("帐号" + userInfoBean.getMobile());
        tv_person_name.setText(userInfoBean.getNickname());
        tv_person_sex.setText(userInfoBean.getSex());
        tv_person_city.setText(userInfoBean.getLocation());
        tv_person_signature.setText(userInfoBean.getSignature());
        // The album row is built only for a non-null list, and an empty list leaves the row empty.
        if (userInfoBean.getAlbumList() != null) {
            initAlbumView(userInfoBean);
        }


    }

    // 动态初始化相片
    private void initAlbumView(UserInfoBean userInfoBean) {
        // Clearing the row first keeps a repeated call from adding duplicate pictures.
        man_person_gallery.removeAllViews();
        // One Bundle is shared by every picture. Each tap overwrites "pos" and "imgs" before
        // starting the viewer, so the values sent are always those of the tapped picture.
        final Bundle bundle = new Bundle();
        for (int i = 0; i< userInfoBean.getAlbumList().size();i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.gallery_item, man_person_gallery, false);
            ImageView iv_gallery_item = (ImageView) view.findViewById(R.id.iv_gallery_item);
            ImageLoaderUtil.getImageWithHttp(this, userInfoBean.getAlbumList().get(i).getUrl(), iv_gallery_item);
            // A per-iteration copy of the index for the listener. Tapping the third picture sends
            // pos 2.
            final int finalI = i;
            iv_gallery_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bundle.putInt("pos", finalI);
                    // The URL list is rebuilt from the album on every tap.
                    bundle.putStringArrayList("imgs", getAlbumList(userInfoBean));
                    startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtras(bundle));

                }
            });
            man_person_gallery.addView(view);
        }
    }

    private ArrayList<String> getAlbumList(UserInfoBean userInfoBean){
        // Each call replaces the albumList field with a new list in album order.
        albumList = new ArrayList<String>();
        for (int i = 0; i<userInfoBean.getAlbumList().size();i++){
            albumList.add(userInfoBean.getAlbumList().get(i).getUrl());
        }
        return albumList;
    }

    // 跳转至大图
    private void toBigPhoto(String url) {
        // The single avatar URL is wrapped in a one-item list and opened at position 0.
        ArrayList<String> list = new ArrayList<String>();
        list.add(url);
        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        bundle.putStringArrayList("imgs", list);
        startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtras(bundle));
    }
}
