/*
 * Binds each BookVenueTitleData to one title tab: the title text is orange with its underline
 * visible when the item is checked, and uses the text3 color with the line hidden otherwise.
 */
package com.quaronia.sports.tan.modules.venue.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.common.data.BookVenueTitleData;

import java.util.List;

public class BookVenueTitleAdapter extends BaseQuickAdapter <BookVenueTitleData, BaseViewHolder> {

    public BookVenueTitleAdapter(@Nullable List<BookVenueTitleData> data) {
        super(R.layout.venue_book_title_recycle_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BookVenueTitleData data) {

        // When hidden, the underline is made invisible rather than gone, so it keeps its space and
        // checked and unchecked tabs stay the same height.
        helper.setText(R.id.tv_title, data.getTitle())
                .setTextColor(R.id.tv_title, data.isCheck() ? ContextCompat.getColor(mContext, R.color.orange)
                        : ContextCompat.getColor(mContext, R.color.text3))
                .setVisible(R.id.view_line, data.isCheck());



    }
}
