/*
 * Walks the launch flow. BootActivity picks its next screen from stored flags after a delay,
 * sometimes after showing a launch ad, and WelcomeActivity's guide hands over to
 * ChooseLoginActivity. Flags are set in MySharedpreferences and AdPreference before each build,
 * the main looper's clock is advanced by a set time, and the routed screen is read from the
 * activity's started queue. A signed-in launch also restores userId and token into UserHelper and
 * sets the JPush alias. The ad tests write a cached PNG where BootActivity expects it, which makes
 * the skip button appear.
 */
package com.ixnelin.ixinghui.wel;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.activity.activitylogin.LoginActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.utils.AdPreference;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sdk.md.com.mdlibrary.tools.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootJobsTest {

    /**
     * Builds BootActivity and advances the main looper's clock by millis so its delayed route
     * runs. It then asserts the activity finished and returns the screen it started.
     */
    private static Intent bootAndWait(long millis) {
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        assertTrue(boot.isFinishing());
        return shadowOf(boot).getNextStartedActivity();
    }

    /**
     * Returns the class name of an intent's target, and throws if the intent is null, as it is
     * when nothing was started.
     */
    private static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void launchRestoresTheSessionAndOpensTheConsumerHome() {
        // isSecond marks the guide as already seen; together with a stored login, the launch
        // routes to MainActivity.
        MySharedpreferences.putOtherBoolean("isSecond", true);
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putString("token", "t7");
        Intent next = bootAndWait(800);
        assertEquals(MainActivity.class.getName(), target(next));
        assertEquals("7", UserHelper.getHelper().getUserId());
        assertEquals("t7", UserHelper.getHelper().getToken());
        // The JPush alias is "C" followed by the user id, so userId "7" gives "C7".
        assertEquals("C7", JPushInterface.getAlias());
    }

    @Test
    public void launchRoutesByTheStoredFlags() {
        // The flags build up across these asserts: no flag leads to the guide, isSecond to the
        // chooser, and isQYLogin on top of it to the enterprise home.
        assertEquals(WelcomeActivity.class.getName(), target(bootAndWait(800)));
        MySharedpreferences.putOtherBoolean("isSecond", true);
        assertEquals(ChooseLoginActivity.class.getName(), target(bootAndWait(800)));
        MySharedpreferences.putOtherBoolean("isQYLogin", true);
        assertEquals(EnterprisemodeMainActivity.class.getName(), target(bootAndWait(800)));
        // ads on but no bitmap cached yet: no skip button, a 1 s wait
        AdPreference.getInstance().setShow(true);
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        assertEquals(View.GONE, boot.findViewById(R.id.jump).getVisibility());
        // At 900 ms nothing has started yet. The next 100 ms reach 1000 ms and trigger the route,
        // which still goes to the enterprise home because isQYLogin stays set.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(boot).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(EnterprisemodeMainActivity.class.getName(), target(shadowOf(boot).getNextStartedActivity()));
    }

    @Test
    public void skipOnTheCachedAdRoutesAtOnceWithoutTheGuide() throws Exception {
        String url = "http://img.example/ad.png";
        AdPreference.getInstance().setShow(true);
        MySharedpreferences.putString("ads_lauch", url);
        // The cached ad is named "ads_" plus the MD5 of its URL and lives in the cache dir, and a
        // 4x4 PNG is enough for the skip button to show.
        File cached = new File(MyApp.getContext().getCacheDir(), "ads_" + MD5.md5(url));
        FileOutputStream out = new FileOutputStream(cached);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        View jump = boot.findViewById(R.id.jump);
        assertEquals(View.VISIBLE, jump.getVisibility());
        jump.performClick();
        // The skip routes at once. No isSecond flag is set in this test, yet the skip still goes
        // to the chooser rather than the guide.
        assertEquals(ChooseLoginActivity.class.getName(), target(shadowOf(boot).getNextStartedActivity()));
        assertTrue(boot.isFinishing());
        // the 3 s ad timer was dropped: nothing routes a second time
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(boot).getNextStartedActivity());
    }

    @Test
    public void skipWhenSignedInRestoresTheSessionForTheHome() throws Exception {
        // UserHelper is cleared first so the asserts below see values the skip restored, not ones
        // left over from an earlier test.
        UserHelper.getHelper().setUserId(null);
        UserHelper.getHelper().setToken(null);
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "8");
        MySharedpreferences.putString("token", "t8");
        String url = "http://img.example/ad.png";
        AdPreference.getInstance().setShow(true);
        MySharedpreferences.putString("ads_lauch", url);
        FileOutputStream out = new FileOutputStream(new File(MyApp.getContext().getCacheDir(), "ads_" + MD5.md5(url)));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        BootActivity boot = Robolectric.buildActivity(BootActivity.class).setup().get();
        boot.findViewById(R.id.jump).performClick();
        // A stored consumer login makes the skip open MainActivity and copy userId "8" and token
        // "t8" into UserHelper.
        assertEquals(MainActivity.class.getName(), target(shadowOf(boot).getNextStartedActivity()));
        assertEquals("8", UserHelper.getHelper().getUserId());
        assertEquals("t8", UserHelper.getHelper().getToken());
    }

    @Test
    public void guidePagesEndWithEnterWhichMarksLaterLaunches() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.viewpager);
        View enter = welcome.findViewById(R.id.enter);
        // The guide has three pages, and enter stays hidden until the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        // Idling runs the work posted by the page change before enter is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        // Tapping enter sets isSecond, so later launches skip the guide, and opens the chooser.
        assertTrue(MySharedpreferences.getOtherBoolean("isSecond"));
        Intent chooser = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChooseLoginActivity.class.getName(), target(chooser));

        // the chooser's person entry shows and a finger on it leads to the sign-in
        ChooseLoginActivity choose = Robolectric.buildActivity(ChooseLoginActivity.class, chooser).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View person = choose.findViewById(R.id.person_login);
        // The view must have a size after idling; otherwise the centre computed below would not
        // land on it.
        assertTrue(person.getWidth() > 0 && person.getHeight() > 0);
        int[] at = new int[2];
        // Window coordinates are used because the events are dispatched to the root view.
        person.getLocationInWindow(at);
        float x = at[0] + person.getWidth() / 2f;
        float y = at[1] + person.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same point make a tap that goes through normal touch
        // dispatch rather than performClick.
        person.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        person.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), target(shadowOf(choose).getNextStartedActivity()));
    }
}
