/*
 * Binds member cards to list rows: a fixed card image, venue name, holder, balance and privilege,
 * plus a morning exercise line shown only for cards that have that right.
 */
package com.quaronia.sports.tan.modules.my.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.MemberCardData;
import com.quaronia.sports.tan.common.utils.GlideUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：会员卡适配器
 */
@SuppressLint("SimpleDateFormat")
public class MemberCardAdapter extends BaseQuickAdapter<MemberCardData, BaseViewHolder> {
    public MemberCardAdapter(@Nullable List<MemberCardData> data) {
        super(R.layout.my_member_card_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberCardData item) {
        ImageView imgCard = helper.getView(R.id.img_card);
        // Every card uses the same bundled image resource, whatever the item.
        GlideUtils.loadImage(mContext, R.mipmap.img_vip_org_card, imgCard);
        helper.setText(R.id.tv_venue_name, item.getName())
                .setText(R.id.tv_user_name, String.format("持卡人:%s", item.getNickName()))
                .setText(R.id.tv_balance, String.format("余额:%s元", item.getMoney()))
                .setText(R.id.tv_privilege, String.format("特权:%s", item.getPrivilege()));
//        1表示能享受晨练
        if (item.getIsMorningexercises().equals("1")) {
            // Only the exact string "1" enables the line. The expiry is parsed with TimeUtils'
            // default pattern and reformatted to year-month-day only, so the time part is dropped.
            Date date = TimeUtils.string2Date(item.getExpiredTime());
            String endtime = TimeUtils.date2String(date, new SimpleDateFormat("yyyy-MM-dd"));
            helper.setText(R.id.tv_card_morningExercises, String.format("晨练:截止至%s", endtime));
        } else {
            // Cleared explicitly so a recycled row does not show another card's expiry line.
            helper.setText(R.id.tv_card_morningExercises, "");
        }

    }
}
