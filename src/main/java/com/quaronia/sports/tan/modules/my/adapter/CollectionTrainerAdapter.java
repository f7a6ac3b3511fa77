/*
 * Binds saved trainers to list rows: photo, name, job title, teaching type, years of experience
 * and star rating. In edit mode each row also shows a checkbox that reflects the item's check
 * flag.
 */
package com.quaronia.sports.tan.modules.my.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.CollectionTrainerData;
import com.quaronia.sports.tan.common.utils.GlideUtils;

import java.util.List;

/**
 * 功能：教练列表，RecycleAdapter
 */
public class CollectionTrainerAdapter extends BaseQuickAdapter<CollectionTrainerData, BaseViewHolder> {
    /**
     * Edit mode controls whether the checkbox column appears at all.
     */
    private boolean isEdit;

    public CollectionTrainerAdapter(@Nullable List<CollectionTrainerData> data, boolean isEdit) {
        super(R.layout.my_collection_trainer_recycle_item, data);
        this.isEdit = isEdit;
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionTrainerData item) {
        ImageView imgBg = helper.getView(R.id.img_head);
        GlideUtils.loadImage(mContext, item.getImage(), imgBg);
        // Fields are wrapped in fixed text; a period of 5 shows "教学经验: 5年" and a job title is
        // wrapped in parentheses.
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_title, "(" + item.getJobTitle() + ")")
                .setText(R.id.tv_type, "教球类型: " + item.getTrainerType())
                .setText(R.id.tv_time, "教学经验: " + item.getPeriod() + "年")
                .setRating(R.id.ratingbar_trainer, (float) item.getStar());
        // The checkbox is explicitly hidden outside edit mode so that recycled rows never keep a
        // visible checkbox.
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
     * Only stores the flag; the caller must refresh the adapter before rows change.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }
}
