/*
 * Shows a bottom-anchored, full-screen-width input panel with an edit field and two text buttons,
 * close and affirm. The public constructor stores a callback of the Activity's getView type.
 * onCreate inflates the layout and connects both buttons to this dialog's onClick. Close cancels
 * the dialog, and affirm passes the typed text to the callback.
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
import android.widget.EditText;
import android.widget.TextView;

import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.activity.manager.ManPromiseParticularsActivity;

public class ManPromisePartcularsDialog extends Dialog implements View.OnClickListener{

    private EditText man_promise_particulars_edit;
    private TextView close ;
    private TextView affirm ;

    private String title;
    /**
     * The callback called on affirm with the edit field's current text. It is null when a private
     * constructor is used.
     */
    private ManPromiseParticularsActivity.getView getview;

    private ManPromisePartcularsDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private ManPromisePartcularsDialog(Context context, int themeId) {
        super(context, themeId);
    }

    private ManPromisePartcularsDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * Unlike the private constructors, this one calls super(context) without
     * R.style.custom_dialog, so the platform's default dialog theme applies.
     */
    public ManPromisePartcularsDialog(Context context, ManPromiseParticularsActivity.getView getview) {
        super(context);
        this.getview = getview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_man_promise_particulars);

        initView();
        initData();
        // 设置dialog宽度为屏幕宽度
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        man_promise_particulars_edit = (EditText)findViewById(R.id.man_promise_particulars_edit);
        close = (TextView)findViewById(R.id.close);
        affirm = (TextView)findViewById(R.id.affirm);
        close.setOnClickListener(this);
        affirm.setOnClickListener(this);
    }

    /**
     * Left empty; all setup happens in initView and in the window settings in onCreate.
     */
    private void initData(){

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close:
                this.cancel();
                break;
            // Affirm hands over the text, which may be empty, and leaves the dialog open; closing
            // it is up to the callback.
            case R.id.affirm:
                getview.getValue(man_promise_particulars_edit.getText().toString());
                break;
            default:
                break;
        }
    }
}
