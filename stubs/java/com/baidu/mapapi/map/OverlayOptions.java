// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// what can be added to the map as an overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
