// Stand-in for the Baidu location SDK (a positioning device that can't run here), written for this project:
// gets each location fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
