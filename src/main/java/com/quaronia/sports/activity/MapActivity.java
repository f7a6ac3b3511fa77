/*
 * Shows a map centred on a place passed as the "latlng" extra, with a marker and a text label,
 * while the user's own position dot follows live fixes from the location client. initDatas turns
 * on the my-location layer, starts the client polling, sets the zoom and then places the marker.
 * MyLocationListenner pushes each fix into the map. The lifecycle overrides forward pause, resume
 * and destroy to the MapView. onDestroy nulls mMapView, and the listener checks it so that fixes
 * arriving afterwards are ignored.
 */
package com.quaronia.sports.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaronia.sports.R;
import com.quaronia.sports.Tools.StringUtil;
import com.quaronia.sports.base.LNHActivity;

import java.util.ArrayList;

public class MapActivity extends LNHActivity {
    TextView arrow;
    TextView text;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_location;
    }

    @Override
    protected void initViews() {
        arrow = (TextView) findViewById(R.id.arrow);
        text = (TextView) findViewById(R.id.text);

    }

    @Override
    protected void initDatas(@Nullable Bundle savedInstanceState) {
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // The my-location layer must be on for the data passed to setMyLocationData to show.
        mBaiduMap.setMyLocationEnabled(true);

        mLocClient = new LocationClient(this);
        // The listener is registered before start so that no fix is delivered without a receiver.
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for bd09ll coordinates with GPS allowed and a new fix about every 1000 ms, rather
        // than a single fix.
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        initView();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);

        // The extra must hold at least three colon-separated parts: latitude, longitude and label.
        // For example "31.2:121.5:Gym" gives s[0]="31.2", s[1]="121.5" and s[2]="Gym". An empty or
        // null value skips the marker and leaves the map at its default centre.
        latlng = getIntent().getExtras().getString("latlng");
        if (!StringUtil.isNull(latlng)) {
            String[] s = latlng.split(":");
            // The label is set before fromView(text) below, so the rendered snapshot contains it.
            text.setText(s[2]);
            // The arrow TextView is rendered into a bitmap and used as the marker icon.
            BitmapDescriptor bdA = BitmapDescriptorFactory
                    .fromView(arrow);
            LatLng llA = new LatLng(Double.parseDouble(s[0]), Double.parseDouble(s[1]));
            OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                    .zIndex(9).draggable(false);
            Marker marker = (Marker) mBaiduMap.addOverlay(ooA);
            ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
            giflist.add(bdA);
            // The info window shows a snapshot of the label view at the marker point, with a
            // vertical offset of -32 and no click listener.
            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(text), llA, -32, null);
            mBaiduMap.showInfoWindow(mInfoWindow);
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(llA);
            // Animates the camera to the marker after the zoom of 14 has been set.
            mBaiduMap.animateMapStatus(u);
        }
    }

    private void initView() {
        initOldTitle();
        style_face.setVisibility(View.GONE);
        style_normal.setVisibility(View.VISIBLE);
        style_searchbox.setVisibility(View.GONE);
        style_tab.setVisibility(View.GONE);

        style_normal_text_back.setBackgroundResource(R.drawable.back);

        style_normal_text_title.setText("地图");
        style_normal_text_r1.setVisibility(View.GONE);
        style_normal_text_r2.setVisibility(View.GONE);
    }

    private BaiduMap mBaiduMap;
    private MapView mMapView;
    // 定位相关
    private LocationClient mLocClient;
    /**
     * Created when the activity is constructed, so it already exists when initDatas registers it.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    private boolean isFirstLoc = true;// 是否首次定位

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops location updates first, then turns off the layer and destroys the map. Nulling
        // mMapView makes any late callback return at the guard in onReceiveLocation.
        mLocClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    private String latlng = "";

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Returns early for a missing fix, or after onDestroy has cleared mMapView.
            if (location == null || mMapView == null) {
                return;
            }
            // Accuracy comes from the fix radius, while direction is always 100 whatever the
            // device heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
            }
        }
    }
}
