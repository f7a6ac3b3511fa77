// Stand-in for the Xiaomi push SDK (a push service that can't run here), written for this project:
// no push service is reached, so registering and unregistering register nothing.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }
}
