/*
 * Shows the current user's vouchers in a list. initDatas asks HttpUtil for the voucher list of the
 * stored user id with the "own" argument, and only when the result arrives does it keep the list
 * and attach a new adapter, so the list stays empty until then. Each row's background image is
 * picked from the voucher's expiry and use flags.
 */
package com.quaronia.sports.activity.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.Imp.onRefresh;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ViewUtil;
import com.quaronia.sports.Views.AddMoreListView;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.base.VoucherListBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ManMoneyDiscountActivity extends LNHActivity {
    private AddMoreListView lv;
    private List<VoucherListBean> beans;
    private QuickAdapter<VoucherListBean> adapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_money_discount;
    }

    @Override
    protected void initViews() {
        initTitleWithBack("优惠券");
        lv = (AddMoreListView) findViewById(R.id.lv);
        lv.setDividerHeight(0);

        // The refresh header completes immediately and does not request the vouchers again.
        ptrFrameLayout = ViewUtil.refreshMaterialHeader(getActivity(), new onRefresh() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                ptrFrameLayout.refreshComplete();
            }
        });
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        HttpUtil.getInstance().loadData(HttpConstants.getVoucherList(UserConstant.getUserid(getContext()), "own"), new TypeReference<List<VoucherListBean>>() {
        }, new HttpResultImp<List<VoucherListBean>>() {
            @Override
            public void result(List<VoucherListBean> voucherListBeen) {
                // getAdapter reads beans when it builds the adapter, so this field has to be set
                // before that call.
                beans = voucherListBeen;
                adapter = getAdapter();
                lv.setAdapter(adapter);
            }
        });
    }

    public QuickAdapter<VoucherListBean> getAdapter() {
        return new QuickAdapter<VoucherListBean>(getContext(), beans, R.layout.man_money_discount_item) {
            @Override
            public void convert(ViewHolder viewHolder, VoucherListBean item, int position, int selector) {
                // Appending an empty string turns the money value into text for setText, e.g. 20
                // becomes "20".
                viewHolder.setText(R.id.tv_man_discount_num, item.getMoney() + "");
                viewHolder.setText(R.id.tv_man_discount_name, "订馆优惠券");
                viewHolder.setText(R.id.tv_man_discount_comment, "消费" + item.getName());
                viewHolder.setText(R.id.tv_man_discount_during_time, "使用时间:" + item.getLimitTime());
                // Both flags must be non-null, since equals is called on them. Not passed and not
                // used picks the new background, not passed but used picks the used one, and every
                // other combination, including any value other than "0" or "1", falls through to
                // the outdated one.
                if (item.getIsPassed().equals("0") && item.getIsUse().equals("0")) { //未过期 未使用
                    viewHolder.setImageResource(R.id.linear_man_money_discount_img, R.drawable.img_discount_bgcouponnew);
                } else if (item.getIsPassed().equals("0") && item.getIsUse().equals("1")) {  //未过期 已使用
                    viewHolder.setImageResource(R.id.linear_man_money_discount_img, R.drawable.img_discount_bgcouponused);
                } else {
                    viewHolder.setImageResource(R.id.linear_man_money_discount_img, R.drawable.img_discount_bgcouponoutdated);//已过期
                }
            }
        };
    }

}
