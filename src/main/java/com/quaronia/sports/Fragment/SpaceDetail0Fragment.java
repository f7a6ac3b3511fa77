/*
 * Shows the first tab of a venue's details. The venue passed in as a Parcelable argument fills
 * four text views and centres a small, fixed Baidu map on its coordinates with a marker. Tapping
 * the facilities row opens a full-screen facilities dialog. Lifting a finger on the map opens a
 * full-screen map dialog built from the venue's coordinates, name and address. Both dialogs are
 * created once and reused, and the MapView's lifecycle is driven from the fragment's onResume,
 * onPause and onDestroyView.
 */
package com.quaronia.sports.Fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.quaronia.sports.Beans.VenueBean;
import com.quaronia.sports.R;
import com.quaronia.sports.Views.Dialog.SpaceDetailFacilitiesDialog;
import com.quaronia.sports.Views.Dialog.SpaceDetailMapDialog;
import com.quaronia.sports.base.LNHFragment;

public class SpaceDetail0Fragment extends LNHFragment implements View.OnTouchListener {

    /**
     * Venue read by initMap, initDatas and onTouch; it stays null unless arguments holding the
     * "bean" key were supplied.
     */
    public VenueBean bean;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private View mapChildView;
    private LinearLayout linlay_space_detail_facilities;
    private SpaceDetailFacilitiesDialog dialog;
    private TextView tv_space_detail_0_info;
    private TextView tv_space_prompt;
    private TextView tv_space_detail_0_material;
    private TextView tv_space_detail_0_field;
    private SpaceDetailMapDialog mapDialog;

    public SpaceDetail0Fragment() {
    }

    /**
     * Stores the venue under the "bean" key so it is kept with the fragment's arguments; initViews
     * reads it back from the same key.
     */
    public static SpaceDetail0Fragment newInstance(VenueBean bean) {
        SpaceDetail0Fragment fragment = new SpaceDetail0Fragment();
        Bundle args = new Bundle();
        args.putParcelable("bean", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.space_detail_0_layout;
    }

    @Override
    protected void initViews(View view) {
        if (getArguments() != null) {
            bean = getArguments().getParcelable("bean");
        }
        linlay_space_detail_facilities = (LinearLayout) view.findViewById(R.id.linlay_space_detail_facilities);
        tv_space_detail_0_info = (TextView) view.findViewById(R.id.tv_space_detail_0_info);
        tv_space_prompt = (TextView) view.findViewById(R.id.tv_space_prompt);
        tv_space_detail_0_material = (TextView) view.findViewById(R.id.tv_space_detail_0_material);
        tv_space_detail_0_field = (TextView) view.findViewById(R.id.tv_space_detail_0_field);
        mMapView = (MapView) view.findViewById(R.id.baidumap_space_detail_0);
        // The touch listener is attached to the MapView's first child rather than to the MapView
        // itself.
        mapChildView = mMapView.getChildAt(0);
        mBaiduMap = mMapView.getMap();
        UiSettings settings = mBaiduMap.getUiSettings();
        // Pan and pinch are turned off so the embedded map stays fixed on the venue marker.
        settings.setScrollGesturesEnabled(false);
        settings.setZoomGesturesEnabled(false);
        // Must run after bean and mBaiduMap are set, because it reads the venue coordinates and
        // changes the map status.
        initMap();
        linlay_space_detail_facilities.setOnClickListener(this);
        // tapping the embedded map opens the full map dialog
        mapChildView.setOnTouchListener(this);
    }

    @Override
    protected void initDatas(Bundle savedInstanceState) {
        // Relies on bean having been set in initViews; the field count is concatenated with a
        // fixed unit suffix.
        tv_space_detail_0_material.setText(bean.getMaterial());
        tv_space_detail_0_field.setText(bean.getFieldNum() + "片");
        tv_space_detail_0_info.setText(bean.getContent());
        tv_space_prompt.setText(bean.getPrompt());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linlay_space_detail_facilities:
                // The dialog is created on the first tap and reused, so later taps show the same
                // instance.
                if (dialog == null) {
                    dialog = new SpaceDetailFacilitiesDialog(getContext());
                }
                dialog.show();
                // Sizing is applied after show(): the decor padding is cleared and width and
                // height are set to MATCH_PARENT so the dialog fills the screen.
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP opens the dialog, so one tap shows it once instead of on every down or
        // move event.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (mapDialog == null) {
                    // Built once from the venue values at the first tap and then reused;
                    // concatenating with "" passes latitude and longitude as strings.
                    mapDialog = new SpaceDetailMapDialog(getContext(), bean.getLat() + "", bean.getLng() + "", bean.getName(), bean.getAddress());
                }
                mapDialog.show();
                Window mapwindow = mapDialog.getWindow();
                mapwindow.getDecorView().setPadding(0, 0, 0, 0);
                mapwindow.setGravity(Gravity.CENTER);
                WindowManager.LayoutParams maplp = mapwindow.getAttributes();
                maplp.width = WindowManager.LayoutParams.MATCH_PARENT;
                maplp.height = WindowManager.LayoutParams.MATCH_PARENT;
                mapwindow.setAttributes(maplp);
                break;
        }
        // Returning false leaves the event unconsumed, so the map view's own touch handling still
        // runs.
        return false;
    }

    private void initMap() {
        // The parsed latitude and longitude form one point, used both as the camera target at zoom
        // 15 and as the marker position.
        LatLng cenpt = new LatLng(Double.valueOf(bean.getLat()), Double.valueOf(bean.getLng()));
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(cenpt)
                .zoom(15)
                .build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        mMapView.removeViewAt(2);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_map_market);
        OverlayOptions option = new MarkerOptions()
                .position(cenpt)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);
        mBaiduMap.setMyLocationEnabled(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment's own pause, mirroring onResume, which resumes it
        // after super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view that was never built; the map is destroyed before the base
        // class tears the view down.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        super.onDestroyView();
    }

}
