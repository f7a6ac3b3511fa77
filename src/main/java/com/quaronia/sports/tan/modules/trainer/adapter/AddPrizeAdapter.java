/*
 * Binds each UploadImgData to a rounded image cell. The cell at adapter position 0 always shows a
 * fixed drawable and ignores that item's path, so uploaded pictures only appear from position 1
 * onward. For example, with three items, only the second and third paths are loaded.
 */
package com.quaronia.sports.tan.modules.trainer.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.UploadImgData;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class AddPrizeAdapter extends BaseQuickAdapter<UploadImgData, BaseViewHolder> {

    public AddPrizeAdapter(@Nullable List<UploadImgData> data) {
        super(R.layout.trainer_auth_add_prize_recycle_item, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, UploadImgData item) {
        QMUIRadiusImageView image = helper.getView(R.id.img);
        if (helper.getAdapterPosition() == 0) {
            GlideUtils.loadImage(mContext, R.drawable.img_man_coach_apply_add, image);
        } else {
            // The path is passed to GlideUtils exactly as it is stored on the item, with no check
            // for null or empty values.
            GlideUtils.loadImage(mContext, item.getPath(), image);
        }
    }


}
