/*
 * Shows the outcome of an activity sign-up from an int extra: codes 0 and 1 show a failure panel
 * with one of two reason texts, and code 2 shows a success panel. Below the panels sits a map
 * centred on the coordinates held in LNHApplication. handleIntent stores the code and initViews
 * binds the views and sets up the map; initDatas relies on that code already being stored when it
 * toggles the panels. Every exit button, and the title's right view on success, goes through
 * onBackPressed, which on success opens the main screen instead of simply closing.
 */
package com.quaronia.sports.activity.active;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.quaronia.sports.Tools.UiUtil;
import com.quaronia.sports.base.LNHActivity;
import com.quaronia.sports.base.LNHApplication;

public class ActiveEntryResultActivity extends LNHActivity {

	/**
	 * Sign-up result code; 0 is also what a missing extra yields, so that case shows the
	 * "enrollment full" failure text.
	 */
	private int result = 0;

	private LinearLayout linlay_active_entry_result_fail;
	private TextView tv_active_entry_result_fial_reason;
	private TextView btn_active_entry_result_fial_jump;

	private LinearLayout linlay_active_entry_result_success;

	private TextView tv_active_entry_result_name;
	private TextView tv_active_entry_result_space;
	private TextView tv_active_entry_result_date;
	private TextView tv_active_entry_result_reply;
	private TextView btn_active_entry_result_jump;

	private MapView mv_active_entry_result_map;
	private BaiduMap mBaiduMap;

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_active_entry_result;
	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// Read under the key "int"; getIntExtra returns the default 0 when the extra is absent.
		result = intent.getIntExtra("int", 0);
	}

	@Override
	protected void initViews() {

		initTitleWithBack("报名结果");
		initMenu();

		linlay_active_entry_result_fail = (LinearLayout)findViewById(R.id.linlay_active_entry_result_fail);
		tv_active_entry_result_fial_reason = (TextView)findViewById(R.id.tv_active_entry_result_fial_reason);
		btn_active_entry_result_fial_jump = (TextView)findViewById(R.id.btn_active_entry_result_fial_jump);

		linlay_active_entry_result_success = (LinearLayout)findViewById(R.id.linlay_active_entry_result_success);
		tv_active_entry_result_name = (TextView)findViewById(R.id.tv_active_entry_result_name);
		tv_active_entry_result_space = (TextView)findViewById(R.id.tv_active_entry_result_space);
		tv_active_entry_result_date = (TextView)findViewById(R.id.tv_active_entry_result_date);
		tv_active_entry_result_reply = (TextView)findViewById(R.id.tv_active_entry_result_reply);
		btn_active_entry_result_jump = (TextView)findViewById(R.id.btn_active_entry_result_jump);
		mv_active_entry_result_map = (MapView)findViewById(R.id.mv_active_entry_result_map);
		// mBaiduMap must be fetched before initMap below, which moves its camera and adds a marker
		// to it.
		mBaiduMap = mv_active_entry_result_map.getMap();

		btn_active_entry_result_fial_jump.setOnClickListener(this);
		btn_active_entry_result_jump.setOnClickListener(this);

		// Runs after the map is fetched; the panel choice itself waits for initDatas.
		initMap();
	}

	@Override
	protected void initDatas(@Nullable Bundle savedInstanceState) {
		// Example: result 1 shows the failure panel with the rejection text and hides the success
		// panel; a value outside 0 to 2 changes neither panel, leaving the layout's own
		// visibility.
		switch (result){
			case 0:
				linlay_active_entry_result_fail.setVisibility(View.VISIBLE);
				linlay_active_entry_result_success.setVisibility(View.GONE);
				tv_active_entry_result_fial_reason.setText("报名人数已满了亲~您可以选择其他活动哟");
				break;
			case 1:
				linlay_active_entry_result_fail.setVisibility(View.VISIBLE);
				linlay_active_entry_result_success.setVisibility(View.GONE);
				tv_active_entry_result_fial_reason.setText("群主拒绝了您的申请~您可以选择其他活动哟");
				break;
			case 2:
				linlay_active_entry_result_fail.setVisibility(View.GONE);
				linlay_active_entry_result_success.setVisibility(View.VISIBLE);
				// The base class's right title view gets its "done" text and click handling only
				// in the success case.
				rightview.setText("完成");
				rightview.setOnClickListener(this);
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// All three buttons do the same thing, so the result-specific navigation is kept in
		// onBackPressed alone.
		switch (v.getId()){
			case R.id.btn_active_entry_result_fial_jump:
				onBackPressed();
				break;
			case R.id.btn_active_entry_result_jump:
				onBackPressed();
				break;
			case R.id.rightview:
				onBackPressed();
				break;
			default:break;
		}
	}

	@Override
	public void onBackPressed() {
		// For result 2, back goes to UiUtil.startUi2Main with argument 2 instead of finishing
		// normally; every other code takes the standard back behaviour.
		switch (result){
			case 2:
				UiUtil.startUi2Main(getActivity(), 2);
				break;
			default:
				super.onBackPressed();
				break;
		}
	}

	/**
	 * 初始化地图
	 */
	private void initMap(){
		// cenpt serves both as the camera target and as the marker position, so the marker lands
		// in the middle of the view at zoom 15.
		LatLng cenpt = new LatLng(LNHApplication.lat,LNHApplication.lng);
		//定义地图状态
		MapStatus mMapStatus = new MapStatus.Builder()
				.target(cenpt)
				.zoom(15)
				.build();
		//定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		//改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);

		// Relies on the MapView already holding a child at index 2 when this runs.
		mv_active_entry_result_map.removeViewAt(2);
		//构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.icon_map_market);
		//构建MarkerOption，用于在地图上添加Marker

		OverlayOptions option = new MarkerOptions()
				.position(cenpt)
				.icon(bitmap);
		//在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
		mBaiduMap.setMyLocationEnabled(true);

	}
}
