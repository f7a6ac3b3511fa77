// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// the overlay a marker option adds.
package com.baidu.mapapi.map;

public final class Marker {
    Marker() {
    }
}
