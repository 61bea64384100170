/*
 * Checks two enterprise requests made by screens outside enterprise mode. After an enterprise
 * sign-in, the first test goes from SpecialDetailsActivity's load_all row to WantLoadListActivity
 * and checks the app/company/getLessonListForBuy fields. The second test mounts MineFragment on a
 * bare FragmentActivity under a consumer login. It checks that an app/switchB reply with code -314
 * leads to SwitchToBYoukeLoginActivity. findRecycler finds the RecyclerView in a window's view
 * tree for both tests.
 */
package com.ixnelin.ixinghui.enterprisemode;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitydayclasses.WantLoadListActivity;
import com.ixnelin.ixinghui.activity.activityhome.SwitchToBYoukeLoginActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialDetailsActivity;
import com.ixnelin.ixinghui.fragment.MineFragment;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The enterprise requests used outside enterprise mode: the lesson list of the download screen and
 * the consumer side's switch to the enterprise account.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseRequestsJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void downloadListOfASpecialCourseUsesTheCompanyLessonList() {
        // Stores an enterprise session with role "2" and userId 7; the userId is checked in the
        // lesson-list request below.
        EnterpriseSession.login("2");
        server.reply("app/company/getCourse", "{\"result\":{\"productId\":11,\"name\":\"专项\"},\"err\":{\"code\":0}}");
        server.reply("app/company/getLessonListForBuy", "{\"result\":[{\"lessonId\":\"101\",\"title\":\"一\",\"type\":1,\"audioSize\":10},"
                + "{\"lessonId\":\"102\",\"title\":\"二\",\"type\":1,\"audioSize\":20}],\"totalCount\":2,\"err\":{\"code\":0}}");
        // A bare Activity only serves as the caller of startSelf; its next started intent is built
        // into the details screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialDetailsActivity.startSelf(caller, "11", true);
        SpecialDetailsActivity details = Robolectric.buildActivity(SpecialDetailsActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        server.await("app/company/getLessonListForBuy");
        ListView list = (ListView) details.findViewById(R.id.listview);
        // load_all sits on row 0, rendered straight from the list adapter with no recycled view.
        list.getAdapter().getView(0, null, list).findViewById(R.id.load_all).performClick();
        Intent start = shadowOf(details).getNextStartedActivity();
        assertEquals(WantLoadListActivity.class.getName(), start.getComponent().getClassName());

        final WantLoadListActivity page = Robolectric.buildActivity(WantLoadListActivity.class, start).setup().get();
        // Polls until a RecyclerView in the page's window has an adapter with at least one item,
        // which shows the lesson list arrived.
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView rows = findRecycler(page.getWindow().getDecorView());
                return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0;
            }
        });
        // productId 11 is the special course and userId 7 comes from the session; orderType is
        // sent as 0.
        assertEquals("11", server.fields("app/company/getLessonListForBuy").get("productId"));
        assertEquals("7", server.fields("app/company/getLessonListForBuy").get("userId"));
        assertEquals("0", server.fields("app/company/getLessonListForBuy").get("orderType"));
    }

    /**
     * Depth-first search over the view tree, the view itself included. It returns the first
     * RecyclerView met, or null if there is none.
     */
    private static RecyclerView findRecycler(android.view.View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void consumerSwitchWithoutACompanyAccountAsksForOne() {
        // A consumer login, with the isLogin flag and userId 7 and no enterprise flags.
        MySharedpreferences.putOtherBoolean("isLogin", true);
        MySharedpreferences.putString("userId", "7");
        server.reply("app/switchB", "{\"err\":{\"code\":-314,\"msg\":\"无企业账号\"}}");
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Queued before the fragment is added, since it asks app/myIndexNew on start; the reply
        // carries error code 1.
        server.reply("app/myIndexNew", "{\"err\":{\"code\":1}}");
        // commitNow attaches the fragment at once, so its views exist before the wait and the
        // search that follow.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        server.await("app/myIndexNew");
        RecyclerView mine = findRecycler(main.getWindow().getDecorView());
        // Row 0 of the fragment's list holds switch_to_B_tv.
        EnterpriseSession.row(mine, 0).findViewById(R.id.switch_to_B_tv).performClick();
        server.await("app/switchB");
        assertEquals("7", server.fields("app/switchB").get("userId"));
        assertEquals(SwitchToBYoukeLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
