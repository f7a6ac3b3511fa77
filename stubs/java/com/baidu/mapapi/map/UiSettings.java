// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// records whether the map allows zooming (scrolling is not modelled).
package com.baidu.mapapi.map;

public class UiSettings {
    boolean zoom = true;

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }
}
