/*
 * Binds each guide page: the Integer item is passed to GlideUtils.loadFitImage, which loads it
 * into the img_simple view of the login_guide_recycle_item row.
 */
package com.quaronia.sports.tan.modules.login.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.utils.GlideUtils;

import java.util.List;

public class GuideAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public GuideAdapter(@Nullable List<Integer> data) {
        super(R.layout.login_guide_recycle_item, data);
    }

    /**
     * mContext is inherited from BaseQuickAdapter, not declared in this class.
     */
    @Override protected void convert(BaseViewHolder helper, Integer item) {
        ImageView img_seeSimple = helper.getView(R.id.img_simple);
        GlideUtils.loadFitImage(mContext, item, img_seeSimple);
    }
}
