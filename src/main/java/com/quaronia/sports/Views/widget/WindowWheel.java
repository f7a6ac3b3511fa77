/*
 * Full-screen wheel picker popup that shows a list of strings and reports confirmation to a
 * caller's listener. init inflates the layout, feeds the strings to the WheelView through the
 * inner MyWheelAdapter and builds the window with a bottom-to-top animation. Sure calls the
 * listener and then dismisses, so the listener can read getSelected while the wheel still holds
 * its position. Cancel only dismisses. Nothing is built when the parent lacks a context.
 */
package com.quaronia.sports.Views.widget;

import android.database.DataSetObserver;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.Views.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;

public class WindowWheel implements OnClickListener {

    RelativeLayout rl_bg;
    TextView text_cancel;
    TextView text_sure;
    WheelView wheel;
    private PopupWindow popupWindow;
    private View view;
    private View parent;
    private ArrayList<String> strings;
    private OnClickListener clickListener;

    public WindowWheel(View parent, ArrayList<String> strings) {
        this.parent = parent;
        // The list is stored by reference and handed to the adapter, which reads its size each
        // time the wheel asks for the count.
        this.strings = strings;
        // Without a context the window and wheel stay null; show and the two setters return early,
        // while getSelected and dismiss would dereference null.
        if (parent == null || parent.getContext() == null)
            return;
        init();
    }

    private void init() {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_wheel, null);
        initView(view);

        wheel.setViewAdapter(new MyWheelAdapter(strings));
        wheel.setTopAndBottomShadow(new int[]{0xfafafa, 0xfafafa, 0xfafafa});

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.window_b2t);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {

        rl_bg = (RelativeLayout) view.findViewById(R.id.rl_bg);
        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        text_sure = (TextView) view.findViewById(R.id.text_sure);
        wheel = (WheelView) view.findViewById(R.id.wheel);

        view.findViewById(R.id.text_cancel).setOnClickListener(this);
        view.findViewById(R.id.text_sure).setOnClickListener(this);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        // Skipped when no window exists, so a dismiss listener set then is dropped.
        if (popupWindow == null || parent == null || parent.getContext() == null)
            return;
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void setOnSureClickListener(OnClickListener clickListener) {
        // A sure listener set before a window exists is dropped rather than stored.
        if (popupWindow == null || parent == null || parent.getContext() == null)
            return;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                onCancelClick();
                break;
            case R.id.text_sure:
                onSureClick();
                break;
        }
    }

    public void onCancelClick() {
        dismiss();
    }

    public void onSureClick() {
        if (clickListener != null) {
            // The sure button is looked up again and passed as the clicked view; it is the same
            // view text_sure holds.
            clickListener.onClick(view.findViewById(R.id.text_sure));
        }
        // Closing after the callback means any dismiss listener fires after the sure listener.
        dismiss();
    }

    public int getSelected() {
        // Index of the wheel's current item, which maps into the strings list given at
        // construction.
        return wheel.getCurrentItem();
    }

    public void show() {
        if (popupWindow == null || parent == null || parent.getContext() == null)
            return;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Adapter that turns each string into a newly inflated row view for the wheel.
     */
    class MyWheelAdapter implements WheelViewAdapter {

        private ArrayList<String> datas;

        public MyWheelAdapter(ArrayList<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getItemsCount() {
            return datas.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {

            // WindowWheel.this.parent is needed because the parameter named parent shadows the
            // outer field; convertView is not reused, so each call inflates a new row.
            View v = LayoutInflater.from(WindowWheel.this.parent.getContext()).inflate(R.layout.window_wheel_item, null);
            TextView text = (TextView) v.findViewById(R.id.text);
            text.setText(datas.get(index));
            return v;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {

            View v = LayoutInflater.from(WindowWheel.this.parent.getContext()).inflate(R.layout.window_wheel_item, null);
            TextView text = (TextView) v.findViewById(R.id.text);
            // Empty slots use the same row layout, holding a single space.
            text.setText(" ");
            return v;
        }

        /**
         * Observer registration does nothing, so changes to the list are not pushed to the wheel;
         * it sees them only when it next reads the count or an item.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }
    }

}
