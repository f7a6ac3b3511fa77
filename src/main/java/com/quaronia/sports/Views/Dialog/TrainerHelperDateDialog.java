/*
 * Bottom-sheet dialog with two wheels that each list the 24 whole hours, one for a start time and
 * one for an end time. The caller supplies the starting index and one change listener for each
 * wheel through the public constructor. The confirm button only cancels the dialog, so the choices
 * reach the caller only through those listeners and the public wheel and text fields. onCreate
 * binds the views, fills the wheels, then sizes the window to the full screen width at the bottom
 * with a slide-in animation.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaronia.sports.Adapter.MyWheelAdapter;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;

public class TrainerHelperDateDialog extends AlertDialog implements View.OnClickListener {
    private TextView tv_dialog_trainer_date_title;
    private TextView tv_dialog_trainer_date_start_msg;
    public WheelView wheel_dialog_trainer_start_date;
    public TextView tv_dialog_trainer_start_date;
    private TextView tv_dialog_trainer_date_end_msg;
    public WheelView wheel_dialog_trainer_end_date;
    public TextView tv_dialog_trainer_end_date;
    private Button btn_dialog_trainer_date;
    /**
     * Starting wheel positions, used as indices into the 24 hour labels; for example, select0 = 9
     * starts the first wheel on "09  00".
     */
    private int select0;
    private int select1;
    private OnWheelChangedListener onWheelChangedListener0;
    private OnWheelChangedListener onWheelChangedListener1;
    /**
     * Set only by the five-argument constructor, the only constructor that is not private;
     * initData hands it to both wheel adapters.
     */
    private Context mContext;
    private LinearLayout dialog_rootview;

    /**
     * Private, so outside code can only use the five-argument constructor, which is the one that
     * sets the selections, listeners and context.
     */
    private TrainerHelperDateDialog(Context context) {
        super(context, R.style.custom_dialog);
    }

    private TrainerHelperDateDialog(Context context, int theme) {
        super(context, theme);
    }

    private TrainerHelperDateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public TrainerHelperDateDialog(Context context, int select0, int select1, OnWheelChangedListener
            onWheelChangedListener0, OnWheelChangedListener onWheelChangedListener1) {
        super(context, R.style.custom_dialog);
        mContext = context;
        this.select0 = select0;
        this.select1 = select1;
        this.onWheelChangedListener0 = onWheelChangedListener0;
        this.onWheelChangedListener1 = onWheelChangedListener1;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_trainer_date);
        // initView must run before initData, which configures the wheels that initView looks up.
        initView();
        initData();

        // Window styling follows setContentView; only the width is changed, so the height stays as
        // the window already had it.
        Window dialogWindow =  getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable
                (getContext().getResources().getColor(R.color.white)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取dialog的窗口属性
        lp.width = ScreenUtil.getScreenWidth(getContext());  //设置dialog宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM); //底部布局属性
        dialogWindow.setWindowAnimations(R.style.window_b2t);   //底部弹出动画
    }

    private void initView() {
        dialog_rootview = (LinearLayout) findViewById(R.id.dialog_rootview);
        tv_dialog_trainer_date_title = (TextView) findViewById(R.id.tv_dialog_trainer_date_title);
        tv_dialog_trainer_date_start_msg = (TextView) findViewById(R.id.tv_dialog_trainer_date_start_msg);
        wheel_dialog_trainer_start_date = (WheelView) findViewById(R.id.wheel_dialog_trainer_start_date);
        tv_dialog_trainer_start_date = (TextView) findViewById(R.id.tv_dialog_trainer_start_date);
        tv_dialog_trainer_date_end_msg = (TextView) findViewById(R.id.tv_dialog_trainer_date_end_msg);
        wheel_dialog_trainer_end_date = (WheelView) findViewById(R.id.wheel_dialog_trainer_end_date);
        tv_dialog_trainer_end_date = (TextView) findViewById(R.id.tv_dialog_trainer_end_date);
        btn_dialog_trainer_date = (Button) findViewById(R.id.btn_dialog_trainer_date);

        btn_dialog_trainer_date.setOnClickListener(this);
    }

    private void initData() {
        // Each label's index equals its hour, 0 to 23, so a wheel's current item index is the hour
        // it shows.
        String[] strings = {"00  00", "01  00", "02  00", "03  00", "04  00", "05  00", "06  00", "07  00", "08  00", "09  00",
                "10  00", "11  00", "12  00", "13  00", "14  00", "15  00", "16  00", "17  00", "18  00", "19  00",
                "20  00", "21  00", "22  00", "23  00"};

        //设置选择器属性
        //头部选择器
        wheel_dialog_trainer_start_date.setViewAdapter(new MyWheelAdapter(mContext, strings));
        wheel_dialog_trainer_start_date.setTopAndBottomShadow(new int[]{0xFAFAFA, 0xFAFAFA, 0xFAFAFA});
        wheel_dialog_trainer_start_date.setCyclic(true);
        wheel_dialog_trainer_start_date.addChangingListener(onWheelChangedListener0);
        wheel_dialog_trainer_start_date.setCurrentItem(select0);
        wheel_dialog_trainer_start_date.setBackgroundRes(R.drawable.shape_trans);

        // The end wheel gets its own adapter over the same labels and the same settings, but uses
        // the second listener and select1.
        wheel_dialog_trainer_end_date.setViewAdapter(new MyWheelAdapter(mContext, strings));
        wheel_dialog_trainer_end_date.setTopAndBottomShadow(new int[]{0xFAFAFA, 0xFAFAFA, 0xFAFAFA});
        wheel_dialog_trainer_end_date.setCyclic(true);
        wheel_dialog_trainer_end_date.addChangingListener(onWheelChangedListener1);
        wheel_dialog_trainer_end_date.setCurrentItem(select1);
        wheel_dialog_trainer_end_date.setBackgroundRes(R.drawable.shape_trans);

    }

    @Override
    public void onClick(View view) {
        // The only registered view; confirming just cancels, so the dialog returns nothing itself
        // and the chosen hours are available only through the wheel listeners and the public wheel
        // fields.
        switch (view.getId()) {
            case R.id.btn_dialog_trainer_date:
                cancel();
                break;
        }
    }

}
