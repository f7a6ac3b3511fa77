/*
 * Feeds a wheel view from a fixed string array, building each row from one item layout and reusing
 * row views through a holder stored as the view tag. Empty rows use the same layout with blank
 * text. Observer registration is ignored, so the wheel is never told when the array changes.
 */
package com.quaronia.sports.Adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Views.widget.wheel.adapters.WheelViewAdapter;

/**
 * 轮子listview适配器
 */
public class MyWheelAdapter implements WheelViewAdapter {
    private String[] datas;
    private Context mContext;

    public MyWheelAdapter(Context mContext, String[] datas) {
        this.mContext = mContext;
        this.datas = datas;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public int getItemsCount() {
        return datas.length;
    }

    @Override
    public View getItem(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            viewHolder vh = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.window_wheel_item, null);
            vh.tv = (TextView) convertView.findViewById(R.id.text);
            
            // The holder rides on the view tag so that recycled views skip findViewById.
            convertView.setTag(vh);
        }
        viewHolder vh = (viewHolder) convertView.getTag();
        // String concatenation turns a null element into the text "null" instead of throwing.
        String s = "" + datas[i];
        vh.tv.setText(s);
        return convertView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            viewHolder vh = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.window_wheel_item, null);
            vh.tv = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(vh);
        }
        viewHolder vh = (viewHolder) convertView.getTag();
        // Sets a single space rather than empty text, and the row uses the same layout as real
        // items.
        vh.tv.setText(" ");
        return convertView;
    }

    class viewHolder {
        TextView tv;
    }
}
