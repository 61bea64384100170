/*
 * Robolectric tests that drive the topic screens from end to end: viewing a topic and its answers,
 * following, liking, paying to see an expert answer, deleting, reporting, sharing, replying with
 * drafts, browsing realms, and publishing free or paid topics. Each test queues JSON bodies for
 * app paths on the server rule and builds an activity from an Intent. It then clicks views, waits
 * until a path is requested, and checks the fields sent, the latest toast, the next started
 * activity or whether the screen is finishing. Before every test the signed-in user is 7, while
 * every canned topic, answer and reply belongs to user 9, so the screens treat them as someone
 * else's unless a test switches the user. In these tests the replies are queued before the
 * activity that requests them is built.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitymine.MineUi;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyActivity;
import com.ixnelin.ixinghui.activity.activitymine.TopicAttentionActivity;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.draft.TopicS1;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixnelin.ixinghui.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    /**
     * Shared by all tests. reply queues a JSON body for an app path, await blocks until that path
     * is requested, and fields returns the form fields that were sent. asked and count report
     * whether a path was hit and how often.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Author of every canned topic, answer and reply. Its user id 9 differs from the signed-in 7,
     * and the report and reply checks expect it as the other user's id.
     */
    static final String USER = "{\"user\":{\"userId\":\"9\",\"name\":\"老王\"},\"realName\":\"老王\",\"positionName\":\"经理\"}";
    /**
     * Topic 5 by user 9, not yet followed (favorite false), with one answer. It is spliced into
     * the list and detail replies, and one test strips its evaluateCount.
     */
    static final String TOPIC = "{\"topicId\":\"5\",\"title\":\"怎么卖货\",\"content\":\"求助\",\"status\":\"0\","
            + "\"createTime\":\"2017-05-01 10:00:00\",\"pageview\":\"3\",\"evaluateCount\":\"1\",\"favoriteCount\":\"0\","
            + "\"favorite\":false,\"user\":" + USER + "}";
    /**
     * The single answer, id 50, has supportCount 2 and supportStatus 0, so one like is expected to
     * show 3.
     */
    static final String ANSWER = "{\"topicEvaluateId\":\"50\",\"topicId\":\"5\",\"type\":0,\"content\":\"多做活动\","
            + "\"supportCount\":\"2\",\"supportStatus\":\"0\",\"helpfulStatus\":\"0\",\"user\":" + USER + "}";

    /**
     * Before each test, user 7 is marked as logged in both in the helper and in stored
     * preferences, so screens that read either one see the same user.
     */
    @Before
    public void signIn() {
        UserHelper.getHelper().setUserId("7");
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putOtherBoolean("isLogin", true);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static View row(ListView list, int position) {
        // Binds the row at a position without a view to reuse, so the returned view reflects the
        // adapter data at call time. It is not attached or laid out, which is why swipe sizes it
        // by hand. In the detail list, position 1 holds the topic head and position 2 the first
        // answer.
        return list.getAdapter().getView(position, null, list);
    }

    public static ListView list(android.app.Activity activity) {
        // Unwraps the pull-to-refresh widget with id list_view to reach the inner ListView that
        // owns the adapter.
        return ((PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
    }

    /**
     * Queues the info and a one-answer list for topic 5, then opens it. expertsReply is spliced
     * into the list JSON right after hasMore, so it must be empty or begin with a comma; the
     * expert test passes a fragment that adds an expertsReply object.
     */
    private TopicDetailActivity openTopic(String expertsReply) {
        server.reply("app/getTopicInfo", "{\"topic\":" + TOPIC + ",\"topicUrl\":\"http://share/t5\",\"err\":{\"code\":0}}");
        server.reply("app/getTopicEvaluateList", "{\"topicEvaluateList\":[" + ANSWER + "],\"totalCount\":\"1\","
                + "\"foldEvaluateCount\":\"0\",\"hasMore\":false" + expertsReply + ",\"err\":{\"code\":0}}");
        Intent intent = new Intent().putExtra("topicId", "5");
        TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // Waits until both replies are bound, meaning at least three rows, so that positions 1 and
        // 2 read by the tests exist.
        until(() -> list(activity).getAdapter() != null && list(activity).getAdapter().getCount() >= 3);
        return activity;
    }

    /**
     * From the topic head the test follows the topic, then likes the answer. It then checks that
     * tapping the answer and tapping the answer button each start the right screen.
     */
    @Test
    public void viewTopicFollowItLikeAnAnswerAndOpenTheReplyScreen() {
        TopicDetailActivity activity = openTopic("");
        ListView list = list(activity);
        View head = row(list, 1);
        assertEquals("怎么卖货", ((TextView) head.findViewById(R.id.topic_title)).getText().toString());
        TextView attention = (TextView) head.findViewById(R.id.attention);
        // The canned topic starts unfollowed, so a click sends topicId 5 and the button text is
        // expected to turn to 已关注.
        attention.performClick();
        server.await("app/favoriteTopic");
        assertEquals("5", server.fields("app/favoriteTopic").get("topicId"));
        assertEquals("已关注", attention.getText().toString());

        View answer = row(list, 2);
        assertEquals("多做活动", ((TextView) answer.findViewById(R.id.content)).getText().toString());
        // With supportStatus 0 in ANSWER, the click is a like and sends isRate true.
        answer.findViewById(R.id.support).performClick();
        server.await("app/userEvaluateSupport");
        assertEquals("50", server.fields("app/userEvaluateSupport").get("topicEvaluateId"));
        assertEquals("true", server.fields("app/userEvaluateSupport").get("isRate"));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());

        // getNextStartedActivity removes the Intent it returns, so the later call sees only the
        // screen started by the answer button.
        answer.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicAnswerDetailActivity.class.getName(), detail.getComponent().getClassName());
        activity.findViewById(R.id.answer).performClick();
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyTopicActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals("5", reply.getStringExtra("topicId"));
        assertEquals("topic", reply.getStringExtra("type"));
    }

    /**
     * Fakes a horizontal swipe across a button. A row built by row() has no size, so the button is
     * first given 400 by 60 so the touches land inside it. The drag runs at mid height y 30 from x
     * 5 to x 400, the full width, over 20 ms.
     */
    private static void swipe(View button) {
        button.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 400, 60);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 30, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 400, 30, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 400, 30, 0));
    }

    /**
     * The expert answer is hidden (isShow 0) and is revealed by swiping and paying from the
     * balance. With balance 0, that choice opens the top-up screen and sends nothing. With balance
     * 5, it pays for reply 3 and shows the content.
     */
    @Test
    public void peekAtTheExpertAnswerPaysFromTheBalanceOrSendsToTopUp() {
        String expert = ",\"expertsReply\":{\"id\":\"3\",\"userId\":\"11\",\"content\":\"先做定位\",\"isShow\":0,"
                + "\"sumOnlookers\":0,\"onlookers\":[],\"user\":" + USER + "}";
        // Queued before the topic opens, so the first screen loads a balance of 0.
        server.reply("app/order/getBalance", "{\"balance\":0,\"err\":{\"code\":0}}");
        TopicDetailActivity poor = openTopic(expert);
        server.await("app/order/getBalance");
        View row = row(list(poor), 2);
        swipe(row.findViewById(R.id.swipe_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yu_e).performClick();
        assertEquals(MoneyActivity.class.getName(),
                shadowOf(poor).getNextStartedActivity().getComponent().getClassName());
        // A balance that is too low sends no charge request.
        assertFalse(server.asked("app/insertOnLookers"));

        server.reply("app/order/getBalance", "{\"balance\":5,\"err\":{\"code\":0}}");
        TopicDetailActivity rich = openTopic(expert);
        // Lets queued work run for a while so the second screen has loaded balance 5 before the
        // swipe. The balance path was already requested once by the first screen.
        StandInServer.idle(300);
        row = row(list(rich), 2);
        swipe(row.findViewById(R.id.swipe_btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yu_e).performClick();
        server.await("app/insertOnLookers");
        assertEquals("3", server.fields("app/insertOnLookers").get("replyid"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // The row view fetched before paying is expected to show the expert's text afterwards.
        assertEquals("先做定位", ((TextView) row.findViewById(R.id.content)).getText().toString());
        server.await("app/shareTopic");
    }

    /**
     * The menu behind the title's right icon depends on ownership. The author (user 9) gets delete
     * but no report, and anyone else gets report and share.
     */
    @Test
    public void deleteOwnTopicReportAndShareSomeoneElses() {
        // Switching to user 9 before opening makes the viewer the topic's author.
        UserHelper.getHelper().setUserId("9");
        TopicDetailActivity mine = openTopic("");
        ((MyTitle) mine.findViewById(R.id.my_title)).getRightImageView().performClick();
        // The menu is a popup window, so it is read through the application shadow rather than the
        // activity.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(View.GONE, menu.findViewById(R.id.report).getVisibility());
        menu.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除问答吗？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.okBtn).performClick();
        server.await("app/deleteTopic");
        assertEquals("5", server.fields("app/deleteTopic").get("topicId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(mine.isFinishing());

        // Back to user 7, so the topic now belongs to someone else.
        UserHelper.getHelper().setUserId("7");
        TopicDetailActivity other = openTopic("");
        ((MyTitle) other.findViewById(R.id.my_title)).getRightImageView().performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.report).performClick();
        Intent report = shadowOf(other).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("5", report.getStringExtra("refId"));
        // beUserId is the topic author's id taken from USER.
        assertEquals("9", report.getStringExtra("beUserId"));

        ((MyTitle) other.findViewById(R.id.my_title)).getRightImageView().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_dynamic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weinxin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        server.await("app/insertShare");
        // The recorded share has type 16, and the last share action carries the topicUrl from the
        // getTopicInfo reply.
        assertEquals("16", server.fields("app/insertShare").get("type"));
        com.umeng.socialize.ShareAction shared = com.umeng.socialize.ShareAction.getShared()
                .get(com.umeng.socialize.ShareAction.getShared().size() - 1);
        assertEquals("http://share/t5", shared.getTargetUrl());
    }

    /**
     * An empty reply is refused. Text left when going back is kept as a draft for topic 5 once the
     * dialog is confirmed. The draft is restored on the next open, sent, and cleared on success.
     */
    @Test
    public void answerATopicChecksTextSendsItAndKeepsADraft() {
        Intent intent = new Intent().putExtra("topicId", "5").putExtra("type", "topic");
        ReplyTopicActivity activity = Robolectric.buildActivity(ReplyTopicActivity.class, intent).setup().get();
        TextView publish = ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView();
        publish.performClick();
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_replay)).setText("先定位再推广");
        // Going back with unsent text raises a dialog, and its positive button is expected to keep
        // the text and close the screen.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_def_alert_dialog_positive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("先定位再推广", DraftManager.getInstance().getTopicReply("5"));

        // A fresh screen built from the same Intent reads the draft back into the input.
        activity = Robolectric.buildActivity(ReplyTopicActivity.class, intent).setup().get();
        assertEquals("先定位再推广", ((EditText) activity.findViewById(R.id.et_replay)).getText().toString());
        ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView().performClick();
        server.await("app/addTopicEvaluate");
        assertEquals("先定位再推广", server.fields("app/addTopicEvaluate").get("content"));
        assertEquals("5", server.fields("app/addTopicEvaluate").get("topicId"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // A successful reply leaves no draft for topic 5.
        assertFalse(DraftManager.getInstance().hasTopicReply("5"));
    }

    /**
     * The followed-topics screen requests getTopicList with type 2. Its row shows the topic
     * content in the topic_title view, can be followed, and opens the detail for topic 5.
     */
    @Test
    public void followedTopicsListFollowsAndOpensATopic() {
        server.reply("app/getTopicList", "{\"topicList\":[" + TOPIC + "],\"hasMore\":false,\"err\":{\"code\":0}}");
        TopicAttentionActivity activity = Robolectric.buildActivity(TopicAttentionActivity.class).setup().get();
        server.await("app/getTopicList");
        assertEquals("2", server.fields("app/getTopicList").get("type"));
        ListView list = list(activity);
        View row = row(list, 1);
        assertEquals("求助", ((TextView) row.findViewById(R.id.topic_title)).getText().toString());
        row.findViewById(R.id.attention).performClick();
        server.await("app/favoriteTopic");
        assertEquals("5", server.fields("app/favoriteTopic").get("topicId"));
        assertEquals("已关注", ((TextView) row.findViewById(R.id.attention)).getText().toString());
        // Item position 1 matches the row read from position 1, and the started Intent carries
        // topic id 5.
        list.performItemClick(row, 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("topicId"));
    }

    @Test
    public void followedTopicWithoutRepliesShowsNone() {
        // The exact key is removed together with its trailing comma, so the JSON stays valid.
        // Without evaluateCount the row is expected to read 0条回复.
        server.reply("app/getTopicList", "{\"topicList\":[" + TOPIC.replace("\"evaluateCount\":\"1\",", "")
                + "],\"hasMore\":false,\"err\":{\"code\":0}}");
        TopicAttentionActivity activity = Robolectric.buildActivity(TopicAttentionActivity.class).setup().get();
        server.await("app/getTopicList");
        View row = row(list(activity), 1);
        assertEquals("0条回复", ((TextView) row.findViewById(R.id.business)).getText().toString());
    }

    /**
     * Covers the answer detail (thanks, like, open discussion) and then the discussion screen
     * (like a reply, check input length, send a comment to a chosen reply).
     */
    @Test
    public void readOneAnswerRateItAndDiscussIt() {
        // ANSWER is parsed with Gson into the bean, which is passed as the topic extra.
        com.ixnelin.ixinghui.bean.TopicEvaluate answer = new com.google.gson.Gson().fromJson(ANSWER,
                com.ixnelin.ixinghui.bean.TopicEvaluate.class);
        Intent intent = new Intent().putExtra("topic", answer).putExtra("title", "怎么卖货");
        TopicAnswerDetailActivity detail = Robolectric.buildActivity(TopicAnswerDetailActivity.class, intent).setup().get();
        assertEquals("多做活动", ((TextView) detail.findViewById(R.id.desc)).getText().toString());
        // Thanks sends a helpful rating for answer 50. The support button then sends a like with
        // its own toast.
        detail.findViewById(R.id.thanks).performClick();
        server.await("app/userEvaluateHelpful");
        assertEquals("50", server.fields("app/userEvaluateHelpful").get("topicEvaluateId"));
        assertEquals("true", server.fields("app/userEvaluateHelpful").get("isRate"));
        detail.findViewById(R.id.support).performClick();
        server.await("app/userEvaluateSupport");
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.replay_group).performClick();
        Intent toReplies = shadowOf(detail).getNextStartedActivity();
        assertEquals(TopicRepalyToReplayActivity.class.getName(), toReplies.getComponent().getClassName());
        assertEquals("50", toReplies.getStringExtra("topicEvaluateId"));

        server.reply("app/getTopicEvaluate", "{\"appTopicEvaluateOut\":" + ANSWER + ",\"err\":{\"code\":0}}");
        // The discussion screen loads answer 50 and its single reply, id 70, by user 9.
        server.reply("app/getTopicEvaluateReply", "{\"evaluateList\":[{\"topicEvaluateReplyId\":\"70\",\"content\":\"同意\","
                + "\"createTime\":\"2017-05-02 10:00:00\",\"thumbupCount\":1,\"user\":" + USER + "}],"
                + "\"count\":1,\"hasMore\":false,\"err\":{\"code\":0}}");
        // Built from the Intent started above, so it carries topicEvaluateId 50.
        TopicRepalyToReplayActivity replies = Robolectric.buildActivity(TopicRepalyToReplayActivity.class, toReplies).setup().get();
        server.await("app/getTopicEvaluateReply");
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) replies.findViewById(R.id.repaly_list);
        View reply = MineUi.item(list, 0);
        reply.findViewById(R.id.dianzangroup).performClick();
        server.await("app/insTopicEvaluateReplyThumbup");
        assertEquals("70", server.fields("app/insTopicEvaluateReplyThumbup").get("topicEvaluateReplyId"));

        // Three send cases follow: empty text, 601 characters (one over the 600 limit), and valid
        // text.
        replies.findViewById(R.id.send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        EditText input = (EditText) replies.findViewById(R.id.et_pinglun);
        // new char[601] holds 601 NUL characters, and replacing each with 字 gives a string one
        // character over the limit.
        input.setText(new String(new char[601]).replace('\0', '字'));
        replies.findViewById(R.id.send).performClick();
        assertEquals("不能超过600字", ShadowToast.getTextOfLatestToast());
        // The reply row is tapped before sending. The request then carries evaluationUserId 9,
        // which in this data is the author of both the answer and the reply.
        reply.performClick();
        input.setText("说得好");
        replies.findViewById(R.id.send).performClick();
        server.await("app/insertTopicEvaluateReply");
        java.util.Map<String, String> sent = server.fields("app/insertTopicEvaluateReply");
        assertEquals("说得好", sent.get("content"));
        assertEquals("50", sent.get("topicEvaluateId"));
        assertEquals("9", sent.get("evaluationUserId"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Liking from the dialog opened by the status view raises ANSWER's count from 2 to 3, both in
     * the count label and in the button text 点赞(3).
     */
    @Test
    public void likeAnAnswerFromTheMarkDialog() {
        com.ixnelin.ixinghui.bean.TopicEvaluate answer = new com.google.gson.Gson().fromJson(ANSWER,
                com.ixnelin.ixinghui.bean.TopicEvaluate.class);
        Intent intent = new Intent().putExtra("topic", answer).putExtra("title", "怎么卖货");
        TopicAnswerDetailActivity detail = Robolectric.buildActivity(TopicAnswerDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.status).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_support).performClick();
        server.await("app/userEvaluateSupport");
        assertEquals("true", server.fields("app/userEvaluateSupport").get("isRate"));
        assertEquals("3", ((TextView) detail.findViewById(R.id.count)).getText().toString());
        assertEquals("点赞(3)", ((TextView) detail.findViewById(R.id.support_tv)).getText().toString());
    }

    /** The realm's follow button (the topic rows have their own "attention" views). */
    private static TextView followRealm(FeildTopicActivity activity) {
        android.view.ViewGroup root = (android.view.ViewGroup) activity.findViewById(R.id.activity_feild_topic);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == R.id.attention) {
                return (TextView) root.getChildAt(i);
            }
        }
        throw new AssertionError("no follow button");
    }

    /**
     * A realm tag opens that realm's topic list. The realm cannot be unfollowed here, and
     * following a second realm sends both ids.
     */
    @Test
    public void browseARealmsTopicsAndFollowTheRealm() {
        server.reply("app/getRealmList", "{\"realmList\":[{\"realmId\":\"31\",\"name\":\"新零售\"}],\"err\":{\"code\":0}}");
        server.reply("app/getTopicList", "{\"topicList\":[" + TOPIC + "],\"isFavorite\":\"1\",\"hasMore\":false,\"err\":{\"code\":0}}");
        java.util.List<com.ixnelin.ixinghui.bean.Realm> realms = new java.util.ArrayList<>();
        realms.add(new com.ixnelin.ixinghui.bean.Realm("31", "新零售"));
        // The cast selects the Serializable putExtra overload; the list's declared type List
        // matches no overload.
        Intent intent = new Intent().putExtra("field", (java.io.Serializable) realms).putExtra("type", "topic");
        OtherUserFieldActivity tags = Robolectric.buildActivity(OtherUserFieldActivity.class, intent).setup().get();
        ((android.view.ViewGroup) tags.findViewById(R.id.field_flow)).getChildAt(0).performClick();
        Intent toTopics = shadowOf(tags).getNextStartedActivity();
        assertEquals(FeildTopicActivity.class.getName(), toTopics.getComponent().getClassName());
        assertEquals("31", toTopics.getStringExtra("realmId"));

        FeildTopicActivity activity = Robolectric.buildActivity(FeildTopicActivity.class, toTopics).setup().get();
        server.await("app/getTopicList");
        // A realm's topic list is requested with type 7 and realmId 31, and isFavorite 1 in the
        // reply shows the realm as followed.
        assertEquals("7", server.fields("app/getTopicList").get("type"));
        assertEquals("31", server.fields("app/getTopicList").get("realmId"));
        TextView attention = followRealm(activity);
        assertEquals("已关注", attention.getText().toString());
        // Realm 31 is the only one in the getRealmList reply, and the click is refused with a
        // toast and sends no insertUserRealm.
        attention.performClick();
        assertEquals("至少关注一个领域", ShadowToast.getTextOfLatestToast());
        assertFalse(server.asked("app/insertUserRealm"));

        ListView list = list(activity);
        list.performItemClick(row(list, 1), 1, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("topicId"));

        // A second screen for realm 32, which is not followed (isFavorite 0) and has no topics.
        server.reply("app/getTopicList", "{\"topicList\":[],\"isFavorite\":\"0\",\"hasMore\":false,\"err\":{\"code\":0}}");
        intent = new Intent().putExtra("realmId", "32").putExtra("realmName", "品牌策划");
        FeildTopicActivity other = Robolectric.buildActivity(FeildTopicActivity.class, intent).setup().get();
        // Waits for the realm name from the Intent and for a second getRealmList request, one per
        // screen, then lets the remaining work settle.
        until(() -> "品牌策划".equals(((TextView) other.findViewById(R.id.tv)).getText().toString())
                && server.count("app/getRealmList") >= 2);
        StandInServer.idle(300);
        // activity is assigned twice, so it cannot appear in the lambda above. other is used there
        // and is copied over here.
        activity = other;
        attention = followRealm(activity);
        attention.performClick();
        server.await("app/insertUserRealm");
        // The sent list is the already followed 31 plus the new 32, joined by a comma.
        assertEquals("31,32", server.fields("app/insertUserRealm").get("realmIds"));
        assertEquals("已关注", attention.getText().toString());
    }

    /**
     * Publishing a free topic needs a title and then at least one realm. It sends realm 32, shares
     * the new topic 6 and closes.
     */
    @Test
    public void postAFreeTopicNeedsATitleAndARealm() {
        PublishTopicActivity activity = Robolectric.buildActivity(PublishTopicActivity.class).setup().get();
        TextView next = ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView();
        next.performClick();
        assertEquals("发布的标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.topic_title)).setText("怎么卖货");
        ((EditText) activity.findViewById(R.id.topic_content)).setText("求助");
        // With a title set, next opens realm selection, and the later request shows that the typed
        // title and content reach it.
        next.performClick();
        Intent toFields = shadowOf(activity).getNextStartedActivity();
        assertEquals(PublishTopicFieldActivity.class.getName(), toFields.getComponent().getClassName());

        server.reply("app/getRealmList", "{\"realmList\":[{\"realmId\":\"31\",\"name\":\"新零售\"},"
                + "{\"realmId\":\"32\",\"name\":\"品牌策划\"}],\"err\":{\"code\":0}}");
        server.reply("app/addTopic", "{\"topicId\":\"6\",\"err\":{\"code\":0}}");
        PublishTopicFieldActivity fields = Robolectric.buildActivity(PublishTopicFieldActivity.class, toFields).setup().get();
        server.await("app/getRealmList");
        fields.findViewById(R.id.goPublish).performClick();
        assertEquals("发布话题的领域不能为空", ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView realms = (android.support.v7.widget.RecyclerView) fields.findViewById(R.id.recyclerList);
        // Item 1 is the second realm, id 32.
        MineUi.item(realms, 1).performClick();
        fields.findViewById(R.id.goPublish).performClick();
        server.await("app/addTopic");
        java.util.Map<String, String> sent = server.fields("app/addTopic");
        assertEquals("怎么卖货", sent.get("title"));
        assertEquals("求助", sent.get("content"));
        assertEquals("32", sent.get("realmIdsStr"));
        assertEquals("false", sent.get("isAnonymous"));
        server.await("app/shareTopic");
        // The share request uses topicId 6 from the addTopic reply.
        assertEquals("6", server.fields("app/shareTopic").get("topicId"));
        assertEquals("发布话题成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fields.isFinishing());
    }

    @Test
    public void postATopicInTheSeventhRealm() {
        // Builds realms 31 to 37: for each i from 1 to 7 the id is 3 followed by i, with a comma
        // before every entry but the first. Picking item 6, the seventh, must send 37.
        StringBuilder realms = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            realms.append(i > 1 ? "," : "").append("{\"realmId\":\"3").append(i).append("\",\"name\":\"领域").append(i).append("\"}");
        }
        server.reply("app/getRealmList", "{\"realmList\":[" + realms + "],\"err\":{\"code\":0}}");
        server.reply("app/addTopic", "{\"topicId\":\"6\",\"err\":{\"code\":0}}");
        Intent intent = new Intent().putExtra("title", "怎么卖货").putExtra("content", "求助");
        PublishTopicFieldActivity fields = Robolectric.buildActivity(PublishTopicFieldActivity.class, intent).setup().get();
        server.await("app/getRealmList");
        MineUi.item((android.support.v7.widget.RecyclerView) fields.findViewById(R.id.recyclerList), 6).performClick();
        fields.findViewById(R.id.goPublish).performClick();
        server.await("app/addTopic");
        assertEquals("37", server.fields("app/addTopic").get("realmIdsStr"));
    }

    @Test
    public void aTopicWhoseImageFailsToUploadIsNotToldAsPostedAndKeepsTheDraft() {
        // An empty topic draft is saved first. The upload-token request returns error code 1, and
        // the screen closes with a failure toast while the draft remains.
        DraftManager.getInstance().saveTourS1(new TopicS1());
        server.reply("app/getRealmList", "{\"realmList\":[{\"realmId\":\"31\",\"name\":\"新零售\"}],\"err\":{\"code\":0}}");
        server.reply("app/addTopic", "{\"topicId\":\"6\",\"err\":{\"code\":0}}");
        server.reply("app/getTopicQiNiuUpToken", "{\"err\":{\"code\":1,\"msg\":\"busy\"}}");
        // One image path is passed, so publishing requests an upload token before it finishes.
        Intent intent = new Intent().putExtra("title", "怎么卖货").putExtra("content", "求助").putExtra("isAnonmity", true)
                .putExtra("images", new java.util.ArrayList<>(java.util.Arrays.asList("/sdcard/a.jpg")));
        PublishTopicFieldActivity fields = Robolectric.buildActivity(PublishTopicFieldActivity.class, intent).setup().get();
        server.await("app/getRealmList");
        MineUi.item((android.support.v7.widget.RecyclerView) fields.findViewById(R.id.recyclerList), 0).performClick();
        fields.findViewById(R.id.goPublish).performClick();
        server.await("app/getTopicQiNiuUpToken");
        // Waits for the screen to finish rather than for a path, then checks the toast.
        until(fields::isFinishing);
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertTrue(DraftManager.getInstance().hasTourS1());
    }

    /**
     * The pay button needs a chosen expert and a balance that covers the expert's amount. Balance
     * 5 against amount 20 opens top-up and sends no addTopic, while balance 50 sends the paid
     * topic.
     */
    @Test
    public void askAnExpertNeedsAChoiceAndEnoughBalance() {
        server.reply("app/getExpertsList", "{\"expertsList\":[{\"user\":{\"userId\":\"11\",\"name\":\"张老师\"},"
                + "\"amount\":20,\"answerNumber\":3}],\"err\":{\"code\":0}}");
        server.reply("app/order/getBalance", "{\"balance\":5,\"err\":{\"code\":0}}");
        Intent intent = new Intent().putExtra("title", "怎么卖货").putExtra("content", "求助")
                .putExtra("realmIds", "31").putExtra("isAnonmity", false);
        CounseExpertActivity activity = Robolectric.buildActivity(CounseExpertActivity.class, intent).setup().get();
        server.await("app/getExpertsList");
        server.await("app/order/getBalance");
        activity.findViewById(R.id.bt_pay).performClick();
        assertEquals("请选择一位咨询老师", ShadowToast.getTextOfLatestToast());
        android.support.v7.widget.RecyclerView experts = (android.support.v7.widget.RecyclerView) activity.findViewById(R.id.expert_list);
        MineUi.item(experts, 0).performClick();
        activity.findViewById(R.id.bt_pay).performClick();
        assertEquals(MoneyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.asked("app/addTopic"));

        server.reply("app/order/getBalance", "{\"balance\":50,\"err\":{\"code\":0}}");
        server.reply("app/addTopic", "{\"topicId\":\"6\",\"err\":{\"code\":0}}");
        CounseExpertActivity again = Robolectric.buildActivity(CounseExpertActivity.class, intent).setup().get();
        experts = (android.support.v7.widget.RecyclerView) again.findViewById(R.id.expert_list);
        // experts is assigned twice and so is not effectively final; this final copy lets the
        // lambda read it.
        final android.support.v7.widget.RecyclerView shown = experts;
        until(() -> shown.getAdapter() != null);
        // Lets the second screen's balance of 50 load after the list is bound, before an expert is
        // picked.
        StandInServer.idle(300);
        activity = again;
        MineUi.item(experts, 0).performClick();
        activity.findViewById(R.id.bt_pay).performClick();
        server.await("app/addTopic");
        java.util.Map<String, String> sent = server.fields("app/addTopic");
        assertEquals("11", sent.get("inviteUserid"));
        // The amount 20 from the expert list is sent as 20.0, and isPublic is 1 when isAnonmity is
        // false.
        assertEquals("20.0", sent.get("amount"));
        assertEquals("1", sent.get("isPublic"));
        server.await("app/shareTopic");
        assertEquals("发布话题成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After addTopic succeeds, favoriteTopic fails with error code 1, yet the share, the success
     * toast and the close still happen. addTopic is sent only once.
     */
    @Test
    public void askAnExpertStillPublishesWhenFollowingTheNewTopicFails() {
        server.reply("app/getExpertsList", "{\"expertsList\":[{\"user\":{\"userId\":\"11\",\"name\":\"张老师\"},"
                + "\"amount\":20,\"answerNumber\":3}],\"err\":{\"code\":0}}");
        server.reply("app/order/getBalance", "{\"balance\":50,\"err\":{\"code\":0}}");
        server.reply("app/addTopic", "{\"topicId\":\"6\",\"err\":{\"code\":0}}");
        server.reply("app/favoriteTopic", "{\"err\":{\"code\":1,\"msg\":\"busy\"}}");
        Intent intent = new Intent().putExtra("title", "怎么卖货").putExtra("content", "求助")
                .putExtra("realmIds", "31").putExtra("isAnonmity", false);
        CounseExpertActivity activity = Robolectric.buildActivity(CounseExpertActivity.class, intent).setup().get();
        server.await("app/getExpertsList");
        server.await("app/order/getBalance");
        MineUi.item((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.expert_list), 0).performClick();
        activity.findViewById(R.id.bt_pay).performClick();
        server.await("app/favoriteTopic");
        server.await("app/shareTopic");
        assertEquals("6", server.fields("app/shareTopic").get("topicId"));
        assertEquals("发布话题成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, server.count("app/addTopic"));
    }
}
