// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// how the my-location layer follows the user.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { NORMAL }
}
