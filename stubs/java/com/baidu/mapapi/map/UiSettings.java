// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// records which gestures the map allows.
package com.baidu.mapapi.map;

public class UiSettings {
    boolean scroll = true, zoom = true;

    public void setScrollGesturesEnabled(boolean enabled) {
        scroll = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoom = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scroll = zoom = enabled;
    }
}
