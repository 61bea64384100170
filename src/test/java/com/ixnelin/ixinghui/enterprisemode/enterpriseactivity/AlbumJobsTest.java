/*
 * Covers AlbumDetailsActivity in two sessions. An enterprise manager views a bought album through
 * app/company/ paths. A visitor who has not signed in uses company/ paths and sees a price, a cart
 * and sharing. Each test queues a getAlbumForApp reply (ALBUM or an error) before building the
 * screen, then waits for that request. Rows of the pull-to-refresh list are read through list()
 * and EnterpriseSession.row. The tests check request fields, started intents, shares recorded by
 * ShareAction, toasts and view visibility.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlbumJobsTest {

    /**
     * Album 5 has 12 lessons, price 99, 10 company users, 4 learning and 3 finished. Its one
     * course, 11, has 2 of 8 finished. The tests expect 共12课时, an unlearn count of "3", 已学完人数2 and
     * 订阅价￥99.0.
     */
    private static final String ALBUM = "{\"album\":{\"albumId\":5,\"title\":\"专辑\",\"introduction\":\"介绍\",\"lessonCount\":12,\"price\":99,"
            + "\"companyUserCount\":10,\"studyIngCount\":4,\"overCount\":3},\"albumUrl\":\"http://share/5\","
            + "\"albumCourseList\":[{\"productId\":11,\"name\":\"课1\",\"overCount\":2,\"companyUserCount\":8}],\"err\":{\"code\":0}}";

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * The rows live in the SupperRecyclerView held by the PullToRelashLayout.
     */
    private static RecyclerView list(AlbumDetailsActivity page) {
        return ((PullToRelashLayout) page.findViewById(R.id.ptrlv_day_classes)).getSupperRecyclerView();
    }

    @Test
    public void managerSeesLearningSituationOfABoughtAlbum() {
        // Manager session with role "1" and company 3, both sent as request fields.
        EnterpriseSession.login("1");
        server.reply("app/company/getAlbumForApp", ALBUM);
        // With isBuy 0, this manager session still hides price_group.
        Intent start = new Intent().putExtra("albumId", "5").putExtra("isBuy", 0);
        AlbumDetailsActivity page = Robolectric.buildActivity(AlbumDetailsActivity.class, start).setup().get();
        server.await("app/company/getAlbumForApp");
        assertEquals("1", server.fields("app/company/getAlbumForApp").get("role"));
        assertEquals("3", server.fields("app/company/getAlbumForApp").get("companyId"));
        assertEquals(View.GONE, page.findViewById(R.id.price_group).getVisibility());

        // Row 0 is the album header and row 1 the first course.
        View header = EnterpriseSession.row(list(page), 0);
        assertEquals("共12课时", ((TextView) header.findViewById(R.id.amount)).getText().toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.learning_situation_layout).getVisibility());
        assertEquals("3", ((TextView) header.findViewById(R.id.unlearn_tv)).getText().toString());
        header.findViewById(R.id.check_learn_detail_album).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LearningSituationActivity.class.getName(), next.getComponent().getClassName());
        // The learning-situation screen gets an IntentBean with type 0, lessonId 5 from albumId,
        // and learningCount 12 from lessonCount.
        IntentBean bean = (IntentBean) next.getSerializableExtra("bean");
        assertEquals(0, bean.type);
        assertEquals(5, bean.lessonId);
        assertEquals(12, bean.learningCount);

        View course = EnterpriseSession.row(list(page), 1);
        assertEquals("已学完人数2", ((TextView) course.findViewById(R.id.study_amount)).getText().toString());
        course.performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Course 11 opens SpecialDetailsActivity marked as bought, with from = 1.
        assertEquals("11", next.getStringExtra("productId"));
        assertTrue(next.getBooleanExtra("isBought", false));
        assertEquals(1, next.getIntExtra("from", 0));
    }

    @Test
    public void visitorAddsTheAlbumToTheCartAndTheCountAppears() {
        // Without a session the screen also asks for the cart count. Zero keeps dragbutton hidden.
        server.reply("company/getAlbumForApp", ALBUM);
        server.reply("company/getOrderDetailsCount", "{\"orderDetailsCount\":0,\"err\":{\"code\":0}}");
        AlbumDetailsActivity page = Robolectric.buildActivity(AlbumDetailsActivity.class, new Intent().putExtra("albumId", "5")).setup().get();
        server.await("company/getAlbumForApp");
        server.await("company/getOrderDetailsCount");
        assertEquals(View.VISIBLE, page.findViewById(R.id.price_group).getVisibility());
        assertEquals("订阅价￥99.0", ((TextView) page.findViewById(R.id.prsent_price)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.dragbutton).getVisibility());

        // A count of 1 is queued before the add, so the refresh that follows insertOrderDetails
        // reads it.
        server.reply("company/getOrderDetailsCount", "{\"orderDetailsCount\":1,\"err\":{\"code\":0}}");
        page.findViewById(R.id.course_detail_price).performClick();
        server.await("company/insertOrderDetails");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The added item is sent as type "2" with dataId 5 and the device id as presentId.
        assertEquals("2", server.fields("company/insertOrderDetails").get("type"));
        assertEquals("5", server.fields("company/insertOrderDetails").get("dataId"));
        assertEquals(String.valueOf(MathUtil.getDeviceID()), server.fields("company/insertOrderDetails").get("presentId"));
        server.await("company/getOrderDetailsCount");
        // Five seconds of main looper time pass before the cart button and its count of 1 are
        // expected to show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, page.findViewById(R.id.dragbutton).getVisibility());
        TextView amount = (TextView) page.findViewById(R.id.dragbutton_amount);
        assertTrue(amount.isShown());
        assertEquals("1", amount.getText().toString());
        page.findViewById(R.id.dragbutton).performClick();
        assertEquals(EnterpriseMyOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareAnAlbumToWeChat() {
        server.reply("company/getAlbumForApp", ALBUM);
        AlbumDetailsActivity page = Robolectric.buildActivity(AlbumDetailsActivity.class, new Intent().putExtra("albumId", "5")).setup().get();
        server.await("company/getAlbumForApp");
        ((MyTitle) page.findViewById(R.id.title)).getRightImageView().performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, sheet.findViewById(R.id.share_weibo).getVisibility());
        // ShareAction.getShared() keeps every share made so far. Its size before the click is the
        // index of this share.
        int before = ShareAction.getShared().size();
        sheet.findViewById(R.id.share_weinxin).performClick();
        // After 100 ms the sheet must be closed and the success toast shown.
        StandInServer.idle(100);
        assertFalse(sheet.isShowing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        ShareAction shared = ShareAction.getShared().get(before);
        assertEquals(SHARE_MEDIA.WEIXIN, shared.getPlatform());
        assertEquals("专辑", shared.getTitle());
        assertEquals("http://share/5", shared.getTargetUrl());
        // the share is counted only for a consumer session
        assertFalse(server.asked("app/insertShare"));
    }

    @Test
    public void albumThatFailsToLoadOffersARetry() {
        // An error code of 500 puts the status view in its network-error state with the loading
        // view gone.
        server.reply("company/getAlbumForApp", "{\"err\":{\"code\":500}}");
        AlbumDetailsActivity page = Robolectric.buildActivity(AlbumDetailsActivity.class, new Intent().putExtra("albumId", "5")).setup().get();
        server.await("company/getAlbumForApp");
        View status = page.findViewById(R.id.statusView);
        assertTrue(status.findViewById(R.id.net_err_linear).isShown());
        assertEquals(View.GONE, status.findViewById(R.id.loadView).getVisibility());

        // The retry tap repeats the request, now answered with ALBUM. That makes two requests,
        // with the status view gone and the price shown.
        server.reply("company/getAlbumForApp", ALBUM);
        status.findViewById(R.id.net_err_linear).performClick();
        server.await("company/getAlbumForApp");
        assertEquals(2, server.count("company/getAlbumForApp"));
        assertEquals(View.GONE, status.getVisibility());
        assertEquals("订阅价￥99.0", ((TextView) page.findViewById(R.id.prsent_price)).getText().toString());
    }
}
