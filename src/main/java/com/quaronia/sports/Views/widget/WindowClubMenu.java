/*
 * Full-screen menu popup with edit and manager entries over a background layout, shown centred on
 * a parent view. Tapping the background closes it through onClick and bgclick. The two entries
 * call whatever listener the caller sets. The window exists only when the parent had a context at
 * construction.
 */
package com.quaronia.sports.Views.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaronia.sports.R;

public class WindowClubMenu implements OnClickListener {

    LinearLayout llayout_bg;
    TextView text_edit;
    TextView text_manager;
    private PopupWindow popupWindow;
    private View view;
    private View parent;

    public WindowClubMenu(View parent) {
        this.parent = parent;
        // With no context, init is skipped and the setters and dismiss meet null fields; show
        // checks for this and returns.
        if (parent == null || parent.getContext() == null)
            return;
        init();
    }

    private void init() {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_clubmenu, null);
        initView(view);
        // Match-parent size lets the background layout fill the window, so it can catch taps
        // beside the menu entries.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {

        text_edit = (TextView) view.findViewById(R.id.text_edit);
        text_manager = (TextView) view.findViewById(R.id.text_manager);
        llayout_bg = (LinearLayout) view.findViewById(R.id.llayout_bg);

        view.findViewById(R.id.llayout_bg).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the background id is handled here; the entries use the caller's listeners instead
        // of this one.
        switch (v.getId()) {
            case R.id.llayout_bg:
                bgclick();
                break;
        }
    }

    public void bgclick() {
        dismiss();
    }

    /**
     * The caller's listener is the entry's only handler and does not close the popup, so the
     * caller must call dismiss.
     */
    public void setEditListener(View.OnClickListener clickListener) {
        text_edit.setOnClickListener(clickListener);
    }

    public void setManagerListener(View.OnClickListener clickListener) {
        text_manager.setOnClickListener(clickListener);
    }

    public void show() {
        if (popupWindow == null || parent == null || parent.getContext() == null)
            return;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
