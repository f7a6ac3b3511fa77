/*
 * Binds saved venues to list rows: picture, price, name, comment count, order count and a location
 * text built from latitude and longitude. In edit mode each row shows a checkbox that mirrors the
 * item's check flag, and otherwise the checkbox is hidden.
 */
package com.quaronia.sports.tan.modules.my.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.tan.common.data.CollectionVenueData;
import com.quaronia.sports.tan.common.utils.GlideUtils;

import java.util.List;

/**
 * 功能：场地或场馆列表，RecycleAdapter
 */
public class CollectionVenueAdapter extends BaseQuickAdapter<CollectionVenueData, BaseViewHolder> {
    /**
     * Edit mode controls whether the checkbox column appears at all.
     */
    private boolean isEdit;

    public CollectionVenueAdapter(@Nullable List<CollectionVenueData> data, boolean isEdit) {
        super(R.layout.my_collection_venue_recycle_item, data);
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionVenueData item) {
        //设置图片
        ImageView imgBg = helper.getView(R.id.img_bg);
        GlideUtils.loadImage(mContext, item.getPic(), imgBg);

        // A price of 50 shows "¥50", and a comment count of 3 shows "3条评论".
        helper.setText(R.id.tv_price, String.format("¥%s", item.getPrice()))
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_comment_num, String.format("%s条评论", item.getCommentNum()))
                .setText(R.id.tv_pay_num, String.format("·已有%s人消费", item.getOrderNum()))
                .setText(R.id.tv_distance, StringUtil.getLocationWithLatLng(item.getLat() + "", item.getLng() + ""));

        // Both branches set the checkbox state because rows are recycled.
        if (isEdit) {
            helper.setVisible(R.id.img_check, true);
            if (item.isCheck()) {
                helper.setImageResource(R.id.img_check, R.mipmap.base_checkbox_select_icon);
            } else {
                helper.setImageResource(R.id.img_check, R.mipmap.base_checkbox_noselect_icon);
            }
        } else {
            helper.setVisible(R.id.img_check, false);
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only stores the flag; the caller must refresh the adapter for rows to change.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
