/*
 * Books a session with the person named in the launching intent. The user picks a start time, then
 * an end time, then a venue from a separate screen, and the price total follows the class count.
 * stime and etime pass their picks through shared fields (date, date4Data, st, et, shour, smin).
 * timeset turns true only after an end time later than the latest start time has been confirmed.
 * The venue id comes back through onActivityResult, and pay sends the booking only once both the
 * time and the venue are set.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.Time;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.Views.widget.WindowWheelEndTime;
import com.quaronia.sports.Views.widget.WindowWheelStartTime;
import com.quaronia.sports.base.LNHActivity;

public class BookPeiLianActivity extends LNHActivity {
    /**
     * Request code for the venue picker, matched again in onActivityResult.
     */
    private static final int EVENT_SPACE = 1;
    private String pName, pId,pPrice;// 预约的搭子名字
    private int classNum = 1;// 购买课时数量
    private String sTime;// 开始时间对象
    private String eTime;// 结束时间对象
    private String date4Data;// 传输数据日期格式
    private String date;// 页面显示日期格式
    private String st, et;// 开始，结束时间
    private String vid;// 场地id
    private WindowWheelStartTime startTime;
    private WindowWheelEndTime endTime;
    /**
     * True only after an end time later than the current start has been confirmed; stime resets
     * it, so picking a new start forces a new end time before pay will send.
     */
    private boolean timeset = false;
    /**
     * shour and smin keep the zero-padded start so the end picker can compare against it.
     */
    private String shour = "";// 开始时间的小时
    private String smin = "";// 开始时间的分钟

    RelativeLayout rlayout_title;
    TextView text_peilianname_title;
    TextView text_peilianname;
    RelativeLayout rlayout_st;
    TextView text_starttime_title;
    TextView text_starttime;

    RelativeLayout rlayout_et;
    TextView text_endtime_title;
    TextView text_endtime;
    RelativeLayout rlayout_space;
    TextView text_space_title;
    TextView text_space;
    TextView text_spacetime;
    TextView text_class_title;
    TextView text_class;
    TextView text_minus;
    TextView text_num;
    TextView text_add;
    TextView text_p;
    TextView text_price;
    TextView text_y;
    TextView text_pay;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_bookpeilian;
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The person's id, name and price per hour are all read from extras here. The price stays
        // a string and is parsed with str2int (default 0) wherever a total is needed.
        pName=getIntent().getExtras().getString("pei_name");
        pId=getIntent().getExtras().getString("pid");
        pPrice=getIntent().getExtras().getString("pei_price");
    }

    @Override
    protected void initViews() {
        rlayout_title = (RelativeLayout) findViewById(R.id.rlayout_title);
        text_peilianname_title = (TextView) findViewById(R.id.text_peilianname_title);
        text_peilianname = (TextView) findViewById(R.id.text_peilianname);
        rlayout_st = (RelativeLayout) findViewById(R.id.rlayout_st);
        text_starttime_title = (TextView) findViewById(R.id.text_starttime_title);
        text_starttime = (TextView) findViewById(R.id.text_starttime);
        rlayout_et = (RelativeLayout) findViewById(R.id.rlayout_et);
        text_endtime_title = (TextView) findViewById(R.id.text_endtime_title);
        text_endtime = (TextView) findViewById(R.id.text_endtime);
        rlayout_space = (RelativeLayout) findViewById(R.id.rlayout_space);
        text_space_title = (TextView) findViewById(R.id.text_space_title);
        text_space = (TextView) findViewById(R.id.text_space);
        text_spacetime = (TextView) findViewById(R.id.text_spacetime);
        text_class_title = (TextView) findViewById(R.id.text_class_title);
        text_class = (TextView) findViewById(R.id.text_class);
        text_minus = (TextView) findViewById(R.id.text_minus);
        text_num = (TextView) findViewById(R.id.text_num);
        text_add = (TextView) findViewById(R.id.text_add);
        text_p = (TextView) findViewById(R.id.text_p);
        text_price = (TextView) findViewById(R.id.text_price);
        text_y = (TextView) findViewById(R.id.text_y);
        text_pay = (TextView) findViewById(R.id.text_pay);
        findViewById(R.id.text_pay).setOnClickListener(this);
        findViewById(R.id.text_add).setOnClickListener(this);
        findViewById(R.id.text_minus).setOnClickListener(this);
        findViewById(R.id.rlayout_st).setOnClickListener(this);
        findViewById(R.id.rlayout_et).setOnClickListener(this);
        findViewById(R.id.rlayout_space).setOnClickListener(this);
    }
    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("预约辅练");
        text_peilianname.setText(pName);
        text_class.setText(pPrice+ "元/小时");
        // With classNum starting at 1, the first total equals the hourly price, or 0 if the price
        // does not parse.
        text_price.setText((classNum * StringUtil.str2int(pPrice, 0) ) + "");
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlayout_st:// 开始时间
                stime();
                break;
            case R.id.rlayout_et:// 结束时间
                etime();
                break;
            case R.id.rlayout_space:// 授课场地
                space();
                break;
            case R.id.text_minus:// 减1个
                minus();
                break;
            case R.id.text_add:// 加一个
                add();
                break;
            case R.id.text_pay:// 支付
                pay();
                break;
            default:
                break;
        }
    }

    /**
     * Guards run in order: time first, then venue. Only when both pass does the loading window
     * show and the request go out. Start and end are sent as date4Data plus a space plus "HH:mm".
     */
    public void pay() {
        if (!timeset) {
            showToast("请选择辅练时间");
            return;
        }
        if (StringUtil.isNull(vid)) {
            showToast("请选择辅练地点");
            return;
        }
        loadingWindow.show();
        HttpUtil.getInstance().loadData(HttpConstants.bookPeilian(myUserInfo.getUid(),pId,vid, pName, date4Data+" "+st, date4Data+" "+et, classNum + "", ""),
                new HttpResultImp<String>() {
                    @Override
                    public void result(String s) {
                        // On success the screen closes via onBackPressed. On error only the
                        // loading window is dismissed and the form stays as it was.
                        loadingWindow.dismiss();
                        showToast("预约已发送，请等待辅练接受预约");
                        onBackPressed();
                    }

                    @Override
                    public void error(int errorCode) {
                        loadingWindow.dismiss();
                    }
                });
    }

    public void add() {
        classNum++;
        text_num.setText(classNum + "");
        text_price.setText("" + (classNum * StringUtil.str2int(pPrice, 0) ));
    }

    /**
     * The count has a floor of 1, so tapping minus at 1 does nothing. add has no upper bound. Both
     * rewrite text_price as a plain number, replacing the "price x n = total" text that etime
     * shows.
     */
    public void minus() {
        if (classNum == 1)
            return;
        classNum--;
        text_num.setText(classNum + "");
        text_price.setText("" + (classNum * StringUtil.str2int(pPrice, 0)) );
    }

    public void stime() {
        // The picker is built once and reused. Its listener is attached only on this first
        // creation.
        if (startTime == null) {
            startTime = new WindowWheelStartTime(text_starttime);
            startTime.setOnSureClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both time labels are cleared first, because a new start makes any earlier
                    // end time invalid.
                    text_starttime.setText("");
                    text_endtime.setText("");
                    String hour = startTime.getSelectedHour() + "";
                    String min = startTime.getSelectedMin() + "";

                    // Single-digit values are left-padded, e.g. hour 9, minute 5 become "09" and
                    // "05", giving st = "09:05".
                    if (hour.length() == 1)
                        hour = "0" + hour;
                    if (min.length() == 1)
                        min = "0" + min;
                    sTime = startTime.getSelectedDate() + hour + ":" + min;
                    date = startTime.getSelectedDate();
                    date4Data=startTime.getSelectedDate4Data();
                    st = hour + ":" + min;
                    shour = hour;
                    smin = min;
                    timeset = false;
                    text_starttime.setText(sTime);
                    // Confirming a start opens the end picker straight away.
                    etime();
                }
            });

        }
        startTime.show();
    }

    public void etime() {
        // Without a start date the end picker cannot be checked, so the start picker opens
        // instead.
        if (StringUtil.isNull(date)) {
            stime();
        } else {
            if (endTime == null) {
                endTime = new WindowWheelEndTime(text_starttime);
                endTime.setOnSureClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String hour = (endTime.getSelectedHour() + "");
                        String min = endTime.getSelectedMin() + "";
                        if (hour.length() == 1)
                            hour = "0" + hour;
                        if (min.length() == 1)
                            min = "0" + min;
                        // This local st shadows the field st inside the listener; the field keeps
                        // the "HH:mm" start string set in stime.
                        Time st = new Time();
                        // Start and end are placed on the same fixed calendar day, so their
                        // difference depends only on hour and minute.
                        st.set(0, StringUtil.str2int(smin, 0),
                                StringUtil.str2int(shour, 0), 1, 1, 2016);
                        Time ed = new Time();
                        ed.set(0, StringUtil.str2int(min, 0),
                                StringUtil.str2int(hour, 0), 1, 1, 2016);
                        double re = ed.toMillis(false) - st.toMillis(false);
                        // Equal or earlier end times are rejected. timeset is left unchanged, so
                        // pay still refuses.
                        if (re <= 0) {
                            showToast("请勿选择比开始时间更早或相同的时间");
                            return;
                        }
                        eTime = hour + ":" + min;
                        et = hour + ":" + min;
                        text_endtime.setText(date + eTime);
                        timeset = true;
                        // Converts milliseconds to hours and adds 0.99 before truncating. For
                        // example, 09:00 to 10:30 is 5,400,000 ms, which is 1.5 h, then 2.49,
                        // giving 2. Exactly 1 h gives 1.99, which is 1. 09:00 to 09:01 gives about
                        // 1.007, which is 1.
                        int num = (int) (re / (1000) / 60 / 60 + 0.99);
                        // The duration replaces any count set earlier with add or minus.
                        classNum = num;
                        text_num.setText(classNum + "");
                        text_price.setText(pPrice
                                + " x " + num
                                + " = "
                                + StringUtil.str2int(pPrice, 0)
                                * num);
                    }
                });
            }
            endTime.show();
        }
    }

    public void space() {
        startActivityForResult(new Intent(getActivity(),
                BookSpaceFromBookPeiLianActivity.class), EVENT_SPACE);
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent data) {
        super.onActivityResult(arg0, arg1, data);
        // A cancelled picker leaves vid unchanged. An OK result supplies the venue id as "vid" and
        // its display name as "text".
        if (arg0 == EVENT_SPACE) {
            if (arg1 == RESULT_OK) {
                vid = data.getExtras().getString("vid");// 场地id
                String dname = data.getExtras().getString("text");// 场地名

                text_space.setText(dname);
                // Removes the label's compound drawables once a venue is chosen, and hides the
                // secondary time line.
                text_space.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null);
                text_spacetime.setVisibility(View.GONE);

            }
        }
    }

}
