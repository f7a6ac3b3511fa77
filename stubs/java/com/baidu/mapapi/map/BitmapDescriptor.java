// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// an icon (nothing is drawn, so its source is not kept).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
}
