/*
 * Shows a full-width bottom sheet with a title, a hinted text field and one action button whose
 * click handling belongs to the caller. The public constructor only stores the title, hint and
 * listener. Views are looked up and filled in onCreate, so those values must be set before the
 * dialog is first shown. A click on the root view cancels the dialog.
 */
package com.quaronia.sports.Views.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;

public class BottomCancleEditDialog extends Dialog implements View.OnClickListener {

    private ImageView mIv_bottom_cancle_edit;
    private TextView mTv_bottom_cancle_edit;
    private EditText mEt_bottom_cancle_edit;
    private Button mBtn_bottom_cancle_edit;
    private String title;
    private View.OnClickListener onClickListener;
    private String hint;

    private BottomCancleEditDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private BottomCancleEditDialog(Context context, int theme) {
        super(context, theme);
    }

    private BottomCancleEditDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * Unlike the private constructors, which pass custom_dialog, this one uses the default dialog
     * theme.
     */
    public BottomCancleEditDialog(Context context, String title, String hint, View.OnClickListener onClickListener) {
        super(context);
        this.title = title;
        this.hint = hint;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before initData, because initData writes into the views that
        // initView finds.
        setContentView(R.layout.dialog_cancle_edit);
        initView();
        initData();

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
        // The width is set on the window's layout params and applied with setAttributes, so the
        // sheet spans the full screen width reported by ScreenUtil rather than the theme's default
        // width. Gravity then anchors it to the bottom edge.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        mIv_bottom_cancle_edit = (ImageView) findViewById(R.id.iv_bottom_cancle_edit);
        mTv_bottom_cancle_edit = (TextView) findViewById(R.id.tv_bottom_cancle_edit);
        mEt_bottom_cancle_edit = (EditText) findViewById(R.id.et_bottom_cancle_edit);
        mBtn_bottom_cancle_edit = (Button) findViewById(R.id.btn_bottom_cancle_edit);

        // A click on the root view that no child consumes calls cancel, which also runs any
        // registered OnCancelListener before dismissing.
        findViewById(R.id.dialog_rootview).setOnClickListener(this);
    }

    private void initData() {
        mTv_bottom_cancle_edit.setText(title);
        mEt_bottom_cancle_edit.setHint(hint);
        // The caller's listener is attached straight to the button. Reading the text field and
        // closing the dialog are both left to that listener.
        mBtn_bottom_cancle_edit.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_rootview:
                cancel();
                break;
            default:
                break;
        }
    }
}
