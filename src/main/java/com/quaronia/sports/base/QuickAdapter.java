package com.quaronia.sports.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout. Rows come from ViewHolder, which recycles them; subclasses
 * fill a row in convert, whose last argument is the row layout id.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> data;
    private int itemLayoutResId;

    public QuickAdapter(Context context, List<T> data, int itemLayoutResId) {
        this.context = context;
        this.data = data;
        this.itemLayoutResId = itemLayoutResId;
    }

    /**
     * Replaces the rows and redraws the list.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.getViewHolder(context, itemLayoutResId, position, convertView, parent);
        convert(viewHolder, getItem(position), position, itemLayoutResId);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolder viewHolder, T item, int position, int selector);
}
