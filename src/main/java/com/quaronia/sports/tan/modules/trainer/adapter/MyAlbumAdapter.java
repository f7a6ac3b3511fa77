/*
 * Binds AlbumListBean items to rounded image cells. An isShow flag, true by default, decides how
 * position 0 is drawn. While the flag is true, position 0 shows a fixed drawable in place of its
 * own URL. While it is false, every cell, including the first, loads its item's URL.
 */
package com.quaronia.sports.tan.modules.trainer.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.AlbumListBean;
import com.quaronia.sports.tan.common.utils.GlideUtils;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

public class MyAlbumAdapter extends BaseQuickAdapter<AlbumListBean, BaseViewHolder> {


    public MyAlbumAdapter(@Nullable List<AlbumListBean> data) {
        super(R.layout.my_info_album, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, AlbumListBean item) {
        QMUIRadiusImageView image = helper.getView(R.id.img);
        // Only the flag and the adapter position choose the image. The item's own data never
        // decides whether the fixed drawable appears.
        if (isShow) {
            if (helper.getAdapterPosition() == 0) {
                GlideUtils.loadImage(mContext, R.drawable.img_man_coach_apply_add, image);
            } else {
                GlideUtils.loadImage(mContext, item.getUrl(), image);
            }
        } else {
            GlideUtils.loadImage(mContext, item.getUrl(), image);
        }
    }

    /**
     * This default keeps the fixed drawable at position 0 until setShow(false) is called.
     */
    private boolean isShow = true;

    public boolean isShow() {
        return isShow;
    }

    /**
     * The flag alone does not redraw anything. notifyDataSetChanged rebinds the visible cells so
     * position 0 switches images right away.
     */
    public void setShow(boolean show) {
        isShow = show;
        notifyDataSetChanged();
    }
}
