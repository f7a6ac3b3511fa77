/*
 * Full-screen message dialog with a title, body text and left and right buttons, shown centred
 * over a parent view. show opens the window with the hover layout hidden, then after 500 ms fades
 * it in over 500 ms. Each button goes through onClick to left or right, which call the caller's
 * listener with that button and then dismiss. setText fills the four labels. The listeners may be
 * set before or after show, because they are read at click time.
 */
package com.quaronia.sports.Views.widget;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quaronia.sports.R;

public class WindowMessage implements OnClickListener {

    RelativeLayout rlayout_hover;
    TextView text_type;
    TextView text_msg;
    TextView text_left;
    TextView text_right;
    private PopupWindow popupWindow;
    private OnClickListener clickListener;
    private OnClickListener clickListener2;
    private View view;
    private View parent;

    public WindowMessage(View parent) {
        this.parent = parent;
        // Without a context init is skipped; setText and show check for this, but dismiss and
        // setOnDismissListener do not.
        if (parent == null || parent.getContext() == null)
            return;
        init();
    }

    public void setText(String descrption, String title, String left, String right) {

        // Returns silently when the window was never built, so text passed in then is lost.
        if (popupWindow == null || parent == null || parent.getContext() == null)
            return;

        text_type.setText(title);
        text_msg.setText(descrption);
        text_left.setText(left);
        text_right.setText(right);
    }

    private void init() {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.window_message, null);
        initView(view);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setAnimationStyle(R.style.window_b2t);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private void initView(View view) {

        rlayout_hover = (RelativeLayout) view.findViewById(R.id.rlayout_hover);
        text_type = (TextView) view.findViewById(R.id.text_type);
        text_msg = (TextView) view.findViewById(R.id.text_msg);
        text_left = (TextView) view.findViewById(R.id.text_left);
        text_left.setOnClickListener(this);
        text_right = (TextView) view.findViewById(R.id.text_right);
        text_right.setOnClickListener(this);
    }

    public void show() {

        if (popupWindow == null || parent == null || parent.getContext() == null)
            return;

        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // Hiding the hover layout right after opening leaves it for the delayed fade to bring in.
        rlayout_hover.setVisibility(View.GONE);
        // Posting to a handler on the main looper runs the fade on the UI thread after a 500 ms
        // delay.
        new Handler(parent.getContext().getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .playOn(rlayout_hover);
                // Made visible in the same pass that starts the fade, so the animation acts on a
                // shown view.
                rlayout_hover.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    public void dismiss() {
        // The hover layout is hidden before the window closes, the same state show leaves it in
        // when it opens.
        rlayout_hover.setVisibility(View.GONE);
        popupWindow.dismiss();
    }

    public void right() {

        // clickListener2 holds the right-button listener, which receives the right TextView as its
        // view.
        if (clickListener2 != null)
            clickListener2.onClick(text_right);
        // As in left, dismissal follows the listener call.
        dismiss();
    }

    public void setLeftClickLinstener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setRightClickLinstener(OnClickListener clickListener) {
        this.clickListener2 = clickListener;
    }

    /**
     * Passed straight to the PopupWindow, so it fires on every close, including outside taps and
     * the back key.
     */
    public void setOnDismissListener(OnDismissListener dismissListener) {
        popupWindow.setOnDismissListener(dismissListener);
    }

    public void left() {

        if (clickListener != null) {
            clickListener.onClick(text_left);
        }
        dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_left:
                left();
                break;
            case R.id.text_right:
                right();
                break;
        }
    }
}
