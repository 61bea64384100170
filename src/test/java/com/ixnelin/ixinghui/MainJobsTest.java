/*
 * Robolectric tests of the main screen run against StandInServer. loggedInHome seeds preferences,
 * permissions, the bound player service and default replies; each test then overrides the replies
 * it cares about. open builds MainActivity and waits for its opening requests before the test
 * asserts on fragments, dialogs, preferences, started intents and the requests sent. The static
 * helpers withText, hasText and clickText find and tap views by their visible text, and
 * ShareJobsTest uses them too. Since reply replaces the stored reply for an endpoint, an override
 * must come after loggedInHome.
 */
package com.ixnelin.ixinghui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassService;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.event.StartNewLessonEvent;
import com.ixnelin.ixinghui.utils.AdPreference;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.view.UpdataAppDialog;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs with a screen height qualifier of 800dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class MainJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Closing tail of every reply. Each body is written as an open object ending in a comma, and
     * this adds a success err object and the outer brace, e.g. "{\"bannerList\":[]," + OK.
     */
    private static final String OK = "\"err\":{\"code\":0}}";
    /**
     * One course object; its two %d slots take the product id and the number in the name.
     */
    private static final String COURSE = "{\"productId\":%d,\"userId\":\"5\",\"name\":\"课%d\",\"createtime\":\"2018-01-01 10:00:00\","
            + "\"blues\":3,\"price\":9.9,\"user\":{\"name\":\"李老师\"},\"label\":\"讲师\"}";

    /**
     * Three course objects with consecutive ids, joined by commas to sit inside a JSON array;
     * courses(31) gives ids 31, 32 and 33.
     */
    static String courses(int first) {
        return String.format(COURSE, first, first) + "," + String.format(COURSE, first + 1, first + 1) + ","
                + String.format(COURSE, first + 2, first + 2);
    }

    /**
     * A logged-in user "7" with the permissions granted and the player service bound as on a
     * device, and replies for what the main screen and its tabs ask on opening.
     */
    public static void loggedInHome(StandInServer server) {
        // These preference entries are the signed-in state; the new-package test expects the
        // userId "7" back in its form.
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putString("token", "t");
        // Granted on the shadow application, so checks for storage and phone-state permissions
        // succeed without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // A DayClassService created by Robolectric; registering its binder makes a bindService for
        // that component connect to this instance.
        DayClassService player = Robolectric.buildService(DayClassService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DayClassService.class), player.onBind(new Intent()));
        // Default replies: version "1.0" with status 0, no advertisement, and isNewPackage 1. The
        // tests that expect an update, ad or gift dialog override these.
        server.reply("app/getAppList", "{\"appUpdate\":{\"androidVersion\":\"1.0\",\"androidStatus\":0}," + OK)
                .reply("app/indexAdvertising", "{\"bannerList\":[]," + OK)
                .reply("app/discountCoupon/getAppNewPackage", "{\"isNewPackage\":1," + OK)
                .reply("app/myIndexNew", "{\"isDistribution\":0,\"task\":{\"taskId\":4,\"score\":5,\"status\":0},"
                        + "\"userInfo\":{\"user\":{\"userId\":\"7\",\"name\":\"张三\",\"headURL\":\"http://img/h.png\",\"sex\":\"1\"},"
                        + "\"realName\":\"张三\",\"positionName\":\"经理\",\"area\":\"1\",\"areaName\":\"北京\"}," + OK)
                .reply("app/getUnReadMessage", "{\"unReadMessageCount\":3," + OK)
                .reply("app/indexBanner", "{\"bannerList\":[{\"adId\":\"1\",\"picURL\":\"http://img/b.png\",\"adType\":4,\"url\":\"http://ad\"}]," + OK)
                .reply("app/getIcon", "{\"homePageIcon\":[]," + OK)
                .reply("app/course/getCourseListByIsFree", "{\"freeCourseList\":[{\"productId\":\"11\",\"lessonId\":\"21\","
                        + "\"name\":\"免费课\",\"title\":\"第一节\",\"audioSize\":\"100\"}]," + OK)
                .reply("app/course/getChoiceCourse", "{\"choiceCourseOut\":{\"productId\":\"12\",\"name\":\"精选课\",\"content\":\"好课\"}," + OK)
                .reply("app/course/getCourseListBySubject", "{\"courseList\":[" + courses(31) + "]," + OK)
                .reply("app/course/getCourseListByRand", "{\"courseListByRand\":[" + courses(41) + "]," + OK)
                .reply("app/order/getOrderList", "{\"result\":[],\"totalCount\":0," + OK)
                .reply("app/article/getArticleList", "{\"articleList\":[{\"articleId\":\"51\",\"title\":\"文一\",\"articleUrl\":\"http://a/51\","
                        + "\"postedTime\":\"2018-01-01 10:00:00\"}],\"hasMore\":false," + OK);
    }

    /** Opens the main screen as its callers do and waits for the opening requests. */
    public static ActivityController<MainActivity> open(StandInServer server, Intent intent) {
        // setup runs the activity up to resumed and visible. Waiting for getAppList and the
        // subject course list, then 500 ms more, lets the opening replies reach the UI. Because
        // await also accepts an earlier request, a second open on the same server passes these
        // waits at once and relies on the 500 ms.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        server.await("app/getAppList");
        server.await("app/course/getCourseListBySubject");
        StandInServer.idle(500);
        return controller;
    }

    /** The view in the tree under root that shows exactly this text, or null. */
    public static View withText(View root, String text) {
        // Searches depth-first in child order, so the first match wins; the whole text must be
        // equal, and a TextView showing more or less does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean hasText(View root, String text) {
        return withText(root, text) != null;
    }

    /** Taps the text as a user would: the nearest view that takes the click gets it. */
    public static void clickText(View root, String text) {
        View view = withText(root, text);
        // Climbs from the text to the nearest ancestor with a click listener, as a tap would reach
        // it; the text must exist and some ancestor must listen for the walk to end there.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * The fragment under this tag must already be added; shown means it is not hidden by tab
     * switching.
     */
    private static boolean shown(MainActivity main, String tag) {
        return !main.getSupportFragmentManager().findFragmentByTag(tag).isHidden();
    }

    /**
     * Tapping each bar item shows its fragment and hides the previous one. An intent with tastType
     * "1" later brings the home tab back, and the back key needs two presses to finish the
     * activity.
     */
    @Test
    public void tabsSwitchAndBackTwiceExits() {
        loggedInHome(server);
        ActivityController<MainActivity> controller = open(server, new Intent());
        MainActivity main = controller.get();
        assertTrue(shown(main, "day"));
        main.findViewById(R.id.home).performClick();
        StandInServer.idle(300);
        assertTrue(shown(main, "home"));
        assertFalse(shown(main, "day"));
        // Looks only in the home fragment's own view, not the whole window, for this label.
        assertTrue(hasText(main.getSupportFragmentManager().findFragmentByTag("home").getView(), "文章"));
        main.findViewById(R.id.mine).performClick();
        StandInServer.idle(300);
        assertTrue(shown(main, "mine"));
        main.findViewById(R.id.news).performClick();
        StandInServer.idle(300);
        assertTrue(shown(main, "news"));

        // newIntent hands the intent to the running activity instead of building a new one.
        controller.newIntent(new Intent().putExtra("tastType", "1"));
        StandInServer.idle(300);
        assertTrue(shown(main, "home"));
        assertFalse(shown(main, "news"));

        // The two presses come with no idle between them, so the second falls within the window
        // that the first press opened along with its toast.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /**
     * Status 2 is the forced case. The dialog shows the update tips, the download of updateUrl is
     * served by the "app.apk" reply, and once progress reads 100% the dialog closes and an
     * installer intent is started.
     */
    @Test
    public void forcedUpdateDownloadsWithProgressAndOpensTheInstaller() {
        loggedInHome(server);
        // The update URL's path holds "/service/", so StandInServer files the download under the
        // endpoint "app.apk".
        server.reply("app/getAppList", "{\"appUpdate\":{\"androidVersion\":\"2.0\",\"androidStatus\":2,\"updateTips\":\"修复问题\","
                + "\"updateUrl\":\"http://api.service.example:81/service/app.apk\"}," + OK)
                .reply("app.apk", "APKDATA");
        MainActivity main = open(server, new Intent()).get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdataAppDialog);
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.updata_app_content)).getText().toString());
        dialog.findViewById(R.id.updata_app_updata_now).performClick();
        // The new version is stored at the tap, before the download has finished.
        assertEquals("2.0", MySharedpreferences.getOtherString("androidVersion"));
        server.await("app.apk");
        StandInServer.idle(500);
        assertEquals("100%", ((UpdataAppDialog) dialog).getUpdata_app_updata_seekbar_num().getText().toString());
        assertFalse(dialog.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * Status 1 with no-notify closes the dialog and stores "2.0"; a second opening with the same
     * reply then shows no dialog.
     */
    @Test
    public void optionalUpdateAskedOncePerVersion() {
        loggedInHome(server);
        server.reply("app/getAppList", "{\"appUpdate\":{\"androidVersion\":\"2.0\",\"androidStatus\":1}," + OK);
        open(server, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdataAppDialog);
        dialog.findViewById(R.id.updata_app_updata_no_notify).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2.0", MySharedpreferences.getOtherString("androidVersion"));

        // reset forgets earlier dialogs, so a null latest dialog means the second opening created
        // none.
        ShadowDialog.reset();
        open(server, new Intent());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    /**
     * The advertisement in getAppList shows an ad dialog, while the adType 2 entry of
     * indexAdvertising is kept as the startup ad in preferences and in AdPreference.
     */
    @Test
    public void homeAdShowsOnceAndOpensItsPageAndLaunchAdIsKept() {
        loggedInHome(server);
        server.reply("app/getAppList", "{\"appUpdate\":{\"androidVersion\":\"1.0\",\"androidStatus\":0},"
                + "\"advertisement\":{\"adId\":\"9\",\"picURL\":\"http://img/ad.png\",\"adType\":4,\"url\":\"http://ad/9\"}," + OK)
                .reply("app/indexAdvertising", "{\"bannerList\":[{\"picURL\":\"http://img/launch.png\",\"adType\":2,\"innerPicUrl\":\"3\"}]," + OK);
        MainActivity main = open(server, new Intent()).get();
        server.await("app/indexAdvertising");
        assertTrue(AdPreference.getInstance().isShow());
        assertEquals("http://img/launch.png", MySharedpreferences.getString("ads_lauch"));
        assertEquals("http://img/launch.png", AdPreference.getInstance().getStartupAdPage().getPicURL());

        Dialog ad = ShadowDialog.getLatestDialog();
        // Tapping the ad opens AdDetailActivity with its url, closes the dialog and records adId
        // "9"; the later reopening checks that the same ad is not shown again.
        ad.findViewById(R.id.bg_lead).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://ad/9", next.getStringExtra("url"));
        assertFalse(ad.isShowing());
        assertEquals("9", MySharedpreferences.getOtherString("AdId"));

        ShadowDialog.reset();
        open(server, new Intent());
        assertTrue(ShadowDialog.getLatestDialog() == null);
    }

    /**
     * The extra isGetNewPakage 1 makes the screen ask for the gift. The reply with isNewPackage 0
     * offers 30 with three coupons, and confirming posts them back.
     */
    @Test
    public void newUserGiftIsTakenWithItsCoupons() {
        loggedInHome(server);
        server.reply("app/discountCoupon/getAppNewPackage", "{\"isNewPackage\":0,\"money\":30,\"discountCouponList\":"
                + "[{\"discountCouponId\":5},{\"discountCouponId\":8},{\"discountCouponId\":13}]," + OK);
        open(server, new Intent().putExtra("isGetNewPakage", 1));
        server.await("app/discountCoupon/getAppNewPackage");
        ShadowDialog.getLatestDialog().findViewById(R.id.makesure).performClick();
        server.await("app/discountCoupon/insertAppNewPackage");
        assertEquals("30", server.fields("app/discountCoupon/insertAppNewPackage").get("money"));
        // Coupon ids are joined with commas in reply order: 5, 8 and 13 become "5,8,13".
        assertEquals("5,8,13", server.fields("app/discountCoupon/insertAppNewPackage").get("discountCouponIds"));
        // The userId comes from the preference set in loggedInHome.
        assertEquals("7", server.fields("app/discountCoupon/insertAppNewPackage").get("userId"));
    }

    /**
     * The profile reply fills UserHelper and the HeadURL preference. The unread count of 3 is
     * stored as the string "3" and its refresh flag is cleared, and the dot on the mine tab
     * becomes visible. The unread request must carry type "1".
     */
    @Test
    public void profileIsSyncedAndUnreadCountBadgesTheMineTab() {
        loggedInHome(server);
        MainActivity main = open(server, new Intent()).get();
        server.await("app/myIndexNew");
        server.await("app/getUnReadMessage");
        assertEquals("1", server.fields("app/getUnReadMessage").get("type"));
        assertEquals("张三", UserHelper.getHelper().getRealName());
        assertEquals("http://img/h.png", MySharedpreferences.getString("HeadURL"));
        assertEquals("3", MySharedpreferences.getString("unReadCountC"));
        assertFalse(MySharedpreferences.getBoolean("isUpdateUnReadMsgCountC"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mine_dots).getVisibility());
    }

    /**
     * A StartNewLessonEvent on the default EventBus shows the player bar with the lesson title,
     * and tapping the bar opens PlayActivity for lesson "21".
     */
    @Test
    public void playerBarShowsTheLessonOpensThePlayerAndFollowsTheHeadset() {
        loggedInHome(server);
        MainActivity main = open(server, new Intent()).get();
        assertEquals(View.GONE, main.findViewById(R.id.playView).getVisibility());
        Lesson lesson = new Lesson();
        lesson.productId = 11;
        lesson.lessonId = "21";
        EventBus.getDefault().post(new StartNewLessonEvent("http://img/l.png", "李老师", "第一节", false, lesson));
        StandInServer.idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.playView).getVisibility());
        assertEquals("第一节", ((TextView) main.findViewById(R.id.playView_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.playView_close).getVisibility());

        main.findViewById(R.id.playView).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("21", next.getStringExtra("lessonId"));

        // A headset-hook key-up sent as a media-button broadcast; idleFor advances the main looper
        // by 700 ms so delayed handling runs, after which the close button is gone.
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
        RuntimeEnvironment.getApplication().sendBroadcast(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.GONE, main.findViewById(R.id.playView_close).getVisibility());

        // The play-status button is tapped first; close then hides the whole bar.
        main.findViewById(R.id.playView_play_stutas).performClick();
        main.findViewById(R.id.playView_close).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.playView).getVisibility());
    }
}
