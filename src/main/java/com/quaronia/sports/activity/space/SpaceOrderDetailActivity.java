/*
 * Shows one order, whose id comes from the intent. A single request stores the reply in
 * orderDetailBean, then fills the text rows and the QR thumbnail and centres the map on the
 * order's location with a marker. Tapping the QR row opens an enlarged dialog and raises window
 * brightness; dismissing it restores the brightness read when the views were set up. Releasing a
 * touch on the map's first child opens a full-screen map dialog. Both taps do nothing until the
 * reply has arrived, and the map view's lifecycle is forwarded from the activity's callbacks.
 */
package com.quaronia.sports.activity.space;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaronia.sports.Beans.SpaceOrderDtBean;
import com.quaronia.sports.Constants.HttpConstants;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.Http.HttpResultImp;
import com.quaronia.sports.Tools.Http.HttpUtil;
import com.quaronia.sports.Tools.ImageLoaderUtil;
import com.quaronia.sports.Views.Dialog.ImageDialog;
import com.quaronia.sports.Views.Dialog.SpaceDetailMapDialog;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.tan.common.utils.BrightnessUtils;

/**
 * 订单页面
 */
public class SpaceOrderDetailActivity extends LNHActivity implements View.OnTouchListener {
    private String orderFormId;
    /**
     * Null until the order request returns. The QR and map taps do nothing until it is set.
     */
    private SpaceOrderDtBean orderDetailBean;
    /**
     * Built on the first map release from the order's coordinates, venue name and address, then
     * reused.
     */
    private SpaceDetailMapDialog mapDialog;
    private MapView map_space_order_detail;
    private TextView tv_space_order_userinfo; //预定详情,日期，时间
    private TextView tv_space_order_price;
    private LinearLayout linlay_space_order_coupon; //优惠券
    private TextView tv_space_order_coupon; //优惠券子text
    private LinearLayout linlay_space_order_user_money; //共计支付
    private LinearLayout linlay_space_order_user_phone;
    private TextView space_order_detail_name; //订单名称
    private LinearLayout ll_erwei_code;
    private ImageView iv_erwei_code;
    private ImageDialog qrCodeDialog;
    private TextView space_order_detail_phone;
    private BaiduMap mBaiduMap;
    /**
     * First child of the map view; it carries the touch listener that opens the map dialog.
     */
    private View v;
    private LinearLayout linlay_space_order_user_yard;
    private TextView space_order_detail_yard;
    /**
     * Window brightness captured in initViews; the QR dialog's dismiss listener restores it.
     */
    private int light;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_space_order_detail;
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Sent to the order-detail request unchanged; a missing extra leaves it null.
        orderFormId = intent.getStringExtra("orderFormId");
    }

    @Override
    protected void initViews() {
        initTitleWithBack("订单详情");
        initMenu();
        map_space_order_detail = (MapView) findViewById(R.id.map_space_order_detail);
        tv_space_order_userinfo = (TextView) findViewById(R.id.tv_space_order_userinfo);
        tv_space_order_price = (TextView) findViewById(R.id.tv_space_order_price);
        linlay_space_order_coupon = (LinearLayout) findViewById(R.id.linlay_space_order_coupon);
        tv_space_order_coupon = (TextView) findViewById(R.id.tv_space_order_coupon);
        linlay_space_order_user_money = (LinearLayout) findViewById(R.id.linlay_space_order_user_money);
        linlay_space_order_user_phone = (LinearLayout) findViewById(R.id.linlay_space_order_user_phone);
        space_order_detail_name = (TextView) findViewById(R.id.space_order_detail_name);
        space_order_detail_phone = (TextView) findViewById(R.id.space_order_detail_phone);
        ll_erwei_code = (LinearLayout) findViewById(R.id.ll_erwei_code);
        iv_erwei_code = (ImageView) findViewById(R.id.iv_erwei_code);

        // The map object is needed before initMap runs from the request callback.
        mBaiduMap = map_space_order_detail.getMap();
        v = map_space_order_detail.getChildAt(0);
        linlay_space_order_user_yard = (LinearLayout) findViewById(R.id.linlay_space_order_user_yard);
        space_order_detail_yard = (TextView) findViewById(R.id.space_order_detail_yard);
        linlay_space_order_user_yard.setOnClickListener(this);
        ll_erwei_code.setOnClickListener(this);
        v.setOnTouchListener(this);
        light = BrightnessUtils.getBrightness();
    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        loadData();
    }

    private void loadData() {
        HttpUtil.getInstance().loadData(HttpConstants.getOrderDetail(orderFormId), new TypeReference<SpaceOrderDtBean>() {
        }, new HttpResultImp<SpaceOrderDtBean>() {
            @Override
            public void result(SpaceOrderDtBean spaceOrderDtBean) {
                // Stored before setData, which reads every value from this field.
                orderDetailBean = spaceOrderDtBean;
                setData();
            }

            @Override
            public void error(int errorCode) {
                // On failure the user sees a toast and the page closes.
                super.error(errorCode);
                showToast("订单信息错误");
                onBackPressed();
            }
        });
    }

    private void setData() {
        // Order name and time are joined with no separator.
        tv_space_order_userinfo.setText(orderDetailBean.getOrderName() + orderDetailBean.getOrderTime());
        tv_space_order_price.setText(orderDetailBean.getOrderDetail());
        tv_space_order_coupon.setText("¥" + orderDetailBean.getMoney());
        space_order_detail_name.setText(orderDetailBean.getName());
        space_order_detail_phone.setText(orderDetailBean.getMobile());
        space_order_detail_yard.setText(orderDetailBean.getCode());
        // Same image URL that the enlarged QR dialog later shows.
        ImageLoaderUtil.getImageWithHttp(getContext(), orderDetailBean.getImage(), iv_erwei_code);
        // Runs last because it needs the order's latitude and longitude.
        initMap();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_erwei_code:
                if (orderDetailBean == null) {
                    break;
                }
                // Sets the window brightness to 200 while the dialog is up; the dismiss listener
                // puts back the value in light.
                BrightnessUtils.setWindowBrightness(getWindow(), 200);
                // A new dialog is built on every tap.
                qrCodeDialog = new ImageDialog(getContext());
                qrCodeDialog.setImage(orderDetailBean.getImage());
                qrCodeDialog.show();
                qrCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BrightnessUtils.setWindowBrightness(getWindow(), light);
                    }
                });


                break;
        }
    }

    /**
     * 设置屏幕亮度
     *
     * @param context    上下文
     * @param brightness 亮度值
     */
    private void setLight(Activity context, int brightness) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        context.getWindow().setAttributes(lp);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // Only the release of a touch opens the dialog; down and move events pass through.
            case MotionEvent.ACTION_UP:
                if (orderDetailBean == null) {
                    break;
                }
                if (mapDialog == null) {
                    // Latitude and longitude are passed to the dialog as strings.
                    mapDialog = new SpaceDetailMapDialog(getContext(), String.valueOf(orderDetailBean.getLat()), String.valueOf(orderDetailBean.getLng()),orderDetailBean.getVenueName(),orderDetailBean.getAddress());
                }
                mapDialog.show();
                // Window settings are applied after show, making the dialog fill the screen with
                // no decor padding.
                Window mapwindow = mapDialog.getWindow();
                mapwindow.getDecorView().setPadding(0, 0, 0, 0);
                mapwindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams maplp = mapwindow.getAttributes();
                maplp.width = WindowManager.LayoutParams.MATCH_PARENT;
                maplp.height = WindowManager.LayoutParams.MATCH_PARENT;
                mapwindow.setAttributes(maplp);
                break;
        }
        // Returning false leaves the event unconsumed, so the map still receives it for panning
        // and zooming.
        return false;
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Centres the map on the order location at zoom 15 and adds a marker at the same point;
        // each call adds another marker.
        LatLng cenpt = new LatLng(orderDetailBean.getLat(), orderDetailBean.getLng());
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_map_market);
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view needs the activity's resume and pause forwarded to it.
        map_space_order_detail.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_space_order_detail.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the map view before the activity is torn down.
        map_space_order_detail.onDestroy();
        super.onDestroy();
    }


}
