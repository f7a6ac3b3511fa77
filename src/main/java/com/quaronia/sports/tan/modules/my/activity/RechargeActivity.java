/*
 * Shows the recharge screen: the wallet balance, a grid of top-up amounts paid through WeChat,
 * and, when the queried state is not "0", a venue picker with a grid of card amounts that can be
 * bought. initView binds both grids and asks the presenter for the balance and the state. The
 * presenter answers through the RechargeContract.View callbacks, which refill the adapters and
 * update the selection fields money, vid, moneyCard and value. The recharge buttons read those
 * fields, so a selection must exist before any request is sent. A WeChat pay result comes back
 * later as event code 1, and a success reloads the balance.
 */
package com.quaronia.sports.tan.modules.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaronia.sports.Beans.RechargeData;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.ActivityRechargeData;
import com.quaronia.sports.tan.common.data.MoneyData;
import com.quaronia.sports.tan.common.data.RechargeVenueData;
import com.quaronia.sports.tan.common.data.WeChatData;
import com.quaronia.sports.tan.modules.my.adapter.ActivityRechargeAdapter;
import com.quaronia.sports.tan.modules.my.adapter.RechargeAdapter;
import com.quaronia.sports.tan.modules.my.contract.RechargeContract;
import com.quaronia.sports.tan.modules.my.presenter.RechargePresenter;
import com.quaronia.sports.tan.mvp.MVPBaseTitleActivity;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 充值Activity
 */
public class RechargeActivity extends MVPBaseTitleActivity<RechargeContract.View, RechargePresenter> implements RechargeContract.View {
    /**
     * Grid of the selected venue's card amounts; getState hides it when the state is "0".
     */
    @BindView(R.id.card_recycle)
    RecyclerView cardRecycle;

    /**
     * Its click listener sets vid, moneyCard and value together.
     */
    private ActivityRechargeAdapter activityRechargeAdapter;

    /**
     * Value of the selected top-up amount, written by the money grid's click listener; tv_recharge
     * refuses while it is null or empty.
     */
    String money;
    @BindView(R.id.money_recycle)
    RecyclerView moneyRecycle;
    @BindView(R.id.tv_balance)
    SuperTextView tvBalance;
    @BindView(R.id.tv_venue)
    SuperTextView tvVenue;
    @BindView(R.id.tv_card)
    SuperTextView tvCard;
    private RechargeAdapter rechargeAdapter;
    /**
     * Recharge permission state from queryState. It starts as "0", so until getState answers, the
     * venue picker refuses with a no-permission toast.
     */
    String mState = "0";
    /**
     * vid, moneyCard and value describe one selected card amount; a card click sets all three and
     * getVenueMoney clears all three.
     */
    private String vid;
    private String moneyCard;
    private String value;

    /**
     * 启动Activity
     *
     * @param context
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int bindLayout() {
        return R.layout.my_recharge_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComing(BaseEvent event) {
        // Events with any code other than 1 are ignored.
        switch (event.getEventCode()) {
            //微信支付结果
            case 1:
                // The cast unboxes the event data, so a code-1 event must carry an Integer; only
                // 0, -1 and -2 show a toast, and other values do nothing.
                int code = (int) event.getData();
                if (code == 0) {
                    showToast("支付成功");
                    //更新余额
                    mPresenter.getBalance(UserConstant.getUserid(getContext()));
                } else if (code == -1) {
                    showToast("支付失败");
                } else if (code == -2) {
                    showToast("取消支付");
                }
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qmuiTopBar.setTitle("充值");
        // Both adapters start empty and are filled later by getBalance and getVenueMoney.
        rechargeAdapter = new RechargeAdapter(null);
        moneyRecycle.setLayoutManager(new GridLayoutManager(getContext(), 3));
        moneyRecycle.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection: every item is unchecked, the tapped one is checked and
                // the grid rebinds. The loop variable shadows the money field only inside the
                // loop, so the assignment after it writes the field. For example, tapping position
                // 2 of three items leaves only item 2 checked and copies its getValue() into
                // money.
                List<MoneyData> list = adapter.getData();
                for (MoneyData money : list) {
                    money.setCheck(false);
                }
                list.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                money = list.get(position).getValue();
            }
        });

        activityRechargeAdapter = new ActivityRechargeAdapter(null);
        cardRecycle.setLayoutManager(new GridLayoutManager(getContext(), 3));
        cardRecycle.setAdapter(activityRechargeAdapter);
        activityRechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ActivityRechargeData> list = adapter.getData();
                for (ActivityRechargeData money : list) {
                    money.setCheck(false);
                }
                list.get(position).setCheck(true);
                adapter.notifyDataSetChanged();
                // Converts the card's fields to strings for the wxCard request sent by the tv_card
                // click.
                vid = list.get(position).getVID() + "";
                moneyCard = list.get(position).getMoney() + "";
                value = list.get(position).getValue() + "";
            }
        });
        // Both requests go out when the screen opens; getBalance fills the amount grid and
        // getState decides whether the venue and card section is shown.
        mPresenter.getBalance(UserConstant.getUserid(getContext()));

        mPresenter.queryState(UserConstant.getUserid(getContext()));
    }

    @Override
    public void fail(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void getBalance(RechargeData rechargeData) {
        tvBalance.setRightString(rechargeData.getMoney());
        // Checks are cleared before the list is handed over, so each reload starts with nothing
        // selected.
        for (int i = 0; i < rechargeData.getList().size(); i++) {
            rechargeData.getList().get(i).setCheck(false);
        }
        rechargeAdapter.setNewData(rechargeData.getList());
        //默认选中第一个
        if (rechargeData.getList().size() > 0) {
            // setOnItemClick runs the registered click listener for position 0, which checks it
            // and fills money without a tap. With an empty list, money keeps its earlier value.
            rechargeAdapter.setOnItemClick(moneyRecycle, 0);
        }

    }

    @Override
    public void getWeChatRecharge(WeChatData weChatData) {
        //微信支付
        boolean isPaySupported;
        // A new IWXAPI is created and registered on each call before any request is sent.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        //判断手机微信是否支持微信支付
        if (wxApi.getWXAppSupportAPI() >= 570425345) {
            isPaySupported = true;
        } else {
            isPaySupported = false;
        }
        // Below the required support level only an upgrade toast is shown and no payment starts.
        if (!isPaySupported) {
            showToast("请升级微信版本!");
        } else {
            // Every PayReq field is copied unchanged from the server's WeChatData. The pay outcome
            // does not return here; onEventComing handles it.
            PayReq request = new PayReq();
            request.appId = weChatData.getAppid();
            request.partnerId = weChatData.getPartnerid();
            request.prepayId = weChatData.getPrepayid();
            request.packageValue = weChatData.getPackageX();
            request.nonceStr = weChatData.getNoncestr();
            request.timeStamp = weChatData.getTimestamp();
            request.sign = weChatData.getSign();
            wxApi.sendReq(request);
        }
    }

    @Override
    public void getState(String result) {
        // Only the exact string "0" hides the venue row, card button and card grid; any other
        // value shows them. The value is kept for the tv_venue click check.
        mState = result;
        if (mState.equals("0")) {
            tvVenue.setVisibility(View.GONE);
            tvCard.setVisibility(View.GONE);
            cardRecycle.setVisibility(View.GONE);
        } else {
            tvVenue.setVisibility(View.VISIBLE);
            tvCard.setVisibility(View.VISIBLE);
            cardRecycle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getVenueList(final List<RechargeVenueData> list) {
        QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(getContext());
        builder.setTitle("选择场馆");
        for (int i = 0; i < list.size(); i++) {
            // Each row shows a venue name and carries that venue's ID as its string tag.
            builder.addItem(list.get(i).getNAME(), list.get(i).getID() + "");
        }
        builder.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
            @Override
            public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
                // The sheet closes, the chosen name appears on tv_venue, and the tag requests that
                // venue's card amounts, which arrive in getVenueMoney.
                dialog.dismiss();
                tvVenue.setRightString(list.get(position).getNAME());
                mPresenter.getVenueMoney(tag);
            }
        });
        builder.build().show();
    }

    @Override
    public void getVenueMoney(List<ActivityRechargeData> result) {
        for (int i = 0; i < result.size(); i++) {
            result.get(i).setCheck(false);
        }
        // Clears the previous card selection before the new list is shown, so a former venue's
        // amount can't be submitted; with an empty list, tv_card then refuses with a toast.
        vid = moneyCard = value = null;
        activityRechargeAdapter.setNewData(result);
        if (result.size() > 0) {
            // Running the click listener for item 0 selects it and fills vid, moneyCard and value.
            activityRechargeAdapter.setOnItemClick(cardRecycle, 0);
        }
    }

    @OnClick({R.id.tv_recharge, R.id.tv_venue, R.id.tv_card})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //立即充值
            case R.id.tv_recharge:
                // StringUtils.isEmpty treats both null and "" as empty, so no request goes out
                // until an amount is selected.
                if (StringUtils.isEmpty(money)) {
                    showToast("请先选择充值金额");
                    return;
                }
                //微信充值
                mPresenter.payWeChatRecharge(UserConstant.getUserid(getContext()), money);
                break;
            //选择场馆
            case R.id.tv_venue:
                // Venue selection is refused while the queried state is "0".
                if (mState.equals("0")) {
                    showToast("您还不具有充值权限");
                } else {
                    mPresenter.getVenueList();
                }
                break;
            case R.id.tv_card:
                // vid and moneyCard must both be set; value is passed as it stands.
                if (StringUtils.isEmpty(vid) || StringUtils.isEmpty(moneyCard)) {
                    showToast("请选择充值金额");
                    return;
                }
                mPresenter.wxCard(vid, UserConstant.getUserid(getContext()), moneyCard, value);
                break;
        }
    }
}
