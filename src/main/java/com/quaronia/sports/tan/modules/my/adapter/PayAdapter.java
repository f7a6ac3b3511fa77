/*
 * Binds payment methods with an icon, label and checkbox, plus a per-method side text. The account
 * balance, member card balance and morning eligibility are held in the adapter, not in the items.
 * Each setter stores its value and rebinds the whole list, so the side text always reflects the
 * latest setting.
 */
package com.quaronia.sports.tan.modules.my.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.content.res.ColorStateList;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.PayData;

import java.util.List;

/**
 * 功能：支付方式Adapter
 */
public class PayAdapter extends BaseQuickAdapter<PayData,BaseViewHolder> {
    /**
     * Both balances start empty, so their rows show nothing until a setter is called.
     */
    private String memberBalance="";
    private String accountBalance="";
    private boolean isUseMorning=false;
    public PayAdapter(@Nullable List<PayData> data) {
        super(R.layout.my_pay_way_recycle_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PayData item) {
        helper.setImageResource(R.id.img_wap,item.getDrawable());
        helper.setText(R.id.tv_wap,item.getPayway());
        helper.setImageResource(R.id.img_isSelect,item.isCheck()?R.mipmap.base_checkbox_select_icon:R.mipmap.base_checkbox_noselect_icon);

        // Rows are matched by their display label, so renaming a pay way in PayData breaks this.
        // Other labels clear tv_balance.
        TextView tvBalance = helper.getView(R.id.tv_balance);
        // The view's original text colours are cached once on the view itself, keyed by
        // tv_balance's id.
        if (tvBalance.getTag(R.id.tv_balance) == null) {
            tvBalance.setTag(R.id.tv_balance, tvBalance.getTextColors());
        }
        switch (item.getPayway()){
            case "账户余额":
                helper.setText(R.id.tv_balance,accountBalance);
                // Restores the cached colours, because a recycled view may still have the colour
                // that the morning row set.
                tvBalance.setTextColor((ColorStateList) tvBalance.getTag(R.id.tv_balance));
                break;
            case "会员卡支付":
                helper.setText(R.id.tv_balance,memberBalance);
                tvBalance.setTextColor((ColorStateList) tvBalance.getTag(R.id.tv_balance));
                break;
            case "晨练特权":
                // True shows "满足晨练条件" in black; false shows "不满足使用条件" in the accent colour.
                helper.setText(R.id.tv_balance,isUseMorning?"满足晨练条件":"不满足使用条件")
                    .setTextColor(R.id.tv_balance,ContextCompat.getColor(mContext,isUseMorning?R.color.black:R.color.colorAccent));
                break;
            default:
                helper.setText(R.id.tv_balance,"");
                break;
        }
    }

    public String getMemberBalance() {
        return memberBalance;
    }

    /**
     * notifyDataSetChanged rebinds every row, not just the member card row.
     */
    public void setMemberBalance(String memberBalance) {
        this.memberBalance = memberBalance;
        notifyDataSetChanged();
    }

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
        notifyDataSetChanged();
    }

    public boolean isUseMorning() {
        return isUseMorning;
    }

    /**
     * Rebinds every row so the morning text and colour update at once.
     */
    public void setUseMorning(boolean useMorning) {
        this.isUseMorning = useMorning;
        notifyDataSetChanged();
    }
}
