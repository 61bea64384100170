/*
 * Translates JPush SDK broadcasts into this app's own push broadcasts through the static senders
 * of IxinghuiJPushReceiver. A received notification forwards the SDK's extra string unchanged. An
 * opened notification sends the fixed string "startJump" as its extra. Registration, custom
 * messages and any other action are only logged, and intents without extras are dropped before the
 * action is checked.
 */
package com.ixnelin.ixinghui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * 将 JPush 广播转发为应用内部的推送广播
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Putting the constant first means a null action falls through to the final log branch
            // instead of throwing.
            if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                IxinghuiJPushReceiver.sendBroadcastReceived(context,extras);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                IxinghuiJPushReceiver.sendBroadcastOpened(context,"startJump");
            } else if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                Log.d("JPushReceiver", "JPush用户注册成功");
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d("JPushReceiver", "接受到推送下来的自定义消息");
            } else {
                Log.d("JPushReceiver", "Unhandled intent - " + intent.getAction());
            }
        }
    }
}
