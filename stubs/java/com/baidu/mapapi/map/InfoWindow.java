// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// an info window's position (its icon, offset and click listener are ignored).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    public interface OnInfoWindowClickListener {
    }

    final LatLng position;

    public InfoWindow(BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.position = position;
    }
}
