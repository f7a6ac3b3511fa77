/*
 * Shows one venue on a Baidu map. startActivity packs the coordinates, name and address into the
 * intent, getBundleExtras reads them back under the same keys, and initView fills the two labels,
 * places a marker and centres the map there. The MapView's own lifecycle is driven from onResume,
 * onPause and onDestroy.
 */
package com.quaronia.sports.tan.modules.venue.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.quaronia.sports.R;
import com.quaronia.sports.tan.mvp.base.BaseEvent;
import com.quaronia.sports.tan.mvp.base.BaseTitleActivity;

/**
 * 场馆地图：标出场馆位置，下方显示名称和地址
 */
public class VenueMapActivity extends BaseTitleActivity {

    /**
     * The four extra keys must match those read in getBundleExtras. A missing coordinate reads
     * back as 0.0, and a missing name or address as null.
     */
    public static void startActivity(Context context, double lat, double lng, String name, String address) {
        Intent intent = new Intent(context, VenueMapActivity.class);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("name", name);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @BindView(R.id.map_view)
    MapView mapView;
    @BindView(R.id.tv_venue_map_name)
    TextView tvVenueMapName;
    @BindView(R.id.tv_venue_map_address)
    TextView tvVenueMapAddress;
    private double lat;
    private double lng;
    private String name;
    private String address;

    @Override
    protected int bindLayout() {
        return R.layout.venue_map_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        lat = extras.getDouble("lat");
        lng = extras.getDouble("lng");
        name = extras.getString("name");
        address = extras.getString("address");
    }

    @Override
    protected void onEventComing(BaseEvent event) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        qmuiTopBar.setTitle("场馆位置");
        tvVenueMapName.setText(name);
        tvVenueMapAddress.setText(address);

        BaiduMap baiduMap = mapView.getMap();
        LatLng latLng = new LatLng(lat, lng);
        //场馆标记
        baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_market)));
        // These are two separate updates: the map first zooms to level 16, then its centre moves
        // to the venue.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy because BaseActivity.onDestroy unbinds the
        // Butter Knife fields, which sets mapView to null.
        mapView.onDestroy();
        super.onDestroy();
    }
}
