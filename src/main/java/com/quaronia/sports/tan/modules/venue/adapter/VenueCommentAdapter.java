/*
 * Binds each CommonData to a compact comment row: the avatar is loaded through GlideUtils into the
 * circular image, followed by nick name, add time, content and star rating. Unlike the comment
 * list row, it shows no position label and registers no avatar click.
 */
package com.quaronia.sports.tan.modules.venue.adapter;

import android.support.annotation.Nullable;

import com.allen.library.CircleImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.CommonData;
import com.quaronia.sports.tan.common.utils.GlideUtils;

import java.util.List;

public class VenueCommentAdapter extends BaseQuickAdapter <CommonData, BaseViewHolder> {

    public VenueCommentAdapter(@Nullable List<CommonData> data) {
        super(R.layout.venue_comment_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonData item) {

        CircleImageView imgHead = helper.getView(R.id.img_head);

        GlideUtils.loadImage(mContext, item.getAvatar(), imgHead);

        helper.setText(R.id.tv_name, item.getNickName())
                .setText(R.id.tv_date, item.getAddTime())
                .setText(R.id.tv_content, item.getContent())
                .setRating(R.id.rat_bar, item.getStar());



    }
}
