/*
 * Robolectric tests for the article screens: search with its history, the category pick, the
 * article detail with collect, comment and share, commenting, a realm's article list, and the
 * contribution page. signIn makes user 7 signed in before each test. ARTICLE is the canned article
 * JSON reused by the search, list and detail replies, and openArticle builds the detail screen and
 * waits for its first request. Each test drives the views and then checks the requests through
 * server.fields, the toasts and the intents that the screens start.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitymine.MineUi;
import com.ixnelin.ixinghui.activity.activitylogin.LoginActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.zxing.activity.CaptureActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixnelin.ixinghui.activity.activitytopic.TopicJobsTest.list;
import static com.ixnelin.ixinghui.activity.activitytopic.TopicJobsTest.row;
import static com.ixnelin.ixinghui.StandInServer.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own StandInServer.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * One article with id 12 and isCollect 0. The detail reply puts it under articleList as a
     * single object, while the search and list replies wrap it in an array.
     */
    static final String ARTICLE = "{\"articleId\":\"12\",\"title\":\"新零售怎么做\",\"abstracts\":\"摘要\","
            + "\"articleUrl\":\"http://share/a12\",\"yaDongUrl\":\"http://h5.example/a12?x=1\",\"authorName\":\"小李\","
            + "\"postedTime\":\"2017-05-01 10:00:00\",\"isCollect\":0,\"status\":\"1\"}";

    @Before
    public void signIn() {
        // Sets user 7 and the isLogin flag; the detail test later clears that flag to reach the
        // login path.
        UserHelper.getHelper().setUserId("7");
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putOtherBoolean("isLogin", true);
    }

    @Test
    public void searchChecksTheTermKeepsHistoryAndOpensAnArticle() {
        server.reply("app/article/getArticleListForSearch",
                "{\"articleList\":[" + ARTICLE + "],\"hasMore\":false,\"err\":{\"code\":0}}");
        TopicSearchActivity activity = Robolectric.buildActivity(TopicSearchActivity.class).setup().get();
        EditText search = (EditText) activity.findViewById(R.id.search_edittext);
        // An editor action with IME_ACTION_SEARCH plays the keyboard's search key; with empty text
        // it gives only a toast and no request.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        search.setText("新零售");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        server.await("app/article/getArticleListForSearch");
        assertEquals("新零售", server.fields("app/article/getArticleListForSearch").get("search"));
        // The term is stored as a JSON list under HISTORY_KEY; toString of the one-item list gives
        // the bracketed form checked here.
        assertEquals("[新零售]", MySharedpreferences.getListFromJson("HISTORY_KEY").toString());
        RecyclerView results = (RecyclerView) activity.findViewById(R.id.listview_cellection);
        // Clicking the first result opens EssayDetailActivity with the article's id as its extra.
        MineUi.item(results, 0).performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(EssayDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("articleId"));
    }

    @Test
    public void pickAnArticleCategory() {
        ClooseArticleCategoryActivity activity = Robolectric.buildActivity(ClooseArticleCategoryActivity.class).setup().get();
        activity.findViewById(R.id.icon_three).performClick();
        // The result is code 100 with dataCode 3. The default of 0 in getIntExtra makes a missing
        // extra fail the check instead of throwing.
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals(3, shadowOf(activity).getResultIntent().getIntExtra("dataCode", 0));
        assertTrue(activity.isFinishing());
    }

    private EssayDetailActivity openArticle() {
        // The detail screen sends shareArticleForH5 during setup, so the reply is registered
        // before the screen is built and awaited before it is returned.
        server.reply("app/article/shareArticleForH5", "{\"articleList\":" + ARTICLE + ",\"err\":{\"code\":0}}");
        EssayDetailActivity activity = Robolectric.buildActivity(EssayDetailActivity.class,
                new Intent().putExtra("articleId", "12")).setup().get();
        server.await("app/article/shareArticleForH5");
        return activity;
    }

    @Test
    public void readCollectCommentOnAndShareAnArticle() {
        EssayDetailActivity activity = openArticle();
        assertEquals("12", server.fields("app/article/shareArticleForH5").get("articleId"));
        // Collect posts the article id and toasts; comment only starts ReplyArticleActivity with
        // the same id.
        activity.findViewById(R.id.shoucang).performClick();
        server.await("app/article/insertCollectArticle");
        assertEquals("12", server.fields("app/article/insertCollectArticle").get("articleId"));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.pinglun).performClick();
        Intent comment = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReplyArticleActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals("12", comment.getStringExtra("articleId"));

        ((MyTitle) activity.findViewById(R.id.title)).getRightImageView().performClick();
        // share_weinxin shows the success toast before insertShare is awaited, and that request
        // carries type 20.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weinxin).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        server.await("app/insertShare");
        assertEquals("20", server.fields("app/insertShare").get("type"));

        // isLogin is cleared after the screen is open, and the next collect click goes to
        // LoginActivity, so the flag is read when the click happens.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        activity.findViewById(R.id.shoucang).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentOnAnArticleNeedsText() {
        ReplyArticleActivity activity = Robolectric.buildActivity(ReplyArticleActivity.class,
                new Intent().putExtra("articleId", "12")).setup().get();
        TextView publish = ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView();
        // Publishing an empty comment gives only a toast.
        publish.performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_replay)).setText("写得好");
        // cb_sys_dy is ticked before publishing. After the comment posts and toasts, a
        // shareArticle request follows, and then the screen finishes.
        activity.findViewById(R.id.cb_sys_dy).performClick();
        publish.performClick();
        server.await("app/article/addArticleEvaluate");
        assertEquals("写得好", server.fields("app/article/addArticleEvaluate").get("content"));
        assertEquals("12", server.fields("app/article/addArticleEvaluate").get("articleId"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        server.await("app/article/shareArticle");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void browseARealmsArticles() {
        // The list screen asks for the realm given in its realmId extra.
        server.reply("app/article/getArticleList", "{\"articleList\":[" + ARTICLE + "],\"hasMore\":false,\"err\":{\"code\":0}}");
        ArticleRealmActivity activity = Robolectric.buildActivity(ArticleRealmActivity.class,
                new Intent().putExtra("realmId", "31")).setup().get();
        server.await("app/article/getArticleList");
        assertEquals("31", server.fields("app/article/getArticleList").get("realmId"));
        ListView list = list(activity);
        // The article row sits at row 1; clicking it opens the detail with id 12.
        View item = row(list, 1);
        assertEquals("新零售怎么做", ((TextView) item.findViewById(R.id.essay_item_content)).getText().toString());
        item.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(EssayDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("articleId"));
    }

    @Test
    public void contributeCopiesTheAddressAndOpensTheScanner() {
        SubmissionActivity activity = Robolectric.buildActivity(SubmissionActivity.class).setup().get();
        // A long press on Sao opens a dialog, and its copy_dialog item puts the submission address
        // on the system clipboard.
        activity.findViewById(R.id.Sao).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copy_dialog).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("submit.example", clipboard.getText().toString());
        // open_zxing only starts CaptureActivity, read from the shadow's started-activity queue.
        activity.findViewById(R.id.open_zxing).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
