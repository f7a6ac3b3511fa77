/*
 * Shows the wait screen for the order whose key arrives in the "slipNumber" extra. A ten-minute
 * countdown updates the clock label each second. When it runs out, the label reads as timed out
 * and TrainerHelperPrepareFailActivity opens. While the timer runs, getCalculate fetches the order
 * through HttpUtil and fills the status, name, unit price, time, venue and total price labels.
 * LNHActivity.onCreate calls handleIntent, initViews and initDatas in that order, so slipNumber
 * and the bound views are ready before the timer starts and before the request goes out. The timer
 * is cancelled in onDestroy.
 */
package com.quaronia.sports.activity.trainer;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.OrderdetailBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TrainerHelperPrepareWaitActivity extends LNHActivity {

    private TextView tv_trainer_helper_prepare_wait_clock;
    private TextView tv_trainer_helper_prepare_wait_content;
    private Button btn_trainer_helper_prepare_wait_jump;
    private GridView gv_trainer_helper_prepare_wait;
    private TextView tv_trainer_helper_prepare_wait_name;
    private TextView tv_trainer_helper_prepare_wait_unit_price;
    private TextView tv_trainer_helper_prepare_wait_time;
    private TextView tv_trainer_helper_prepare_wait_site;
    private TextView tv_trainer_helper_prepare_wait_type;

    private List<BaseBean> mListBean;
    private QuickAdapter<BaseBean> adapter;
    /**
     * Kept as a field so that onDestroy can cancel the countdown that initDatas starts.
     */
    private MyCount myCount;

    /**
     * Order key read from the launching intent and passed unchanged to HttpConstants.coachOrder;
     * it is null if the extra is absent.
     */
    private String slipNumber;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_trainer_helper_prepare_wait;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The base onCreate calls this before initViews and initDatas, so the key is already set
        // when getCalculate builds its request.
        slipNumber = getIntent().getStringExtra("slipNumber");
    }

    @Override
    protected void initViews() {
        initTitle("等待接单");
        initMenu();
        tv_trainer_helper_prepare_wait_clock = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_clock);
        tv_trainer_helper_prepare_wait_content = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_content);
        btn_trainer_helper_prepare_wait_jump = (Button) findViewById(R.id.btn_trainer_helper_prepare_wait_jump);
        gv_trainer_helper_prepare_wait = (GridView) findViewById(R.id.gv_trainer_helper_prepare_wait);
        tv_trainer_helper_prepare_wait_name = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_name);
        tv_trainer_helper_prepare_wait_unit_price = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_unit_price);
        tv_trainer_helper_prepare_wait_time = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_time);
        tv_trainer_helper_prepare_wait_site = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_site);
        tv_trainer_helper_prepare_wait_type = (TextView) findViewById(R.id.tv_trainer_helper_prepare_wait_type);
        // The activity is its own click listener, so presses reach the switch in onClick.
        btn_trainer_helper_prepare_wait_jump.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        // 60 * 10 * 1000 = 600000 ms, which is ten minutes, with a tick every 1000 ms. The first
        // label therefore reads about 10分0秒 and counts down to 0分0秒.
        myCount = new MyCount(60 * 10 * 1000, 1000);
        myCount.start();

        // The request is asynchronous, so the clock is already running while the order labels are
        // still empty.
        getCalculate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_trainer_helper_prepare_wait_jump:
                // The jump button leaves the wait without waiting for the timer and opens the main
                // screen through UiUtil with 3 as its argument.
                UiUtil.startUi2Main(getActivity(), 3);
                break;
            default:
                break;
        }
    }

    /**
     * Loads the order for slipNumber and parses the response into OrderdetailBean. The anonymous
     * TypeReference subclass keeps the generic type available to fastjson at runtime. The order
     * labels are set only in result; on failure they keep their layout text.
     */
    public void getCalculate() {
        HttpUtil.getInstance().loadData(HttpConstants.coachOrder(slipNumber), new TypeReference<OrderdetailBean>() {
        }, new HttpResultImp<OrderdetailBean>() {
            @Override
            public boolean dealParams() {
                return true;
            }

            @Override
            public void result(OrderdetailBean s) {
                tv_trainer_helper_prepare_wait_type.setText(s.getStatusString());
                tv_trainer_helper_prepare_wait_name.setText(s.getCoachName());
                // The unit price is joined to a per-hour suffix by string concatenation, so 80
                // becomes "80元/小时".
                tv_trainer_helper_prepare_wait_unit_price.setText(s.getPerPrice() + "元/小时");
                tv_trainer_helper_prepare_wait_time.setText(s.getOrderTime());
                tv_trainer_helper_prepare_wait_site.setText(s.getVenueName());
                // The total is wrapped in a currency sign and unit, so 160 becomes "￥160元".
                tv_trainer_helper_prepare_wait_content.setText("￥" + s.getPrice() + "元");
            }

            @Override
            public void error(int errorCode) {
                // Failures are passed to the default handling in HttpResultImp and leave the
                // labels unchanged.
                super.error(errorCode);
            }
        });

    }

    /**
     * Builds four fixed BaseBean rows and binds them to the grid. convert reads sArg0 as the image
     * URL, sArg1 as the title, iArg0 as the price and iArg1 as the monthly sales count.
     */
    private void loadMoreData() {
        mListBean = new ArrayList<>();
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-1.jpg", "怡宝矿泉水 “心纯净 行至美”", 2, 592));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-2.jpg", "尤国家队李宁羽毛球AD35羽lining正品A6训练用稳定超耐打超级丹...", 752, 261));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-3.jpg", "尤尼克斯 羽毛球拍正品 yonex全碳素 碳纤维单拍超轻yy进攻型丹... 拷贝”", 752, 261));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-4.jpg", "尤尼克斯 羽毛球拍正品 yonex全碳素 碳纤维单拍超轻yy进攻型丹...”", 752, 592));

        adapter = new QuickAdapter<BaseBean>(getContext(), mListBean, R.layout.trainer_helper_prepare_wait_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.iv_trainer_helper_prepare_wait_item_img, item.getsArg0());
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_name, item.getsArg1());
                // With iArg0 = 2 and iArg1 = 592, the row shows "¥ 2" and "月销592单".
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_price, String.format("¥ %s", item.getiArg0()));
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_num, String.format("月销%s单", item.getiArg1()));
            }
        };
        gv_trainer_helper_prepare_wait.setAdapter(adapter);
    }

    /**
     * 自定义CountDownTimer
     */
    class MyCount extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时的总时间（比如总时间是20s就是20s）
         * @param countDownInterval 得到消息的间隔（比如，每隔1s会收到一次消息）
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once the ten minutes are up: it sets the timeout text and then opens the
            // failure screen.
            tv_trainer_helper_prepare_wait_clock.setText("等待时间:超时");
            UiUtil.startUi(getActivity(), TrainerHelperPrepareFailActivity.class);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Minutes are the whole part of ms / 60000 and seconds are the remainder / 1000, with
            // no zero padding. For example, 545300 ms gives 9 and 5300 → 5, shown as "等待时间:9分5秒".
            tv_trainer_helper_prepare_wait_clock.setText(String.format("等待时间:%s分%s秒", String.valueOf(millisUntilFinished / 60000), String.valueOf((millisUntilFinished % 60000) / 1000)));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks and onFinish, so the failure screen cannot open after
        // this activity is gone. The null check covers a destroy that happens before initDatas
        // ran.
        if (myCount != null)
            myCount.cancel();
        super.onDestroy();
    }
}
