/*
 * Binds the wallet top-up amounts for RechargeActivity's money grid, showing each amount and price
 * as given. It uses the same item layout and selected or unselected styling as the card grid. The
 * check flag it reads is set by RechargeActivity's click listener.
 */
package com.quaronia.sports.tan.modules.my.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.MoneyData;

import java.util.List;

/**
 * 功能：充值列表Adapter
 */
public class RechargeAdapter extends BaseQuickAdapter<MoneyData, BaseViewHolder> {
    public RechargeAdapter(@Nullable List<MoneyData> data) {
        super(R.layout.my_wallte_recharge_recycle_item, data);
    }

    /**
     * Strings are set unformatted, unlike the card adapter, which adds units and a bonus prefix.
     */
    @Override
    protected void convert(BaseViewHolder helper, MoneyData item) {
        //设置金额
        helper.setText(R.id.tv_originalPrice, item.getMoney())
                .setText(R.id.tv_discountPrice, item.getPrice());
        //设置背景
        if (item.isCheck()) {
            // Both branches reset the background and both text colours, so a recycled row never
            // keeps the look of a previous selection.
            helper.setBackgroundRes(R.id.lay_root, R.drawable.my_wallte_recharge_check_bg)
                    .setTextColor(R.id.tv_originalPrice, ContextCompat.getColor(mContext, R.color.white))
                    .setTextColor(R.id.tv_discountPrice, ContextCompat.getColor(mContext, R.color.white));
        } else {
            helper.setBackgroundRes(R.id.lay_root, R.drawable.my_wallte_recharge_uncheck_bg)
                    .setTextColor(R.id.tv_originalPrice, ContextCompat.getColor(mContext, R.color.black))
                    .setTextColor(R.id.tv_discountPrice, ContextCompat.getColor(mContext, R.color.colorAccent));
        }
    }
}
