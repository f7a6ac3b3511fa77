// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// an icon, kept as its source (a drawable id or a view).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final Object source;

    BitmapDescriptor(Object source) {
        this.source = source;
    }
}
