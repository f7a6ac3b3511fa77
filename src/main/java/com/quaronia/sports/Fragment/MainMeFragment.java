/*
 * Shows the user's profile page: a header with avatar, nickname, sex and location above a menu
 * list, plus a settings button in the title bar. Each time the fragment loads or resumes,
 * getUserInfo fetches the user record. The callback stores it in userInfo, fills the header,
 * rebuilds the menu for the trainer status and installs a new adapter. The menu has an extra 教练认证
 * entry only when the trainer status is 3. Because of this, the adapter's unread-message badge and
 * the click routing in onItemClick both work out row positions from the same status, and they must
 * stay in step with showListItem.
 */
package com.quaronia.sports.Fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.CustomImagview;
import com.quaronia.sports.activity.FeedBackActivity;
import com.quaronia.sports.activity.information.ManInformationActivity;
import com.quaronia.sports.activity.manager.ManOrderActivity;
import com.quaronia.sports.activity.manager.ManSettingActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHFragment;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.UserInfoBean;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.modules.my.activity.CollectionActivity;
import com.quaronia.sports.tan.modules.my.activity.MyInfoActivity;
import com.quaronia.sports.tan.modules.my.activity.WalletActivity;
import com.quaronia.sports.tan.modules.trainer.activity.AuthTrainerActivity;

import java.util.ArrayList;
import java.util.List;

public class MainMeFragment extends LNHFragment implements AdapterView.OnItemClickListener {
    private ListView mGv_man;
    /**
     * Menu entries in display order. showListItem rebuilds this list on every user-info response.
     */
    private List<BaseBean> beanList;
    private QuickAdapter<BaseBean> adapter;
    private RelativeLayout rellay_man_top;
    private TextView mTv_man_top_nickname,mTv_man_top_sex,mTv_man_top_add;
    /**
     * Null until the first user-info response; convert and onItemClick both read it, so the list
     * must not be filled or tapped before it is set.
     */
    private UserInfoBean userInfo;
    private View headview;
    private CustomImagview mIv_man_top_user;
    /**
     * Reassigned to whichever row convert bound last, so it only points at one row at a time.
     */
    private TextView message;

    @Override
    protected int getLayoutRes() {
        return R.layout.main_me_layout;
    }

    @Override
    protected void initViews(View view) {
        initTitle("我的");
        // The title bar's right view gets the settings drawable, and clicks on it go to onClick
        // below.
        ViewUtil.setTextDrawable(getContext(), rightview, R.drawable.img_man_me_setting, 0, 0, 0);
        rightview.setOnClickListener(this);
        titlebar_rootview = (RelativeLayout) view.findViewById(R.id.titlebar_rootview);
        // Makes the title bar background transparent so the header beneath it shows through.
        titlebar_rootview.setBackgroundColor(Color.TRANSPARENT);
        // The profile header is inflated separately so it can be added as a ListView header row.
        headview = LayoutInflater.from(getContext()).inflate(R.layout.main_me_headview, null);
        mIv_man_top_user = (CustomImagview) headview.findViewById(R.id.iv_man_top_user);
        mTv_man_top_nickname = (TextView) headview.findViewById(R.id.tv_man_top_nickname);
        mTv_man_top_sex = (TextView) headview.findViewById(R.id.tv_man_top_sex);
        mTv_man_top_add = (TextView) headview.findViewById(R.id.tv_man_top_add);
        rellay_man_top = (RelativeLayout)  headview.findViewById(R.id.rellay_man_top);
        mGv_man = (ListView) view.findViewById(R.id.lv_man);
        // Adding the header makes it row 0 of the ListView, which shifts every menu entry's click
        // position up by one.
        mGv_man.addHeaderView(headview);
        mIv_man_top_user.setType(1);
        mIv_man_top_user.setRoundRadius(12);
        rellay_man_top.setOnClickListener(this);
        mGv_man.setOnItemClickListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        getUserInfo();
    }

    // 初始化数据,更具教练状态的不同来控制ListView显示数据的多少
    private void showListItem(UserInfoBean userInfoBean) {
        // Status 3 builds six entries with 教练认证 second, and any other status builds five. For
        // example, 消息 is at index 3 with status 3 and at index 2 otherwise.
        switch (userInfoBean.getTrainerStatus()) {
            case 3:
                beanList = new ArrayList<>();
                beanList.add(new BaseBean("我的钱包", R.drawable.icon_man_person_wallet));
                beanList.add(new BaseBean("教练认证", R.drawable.icon_man_person_fulian));
                beanList.add(new BaseBean("订单", R.drawable.icon_man_order_org));
                beanList.add(new BaseBean("消息", R.drawable.img_icon_message));
                beanList.add(new BaseBean("收藏", R.drawable.icon_man_collect_org));
                beanList.add(new BaseBean("意见反馈", R.drawable.icon_man_message_examine));

                // The adapter wraps the beanList just built; getUserInfo's callback attaches it to
                // the list.
                adapter = getAdapter();
                break;
            default:
                beanList = new ArrayList<>();
                beanList.add(new BaseBean("我的钱包", R.drawable.icon_man_person_wallet));
                beanList.add(new BaseBean("订单", R.drawable.icon_man_order_org));
                beanList.add(new BaseBean("消息", R.drawable.img_icon_message));
                beanList.add(new BaseBean("收藏", R.drawable.icon_man_collect_org));
                beanList.add(new BaseBean("意见反馈", R.drawable.icon_man_message_examine));
                adapter = getAdapter();
                break;

        }


    }

    //用来控制点击事件
    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first, then the two views this fragment registered
        // are dispatched here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightview:
                UiUtil.startUi(getActivityWithAttach(), ManSettingActivity.class);
                break;
            case R.id.rellay_man_top:
                MyInfoActivity.startActivity(getContext());
                break;
            default:
                break;
        }
    }

    // 重新加载数据
    private void resetUserData(UserInfoBean userInfoBean) {
        // The avatar is fetched over HTTP into the header image, and the text fields are set
        // directly from the bean.
        ImageLoaderUtil.getImageWithHttp(getActivity(), userInfoBean.getAvatar(), mIv_man_top_user, R.mipmap.ic_launcher);
        mTv_man_top_nickname.setText(userInfoBean.getNickname());
        mTv_man_top_sex.setText(userInfoBean.getSex());
        mTv_man_top_add.setText(userInfoBean.getLocation());

    }
    //设置listview数据的适配器
    public QuickAdapter<BaseBean> getAdapter() {

        // The adapter is bound to the beanList that exists when it is created, which is why
        // showListItem builds the list before it calls this.
        return new QuickAdapter<BaseBean>(getContext(), beanList, R.layout.man_item) {

            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {

                viewHolder.setImageView(R.id.iv_man_item, item.getiArg0());
                viewHolder.setText(R.id.tv_man_item, item.getsArg0());
                // 未读消息数只在“消息”一项上显示
                message = (TextView) viewHolder.getView(R.id.tv_man_item_message);
                // The count text is set on every row; the visibility checks below decide which row
                // actually shows it.
                message.setText(userInfo.getUnreadMessage() + "");
                // The badge index must match showListItem's order: index 3 for status 3, index 2
                // otherwise, which is the 消息 entry in both cases.
                switch (userInfo.getTrainerStatus()) {
                    case 3:
                        if (position == 3) {
                            message.setVisibility(View.VISIBLE);
                            // A count of zero hides the badge even on the 消息 row, so it appears
                            // only when there is at least one unread message.
                            if (userInfo.getUnreadMessage() == 0) {
                                message.setVisibility(View.GONE);
                            } else {
                                message.setVisibility(View.VISIBLE);
                            }
                        } else {
                            message.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        if (position == 2) {
                            message.setVisibility(View.VISIBLE);
                            if (userInfo.getUnreadMessage() == 0) {
                                message.setVisibility(View.GONE);
                            } else {
                                message.setVisibility(View.VISIBLE);
                            }
                        } else {
                            message.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
    }
    //listview的点击事件,根据教练的认证状态把各个跳转显示在不同的位置
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions here count the header as 0, so each menu entry is one more than its index in
        // beanList; with status 3, 消息 at index 3 is clicked as position 4.
        switch (userInfo.getTrainerStatus()) {
            case 3:
                switch (position) {
                    // Position 1 is the first menu entry, 我的钱包, for both statuses.
                    case 1:
                        WalletActivity.startActivity(getContext());
                        break;
                    case 2:
                        // Only the six-entry menu has 教练认证, so only this branch opens the trainer
                        // authentication screen.
                        AuthTrainerActivity.startActivity(getContext());
                        break;
                    case 3:
                        UiUtil.startUi(getActivityWithAttach(), ManOrderActivity.class);
                        break;
                    case 4:
                        UiUtil.startUi(getActivityWithAttach(), ManInformationActivity.class);
                        break;
                    case 5:
                        CollectionActivity.startActivity(getContext());
                        break;
                    case 6:
                        startActivity(new Intent(getActivityWithAttach(), FeedBackActivity.class));
                        break;
                    default:
                        break;
                }
                break;
            default:
                switch (position) {
                    case 1:
                        WalletActivity.startActivity(getContext());
                        break;
                    case 2:
                        // Without the 教练认证 entry, each destination after the wallet sits one
                        // position earlier than in the status-3 branch.
                        UiUtil.startUi(getActivityWithAttach(), ManOrderActivity.class);
                        break;
                    case 3:
                        UiUtil.startUi(getActivityWithAttach(), ManInformationActivity.class);
                        break;
                    case 4:
                        CollectionActivity.startActivity(getContext());
                        break;
                    case 5:
                        startActivity(new Intent(getActivityWithAttach(), FeedBackActivity.class));
                        break;
                    default:
                        break;
                }
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The user record is fetched again on every resume, so the header, menu and unread count
        // reflect changes made on other screens.
        getUserInfo();
    }
    // 获取用户信息数据
    private void getUserInfo() {
        HttpUtil.getInstance().loadData(HttpConstants.getUserInfo(UserConstant.getUserid(getActivity())), new TypeReference<UserInfoBean>() {
        }, new HttpResultImp<UserInfoBean>() {
            @Override
            public void result(UserInfoBean userInfoBean) {
                // userInfo must be set before the adapter is installed, because convert and
                // onItemClick read it.
                userInfo = userInfoBean;
                resetUserData(userInfoBean);
                showListItem(userInfoBean);
                // A fresh adapter replaces the old one on each response, so the menu can change
                // size when the trainer status changes.
                mGv_man.setAdapter(adapter);
            }
            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                // On failure only a toast is shown; userInfo, the header and the menu keep
                // whatever the last successful response set.
                showToast("未知错误");
            }
        });
    }
}
