/*
 * Binds venue card top-up amounts for RechargeActivity's card grid, showing the amount paid and
 * the bonus, with a look that depends on each item's check flag.
 */
package com.quaronia.sports.tan.modules.my.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.ActivityRechargeData;

import java.util.List;

public class ActivityRechargeAdapter extends BaseQuickAdapter<ActivityRechargeData, BaseViewHolder> {

    public ActivityRechargeAdapter(@Nullable List<ActivityRechargeData> data) {
        super(R.layout.my_wallte_recharge_recycle_item, data);
    }

    /**
     * Text is formatted from the raw values: money 100 and value 20 show "100元" and "赠送20元". Both
     * branches set the background and both text colours because rows are recycled; if one branch
     * skipped a setting, a reused row would keep the selected look.
     */
    @Override
    protected void convert(BaseViewHolder helper, ActivityRechargeData item) {
        //设置金额
        helper.setText(R.id.tv_originalPrice, String.format("%s元",item.getMoney()))
                .setText(R.id.tv_discountPrice,String.format("赠送%s元",item.getValue()));

        //设置背景
        if (item.isCheck()){
            helper.setBackgroundRes(R.id.lay_root, R.drawable.my_wallte_recharge_check_bg)
                    .setTextColor(R.id.tv_originalPrice, ContextCompat.getColor(mContext,R.color.white))
                    .setTextColor(R.id.tv_discountPrice,ContextCompat.getColor(mContext,R.color.white));
        }else {
            helper.setBackgroundRes(R.id.lay_root, R.drawable.my_wallte_recharge_uncheck_bg)
                    .setTextColor(R.id.tv_originalPrice,ContextCompat.getColor(mContext,R.color.black))
                    .setTextColor(R.id.tv_discountPrice,ContextCompat.getColor(mContext,R.color.colorAccent));
        }
    }
}
