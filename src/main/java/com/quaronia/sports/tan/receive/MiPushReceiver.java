/*
 * Receives Xiaomi push SDK callbacks, logs each event, and keeps the latest message content,
 * topic, alias, account, registration id and accepted time window in instance fields.
 * Pass-through, arrived and clicked notifications all store the content, then either the topic or,
 * when no topic is present, the alias. A clicked notification brings MainActivity forward, and an
 * arrived one logs the extras and sends an app-specific broadcast. Command results are dispatched
 * on the command string and change a field only when the result code is zero; a failure only logs
 * the reason.
 */
package com.quaronia.sports.tan.receive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.quaronia.sports.activity.MainActivity;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/******************************************************************************
 * @file MiPushReceiver
 * @brief 小米推送接收器
 *
 *****************************************************************************/
public class MiPushReceiver extends PushMessageReceiver {

    /** 日志输出标记 **/
    public static final String TAG = "MiPush";

    /**
     * Registration id, taken from the first command argument after a successful "register" result
     * in either onCommandResult or onReceiveRegisterResult.
     */
    private String mRegId;
    private String mMessage;
    private String mAlias;
    private String mAccount;
    /**
     * Start and end of the accepted push time window, filled from the first and second arguments
     * of a successful "accept-time" result.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Set either from an incoming message's topic or from the argument of a topic subscribe or
     * unsubscribe result.
     */
    private String mTopic;

    /************************************************************************************************
     * Override Method
     ***********************************************************************************************/
    @Override
    public void onReceivePassThroughMessage(final Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "收到服务器发送过来的一条透传消息" + mMessage);
        // Topic takes priority over alias: the alias is recorded only when the topic is null or
        // empty, so a message that carries both leaves mAlias unchanged.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "收到通知栏消息(点击型):" + mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // NEW_TASK is required to start an activity from a non-activity context such as a
        // receiver's. CLEAR_TOP removes activities stacked above an existing MainActivity so that
        // it ends up on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        context.startActivity(intent);
    }

    @Override
    public void onNotificationMessageArrived(final Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Log.i(TAG, "收到通知栏消息(到达型):" + mMessage);
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // The extras are only logged; they are not added to the broadcast sent below.
        Map<String, String> extraMap = message.getExtra();

        LogUtils.i(extraMap);

        // The broadcast carries no extras and only signals that a notification arrived.
        Intent intent =new Intent("com.aidong.sports.msg");
        context.sendBroadcast(intent);
    }

    @Override
    public void onCommandResult(final Context context, MiPushCommandMessage message) {
        Log.i(TAG, "服务器发送命令消息后返回响应:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A null or too-short argument list yields null rather than an exception. For example, a
        // successful "register" result with an empty list stores a null registration id.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // In every branch below, only a result code of 0 counts as success. Any other code leaves
        // the fields untouched and logs the SDK's reason.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "注册小米推送%s成功", mRegId));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "注册小米推送失败:%s", message.getReason()));
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置别名%s成功", mAlias));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置别名失败:%s", message.getReason()));
            }
        } else if ("unset-alias".equals(command)) {//撤销别名
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销别名%s成功", mAlias));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销别名失败:%s", message.getReason()));
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置账号%s成功", mAccount));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置账号失败:%s", message.getReason()));
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAccount = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销账号%s成功", mAccount));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销账号失败:%s", message.getReason()));
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "设置标签%s成功", mTopic));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置标签失败:%s", message.getReason()));
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
                Log.i(TAG, String.format(Locale.CHINA, "撤销标签%s成功", mTopic));
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "撤销标签失败:%s", message.getReason()));
            }
        } else if ("accept-time".equals(command)) {
            // "accept-time" is the only command that reads two arguments: the first becomes the
            // start time and the second the end time.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
                Log.i(TAG, "设置时间成功");
            } else {
                Log.i(TAG, String.format(Locale.CHINA, "设置时间失败:%s", message.getReason()));
            }
        } else {
            // Any command string not matched above changes no field and only has its reason
            // logged.
            Log.i(TAG, message.getReason());
        }
    }

    /**
     * Acts only on the "register" command and repeats the registration-id update done in
     * onCommandResult. Any other command reaching this method is only logged.
     */
    @Override
    public void onReceiveRegisterResult(final Context context, MiPushCommandMessage message) {
        Log.i(TAG, "接收到服务端发送注册命令返回消息回应:" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
                Log.i(TAG, "小米推送注册成功 ");
            } else {
                Log.i(TAG, "小米推送注册失败 ");
            }
        }
    }
}
