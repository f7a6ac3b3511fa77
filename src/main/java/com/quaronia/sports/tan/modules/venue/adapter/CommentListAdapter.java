/*
 * Binds each CommonData to one comment row: the avatar is loaded through GlideUtils into a
 * circular image, followed by nick name, stars, add time, a position label and content. Taps on
 * the avatar go to the adapter's item-child click listener.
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

public class CommentListAdapter extends BaseQuickAdapter <CommonData, BaseViewHolder> {

    public CommentListAdapter(@Nullable List<CommonData> data) {
        super(R.layout.venue_comment_recycle_list_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonData item) {

        CircleImageView imgHead = helper.getView(R.id.img_head);

        GlideUtils.loadImage(mContext, item.getAvatar(), imgHead);

        // The label is the holder's adapter position with a 楼 suffix. It counts from 0 and
        // includes any header views, so with no header the first comment shows 0楼.
        helper.setText(R.id.tv_name, item.getNickName())
                .setRating(R.id.rat_bar, item.getStar())
                .setText(R.id.tv_date, item.getAddTime())
                .setText(R.id.tv_position, String.format("%s楼", helper.getAdapterPosition() + ""))
                .setText(R.id.tv_content, item.getContent())
                .addOnClickListener(R.id.img_head);


    }
}
