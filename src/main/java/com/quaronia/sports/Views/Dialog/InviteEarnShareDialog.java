package com.quaronia.sports.Views.Dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;

/**
 * Bottom share sheet with a WeChat-friend row and a Moments row. A tap closes the sheet and goes
 * on to the caller's listener, which tells the rows apart by their ids.
 */
public class InviteEarnShareDialog extends AlertDialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    public InviteEarnShareDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.style.custom_dialog);
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_earn_share);
        findViewById(R.id.home_invite_earn_weixing_friend_relation_layout).setOnClickListener(this);
        findViewById(R.id.home_invite_earn_weixing_friends_relation_layout).setOnClickListener(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        onClickListener.onClick(v);
    }
}
