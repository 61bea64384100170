/*
 * Checks the push entry points: the JPush opened and received broadcasts, the MessageReceiver
 * broadcast, and MyPushIntentService. The broadcasts go through the application, so the receivers
 * registered with it handle them. Where an opened notification leads depends on MyApp.jumpDetail
 * and on the isLogin and isQYLogin flags, which each test sets before broadcasting. The started
 * activity is then read from the application's queue. The message paths are checked on what they
 * post to NotificationManager under id 1, and the received path on the unread count it stores.
 */
package com.ixnelin.ixinghui.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.push.MessageReceiver;
import com.ixnelin.ixinghui.push.MyPushIntentService;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.wel.BootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

import static com.ixnelin.ixinghui.MainJobsTest.loggedInHome;
import static com.ixnelin.ixinghui.MainJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class PushJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Broadcasts are sent through this application, and started activities are read from it rather
     * than from an activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends an opened-notification broadcast whose extra is the JSON {"type":"1"} and idles 100 ms
     * so the receiver runs. It then pops the activity that was started, which is null if none was.
     */
    private Intent openNotification() {
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"1\"}"));
        StandInServer.idle(100);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedNotificationOpensTheChatThroughTheMainScreen() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        // jumpDetail "1" combined with a consumer login is the case that opens MainActivity with
        // the "startJump" extra.
        MyApp.jumpDetail = "1";
        Intent main = openNotification();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("startJump", main.getStringExtra(MainActivity.KEY_EXTRAS));

        // Building MainActivity from that intent after seeding the home makes it go on to the chat
        // screen.
        loggedInHome(server);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals(ChatActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedNotificationIsRoutedByWhereTheAppIs() {
        // jumpDetail "0" routes to BootActivity with the action "extras".
        MyApp.jumpDetail = "0";
        Intent boot = openNotification();
        assertEquals(BootActivity.class.getName(), boot.getComponent().getClassName());
        assertEquals("extras", boot.getAction());
        MyApp.jumpDetail = "1";
        // With jumpDetail "1", the enterprise flag sends the tap to the enterprise home. With that
        // flag cleared and no consumer login set in this test, the tap goes to
        // ChooseLoginActivity.
        MySharedpreferences.putOtherBoolean("isQYLogin", true);
        assertEquals(EnterprisemodeMainActivity.class.getName(), openNotification().getComponent().getClassName());
        MySharedpreferences.putOtherBoolean("isQYLogin", false);
        assertEquals(ChooseLoginActivity.class.getName(), openNotification().getComponent().getClassName());
    }

    @Test
    public void receivedNotificationRefreshesTheUnreadCount() {
        loggedInHome(server);
        open(server, new Intent());
        // Opening the home fetches the unread count, which is stored as "3" under unReadCountC.
        server.await("app/getUnReadMessage");
        assertEquals("3", MySharedpreferences.getString("unReadCountC"));
        // Sets a new reply of 5 and then sends a received-notification broadcast with empty
        // extras. The 1500 ms idle lets the receiver fetch the count again and store it.
        server.reply("app/getUnReadMessage", "{\"unReadMessageCount\":5,\"err\":{\"code\":0}}");
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        StandInServer.idle(1500);
        assertEquals("5", MySharedpreferences.getString("unReadCountC"));
    }

    @Test
    public void umengMessageBroadcastPlaysTheSoundAndPostsTheNotification() throws Exception {
        // The extra's aps object holds the alert text, which becomes the notification text, and an
        // actionKey.
        app.sendBroadcast(new Intent("com.ixnelin.ixinghui.push.MessageReceiver").putExtra(MessageReceiver.MESSAGE,
                "{\"aps\":{\"alert\":\"新课上线\",\"actionKey\":\"NewVideoNotifaction\"}}"));
        StandInServer.idle(100);
        MessageReceiver receiver = null;
        // Finds the MessageReceiver among the application's registered receivers. If several
        // match, the last one wins; if none matches, receiver stays null and the reflective read
        // below fails.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() instanceof MessageReceiver) {
                receiver = (MessageReceiver) wrapper.getBroadcastReceiver();
            }
        }
        // Reads the receiver's private SoundPool through reflection, since the test has no other
        // handle on it.
        Field field = MessageReceiver.class.getDeclaredField("sp");
        field.setAccessible(true);
        SoundPool sound = (SoundPool) field.get(receiver);
        // Reports R.raw.notify as loaded, then checks that the receiver played it.
        shadowOf(sound).notifyResourceLoaded(R.raw.notify, true);
        assertTrue(shadowOf(sound).wasResourcePlayed(R.raw.notify));
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("新课上线", shadowOf(notification).getContentText().toString());
        // Tapping the notification opens MainActivity with type "notify".
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notify", tap.getStringExtra("type"));
    }

    @Test
    public void umengPushServiceShowsTheMessage() {
        // The body extra nests JSON inside a string: body.custom holds an escaped object whose
        // aps.alert, "新课", is what the notification shows.
        Intent push = new Intent(app, MyPushIntentService.class).putExtra("body", "{\"body\":{\"custom\":\"{\\\"aps\\\":{\\\"alert\\\":\\\"新课\\\"}}\"}}");
        // startCommand(0, 1) delivers the intent with no flags and start id 1, and the 500 ms idle
        // lets the service post the notification.
        Robolectric.buildService(MyPushIntentService.class, push).create().startCommand(0, 1);
        StandInServer.idle(500);
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("新课", shadowOf(notification).getContentText().toString());
    }
}
