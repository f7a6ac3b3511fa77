// Stand-in for the Baidu map SDK (a map renderer that can't run here), written for this project:
// nothing is rendered, so there is nothing to initialise.
package com.baidu.mapapi;

import android.content.Context;

public final class SDKInitializer {
    public static void initialize(Context context) {
    }
}
