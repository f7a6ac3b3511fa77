/*
 * Shows a date picker in a dialog and, when the submit button is pressed, passes the picked date
 * as a year-month-day string to the callback from the two-argument constructor, then cancels
 * itself.
 */
package com.quaronia.sports.Views.Dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.quaronia.sports.R;
import com.quaronia.sports.activity.manager.ManPersonActivity;

public class TimeDialog extends AlertDialog {
    DatePicker time_dp;
    Button btn_club_create_submit;
    /**
     * Set only by the public constructor; with the protected constructors it stays null and the
     * submit click would throw.
     */
    private ManPersonActivity.getTime gettime;
    public TimeDialog(Context context, ManPersonActivity.getTime gettime) {
        super(context, R.style.custom_dialog);
        this.gettime=gettime;
    }

    protected TimeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected TimeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        initView();
    }

    private void initView() {
        time_dp=(DatePicker)findViewById(R.id.time_dp);
        btn_club_create_submit=(Button)findViewById(R.id.btn_club_create_submit);
        btn_club_create_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int y=time_dp.getYear();
                // DatePicker months are zero-based, hence the +1; no zero padding is added, so
                // picking March 5 yields a string ending in "-3-5".
                int m=time_dp.getMonth()+1;
                int d=time_dp.getDayOfMonth();
                gettime.time(y+"-"+m+"-"+d);
                // Closes through cancel, so a registered OnCancelListener fires even after a
                // successful pick.
                cancel();
            }
        });
    }
}
