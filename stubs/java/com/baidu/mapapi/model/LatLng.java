// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// a latitude/longitude pair.
package com.baidu.mapapi.model;

public final class LatLng {
    public final double latitude, longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
