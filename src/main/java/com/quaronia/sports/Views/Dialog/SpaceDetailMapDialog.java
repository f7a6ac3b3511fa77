/*
 * Shows a full-width dialog at the bottom of the screen with a Baidu map centred on one venue, a
 * marker there, and the venue's name and address, then lets the user hand the destination to an
 * outside navigation app. The four-argument constructor stores the coordinates and labels,
 * onCreate binds the views and positions the map, and the navigation button opens a popup with two
 * map apps and a cancel entry. Choosing Gaode converts the stored BD09 coordinates to GCJ02 before
 * building its route URI, while Baidu receives them unchanged. When the chosen app is not
 * installed, the user is sent to its store page instead. The popup is kept in a field so the back
 * key can close it before the dialog itself.
 */
package com.quaronia.sports.Views.Dialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.ScreenUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 场馆详情----地图显示
 * */
public class SpaceDetailMapDialog extends Dialog implements View.OnClickListener {
    private ImageView iv_cancel;
    private TextView destination_name;
    private TextView destination_address;
    private Button destination_navigation;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Kept as strings and parsed with Double.valueOf in initMap and in the Gaode handler, so they
     * must hold decimal numbers; a null or non-numeric value throws there.
     */
    private String lng;
    private String lat;
    private String destinationName;      //地点名称
    private String destinationAddress;   //地点地址
    /**
     * Created anew on each navigation click and null until the first one; onBackPressed reads it
     * to decide whether back closes the popup or the dialog.
     */
    PopupWindow popupWindow;

    /**
     * Only constructor that fills lat, lng and the two labels; dialogs built with the other two
     * constructors leave lat and lng null, so initMap would throw when onCreate runs.
     */
    public SpaceDetailMapDialog(@NonNull Context context, String lat, String lng, String destinationName, String destinationAddress) {
        super(context, R.style.custom_dialog);
        this.lat = lat;
        this.lng = lng;
        this.destinationName = destinationName;
        this.destinationAddress = destinationAddress;

    }

    public SpaceDetailMapDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected SpaceDetailMapDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the default dimming so the screen behind the sheet stays at full brightness.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.activity_baidumap);
        // initView must run first: it assigns mapView and baiduMap, which initMap dereferences.
        initView();
        initMap();

        // Window styling follows setContentView; only the width is changed, so the height stays as
        // the window already had it.
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取dialog的窗口属性
        lp.width = ScreenUtil.getScreenWidth(getContext());  //设置dialog宽度
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM); //底部布局属性
        dialogWindow.setWindowAnimations(R.style.window_b2t);   //底部弹出动画
    }

    private void initView() {
        destination_name = (TextView) findViewById(R.id.destination_name);
        destination_address = (TextView) findViewById(R.id.destination_address);
        destination_navigation = (Button) findViewById(R.id.destination_navigation);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);

        mapView = (MapView) findViewById(R.id.baiduMap);

        // baiduMap is the controller initMap uses for the camera, the marker and the location
        // layer.
        baiduMap = mapView.getMap();

        destination_name.setText(destinationName);
        destination_address.setText(destinationAddress);

        destination_navigation.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the two registered views reach here; the close icon hides rather than dismisses, so
        // the same instance can be shown again without onCreate rebuilding its views.
        switch (v.getId()) {
            case R.id.destination_navigation:
                showPopupwindow(lat, lng, destinationName);
                break;
            case R.id.iv_cancel:
                hide();
                break;
        }
    }

    private void initMap() {
        // 定义地图状态
        LatLng cenpt = new LatLng(Double.valueOf(lat), Double.valueOf(lng));   //要移动的点
        // Zoom level 15 is fixed, and the marker below goes on the same point, so it sits at the
        // centre of the map.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15).build();
        // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);// 改变地图状态

        // Removes the MapView's child at index 2; ViewGroup.removeViewAt throws if there are fewer
        // than three children, so this depends on the views the map SDK creates.
        mapView.removeViewAt(2);
        //构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_market);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        baiduMap.addOverlay(option);

        //开启定位图层
        baiduMap.setMyLocationEnabled(true);

    }

    /**
     * Collects every installed package name (flag 0 requests no extra package data) and checks
     * membership with String.equals, so only an exact, case-sensitive match such as
     * com.baidu.BaiduMap returns true.
     */
    private boolean isAppInstalled(Context context, String packagename) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String packName = ((PackageInfo) pinfo.get(i)).packageName;
                pName.add(packName);
            }
        }
        return pName.contains(packagename);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }


    /**
     * 弹出popupwindow，选择不同地图
     */
    private void showPopupwindow(final String lat, final String lng, final String destinationName) {
        // Inflated with a null parent, so the width and height given to the PopupWindow below
        // decide its size.
        View popupview = LayoutInflater.from(getContext()).inflate(R.layout.map_popupwindow_view, null);
        popupview.bringToFront();//使popupview显示在前方

        popupWindow = new PopupWindow(popupview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_choice_gaodemap = (TextView) popupview.findViewById(R.id.tv_choice_gaodemap);
        TextView tv_choice_baidumap = (TextView) popupview.findViewById(R.id.tv_choice_baidumap);
        TextView tv_choice_dismiss = (TextView) popupview.findViewById(R.id.tv_choice_dismiss);

        //选择高德地图
        tv_choice_gaodemap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAppInstalled(getContext(), "com.autonavi.minimap")) {//如果已安装高德地图
                    // Arguments go longitude first to match bd09togcj02, which returns latitude at
                    // index 0 and longitude at index 1; those feed dlat and dlon below.
                    double[] gd_lat_lon = bd09togcj02(Double.valueOf(lng), Double.valueOf(lat));
                    popupWindow.dismiss();
                    // 启动高德地图
                    try {
                        // dname is percent-encoded so spaces and Chinese characters survive in the
                        // query; setPackage limits resolution to the Gaode app, and any launch
                        // failure is only logged.
                        Intent intentOther = new Intent(
                                "android.intent.action.VIEW",
                                Uri.parse("androidamap://route?sourceApplication=amap&dname=" + Uri.encode(destinationName) + "&dlat=" + gd_lat_lon[0] + "&dlon=" + gd_lat_lon[1] + "&dev=0&t=0"));
                        intentOther.setPackage("com.autonavi.minimap");
                        getContext().startActivity(intentOther);
                    } catch (Exception e) {
                        e.printStackTrace();

                    }

                } else {  //未安装则提示并跳转到应用市场
                    Toast.makeText(getContext(), "您尚未安装高德地图", Toast.LENGTH_LONG).show();
                    // Opens the store listing; with no market handler on the device, the
                    // ActivityNotFoundException is caught and logged, so only the toast is seen.
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //选择百度地图
        tv_choice_baidumap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Baidu gets the stored coordinates as they are, latitude before longitude in
                    // the destination parameter.
                    if (isAppInstalled(getContext(), "com.baidu.BaiduMap")) {
                        popupWindow.dismiss();
                        // Intent.getIntent parses the intent: URI form, taking the bdapp scheme
                        // and the package from the #Intent fragment; a malformed string raises
                        // URISyntaxException, caught below.
                        Intent intent = Intent
                                .getIntent("intent://map/direction?destination=latlng:" + lat + "," + lng + "|name=" + Uri.encode(destinationName) + "&mode=driving&#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                        getContext().startActivity(intent);
                    } else {
                        Toast.makeText(getContext(), "您尚未安装百度地图", Toast.LENGTH_LONG).show();
                        Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Unlike the Gaode branch, this market launch shares the outer try, so a
                        // missing market app lands in the ActivityNotFoundException handler.
                        getContext().startActivity(intent);
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();

                }
            }
        });

        //取消
        tv_choice_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());//点击外部可以消失 因为这里的外部取决于 setBackgroundDrawable的设置
        popupWindow.setOutsideTouchable(true);

        // mapView only supplies the window token; Gravity.BOTTOM places the popup at the screen
        // bottom, moved by the 10-pixel x and y offsets.
        popupWindow.showAtLocation(mapView, Gravity.BOTTOM, 10, 10);// 底部
    }

    /**
     * 百度地图转高德地图坐标：将 BD09 坐标系坐标转换成 GCJ02 坐标系坐标
     */
    private double[] bdToGaoDe(double bd_lat, double bd_lon) {
        // Same arithmetic as bd09togcj02, but takes latitude first and stores z·cos(theta) at
        // index 0 and z·sin(theta) at index 1.
        double gd_lat_lon[] = new double[2];
        double PI = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
        gd_lat_lon[0] = z * Math.cos(theta);
        gd_lat_lon[1] = z * Math.sin(theta);
        return gd_lat_lon;
    }

    /**
     * BD09坐标系转换为GCJ02坐标系
     */
    public double[] bd09togcj02(double bd_lon, double bd_lat) {
        double[] gd_lat_lon = new double[2];
        // x_pi is pi scaled by 3000/180; the input is shifted by fixed offsets, turned into a
        // radius z and an angle theta, each nudged by a small sine or cosine term, then turned
        // back with cos giving longitude and sin giving latitude.
        double x_pi = 3.14159265358979324 * 3000.0 / 180.0;
        double x = bd_lon - 0.0065;
        double y = bd_lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        // Stored latitude first even though the parameters come longitude first; the Gaode handler
        // relies on this order.
        gd_lat_lon[0] = gg_lat;
        gd_lat_lon[1] = gg_lng;
        return gd_lat_lon;
    }

    @Override
    public void onBackPressed() {
        // Back first closes a showing popup and leaves the dialog up; only a press with no popup
        // showing hides the dialog.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            hide();
        }
    }
}
