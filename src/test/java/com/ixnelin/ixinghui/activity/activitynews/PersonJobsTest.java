/*
 * Robolectric tests that drive the screens about another user: the profile page, its menu actions,
 * the card-sharing picker, the dynamics list and the topics fragment. Each test registers a canned
 * body with server.reply before the action that sends that request. It then opens or clicks the
 * screen, waits with server.await, and checks the posted form fields, the shown texts and the
 * latest toast. setUp signs a user in before every test, and the profile helper builds the common
 * starting screen that four of the tests share.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.PeopleTestUi;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.SelectContactActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import me.yokeyword.indexablelistview.IndexableStickyListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonJobsTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own StandInServer, with
     * its own replies and recorded requests.
     */
    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Runs before every test, so each screen starts signed in; the signed-out test undoes this
        // by clearing UserHelper afterwards.
        PeopleTestUi.login();
    }

    /**
     * Opens the profile of user 42 with the given friend status. Status 0 gives the add-friend
     * button and 3 gives the friend menu, as the tests show. The empty medal list in the canned
     * info is swapped for one entry with medalId 2. String.replace only changes an exact match, so
     * if friendInfo wrote that key differently, the reply would stay unchanged. setup() runs
     * create, start and resume, and await returns only after the getFriendInfo request has been
     * seen.
     */
    private GeRenZhuYeActivity profile(String status) {
        server.reply("app/getFriendInfo", PeopleTestUi.friendInfo("42", "张三", status)
                .replace("\"userMedalList\":[]", "\"userMedalList\":[{\"medalId\":\"2\"}]"));
        Intent intent = new Intent().putExtra("userId", "42");
        GeRenZhuYeActivity activity = Robolectric.buildActivity(GeRenZhuYeActivity.class, intent).setup().get();
        server.await("app/getFriendInfo");
        return activity;
    }

    /**
     * Reads the current text of a view. It throws ClassCastException if the id is not a TextView,
     * and NullPointerException if the id is not in the layout.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUserFollowsAndSendsAFriendRequest() {
        GeRenZhuYeActivity activity = profile("0");
        // The profile asks for the user through friendUserId, taken from the userId extra.
        assertEquals("42", server.fields("app/getFriendInfo").get("friendUserId"));
        assertEquals("张三", text(activity, R.id.toolbar_name));
        assertEquals("3", text(activity, R.id.toolbar_fans));
        assertEquals("课程", text(activity, R.id.fragmnet_mine_essay));
        assertEquals("加好友", text(activity, R.id.stats_type));

        // A favoriteStatus of 2 with error code 0 is the reply under which the follow button must
        // switch to its followed text.
        server.reply("app/favoriteUser", "{\"favoriteStatus\":\"2\",\"err\":{\"code\":0}}");
        activity.findViewById(R.id.add_focus).performClick();
        server.await("app/favoriteUser");
        assertEquals("42", server.fields("app/favoriteUser").get("favoriteUserId"));
        assertEquals("已关注", text(activity, R.id.add_focus));

        // stats_type also acts as the add-friend button. Robolectric does not launch started
        // activities by itself, so the intent is taken from the shadow and the request screen is
        // built from it, keeping the same extras.
        activity.findViewById(R.id.stats_type).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendRequestActivity.class.getName(), next.getComponent().getClassName());
        FriendRequestActivity request = Robolectric.buildActivity(FriendRequestActivity.class, next).setup().get();
        EditText et = (EditText) request.findViewById(R.id.et);
        // The field starts with a prefilled greeting. It is overwritten so that the posted
        // verifyApply shows the edited text is sent, not the default.
        assertEquals("你好，我是微梦公司的李四,请求加你为好友。", et.getText().toString());
        et.setText("我是李四");
        PeopleTestUi.clickText(request.findViewById(R.id.my_title), "发送");
        server.await("app/addFriend");
        Map<String, String> fields = server.fields("app/addFriend");
        assertEquals("42", fields.get("friendUserId"));
        assertEquals("我是李四", fields.get("verifyApply"));
        assertEquals("好友邀请发送成功，静候佳音", ShadowToast.getTextOfLatestToast());
        // After the request is sent, the profile left behind switches its button to the waiting
        // text. This is checked on the profile activity, not on the request screen.
        assertEquals("等待通过", text(activity, R.id.stats_type));
    }

    @Test
    public void friendMenuUnfriendsBlocksAndReports() {
        GeRenZhuYeActivity activity = profile("3");
        // The mune menu is opened again before each action. Each action is checked by the
        // friendUserId of its request and by its toast.
        activity.findViewById(R.id.mune).performClick();
        PeopleTestUi.clickText(PeopleTestUi.popup(), "解除好友");
        // Unfriending goes through a confirm dialog; the block action below posts straight from
        // the popup pick.
        PeopleTestUi.clickText(PeopleTestUi.dialog(), "确定");
        server.await("app/deletefriend");
        assertEquals("42", server.fields("app/deletefriend").get("friendUserId"));
        assertEquals("解除好友成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.mune).performClick();
        PeopleTestUi.clickText(PeopleTestUi.popup(), "拉黑");
        server.await("app/addFriendToBlacklist");
        assertEquals("42", server.fields("app/addFriendToBlacklist").get("friendUserId"));
        assertEquals("拉入黑名单成功", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.mune).performClick();
        PeopleTestUi.clickText(PeopleTestUi.popup(), "举报");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        // A commit before any reason is picked gives only the pick-a-reason toast. The second
        // commit, after a reason is picked, is the one that posts userReport.
        report.findViewById(R.id.report_commit).performClick();
        assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
        PeopleTestUi.findText(report.findViewById(R.id.report_reasons), "广告骚扰").performClick();
        report.findViewById(R.id.report_commit).performClick();
        server.await("app/userReport");
        Map<String, String> fields = server.fields("app/userReport");
        assertEquals("42", fields.get("beUserId"));
        // The picked reason is sent both as a numeric type and as its own text in content.
        assertEquals("5", fields.get("type"));
        assertEquals("广告骚扰", fields.get("content"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUsersCardIsSharedWithPickedFriends() {
        GeRenZhuYeActivity activity = profile("3");
        activity.findViewById(R.id.mune).performClick();
        PeopleTestUi.clickText(PeopleTestUi.popup(), "分享");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), next.getComponent().getClassName());
        // The friend list reply is registered before the picker is built, because the picker's
        // setup sends that request.
        server.reply("app/myfriendslist", PeopleTestUi.friends(PeopleTestUi.user("51", "赵六", ""), PeopleTestUi.user("52", "钱七", "")));
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, next).setup().get();
        server.await("app/myfriendslist");
        assertEquals("1000", server.fields("app/myfriendslist").get("size"));
        PeopleTestUi.pick((IndexableStickyListView) select.findViewById(R.id.listview), "钱七");
        // Confirming first looks up the shared user's name and image; the card is sent only after
        // that reply.
        server.reply("app/getFriendNameAndImage", PeopleTestUi.friendInfo("42", "张三", "3"));
        // With one friend picked, the confirm button's text carries the pick count, so clickText
        // has to look for the counted label.
        PeopleTestUi.clickText(select.findViewById(R.id.my_title), "确定(1)");
        server.await("app/getFriendNameAndImage");
        assertEquals("42", server.fields("app/getFriendNameAndImage").get("friendUserId"));
        assertEquals("分享名片成功", ShadowToast.getTextOfLatestToast());
        // The card is read back from the local chat conversation with the picked friend 52, as its
        // last message. Its body holds the card marker text, and its info attribute holds user
        // JSON, which Gson parses back into UserWithProperties.
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("52").getAllMessages();
        EMMessage card = sent.get(sent.size() - 1);
        assertEquals("[名片]", card.getBody().getMessage());
        assertEquals("42", new Gson().fromJson(card.getStringAttribute("info"), UserWithProperties.class).getUser().getUserId());
    }

    @Test
    public void profileOpensSignedOutAndTellsAFailedFollow() {
        // Clears the user that setUp signed in. The profile still loads, but chat_person is
        // hidden.
        UserHelper.getHelper().clearHelper();
        GeRenZhuYeActivity activity = profile("0");
        assertEquals("张三", text(activity, R.id.toolbar_name));
        assertEquals(View.GONE, activity.findViewById(R.id.chat_person).getVisibility());

        // Error code 1 makes the follow fail. showedToast matches any toast shown so far, not only
        // the latest, and the button keeps its unfollowed text.
        server.reply("app/favoriteUser", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        activity.findViewById(R.id.add_focus).performClick();
        server.await("app/favoriteUser");
        assertTrue(ShadowToast.showedToast("您的网络有问题，请检查后重新操作"));
        assertEquals("关注", text(activity, R.id.add_focus));
    }

    @Test
    public void aUsersDynamicsLoadFromTheFirstPageOnPullUpAfterAFailedLoad() throws Exception {
        // The first page load fails with error code 1.
        server.reply("app/getDynamicList", "{\"err\":{\"code\":1}}");
        SelfTrendsActivity activity = Robolectric.buildActivity(SelfTrendsActivity.class,
                new Intent().putExtra("userId", "42")).setup().get();
        server.await("app/getDynamicList");

        // The next reply holds one text dynamic with no images, and hasMore false.
        server.reply("app/getDynamicList", "{\"hasMore\":false,\"dynamicList\":[{\"type\":0,\"content\":\"今天读完一本书\",\"imageUrlList\":[]}],\"err\":{\"code\":0}}");
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        // mOnRefreshListener2 is a private field of PullToRefreshBase. It is read by reflection
        // and called directly to play the pull-up gesture without touch events.
        Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        ((PullToRefreshBase.OnRefreshListener2) listener.get(list)).onPullUpToRefresh(list);
        // until waits for the second getDynamicList request to be counted; idle then gives its
        // reply time to be handled before the checks.
        StandInServer.until(() -> server.count("app/getDynamicList") == 2);
        StandInServer.idle(300);
        // Because the first load failed, the pull-up asks for page 1 again rather than page 2, and
        // the list stays visible.
        assertEquals("1", server.fields("app/getDynamicList").get("page"));
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void leavingTheProfileBeforeItsReplyArrivesEndsQuietly() {
        // Uses GeRenZhuYeActivity1, not the screen built by profile().
        server.reply("app/getFriendInfo", PeopleTestUi.friendInfo("42", "张三", "0"));
        // Created without idling the main looper, so the reply waits until the screen is gone.
        ActivityController<GeRenZhuYeActivity1> screen = Robolectric.buildActivity(GeRenZhuYeActivity1.class,
                new Intent().putExtra("userId", "42")).create().start().resume();
        // finish() comes before pause, stop and destroy, so the screen is finishing and destroyed
        // before the reply is handled.
        screen.get().finish();
        screen.pause().stop().destroy();
        server.await("app/getFriendInfo");
        // The reply was handled to its end on the finished screen.
        assertEquals("张三", text(screen.get(), R.id.toolbar_name));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void hisTopicsPageAsksForTheHostsUser() {
        server.reply("app/getTopicList", "{\"topicList\":[],\"hasMore\":false,\"err\":{\"code\":0}}");
        // The host is a plain FragmentActivity whose intent carries userId 42. The fragment sends
        // that id as searchUserId, so it reads the id from its host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("userId", "42")).setup().get();
        // commitNow attaches the fragment at once, so its create steps, and with them the topic
        // request, happen before await.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HisFragmentAnswer()).commitNow();
        server.await("app/getTopicList");
        assertEquals("42", server.fields("app/getTopicList").get("searchUserId"));
        assertEquals("4", server.fields("app/getTopicList").get("type"));
    }
}
