/*
 * Full-screen confirmation popup with delete and cancel buttons, shown centred over a parent view
 * and animated from bottom to top. setClicker wraps the caller's delete action so that it runs
 * before the popup closes. Cancel goes through onClick to dismiss. The window is built only when
 * the parent has a context.
 */
package com.quaronia.sports.Views.widget;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.R;

public class WindowDelete implements OnClickListener {

    RelativeLayout rlayout_bg;
    TextView text_cancel;
    TextView text_delete;
    private PopupWindow popupWindow;
    private View view;
    private View parent;

    public WindowDelete(View parent) {
        this.parent = parent;
        // No context means no window or views, so setClicker and dismiss would dereference null;
        // show guards itself.
        if (parent == null || parent.getContext() == null)
            return;
        init();
    }

    /**
     * A null listener makes the delete button only close the popup.
     */
    public void setClicker(final OnClickListener pick) {

        text_delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pick != null) {
                    pick.onClick(v);
                }
                // The popup closes only after the delete action returns.
                dismiss();
            }
        });

    }

    public void cancel() {
        dismiss();
    }

    private void init() {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_delete, null);
        initView(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.window_b2t);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable is what lets outside taps and the back key close the popup on
        // older platform releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {

        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        text_delete = (TextView) view.findViewById(R.id.text_delete);
        rlayout_bg = (RelativeLayout) view.findViewById(R.id.rlayout_bg);

        // Cancel is the only button bound to this class; delete is bound in setClicker.
        view.findViewById(R.id.text_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        cancel();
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
