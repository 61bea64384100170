/*
 * Robolectric tests for inviting users to answer a topic, sharing a topic or an article into the
 * user's posts, and the explanation web pages with a coupon claim. Replies are scripted per path
 * on the StandInServer rule, and requests are checked by their form fields. setUp signs in through
 * PeopleTestUi.login. RecyclerView rows are reached through row, which forces a layout tall enough
 * to bind every row the tests touch.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitymine.InfluenceDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.view.MySearchView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteShareJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        PeopleTestUi.login();
    }

    /**
     * Builds the invitationUserList reply for users from to to, inclusive, with ids 100 + i and
     * names 用户i; invitable(1, 21) gives 21 users with ids 101 to 121.
     */
    private static String invitable(int from, int to) {
        StringBuilder users = new StringBuilder();
        for (int i = from; i <= to; i++) {
            users.append(users.length() == 0 ? "" : ",").append(PeopleTestUi.user(String.valueOf(100 + i), "用户" + i, ""));
        }
        return "{\"invitationUserList\":[" + users + "],\"hasMore\":false,\"err\":{\"code\":0}}";
    }

    private static View row(RecyclerView list, int position) {
        // An exact measure and layout at 1080 by 20000 pixels makes the list bind a view holder
        // for every row used here, so the lookup below does not return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void usersAreSearchedPickedAndInvitedToAnswer() {
        server.reply("app/getInvitationUserList", invitable(1, 21));
        SelectContactToAnswerActivity activity = Robolectric.buildActivity(SelectContactToAnswerActivity.class,
                new Intent().putExtra("type", 0).putExtra("titletype", 1).putExtra("topicId", "88")).setup().get();
        server.await("app/getInvitationUserList");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.listview);
        // One more item than the 21 users; positions 0 to 20 are the users clicked below.
        assertEquals(22, list.getAdapter().getItemCount());
        for (int i = 0; i < 21; i++) {
            // Picks all 21 users; the last pick goes over the limit of 20 and is refused.
            row(list, i).performClick();
        }
        assertEquals("最多只能邀请20个人回答", ShadowToast.getTextOfLatestToast());
        // The title's confirm label counts the picks and stays at 20 after the refused one.
        assertEquals("确定(20)", myTitleRight(activity));

        EditText search = ((MySearchView) activity.findViewById(R.id.my_search)).getEdittext();
        // Searching with empty text sends nothing and shows a toast.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        server.reply("app/getInvitationUserList", invitable(21, 21));
        search.setText("用户21");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.await("app/getInvitationUserList");
        // The search text goes out as searchStr, and the list then holds only the one match at
        // position 0.
        assertEquals("用户21", server.fields("app/getInvitationUserList").get("searchStr"));
        assertEquals("用户21", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());

        // The label still reads 20 after the list was replaced, so picks survive a search.
        PeopleTestUi.clickText(activity.findViewById(R.id.my_title), "确定(20)");
        server.await("app/topicInviteMultiUser");
        Map<String, String> fields = server.fields("app/topicInviteMultiUser");
        assertEquals("88", fields.get("topicId"));
        // beInviteUserIds is a comma-joined list that starts with the first picks, 101 and 102,
        // and holds 20 ids.
        assertTrue(fields.get("beInviteUserIds").startsWith("101,102,"));
        assertEquals(20, fields.get("beInviteUserIds").split(",").length);
        assertEquals("邀请成功", ShadowToast.getTextOfLatestToast());
    }

    private static String myTitleRight(SelectContactToAnswerActivity activity) {
        return ((com.ixnelin.ixinghui.view.MyTitle) activity.findViewById(R.id.my_title)).getRightTextView().getText().toString();
    }

    @Test
    public void topicsAndArticlesAreSharedIntoMyPosts() {
        Topic topic = new Gson().fromJson("{\"topicId\":\"31\",\"type\":\"1\",\"title\":\"营销之道\",\"content\":\"谈谈\","
                + "\"user\":" + PeopleTestUi.user("42", "张三", "") + "}", Topic.class);
        // A Topic parsed from JSON is passed as the topic extra, which makes the topic block
        // visible.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("topic", topic)).setup().get();
        assertEquals(View.VISIBLE, share.findViewById(R.id.rl_topic).getVisibility());
        assertEquals("营销之道", ((TextView) share.findViewById(R.id.topic_title)).getText().toString());
        ((EditText) share.findViewById(R.id.et_share_content)).setText(" 好文 ");
        // The counter reads 2/600 for " 好文 ": the surrounding spaces are not counted, and 600 is
        // the limit shown.
        assertEquals("2/600", ((TextView) share.findViewById(R.id.tv_content)).getText().toString());
        PeopleTestUi.clickText(share.findViewById(R.id.mt_title), "发布");
        server.await("app/shareTopic");
        assertEquals("31", server.fields("app/shareTopic").get("topicId"));
        // The content is sent trimmed, and a successful share finishes the screen.
        assertEquals("好文", server.fields("app/shareTopic").get("content"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        ArticleListBean article = new Gson().fromJson("{\"articleId\":\"5\",\"title\":\"文一\"}", ArticleListBean.class);
        share = Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("article", article)).setup().get();
        // The reply is set after setup, which works because the share request fires only on
        // publish; error code 2 gives the failure toast.
        server.reply("app/article/shareArticle", "{\"err\":{\"code\":2}}");
        PeopleTestUi.clickText(share.findViewById(R.id.mt_title), "发布");
        server.await("app/article/shareArticle");
        assertEquals("5", server.fields("app/article/shareArticle").get("articleId"));
        assertEquals("分享是失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void explanationPagesLoadAndACouponClaimIsTold() {
        // expalin_type 3 loads the influence rules page and gives the title a detail action that
        // opens InfluenceDetailActivity.
        ExplainWebActivity rules = Robolectric.buildActivity(ExplainWebActivity.class,
                new Intent().putExtra("expalin_type", "3")).setup().get();
        WebView web = (WebView) rules.findViewById(R.id.webview);
        assertEquals("http://api.learnapp.example/learnapp-share/member/influenceRules.html", shadowOf(web).getLastLoadedUrl());
        PeopleTestUi.clickText(rules.findViewById(R.id.my_title), "明细");
        assertEquals(InfluenceDetailActivity.class.getName(), shadowOf(rules).getNextStartedActivity().getComponent().getClassName());

        ExplainWebActivity coupon = Robolectric.buildActivity(ExplainWebActivity.class, new Intent()
                .putExtra("expalin_type", "11").putExtra("intenturl", "http://h5.example/coupon")).setup().get();
        web = (WebView) coupon.findViewById(R.id.webview);
        assertEquals("http://h5.example/coupon", shadowOf(web).getLastLoadedUrl());
        // The web client intercepts the claim-result address: type=1 toasts success, finishes the
        // screen and returns true; type=0 toasts that the coupons are gone.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://learnapp.successfullyReceived.example/x?type=1"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(coupon.isFinishing());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://learnapp.successfullyReceived.example/x?type=0");
        assertEquals("优惠券已领完", ShadowToast.getTextOfLatestToast());
    }
}
