/*
 * Shows one venue's detail page for the VenueBean passed in the intent. The header (image, stars,
 * price, name) is filled at once from that bean, while a detail request fills vlBean. vlBean then
 * drives the favourite icon and the album count, and the header-image tap waits for it. Taps on
 * the favourite, share and booking controls send requests, open dialogs or start screens. The
 * fragment fields and the single transaction field are shared: resetRadioData begins the
 * transaction, setFragment adds into it, and showFragment commits it, so the last two only work
 * after a transaction has been begun.
 */
package com.quaronia.sports.activity.space;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.Beans.VenueDetailBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Fragment.SpaceDetail0Fragment;
import com.quaronia.sports.Fragment.SpaceDetail2Fragment;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.Dialog.InviteEarnShareDialog;
import com.quaronia.sports.Views.TouchScrollView;
import com.quaronia.sports.activity.BigPhotoActivity;
import com.quaronia.sports.activity.account.LoginActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.common.data.AlbumListBean;
import com.quaronia.sports.tan.modules.venue.activity.BookVenueActivity;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.M)
public class SpaceDetailActivity extends LNHActivity {
    private ImageView iv_space_detail_back; //返回
    private ImageView iv_space_detail_collect; //收藏
    private ImageView iv_space_detail_share; //分享
    private View v_space_detail_line; //分割线
    public TouchScrollView sv_space_detail; //滚动
    private RelativeLayout rl_space_detail_titlebar; //Title栏
    private ImageView iv_space_detail_img; //图片

    private TextView tv_space_detail_price; //价格text
    private TextView tv_space_detail_name; //名字text
    private RatingBar ratingbar_space_detail; //星级布局
    private LinearLayout linear_space_detail;
    private LinearLayout fralay_space_detail0;
    private LinearLayout fralay_space_detail1;
    private LinearLayout fralay_space_detail2;
    private Button btn_space_detail_jump;  //预约按钮

    private FragmentManager fmManager;
    /**
     * Transaction begun by resetRadioData and committed by showFragment; setFragment and
     * showFragment use whatever this holds, so each needs a freshly begun one.
     */
    private FragmentTransaction transaction;
    /**
     * Cached fragments; the tags "tab0" and "tab2" let resetRadioData find fragment_0 and
     * fragment_2 again in the manager instead of adding duplicates.
     */
    private Fragment fragment_0;
    private Fragment fragment_1;
    private Fragment fragment_2;

    /**
     * Last value passed to resetRadioData.
     */
    private int index = 0; //选择了未哪个
    /**
     * Read without null checks in initDatas, loadDetailData, onClick and fragment creation, so the
     * intent must carry a parcelable under "bean".
     */
    private VenueBean bean; //场馆Bean
    /**
     * Null until the detail request returns; the header-image tap checks for this before opening
     * the album.
     */
    private VenueDetailBean vlBean; //场馆详情Bean

    private boolean isCollect;
    private String id = null;
    private TextView img_bg_num;
    /**
     * Created on the first share tap and reused afterwards.
     */
    InviteEarnShareDialog inviteEarnShareDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_space_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        bean = (VenueBean) intent.getParcelableExtra("bean");
    }


    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initViews() {
        initMenu();

        sv_space_detail = (TouchScrollView) findViewById(R.id.sv_space_detail);
        rl_space_detail_titlebar = (RelativeLayout) findViewById(R.id.rl_space_detail_titlebar);
        iv_space_detail_back = (ImageView) findViewById(R.id.iv_space_detail_back);
        iv_space_detail_collect = (ImageView) findViewById(R.id.iv_space_detail_collect);
        iv_space_detail_share = (ImageView) findViewById(R.id.iv_space_detail_share);
        v_space_detail_line = findViewById(R.id.v_space_detail_line);
        iv_space_detail_img = (ImageView) findViewById(R.id.iv_space_detail_img);
        img_bg_num = (TextView) findViewById(R.id.img_bg_num);
        // Makes the header image focusable in touch mode and requests focus on it, so initial
        // focus lands at the top of the page.
        iv_space_detail_img.setFocusable(true);
        iv_space_detail_img.setFocusableInTouchMode(true);
        iv_space_detail_img.requestFocus();

        tv_space_detail_price = (TextView) findViewById(R.id.tv_space_detail_price);
        tv_space_detail_name = (TextView) findViewById(R.id.tv_space_detail_name);
        ratingbar_space_detail = (RatingBar) findViewById(R.id.ratingbar_space_detail);
        fralay_space_detail0 = (LinearLayout) findViewById(R.id.fralay_space_detail0);
        fralay_space_detail1 = (LinearLayout) findViewById(R.id.fralay_space_detail1);
        fralay_space_detail2 = (LinearLayout) findViewById(R.id.fralay_space_detail2);

        btn_space_detail_jump = (Button) findViewById(R.id.btn_space_detail_jump);

        // The header image gets its listener later, in initDatas.
        iv_space_detail_share.setOnClickListener(this);
        iv_space_detail_collect.setOnClickListener(this);
        iv_space_detail_back.setOnClickListener(this);
        btn_space_detail_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // Asynchronous; the lines below fill the header from the intent bean without waiting for
        // the reply.
        loadDetailData();  //获取场馆详情页面数据
        ImageLoaderUtil.getImageWithHttp(getActivity(), bean.getPic(), iv_space_detail_img);
        ratingbar_space_detail.setRating(Integer.valueOf(bean.getStar())); //设置星级
        // A price of 80 is shown as ¥80.
        tv_space_detail_price.setText(String.format("¥%s", bean.getPrice()));
        tv_space_detail_name.setText(bean.getName());
        // Must be set before resetRadioData, which begins its transaction on this manager.
        fmManager = getSupportFragmentManager();
        iv_space_detail_img.setOnClickListener(this);

        // The first call creates both fragments and adds each to its own container. The second call
        // finds them created and only commits another show transaction.
        resetRadioData(0);
        resetRadioData(2);
    }

    private void loadDetailData() {
        // The venue id is turned into text by concatenating it with an empty string; the current
        // user id goes along so the reply can carry that user's favourite state.
        HttpUtil.getInstance().loadData(HttpConstants.getVenueDetail(bean.getId() + "", UserConstant.getUserid(getActivity())), new TypeReference<VenueDetailBean>() {
        }, new HttpResultImp<VenueDetailBean>() {
            @Override
            public void result(VenueDetailBean venueDetailBean) {
                vlBean = venueDetailBean;
                // A parsed isFavorite of 0 picks the "off" icon; any other number picks the "on"
                // icon.
                iv_space_detail_collect.setImageResource(Integer.valueOf(vlBean.getIsFavorite()) == 0 ? R.drawable.list_space_fav_off4 : R.drawable.list_space_fav_on);
                // With three album entries the badge reads "3"; a null or empty list hides the
                // badge.
                if (vlBean.getAlbumList() != null && vlBean.getAlbumList().size() > 0) {
                    img_bg_num.setText(vlBean.getAlbumList().size() + "");
                } else {
                    img_bg_num.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Copies each album entry's URL, in list order, and opens the photo viewer at position 0. Each
     * element is cast to AlbumListBean, and the caller has already checked that vlBean and its
     * album list are non-empty.
     */
    private void toBigPhoto(VenueDetailBean vlBean) {

        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < vlBean.getAlbumList().size(); i++) {
            list.add(((AlbumListBean) vlBean.getAlbumList().get(i)).getUrl());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("pos", 0);
        bundle.putStringArrayList("imgs", list);
        startActivity(new Intent(getActivity(), BigPhotoActivity.class).putExtras(bundle));
    }

    @Override
    public void onClick(View v) {
        // Lets the base activity handle its own ids before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_space_detail_img: //大图
                if (vlBean != null && !ObjectUtils.isEmpty(vlBean.getAlbumList())) {
                    toBigPhoto(vlBean);
                }

                break;
            case R.id.iv_space_detail_back: //返回
                onBackPressed();
                break;
            case R.id.iv_space_detail_collect: //收藏
                // Only a non-empty stored user id counts as logged in; otherwise the user is sent
                // to the login screen.
                if (!StringUtil.isNull(UserConstant.getUserid(getActivity()))) {
                    // The reply to this request, not the current icon, decides which icon is shown
                    // next.
                    setCollect("1");
                } else {
                    showToast("请先登录!");
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.iv_space_detail_share: //分享
                if (inviteEarnShareDialog == null) {
                    inviteEarnShareDialog = new InviteEarnShareDialog(mContext, this);
                }
                inviteEarnShareDialog.show();
                break;
            case R.id.btn_space_detail_jump: //预约
                // Booking gets the venue's field image and its id as text.
                BookVenueActivity.startActivity(getContext(), bean.getFieldImage(), bean.getId() + "");
                break;
            // Neither this id nor the next is bound in initViews; they pass 0 or 1 to
            // wechatSpaceShare.
            case R.id.home_invite_earn_weixing_friend_relation_layout:
                wechatSpaceShare(0);
                break;
            case R.id.home_invite_earn_weixing_friends_relation_layout:
                wechatSpaceShare(1);
                break;

        }
    }

    //点击场馆明细
    private void resetRadioData(int index) {
        this.index = index;

        // Each call begins exactly one transaction and commits it in showFragment.
        transaction = fmManager.beginTransaction();
        // Recovers fragments the manager already holds by tag before deciding to create new ones.
        if (fragment_0 == null) {
            fragment_0 = fmManager.findFragmentByTag("tab0");
        }
        if (fragment_2 == null) {
            fragment_2 = fmManager.findFragmentByTag("tab2");
        }
        // Only fragments not found by tag are created and added, so the second call in initDatas
        // adds nothing.
        if (fragment_0 == null) {
            fragment_0 = SpaceDetail0Fragment.newInstance(bean);
            setFragment(fragment_0, index);
        }
        if (fragment_2 == null) {
            fragment_2 = SpaceDetail2Fragment.newInstance(bean);
            setFragment(fragment_2, 2);
        }
        showFragment();
    }

    /**
     * Adds newFragment to the open transaction: index 0 goes into fralay_space_detail0 tagged
     * "tab0", index 2 into fralay_space_detail2 tagged "tab2", and any other index adds nothing.
     */
    public void setFragment(Fragment newFragment, int index) {
        if (fmManager == null)
            fmManager = getSupportFragmentManager();

        if (index == 0) {
            transaction.add(R.id.fralay_space_detail0, newFragment, "tab0");
        }
        if (index == 2) {
            transaction.add(R.id.fralay_space_detail2, newFragment, "tab2");
        }
    }

    /**
     * Queues a hide for each cached fragment that is non-null in the given transaction.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fragment_0 != null) transaction.hide(fragment_0);
        if (fragment_1 != null) transaction.hide(fragment_1);
        if (fragment_2 != null) transaction.hide(fragment_2);
    }

    /**
     * Shows both fragments and commits; the transaction field keeps the committed transaction, so
     * a new one must be begun before this runs again.
     */
    public void showFragment() {
        transaction.show(fragment_2);
        transaction.show(fragment_0);
        transaction.commit();
    }

    /**
     * Sends the favourite request for the current user and venue; a reply of "1" shows the "on"
     * icon and a success toast, and any other reply shows the "off" icon and the cancel toast.
     */
    private void setCollect(final String isDelete) {
        HttpUtil.getInstance().loadData(HttpConstants.setCollect(UserConstant.getUserid(getActivity()), bean.getId() + "", "1"), new HttpResultImp<String>() {
            @Override
            public void result(String args) {
                if ("1".equals(args)) {
                    iv_space_detail_collect.setImageResource(R.drawable.list_space_fav_on);
                    showToast("收藏成功");
                } else {
                    iv_space_detail_collect.setImageResource(R.drawable.list_space_fav_off4);
                    showToast("取消收藏");
                }
            }
        });
    }

    /**
     * Sends a delete request with the user id, "1" and the venue id; the toast appears only when
     * isDelete is "0".
     */
    private void messageDelete(final String isDelete) {
        HttpUtil.getInstance().loadData(HttpConstants.messageDelete(UserConstant.getUserid(getActivity()), "1", bean.getId() + ""), new HttpResultImp<String>() {
            @Override
            public void result(String args) {
                if ("0".equals(isDelete)) {
                    showToast("取消收藏");
                }
            }
        });
    }

}
