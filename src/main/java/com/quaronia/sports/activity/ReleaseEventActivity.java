/*
 * Builds a new event from a title, a time window, a head count, a venue and a description, then
 * submits it to the server. Title and head count come back from TextEditActivity and the venue
 * from ReleaseEventChooseSpaceActivity through onActivityResult, while the time comes from two
 * wheel pickers shown one after the other. release checks every field, sends the club id when the
 * screen was opened for a club, and broadcasts an intent before closing. The venue can also arrive
 * preselected in the launching intent.
 */
package com.quaronia.sports.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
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
import com.quaronia.sports.base.LNHApplication;

public class ReleaseEventActivity extends LNHActivity {
    RelativeLayout rlayout1;
    TextView textEventnameTitle;
    TextView textEventname;
    RelativeLayout rlayout2;
    TextView textEventtimeTitle;
    TextView textEventtime;
    RelativeLayout rlayout3;
    TextView textEventpeopleTitle;
    TextView textEventpeople;
    RelativeLayout rlayout4;
    TextView textEventspaceTitle;
    TextView textEventspace;
    TextView textEventdisTitle;
    EditText editEventdis;
    TextView textRelease;
    TextView textEventspacetime;
    RelativeLayout rlayoutTitle;
    private String clubName = "";
    private String clubId = "";
    private boolean isClub = false;//是否是社团发起
    private int people = 0;
    private String spaceId;
    private String tId;
    /**
     * Both pickers are created on the first eventTime call and reused on later calls.
     */
    private WindowWheelStartTime startTime;
    private String sTime;
    private WindowWheelEndTime endTime;
    private String eTime;
    /**
     * date4Data is the date form prefixed to both times in the request; st and et hold the
     * zero-padded "HH:mm" start and end.
     */
    private String date4Data;
    private String st;
    private String et;

    /**
     * Request codes that tell onActivityResult which sub-screen returned.
     */
    private static final int EVENT_TITLE = 0;
    private static final int EVENT_TIME = 1;
    private static final int EVENT_PEOPLE = 2;
    private static final int EVENT_SPACE = 3;

    /**
     * True only after an end time has been confirmed; confirming a new start time clears it again.
     */
    private boolean timeset = false;
    private String eventName;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_releaseevent;
    }

    @Override
    protected void handleIntent(Intent intent) {
        clubName = getIntent().getExtras().getString("c_name");
        clubId = getIntent().getExtras().getString("cid");
        if (!StringUtil.isNull(clubName) && !"-1".equals(clubId)) {
            isClub = true;
        }

    }

    @Override
    protected void initViews() {
        rlayoutTitle = (RelativeLayout) findViewById(R.id.rlayout_title);
        rlayout1 = (RelativeLayout) findViewById(R.id.rlayout_1);
        textEventnameTitle = (TextView) findViewById(R.id.text_eventname_title);
        textEventname = (TextView) findViewById(R.id.text_eventname);
        rlayout2 = (RelativeLayout) findViewById(R.id.rlayout_2);
        textEventtimeTitle = (TextView) findViewById(R.id.text_eventtime_title);
        textEventtime = (TextView) findViewById(R.id.text_eventtime);
        rlayout3 = (RelativeLayout) findViewById(R.id.rlayout_3);
        textEventpeopleTitle = (TextView) findViewById(R.id.text_eventpeople_title);
        textEventpeople = (TextView) findViewById(R.id.text_eventpeople);
        rlayout4 = (RelativeLayout) findViewById(R.id.rlayout_4);
        textEventspaceTitle = (TextView) findViewById(R.id.text_eventspace_title);
        textEventspace = (TextView) findViewById(R.id.text_eventspace);
        textEventdisTitle = (TextView) findViewById(R.id.text_eventdis_title);
        editEventdis = (EditText) findViewById(R.id.edit_eventdis);
        textRelease = (TextView) findViewById(R.id.text_release);
        textEventspacetime = (TextView) findViewById(R.id.text_eventspacetime);

        findViewById(R.id.text_release).setOnClickListener(this);
        findViewById(R.id.rlayout_1).setOnClickListener(this);
        findViewById(R.id.rlayout_2).setOnClickListener(this);
        findViewById(R.id.rlayout_3).setOnClickListener(this);
        findViewById(R.id.rlayout_4).setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("发布活动");

        // A "data" extra means the venue is preselected, filled from the same extras and display
        // steps as an EVENT_SPACE result.
        if (getIntent().getExtras().containsKey("data")) {
            textEventspace.setText(getIntent().getExtras().getString("text"));
            textEventspace.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textEventspacetime.setVisibility(View.VISIBLE);
            textEventspacetime.setText(getIntent().getExtras().getString("data"));
            spaceId = getIntent().getExtras().getString("vid");
            tId = getIntent().getExtras().getString("tid");
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.text_release://发布
                release();
                break;
            case R.id.rlayout_1://标题
                eventTitle();
                break;
            case R.id.rlayout_2://时间
                eventTime();
                break;
            case R.id.rlayout_3://人数
                eventPeople();
                break;
            case R.id.rlayout_4://场地
                eventSpace();
                break;
            default:
                break;
        }
    }

    /**
     * Checks fields in screen order and stops at the first gap: name, confirmed time window, head
     * count, venue, description.
     */
    public void release() {//发布

        if (StringUtil.isNull(textEventname.getText().toString())) {
            showToast("请填写活动名称");
            return;
        }
        if (!timeset) {
            showToast("请选择活动时间");
            return;
        }
        if (StringUtil.isNull(textEventpeople.getText().toString())) {
            showToast("请填写活动人数");
            return;
        }
        if (StringUtil.isNull(textEventspace.getText().toString())) {
            showToast("请选择活动场馆");
            return;
        }
        if (StringUtil.isNull(editEventdis)) {
            showToast("请输入活动详细内容");
            return;
        }
        loadingWindow.show();
        // Start and end are sent as date4Data plus a space plus st or et, so both share the start
        // picker's date; a start of 9:05 and an end of 10:00 give "<date> 09:05" and "<date>
        // 10:00". The club id is sent only for a club event, otherwise "0".
        HttpUtil.getInstance().loadData(HttpConstants.releaseEvent(
                0 + "",
                myUserInfo.getUid(),
                textEventname.getText().toString(),
                date4Data + " " + st,
                date4Data + " " + et,
                spaceId,
                editEventdis.getText().toString(),
                "123",
                "ABC",
                "1234567890",
                null,
                "" + LNHApplication.lng,
                "" + LNHApplication.lat,
                textEventpeople.getText().toString(),
                "6",
                isClub ? clubId : "0",
                tId
        ), new HttpResultImp<String>() {
            @Override
            public void result(String response) {
                loadingWindow.dismiss();
                showToast("发布成功");
                // Announces the published event with a broadcast before the screen closes.
                sendBroadcast(new Intent("com.aidong,sports.pushevent"));
                onBackPressed();
            }

            @Override
            public void error(int error) {
                super.error(error);
                loadingWindow.dismiss();
            }
        });

    }

    /**
     * Opens the text editor with an empty value; the entered title comes back under the "text"
     * extra to onActivityResult.
     */
    public void eventTitle() {//标题
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", "").putExtra("hint", "请输入活动标题").putExtra("title", "活动标题"), EVENT_TITLE);
    }

    /**
     * Shows the start picker, creating both pickers on first use. endTime is built later in this
     * same call, after startTime.show(), but before the user can confirm a start, so it is not
     * null when the start listener shows it.
     */
    public void eventTime() {//时间
        if (startTime == null) {
            startTime = new WindowWheelStartTime(editEventdis);
            startTime.setOnSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the old window text so a half-chosen range is not shown.
                    textEventtime.setText("");
                    String h = startTime.getSelectedHour() + "";
                    String m = startTime.getSelectedMin() + "";
                    // Single digits are padded, so hour 9 and minute 5 give "09:05"; sTime joins
                    // the picker's display date with that time, while date4Data keeps the date
                    // form used in the request.
                    if (h.length() == 1) {
                        h = "0" + h;
                    }
                    if (m.length() == 1) {
                        m = "0" + m;
                    }
                    sTime = startTime.getSelectedDate() + h + ":" + m;
                    date4Data = startTime.getSelectedDate4Data();
                    st = h + ":" + m;

                    // after the start time is confirmed, ask for the end time
                    endTime.show();
                    // Resets timeset so release refuses the event until the end time is confirmed
                    // too.
                    timeset = false;
                }
            });
        }
        startTime.show();

        if (endTime == null) {
            endTime = new WindowWheelEndTime(editEventdis);
            endTime.setOnSureClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String h = endTime.getSelectedHour() + "";
                    String m = endTime.getSelectedMin() + "";
                    if (h.length() == 1) {
                        h = "0" + h;
                    }
                    if (m.length() == 1) {
                        m = "0" + m;
                    }
                    // eTime is for the label and et for the request; both get the same "HH:mm"
                    // value.
                    eTime = h + ":" + m;
                    et = h + ":" + m;
                    textEventtime.setText(sTime + "-" + eTime);
                    // Only this confirmation lets release pass its time check.
                    timeset = true;
                }
            });
        }

    }

    public void eventPeople() {//人数
        startActivityForResult(new Intent(getActivity(), TextEditActivity.class).putExtra("text", "").putExtra("hint", "请输入活动人数").putExtra("title", "活动人数"), EVENT_PEOPLE);
    }

    /**
     * The venue screen returns a venue label, a schedule text and the vid and tid ids that release
     * sends.
     */
    public void eventSpace() {//场地
        startActivityForResult(new Intent(this, ReleaseEventChooseSpaceActivity.class), EVENT_SPACE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves every field unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == EVENT_TITLE) {//活动标题
                textEventname.setText(data.getExtras().getString("text"));
            }
            if (requestCode == EVENT_SPACE) {//活动场地
                textEventspace.setText(data.getExtras().getString("text"));
                textEventspace.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textEventspacetime.setVisibility(View.VISIBLE);
                textEventspacetime.setText(data.getExtras().getString("data"));
                spaceId = data.getExtras().getString("vid");
                tId = data.getExtras().getString("tid");

            }
            if (requestCode == EVENT_PEOPLE) {//活动人数
                String e = data.getExtras().getString("text");
                // The count must parse to a positive integer; "0", "-3" or "abc" (default -1) are
                // rejected and the previous count stays.
                int p = StringUtil.str2int(e, -1);
                if (p <= 0) {
                    showToast("请输入正确的人数");
                } else {
                    textEventpeople.setText(e);
                }
            }
        }
    }
}
