// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// a point of interest tapped on the map (never reported, as no map is drawn).
package com.baidu.mapapi.map;

public class MapPoi {
}
