/*
 * Tests the experts list, the teacher home page and a user's article list under Robolectric, with
 * StandInServer answering each endpoint from a canned JSON reply. The expert tests build
 * DaRenActivity and read rows straight from its adapter. They follow the attention icon as follow
 * requests change it, and check the empty view and the failure toast. The teacher home tests lay
 * out the RecyclerView so that view holders exist for each adapter position. The article test
 * hosts GamesMockListFragment in a bare FragmentActivity and polls until layout and paging have
 * happened.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.PeopleTestUi;
import com.ixnelin.ixinghui.activity.activitynews.person.GamesMockListFragment;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpertJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Logs in through PeopleTestUi before every test so each screen runs as the same user.
        PeopleTestUi.login();
    }

    /**
     * Asks the adapter for a new view each time, so the row reflects the adapter's current data
     * instead of a stale on-screen child.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Returns the drawable resource id the attention icon was built from, which tells the care and
     * cared states apart.
     */
    private static int icon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.attention)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void expertsAreListedAndFollowed() {
        // favoriteStatusNew "1" shows the care icon and "2" shows cared. User 42 starts unfollowed
        // and user 43 starts followed.
        server.reply("app/getMarketingUserList", "{\"userList\":["
                + "{\"type\":2,\"positionName\":\"讲师\",\"favoriteStatusNew\":\"1\",\"user\":{\"userId\":\"42\",\"name\":\"张三\"}},"
                + "{\"type\":1,\"positionName\":\"顾问\",\"favoriteStatusNew\":\"2\",\"user\":{\"userId\":\"43\",\"name\":\"王五\"}}],"
                + "\"err\":{\"code\":0}}");
        DaRenActivity activity = Robolectric.buildActivity(DaRenActivity.class).setup().get();
        server.await("app/getMarketingUserList");
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        // Two users give three adapter rows: user 42 is at position 0 and user 43 at position 2,
        // so position 1 is not a user row.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("张三", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(R.drawable.care, icon(row(list, 0)));

        // The reply's favoriteStatus "2" turns row 0's icon to cared once the follow request for
        // user 42 returns.
        server.reply("app/favoriteUser", "{\"favoriteStatus\":\"2\",\"err\":{\"code\":0}}");
        row(list, 0).findViewById(R.id.attention).performClick();
        server.await("app/favoriteUser");
        assertEquals("42", server.fields("app/favoriteUser").get("favoriteUserId"));
        assertEquals(R.drawable.cared, icon(row(list, 0)));

        // Row 2 is already followed, so its click first shows a dialog. Only after "确定" is the
        // request sent, and the reply "1" turns the icon back to care.
        server.reply("app/favoriteUser", "{\"favoriteStatus\":\"1\",\"err\":{\"code\":0}}");
        row(list, 2).findViewById(R.id.attention).performClick();
        PeopleTestUi.clickText(PeopleTestUi.dialog(), "确定");
        server.await("app/favoriteUser");
        assertEquals("43", server.fields("app/favoriteUser").get("favoriteUserId"));
        assertEquals(R.drawable.care, icon(row(list, 2)));
    }

    @Test
    public void anEmptyExpertListShowsTheEmptyView() {
        // An empty userList makes the activity show its empty view.
        server.reply("app/getMarketingUserList", "{\"userList\":[],\"err\":{\"code\":0}}");
        DaRenActivity activity = Robolectric.buildActivity(DaRenActivity.class).setup().get();
        server.await("app/getMarketingUserList");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void expertListFailureIsTold() {
        // err code 1 on the list request produces the network-failure toast instead of rows.
        server.reply("app/getMarketingUserList", "{\"err\":{\"code\":1}}");
        Robolectric.buildActivity(DaRenActivity.class).setup();
        server.await("app/getMarketingUserList");
        assertEquals("请求数据失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teacherHomeShowsInfoCoursesAndArticles() {
        // Three replies feed the home page's teacher info, course list and article list. The
        // userId extra "42" is sent as teacherUserId to the first and as searchUserId to the
        // course list.
        server.reply("app/getTeacherIndex", "{\"teacherInfo\":{\"name\":\"王老师\",\"label\":\"讲师\",\"authorInfo\":\"十年经验\"},\"err\":{\"code\":0}}");
        server.reply("app/course/getMyCourseList", "{\"courseList\":{\"totalCount\":1,\"result\":[{\"productId\":9,\"name\":\"课一\","
                + "\"createtime\":\"2018-01-01 10:00:00\",\"price\":99}]},\"err\":{\"code\":0}}");
        server.reply("app/article/getMyArticleList", "{\"articleList\":[{\"articleId\":\"5\",\"title\":\"文一\","
                + "\"articleUrl\":\"http://a/5\",\"postedTime\":\"2018-01-01 10:00:00\"}],\"err\":{\"code\":0}}");
        TeacherHomeActivity activity = Robolectric.buildActivity(TeacherHomeActivity.class,
                new Intent().putExtra("userId", "42")).setup().get();
        server.await("app/getTeacherIndex");
        server.await("app/course/getMyCourseList");
        server.await("app/article/getMyArticleList");
        assertEquals("42", server.fields("app/getTeacherIndex").get("teacherUserId"));
        assertEquals("42", server.fields("app/course/getMyCourseList").get("searchUserId"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        // Without an exact measure and layout, the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // One item per reply: info at position 0, the course at 1 and the article at 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View info = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("王老师", ((TextView) info.findViewById(R.id.name)).getText().toString());
        View course = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("课一", ((TextView) course.findViewById(R.id.tv_day_classes_title)).getText().toString());
        // An integer price of 99 is shown as "￥99", with no decimal part.
        assertEquals("￥99", ((TextView) course.findViewById(R.id.tv_day_classes_price)).getText().toString());
        View article = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("文一", ((TextView) article.findViewById(R.id.essay_title)).getText().toString());
        // Tapping the article opens EssayDetailActivity with the articleId "5" from the reply.
        article.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EssayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("articleId"));
    }

    @Test
    public void teacherHomeShowsACourseWithADateOnlyCreateTime() {
        // The createtime here has no time part. The course row still shows it after the "上线日期："
        // prefix.
        server.reply("app/getTeacherIndex", "{\"teacherInfo\":{\"name\":\"王老师\"},\"err\":{\"code\":0}}");
        server.reply("app/course/getMyCourseList", "{\"courseList\":{\"totalCount\":1,\"result\":[{\"productId\":9,\"name\":\"课一\","
                + "\"createtime\":\"2018-01-01\",\"price\":99}]},\"err\":{\"code\":0}}");
        TeacherHomeActivity activity = Robolectric.buildActivity(TeacherHomeActivity.class,
                new Intent().putExtra("userId", "42")).setup().get();
        server.await("app/getTeacherIndex");
        server.await("app/course/getMyCourseList");
        server.await("app/article/getMyArticleList");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        View course = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("上线日期：2018-01-01", ((TextView) course.findViewById(R.id.tv_day_classes_totalLookNum)).getText().toString());
    }

    @Test
    public void aUsersArticlesPageOnAtTheSizeOfTheirFirstPage() {
        // The first page holds three copies of one article with hasMore true, so scrolling to the
        // end must ask for a second page.
        String article = "{\"articleId\":\"5\",\"title\":\"文一\",\"postedTime\":\"2018-01-01 10:00:00\"}";
        server.reply("app/article/getMyArticleList", "{\"hasMore\":true,\"articleList\":[" + article + "," + article + ","
                + article + "],\"err\":{\"code\":0}}");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its first request goes out before the wait below
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, GamesMockListFragment.newInstance("42")).commitNow();
        // the list is put on screen and laid out once the first page has been answered
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View scroll = host.findViewById(R.id.nest);
                return scroll != null && scroll.getHeight() > 0;
            }
        });
        // The first request asks for page size "1000".
        assertEquals("1000", server.fields("app/article/getMyArticleList").get("size"));

        NestedScrollView scroll = (NestedScrollView) host.findViewById(R.id.nest);
        // Scrolling the NestedScrollView so its child's bottom edge is in view triggers the
        // next-page request. The wait below polls until a second request has been counted.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.count("app/article/getMyArticleList") == 2;
            }
        });
        assertEquals("42", server.fields("app/article/getMyArticleList").get("searchUserId"));
        // The second request keeps the same user and size and asks for page "2".
        assertEquals("2", server.fields("app/article/getMyArticleList").get("page"));
        assertEquals("1000", server.fields("app/article/getMyArticleList").get("size"));
    }
}
