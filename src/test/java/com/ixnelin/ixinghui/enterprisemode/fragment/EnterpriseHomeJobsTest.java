/*
 * Checks the enterprise home list in EnterprisemodeMainActivity for a visitor, a company manager
 * (role 1) and an ordinary company user (role 2). Each test feeds canned JSON for the banner,
 * album, special-course, order-count or recommendation endpoints and waits for those requests. It
 * then reads rows of the pull-to-refresh RecyclerView through EnterpriseSession.row and checks
 * texts, visibility and the intents that clicks start. Row positions follow the replies: for a
 * visitor, row 0 is the header, row 1 holds the link to EnterpriseSecondClassActivity, row 2 the
 * albums and row 3 the special courses. The first test walks through the one-time guide, and the
 * last sets isHasShowLead before building the activity.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseMyOrderActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSearchActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSecondClassActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialDetailsActivity;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixnelin.ixinghui.enterprisemode.EnterpriseSession.row;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnterpriseHomeJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first view of the given class. It returns null when nothing matches, which the
     * guide test uses to prove the overlay is gone.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void visitorHomeShowsCoursesAndOrderButton() {
        server.reply("company/indexBanner", "{\"bannerList\":[{\"adType\":11,\"innerPicUrl\":\"5\",\"picURL\":\"\"}],\"err\":{\"code\":0}}");
        server.reply("company/getAlbumListForApp", "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\",\"courseCount\":3,\"lessonCount\":9},"
                + "{\"albumId\":2,\"title\":\"A2\",\"courseCount\":1,\"lessonCount\":2}],\"err\":{\"code\":0}}");
        server.reply("company/getSpecialCourseListForApp", "{\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\"},"
                + "{\"productId\":12,\"name\":\"S2\"},{\"productId\":13,\"name\":\"S3\"}],\"err\":{\"code\":0}}");
        // The count 3 must appear on the floating order button.
        server.reply("company/getOrderDetailsCount", "{\"orderDetailsCount\":3,\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        server.await("company/getSpecialCourseListForApp");
        server.await("company/getOrderDetailsCount");
        StandInServer.idle(300);

        // the one-time guide points at the first album and opens it
        RecyclerView list = ((PullToRelashLayout) main.findViewById(R.id.pull_to_refreshlayout)).getSupperRecyclerView();
        // The guide is looked up only after the album row has been scrolled into view; clicking it
        // must open album 1, and a second search must then come back empty.
        list.scrollToPosition(2);
        StandInServer.idle(100);
        GuideView guide = find(main.getWindow().getDecorView(), GuideView.class);
        guide.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("albumId"));
        assertNull(find(main.getWindow().getDecorView(), GuideView.class));
        MySharedpreferences.putOtherBoolean("isHasShowLead", true);

        View drag = main.findViewById(R.id.dragbutton);
        assertEquals(View.VISIBLE, drag.getVisibility());
        assertEquals("3", ((TextView) main.findViewById(R.id.dragbutton_amount)).getText().toString());
        // The album row text joins courseCount 3 and lessonCount 9 of album A1.
        View albums = row(list, 2);
        assertEquals("3门课程 | 9小节", ((TextView) albums.findViewById(R.id.acount_one)).getText().toString());
        // The special-course row shows entries side by side; its second slot holds S2, so clicking
        // image2 must open productId 12 marked as not bought.
        View specials = row(list, 3);
        assertEquals("S2", ((TextView) specials.findViewById(R.id.titlenNme2)).getText().toString());
        specials.findViewById(R.id.image2).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("productId"));
        assertFalse(next.getBooleanExtra("isBought", true));

        // The link in row 1 opens the second-class screen with role 2 for a visitor.
        row(list, 1).findViewById(R.id.daili_pic).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterpriseSecondClassActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("role", 0));

        // The drag button opens the order list; the earlier order-count request must have carried
        // the device ID as presentId.
        drag.performClick();
        assertEquals(EnterpriseMyOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(String.valueOf(com.ixnelin.ixinghui.utils.MathUtil.getDeviceID()),
                server.fields("company/getOrderDetailsCount").get("presentId"));
    }

    @Test
    public void signedInHomeShowsProgressAndRecommendationsByRole() {
        // Manager session: the bought endpoints are used, and the album request carries companyId
        // 3, userId 7 and role 1.
        EnterpriseSession.login("1");
        server.reply("app/company/getAlbumListForAppBought", "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\",\"overCount\":2,"
                + "\"companyUserCount\":5,\"learningCount\":1,\"lessonCount\":4}],\"err\":{\"code\":0}}");
        server.reply("app/company/getSpecialCourseListForAppBought", "{\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\","
                + "\"learningCount\":2,\"lessonCount\":4,\"isBuy\":1}],\"err\":{\"code\":0}}");
        server.reply("app/company/getRandomProduct", "{\"albumList\":[{\"albumId\":9,\"title\":\"R1\",\"courseCount\":2,\"lessonCount\":6}],"
                + "\"specialCourseList\":[{\"productId\":21,\"isBuy\":2}],\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        server.await("app/company/getRandomProduct");
        server.await("app/company/getSpecialCourseListForAppBought");
        assertEquals("3", server.fields("app/company/getAlbumListForAppBought").get("companyId"));
        assertEquals("7", server.fields("app/company/getAlbumListForAppBought").get("userId"));
        assertEquals("1", server.fields("app/company/getAlbumListForAppBought").get("role"));
        RecyclerView list = ((PullToRelashLayout) main.findViewById(R.id.pull_to_refreshlayout)).getSupperRecyclerView();

        // For a manager, row 0 shows the header text and a search icon whose intent sets
        // isQYManagerlogin.
        View head = row(list, 0);
        assertEquals("欢迎", ((TextView) head.findViewById(R.id.welcometext)).getText().toString());
        head.findViewById(R.id.search_img).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EnterpriseSearchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isQYManagerlogin", false));
        // The progress text in row 1 uses overCount 2 from the bought album list.
        assertEquals("已学完人数：2人", ((TextView) row(list, 1).findViewById(R.id.learn_count_tv)).getText().toString());
        // Row 3 is built from getRandomProduct; clicking its first album opens R1's id 9 with
        // isBuy 2 and isShowMine 1.
        View recommended = row(list, 3);
        assertEquals("R1", ((TextView) recommended.findViewById(R.id.title_one)).getText().toString());
        recommended.findViewById(R.id.group_1).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("albumId"));
        assertEquals(2, next.getIntExtra("isBuy", 0));
        assertEquals(1, next.getIntExtra("isShowMine", 0));

        // an ordinary company user: no search, own progress, no recommendations
        MySharedpreferences.putString("QYRole", "2");
        // A fresh activity built after QYRole is changed to 2 shows the ordinary-user layout; the
        // replies arrive asynchronously, so the test polls until the adapter holds 4 rows.
        main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        final RecyclerView list2 = ((PullToRelashLayout) main.findViewById(R.id.pull_to_refreshlayout)).getSupperRecyclerView();
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list2.getAdapter() != null && list2.getAdapter().getItemCount() == 4;
            }
        });
        StandInServer.idle(300);
        list = list2;
        // For role 2 the search icon is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.search_img).getVisibility());
        assertEquals(4, list.getAdapter().getItemCount());
        // Row 2 holds the bought special course: 50 percent matches learningCount 2 of lessonCount
        // 4, and clicking it opens the details with isBought true.
        View special = row(list, 2);
        assertEquals("已学50%", ((TextView) special.findViewById(R.id.study_amount)).getText().toString());
        special.performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isBought", false));
    }

    @Test
    public void userHomeShowsAnAlbumWithoutLessonsYet() {
        // Role 2 with one album that has no lessons yet and an empty special-course list.
        EnterpriseSession.login("2");
        server.reply("app/company/getAlbumListForAppBought", "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\","
                + "\"learningCount\":0,\"lessonCount\":0}],\"err\":{\"code\":0}}");
        server.reply("app/company/getSpecialCourseListForAppBought", "{\"specialCourseList\":[],\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        server.await("app/company/getAlbumListForAppBought");
        server.await("app/company/getSpecialCourseListForAppBought");
        RecyclerView list = ((PullToRelashLayout) main.findViewById(R.id.pull_to_refreshlayout)).getSupperRecyclerView();

        // With no special courses the list has only 3 rows, and the album row still opens album 1
        // even with lessonCount 0.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("albumId"));
    }

    @Test
    public void visitorHomeShowsASingleAlbumAndCourse() {
        // Sets isHasShowLead before the activity is built, unlike the first test, which goes
        // through the guide.
        MySharedpreferences.putOtherBoolean("isHasShowLead", true);
        server.reply("company/indexBanner", "{\"bannerList\":[{\"adType\":11,\"innerPicUrl\":\"5\",\"picURL\":\"\"}],\"err\":{\"code\":0}}");
        server.reply("company/getAlbumListForApp", "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\",\"courseCount\":3,\"lessonCount\":9}],\"err\":{\"code\":0}}");
        server.reply("company/getSpecialCourseListForApp", "{\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\"}],\"err\":{\"code\":0}}");
        EnterprisemodeMainActivity main = Robolectric.buildActivity(EnterprisemodeMainActivity.class).setup().get();
        server.await("company/getAlbumListForApp");
        server.await("company/getSpecialCourseListForApp");
        RecyclerView list = ((PullToRelashLayout) main.findViewById(R.id.pull_to_refreshlayout)).getSupperRecyclerView();

        // With a single album the second slot group_2 is hidden, and with a single special course
        // image2 is hidden, while the first slot still opens productId 11.
        View albums = row(list, 2);
        assertEquals("A1", ((TextView) albums.findViewById(R.id.title_one)).getText().toString());
        assertEquals(View.GONE, albums.findViewById(R.id.group_2).getVisibility());
        View specials = row(list, 3);
        assertEquals("S1", ((TextView) specials.findViewById(R.id.titlenNme1)).getText().toString());
        assertEquals(View.GONE, specials.findViewById(R.id.image2).getVisibility());
        specials.findViewById(R.id.image1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("11", next.getStringExtra("productId"));
    }
}
