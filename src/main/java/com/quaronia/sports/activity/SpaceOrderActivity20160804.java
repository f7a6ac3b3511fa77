/*
 * Shows a booking summary for the slots passed in the intent and, on the pay button, books them
 * and moves on to payment. handleIntent reads the venue name, dates, the bookids string and the
 * book_times list. initDatas groups book_times by space name, lists each group's slots sorted by
 * time with their prices, and shows the summed total. pay() sends the booking, then getOrders()
 * fetches the user's order list and opens the first order's detail and payment screens; when
 * payment was started for result, its RESULT_OK is forwarded to this screen's caller before
 * closing.
 */
package com.quaronia.sports.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.SpaceOrder;
import com.quaronia.sports.Beans.SpaceOrderList;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 提交订单
 */
public class SpaceOrderActivity20160804 extends LNHActivity{

    LinearLayout llayout_times;

    TextView text_spacename_title;
    TextView text_spacename;

    TextView text_date_title;
    TextView text_date;

    TextView text_price_title;
    TextView text_price;

    TextView text_pay;

    private String allprice = "";

    private String spaceName;
    private String date4Show;
    private String date4Submit;
    /**
     * Booking ids sent by pay(), which drops the last character before sending.
     */
    private String bookids;

    /**
     * Entries are a space name, a time and a price joined by the literal text "SPLIT"; each must
     * split into at least three parts, or ss[1] and ss[2] throw.
     */
    private ArrayList<String> times = new ArrayList<>();

    @Override
    protected void handleIntent(Intent intent) {
        spaceName = getIntent().getExtras().getString("space_name");
        date4Show = getIntent().getExtras().getString("date4show");
        date4Submit = getIntent().getExtras().getString("date4submit");

        bookids = getIntent().getExtras().getString("bookids");

        // book_times must be present, since initDatas iterates it.
        times = (ArrayList<String>) getIntent().getExtras().getSerializable("book_times");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_order_20160804;
    }

    @Override
    protected void initViews() {
        text_spacename_title = (TextView) findViewById(R.id.text_spacename_title);
        text_spacename = (TextView) findViewById(R.id.text_spacename);
        text_date_title = (TextView) findViewById(R.id.text_date_title);
        text_date = (TextView) findViewById(R.id.text_date);
        llayout_times = (LinearLayout) findViewById(R.id.llayout_times);
        text_price_title = (TextView) findViewById(R.id.text_price_title);
        text_price = (TextView) findViewById(R.id.text_price);
        text_pay = (TextView) findViewById(R.id.text_pay);


        // The activity itself is the click listener; onClick dispatches on the view id.
        findViewById(R.id.text_pay).setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initMenu();
        initOldTitle(2);
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
        style_normal_text_title.setText("提交订单");

        text_spacename.setText(spaceName);
        text_date.setText(date4Show);

        ArrayList<String> spaces = new ArrayList<>();


        // Sums the price parts into p through StringUtil.str2int with 0 as its fallback argument,
        // and collects distinct space names. Example: ["BSPLIT10:00SPLIT50", "ASPLIT09:00SPLIT40",
        // "ASPLIT08:00SPLIT40"] gives spaces [B, A] and p = 130, shown as "130元".
        int p = 0;
        for (int i = 0;i < times.size();i ++){
            String[] ss = times.get(i).split("SPLIT");
            String spaceName = ss[0];
            if (! spaces.contains(spaceName))
                spaces.add(spaceName);
            p += StringUtil.str2int(ss[2],0);
        }
        allprice = p + "元";
        text_price.setText(allprice);

        // Names here and times below sort as strings: the example shows group A before B and 08:00
        // before 09:00, while a time written as 9:00 would sort after 10:00.
        Collections.sort(spaces);

        // One inflated block per space name, holding one row per slot; lyt is the block's own
        // llayout_times, not the activity's field of the same id.
        for (int i = 0;i < spaces.size();i ++){
            String s = spaces.get(i);
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_times,null);
            TextView text_sname = (TextView) v.findViewById(R.id.text_space);
            text_sname.setText(s);
            LinearLayout lyt = (LinearLayout) v.findViewById(R.id.llayout_times);

            ArrayList<String> time = new ArrayList<>();
            ArrayList<String[]> sslist = new ArrayList<>();

            for (int j = 0;j < times.size();j ++){
                String ss[] = times.get(j).split("SPLIT");
                if (ss[0].equals(s)){
                    time.add(ss[1]);
                    sslist.add(ss);
                }
            }

            Collections.sort(time);

            // For each sorted time, rescans times for the entry with that name and time to get its
            // price; for space A in the example this adds "08:00 40元" then "09:00 40元".
            for (int j = 0;j < time.size();j ++){
                for (int k = 0;k < times.size();k ++) {
                    String ss[] = times.get(k).split("SPLIT");

                    if (ss[0].equals(s) && ss[1].equals(time.get(j))) {
                        View vt = LayoutInflater.from(getActivity()).inflate(R.layout.activity_order_times_item, null);
                        TextView text_time = (TextView) vt.findViewById(R.id.text_time);
                        // Local view of the row's price; it shadows the text_price field that
                        // holds the total.
                        TextView text_price = (TextView) vt.findViewById(R.id.text_price);
                        text_time.setText(ss[1]);
                        text_price.setText(ss[2] + "元");
                        lyt.addView(vt);
                    }

                }
            }

            llayout_times.addView(v);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.text_pay:
                pay();
                break;
        }
    }

    public void pay(){
        loadingWindow.show();
        // An empty bookids makes substring(0, -1) throw StringIndexOutOfBoundsException. On
        // success getOrders() runs to find the order and open payment; on error only the loading
        // window closes.
        HttpUtil.getInstance().loadData(HttpConstants.bookSpace(myUserInfo.getUid(),bookids.substring(0,bookids.length() - 1)), new HttpResultImp<String>() {
            @Override
            public void result(String s) {
                // 需要跳转到 支付 界面
                loadingWindow.dismiss();

                getOrders();
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);

                loadingWindow.dismiss();
            }
        });
    }

    /**
     * True when the "com.aidong.book.finish" key is present; getOrders() then opens the payment
     * screen for result and passes the key on.
     */
    private boolean needFinish(){
        return getIntent().getExtras() != null && getIntent().getExtras().containsKey("com.aidong.book.finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the payment screen; its RESULT_OK and data go back to this screen's
        // caller, and this screen then closes through onBackPressed.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK){
            setResult(Activity.RESULT_OK,data);
            onBackPressed();
        }
    }

    private void getOrders(){
        loadingWindow.show();
        HttpResultImp<SpaceOrderList> callBack = new HttpResultImp<SpaceOrderList>() {
            @Override
            public void result(SpaceOrderList spaceOrderList) {
                loadingWindow.dismiss();

                // A null or empty list only closes the loading window and opens nothing. Otherwise
                // the first entry's venue vid and bid open the detail screen with pay=false, and
                // its bid and price open PayOrderActivity with type "1".
                if (spaceOrderList.getList() != null && spaceOrderList.getList().size() > 0){
                    SpaceOrder order = spaceOrderList.getList().get(0);
                    startActivity(new Intent(getActivity(), SpaceOrderDetailActivity20160802.class).putExtra("vid", order.getVenue().getVid()).putExtra("bid", order.getBid()).putExtra("pay", false));

                    Intent intent = new Intent(getActivity(), PayOrderActivity.class);
                    intent.putExtra("bid", order.getBid());
                    intent.putExtra("price", order.getPrice());
                    intent.putExtra("type", "1");

                    // With the key, this screen stays open waiting for the payment result; without
                    // it, payment starts and this screen leaves at once through onBackPressed.
                    if (needFinish()){
                        intent.putExtra("com.aidong.book.finish","1");
                        startActivityForResult(intent,1);
                    }else {
                        startActivity(intent);
                        onBackPressed();
                    }
                }
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
                loadingWindow.dismiss();
            }
        };

        // Requests the user's order list with the arguments "10" and "1"; the answer is parsed
        // into SpaceOrderList and its first entry is the order sent to payment.
        HttpUtil.getInstance().loadData(HttpConstants.getSpaceOrderList(myUserInfo.getUid(),"10","1"), new TypeReference<SpaceOrderList>() {
        },callBack);
    }
}
