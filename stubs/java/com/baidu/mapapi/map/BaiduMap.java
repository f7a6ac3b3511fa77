// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// records the map status, overlays, info window and my-location data, and shows them as text.
package com.baidu.mapapi.map;

import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final TextView surface;
    private final UiSettings uiSettings = new UiSettings();
    private final List<OverlayOptions> overlays = new ArrayList<>();
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    private InfoWindow infoWindow;
    private MyLocationData myLocation;
    private boolean myLocationEnabled;
    private OnMapClickListener clickListener;

    BaiduMap(TextView surface) {
        this.surface = surface;
        changed();
    }

    private void changed() {
        surface.setText(toString());
    }

    void click() {
        // A tap reports the current map centre rather than the tapped point, unlike the real SDK,
        // whose listener gets the touched position.
        if (clickListener != null) clickListener.onMapClick(status.target);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocation = data;
        changed();
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target, Float.isNaN(update.zoom) ? status.zoom : update.zoom);
        changed();
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Jumps to the new centre and zoom at once, whereas the real SDK animates the camera there
        // over time.
        setMapStatus(update);
    }

    public Marker addOverlay(OverlayOptions options) {
        overlays.add(options);
        changed();
        return new Marker();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        changed();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
        changed();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder(String.format(Locale.US, "地图 %.5f, %.5f  缩放 %.1f", status.target.latitude, status.target.longitude, status.zoom));
        for (OverlayOptions o : overlays) {
            if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null) {
                LatLng p = ((MarkerOptions) o).position;
                s.append(String.format(Locale.US, "\n标记 %.5f, %.5f", p.latitude, p.longitude));
            }
        }
        if (infoWindow != null) s.append(String.format(Locale.US, "\n信息窗 %.5f, %.5f", infoWindow.position.latitude, infoWindow.position.longitude));
        if (myLocationEnabled && myLocation != null) s.append(String.format(Locale.US, "\n我的位置 %.5f, %.5f", myLocation.latitude, myLocation.longitude));
        return s.toString();
    }
}
