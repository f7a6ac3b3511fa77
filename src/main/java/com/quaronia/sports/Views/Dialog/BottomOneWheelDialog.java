/*
 * Shows a one-column wheel picker of caller-supplied strings, under a title and a message, in a
 * full-width bottom sheet. The constructor only stores its arguments. Views are bound in onCreate,
 * where the caller's OnWheelChangedListener is attached, so the selection reaches the caller only
 * through that listener. The single button cancels the dialog.
 */
package com.quaronia.sports.Views.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.sports.Adapter.MyWheelAdapter;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;

public class BottomOneWheelDialog extends AlertDialog implements View.OnClickListener {

    private LinearLayout dialog_rootview;
    private TextView tv_dialog_one_wheel_title;
    private TextView tv_dialog_one_wheel_msg;
    private WheelView wheel_dialog_one_wheel;
    private Button btn_dialog_one_wheel;
    String title;
    String msg;
    String[] stringList;
    Context mContext;
    OnWheelChangedListener onWheelChangedListener;

    private BottomOneWheelDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private BottomOneWheelDialog(Context context, int theme) {
        super(context, theme);
    }

    private BottomOneWheelDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * The dialog keeps no selection of its own. Whoever needs the chosen string has to track it
     * from the change events this listener receives.
     */
    public BottomOneWheelDialog(Context context, String title, String msg, String[] stringList, OnWheelChangedListener onWheelChangedListener) {
        super(context, R.style.custom_dialog);
        mContext = context;
        this.title = title;
        this.msg = msg;
        this.stringList = stringList;
        this.onWheelChangedListener = onWheelChangedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_wheel);
        initView();
        initData();

        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtil.getScreenWidth(getContext());
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.window_b2t);
    }

    private void initView() {
        dialog_rootview = (LinearLayout) findViewById(R.id.dialog_rootview);
        tv_dialog_one_wheel_title = (TextView) findViewById(R.id.tv_dialog_one_wheel_title);
        tv_dialog_one_wheel_msg = (TextView) findViewById(R.id.tv_dialog_one_wheel_msg);
        wheel_dialog_one_wheel = (WheelView) findViewById(R.id.wheel_dialog_one_wheel);
        btn_dialog_one_wheel = (Button) findViewById(R.id.btn_dialog_one_wheel);

        btn_dialog_one_wheel.setOnClickListener(this);

    }

    private void initData() {
        tv_dialog_one_wheel_title.setText(title);
        tv_dialog_one_wheel_msg.setText(msg);
        // The strings go to MyWheelAdapter in the order given, so wheel indexes are positions in
        // stringList.
        wheel_dialog_one_wheel.setViewAdapter(new MyWheelAdapter(mContext, stringList));
        wheel_dialog_one_wheel.setTopAndBottomShadow(new int[]{0xfffafafa, 0xfffafafa, 0xfffafafa});
        // The listener is added before setCurrentItem, so it is already registered when the
        // default selection is applied.
        wheel_dialog_one_wheel.addChangingListener(onWheelChangedListener);
        //设置一屏显示几个选项
        wheel_dialog_one_wheel.setVisibleItems(7);
        //设置默认选中项
        wheel_dialog_one_wheel.setCurrentItem(1);
        //设置选中框样式
        wheel_dialog_one_wheel.setBackgroundRes(R.drawable.shape_trans);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The button neither reads nor reports the wheel's current item. It only cancels,
            // which also runs any OnCancelListener set on the dialog.
            case R.id.btn_dialog_one_wheel:
                cancel();
                break;
            default:
                break;
        }
    }
}
