// Stand-in for the Xiaomi push SDK (a push service that can't run here), written for this project:
// hands each broadcast it gets to the subclass. Extras: a "command" (with "arguments" string list,
// "result_code" long, "reason"; the ERROR action too) gives onCommandResult, and for "register"
// also onReceiveRegisterResult; otherwise the message ("content", "topic", "alias"; every string
// extra is in getExtra()) goes to onNotificationMessageArrived for the MESSAGE_ARRIVED action, to
// onNotificationMessageClicked when the boolean "clicked" is set, else to onReceivePassThroughMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle b = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String command = b.getString("command");
        boolean error = "com.xiaomi.mipush.ERROR".equals(intent.getAction());
        if (command != null || error) {
            MiPushCommandMessage m = new MiPushCommandMessage(command, b.getStringArrayList("arguments"),
                    b.getLong("result_code", error ? -1 : 0), b.getString("reason"));
            onCommandResult(context, m);
            if ("register".equals(command)) onReceiveRegisterResult(context, m);
            return;
        }
        Map<String, String> extra = new HashMap<>();
        for (String key : b.keySet()) {
            Object v = b.get(key);
            if (v instanceof String) extra.put(key, (String) v);
        }
        MiPushMessage m = new MiPushMessage(b.getString("content"), b.getString("topic"), b.getString("alias"), extra);
        if ("com.xiaomi.mipush.MESSAGE_ARRIVED".equals(intent.getAction())) onNotificationMessageArrived(context, m);
        else if (b.getBoolean("clicked")) onNotificationMessageClicked(context, m);
        else onReceivePassThroughMessage(context, m);
    }

    public abstract void onReceivePassThroughMessage(Context context, MiPushMessage message);

    public abstract void onNotificationMessageClicked(Context context, MiPushMessage message);

    public abstract void onNotificationMessageArrived(Context context, MiPushMessage message);

    public abstract void onCommandResult(Context context, MiPushCommandMessage message);

    public abstract void onReceiveRegisterResult(Context context, MiPushCommandMessage message);
}
