/*
 * Shows a password prompt in the given Activity and passes the outcome to a ViewOnClickListener.
 * The constructor inflates the layout and wires the cancel and confirm views to onClick, so the
 * dialog is ready before show is called. Cancel hides the soft keyboard, reports the cancel view
 * through transmitView and dismisses. Confirm hides the keyboard and accepts only a password of 6
 * to 20 characters, which it sends to onViewClicked while leaving the dialog open. The field is
 * cleared after each accepted entry and on every dismiss.
 */
package com.quaronia.sports.Views.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ToastUtil;
import com.quaronia.sports.interfaces.ViewOnClickListener;

/**
 * 支付时输入密码的弹出框
 */
public class AlterDialog extends Dialog implements View.OnClickListener {

    private ViewOnClickListener listener;
    private EditText pwdEdit;//密码输入框
    private TextView cancelView;//取消按钮
    private TextView sureView;//确定按钮
    private Activity mContext;

    public AlterDialog(Activity context, ViewOnClickListener listeners) {
        super(context, R.style.Theme_dialog);
        this.mContext = context;
        this.listener = listeners;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.layout_manager_shopping_pay_dialog, null);
        this.setContentView(view);

        pwdEdit = (EditText) view
                .findViewById(R.id.manager_shopping_pay_dialog_pwd_edit);

        cancelView = (TextView) view
                .findViewById(R.id.manager_shopping_pay_dialog_cancel_view);
        sureView = (TextView) view
                .findViewById(R.id.manager_shopping_pay_dialog_sure_view);
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.manager_shopping_pay_dialog_cancel_view:

                HideKeyboard(v);//隐藏手机软键盘
                // The listener is told about the cancel before dismiss runs, so it runs while the
                // dialog is still showing.
                listener.transmitView(v, null);

                this.dismiss();


                break;
            case R.id.manager_shopping_pay_dialog_sure_view:

                HideKeyboard(v);//隐藏手机软键盘

                String passwd = pwdEdit.getText().toString();

                // Length is counted in chars. A 5-character entry shows the tip toast and keeps
                // its text so the user can correct it, while entries of 6 or 20 characters pass.
                if (passwd.length() < 6 || passwd.length() > 20) {
                    ToastUtil.showToast(
                            mContext.getApplicationContext().getResources().getString(
                                    R.string.manager_safe_pay_setting_txt_tips));

                } else {
                    // The dialog stays open here, so closing it after the password is used is up
                    // to the listener.
                    listener.onViewClicked(R.id.manager_shopping_pay_dialog_sure_view, passwd, null);
                    pwdEdit.setText("");//每次输入后都清空pwdEdit
                }

                break;

            default:
                break;

        }

    }

    @Override
    public void dismiss() {

        // Clearing here covers every way the dialog closes, so a reused instance never shows a
        // previous entry.
        pwdEdit.setText("");
        super.dismiss();
    }

    //隐藏软键盘
    public static void HideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when the input method reports being active. The window token
        // comes from the clicked view, which belongs to this dialog's window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }
}
