/*
 * Full-screen popup offering two photo actions and a cancel button, shown centred over a parent
 * view with a bottom-to-top animation. The constructor builds the window only when the parent has
 * a context. setClicker then wraps the caller's take and pick listeners so that each one runs and
 * the popup closes. Cancel goes through onClick to dismiss.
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

public class WindowChoosePhoto implements OnClickListener {

    RelativeLayout rlayout_bg;
    TextView text_cancel;
    TextView text_take;
    TextView text_pick;
    private PopupWindow popupWindow;
    private View view;
    private View parent;

    public WindowChoosePhoto(View parent) {
        this.parent = parent;

        // Without a context nothing is inflated, so popupWindow and the text views stay null; show
        // returns early, but setClicker and dismiss need init to have run.
        if (parent == null || parent.getContext() == null)
            return;

        init();
    }

    /**
     * Either listener may be null; the matching button then only closes the popup.
     */
    public void setClicker(final OnClickListener take, final OnClickListener pick) {

        text_pick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pick != null) {
                    pick.onClick(v);
                }
                // Dismissal comes after the caller's listener, so the listener runs while the
                // popup is still open.
                dismiss();
            }
        });

        text_take.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (take != null) {
                    take.onClick(v);
                }
                dismiss();
            }
        });
    }

    public void cancel() {
        dismiss();
    }

    private void init() {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_choosephoto, null);
        initView(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.window_b2t);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // PopupWindow needs a non-null background to close on outside taps and the back key on
        // older platform releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {

        text_cancel = (TextView) view.findViewById(R.id.text_cancel);
        text_take = (TextView) view.findViewById(R.id.text_take);
        text_pick = (TextView) view.findViewById(R.id.text_pick);
        rlayout_bg = (RelativeLayout) view.findViewById(R.id.rlayout_bg);

        // Only cancel is bound here; the two action buttons get their listeners in setClicker.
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
