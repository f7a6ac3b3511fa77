/*
 * Binds each VenueBean to one venue card: the picture through GlideUtils, then name, price, order
 * count, star rating, comment count and a distance text. Fixed Chinese templates wrap the numbers,
 * and StringUtil works out the distance from the venue's latitude and longitude, passed as
 * strings.
 */
package com.quaronia.sports.tan.modules.venue.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.tan.common.utils.GlideUtils;

import java.util.List;

public class VenueListAdapter extends BaseQuickAdapter <VenueBean, BaseViewHolder> {


    public VenueListAdapter(@Nullable List<VenueBean> data) {
        super(R.layout.main_area_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, VenueBean item) {

        ImageView imageView = ((ImageView) helper.getView(R.id.iv_main_area_item_img));

        GlideUtils.loadImage(mContext, item.getPic(), imageView);

        helper.setText(R.id.tv_main_area_item_name, item.getName());
        // The price is shown as given after a ¥ sign, so a price of 80 reads ¥80.
        helper.setText(R.id.tv_main_area_item_price, String.format("¥%s", item.getPrice()));
        helper.setText(R.id.tv_main_area_item_num, String.format("·已有%s人消费", Integer.valueOf(item.getOrderNum())));
        // The rating bar receives the star value as an Integer, so it only shows whole stars.
        helper.setRating(R.id.ratingbar_main_area_item,

                Integer.valueOf(item.getStar()));
        helper.setText(R.id.tv_main_area_item_commentnum, String.format("%s条评论", Integer.valueOf(item.getCommentNum())));
        helper.setText(R.id.tv_main_area_item_apart,
                StringUtil.getLocationWithLatLng(item.getLat() + "", item.getLng() + ""));
    }
}
