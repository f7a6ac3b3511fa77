/*
 * Shows the details of an order identified by the slip number from the launching intent, and lets
 * the user either cancel it or re-submit it with a per-hour extra picked on a wheel plus a remark.
 * On start it begins a ten-minute countdown, requests the order details and fills a cyclic wheel
 * with the values 1 to 20. If the countdown ends before the activity is destroyed, it opens the
 * failure screen and closes. Wheel changes and the details response both write the shared
 * indexSpace, which the confirm button sends as the tip. Both order actions show the server's
 * message and finish the activity once the request returns a result.
 */
package com.quaronia.sports.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Adapter.MyWheelAdapter;
import com.quaronia.sports.Beans.OrderdetailBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.Constants.UserConstant;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Views.Dialog.TrainerHelperDateDialog;
import com.quaronia.sports.Views.widget.wheel.OnWheelChangedListener;
import com.quaronia.sports.Views.widget.wheel.WheelView;
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareFailActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the buttons arrive through onClick, because initViews registers this activity as their
 * listener.
 */
public class ManSucceedPrepareWaitActivity extends LNHActivity {

    private TextView tv_trainer_helper_prepare_wait_content;
    private Button btn_trainer_helper_prepare_wait_jump;
    private GridView gv_trainer_helper_prepare_wait;
    private TextView tv_trainer_helper_prepare_wait_name;
    private TextView tv_trainer_helper_prepare_wait_unit_price;
    private TextView tv_trainer_helper_prepare_wait_time;
    private TextView tv_trainer_helper_prepare_wait_site;
    private TextView tv_trainer_helper_prepare_wait_type;
    public WheelView wheel_dialog_trainer_end_date;
    public TextView tv_dialog_trainer_end_date;
    private TextView tv_trainer_helper_prepare_wait_unit;
    /**
     * Editable remark text, sent unchanged with the re-order request.
     */
    private EditText tv_trainer_helper_prepare_wait_value;
    /**
     * Tapping this cancels the order.
     */
    private TextView close;
    /**
     * Tapping this re-submits the order with the chosen tip.
     */
    private TextView affirm;

    private QuickAdapter<BaseBean> adapter;
    private TrainerHelperDateDialog trainerHelperDateDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_succeed_prepare_wait;
    }

    private String status;

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Every request below uses this value, so if the extra is absent it is null and is passed
        // to the URL builders as is.
        slipNumber = getIntent().getStringExtra("slipNumber");
    }

    @Override
    protected void initViews() {

        initMenu();
        tv_trainer_helper_prepare_wait_content= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_content);
        btn_trainer_helper_prepare_wait_jump= (Button) findViewById(R.id.btn_trainer_helper_prepare_wait_jump);
        gv_trainer_helper_prepare_wait= (GridView) findViewById(R.id.gv_trainer_helper_prepare_wait);
        tv_trainer_helper_prepare_wait_name= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_name);
        tv_trainer_helper_prepare_wait_unit_price= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_unit_price);
        tv_trainer_helper_prepare_wait_time= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_time);
        tv_trainer_helper_prepare_wait_site= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_site);
        tv_trainer_helper_prepare_wait_type= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_type);
        wheel_dialog_trainer_end_date= (WheelView)findViewById(R.id.wheel_dialog_trainer_end_date);
        tv_dialog_trainer_end_date= (TextView)findViewById(R.id.tv_dialog_trainer_end_date);
        tv_trainer_helper_prepare_wait_unit= (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_unit);
        tv_trainer_helper_prepare_wait_value= (EditText) findViewById(R.id.tv_trainer_helper_prepare_wait_value);
        close= (TextView) findViewById(R.id.close);
        affirm= (TextView) findViewById(R.id.affirm);

        btn_trainer_helper_prepare_wait_jump.setOnClickListener(this);
        close.setOnClickListener(this);
        affirm.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        initTitle("预约结果");
        // 10 * 60 * 1000 = 600000 ms, so the screen gives up after ten minutes, with a tick every
        // second.
        myCount = new MyCount(10 * 60 * 1000, 1000);
        myCount.start();
        getCalculate();
        initData();
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; this switch adds only the cancel and confirm actions.
        super.onClick(v);
        switch (v.getId()){
            case R.id.close:
                coachCancelOrder();
                break;
            case R.id.affirm:
                // If neither the details response nor a wheel change has set indexSpace yet, it
                // still holds its default 0, and "0" is sent as the tip.
                coachReOrder(indexSpace+"",tv_trainer_helper_prepare_wait_value.getText().toString());
                break;
        }
    }

    private int indexSpace;

    /**
     * Converts a zero-based wheel index into the value that wheel row shows, and stores it as the
     * tip. The second argument does not affect the result.
     */
    private void resetTvData(int indexData0,int indexData1){
        indexSpace=indexData0+1;
        // The text update waits until the details response has stored the order, because it needs
        // the per-hour price.
        if(orderdetailBean!=null){
            // With a per-hour price of 80 and the wheel on index 4 (label "5"), this shows
            // "80+5元/小时".
            tv_trainer_helper_prepare_wait_unit.setText(orderdetailBean.getPerPrice()+"+"+(indexData0+1)+"元/小时");
        }
    }

    public void getCalculate(){
        // The TypeReference makes the response parse into an OrderdetailBean, which result then
        // receives.
        HttpUtil.getInstance().loadData(HttpConstants.coachOrder(slipNumber), new TypeReference<OrderdetailBean>(){}, new HttpResultImp<OrderdetailBean>() {
            @Override
            public boolean dealParams() {
                return true;
            }
            @Override
            public void result(OrderdetailBean s) {

                orderdetailBean=s;
                // Until the wheel moves, the tip sent on confirm is the value the wheel currently
                // shows.
                indexSpace= wheel_dialog_trainer_end_date.getCurrentItem()+1;

                tv_trainer_helper_prepare_wait_name.setText(s.getCoachName());
                tv_trainer_helper_prepare_wait_unit_price.setText(s.getPerPrice()+"元/小时");
                tv_trainer_helper_prepare_wait_time.setText(s.getOrderTime());
                tv_trainer_helper_prepare_wait_site.setText(s.getVenueName());
                // The total price is shown with a currency sign in front and the unit 元 after it.
                tv_trainer_helper_prepare_wait_content.setText("￥"+s.getPrice()+"元");
                // This shows only the base per-hour price; resetTvData adds the "+tip" part on the
                // next wheel change.
                tv_trainer_helper_prepare_wait_unit.setText(s.getPerPrice()+"元/小时");
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
            }
        });

    }


    public void coachCancelOrder(){
        // Cancelling sends the current user's id together with the slip number.
        HttpUtil.getInstance().loadData(HttpConstants.coachCancelOrder(UserConstant.getUserid(getActivity()),slipNumber),  new HttpResultImp<String>() {
            @Override
            public boolean dealParams() {
                return true;
            }
            @Override
            public void result(String s) {
                    // The server's reply string is shown as the toast, and then the screen closes.
                    showToast(s);
                    finish();
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
            }
        });
    }

    public void coachReOrder(String tip,String remark){
        // The tip and remark come from onClick, as the wheel value and the edit-text content.
        HttpUtil.getInstance().loadData(HttpConstants.coachReOrder(UserConstant.getUserid(getActivity()),slipNumber,tip,remark), new HttpResultImp<String>() {
            @Override
            public boolean dealParams() {
                return true;
            }
            @Override
            public void result(String s) {
                showToast(s);
                finish();
            }

            @Override
            public void error(int errorCode) {
                super.error(errorCode);
            }
        });
    }


    private List<BaseBean> mListBean;

    private void loadMoreData() {
        mListBean = new ArrayList<>();
        mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-1.jpg", "怡宝矿泉水 “心纯净 行至美”", 2, 592));
        mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-2.jpg", "尤国家队李宁羽毛球AD35羽毛lining正品A6训练用稳定超耐打超级丹...", 752, 261));
        mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-3.jpg", "尤尼克斯 羽毛球拍正品 yonex全碳素 碳纤维单拍超轻yy进攻型丹... 拷贝”", 752, 261));
        mListBean.add(new BaseBean("http://203.0.113.10:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-4.jpg", "尤尼克斯 羽毛球拍正品 yonex全碳素 碳纤维单拍超轻yy进攻型丹...”", 752, 592));

        // Each grid cell uses the image URL, the title, a price and a monthly-sales count from the
        // BaseBean's generic fields.
        adapter=new QuickAdapter<BaseBean>(getContext(),mListBean,R.layout.trainer_helper_prepare_wait_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.iv_trainer_helper_prepare_wait_item_img, item.getsArg0());
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_name, item.getsArg1());
                // The price is prefixed with "¥ " and the sales count is wrapped as "月销…单".
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_price, String.format("¥ %s", item.getiArg0()));
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_num, String.format("月销%s单", item.getiArg1()));
            }
        };

        gv_trainer_helper_prepare_wait.setAdapter(adapter);
    }

    private MyCount myCount;

    @Override
    protected void onDestroy() {
        // Cancelling the timer here stops onFinish from opening the failure screen after this
        // activity has closed, for example after a cancel or re-order finishes it.
        if(myCount!=null){
            myCount.cancel();
        }
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Reaching the end of the countdown counts as a failed booking: the failure screen
            // opens and this one closes.
            UiUtil.startUi(getActivity(), TrainerHelperPrepareFailActivity.class);
            finish();
        }
        /**
         * Ticks do nothing; only the end of the countdown matters.
         */
        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * 滚轮controller
     */
    private int indexData0=7;
    /**
     * Starting wheel index; index 0 shows the label "1".
     */
    private int indexData1=0;
    /**
     * Each wheel move passes the new zero-based index to resetTvData, which turns it into the tip
     * value and the unit-price text.
     */
    OnWheelChangedListener onWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            resetTvData(newValue,indexData1);
        }
    };
    public OnWheelChangedListener onWheelChangedListener1;

    private String slipNumber;
    private OrderdetailBean orderdetailBean;

    private void initData() {
        // Twenty labels: wheel index i shows i + 1, matching the +1 in resetTvData.
        String[] strings = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
        wheel_dialog_trainer_end_date.setViewAdapter(new MyWheelAdapter(mContext, strings));
        wheel_dialog_trainer_end_date.setTopAndBottomShadow(new int[]{0xfafafa, 0xfafafa, 0xfafafa});
        // Cyclic, so scrolling past "20" wraps back to "1".
        wheel_dialog_trainer_end_date.setCyclic(true);

        // The listener is added before the current item is set, so later position changes go
        // through resetTvData.
        wheel_dialog_trainer_end_date.addChangingListener(onWheelChangedListener);
        wheel_dialog_trainer_end_date.setCurrentItem(indexData1);
        wheel_dialog_trainer_end_date.setBackgroundRes(R.drawable.shape_trans);
    }



}
