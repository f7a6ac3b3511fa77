// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// a FrameLayout whose children are the map surface (a text showing the recorded map state; a tap
// on it goes to the map's click listener), a logo and zoom controls (working while zoom gestures are on), in that order.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

public class MapView extends FrameLayout {
    private final BaiduMap map;
    private final ZoomControls zoom;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView surface = new TextView(context);
        surface.setGravity(Gravity.CENTER);
        surface.setBackgroundColor(0xFFEDEAE2);
        map = new BaiduMap(surface);
        surface.setOnClickListener(v -> map.click());
        TextView logo = new TextView(context);
        logo.setText("Baidu");
        zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(v -> zoomBy(1));
        zoom.setOnZoomOutClickListener(v -> zoomBy(-1));
        addView(surface);
        addView(logo, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.START));
        addView(zoom, new LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.END));
    }

    private void zoomBy(int step) {
        if (map.getUiSettings().zoom) map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.status.zoom + step));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
        zoom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        map.clear();
    }
}
