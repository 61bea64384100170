/*
 * Relays push events inside the app. The static senders build a broadcast with one of the two
 * actions and a single string extra, and onReceive turns it back into work. A received event first
 * sets an unread flag in shared preferences for the current login mode and then posts an
 * UpdateUnReadEvent on the default EventBus, so subscribers find the flag already set. An opened
 * event starts one activity, chosen in a fixed order, and hands the extra string on to it.
 */
package com.ixnelin.ixinghui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.event.UpdateUnReadEvent;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.wel.BootActivity;

import org.greenrobot.eventbus.EventBus;

public class IxinghuiJPushReceiver extends BroadcastReceiver {

    public static final String ACTION_RECEIVED = "com.ixnelin.push.intent.received";
    public static final String ACTION_OPENED = "com.ixnelin.push.intent.opened";

    public static final String EXTRA_EXTRA = "EXTRA_EXTRA";

    @Override
    public void onReceive(Context context, Intent intent) {

        // An intent with no extras is ignored completely, even when its action matches.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            if (intent.getAction().equals(ACTION_RECEIVED)) {
                String extraStr = bundle.getString(EXTRA_EXTRA);
                processNotification(context, extraStr);
                EventBus.getDefault().post(new UpdateUnReadEvent());
            } else if (intent.getAction().equals(ACTION_OPENED)) {
                String extras = bundle.getString(EXTRA_EXTRA);
                // The checks run in order and the first match wins. jumpDetail equal to "0" goes
                // to BootActivity before any login flag is read. After that the isLogin flag is
                // checked, then isQYLogin, and ChooseLoginActivity is the fallback when neither
                // flag is set.
                if (MyApp.jumpDetail.equals("0")) {
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // activity.
                    Intent mainIntent = new Intent(context, BootActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mainIntent.putExtra("extras", extras);
                    mainIntent.setAction("extras");
                    context.startActivity(mainIntent);
                } else if (MySharedpreferences.getOtherBoolean("isLogin")) {
                    MainActivity.startMainActivityWithPush(context, extras);
                } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    EnterprisemodeMainActivity.startMainActivityWithPush(context, extras);
                } else {
                    ChooseLoginActivity.startChooseActivityWithPush(context, extras);
                }
            }
        }
    }

    /**
     * The extras argument is not read; only the login flags decide what is written. isLogin takes
     * precedence over isQYLogin, and nothing is written when neither flag is true.
     */
    private void processNotification(Context context, String extras) {

        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            MySharedpreferences.putBoolean("isUpdateUnReadMsgCountC", true);
        } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            MySharedpreferences.putBoolean("isUpdateUnReadMsgCountB", true);
        }

    }

    /**
     * Pairs with the ACTION_OPENED branch of onReceive; str becomes the EXTRA_EXTRA value that is
     * passed on to whichever activity is started.
     */
    public static void sendBroadcastOpened(Context context, String str) {
        Intent intent = new Intent();
        intent.setAction(ACTION_OPENED);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EXTRA, str);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    /**
     * Pairs with the ACTION_RECEIVED branch, which sets the unread flag and posts the event.
     */
    public static void sendBroadcastReceived(Context context, String str) {
        Intent intent = new Intent();
        intent.setAction(ACTION_RECEIVED);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_EXTRA, str);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

}
