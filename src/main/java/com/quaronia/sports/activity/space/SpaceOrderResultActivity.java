/*
 * Shows the result of a space order. It fetches the order's details using the id passed in the
 * intent, adds a calendar entry for the booked time slot, and shows the order's image, detail text
 * and code. It then requests a coach list to fill a grid below. The coach request is only issued
 * from inside setData, so it always starts after the detail reply has arrived. Tapping the image
 * opens a dialog once details exist, and the right title button returns to the main screen with
 * the stack cleared above it.
 */
package com.quaronia.sports.activity.space;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.quaronia.sports.Beans.CoachBean;
import com.quaronia.sports.Beans.SpaceOrderDtBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.Http.RequestBean;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.Views.Dialog.QRcodeDialog;
import com.quaronia.sports.activity.MainActivity;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.QuickAdapter;
import com.quaronia.sports.base.ViewHolder;
import com.quaronia.sports.tan.common.utils.ScheduleUtils;

import java.util.List;

public class SpaceOrderResultActivity extends LNHActivity {

    private TextView btn_space_order_jump_detail;
    private ImageView iv_space_order_qrcode;
    /**
     * Read from the "orderFormId" extra; used for the detail request and passed unchanged to the
     * detail screen.
     */
    private String orderFormId;
    /**
     * Stays null until the detail request answers; onClick checks it before building the image
     * dialog.
     */
    private SpaceOrderDtBean orderDetailBean;
    private GridView gv_space_order;
    private TextView order_result_head;
    private TextView order_result_number;
    private QRcodeDialog qrCodeDialog;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_space_order_result;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        orderFormId = intent.getStringExtra("orderFormId");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("支付结果");
        rightview.setText("完成");
        rightview.setOnClickListener(this);
        initMenu();
        iv_space_order_qrcode = (ImageView) findViewById(R.id.iv_space_order_qrcode);
        btn_space_order_jump_detail = (TextView) findViewById(R.id.btn_space_order_jump_detail);
        gv_space_order = (GridView) findViewById(R.id.gv_space_order);
        order_result_head = (TextView) findViewById(R.id.order_result_head);
        order_result_number = (TextView) findViewById(R.id.order_result_number);

        iv_space_order_qrcode.setOnClickListener(this);
        btn_space_order_jump_detail.setOnClickListener(this);
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        HttpUtil.getInstance().loadData(HttpConstants.getOrderDetail(orderFormId), new TypeReference<SpaceOrderDtBean>() {}, new HttpResultImp<SpaceOrderDtBean>() {
            @Override
            public void result(SpaceOrderDtBean spaceOrderDtBean) {
                orderDetailBean = spaceOrderDtBean;
                setData();
            }
        });
    }

    private void setData() {
        // Turns "Y年M月D日" into "Y-M-D " with a trailing space, so an hour can be appended directly.
        String date = orderDetailBean.getOrderDate().replace("年", "-").replace("月", "-").replace("日", " ");
        // Expects "start-end" and needs at least one "-" for time[1]. For example, "9-10" gives a
        // start of "Y-M-D 9:00" and an end of "Y-M-D 10:00".
        String[] time = orderDetailBean.getOrderTime().split("-");
        ScheduleUtils.addSchedule(this, date + time[0] + ":00", date + time[1] + ":00", orderDetailBean.getOrderName(), orderDetailBean.getOrderDetail());
        ImageLoaderUtil.getImageWithHttp(getActivity(), orderDetailBean.getImage(), iv_space_order_qrcode);
        order_result_head.setText(orderDetailBean.getOrderDetail());
        order_result_number.setText(orderDetailBean.getCode());
        // Asks for page "1" of the coach list with type "3"; the reply becomes the grid's adapter.
        HttpUtil.getInstance().loadData(new RequestBean().url(HttpConstants.ACTION_COACH_LIST).page("1").param("type", "3"), new TypeReference<List<CoachBean>>() {}, new HttpResultImp<List<CoachBean>>() {
            @Override
            public void result(List<CoachBean> coachBean) {
                gv_space_order.setAdapter(getAdapter(coachBean));
            }
        });
    }

    /**
     * 设置元素点击监听事件
     *
     * @param v 元素
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightview:
                UiUtil.startUiWithClearTop(getActivity(), MainActivity.class);
                break;
            case R.id.iv_space_order_qrcode:
                // The dialog is built once and keeps the image URL from the first tap.
                // orderDetailBean is set only when the detail request returns, so taps before
                // then are ignored.
                if (orderDetailBean == null) {
                    break;
                }
                if (qrCodeDialog == null) {
                    qrCodeDialog = new QRcodeDialog(getContext());
                    qrCodeDialog.setImage(orderDetailBean.getImage());
                }
                qrCodeDialog.show();
                break;
            case R.id.btn_space_order_jump_detail:
                // Hands the same order id on, so the detail screen can load the order itself.
                startActivity(new Intent(getActivity(), SpaceOrderDetailActivity.class).putExtra("orderFormId", orderFormId));
                break;
        }
    }

    /**
     * @return 教练展示的Adapter
     */
    public QuickAdapter<CoachBean> getAdapter(List<CoachBean> coachBeen) {
        return new QuickAdapter<CoachBean>(getContext(), coachBeen, R.layout.space_order_result_item) {
            @Override
            public void convert(ViewHolder viewHolder, CoachBean item, int position, int selector) {
                viewHolder.setImageViewWtihHttp(R.id.iv_space_order_result_item_img, item.getAvatar());
                viewHolder.setText(R.id.tv_space_order_result_item_name, item.getTruename());
                viewHolder.setText(R.id.tv_space_order_result_item_price, item.getPrice());
                viewHolder.setText(R.id.tv_space_order_result_item_apart, String.format("%skm", "10"));
            }
        };
    }
}
