/*
 * Backs a list widget from a list supplied by the caller. refreshData replaces that list and
 * notifies observers, and the count, item and id lookups read it directly. getView then builds or
 * reuses a padded text row for each position.
 */
package com.quaronia.sports.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drop-down list, one text line each (the item's toString()); the selected row is
 * reported through IOnItemSelectListener by the list that shows them.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    public interface IOnItemSelectListener {
        void onItemClick(int pos, boolean flag);
    }

    private Context context;
    /**
     * Starts empty, so the count is zero before the first refreshData call.
     */
    private List<T> objects = new ArrayList<>();

    public AbstractSpinerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits to it show after the next redraw;
     * it must not be null, since getCount calls size() on it.
     */
    public void refreshData(List<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever refreshData swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; anything else is ignored and a new
        // one is made.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 10 dp in pixels, truncated by the cast: density 1.5 gives 15, density 1.75 gives 17.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(String.valueOf(getItem(position)));
        return textView;
    }
}
