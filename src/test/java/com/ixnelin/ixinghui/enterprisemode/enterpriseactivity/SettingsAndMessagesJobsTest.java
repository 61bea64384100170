/*
 * Covers the company settings and message screens against scripted replies. In
 * EnterpriseSettingActivity, cache clearing and logout each go through a confirmation dialog read
 * with ShadowDialog. Logout keeps the session when app/logout returns err code 1 and clears it on
 * 0. QYXiaoXiActivity loads messages, marks them read, resets the stored unread count and routes
 * each row by its type and albumSpecial. A failed load shows a retry view, and an empty one shows
 * its empty text.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitylogin.ChooseLoginActivity;
import com.ixnelin.ixinghui.activity.activitymine.GuanYuActivity;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndMessagesJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void settingsClearCacheAndLogOut() throws Exception {
        EnterpriseSession.login("2");
        EnterpriseSettingActivity page = Robolectric.buildActivity(EnterpriseSettingActivity.class).setup().get();
        page.findViewById(R.id.guanyu).performClick();
        assertEquals(GuanYuActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // A file placed in the cache directory gives the clear action something to delete.
        File cached = new File(page.getCacheDir(), "c.txt");
        assertTrue(cached.createNewFile());
        page.findViewById(R.id.clear).performClick();
        // Clearing waits for the OK in this dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你确定要清除缓存？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.okBtn).performClick();
        assertFalse(cached.exists());

        // A failed logout shows a network toast and keeps isQYLogin set.
        server.reply("app/logout", "{\"err\":{\"code\":1}}");
        page.findViewById(R.id.tv_exit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("你确定要退出登录么？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.okBtn).performClick();
        server.await("app/logout");
        assertEquals("退出登录失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(MySharedpreferences.getOtherBoolean("isQYLogin"));

        server.reply("app/logout", "{\"err\":{\"code\":0}}");
        page.findViewById(R.id.tv_exit).performClick();
        // The retry needs a new exit click and a new dialog; the earlier dialog is not reused.
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        server.await("app/logout");
        assertFalse(MySharedpreferences.getOtherBoolean("isQYLogin"));
        // A successful logout clears isQYLogin and userId, then returns to ChooseLoginActivity.
        assertEquals("", MySharedpreferences.getString("userId"));
        assertEquals(ChooseLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void messagesAreMarkedReadAndOpenTheirCourse() {
        EnterpriseSession.login("2");
        // Seeds an unread count so that its reset to 0 after loading can be seen.
        MySharedpreferences.putString("unReadCountB", "3");
        server.reply("app/getMessageList", "{\"messages\":[{\"type\":2,\"albumSpecial\":1,\"realId\":11,\"title\":\"专项\",\"createTime\":\"2020-01-01 10:00:00\"},"
                + "{\"type\":2,\"albumSpecial\":2,\"realId\":5,\"title\":\"专辑\",\"createTime\":\"2020-01-01 10:00:00\"},{\"type\":5,\"content\":\"完善资料\",\"createTime\":\"2020-01-01 10:00:00\"}],"
                + "\"hasMore\":false,\"err\":{\"code\":0}}");
        QYXiaoXiActivity page = Robolectric.buildActivity(QYXiaoXiActivity.class).setup().get();
        server.await("app/getMessageList");
        // Loading a nonempty list also sends app/insertReadMessage; the empty-list test shows it
        // is skipped when no messages arrive.
        server.await("app/insertReadMessage");
        assertEquals("2", server.fields("app/getMessageList").get("type"));
        // The message reply has no companyId, so the 3 sent here comes from the signed-in session.
        assertEquals("3", server.fields("app/getMessageList").get("companyId"));
        assertEquals("0", MySharedpreferences.getString("unReadCountB"));
        RecyclerView rows = ((PullToRelashLayout) page.findViewById(R.id.refresh_layout)).getSupperRecyclerView();
        // Rows 1 to 3 are the three messages in reply order. Type 2 with albumSpecial 1 opens the
        // special course, passing realId 11 as productId.
        EnterpriseSession.row(rows, 1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("productId"));
        // albumSpecial 2 opens the album, passing realId 5 as albumId.
        EnterpriseSession.row(rows, 2).performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("albumId"));
        // Type 5 opens EnterpriseEditUserActivity instead of a course.
        EnterpriseSession.row(rows, 3).performClick();
        assertEquals(EnterpriseEditUserActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyOrFailedMessageListsShowTheirState() {
        EnterpriseSession.login("2");
        // A nonzero err code shows the network-error view inside empty_layout.
        server.reply("app/getMessageList", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        QYXiaoXiActivity page = Robolectric.buildActivity(QYXiaoXiActivity.class).setup().get();
        server.await("app/getMessageList");
        final View status = page.findViewById(R.id.empty_layout);
        assertEquals(View.VISIBLE, status.findViewById(R.id.net_err_linear).getVisibility());
        server.reply("app/getMessageList", "{\"messages\":[],\"err\":{\"code\":0}}");
        // Tapping the error view reloads the list. The empty reply then swaps in the empty view,
        // which is polled for because the reload is asynchronous.
        status.findViewById(R.id.net_err_linear).performClick();
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status.findViewById(R.id.empty_linear).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("什么也没有", ((TextView) status.findViewById(R.id.tv_empty)).getText().toString());
        // An empty list sends no read mark.
        assertFalse(server.asked("app/insertReadMessage"));
    }
}
