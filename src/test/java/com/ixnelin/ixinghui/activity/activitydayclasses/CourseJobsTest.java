/*
 * Robolectric tests for the course screens: course lists, the course page with its intro, lessons
 * and reviews, writing a review, the subscription list, the outline image and the share poster.
 * Replies are scripted per path on the StandInServer rule. These screens hand results to the main
 * looper, so after awaiting a request the tests call settle or until before reading views. COURSE,
 * LESSONS, openCourse and the helpers are static so other tests can open a course the same way. No
 * login step runs here; tests that need a user set one on UserHelper themselves.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * One course as the server sends it: product 5 by teacher user 9, blues 12 shown as the lesson
     * count, and price 9.9 on the subscribe button. Tests derive variants with String.replace, so
     * the quoted key spellings matter.
     */
    public static final String COURSE = "{\"productId\":5,\"userId\":\"9\",\"name\":\"时间管理\",\"blues\":12,\"updstatus\":2,"
            + "\"price\":9.9,\"preferentialPrice\":6.6,\"createtime\":\"2017-01-02 10:00\",\"label\":\"讲师\",\"synopsis\":\"讲时间\","
            + "\"user\":{\"userId\":\"9\",\"name\":\"王老师\"}}";

    public static void settle() {
        // Runs 200 ms of main-looper time, then gives the server 50 ms, so a reply and what it
        // posts to the main thread both get handled.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        StandInServer.idle(50);
    }

    /** Runs the main looper until the replies have reached the screen. */
    public static void until(Callable<Boolean> shown) throws Exception {
        // At most 50 rounds of settle; it returns quietly when the condition never holds, so the
        // caller's assertion reports the failure.
        for (int i = 0; i < 50 && !shown.call(); i++) {
            settle();
        }
    }

    /** A finger tap on a row, as SupperRecyclerView's gesture listener reads it. */
    static void tap(RecyclerView list, int position) {
        // Needs the row already bound; the touch lands one pixel inside its top-left corner, in
        // the list's own coordinates.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point 10 ms apart read as one tap rather than a press or a
        // scroll.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The row at a position, scrolled into view. */
    public static View row(RecyclerView list, int position) {
        // Scrolling and then settling lets the list bind the position; without this the lookup can
        // return null.
        list.scrollToPosition(position);
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void courseListShowsCoursesAndOpensOne() throws Exception {
        // The subject extras select the getCourseListBySubject request, whose reply holds
        // courseList as a plain array.
        server.reply("app/course/getCourseListBySubject", "{\"hasMore\":false,\"courseList\":[" + COURSE + "],\"err\":{\"code\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("subjecttype", "a").putExtra("subject", "1").putExtra("title", "微课");
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        server.await("app/course/getCourseListBySubject");
        settle();
        assertEquals("1", server.fields("app/course/getCourseListBySubject").get("subject"));
        RecyclerView list = ((PullToRelashLayout) activity.findViewById(R.id.ptrlv_day_classes)).getSupperRecyclerView();
        // The one course sits at adapter position 1; position 0 holds another item.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("时间管理", text(row, R.id.tv_day_classes_title));
        assertEquals("更新到12节", text(row, R.id.tv_update_tv));
        // A tap opens the course page with productId 5, sent as a string extra.
        tap(list, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayClassesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("productId"));
    }

    @Test
    public void courseListEmptyAndFailedReplies() throws Exception {
        // The classLabelOne extra selects getCourseList instead, whose courseList is an object
        // with a result array; an empty result shows the empty text.
        server.reply("app/course/getCourseList", "{\"courseList\":{\"hasMore\":false,\"result\":[]},\"err\":{\"code\":0}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseListActivity.class)
                .putExtra("classLabelOne", "29").putExtra("title", "管理");
        CourseListActivity activity = Robolectric.buildActivity(CourseListActivity.class, intent).setup().get();
        server.await("app/course/getCourseList");
        settle();
        assertEquals("29", server.fields("app/course/getCourseList").get("classLabelOne"));
        assertEquals("暂时没有课程", text(activity, R.id.tv_empty));
        // An error reply to the retry tap leaves the error view showing.
        server.reply("app/course/getCourseList", "{\"err\":{\"code\":1,\"msg\":\"服务器忙\"}}");
        activity.findViewById(R.id.net_err_linear).performClick();
        settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_err_linear).getVisibility());
    }

    /**
     * Three lessons of course 5: 71 is public with audio, 72 is not public, and 73 is public with
     * an empty mp3, so each outcome of a lesson tap can be reached.
     */
    public static final String LESSONS = "{\"hasMore\":false,\"totalCount\":3,\"result\":["
            + "{\"lessonId\":\"71\",\"productId\":5,\"title\":\"第一课\",\"mp3\":\"http://media.example/71.mp3\",\"isPublic\":1,\"isNew\":true,\"duration\":\"300\",\"audioSize\":1000},"
            + "{\"lessonId\":\"72\",\"productId\":5,\"title\":\"第二课\",\"mp3\":\"http://media.example/72.mp3\",\"isPublic\":0,\"duration\":\"300\",\"audioSize\":1000},"
            + "{\"lessonId\":\"73\",\"productId\":5,\"title\":\"第三课\",\"mp3\":\"\",\"isPublic\":1,\"duration\":\"300\",\"audioSize\":1000}],\"err\":{\"code\":0}}";

    /**
     * Opens the course page for product 5 as user 3, not the teacher 9, with the active network
     * set to wifi or mobile. It scripts the course and lesson replies, waits for both requests and
     * returns once lesson row 0 is bound.
     */
    public static DayClassesDetailActivity openCourse(StandInServer server, boolean wifi) throws Exception {
        UserHelper.getHelper().setUserId("3");
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, wifi ? ConnectivityManager.TYPE_WIFI
                        : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        server.reply("app/course/getcourse", "{\"result\":" + COURSE + ",\"err\":{\"code\":0}}");
        server.reply("app/course/getLessonList", LESSONS);
        DayClassesDetailActivity activity = Robolectric.buildActivity(DayClassesDetailActivity.class,
                new Intent().putExtra("productId", "5").putExtra("userId", "9")).setup().get();
        server.await("app/course/getcourse");
        settle();
        server.await("app/course/getLessonList");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.classlist);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return activity;
    }

    @Test
    public void courseIntroShowsTheCourseAndOpensTheTeacher() throws Exception {
        DayClassesDetailActivity activity = openCourse(server, true);
        assertEquals("时间管理", text(activity, R.id.tv_fragment1_title));
        // The status line is built from blues 12.
        assertEquals("12集更新中", text(activity, R.id.tv_fragment1_stutas));
        assertEquals("讲时间", text(activity, R.id.tv_fragment1_classes_content));
        // The subscribe button shows price 9.9, not preferentialPrice.
        assertEquals("订阅 ￥9.9", text(activity, R.id.bt_buy));
        activity.findViewById(R.id.fragment1_teacherName).performClick();
        Intent teacher = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("9", teacher.getStringExtra("userId"));
    }

    @Test
    public void lessonTapStartsThePlayer() throws Exception {
        DayClassesDetailActivity activity = openCourse(server, true);
        assertEquals("5", server.fields("app/course/getLessonList").get("productId"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classlist);
        assertEquals("第一课", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_fragment2_title));
        // On wifi, tapping the public lesson with audio starts the player with its lessonId and
        // list position 0, and reports the play with hearlesson.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("71", play.getStringExtra("lessonId"));
        assertEquals(0, play.getIntExtra("position", -1));
        server.await("app/course/hearlesson");
        assertEquals("71", server.fields("app/course/hearlesson").get("lessonId"));
    }

    @Test
    public void lessonTapRulesAndSortToggle() throws Exception {
        DayClassesDetailActivity activity = openCourse(server, false);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.classlist);
        // The non-public lesson 72 starts nothing.
        row(list, 1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Lesson 73 has an empty mp3 and only shows a toast.
        row(list, 2).performClick();
        assertEquals("音频地址异常", ShadowToast.getTextOfLatestToast());
        row(list, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // On a mobile network, lesson 71 shows a confirmation dialog instead of starting the
        // player.
        assertEquals("非wifi网络状态,确认播放？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
        TextView sort = (TextView) activity.findViewById(R.id.bt_fragment2_index);
        // Two taps on the sort toggle end on 倒序 and reload the lessons with orderType 1.
        sort.performClick();
        sort.performClick();
        assertEquals("倒序", sort.getText().toString());
        server.await("app/course/getLessonList");
        assertEquals("1", server.fields("app/course/getLessonList").get("orderType"));
    }

    @Test
    public void reviewsShowAndALikeIsSentAndPaidUsersWriteOne() throws Exception {
        // The comment list is scripted before openCourse because it is requested while the page
        // opens.
        server.reply("app/course/getCommentList", "{\"totalCount\":1,\"hasMore\":false,\"result\":[{\"commentId\":41,"
                + "\"content\":\"很好\",\"createTime\":\"2017-03-04 10:00\",\"favoriteCount\":2,\"favoriteStatus\":0,"
                + "\"user\":{\"userId\":\"8\",\"name\":\"李同学\"}}],\"err\":{\"code\":0}}");
        DayClassesDetailActivity activity = openCourse(server, true);
        final TextView total = (TextView) activity.findViewById(R.id.tv_fragment3_total);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().length() > 0;
            }
        });
        // The count in the heading is totalCount from the reply.
        assertEquals("综合评价(1)", total.getText().toString());
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrl_fragment3)).getRefreshableView();
        ListAdapter comments = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Position 1 of the wrapped adapter holds the one comment; its time shows only the date
        // part, joined with dots.
        View row = comments.getView(1, null, list);
        assertEquals("很好", text(row, R.id.tv_fragment3_content));
        assertEquals("2017.03.04", text(row, R.id.tv_fragment3_time));
        // A like raises favoriteCount from 2 to 3 on the row at once, and the thumb-up request
        // carries commentid 41.
        row.findViewById(R.id.iv_surppot).performClick();
        assertEquals("3", text(comments.getView(1, null, list), R.id.tv_surppot));
        server.await("app/course/insOrdelThumbup");
        assertEquals("41", server.fields("app/course/insOrdelThumbup").get("commentid"));
        // The write button shows only for a paid course.
        assertEquals(View.GONE, activity.findViewById(R.id.bt_fragment3_writ).getVisibility());
        // Inserts ispay true before the quoted price key; preferentialPrice does not match that
        // quoted key and is left alone.
        server.reply("app/course/getcourse", "{\"result\":" + COURSE.replace("\"price\"", "\"ispay\":true,\"price\"") + ",\"err\":{\"code\":0}}");
        DayClassesDetailActivity paid = Robolectric.buildActivity(DayClassesDetailActivity.class,
                new Intent().putExtra("productId", "5")).setup().get();
        final DayClassesDetailActivity page = paid;
        // Polls until the write button is visible on the paid page, allowing a null view while the
        // page fills.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View write = page.findViewById(R.id.bt_fragment3_writ);
                return write != null && write.getVisibility() == View.VISIBLE;
            }
        });
        paid.findViewById(R.id.bt_fragment3_writ).performClick();
        Intent publish = shadowOf(paid).getNextStartedActivity();
        assertEquals(PublishCommentActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("5", publish.getStringExtra("productId"));
        // The review screen gets productId 5 and isFree 1.
        assertEquals("1", publish.getStringExtra("isFree"));
    }

    @Test
    public void writeAReview() {
        UserHelper.getHelper().setUserId("3");
        PublishCommentActivity activity = Robolectric.buildActivity(PublishCommentActivity.class,
                new Intent().putExtra("productId", "5").putExtra("isFree", "1")).setup().get();
        MyTitle title = (MyTitle) activity.findViewById(R.id.mt_publish_comment);
        // Publishing with empty text only shows a toast.
        title.getRightTextView().performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_publish_comment)).setText(" 讲得好 ");
        // The counter counts the trimmed text, 3 of 300, for " 讲得好 ".
        assertEquals("3/300", text(activity, R.id.tv_content));
        ((CheckBox) activity.findViewById(R.id.cb_publish_comment)).setChecked(true);
        // With the box checked the request carries isDynamic 1, and the content is sent trimmed.
        title.getRightTextView().performClick();
        server.await("app/course/insertComment");
        Map<String, String> sent = server.fields("app/course/insertComment");
        assertEquals("讲得好", sent.get("content"));
        assertEquals("1", sent.get("isDynamic"));
        assertEquals("5", sent.get("productId"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subscriptionsListBoughtCourses() throws Exception {
        UserHelper.getHelper().setUserId("3");
        // The order's course gets updstatus 1 and learningNum 3, so the row reads 3 learned of
        // blues 12; isUpdate 1 shows the new dot.
        server.reply("app/order/getOrderList", "{\"hasMore\":false,\"result\":[{\"productId\":5,\"userId\":\"9\",\"isUpdate\":1,\"course\":"
                + COURSE.replace("\"updstatus\":2", "\"updstatus\":1,\"learningNum\":3") + "}],\"err\":{\"code\":0}}");
        MyDingYueActivity activity = Robolectric.buildActivity(MyDingYueActivity.class).setup().get();
        server.await("app/order/getOrderList");
        final RecyclerView list = ((PullToRelashLayout) activity.findViewById(R.id.prsml_ding)).getSupperRecyclerView();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已学完3节/共12节", text(row, R.id.learn_learn_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.new_dot).getVisibility());
        // context_group is the tap target that opens the course page for product 5.
        row.findViewById(R.id.context_group).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayClassesDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("productId"));
        // An empty result shows the no-subscription text, which is polled for because the reply is
        // handled later.
        server.reply("app/order/getOrderList", "{\"hasMore\":false,\"result\":[],\"err\":{\"code\":0}}");
        MyDingYueActivity empty = Robolectric.buildActivity(MyDingYueActivity.class).setup().get();
        final TextView message = (TextView) empty.findViewById(R.id.tv_empty);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.getText().toString().equals("暂无订阅数据");
            }
        });
        assertEquals("暂无订阅数据", message.getText().toString());
    }

    @Test
    public void outlineImageIsDownloadedShownAndDropped() throws Exception {
        // A local HTTP server serves one 200 by 100 PNG, whose address goes into the course reply
        // as the outline image.
        MockWebServer images = new MockWebServer();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        images.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        images.start();
        try {
            // The course page offers the outline when the course details carry an image.
            server.reply("app/course/getcourse", "{\"result\":" + COURSE + ",\"courseDetails\":[{\"imageUrl\":\""
                    + images.url("/outline.png") + "\"}],\"err\":{\"code\":0}}");
            DayClassesDetailActivity course = Robolectric.buildActivity(DayClassesDetailActivity.class,
                    new Intent().putExtra("productId", "5")).setup().get();
            server.await("app/course/getcourse");
            // The outline button starts OutlineActivity, and that intent builds the screen.
            course.findViewById(R.id.bt_outline).performClick();
            ActivityController<OutlineActivity> controller = Robolectric.buildActivity(OutlineActivity.class,
                    shadowOf(course).getNextStartedActivity()).setup();
            final SubsamplingScaleImageView image = (SubsamplingScaleImageView) controller.get().findViewById(R.id.imageView);
            // Waits until the downloaded image is set on the zoomable view.
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return image.hasImage();
                }
            });
            // The image was fetched from the path given in courseDetails.
            assertEquals("/outline.png", images.takeRequest().getPath());
            assertTrue(image.hasImage());
            // The downloaded file is held in the private field imageCacheFile, read by reflection;
            // destroying the screen deletes it.
            File cached = (File) ReflectionHelpers.getField(controller.get(), "imageCacheFile");
            assertTrue(cached.exists());
            controller.destroy();
            assertFalse(cached.exists());
        } finally {
            // Shuts the image server down even when an assertion fails.
            images.shutdown();
        }
    }

    @Test
    public void posterIsMadeFromTheCoursePageAndSaved() throws Exception {
        DayClassesDetailActivity course = openCourse(server, true);
        ((MyTitle) course.findViewById(R.id.my_title)).getRightImageView().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_picture).performClick();
        Intent poster = shadowOf(course).getNextStartedActivity();
        assertEquals(SharePictureActivity.class.getName(), poster.getComponent().getClassName());
        SharePictureActivity activity = Robolectric.buildActivity(SharePictureActivity.class, poster).setup().get();
        // The poster screen shows the course name taken from its intent.
        assertEquals("时间管理", text(activity, R.id.sharepicture_title));
        activity.findViewById(R.id.share_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Activity overload of text, for views looked up on the whole screen.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
