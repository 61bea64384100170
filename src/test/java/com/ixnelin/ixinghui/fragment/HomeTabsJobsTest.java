/*
 * Robolectric tests that drive the main screen's course, article and learning tabs, the orders
 * screen and the topic search screen against a StandInServer, which serves the JSON replies
 * registered with reply and records the fields of each request it receives. Each test seeds
 * preferences, often through loggedInHome, opens a screen, taps views, and then checks either the
 * class and extras of the next started intent or the fields the server recorded for an endpoint.
 * Asynchronous work is waited out with server.await for a named endpoint or StandInServer.idle for
 * a fixed pause. Replies are registered before the screen that requests them is opened. The tab
 * and next helpers find a tab's root view by fragment tag and take and check the next started
 * activity.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitydayclasses.CourseListActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.MyDingYueActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.activity.activitylogin.LoginActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ClooseArticleCategoryActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.SubmissionActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicSearchActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.Arrays;

import cn.bingoogolapple.bgabanner.BGABanner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixnelin.ixinghui.MainJobsTest.clickText;
import static com.ixnelin.ixinghui.MainJobsTest.hasText;
import static com.ixnelin.ixinghui.MainJobsTest.loggedInHome;
import static com.ixnelin.ixinghui.MainJobsTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test runs under Robolectric with an 800dp-tall screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class HomeTabsJobsTest {

    /**
     * A JUnit rule field, so each test gets its own server and its own set of replies.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Closing tail of a success reply, appended after a body's other fields to end the object,
     * e.g. "{\"a\":1," + OK becomes {"a":1,"err":{"code":0}}.
     */
    private static final String OK = "\"err\":{\"code\":0}}";

    /**
     * findFragmentByTag returns null when no fragment has that tag, so this throws unless the tab
     * was created first; the home tab is only created after its bottom button is clicked.
     */
    private static View tab(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so successive calls check
     * successive launches; if nothing was started, next is null and the getComponent call throws.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void courseHomeShowsItsListsAndOpensWhatIsTapped() {
        loggedInHome(server);
        MainActivity main = open(server, new Intent()).get();
        View day = tab(main, "day");
        assertTrue(hasText(day, "精选课"));
        assertTrue(hasText(day, "免费课"));

        ((BGABanner) day.findViewById(R.id.banner_ad)).getItemImageView(0).performClick();
        assertEquals("http://ad", next(main, AdDetailActivity.class).getStringExtra("url"));
        clickText(day, "用户定位");
        assertEquals("34", next(main, CourseListActivity.class).getStringExtra("classLabelOne"));
        clickText(day, "课31");
        assertEquals("31", next(main, DayClassesDetailActivity.class).getStringExtra("productId"));
        day.findViewById(R.id.dayclass_more).performClick();
        assertEquals("微课", next(main, CourseListActivity.class).getStringExtra("title"));
        day.findViewById(R.id.search_title).performClick();
        next(main, TopicSearchActivity.class);
        // The play button passes the lessonId saved under play_lessonId, so it is set just before
        // the click.
        MySharedpreferences.putString("play_lessonId", "21");
        day.findViewById(R.id.day_play).performClick();
        assertEquals("21", next(main, PlayActivity.class).getStringExtra("lessonId"));

        // This button starts no activity; it first requests the lesson list for product 11.
        day.findViewById(R.id.need_to_play).performClick();
        server.await("app/course/getLessonList");
        assertEquals("11", server.fields("app/course/getLessonList").get("productId"));
        ((PullToRelashLayout) day.findViewById(R.id.dayclass_recommend_recycleView)).getSupperRecyclerView().scrollToPosition(10);
        StandInServer.idle(300);
        day.findViewById(R.id.recommed_change_to_other).performClick();
        StandInServer.idle(1000);
        assertEquals("0", server.fields("app/course/getCourseListByRand").get("isFirst"));
    }

    @Test
    public void courseHomeWithOneMicroCourseListsTheFeaturedCourseAfterIt() {
        loggedInHome(server);
        // The subject list holds exactly one course, and with it the test expects the featured
        // section's header row at adapter position 5.
        server.reply("app/course/getCourseListBySubject", "{\"courseList\":[{\"productId\":31,\"userId\":\"5\",\"name\":\"课31\","
                + "\"createtime\":\"2018-01-01 10:00:00\",\"blues\":3,\"price\":9.9}]," + OK);
        MainActivity main = open(server, new Intent()).get();
        RecyclerView list = ((PullToRelashLayout) tab(main, "day").findViewById(R.id.dayclass_recommend_recycleView)).getSupperRecyclerView();
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the list is scrolled there and idled first.
        list.scrollToPosition(5);
        StandInServer.idle(300);
        View featured = list.findViewHolderForAdapterPosition(5).itemView;
        assertEquals("精品课", ((TextView) featured.findViewById(R.id.class_type_title)).getText().toString());
        featured.findViewById(R.id.dayclass_more).performClick();
        assertEquals("精品课", next(main, CourseListActivity.class).getStringExtra("title"));
    }

    @Test
    public void guestGiftBannerLeadsToLogin() {
        loggedInHome(server);
        // The login flags are overridden after loggedInHome so the home tab opens in guest mode,
        // which shows the gift banner.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        MySharedpreferences.putOtherBoolean("isYkLogin", true);
        MainActivity main = open(server, new Intent()).get();
        View day = tab(main, "day");
        assertEquals(View.VISIBLE, day.findViewById(R.id.yk_gift).getVisibility());
        day.findViewById(R.id.yk_gift_get).performClick();
        assertTrue(next(main, LoginActivity.class).getBooleanExtra("YK", false));
    }

    @Test
    public void courseHomeShowsTheErrorStateAndRetries() {
        loggedInHome(server);
        // An error code with a message: the message is expected both as a toast and as the tab's
        // network-error view.
        server.reply("app/course/getCourseListByRand", "{\"err\":{\"code\":1,\"msg\":\"服务器繁忙\"}}");
        MainActivity main = open(server, new Intent()).get();
        server.await("app/course/getCourseListByRand");
        View day = tab(main, "day");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, day.findViewById(R.id.statusView_d).findViewById(R.id.net_err_linear).getVisibility());

        // Success replies are registered again so the retry triggered by tapping the error view
        // loads normally; after 1.5 s the status view is gone and the lists show.
        loggedInHome(server);
        day.findViewById(R.id.statusView_d).findViewById(R.id.net_err_linear).performClick();
        StandInServer.idle(1500);
        assertEquals(View.GONE, day.findViewById(R.id.statusView_d).getVisibility());
        assertTrue(hasText(day, "精选课"));
    }

    @Test
    public void articlesByCategoryOpenAndSubmissionNeedsLogin() {
        loggedInHome(server);
        MainActivity main = open(server, new Intent()).get();
        // Selecting the home button creates the "home" tab, which tab() can only find afterwards.
        main.findViewById(R.id.home).performClick();
        StandInServer.idle(300);
        View home = tab(main, "home");
        RecyclerView articles = ((PullToRelashLayout) home.findViewById(R.id.list_view)).getSupperRecyclerView();
        // The first article row is expected to fill the list's full width.
        assertEquals(articles.getWidth(), articles.getChildAt(0).getWidth());
        clickText(home, "文一");
        Intent detail = next(main, EssayDetailActivity.class);
        assertEquals("51", detail.getStringExtra("articleId"));
        assertEquals("http://a/51", detail.getStringExtra("articleUrl"));

        MyTitle title = (MyTitle) home.findViewById(R.id.myTitle);
        title.getChildAt(0).performClick();
        Intent choose = next(main, ClooseArticleCategoryActivity.class);
        // Under Robolectric a started activity is not launched, so the category screen is built
        // from the intent main sent; receiveResult then hands its result back to main as the
        // system would after it finishes.
        Activity categories = Robolectric.buildActivity(ClooseArticleCategoryActivity.class, choose).setup().get();
        categories.findViewById(R.id.icon_three).performClick();
        assertTrue(categories.isFinishing());
        shadowOf(main).receiveResult(choose, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        StandInServer.idle(500);
        // Choosing icon_three makes the article list request realmId 34 and show that category's
        // articles.
        assertEquals("34", server.fields("app/article/getArticleList").get("realmId"));
        assertTrue(hasText(home, "用户定位"));

        title.getRightTextView().performClick();
        Activity submission = Robolectric.buildActivity(SubmissionActivity.class, next(main, SubmissionActivity.class)).setup().get();
        // A long press on cut2 opens a dialog whose copy button puts the text on the clipboard.
        submission.findViewById(R.id.cut2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) submission.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("editor@mail.example", clipboard.getText().toString());
        // With isLogin false the same title button leads to login with the YK flag instead of the
        // submission screen.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        title.getRightTextView().performClick();
        assertTrue(next(main, LoginActivity.class).getBooleanExtra("YK", false));
    }

    @Test
    public void myLearningShowsBoughtCoursesAndOpensThem() {
        loggedInHome(server);
        server.reply("app/order/getOrderList", "{\"totalCount\":5,\"result\":[{\"productId\":61,\"userId\":\"5\",\"course\":"
                + "{\"name\":\"已购课\",\"label\":\"讲师\",\"blues\":8,\"updstatus\":1,\"user\":{\"name\":\"王老师\"}}}]," + OK);
        server.reply("app/course/getRecentlyListen", "{\"freeCourseList\":[{\"teacherName\":\"李老师\",\"title\":\"第一节\","
                + "\"productId\":11,\"lessonId\":21,\"duration\":\"60\"}]," + OK);
        MySharedpreferences.putListJson(MyApp.LEARNEDHISTORY, Arrays.asList("21", "22"));
        MainActivity main = open(server, new Intent()).get();
        main.findViewById(R.id.news).performClick();
        server.await("app/course/getRecentlyListen");
        assertEquals("4", server.fields("app/order/getOrderList").get("size"));
        assertEquals("21,22", server.fields("app/course/getRecentlyListen").get("lessonIds"));
        View news = tab(main, "news");
        assertTrue(hasText(news, "开始学习/共8节"));
        assertTrue(hasText(news, "5"));
        clickText(news, "已购课");
        assertEquals("61", next(main, DayClassesDetailActivity.class).getStringExtra("productId"));
        news.findViewById(R.id.see_more).performClick();
        next(main, MyDingYueActivity.class);
        assertTrue(hasText(news, "李老师 · 第一节"));
        news.findViewById(R.id.learned_play).performClick();
        server.await("app/course/getLessonList");
        assertEquals("11", server.fields("app/course/getLessonList").get("productId"));
    }

    @Test
    public void myOrdersPlayerBarWithNoLessonYetOpensNothing() {
        // The player bar is shown (isPlay true) while no current lesson exists; tapping it must
        // start nothing.
        MySharedpreferences.putBoolean("isPlay", true);
        MyApp.currentlesson = null;
        MyDingYueActivity orders = Robolectric.buildActivity(MyDingYueActivity.class).setup().get();
        orders.findViewById(R.id.playView).performClick();
        assertNull(shadowOf(orders).getNextStartedActivity());
    }

    @Test
    public void searchFindsArticlesAndTopicsForTheKeyword() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        server.reply("app/article/getArticleListForSearch", "{\"articleList\":[{\"articleId\":\"52\",\"title\":\"营销文章\","
                + "\"articleUrl\":\"http://a/52\",\"postedTime\":\"2018-01-01 10:00:00\"}],\"hasMore\":false," + OK)
                .reply("app/getTopicSearchList", "{\"topicList\":[{\"topicId\":\"71\",\"title\":\"营销话题\",\"content\":\"内容\","
                        + "\"pageview\":\"9\",\"user\":{}}],\"hasMore\":false," + OK);
        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        View screen = search.getWindow().getDecorView();
        EditText box = search.findViewById(R.id.search_edittext);
        // An empty box makes the search action show a toast and not reach the next step.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        box.setText("营销");
        // One search action sends both the article and the topic request with the same keyword and
        // stores the keyword in the search history list.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.await("app/article/getArticleListForSearch");
        server.await("app/getTopicSearchList");
        assertEquals("营销", server.fields("app/article/getArticleListForSearch").get("search"));
        assertEquals("营销", server.fields("app/getTopicSearchList").get("searchKey"));
        assertEquals("[营销]", MySharedpreferences.getListFromJson("HISTORY_KEY").toString());
        clickText(screen, "营销文章");
        assertEquals("52", next(search, EssayDetailActivity.class).getStringExtra("articleId"));

        // Switching to the topic page creates its fragment; the 300 ms idle lets its rows bind
        // before the follow button is tapped.
        search.findViewById(R.id.search_title_topic).performClick();
        StandInServer.idle(300);
        // Tapping follow sends favoriteTopic for topic 71 and changes the button's text to the
        // followed label.
        clickText(screen, "关注");
        server.await("app/favoriteTopic");
        assertEquals("71", server.fields("app/favoriteTopic").get("topicId"));
        assertTrue(hasText(screen, "已关注"));
        clickText(screen, "营销话题");
        assertEquals("71", next(search, TopicDetailActivity.class).getStringExtra("topicId"));
    }

    @Test
    public void aFailedTopicSearchStopsLoading() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        server.reply("app/article/getArticleListForSearch", "{\"articleList\":[],\"hasMore\":false," + OK)
                .reply("app/getTopicSearchList", "{\"err\":{\"code\":1,\"msg\":\"系统繁忙\"}}");
        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        EditText box = search.findViewById(R.id.search_edittext);
        box.setText("营销");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.await("app/getTopicSearchList");
        search.findViewById(R.id.search_title_topic).performClick();
        StandInServer.idle(300);
        // The topic page is found by type among the activity's fragments; if none matches, topics
        // stays null and the assertions throw.
        View topics = null;
        for (android.support.v4.app.Fragment page : search.getSupportFragmentManager().getFragments()) {
            if (page instanceof SearchTopicFragment) {
                topics = page.getView();
            }
        }
        assertEquals(View.GONE, topics.findViewById(R.id.loadView).getVisibility());
        assertEquals(View.VISIBLE, topics.findViewById(R.id.nodatas_search).getVisibility());
    }
}
