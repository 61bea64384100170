/*
 * Checks the company-mode course screens against scripted server replies. It covers
 * MyCourseActivity's bought albums and special courses, with their progress text and where each
 * row leads, and LearningSituationActivity's learner counts for one course with its learning and
 * unlearned fragments. Each test signs in through EnterpriseSession, scripts JSON replies, builds
 * the activity, waits for the requests and then reads rows through EnterpriseSession.row. The
 * fragment and rows helpers find a fragment by class and reach its RecyclerView, which fills only
 * after the fragment's own load, so the tests poll for an adapter first.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.enterprisemode.fragment.LearningFragment;
import com.ixnelin.ixinghui.enterprisemode.fragment.UnLearnFragment;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyCourseJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Test
    public void myCoursesShowMyProgressAndOpenAsBought() {
        EnterpriseSession.login("2");
        server.reply("app/company/getAlbumListForAppBought", "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\",\"learningCount\":1,\"lessonCount\":4}],\"err\":{\"code\":0}}");
        server.reply("app/company/getSpecialCourseListForAppBought", "{\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\","
                + "\"learningCount\":1,\"lessonCount\":4,\"isBuy\":1}],\"err\":{\"code\":0}}");
        MyCourseActivity page = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        server.await("app/company/getAlbumListForAppBought");
        server.await("app/company/getSpecialCourseListForAppBought");
        // The two lists are fetched with their own page sizes, 2 for albums and 3 for special
        // courses.
        assertEquals("2", server.fields("app/company/getAlbumListForAppBought").get("size"));
        assertEquals("3", server.fields("app/company/getSpecialCourseListForAppBought").get("size"));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        // Row 0 is the album and row 1 the special course, in the order of the two replies.
        EnterpriseSession.row(list, 0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(AlbumDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Albums from this list open with isBuy 0; the default 2 makes a missing extra fail the
        // check.
        assertEquals(0, next.getIntExtra("isBuy", 2));
        View special = EnterpriseSession.row(list, 1);
        // Progress is learningCount over lessonCount as a whole percent: 1 of 4 lessons gives 25%.
        assertEquals("已学25%", ((TextView) special.findViewById(R.id.study_amount)).getText().toString());
        special.performClick();
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(SpecialDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Special courses from here open as bought, through isBought rather than isBuy.
        assertTrue(next.getBooleanExtra("isBought", false));
        // The more button inside a row opens the list of special courses instead of the details.
        special.findViewById(R.id.more).performClick();
        assertEquals(MySpeciaListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void coursesWithNoLessonsShowNoProgress() {
        EnterpriseSession.login("2");
        // lessonCount 0 with no learningCount sets up the zero-divisor case.
        server.reply("app/company/getAlbumListForAppBought", "{\"albumList\":[{\"albumId\":1,\"title\":\"A1\",\"lessonCount\":0}],\"err\":{\"code\":0}}");
        server.reply("app/company/getSpecialCourseListForAppBought", "{\"specialCourseList\":[{\"productId\":11,\"name\":\"S1\",\"lessonCount\":0}],\"err\":{\"code\":0}}");
        MyCourseActivity page = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        server.await("app/company/getAlbumListForAppBought");
        server.await("app/company/getSpecialCourseListForAppBought");
        RecyclerView list = (RecyclerView) page.findViewById(R.id.listview);
        EnterpriseSession.row(list, 0).performClick();
        assertEquals(AlbumDetailsActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // With zero lessons the progress reads 0% instead of failing on a division by zero.
        assertEquals("已学0%", ((TextView) EnterpriseSession.row(list, 1).findViewById(R.id.study_amount)).getText().toString());
    }

    @Test
    public void learningSituationListsLearnersByState() {
        EnterpriseSession.login("1");
        server.reply("app/company/studySituationBySpecial", "{\"userList\":[{\"name\":\"王五\",\"learningCount\":3,"
                + "\"createTime\":\"2020-01-01 10:00:00\"}],\"hasMore\":false,\"err\":{\"code\":0}}");
        // IntentBean carries the course and its counters into the page; both the request and the
        // header are built from it.
        IntentBean bean = new IntentBean();
        bean.type = 1;
        bean.lessonId = 11;
        bean.learningCount = 12;
        bean.companyUserCount = 10;
        bean.studyIngCount = 4;
        bean.overCount = 3;
        final LearningSituationActivity page = Robolectric.buildActivity(LearningSituationActivity.class,
                new Intent().putExtra("bean", bean)).setup().get();
        server.await("app/company/studySituationBySpecial");
        // productId is taken from lessonId 11, and lessonCount from learningCount 12.
        assertEquals("11", server.fields("app/company/studySituationBySpecial").get("productId"));
        assertEquals("12", server.fields("app/company/studySituationBySpecial").get("lessonCount"));
        // The header shows overCount 3 as finished. The unlearned 3 agrees with companyUserCount
        // 10 minus studyIngCount 4 minus overCount 3, and learning shows studyIngCount 4.
        assertEquals("已学完人数：3人", ((TextView) page.findViewById(R.id.learn_count_tv)).getText().toString());
        assertEquals("3", ((TextView) page.findViewById(R.id.unlearn_count_tv)).getText().toString());
        assertEquals("4", ((TextView) page.findViewById(R.id.learning_count_tv)).getText().toString());

        // Choosing the learning tab brings up LearningFragment, whose list loads after the click.
        page.findViewById(R.id.learning_layout).performClick();
        final Fragment learning = fragment(page, LearningFragment.class);
        // Polls until the fragment's list has an adapter, since its rows come from an asynchronous
        // load.
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(learning).getAdapter() != null;
            }
        });
        View row = EnterpriseSession.row(rows(learning), 0);
        assertEquals("王五", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        // A learner's progress is learningCount over the course's 12 lessons: 3 of 12 gives 25%.
        assertEquals("已学25%", ((TextView) row.findViewById(R.id.learn_time)).getText().toString());

        // UnLearnFragment is found without switching tabs, so it is already among the manager's
        // fragments.
        final Fragment unlearn = fragment(page, UnLearnFragment.class);
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(unlearn).getAdapter() != null;
            }
        });
        // Rows in the unlearned list hide the progress text.
        assertEquals(View.GONE, EnterpriseSession.row(rows(unlearn), 0).findViewById(R.id.learn_time).getVisibility());
    }

    /**
     * Returns the first fragment of the given class, or fails the test with AssertionError if none
     * is attached.
     */
    private static Fragment fragment(LearningSituationActivity page, Class<?> type) {
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type);
    }

    private static RecyclerView rows(Fragment fragment) {
        // getView() is null until the fragment's view exists, so this is called only on fragments
        // the page has attached.
        return ((PullToRelashLayout) fragment.getView().findViewById(R.id.pull_to_refresh_layout1)).getSupperRecyclerView();
    }
}
