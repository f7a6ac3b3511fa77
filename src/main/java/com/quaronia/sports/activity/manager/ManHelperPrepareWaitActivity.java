/*
 * Displays an order waiting screen whose order number and status arrive as intent extras in
 * handleIntent, which must run before initDatas reads them. Unless the status is "4", initDatas
 * starts a ten-minute MyCount timer that rewrites the clock label every second and, when it
 * expires, opens TrainerHelperPrepareFailActivity. getCalculate then fetches the order detail for
 * the slip number through HttpUtil and writes its fields into the text views. onDestroy cancels
 * any running timer so that it cannot fire after the screen is gone.
 */
package com.quaronia.sports.activity.manager;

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
import com.quaronia.sports.activity.trainer.TrainerHelperPrepareFailActivity;
import com.quaronia.sports.base.BaseBean;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ManHelperPrepareWaitActivity extends LNHActivity {
    private TextView tv_trainer_helper_prepare_wait_clock;
    private TextView tv_trainer_helper_prepare_wait_content;
    private Button btn_trainer_helper_prepare_wait_jump;
    private GridView gv_trainer_helper_prepare_wait;
    private TextView tv_trainer_helper_prepare_wait_site;
    private TextView tv_trainer_helper_prepare_wait_time;
    private TextView tv_trainer_helper_prepare_wait_unit_price;
    private TextView tv_trainer_helper_prepare_wait_name;
    private TextView tv_trainer_helper_prepare_wait_type;

    /**
     * Backing list for the grid; only loadMoreData fills it, with four fixed entries.
     */
    private List<BaseBean> mListBean;
    private QuickAdapter<BaseBean> adapter;
    /**
     * Stays null when status is "4", because the timer is created only for other statuses;
     * onDestroy checks for that.
     */
    private MyCount myCount;//计时器

    private String slipNumber;
    private String status;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_man_helper_prepare_wait;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Either extra may be null; a null status does not equal "4", so it takes the waiting
        // title and starts the timer.
        slipNumber = getIntent().getStringExtra("slipNumber");
        status = getIntent().getStringExtra("status");
    }

    @Override
    protected void initViews() {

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

        btn_trainer_helper_prepare_wait_jump.setOnClickListener(this);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {

        /** 初始化标题栏 */
        if ("4".equals(status)) {
            // The clock label is hidden for status "4", and the timer below is not started, so
            // onFinish does not run for a paid order.
            tv_trainer_helper_prepare_wait_clock.setVisibility(View.GONE);
            initTitle("支付成功");
        } else {
            initTitle("等待接单");
        }

        /** 启动计时器 */
        if (!"4".equals(status)) {
            // Ten minutes in total: 1000 * 60 * 10 = 600000 ms, with onTick called every 1000 ms.
            myCount = new MyCount(1000 * 60 * 10, 1000);
            myCount.start();
        }

        // Runs for every status and depends on slipNumber having been set in handleIntent.
        getCalculate();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_trainer_helper_prepare_wait_jump:
                // Goes to the main UI with the argument 4; any running timer is stopped only when
                // onDestroy runs.
                UiUtil.startUi2Main(getActivity(), 4);
                break;

            default:break;
        }
    }

    public void getCalculate() {
        // Requests the detail for slipNumber, typed as OrderdetailBean through the anonymous
        // TypeReference subclass, which keeps the generic type available at runtime; result then
        // fills six labels from the bean.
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
                // The unit price is the per-price value followed by a per-hour suffix, and the
                // total below wraps the price in a currency sign and unit, e.g. price 80 shows as
                // ￥80元.
                tv_trainer_helper_prepare_wait_unit_price.setText(s.getPerPrice() + "元/小时");
                tv_trainer_helper_prepare_wait_time.setText(s.getOrderTime());
                tv_trainer_helper_prepare_wait_site.setText(s.getVenueName());
                tv_trainer_helper_prepare_wait_content.setText("￥" + s.getPrice() + "元");
            }

            @Override
            public void error(int errorCode) {
                // Only delegates to the base handling; nothing here touches the labels, so they
                // keep whatever they showed before.
                super.error(errorCode);
            }
        });
    }

    private void loadMoreData() {
        // Builds four fixed entries, each with an image URL, a title and two ints that convert
        // writes into the price and count labels.
        mListBean = new ArrayList<>();
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-1.jpg", "怡宝矿泉水 “心纯净 行至美”", 2, 592));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-2.jpg", "尤国家队李宁羽毛球AD35羽lining正品A6训练用稳定超耐打超级丹...", 752, 261));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-3.jpg", "尤尼克斯 羽毛球拍正品 yonex全碳素 碳纤维单拍超轻byy进攻型丹... 拷贝”", 752, 261));
        mListBean.add(new BaseBean("http://203.0.113.13:8030/assist/辅练预约-我要预约-预约选择-等待辅练接单-4.jpg", "尤尼克斯 羽毛球拍正品 yonex全碳素 碳纤维单拍超轻byy进攻型丹...”", 752, 592));

        adapter = new QuickAdapter<BaseBean>(getContext(), mListBean, R.layout.trainer_helper_prepare_wait_item) {
            @Override
            public void convert(ViewHolder viewHolder, BaseBean item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.iv_trainer_helper_prepare_wait_item_img, item.getsArg0());
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_name, item.getsArg1());
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_price, String.format("¥ %s", item.getiArg0()));
                viewHolder.setText(R.id.tv_trainer_helper_prepare_wait_item_num, String.format("月销%s单", item.getiArg1()));
            }
        };
        gv_trainer_helper_prepare_wait.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Null when status was "4"; cancelling stops onFinish from setting text and starting the
        // fail screen after the activity is destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Non-static inner class, so its callbacks can use the clock label and getActivity(), which
     * also means it keeps a reference to the activity until it is cancelled.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Runs once, after the full ten minutes, unless cancelled; it marks the clock as timed
            // out and opens the fail screen.
            tv_trainer_helper_prepare_wait_clock.setText("等待时间:超时");
            UiUtil.startUi(getActivity(), TrainerHelperPrepareFailActivity.class);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining milliseconds into whole minutes and leftover seconds, e.g.
            // 599000 gives 599000 / 60000 = 9 minutes and 59000 / 1000 = 59 seconds; seconds are
            // not zero-padded, so 540000 shows 9 and 0.
            tv_trainer_helper_prepare_wait_clock.setText(String.format("等待时间:%s分%s秒", String.valueOf(millisUntilFinished / (60 * 1000)), String.valueOf(millisUntilFinished % (60 * 1000) / 1000)));
        }
    }
}
