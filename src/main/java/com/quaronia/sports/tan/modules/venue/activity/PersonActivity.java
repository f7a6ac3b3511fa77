/*
 * Shows one user's profile screen. The static launcher stores the user id under the "mid" extra,
 * getBundleExtras reads it back, and initView builds the views and then asks the presenter for
 * that user. The presenter answers through getUserInfo, which fills the avatar, five text rows and
 * a horizontal album strip, or through fail, which shows the error as a toast. The album adapter
 * is built in initView before the request goes out, because getUserInfo only swaps its data and
 * never creates it.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.allen.library.SuperTextView;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.UserInfoData;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.quaronia.sports.tan.modules.trainer.adapter.MyAlbumAdapter;
import com.quaronia.sports.tan.modules.venue.contract.PersonContract;
import com.quaronia.sports.tan.modules.venue.presenter.PersonPresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class PersonActivity extends MVPBaseTitleActivity<PersonContract.View, PersonPresenter> implements PersonContract.View {

    /**
     * 相册数据
     */
    private MyAlbumAdapter myAlbumAdapter;
    @BindView(R.id.img_head)
    QMUIRadiusImageView imgHead;
    @BindView(R.id.tv_name)
    SuperTextView tvName;
    @BindView(R.id.tv_sign)
    SuperTextView tvSign;
    @BindView(R.id.tv_sex)
    SuperTextView tvSex;
    @BindView(R.id.tv_birthday)
    SuperTextView tvBirthday;
    @BindView(R.id.tv_city)
    SuperTextView tvCity;
    @BindView(R.id.recycle_album)
    RecyclerView recycleAlbum;
    private String mid;

    /**
     * Other screens should open this page through this method, or use the same "mid" key, because
     * getBundleExtras reads the id only from that key.
     */
    public static void startActivity(Context context, String mid) {
        Intent intent = new Intent(context, PersonActivity.class);
        intent.putExtra("mid", mid);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.venue_person_layout;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mid = extras.getString("mid");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The title is set after super.initView so that qmuiTopBar exists when it is used.
        qmuiTopBar.setTitle("用户信息");
        //相册
        recycleAlbum.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter starts with no items, and getUserInfo supplies the album list later through
        // setNewData.
        myAlbumAdapter = new MyAlbumAdapter(null);
        recycleAlbum.setAdapter(myAlbumAdapter);
        myAlbumAdapter.setShow(false);

        // This request runs last, after the album adapter is attached, because getUserInfo writes
        // into that adapter when the answer arrives.
        mPresenter.getUserInfo(mid);
    }

    @Override
    public void getUserInfo(UserInfoData data) {
        // Each text row shows its value on the right side, and the label text comes from the
        // layout.
        GlideUtils.loadImage(getContext(), data.getAvatar(), imgHead);
        tvName.setRightString(data.getNickname());
        tvSign.setRightString(data.getSignature());
        tvSex.setRightString(data.getSex());
        tvBirthday.setRightString(data.getBirthday());
        tvCity.setRightString(data.getLocation());
        myAlbumAdapter.setNewData(data.getAlbumList());
    }

    @Override
    public void fail(String error) {
        showToast(error);
    }
}
