/*
 * Drives the lesson player through Robolectric with the app's own player and download services.
 * openPlayer answers the lesson-list request on StandInServer and builds DayClassService. It binds
 * that service and DayClassesLoadService through the shadow application, then launches
 * PlayActivity with the extras the lesson list passes. The tests advance the main looper with run
 * and check the preferences the player writes, the requests it sends and the titles it shows. The
 * service and the screen are held in fields so stopPlayer can destroy them after each test. The
 * last four tests drive LessonAdapter rows and the download binder directly, with no screen.
 */
package com.ixnelin.ixinghui.activity.play;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassService;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesLoadService;
import com.ixnelin.ixinghui.activity.activitydayclasses.LessonLsitActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.adapter.LessonAdapter;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.request.VoiceLoading;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.SignSeekBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player screen on the app's own services. Robolectric does not run a bound service, so the
 * test creates DayClassService and DayClassesLoadService and hands their binders to bindService, as
 * the system would. The lesson audio is announced to Robolectric's MediaPlayer by URL and length.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    /**
     * A JUnit rule, so each test gets its own StandInServer. Tests register a reply by request
     * path before the screen asks, then wait for that request and read its fields.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Three lessons of product 5, each with duration "20". bindPlayerServices gives their mp3 URLs
     * 20000 ms of audio, so a lesson ends after 20 s of looper time. The count of three matches
     * the "size" extra and totalCount.
     */
    static final String LESSONS = "{\"hasMore\":false,\"totalCount\":3,\"result\":["
            + "{\"lessonId\":\"71\",\"productId\":5,\"title\":\"第一课\",\"name\":\"时间管理\",\"mp3\":\"http://media.example/71.mp3\",\"isPublic\":1,\"duration\":\"20\"},"
            + "{\"lessonId\":\"72\",\"productId\":5,\"title\":\"第二课\",\"name\":\"时间管理\",\"mp3\":\"http://media.example/72.mp3\",\"isPublic\":1,\"duration\":\"20\"},"
            + "{\"lessonId\":\"73\",\"productId\":5,\"title\":\"第三课\",\"name\":\"时间管理\",\"mp3\":\"http://media.example/73.mp3\",\"isPublic\":1,\"duration\":\"20\"}],\"err\":{\"code\":0}}";

    /**
     * Filled by openPlayer and left null by tests that never open the player; stopPlayer checks
     * for null before destroying them.
     */
    ServiceController<DayClassService> service;
    DayClassService.MyBinder player;
    ActivityController<PlayActivity> screen;

    /**
     * Destroys the activity first, then the service it bound to; each step is skipped when its
     * field is null.
     */
    @After
    public void stopPlayer() {
        if (screen != null) {
            screen.destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** Lets the main looper and the clock run, so the player prepares, plays and saves. */
    public static void run(long millis) {
        // Steps the looper in 100 ms slices instead of one jump, so each delayed callback fires as
        // the clock passes its time. Any millis from 1 to 100 still runs one slice; run(300) runs
        // three, and run(0) runs none.
        for (long t = 0; t < millis; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // After the looper slices, StandInServer gets 100 ms of its own.
        StandInServer.idle(100);
    }

    /** Binds the player services as the system would, for any screen that starts them. */
    public static DayClassService.MyBinder bindPlayerServices(ServiceController<DayClassService> service) {
        Context app = RuntimeEnvironment.getApplication();
        // The binder comes from the real service's onBind and is returned to the caller, so tests
        // can ask the player for its position.
        DayClassService.MyBinder binder = (DayClassService.MyBinder) service.get().onBind(null);
        // Registers that binder for bindService with a DayClassService intent, so when the screen
        // binds, Robolectric delivers this binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, DayClassService.class), new ComponentName(app, DayClassService.class), binder);
        // The download service is only created so its binder can be registered the same way; no
        // controller is kept for it.
        DayClassesLoadService loads = Robolectric.buildService(DayClassesLoadService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(app, DayClassesLoadService.class), new ComponentName(app, DayClassesLoadService.class), loads.onBind(null));
        // Each lesson URL gets 20000 ms of media and a 10 ms prepare delay. Preparation therefore
        // finishes within the first looper slice.
        for (String lesson : Arrays.asList("71", "72", "73")) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + lesson + ".mp3"),
                    new ShadowMediaPlayer.MediaInfo(20000, 10));
        }
        return binder;
    }

    /** Opens the player the way the lesson list does: Fragment2 taps lesson 71 at position 0. */
    PlayActivity openPlayer() {
        // The user id and login flag are set, and the list reply is queued, before the activity is
        // built, since the screen asks for the list while starting.
        UserHelper.getHelper().setUserId("3");
        MySharedpreferences.putOtherBoolean("isLogin", true);
        server.reply("app/course/getLessonList", LESSONS);
        // The service is created and bound first, so the binding is in place when setup() runs the
        // activity's lifecycle.
        service = Robolectric.buildService(DayClassService.class).create();
        player = bindPlayerServices(service);
        // The extras of PlayActivity.startSelf(context, "5", "3", true, img, 0, 0, "71").
        screen = Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("productId", "5").putExtra("size", "3")
                .putExtra("isPay", true).putExtra("lessonId", "71").putExtra("img", "http://img.example/5.png")
                .putExtra("position", 0).putExtra("orderType", 0)).setup();
        // Waits for the list request, then runs 300 ms so the reply is applied, the 10 ms prepare
        // completes and playback is under way.
        server.await("app/course/getLessonList");
        run(300);
        return screen.get();
    }

    /**
     * Reads a TextView's text by id; an id missing from the layout or naming another view type
     * throws instead of returning.
     */
    static String text(PlayActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void playPauseSeekSpeedAndTheSavedPlace() {
        // The saved place is kept in milliseconds under "product___lesson", here 6000 ms for
        // lesson 71 of product 5, written before the screen opens.
        MySharedpreferences.putLong("5___71", 6000);
        PlayActivity activity = openPlayer();
        // The screen requests the list with size 100, not the 3 passed in the extras.
        assertEquals("100", server.fields("app/course/getLessonList").get("size"));
        assertEquals("第一课", text(activity, R.id.tv_play_title_blow));
        // It resumes where the lesson was left and keeps the place every 5 s.
        assertTrue(player.getCurrentDuration() >= 6000);
        assertTrue(MySharedpreferences.getBoolean("isPlay"));
        assertEquals("5&71", MySharedpreferences.getString("playId"));
        assertEquals("71", MySharedpreferences.getString("play_lessonId"));
        assertEquals(Arrays.asList("71"), MySharedpreferences.getListFromJson(MyApp.LEARNEDHISTORY));
        // The start of a lesson is reported through insertClick with its lessonId.
        server.await("app/course/insertClick");
        assertEquals("71", server.fields("app/course/insertClick").get("lessonId"));
        // Resuming at about 6000 ms and playing 5000 ms more gives roughly 11000. The >= 10000
        // check leaves room for where the save tick lands.
        run(5000);
        assertTrue(MySharedpreferences.getLong("5___71") >= 10000);

        // Pause, then play again.
        activity.findViewById(R.id.palyclick).performClick();
        assertEquals(false, MySharedpreferences.getBoolean("isPlay"));
        // While paused, a further second of looper time must leave the position unchanged.
        long paused = player.getCurrentDuration();
        run(1000);
        assertEquals(paused, player.getCurrentDuration());
        activity.findViewById(R.id.palyclick).performClick();
        assertTrue(MySharedpreferences.getBoolean("isPlay"));

        // Drag the seek bar back to near its start.
        SignSeekBar bar = activity.findViewById(R.id.seek_bar);
        // Both events fall at a quarter of the bar's width and half its height, so the new
        // progress should sit near 25% of the bar.
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 4f, y, 0));
        run(100);
        assertTrue(bar.getProgress() < bar.getMax() / 2);
        // The position must match the bar fraction times 20000 ms within 300 ms. For example,
        // progress 25 of max 100 gives 5000 ms.
        assertEquals(bar.getProgress() * 20000 / bar.getMax(), player.getCurrentDuration(), 300);

        // Speed x1.50; the next lesson plays on.
        activity.findViewById(R.id.spped).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.play_speed_c).performClick();
        assertEquals("x1.50", text(activity, R.id.spped));
        // Option play_speed_c sets speedNum to 2, shown as x1.50. Being static on MyApp, it
        // outlives this test, so it is set back to 0.
        assertEquals(2, MyApp.speedNum);
        MyApp.speedNum = 0;
        activity.findViewById(R.id.iv_right).performClick();
        run(1000);
        assertEquals("第二课", text(activity, R.id.tv_play_title_blow));
        assertTrue(MySharedpreferences.getBoolean("isPlay"));
        assertTrue(player.getCurrentDuration() > 0);

        // A call pauses it; it plays on when the line is idle again.
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Ringing is set on the shadow TelephonyManager; the position must hold for a second, then
        // grow again once the state returns to idle.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        long ringing = player.getCurrentDuration();
        run(1000);
        assertEquals(ringing, player.getCurrentDuration());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        run(1000);
        assertTrue(player.getCurrentDuration() > ringing);
    }

    @Test
    public void nextPreviousPlaylistAndTheEndOfALesson() {
        PlayActivity activity = openPlayer();
        // Lesson 71 is at index 0, so "previous" only toasts.
        activity.findViewById(R.id.iv_left).performClick();
        assertEquals("已经是第一个音频文件了", ShadowToast.getTextOfLatestToast());
        // Playing 71 for 3 s before skipping means the skip reports its listening time through
        // insertDuration with product 5 and lesson 71.
        run(3000);
        activity.findViewById(R.id.iv_right).performClick();
        run(300);
        assertEquals("第二课", text(activity, R.id.tv_play_title_blow));
        assertEquals("72", MySharedpreferences.getString("play_lessonId"));
        // History lists lessons newest first.
        assertEquals(Arrays.asList("72", "71"), MySharedpreferences.getListFromJson(MyApp.LEARNEDHISTORY));
        server.await("app/course/insertDuration");
        assertEquals("5", server.fields("app/course/insertDuration").get("productId"));
        assertEquals("71", server.fields("app/course/insertDuration").get("lessonId"));

        // The playlist screen hands back the chosen row.
        activity.findViewById(R.id.playlist).performClick();
        // The playlist tap only starts LessonLsitActivity. The test builds it from that intent and
        // feeds its result back by hand, since Robolectric does not launch started activities.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonLsitActivity.class.getName(), list.getComponent().getClassName());
        LessonLsitActivity lessons = Robolectric.buildActivity(LessonLsitActivity.class, list).setup().get();
        server.await("app/course/getLessonList");
        run(300);
        android.support.v7.widget.RecyclerView rows = lessons.findViewById(R.id.classlist);
        // Row 2 is lesson 73; picking it finishes the list with result code 10 and a result
        // intent, which receiveResult hands to the player.
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(10, shadowOf(lessons).getResultCode());
        shadowOf(activity).receiveResult(list, 10, shadowOf(lessons).getResultIntent());
        run(300);
        assertEquals("第三课", text(activity, R.id.tv_play_title_blow));

        // At its end a lesson is reported learned and the list plays on from the start.
        run(21000);
        // run(21000) covered all 20000 ms of lesson 73. As the last of three lessons, it is
        // reported through insertLearning, and playback wraps to index 0, lesson 71.
        server.await("app/course/insertLearning");
        assertEquals("73", server.fields("app/course/insertLearning").get("lessonId"));
        assertEquals("第一课", text(activity, R.id.tv_play_title_blow));
    }

    @Test
    public void aLessonListRowShowsTheLessonTitle() {
        // No activity is needed; the adapter takes the lessons parsed by Gson from the same
        // LESSONS reply.
        Context context = RuntimeEnvironment.getApplication();
        // The lessons as PlayActivity takes them from the lesson list reply.
        LessonAdapter adapter = new LessonAdapter(context, new Gson().fromJson(LESSONS, GetLessonListResponse.class).getResult(),
                true, null, "5");
        // Position 0 with no recycled view inflates a fresh row.
        View row = adapter.getView(0, null, new ListView(context));
        assertEquals("第一课", ((TextView) row.findViewById(R.id.tv_fragment2_title)).getText().toString());
    }

    @Test
    public void aRecycledLessonRowForAnUnheardLessonLooksPlain() {
        Context context = RuntimeEnvironment.getApplication();
        LessonAdapter adapter = new LessonAdapter(context, new Gson().fromJson(LESSONS, GetLessonListResponse.class).getResult(),
                true, null, "5");
        ListView list = new ListView(context);
        // 71 is playing and 73 was heard; 72 is neither.
        MySharedpreferences.putString("playId", "5&71");
        MySharedpreferences.putBoolean("isPlay", true);
        MySharedpreferences.putString("5&&73", "yes");
        // Row 0 (playing) is rendered first and passed back as convertView for row 1. Row 1 must
        // clear the playing marks: laba gone and tv_code back to color c1.
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals(View.GONE, row.findViewById(R.id.laba).getVisibility());
        assertEquals(context.getResources().getColor(R.color.c1), ((TextView) row.findViewById(R.id.tv_code)).getCurrentTextColor());
        // Row 2 (heard) is then rendered into the same view, which is reused for row 1. Its
        // tv_code alpha must be back to exactly 1.
        row = adapter.getView(1, adapter.getView(2, row, list), list);
        assertEquals(1f, row.findViewById(R.id.tv_code).getAlpha(), 0f);
    }

    @Test
    public void aLessonAlreadyOnTheDeviceIsNotCountedAsLoading() throws Exception {
        // An mp3 named after the lesson id already in VoiceLoading.root_path counts as on the
        // device. startDownload must neither request the URL nor mark 91 as loading.
        File mp3 = new File(VoiceLoading.root_path, "91.mp3");
        mp3.getParentFile().mkdirs();
        // An empty file is written; it is registered with 20000 ms of media info in the next line.
        new FileOutputStream(mp3).close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(20000, 10));
        DayClassesLoadService.MyBinder loads = (DayClassesLoadService.MyBinder) Robolectric
                .buildService(DayClassesLoadService.class).create().get().onBind(null);
        loads.startDownload("91", "http://media.example/91.mp3", "20");
        StandInServer.idle(300);
        assertFalse(server.asked("http://media.example/91.mp3"));
        assertFalse(loads.getLoadingStatue("91"));
        // Removed so later tests start without lesson 91 on disk.
        mp3.delete();
    }

    @Test
    public void aDownloadWhoseRequestFailsIsNoLongerLoading() throws Exception {
        // The network is down: nothing listens where the requests go.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        final DayClassesLoadService.MyBinder loads = (DayClassesLoadService.MyBinder) Robolectric
                .buildService(DayClassesLoadService.class).create().get().onBind(null);
        loads.startDownload("92", "http://media.example/92.mp3", "20");
        // Waits until lesson 92 leaves the loading state, which shows that the failed request
        // clears it.
        StandInServer.until(() -> !loads.getLoadingStatue("92"));
    }
}
