/*
 * Robolectric tests of sharing from content pages, run against StandInServer. Each test opens a
 * detail activity, waits for its share data, and drives the title bar's share control and the
 * sheet or board it opens. It then checks the last recorded ShareAction, the toast and the
 * requests sent. Both tests set only the login preferences, not the full home setup of
 * MainJobsTest.
 */
package com.ixnelin.ixinghui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ixnelin.ixinghui.activity.ShareActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixnelin.ixinghui.MainJobsTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Same closing tail as in MainJobsTest: it ends an open reply object with a success err and
     * the outer brace.
     */
    private static final String OK = "\"err\":{\"code\":0}}";

    /**
     * The newest entry of the list ShareAction.getShared returns; at least one share must have
     * been made, or get(-1) throws.
     */
    private static ShareAction lastShare() {
        List<ShareAction> shared = ShareAction.getShared();
        return shared.get(shared.size() - 1);
    }

    /**
     * Picking WeChat from the bottom sheet closes it and shares with the prefixed title and the
     * URL from the reply. The page then reports the share to the server with type "20".
     */
    @Test
    public void articleIsSharedToWeChatFromTheBottomSheet() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        server.reply("app/article/shareArticleForH5", "{\"articleList\":{\"articleId\":\"51\",\"title\":\"文一\",\"abstracts\":\"摘要\","
                + "\"articleUrl\":\"http://share/51\",\"status\":\"1\"}," + OK);
        EssayDetailActivity detail = Robolectric.buildActivity(EssayDetailActivity.class,
                new Intent().putExtra("articleId", "51")).setup().get();
        // Waits for the share reply, so the title and URL asserted below have arrived before the
        // icon is tapped.
        server.await("app/article/shareArticleForH5");
        ((MyTitle) detail.findViewById(R.id.title)).getRightImageView().performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.share_weinxin).performClick();
        assertTrue(!sheet.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN, lastShare().getPlatform());
        assertEquals("识堂|文一", lastShare().getTitle());
        assertEquals("http://share/51", lastShare().getTargetUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        server.await("app/insertShare");
        assertEquals("20", server.fields("app/insertShare").get("type"));
    }

    /**
     * The arena page needs both its topic and its share URL. The share icon opens a popup whose
     * dynamic entry opens a board dialog, and the test goes through that board twice: once for
     * WeChat and once for the in-app repost.
     */
    @Test
    public void arenaIsRepostedAsADynamicThroughTheShareBoard() {
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        server.reply("app/getTopicInfo", "{\"topic\":{\"topicId\":\"81\",\"type\":\"2\",\"title\":\"擂台\",\"content\":\"辩题\","
                + "\"evaluateCount\":\"0\",\"createTime\":\"2018-01-01 10:00:00\"}," + OK)
                .reply("app/foreignShareTopic", "{\"topicUrl\":\"http://share/81\"," + OK);
        ArenaDetailActivity arena = Robolectric.buildActivity(ArenaDetailActivity.class,
                new Intent().putExtra("arenaId", "81")).setup().get();
        server.await("app/getTopicInfo");
        server.await("app/foreignShareTopic");
        ((MyTitle) arena.findViewById(R.id.my_title)).getRightImageView().performClick();
        // The popup is read from the shadow application's latest popup window, not from a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_dynamic).performClick();
        View board = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The board lists platforms by their show word, so the WeChat entry is found by that text
        // and tapped through its clickable ancestor.
        clickText(board, SHARE_MEDIA.WEIXIN.getShowWord());
        assertEquals("擂台", lastShare().getTitle());
        assertEquals("http://share/81", lastShare().getTargetUrl());

        ((MyTitle) arena.findViewById(R.id.my_title)).getRightImageView().performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.share_dynamic).performClick();
        // The second pass picks the entry shown as "dynamic_share", which starts ShareActivity
        // instead of an outside share.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "dynamic_share");
        Intent repost = shadowOf(arena).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), repost.getComponent().getClassName());
        // Robolectric only records the start, so the recorded intent is built into ShareActivity
        // here. Content is typed with spaces around it and sent through the title's right text.
        Activity share = Robolectric.buildActivity(ShareActivity.class, repost).setup().get();
        ((EditText) share.findViewById(R.id.et_share_content)).setText(" 一起来辩 ");
        ((MyTitle) share.findViewById(R.id.mt_title)).getRightTextView().performClick();
        server.await("app/shareTopic");
        assertEquals("81", server.fields("app/shareTopic").get("topicId"));
        // The spaces are trimmed before sending: " 一起来辩 " arrives as "一起来辩".
        assertEquals("一起来辩", server.fields("app/shareTopic").get("content"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());
    }
}
