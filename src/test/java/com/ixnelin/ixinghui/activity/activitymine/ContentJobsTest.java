/*
 * Robolectric tests for the content screens of the mine section: the article collection and the
 * user's own articles, the my-content hub with its dynamics, topics and joined topics, and the
 * user's arenas. The shared MineUi helpers log in, start and follow screens and read rows, and the
 * StandInServer rule returns canned JSON per endpoint path. Each list test checks the request
 * parameters that pick the list, what a row shows and the extras of the screen a row tap opens.
 * Replies are changed between steps so that later loads see different data.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.view.MyTitle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        login();
    }

    /**
     * One article with hasMore false, shared by the collection and my-articles lists; its numeric
     * id 71 comes out as the string extra "71".
     */
    private static final String ARTICLES = "{\"hasMore\":false,\"articleList\":[{\"articleId\":71,\"title\":\"营销十讲\","
            + "\"articleUrl\":\"http://h5.example/a/71\"}],\"err\":{\"code\":0}}";

    /**
     * The rows live in the inner ListView of the pull-to-refresh widget, not in the widget itself.
     */
    private static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    @Test
    public void myCollectionOpensAndUncollectsArticles() {
        server.reply("app/article/getCollectArticleList", ARTICLES);
        Activity collection = start(CollectionActivity.class, new Intent().putExtra("type", "1"));
        server.await("app/article/getCollectArticleList");
        // The reply is swapped to an empty list after the first load, so any later page load adds
        // nothing and the counts below stay as expected.
        server.reply("app/article/getCollectArticleList", "{\"articleList\":[],\"err\":{\"code\":0}}");
        RecyclerView list = (RecyclerView) collection.findViewById(R.id.listview_cellection);
        assertEquals("营销十讲", label(item(list, 0), R.id.essay_title));
        item(list, 0).performClick();
        Intent essay = shadowOf(collection).getNextStartedActivity();
        assertEquals("71", essay.getStringExtra("articleId"));
        assertEquals("http://h5.example/a/71", essay.getStringExtra("articleUrl"));

        // Binding the first row again and idling gives any further page load the chance to run
        // before the count is checked.
        item(list, 0);
        StandInServer.idle(500);
        // The one article and the footer; the last page loads once.
        assertEquals(2, list.getAdapter().getItemCount());
        // A long press opens a menu, and its uncollect entry posts the article id and then leaves
        // the list with no items at all.
        item(list, 0).performLongClick();
        tap(collection, "取消收藏");
        server.await("app/article/insertCollectArticle");
        assertEquals("71", server.fields("app/article/insertCollectArticle").get("articleId"));
        assertEquals(0, list.getAdapter().getItemCount());

        server.reply("app/article/getMyArticleList", ARTICLES);
        // Type 2 turns the same screen into the user's own articles, loaded from another endpoint,
        // where a long press is not handled.
        Activity mine = start(CollectionActivity.class, new Intent().putExtra("type", "2"));
        server.await("app/article/getMyArticleList");
        RecyclerView articles = (RecyclerView) mine.findViewById(R.id.listview_cellection);
        assertEquals("营销十讲", label(item(articles, 0), R.id.essay_title));
        assertFalse(item(articles, 0).performLongClick());
    }

    @Test
    public void myContentOpensDynamicsTopicsAndTheirLists() throws Exception {
        Intent withAll = new Intent().putExtra("isshow", "1").putExtra("isShowArticle", "1");
        Activity content = start(MySaleQuzeActivity.class, withAll);
        // Both flags set to 1 show the teacher course row.
        assertEquals(View.VISIBLE, content.findViewById(R.id.rel_mine_teachercourse).getVisibility());
        click(content, R.id.tv_my_essay);
        // My essays opens the collection screen with type 2.
        assertEquals("2", shadowOf(content).getNextStartedActivity().getStringExtra("type"));
        click(content, R.id.rel_mine_my_topicfocus);
        // The started helper gives the target class name relative to the app package.
        assertEquals(".activity.activitymine.TopicAttentionActivity", started(content));

        server.reply("app/getDynamicList", "{\"hasMore\":false,\"dynamicList\":[{\"type\":0,\"content\":\"今天读完一本书\",\"imageUrlList\":[]}],\"err\":{\"code\":0}}");
        click(content, R.id.rel_mine_my_dynamic);
        Activity dynamics = follow(content);
        server.await("app/getDynamicList");
        // The dynamics are asked for with searchUserId 7, the logged-in user.
        assertEquals("7", server.fields("app/getDynamicList").get("searchUserId"));
        assertEquals(1, rows(list(dynamics)));
        row(list(dynamics), 0).performClick();
        assertEquals(".activity.activityhome.DynamicDetailsActivity", started(dynamics));
        ((MyTitle) dynamics.findViewById(R.id.my_title)).getRightImageView().performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popup_dynamic_publish).performClick();
        assertEquals(".activity.activityhome.PublishDynamicActivity", started(dynamics));

        server.reply("app/getTopicList", "{\"hasMore\":false,\"topicList\":[{\"topicId\":\"81\",\"title\":\"怎么做私域\","
                + "\"content\":\"求教\",\"evaluateCount\":\"2\"}],\"err\":{\"code\":0}}");
        click(content, R.id.rel_mine_my_topic);
        Activity topics = follow(content);
        server.await("app/getTopicList");
        // My topics ask the topic list with type 5.
        assertEquals("5", server.fields("app/getTopicList").get("type"));
        assertEquals("求教", label(row(list(topics), 0), R.id.topic_title));
        tapRow(list(topics), 0);
        assertEquals("81", shadowOf(topics).getNextStartedActivity().getStringExtra("topicId"));

        click(content, R.id.rel_mine_my_join);
        Activity joined = follow(content);
        // The topic list was already awaited once, so the test idles and then reads the latest
        // request, which must carry type 6 for joined topics.
        StandInServer.idle(500);
        assertEquals("6", server.fields("app/getTopicList").get("type"));
        // The topic reply set earlier also serves the joined list, which gives one row.
        assertEquals(1, rows(list(joined)));

        server.reply("app/getDynamicList", "{\"hasMore\":false,\"dynamicList\":[],\"err\":{\"code\":0}}");
        Activity none = start(MyDynamicActivity.class);
        server.await("app/getDynamicList");
        // An empty dynamics reply shows the empty text instead of rows.
        assertEquals("暂无我的动态数据", text(none, R.id.tv_empty));
    }

    @Test
    public void myArenasListAndOpen() {
        server.reply("app/getArenaList", "{\"hasMore\":false,\"topicList\":[{\"topicId\":\"91\",\"title\":\"直播还是短视频\",\"obverseCount\":\"3\",\"reverseCount\":\"1\"}],\"err\":{\"code\":0}}");
        Activity arenas = start(MyArenaActivity.class);
        server.await("app/getArenaList");
        // Arenas are asked for with type 5, and a tap passes the row's topicId 91 on as arenaId.
        assertEquals("5", server.fields("app/getArenaList").get("type"));
        assertEquals("直播还是短视频", label(row(list(arenas), 0), R.id.title));
        tapRow(list(arenas), 0);
        assertEquals("91", shadowOf(arenas).getNextStartedActivity().getStringExtra("arenaId"));
    }
}
