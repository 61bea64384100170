/*
 * Exercises the post features under Robolectric with user 7 signed in. It covers writing and
 * publishing a post with photos and a saved draft, the post details page with likes, replies and
 * deletes, the likers list with follow actions, the replies inbox and the user's own feed. Each
 * test registers server replies first, builds the screen, taps views, then awaits the request it
 * expects and checks the recorded form fields, toasts and the next started activity. ME, HIM,
 * POST, COMMENTS and LIKERS are JSON pieces nested into one another, so the ids asserted (7, 9,
 * 40, 60, 61) come from them.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitymine.MineUi;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.draft.DraftManager;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DynamicJobsTest {

    @Rule
    public StandInServer server = new StandInServer();
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The signed-in author, user 7, matching the id set in signIn. POST and comment 61 belong to
     * this user.
     */
    static final String ME = "{\"user\":{\"userId\":\"7\",\"name\":\"我\"},\"realName\":\"我\"}";
    /**
     * User 9, who is the single liker and the author of comment 60. Its favoriteStatus "1" differs
     * from the "2" of the second liker in the likers test, and only the "2" row asks for
     * confirmation there.
     */
    static final String HIM = "{\"user\":{\"userId\":\"9\",\"name\":\"老王\"},\"realName\":\"老王\",\"favoriteStatus\":\"1\"}";
    static final String POST = "{\"dynamicId\":\"40\",\"content\":\"今天开张\",\"type\":0,\"favoriteStatus\":false,"
            + "\"createTime\":\"2017-05-01 10:00:00\",\"user\":" + ME + "}";
    /**
     * Comment 60 is from user 9 and comment 61 from user 7, in that order. The tests pick them by
     * list positions 0 and 1.
     */
    static final String COMMENTS = "{\"evaluateList\":[{\"userEvaluateDynamicId\":\"60\",\"content\":\"恭喜\",\"user\":" + HIM + "},"
            + "{\"userEvaluateDynamicId\":\"61\",\"content\":\"谢谢\",\"user\":" + ME + "}],\"err\":{\"code\":0}}";
    static final String LIKERS = "{\"favoriteUserList\":[" + HIM + "],\"err\":{\"code\":0}}";

    @Before
    public void signIn() {
        // The id goes both to UserHelper and to preferences, along with the login flag. The feed
        // test expects this 7 as searchUserId.
        UserHelper.getHelper().setUserId("7");
        MySharedpreferences.putString("userId", "7");
        MySharedpreferences.putOtherBoolean("isLogin", true);
    }

    /**
     * Walks the view tree depth first and clicks each TextView whose text equals the given string.
     * The return only ends the branch that matched, so every matching view in the tree is clicked,
     * and nothing happens if none matches.
     */
    static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private String photo() throws Exception {
        // Each call writes a new 4x4 JPEG at quality 90 into the temporary folder and returns its
        // path for an ImageItem. The rule deletes the folder after the test.
        File file = folder.newFile();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void publishAPostWithPhotosAndKeepItsDraft() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PublishDynamicActivity activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        TextView publish = ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView();
        // Publish starts disabled and becomes enabled once the text field has content.
        assertFalse(publish.isEnabled());
        EditText text = ((com.ixnelin.ixinghui.view.InputView) activity.findViewById(R.id.input)).getEt();
        text.setText("今天开张");
        assertTrue(publish.isEnabled());
        // Back with unsent text shows a dialog, and its positive button saves the text as the
        // draft held by DraftManager.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.text_def_alert_dialog_positive).performClick();
        assertEquals("今天开张", DraftManager.getInstance().getDynamic().getContent());

        // A second activity restores the saved draft text when it is created.
        activity = Robolectric.buildActivity(PublishDynamicActivity.class).setup().get();
        text = ((com.ixnelin.ixinghui.view.InputView) activity.findViewById(R.id.input)).getEt();
        assertEquals("今天开张", text.getText().toString());
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Tapping the first cell's image opens the source dialog, and the album choice starts
        // ImageGridActivity.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.img).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择");
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>();
        // Returns ten photos, one more than the nine allowed. This triggers the limit toast while
        // the grid reports 10 cells.
        for (int i = 0; i < 10; i++) {
            ImageItem item = new ImageItem();
            item.path = photo();
            picked.add(item);
        }
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        assertEquals("最多只能添加9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(10, grid.getAdapter().getCount());
        // Deletes the first cell eight times, so 10 - 8 = 2 cells remain.
        for (int i = 0; i < 8; i++) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.img_delete).performClick();
        }
        assertEquals(2, grid.getAdapter().getCount());

        // Replies are registered before publish is tapped. insertDynamic returns id 40, which the
        // later token request must carry.
        server.reply("app/insertDynamic", "{\"dynamicId\":\"40\",\"err\":{\"code\":0}}");
        server.reply("app/getDynamicQiNiuUpToken", "{\"token\":\"tok\",\"err\":{\"code\":0}}");
        ((MyTitle) activity.findViewById(R.id.my_title)).getRightTextView().performClick();
        server.await("app/insertDynamic");
        assertEquals("今天开张", server.fields("app/insertDynamic").get("content"));
        assertEquals("动态发布成功", ShadowToast.getTextOfLatestToast());
        // A successful publish clears the draft and finishes the screen. The token request for the
        // photos follows with dynamicId 40.
        assertFalse(DraftManager.getInstance().hasDynamic());
        assertTrue(activity.isFinishing());
        server.await("app/getDynamicQiNiuUpToken");
        assertEquals("40", server.fields("app/getDynamicQiNiuUpToken").get("dynamicId"));
    }

    private DynamicDetailsActivity openPost() {
        // Both list replies are registered before the screen is built because it requests them
        // while starting. The method returns once the likers request has arrived.
        server.reply("app/getDynamicEvaluateList", COMMENTS);
        server.reply("app/getFavoriteDynamicUserList", LIKERS);
        Intent intent = new Intent().putExtra("model", new Gson().fromJson(POST, Dynamic.class)).putExtra("category", "none");
        DynamicDetailsActivity activity = Robolectric.buildActivity(DynamicDetailsActivity.class, intent).setup().get();
        server.await("app/getFavoriteDynamicUserList");
        return activity;
    }

    @Test
    public void likeAPostReplyToACommentAndSeeTheLikers() {
        DynamicDetailsActivity activity = openPost();
        // "评论(2)" counts the two comments in COMMENTS, and the like row names the single liker
        // from LIKERS.
        assertEquals("评论(2)", ((TextView) activity.findViewById(R.id.evaluate)).getText().toString());
        assertEquals("老王", ((TextView) activity.findViewById(R.id.like_name)).getText().toString());
        // Tapping like sends userFavoriteDynamic for post 40.
        activity.findViewById(R.id.like).performClick();
        server.await("app/userFavoriteDynamic");
        assertEquals("40", server.fields("app/userFavoriteDynamic").get("dynamicId"));

        activity.findViewById(R.id.send).performClick();
        // Sending with an empty box shows the empty-comment toast.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ListView comments = (ListView) activity.findViewById(R.id.list_view);
        // Clicking comment 0 (id 60, by user 9) turns the box into a reply to 老王. The sent fields
        // then carry evaluationUserId 9 and beEvaluationId 60 from that comment.
        comments.performItemClick(comments.getAdapter().getView(0, null, comments), 0, 0);
        EditText input = (EditText) activity.findViewById(R.id.et_pinglun);
        assertEquals("回复 老王:", input.getHint().toString());
        input.setText("同喜");
        activity.findViewById(R.id.send).performClick();
        server.await("app/userEvaluateDynamic");
        Map<String, String> sent = server.fields("app/userEvaluateDynamic");
        assertEquals("同喜", sent.get("content"));
        assertEquals("9", sent.get("evaluationUserId"));
        assertEquals("60", sent.get("beEvaluationId"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        // Tapping the liker names opens LikeDetailActivity for post 40.
        activity.findViewById(R.id.like_name).performClick();
        Intent likers = shadowOf(activity).getNextStartedActivity();
        assertEquals(LikeDetailActivity.class.getName(), likers.getComponent().getClassName());
        assertEquals("40", likers.getStringExtra("dynamicId"));
    }

    @Test
    public void deleteOwnCommentAndOwnPost() {
        DynamicDetailsActivity activity = openPost();
        ListView comments = (ListView) activity.findViewById(R.id.list_view);
        // Position 1 is comment 61 by user 7. Clicking it opens a dialog whose delete_dialog view
        // deletes that comment.
        comments.performItemClick(comments.getAdapter().getView(1, null, comments), 1, 0);
        // The list reply is replaced before confirming, so the reload after the delete returns
        // only comment 60 and the count can drop to 1.
        server.reply("app/getDynamicEvaluateList", "{\"evaluateList\":[{\"userEvaluateDynamicId\":\"60\",\"content\":\"恭喜\",\"user\":"
                + HIM + "}],\"err\":{\"code\":0}}");
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog).performClick();
        server.await("app/deleteEvaluateDynamic");
        assertEquals("61", server.fields("app/deleteEvaluateDynamic").get("userEvaluateDynamicId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        TextView count = (TextView) activity.findViewById(R.id.evaluate);
        // The count changes only after the reload, so it is polled rather than asserted at once.
        com.ixnelin.ixinghui.StandInServer.until(() -> "评论(1)".equals(count.getText().toString()));

        activity.findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // Deleting the post needs the confirm dialog. It sends post 40 and then finishes the
        // screen.
        confirm.findViewById(R.id.okBtn).performClick();
        server.await("app/deleteDynamic");
        assertEquals("40", server.fields("app/deleteDynamic").get("dynamicId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void likersListFollowsAndUnfollowsAfterConfirming() {
        // Two likers: user 9 with favoriteStatus "1" and user 10 with "2". favoriteUser answers
        // with status "2".
        server.reply("app/getFavoriteDynamicUserList", "{\"favoriteUserList\":[" + HIM + ","
                + "{\"user\":{\"userId\":\"10\",\"name\":\"小张\"},\"favoriteStatus\":\"2\"}],\"err\":{\"code\":0}}");
        server.reply("app/favoriteUser", "{\"favoriteStatus\":\"2\",\"err\":{\"code\":0}}");
        LikeDetailActivity activity = Robolectric.buildActivity(LikeDetailActivity.class,
                new Intent().putExtra("dynamicId", "40")).setup().get();
        server.await("app/getFavoriteDynamicUserList");
        ListView list = (ListView) activity.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0's button sends favoriteUser for user 9 directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.care_statu).performClick();
        server.await("app/favoriteUser");
        assertEquals("9", server.fields("app/favoriteUser").get("favoriteUserId"));

        // Row 1's button first shows a dialog, and only after "确定" is tapped does the request for
        // user 10 go out. The recorded fields are therefore polled until they name user 10.
        list.getAdapter().getView(1, null, list).findViewById(R.id.care_statu).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        com.ixnelin.ixinghui.StandInServer.until(
                () -> "10".equals(server.fields("app/favoriteUser").get("favoriteUserId")));

        // Clicking the row itself opens that user's profile page with userId 10.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeRenZhuYeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10", profile.getStringExtra("userId"));
    }

    @Test
    public void repliesInboxOpensDeletesAndClears() {
        // The reminder flag is set so the test can see the screen clear it after loading.
        MySharedpreferences.putBoolean("isShowDynamicRemind", true);
        // Two unread items, 80 and 81, both embedding POST. Item 81 is the one deleted later.
        server.reply("app/getUnReadDynamic", "{\"unReadDynamic\":[{\"userUnReadLogId\":80,\"type\":2,\"status\":1,"
                + "\"createTime\":\"2017-05-01 10:00:00\",\"user\":" + HIM + ",\"userDynamicOut\":" + POST + "},"
                + "{\"userUnReadLogId\":81,\"type\":3,\"status\":1,\"createTime\":\"2017-05-01 10:00:00\",\"user\":" + HIM
                + ",\"userDynamicOut\":" + POST + "}],\"hasMore\":false,\"err\":{\"code\":0}}");
        DynamicReplayDetailsActivity activity = Robolectric.buildActivity(DynamicReplayDetailsActivity.class).setup().get();
        server.await("app/getUnReadDynamic");
        assertFalse(MySharedpreferences.getBoolean("isShowDynamicRemind"));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dynamic_replay_list);
        // Opening item 0 passes its embedded post (40) to the details screen with category "none".
        MineUi.item(list, 0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("none", detail.getStringExtra("category"));
        assertEquals("40", ((Dynamic) detail.getSerializableExtra("model")).getDynamicId());

        // A long click on item 1 offers delete, and the request carries its userUnReadLogId 81.
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog).performClick();
        server.await("app/deleteUnReadDynamic");
        assertEquals("81", server.fields("app/deleteUnReadDynamic").get("userUnReadLogId"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // replay_delete clears the whole inbox. After that request the empty-state view is shown.
        activity.findViewById(R.id.replay_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog).performClick();
        server.await("app/deleteAllUnReadDynamic");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nothing).getVisibility());
    }

    @Test
    public void repliesInboxShowsAReplyWhosePostIsGone() {
        // This item has no userDynamicOut, so there is no post to open, and the click must start
        // no activity.
        server.reply("app/getUnReadDynamic", "{\"unReadDynamic\":[{\"userUnReadLogId\":82,\"type\":2,\"status\":1,"
                + "\"createTime\":\"2017-05-01 10:00:00\",\"user\":" + HIM + "}],\"hasMore\":false,\"err\":{\"code\":0}}");
        DynamicReplayDetailsActivity activity = Robolectric.buildActivity(DynamicReplayDetailsActivity.class).setup().get();
        server.await("app/getUnReadDynamic");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.dynamic_replay_list);
        MineUi.item(list, 0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ownPostsFeedOpensEachKindOfItem() {
        // Three own posts: a plain post (40), a type 3 post about course 11 with status "2", and a
        // type 4 post linking article 12.
        server.reply("app/getDynamicList", "{\"dynamicList\":[" + POST + ","
                + "{\"dynamicId\":\"41\",\"type\":3,\"content\":\"好课\",\"user\":" + ME + ",\"courseInfo\":{\"productId\":11,"
                + "\"userId\":\"5\",\"name\":\"营销课\",\"status\":\"2\",\"user\":{\"name\":\"李老师\"}}},"
                + "{\"dynamicId\":\"42\",\"type\":4,\"content\":\"好文\",\"user\":" + ME + ",\"article\":{\"articleId\":\"12\","
                + "\"title\":\"新零售怎么做\"}}],\"hasMore\":false,\"err\":{\"code\":0}}");
        com.ixnelin.ixinghui.activity.activitymine.MyDynamicActivity activity =
                Robolectric.buildActivity(com.ixnelin.ixinghui.activity.activitymine.MyDynamicActivity.class).setup().get();
        server.await("app/getDynamicList");
        // The feed is requested for the signed-in user 7.
        assertEquals("7", server.fields("app/getDynamicList").get("searchUserId"));
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.list_view)).getRefreshableView();
        // The posts sit at adapter positions 1 to 3, in reply order.
        list.getAdapter().getView(1, null, list).performClick();
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("40", ((Dynamic) post.getSerializableExtra("model")).getDynamicId());
        list.getAdapter().getView(2, null, list).performClick();
        // The course with status "2" is not opened. A toast reports that it has been taken down
        // instead.
        assertEquals("你点击的课程已被下架", ShadowToast.getTextOfLatestToast());
        list.getAdapter().getView(3, null, list).performClick();
        // The article post opens EssayDetailActivity with articleId 12.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("12", article.getStringExtra("articleId"));
    }
}
