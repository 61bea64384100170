/*
 * Robolectric tests for the topic, arena, post, contact and course list fragments, each placed in
 * MainActivity, one of the user's list activities, or a bare FragmentActivity built by host, and
 * fed by StandInServer replies. The shared JSON fixtures USER, TOPIC and TOPICS build one user and
 * one topic that many tests reuse, and signIn runs before every test to mark user 7 as logged in.
 * A test registers replies, attaches the fragment, waits for its list request and checks the type
 * or flag it sent, then clicks a row or button and checks the next started intent or the follow-up
 * request. until polls a condition where a request or redraw finishes later, and row, from
 * TopicJobsTest, supplies the row views that item clicks need.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitymine.MineUi;
import com.ixnelin.ixinghui.activity.MyGroupActivity;
import com.ixnelin.ixinghui.activity.RequestActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.activity.activityhome.PublishDynamicActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyTopicAndArenaActivity;
import com.ixnelin.ixinghui.activity.activitymine.TopicAttentionActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.ixnelin.ixinghui.activity.activitytopic.TopicJobsTest.row;
import static com.ixnelin.ixinghui.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The topic, arena, post, contact and course lists. Except for the user's own topics, nothing in
 * the app hosts these fragments any more; each is placed where its own code expects to live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class ListJobsTest {

    /**
     * A JUnit rule field, so each test gets a fresh server with no replies carried over.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * User 9 with the same name as name and realName; used as a topic author, invite user, post
     * author and contact.
     */
    static final String USER = "{\"user\":{\"userId\":\"9\",\"name\":\"老王\"},\"realName\":\"老王\"}";
    /**
     * Topic 5 with one vote each side, not yet followed, authored by USER; its title and content
     * differ so tests can tell which field a row shows.
     */
    static final String TOPIC = "{\"topicId\":\"5\",\"title\":\"怎么卖货\",\"content\":\"求助\",\"status\":\"0\","
            + "\"createTime\":\"2017-05-01 10:00:00\",\"pageview\":\"3\",\"evaluateCount\":\"1\",\"favoriteCount\":\"0\","
            + "\"obverse\":\"线上\",\"reverse\":\"线下\",\"obverseCount\":\"1\",\"reverseCount\":\"1\",\"unReadCount\":\"0\","
            + "\"favorite\":false,\"user\":" + USER + ",\"inviteUser\":{\"userId\":\"9\",\"name\":\"老王\"}}";
    /**
     * A one-topic page with no more pages and a success code, reused for topic and arena list
     * replies.
     */
    static final String TOPICS = "{\"topicList\":[" + TOPIC + "],\"hasMore\":false,\"err\":{\"code\":0}}";

    @Before
    public void signIn() {
        UserHelper.getHelper().setUserId("7");
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putOtherBoolean("isLogin", true);
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists and its first requests
     * have started by the time the activity is returned.
     */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Unwraps the pull-to-refresh wrapper found under list_view to the ListView it holds.
     */
    static ListView list(View root) {
        return ((PullToRefreshListView) root.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Depth-first over the whole tree; it clicks every TextView whose text matches exactly, not
     * only the first, and does nothing when none match.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    @Test
    public void ownTopicsAndArenasOpenTheirDetail() {
        // The user's own topic list is shown first and is requested with type 6.
        server.reply("app/getTopicList", TOPICS);
        MyTopicAndArenaActivity activity = Robolectric.buildActivity(MyTopicAndArenaActivity.class).setup().get();
        server.await("app/getTopicList");
        assertEquals("6", server.fields("app/getTopicList").get("type"));
        ListView topics = list(activity.findViewById(R.id.frame));
        // Row 1 holds the first topic; the second topic's row is asked for at position 2 in the
        // last test.
        topics.performItemClick(row(topics, 1), 1, 0);
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("5", topic.getStringExtra("topicId"));

        server.reply("app/getArenaList", TOPICS);
        // The frame is replaced with the arena fragment to check the arena list, which the same
        // activity requests with type 6 as well.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.frame, new MyArenaFragment()).commitNow();
        server.await("app/getArenaList");
        assertEquals("6", server.fields("app/getArenaList").get("type"));
        ListView arenas = list(activity.findViewById(R.id.frame));
        arenas.performItemClick(row(arenas, 1), 1, 0);
        Intent arena = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArenaDetailActivity.class.getName(), arena.getComponent().getClassName());
        assertEquals("5", arena.getStringExtra("arenaId"));
    }

    @Test
    public void recommendedAndHotTopicsFollowAndOpen() {
        server.reply("app/getTopicList", TOPICS);
        FragmentActivity activity = host(new TopicLeftFragment());
        server.await("app/getTopicList");
        // The fragment's list requests are waited on until the recorded type is one of the two it
        // sends, 8 or 1.
        until(() -> "8".equals(server.fields("app/getTopicList").get("type"))
                || "1".equals(server.fields("app/getTopicList").get("type")));
        ViewGroup pages = (ViewGroup) activity.findViewById(R.id.frame_pager);
        PullToRelashLayout recommended = (PullToRelashLayout) pages.getChildAt(0).findViewById(R.id.list_view);
        until(() -> recommended.getSupperRecyclerView().getAdapter() != null);
        // This row's topic_title shows the topic's content field ("求助"), not its title.
        View row = MineUi.item(recommended.getSupperRecyclerView(), 0);
        assertEquals("求助", ((TextView) row.findViewById(R.id.topic_title)).getText().toString());
        row.findViewById(R.id.attention).performClick();
        server.await("app/favoriteTopic");
        assertEquals("5", server.fields("app/favoriteTopic").get("topicId"));
        // After favoriteTopic succeeds the follow button's text switches to the followed label in
        // place.
        assertEquals("已关注", ((TextView) row.findViewById(R.id.attention)).getText().toString());
        row.performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());

        // Switching to the hot tab must send a request with type 8.
        activity.findViewById(R.id.hot).performClick();
        until(() -> "8".equals(server.fields("app/getTopicList").get("type")));
    }

    @Test
    public void topicInvitesOpenAndDelete() {
        server.reply("app/getTopicList", TOPICS);
        FragmentActivity activity = host(new TopicInviteFragment());
        server.await("app/getTopicList");
        // The invite list is requested with type 3.
        assertEquals("3", server.fields("app/getTopicList").get("type"));
        ListView list = ((com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        View row = row(list, 1);
        list.performItemClick(row, 1, 0);
        assertEquals(TopicDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The row's own delete button sends deleteInviteTopic for topic 5, separately from the
        // item click above.
        row.findViewById(R.id.invite_delete).performClick();
        server.await("app/deleteInviteTopic");
        assertEquals("5", server.fields("app/deleteInviteTopic").get("topicId"));
    }

    @Test
    public void arenaTabsListFollowAndDeleteInvites() {
        // Storage and phone-state permissions are granted before MainActivity is built.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_PHONE_STATE);
        String ok = "\"err\":{\"code\":0}}";
        // Empty success replies for the main screen's own startup requests, so MainActivity sets
        // up with blank lists before the arena fragment is added.
        server.reply("app/getAppList", "{\"appUpdate\":{\"androidVersion\":\"1.0\",\"androidStatus\":0}," + ok)
                .reply("app/indexAdvertising", "{\"bannerList\":[]," + ok)
                .reply("app/discountCoupon/getAppNewPackage", "{\"isNewPackage\":1," + ok)
                .reply("app/myIndexNew", "{\"userInfo\":{\"user\":{\"userId\":\"7\",\"name\":\"张三\"},\"realName\":\"张三\"}," + ok)
                .reply("app/indexBanner", "{\"bannerList\":[]," + ok)
                .reply("app/getIcon", "{\"homePageIcon\":[]," + ok)
                .reply("app/course/getCourseListByIsFree", "{\"freeCourseList\":[]," + ok)
                .reply("app/course/getCourseListBySubject", "{\"courseList\":[]," + ok)
                .reply("app/course/getCourseListByRand", "{\"courseListByRand\":[]," + ok)
                .reply("app/order/getOrderList", "{\"result\":[],\"totalCount\":0," + ok)
                .reply("app/article/getArticleList", "{\"articleList\":[],\"hasMore\":false," + ok);
        server.reply("app/getArenaList", TOPICS);
        // hasNew true is what the invite dot checked below must reflect by becoming visible.
        server.reply("app/getUnReadInviteStatus", "{\"hasNew\":true,\"err\":{\"code\":0}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ArenaFragment arenas = new ArenaFragment();
        // The arena fragment is placed in the main screen's frame and first requests type 1, the
        // hot list.
        main.getSupportFragmentManager().beginTransaction().add(R.id.frame, arenas).commitNow();
        server.await("app/getArenaList");
        assertEquals("1", server.fields("app/getArenaList").get("type"));
        until(() -> arenas.getView().findViewById(R.id.dot).getVisibility() == View.VISIBLE);
        ListView hot = list(arenas.getView());
        // A count above one is waited for so that row 1, the first arena, exists.
        until(() -> hot.getAdapter() != null && hot.getAdapter().getCount() > 1);
        View row = row(hot, 1);
        row.findViewById(R.id.attention).performClick();
        server.await("app/favoriteTopic");
        assertEquals("5", server.fields("app/favoriteTopic").get("topicId"));
        hot.performItemClick(row, 1, 0);
        Intent arena = shadowOf(main).getNextStartedActivity();
        assertEquals(ArenaDetailActivity.class.getName(), arena.getComponent().getClassName());
        assertEquals("5", arena.getStringExtra("arenaId"));

        // The focus and invite tabs re-request the arena list with types 2 and 3; the invite tab
        // shows a swipe-menu list in place of the plain one.
        arenas.getView().findViewById(R.id.focus).performClick();
        until(() -> "2".equals(server.fields("app/getArenaList").get("type")));
        arenas.getView().findViewById(R.id.invite).performClick();
        until(() -> "3".equals(server.fields("app/getArenaList").get("type")));
        ListView invites = ((com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView) arenas.getView()
                .findViewById(R.id.list_view)).getRefreshableView();
        until(() -> invites.getAdapter() != null && invites.getAdapter().getCount() > 1);
        // The delete text inside the invite row sends deleteInviteTopic for topic 5.
        clickText(row(invites, 1), "删除");
        server.await("app/deleteInviteTopic");
        assertEquals("5", server.fields("app/deleteInviteTopic").get("topicId"));
    }

    @Test
    public void postsFeedLikesOpensAndPublishes() {
        server.reply("app/index", "{\"userList\":[" + USER + "],\"err\":{\"code\":0}}");
        server.reply("app/getDynamicList", "{\"dynamicList\":[{\"dynamicId\":\"40\",\"content\":\"今天开张\",\"type\":0,"
                + "\"favoriteStatus\":false,\"favoriteCount\":\"2\",\"evaluateCount\":\"0\",\"createTime\":\"2017-05-01 10:00:00\","
                + "\"user\":" + USER + "}],\"hasMore\":false,\"err\":{\"code\":0}}");
        FragmentActivity activity = host(new DynamicFragment());
        server.await("app/getDynamicList");
        // The feed is requested with isAll 1, meaning every user's posts.
        assertEquals("1", server.fields("app/getDynamicList").get("isAll"));
        RecyclerView feed = ((PullToRelashLayout) activity.findViewById(R.id.list_view)).getSupperRecyclerView();
        // One post yields two adapter items, with the post at position 1.
        until(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 2);
        View post = MineUi.item(feed, 1);
        post.findViewById(R.id.iv_like).performClick();
        server.await("app/userFavoriteDynamic");
        assertEquals("40", server.fields("app/userFavoriteDynamic").get("dynamicId"));
        // The like count rises from the reply's 2 to 3 after the like request succeeds.
        assertEquals("3", ((TextView) post.findViewById(R.id.like)).getText().toString());
        post.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        ((MyTitle) activity.findViewById(R.id.dyna_fragment_title)).getRightImageView().performClick();
        assertEquals(PublishDynamicActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyPostsFeedHidesTheLoader() {
        server.reply("app/index", "{\"userList\":[" + USER + "],\"err\":{\"code\":0}}");
        server.reply("app/getDynamicList", "{\"dynamicList\":[],\"hasMore\":false,\"err\":{\"code\":0}}");
        FragmentActivity activity = host(new DynamicFragment());
        server.await("app/index");
        server.await("app/getDynamicList");
        // With an empty feed the loader must still be hidden once both requests have completed.
        assertEquals(View.GONE, activity.findViewById(R.id.loadView).getVisibility());
    }

    @Test
    public void contactsShowFriendsAndRequests() {
        server.reply("app/myfriendslist", "{\"myFriendsList\":[{\"userWithProperties\":" + USER + "}],\"err\":{\"code\":0}}");
        server.reply("app/applyfriendsList", "{\"myFriendsList\":[{\"userWithProperties\":{\"user\":{\"userId\":\"10\"},"
                + "\"realName\":\"小张\"}}],\"err\":{\"code\":0}}");
        FragmentActivity activity = host(new AdressFragment());
        server.await("app/applyfriendsList");
        // One pending friend request is expected to show as the count "1".
        until(() -> "1".equals(((TextView) activity.findViewById(R.id.request_count)).getText().toString()));
        ListView friends = (ListView) ((ViewGroup) activity.findViewById(R.id.listview)).getChildAt(0);
        // The adapter mixes contact entries with other items, so only ContactsEntity items are
        // clicked; the click uses no row view.
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            if (friends.getAdapter().getItem(i) instanceof com.ixnelin.ixinghui.bean.ContactsEntity) {
                friends.performItemClick(null, i, 0);
            }
        }
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opens for the contact's user id 9 from USER.
        assertEquals("9", profile.getStringExtra("userId"));
        activity.findViewById(R.id.request).performClick();
        assertEquals(RequestActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.my_group).performClick();
        assertEquals(MyGroupActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allCoursesListAndOpenACourse() {
        server.reply("app/course/getCourseList", "{\"courseList\":{\"hasMore\":false,\"result\":[{\"productId\":11,"
                + "\"userId\":\"5\",\"name\":\"营销课\",\"blues\":3,\"price\":9.9}]},\"err\":{\"code\":0}}");
        FragmentActivity activity = host(new DayClassAllFragment());
        server.await("app/course/getCourseList");
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv_day_classes)).getRefreshableView();
        View row = row(list, 1);
        // The row's title shows the course name from the reply.
        assertEquals("营销课", ((TextView) row.findViewById(R.id.tv_day_classes_title)).getText().toString());
        list.performItemClick(row, 1, 0);
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayClassesDetailActivity.class.getName(), course.getComponent().getClassName());
    }

    @Test
    public void aFollowedTopicRowReusedForATopicWithNoUserShowsNoTitle() {
        // Two topics, the second being TOPIC with its user field removed, so it has no author.
        server.reply("app/getTopicList", "{\"topicList\":[" + TOPIC + "," + TOPIC.replace("\"user\":" + USER + ",", "")
                + "],\"hasMore\":false,\"err\":{\"code\":0}}");
        TopicAttentionActivity activity = Robolectric.buildActivity(TopicAttentionActivity.class).setup().get();
        server.await("app/getTopicList");
        // The followed-topics screen requests type 2.
        assertEquals("2", server.fields("app/getTopicList").get("type"));
        ListView topics = list(activity.findViewById(R.id.fragment));
        View first = row(topics, 1);
        assertEquals("怎么卖货", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // The list hands the first topic's row back for the second, as when scrolling.
        View second = topics.getAdapter().getView(2, first, topics);
        // A recycled row must have its name and address cleared when the new topic has no user,
        // not keep the first topic's text.
        assertEquals("", ((TextView) second.findViewById(R.id.name)).getText().toString());
        assertEquals("", ((TextView) second.findViewById(R.id.address)).getText().toString());
    }
}
