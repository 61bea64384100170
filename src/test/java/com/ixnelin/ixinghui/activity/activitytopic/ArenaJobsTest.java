/*
 * Robolectric tests for arena topics. They cover the detail screen with voting, realm and reply
 * links and sharing; paging through its evaluations; publishing with the draft prompt and a realm
 * pick; and editing an arena's realms. signIn makes user 7 signed in before every test. ARENA and
 * REALMS are canned JSON bodies handed to server.reply, sometimes after string edits, and list and
 * row come from TopicJobsTest. Each flow registers replies, drives the views, waits with
 * server.await and checks the posted fields, the toasts and the started intents.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.draft.TopicS1;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.ixnelin.ixinghui.activity.activitytopic.TopicJobsTest.list;
import static com.ixnelin.ixinghui.activity.activitytopic.TopicJobsTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArenaJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own StandInServer.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * One arena with topic id 8, no votes and no evaluations, one realm 31, and author user 9. The
     * pull-up test raises evaluateCount by an exact substring replace, so that key and value text
     * must stay exactly as written here.
     */
    static final String ARENA = "{\"topicId\":\"8\",\"type\":\"2\",\"title\":\"线上还是线下\",\"content\":\"哪个好\","
            + "\"createTime\":\"2017-05-01 10:00:00\",\"evaluateCount\":\"0\",\"favoriteCount\":\"1\",\"vote\":false,"
            + "\"obverse\":\"线上\",\"reverse\":\"线下\",\"obverseCount\":\"0\",\"reverseCount\":\"0\","
            + "\"topicRealm\":[{\"realmId\":\"31\",\"name\":\"新零售\"}],"
            + "\"user\":{\"user\":{\"userId\":\"9\",\"name\":\"老王\"}}}";
    /**
     * Three realms, 31 to 33. Given 31 as its own realm, UserSelfFieldActivity lists only the
     * other two as recommended, and picking position 1 on the publish field screen sends 32.
     */
    static final String REALMS = "{\"realmList\":[{\"realmId\":\"31\",\"name\":\"新零售\"},"
            + "{\"realmId\":\"32\",\"name\":\"品牌策划\"},{\"realmId\":\"33\",\"name\":\"市场运营\"}],\"err\":{\"code\":0}}";

    @Before
    public void signIn() {
        // Sets user 7 in both UserHelper and the preferences, together with the isLogin flag, so
        // every test starts signed in as the same user.
        UserHelper.getHelper().setUserId("7");
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putOtherBoolean("isLogin", true);
    }

    @Test
    public void viewAnArenaVoteAndShareIt() {
        // Both replies are registered before the screen is built, because its setup sends both the
        // topic request and the share-address request, and both are awaited.
        server.reply("app/getTopicInfo", "{\"topic\":" + ARENA + ",\"err\":{\"code\":0}}");
        server.reply("app/foreignShareTopic", "{\"topicUrl\":\"http://share/a8\",\"err\":{\"code\":0}}");
        ArenaDetailActivity activity = Robolectric.buildActivity(ArenaDetailActivity.class,
                new Intent().putExtra("arenaId", "8")).setup().get();
        server.await("app/getTopicInfo");
        server.await("app/foreignShareTopic");
        ListView list = list(activity);
        // The arena's own header views sit at row 1 of the list.
        View head = row(list, 1);
        assertEquals("线上还是线下", ((TextView) head.findViewById(R.id.topic_title)).getText().toString());
        // Voting before a side is picked gives only the pick-a-side toast. After rl_fanfang is
        // clicked, the vote posts type 2 for topic 8.
        head.findViewById(R.id.bt_vote).performClick();
        assertEquals("请选择一个观点", ShadowToast.getTextOfLatestToast());
        head.findViewById(R.id.rl_fanfang).performClick();
        head.findViewById(R.id.bt_vote).performClick();
        server.await("app/arenaVote");
        assertEquals("8", server.fields("app/arenaVote").get("topicId"));
        assertEquals("2", server.fields("app/arenaVote").get("type"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());

        // field_linear and answer only start activities, read from the shadow; the reply intent
        // carries type arena.
        head.findViewById(R.id.field_linear).performClick();
        Intent realms = shadowOf(activity).getNextStartedActivity();
        assertEquals(OtherUserFieldActivity.class.getName(), realms.getComponent().getClassName());
        head.findViewById(R.id.answer).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals("arena", reply.getStringExtra("type"));

        ((MyTitle) activity.findViewById(R.id.my_title)).getRightImageView().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_dynamic).performClick();
        android.view.ViewGroup content = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        LinearLayout board = (LinearLayout) content.getChildAt(0);
        board.getChildAt(0).performClick();
        ShareAction shared = ShareAction.getShared().get(ShareAction.getShared().size() - 1);
        assertEquals("http://share/a8", shared.getTargetUrl());
        assertEquals("线上还是线下", shared.getTitle());
    }

    @Test
    public void pullUpAddsTheNextPageOfEvaluationsOnce() throws Exception {
        // The topic claims 2 evaluations, while the first page returns one with hasMore true, so a
        // further page can be loaded.
        server.reply("app/getTopicInfo", "{\"topic\":" + ARENA.replace("\"evaluateCount\":\"0\"", "\"evaluateCount\":\"2\"")
                + ",\"err\":{\"code\":0}}");
        server.reply("app/getArenaEvaluateList", "{\"topicEvaluateList\":[" + TopicJobsTest.ANSWER + "],\"hasMore\":true,\"err\":{\"code\":0}}");
        ArenaDetailActivity activity = Robolectric.buildActivity(ArenaDetailActivity.class,
                new Intent().putExtra("arenaId", "8")).setup().get();
        server.await("app/getArenaEvaluateList");
        ListView list = list(activity);
        // The adapter count minus header and footer views gives the body rows: 2 after the first
        // page, and 3 once the next page adds its single evaluation.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // The second page differs only in its content text so its row can be told apart; hasMore
        // false ends the paging.
        server.reply("app/getArenaEvaluateList", "{\"topicEvaluateList\":[" + TopicJobsTest.ANSWER.replace("多做活动", "先做定位")
                + "],\"hasMore\":false,\"err\":{\"code\":0}}");
        // The private refresh listener is reached by reflection and called directly, in place of a
        // real pull gesture.
        java.lang.reflect.Field listener = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        listener.setAccessible(true);
        PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.list_view);
        ((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) listener.get(pull)).onPullUpToRefresh(pull);
        server.await("app/getArenaEvaluateList");
        // The pull-up asks for page 2, and the count of 3 shows the new evaluation was appended
        // once, at row 3.
        assertEquals("2", server.fields("app/getArenaEvaluateList").get("page"));
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals("先做定位", ((TextView) row(list, 3).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void postAnArenaChecksItsFieldsKeepsItsDraftAndPublishes() {
        // A topic draft is saved first. Dropping the arena draft later must leave it in place, as
        // hasTourS1 checks.
        TopicS1 topicDraft = new TopicS1("标题", "内容");
        DraftManager.getInstance().saveTourS1(topicDraft);
        PublishArenaActivity activity = Robolectric.buildActivity(PublishArenaActivity.class).setup().get();
        TextView next = ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView();
        ((EditText) activity.findViewById(R.id.topic_title)).setText("线上还是线下");
        // With only a title filled in, the empty-field check fails first.
        next.performClick();
        assertEquals("发布的标题或者内容或者正反方观点都不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.topic_content)).setText("太短");
        ((EditText) activity.findViewById(R.id.arena_zheng)).setText("线上");
        ((EditText) activity.findViewById(R.id.arena_fan)).setText("线下");
        // With all four fields filled, the short content now fails the minimum-length check.
        next.performClick();
        assertEquals("描述内容不能少于10个字", ShadowToast.getTextOfLatestToast());

        // Pressing back on the half-filled form opens a dialog; its positive button keeps the
        // draft, and a newly built screen starts with the kept content.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_def_alert_dialog_positive).performClick();
        activity = Robolectric.buildActivity(PublishArenaActivity.class).setup().get();
        assertEquals("太短", ((EditText) activity.findViewById(R.id.topic_content)).getText().toString());
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        // The negative button drops the arena draft; the earlier topic draft survives it.
        ShadowDialog.getLatestDialog().findViewById(R.id.text_def_alert_dialog_negative).performClick();
        assertFalse(DraftManager.getInstance().hasArena());
        assertTrue(DraftManager.getInstance().hasTourS1());

        activity = Robolectric.buildActivity(PublishArenaActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.topic_title)).setText("线上还是线下");
        ((EditText) activity.findViewById(R.id.topic_content)).setText("实体店和网店哪个更能赚钱");
        ((EditText) activity.findViewById(R.id.arena_zheng)).setText("线上");
        ((EditText) activity.findViewById(R.id.arena_fan)).setText("线下");
        ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView().performClick();
        Intent toFields = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishArenaFieldActivity.class.getName(), toFields.getComponent().getClassName());

        // Both replies are registered before the field screen is built. addArena answers with
        // topic id 8.
        server.reply("app/getRealmList", REALMS);
        server.reply("app/addArena", "{\"topicId\":\"8\",\"err\":{\"code\":0}}");
        PublishArenaFieldActivity fields = Robolectric.buildActivity(PublishArenaFieldActivity.class, toFields).setup().get();
        server.await("app/getRealmList");
        GridView recommended = (GridView) fields.findViewById(R.id.recommed_field);
        // Clicking grid position 1 picks realm 32, the one that later appears as realmIdsStr.
        recommended.performItemClick(null, 1, 0);
        ((MyTitle) fields.findViewById(R.id.my_title)).getRightTextView().performClick();
        server.await("app/addArena");
        Map<String, String> sent = server.fields("app/addArena");
        assertEquals("线上还是线下", sent.get("title"));
        assertEquals("实体店和网店哪个更能赚钱", sent.get("content"));
        assertEquals("线上", sent.get("obverse"));
        assertEquals("线下", sent.get("reverse"));
        assertEquals("32", sent.get("realmIdsStr"));
        // After publishing, the screen also favorites the new topic, using id 8 from the addArena
        // reply, then shows its success toast and finishes.
        server.await("app/favoriteTopic");
        assertEquals("8", server.fields("app/favoriteTopic").get("topicId"));
        assertEquals("发布擂台成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fields.isFinishing());
    }

    @Test
    public void changeTheRealmsOfOwnArena() {
        server.reply("app/getRealmList", REALMS);
        // A mutable list holding realm 31 is passed as a Serializable under the field extra, along
        // with topicId 8.
        List<Realm> own = new ArrayList<>(Arrays.asList(new Realm("31", "新零售")));
        Intent intent = new Intent().putExtra("field", (java.io.Serializable) own).putExtra("topicId", "8");
        ActivityController<UserSelfFieldActivity> controller = Robolectric.buildActivity(UserSelfFieldActivity.class, intent).setup();
        UserSelfFieldActivity activity = controller.get();
        server.await("app/getRealmList");
        GridView mine = (GridView) activity.findViewById(R.id.my_field);
        GridView recommended = (GridView) activity.findViewById(R.id.recommed_field);
        assertEquals(2, recommended.getAdapter().getCount());
        // Clicking the first recommended item, realm 32, adds it to the own grid, giving 2 own
        // realms.
        recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.field).performClick();
        assertEquals(2, mine.getAdapter().getCount());
        // The delete view of the first own item, realm 31, is taken now and clicked only after
        // edit mode is on.
        View firstDelete = mine.getAdapter().getView(0, null, mine).findViewById(R.id.delete);
        TextView edit = ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView();
        // Edit mode changes the title button's text, and while it is on, picks from the
        // recommended grid give only a warning toast.
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        recommended.getAdapter().getView(0, null, recommended).findViewById(R.id.field).performClick();
        assertEquals("当前处于编辑状态，请先点击右上角的完成按钮", ShadowToast.getTextOfLatestToast());
        firstDelete.performClick();
        // The second click ends edit mode, with 31 removed and 32 kept.
        edit.performClick();
        // The request is awaited only after pause, stop and destroy; the remaining realm list, 32
        // alone, is sent for topic 8.
        controller.pause().stop().destroy();
        server.await("app/modiTopicRealm");
        assertEquals("8", server.fields("app/modiTopicRealm").get("topicId"));
        assertEquals("32", server.fields("app/modiTopicRealm").get("realmIdsStr"));
        assertEquals("修改领域成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedRealmLoadLeavesTheArenasRealmsAsTheyAre() {
        // Error code 1 makes the realm load fail, with the failure toast.
        server.reply("app/getRealmList", "{\"err\":{\"code\":1,\"msg\":\"busy\"}}");
        List<Realm> own = new ArrayList<>(Arrays.asList(new Realm("31", "新零售")));
        Intent intent = new Intent().putExtra("field", (java.io.Serializable) own).putExtra("topicId", "8");
        ActivityController<UserSelfFieldActivity> controller = Robolectric.buildActivity(UserSelfFieldActivity.class, intent).setup();
        server.await("app/getRealmList");
        assertEquals("获取领域失败啦！", ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        // After teardown, idle gives any late request time to arrive; asked shows modiTopicRealm
        // was not sent, so the arena keeps its realms.
        StandInServer.idle(500);
        assertFalse(server.asked("app/modiTopicRealm"));
    }
}
