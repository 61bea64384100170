/*
 * Drives the lesson download flow end to end under Robolectric. It taps through the course page,
 * the batch picker, the running-downloads screen and the offline library, then checks the download
 * database rows, the course totals and the audio file on external cache storage. Each test starts
 * from a cleared database handle and an empty map of running downloads, with user 3 signed in,
 * plenty of free space registered, and the server rule answering both lesson MP3 URLs with 2048
 * bytes. The downloaded helper waits for a lesson row to reach state 4, which counts as finished.
 * storeDownloaded writes that same finished state directly for the library tests.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.play.PlayerJobsTest;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.COURSE;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.LESSONS;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.openCourse;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.row;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.settle;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.text;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lesson downloads go through the app's own downloader (HttpURLConnection) to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Holds 2048 copies of 'a'. A new char array is all '\0', and replacing each with 'a' gives a
     * 2048-character ASCII string. Its bytes, and so the downloaded file, are 2048 long, which is
     * the size the course totals and file checks expect.
     */
    static final String AUDIO = new String(new char[2048]).replace('\0', 'a');
    /**
     * The lesson 71 MP3 address. The same string is put into the seeded lesson JSON and is what
     * server.asked checks, so all uses must stay identical.
     */
    static final String URL71 = "http://media.example/71.mp3";

    @Before
    public void freshStore() throws Exception {
        // The app keeps its download database and running downloads for the whole process.
        Field db = MyApp.class.getDeclaredField("operationDataBase");
        // The field is reached by reflection, and setAccessible lets the test write it whatever
        // its access level. set(null, null) works because the field is static, so no instance is
        // needed.
        db.setAccessible(true);
        db.set(null, null);
        // Otherwise downloads left in this process-wide map by an earlier test would still be
        // present here.
        MyApp.runMap.clear();
        // Account 3 is the one every download runs under unless a test switches. It is also the
        // first part of file71's name.
        UserHelper.getHelper().setUserId("3");
        // Registers total, free and available block counts of 100000 for external storage, so the
        // app's free-space check passes. downloadRules lowers them to show the refusal.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Both lesson URLs answer with the 2048-byte body; reply calls chain.
        server.reply(URL71, AUDIO).reply("http://media.example/72.mp3", AUDIO);
    }

    @After
    public void stopDownloads() {
        // Cleared again after each test so the static map carries no entries into the next test.
        MyApp.runMap.clear();
    }

    static File file71() {
        // Expected location of lesson 71's audio. The name joins user 3, course 5, lesson 71 and
        // the title, matching the values set in freshStore and in the lesson data.
        return new File(FileUtil.getExternalCacheDir(), "3-5-71-第一课.mp3");
    }

    static void downloaded(final String lessonId) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Lesson row = DataBaseUtil.getDownLoadByid(lessonId);
                // The row can be null before the downloader first writes it, hence the null check
                // before reading the state.
                return row != null && row.getDownloadState() == 4;
            }
        });
        assertEquals(4, DataBaseUtil.getDownLoadByid(lessonId).getDownloadState());
    }

    @Test
    public void downloadALessonFromTheCoursePageAndDeleteIt() throws Exception {
        DayClassesDetailActivity activity = openCourse(server, true);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classlist);
        // The right-hand icon of the first lesson row starts the download. The download row is
        // written at once, before any bytes arrive, which the count on the next line relies on.
        row(list, 0).findViewById(R.id.iv_fragment2_right).performClick();
        assertEquals(1, DataBaseUtil.getDownLoad().size());
        downloaded("71");
        assertEquals(2048, file71().length());
        assertTrue(server.asked(URL71));
        // Completing the download also stores the course locally with totals of 1 lesson and 2048
        // bytes.
        Course course = DataBaseUtil.getCourseById(5);
        assertEquals(1, course.getLoadNum());
        assertEquals(2048, course.getLoadSize());
        // After the download, a hearlesson request carrying lessonId 71 is sent. await blocks
        // until it arrives.
        server.await("app/course/hearlesson");
        assertEquals("71", server.fields("app/course/hearlesson").get("lessonId"));

        // The row now offers delete.
        settle();
        row(list, 0).findViewById(R.id.iv_fragment2_right).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("确定删除？", text(confirm, R.id.tv_content));
        // Confirming removes the file, the lesson row and the course row, which held only this
        // lesson.
        confirm.findViewById(R.id.okBtn).performClick();
        assertFalse(file71().exists());
        assertNull(DataBaseUtil.getDownLoadByid("71"));
        assertNull(DataBaseUtil.getCourseById(5));
    }

    @Test
    public void aCourseAnotherAccountKeptOfflineIsStoredAgainForThisAccount() throws Exception {
        // The course row below is inserted while account 4 is current, with totals of 1 and 100
        // that differ from what this test downloads.
        UserHelper.getHelper().setUserId("4");
        Course other = new Gson().fromJson(COURSE, Course.class);
        other.setLoadNum(1);
        other.setLoadSize(100);
        DataBaseUtil.insertCourse(other);
        DayClassesDetailActivity activity = openCourse(server, true);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classlist);
        row(list, 0).findViewById(R.id.iv_fragment2_right).performClick();
        downloaded("71");
        // Only one course row is visible after the download, and it carries this download's 2048
        // bytes rather than account 4's 100.
        assertEquals(1, DataBaseUtil.getAllCourse().size());
        assertEquals(2048, DataBaseUtil.getAllCourse().get(0).getLoadSize());
        // Switching back to account 4 shows its own row untouched (1 lesson, 100 bytes), so course
        // rows are kept per account.
        UserHelper.getHelper().setUserId("4");
        assertEquals(1, DataBaseUtil.getCourseById(5).getLoadNum());
        assertEquals(100, DataBaseUtil.getCourseById(5).getLoadSize());
    }

    @Test
    public void downloadRules() throws Exception {
        DayClassesDetailActivity activity = openCourse(server, false);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classlist);
        // Zero free and zero available blocks: the tap is refused with the low-storage toast and
        // no download starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 0, 0);
        row(list, 0).findViewById(R.id.iv_fragment2_right).performClick();
        assertEquals("您的内存不足", ShadowToast.getTextOfLatestToast());
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // With space restored, the same tap asks for confirmation on a non-wifi connection.
        // Nothing is queued until okBtn is pressed, as the empty check shows.
        row(list, 0).findViewById(R.id.iv_fragment2_right).performClick();
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("非wifi网络状态,确认下载？", text(ask, R.id.tv_content));
        assertTrue(DataBaseUtil.getDownLoad().isEmpty());
        ask.findViewById(R.id.okBtn).performClick();
        downloaded("71");
    }

    @Test
    public void batchDownloadPicksLessonsAndShowsTheRunningDownloads() throws Exception {
        // The picker loads its lessons from this endpoint, answered with LESSONS from
        // CourseJobsTest.
        server.reply("company/getLessonList", LESSONS);
        Course course = new Gson().fromJson(COURSE, Course.class);
        WantLoadListActivity activity = Robolectric.buildActivity(WantLoadListActivity.class, new Intent()
                .putExtra("productId", "5").putExtra("orderType", 0).putExtra("course", course)).setup().get();
        server.await("company/getLessonList");
        final RecyclerView list = activity.findViewById(R.id.listView);
        // Polls for the first row because the list fills after the reply is handled, not at the
        // moment await returns.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // Pressing load with nothing chosen only shows the no-downloadable-file toast.
        activity.findViewById(R.id.load).performClick();
        assertEquals("当前无可下载文件", ShadowToast.getTextOfLatestToast());
        // Tapping a row selects it, and the summary line counts the selected items and their total
        // size.
        row(list, 0).performClick();
        assertEquals("已选择1项，共1000.0B", text(activity.getWindow().getDecorView(), R.id.choose_information));
        // With a selection, load shows the downloading toast, opens LoadingActivity and finishes
        // the picker. Lesson 71 still downloads fully afterwards.
        activity.findViewById(R.id.load).performClick();
        assertEquals("正在下载，请稍后", ShadowToast.getTextOfLatestToast());
        assertEquals(LoadingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        downloaded("71");
        assertEquals(2048, file71().length());
    }

    /** A lesson downloaded earlier, as the downloader leaves it. */
    static void storeDownloaded() throws Exception {
        // State 4 and audioSize 2048 match what a finished download writes. The course totals
        // below agree with it (1 lesson, 2048 bytes), so the library shows the same numbers as
        // after a real download.
        Lesson lesson = new Gson().fromJson("{\"lessonId\":\"71\",\"productId\":5,\"title\":\"第一课\",\"mp3\":\"" + URL71
                + "\",\"duration\":\"20\",\"audioSize\":2048,\"downloadState\":4,\"id\":1}", Lesson.class);
        DataBaseUtil.insertDown(lesson);
        Course course = new Gson().fromJson(COURSE, Course.class);
        course.setLoadNum(1);
        course.setLoadSize(2048);
        DataBaseUtil.insertCourse(course);
        // The file gets the same 2048 bytes, so the player and the delete check find a real file
        // at file71's path.
        FileOutputStream out = new FileOutputStream(file71());
        out.write(AUDIO.getBytes());
        out.close();
    }

    @Test
    public void offlineLibraryListsCoursesAndPlaysTheirLessons() throws Exception {
        storeDownloaded();
        // Saves a play position of 10000 under course 5 and lesson 71. Against the lesson's
        // 20-second duration, this is what the lesson row shows as 50.0%.
        MySharedpreferences.putLong("5___71", 10000);
        FatherLoadActivity father = Robolectric.buildActivity(FatherLoadActivity.class).setup().get();
        RecyclerView courses = father.findViewById(R.id.activity_father_list);
        View courseRow = row(courses, 0);
        assertEquals("时间管理", text(courseRow, R.id.tv_item_load_title));
        // 2048 bytes is 2048 / 1024 = 2.0 KB, shown after the lesson count of 1.
        assertEquals("1集/2.0KB", text(courseRow, R.id.tv_item_load_numAndSize));
        courseRow.performClick();
        Intent lessons = shadowOf(father).getNextStartedActivity();
        assertEquals(SonLoadActivity.class.getName(), lessons.getComponent().getClassName());

        SonLoadActivity son = Robolectric.buildActivity(SonLoadActivity.class, lessons).setup().get();
        RecyclerView lessonList = son.findViewById(R.id.activity_son_list);
        View lessonRow = row(lessonList, 0);
        assertEquals("1.第一课", text(lessonRow, R.id.tv_fragment2_title));
        assertEquals("已播50.0%", text(lessonRow, R.id.tv_fragment2_progerss));
        lessonRow.performClick();
        Intent play = shadowOf(son).getNextStartedActivity();
        // Opening a stored lesson launches the player with isHasNet "1" and position -2. The
        // player below is started from exactly this intent.
        assertEquals("1", play.getStringExtra("isHasNet"));
        assertEquals(-2, play.getIntExtra("position", 0));

        // The player plays the local file, with no request for the list.
        ServiceController<DayClassService> service = Robolectric.buildService(DayClassService.class).create();
        DayClassService.MyBinder player = PlayerJobsTest.bindPlayerServices(service);
        // Registers a 20000 ms duration for the local file path so the shadow media player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file71().getPath()), new ShadowMediaPlayer.MediaInfo(20000, 10));
        ActivityController<PlayActivity> screen = Robolectric.buildActivity(PlayActivity.class, play).setup();
        PlayerJobsTest.run(500);
        assertEquals("第一课", ((TextView) screen.get().findViewById(R.id.tv_play_title_blow)).getText().toString());
        assertEquals(file71().getPath(), player.getPath());
        // Reaching at least the stored 10000 shows playback resumed from the saved position rather
        // than from 0.
        assertTrue(player.getCurrentDuration() >= 10000);
        assertFalse(server.asked("app/course/getLessonList"));
        // The screen and service are torn down before the library delete below.
        screen.destroy();
        service.destroy();

        // Delete mode removes the course, its lesson row and its file.
        father.findViewById(R.id.delete_show).performClick();
        row(courses, 0).performClick();
        assertEquals("删除(1)", text(father.getWindow().getDecorView(), R.id.delete_num));
        father.findViewById(R.id.delete_num).performClick();
        assertTrue(DataBaseUtil.getAllCourse().isEmpty());
        assertTrue(DataBaseUtil.getDownLoad().isEmpty());
        assertFalse(file71().exists());
    }

    @Test
    public void clearingChooseAllLeavesRunningDownloadsWhenACourseIsDeleted() throws Exception {
        storeDownloaded();
        // Lesson 72 is still in state 1, so the library lists a running-downloads row as well as
        // the finished course.
        DataBaseUtil.insertDown(new Gson().fromJson("{\"lessonId\":\"72\",\"productId\":5,\"title\":\"第二课\",\"mp3\":"
                + "\"http://media.example/72.mp3\",\"downloadState\":1}", Lesson.class));
        FatherLoadActivity father = Robolectric.buildActivity(FatherLoadActivity.class).setup().get();
        RecyclerView courses = father.findViewById(R.id.activity_father_list);
        father.findViewById(R.id.delete_show).performClick();
        // choose_all is tapped twice, turning it on and then off, so no row stays selected before
        // the course is picked alone.
        father.findViewById(R.id.choose_all).performClick();
        father.findViewById(R.id.choose_all).performClick();
        // Row 0 is the running-downloads header; the course follows it.
        row(courses, 1).performClick();
        father.findViewById(R.id.delete_num).performClick();
        assertNull(DataBaseUtil.getCourseById(5));
        // The running lesson keeps its state 1 row after the course is deleted.
        assertEquals(1, DataBaseUtil.getDownLoadByid("72").getDownloadState());
    }

    @Test
    public void runningDownloadsStartAndDelete() throws Exception {
        // Starting the download requests the course by id, so getcourse answers with COURSE and
        // getCourseList with an empty list.
        server.reply("app/course/getcourse", "{\"result\":" + COURSE + ",\"err\":{\"code\":0}}")
                .reply("app/course/getCourseList", "{\"courseList\":{\"result\":[]},\"err\":{\"code\":0}}");
        // Two lessons are seeded in state 1. LoadingActivity lists them in this order and shows
        // the first as waiting.
        for (String json : new String[]{"{\"lessonId\":\"71\",\"productId\":5,\"title\":\"第一课\",\"mp3\":\"" + URL71 + "\",\"downloadState\":1}",
                "{\"lessonId\":\"72\",\"productId\":5,\"title\":\"第二课\",\"mp3\":\"http://media.example/72.mp3\",\"downloadState\":1}"}) {
            DataBaseUtil.insertDown(new Gson().fromJson(json, Lesson.class));
        }
        LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.loadinglist);
        assertEquals("第一课", text(row(list, 0), R.id.loading_title));
        assertEquals("等待中", text(row(list, 0), R.id.load_status));

        // Delete the second one.
        activity.findViewById(R.id.delete_show).performClick();
        // In delete mode, tapping row 1 (lesson 72) selects it, and delete_num removes only that
        // row.
        row(list, 1).performClick();
        activity.findViewById(R.id.delete_num).performClick();
        assertNull(DataBaseUtil.getDownLoadByid("72"));
        assertEquals(1, list.getAdapter().getItemCount());

        // Start all: the course is fetched and the download runs to its end.
        activity.findViewById(R.id.startandpause).performClick();
        server.await("app/course/getcourse");
        downloaded("71");
        // A finished download leaves the running list, so the adapter is polled until it is empty.
        // The course is then stored with one lesson.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(1, DataBaseUtil.getCourseById(5).getLoadNum());
    }
}
