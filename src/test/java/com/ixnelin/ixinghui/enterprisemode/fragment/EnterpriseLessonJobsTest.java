/*
 * Checks the all-courses tab of EnterprisemodeMainActivity for a role-2 company user. A first
 * reply with no albums and no special courses must show the status view's empty text. Picking a
 * role from the popup on my_role_tv then sends a new getIndexByRole request with role 2 and power
 * 0. Once the list is visible, its special-course row is checked, and its more link must open the
 * per-role list with the same role.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterPriseSpecialListByRoleActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseLessonJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void allCoursesFilterByRoleAndShowEmptyText() {
        EnterpriseSession.login("2");
        // Both counts are zero and both lists empty: the empty case.
        server.reply("app/company/getIndexByRole", "{\"albumCount\":0,\"specialCount\":0,\"albumList\":[],\"specialCourseList\":[],\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        main.findViewById(R.id.tab_lesson).performClick();
        server.await("app/company/getIndexByRole");
        View status = main.findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("暂无此类课程", ((TextView) status.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("3", server.fields("app/company/getIndexByRole").get("companyId"));

        // A second reply with one special course, used by the request sent after a role is picked.
        server.reply("app/company/getIndexByRole", "{\"albumCount\":0,\"specialCount\":1,\"albumList\":[],"
                + "\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\",\"userName\":\"T\"}],\"err\":{\"code\":0}}");
        main.findViewById(R.id.my_role_tv).performClick();
        // The role chooser is a PopupWindow, so it is taken from the application shadow and not
        // from the activity's view tree.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.daili_tv).performClick();
        assertEquals("超级代理", ((TextView) main.findViewById(R.id.my_role_tv)).getText().toString());
        // The second request is asynchronous, so the test polls until the lesson list becomes
        // visible before reading the request fields.
        StandInServer.until(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.lesson_recycle).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("2", server.fields("app/company/getIndexByRole").get("role"));
        assertEquals("0", server.fields("app/company/getIndexByRole").get("power"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.lesson_recycle);
        // Row 1 holds the special course from the second reply.
        View special = EnterpriseSession.row(list, 1);
        assertEquals("S1", ((TextView) special.findViewById(R.id.titlenNme)).getText().toString());
        special.findViewById(R.id.more).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterPriseSpecialListByRoleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("role", 0));
    }
}
