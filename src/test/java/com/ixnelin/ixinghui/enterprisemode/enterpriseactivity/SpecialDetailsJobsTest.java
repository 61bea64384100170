/*
 * Drives SpecialDetailsActivity under Robolectric with canned JSON for one special course and its
 * two lessons. It runs once as a signed-in manager who owns the course and once as a visitor who
 * does not. Each test opens the page through the activity's own startSelf launcher and waits for
 * the lesson request. It then checks the fields each endpoint received, what the list header and
 * price area show, and which activity or toast each click produces. The manager test uses the
 * app-prefixed endpoint paths and the visitor test the plain company ones.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialDetailsJobsTest {

    /**
     * Course reply shared by both tests: productId 11 and price 30 feed the price label and intent
     * extras, while overCount 3 and companyUserCount 9 must reach the IntentBean checked in the
     * manager test.
     */
    private static final String COURSE = "{\"result\":{\"productId\":11,\"name\":\"专项\",\"synopsis\":\"简介\",\"price\":30},"
            + "\"overCount\":3,\"studyIngCount\":2,\"companyUserCount\":9,\"err\":{\"code\":0}}";
    /**
     * Two lessons, the first public and the second not; because the list header sits at adapter
     * position 0, lesson 101 is at position 1 and lesson 102 at position 2.
     */
    private static final String LESSONS = "{\"result\":[{\"lessonId\":\"101\",\"title\":\"一\",\"isPublic\":1},"
            + "{\"lessonId\":\"102\",\"title\":\"二\",\"isPublic\":0}],\"totalCount\":2,\"err\":{\"code\":0}}";

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Goes through startSelf rather than building an intent by hand, so the extras under test are
     * the ones the launcher writes; the intent captured from a throwaway caller activity is then
     * used to create and fully set up the page.
     */
    private SpecialDetailsActivity open(boolean bought, int from) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        SpecialDetailsActivity.startSelf(caller, "11", bought, from);
        Intent start = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(SpecialDetailsActivity.class, start).setup().get();
    }

    @Test
    public void managerOpensABoughtSpecialCourse() {
        EnterpriseSession.login("1");
        server.reply("app/company/getCourse", COURSE);
        server.reply("app/company/getLessonListForBuy", LESSONS);
        SpecialDetailsActivity page = open(true, 0);
        // Waits for the lesson request before any view is read, so the list and its header are
        // filled in first.
        server.await("app/company/getLessonListForBuy");
        assertEquals("11", server.fields("app/company/getCourse").get("productId"));
        assertEquals("7", server.fields("app/company/getLessonListForBuy").get("userId"));
        // A bought course hides the price group; the visitor test expects the same group to be
        // visible.
        assertEquals(View.GONE, page.findViewById(R.id.price_group).getVisibility());
        ListView list = (ListView) page.findViewById(R.id.listview);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("专项", ((TextView) header.findViewById(R.id.title)).getText().toString());
        // The count text matches the two lessons and totalCount 2 in LESSONS.
        assertEquals("共2课时", ((TextView) header.findViewById(R.id.amount)).getText().toString());

        // The learning-detail link in the header must pass a serialized IntentBean with type 1,
        // the course's productId 11 as lessonId, and overCount 3 and companyUserCount 9 from
        // COURSE.
        header.findViewById(R.id.check_learn_detail_special).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(LearningSituationActivity.class.getName(), next.getComponent().getClassName());
        IntentBean bean = (IntentBean) next.getSerializableExtra("bean");
        assertEquals(1, bean.type);
        assertEquals(11, bean.lessonId);
        assertEquals(3, bean.overCount);
        assertEquals(9, bean.companyUserCount);

        // Position 2 is the second lesson because position 0 is the header, so the play intent
        // must carry lessonId 102; an owner can play it even though its isPublic is 0.
        list.performItemClick(null, 2, 1);
        next = shadowOf(page).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("lessonId"));
        assertEquals("11", next.getStringExtra("productId"));
    }

    @Test
    public void visitorHearsOnlyPublicLessonsAndAddsTheCourseToTheCart() {
        server.reply("company/getCourse", COURSE);
        server.reply("company/getLessonList", LESSONS);
        SpecialDetailsActivity page = open(false, 0);
        server.await("company/getLessonList");
        assertEquals(View.VISIBLE, page.findViewById(R.id.price_group).getVisibility());
        assertEquals("￥30", ((TextView) page.findViewById(R.id.prsent_price)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.listview);
        // Position 2 is lesson 102, whose isPublic is 0, so a visitor gets a toast and no activity
        // is started.
        list.performItemClick(null, 2, 1);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("听课需先购买", ShadowToast.getTextOfLatestToast());
        // Position 1 is lesson 101, which is public, so it opens PlayActivity without a purchase.
        list.performItemClick(null, 1, 0);
        assertEquals(PlayActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // The price button adds the course to the cart: the order request must carry type 1 and
        // dataId 11, and the success toast follows.
        page.findViewById(R.id.course_detail_price).performClick();
        server.await("company/insertOrderDetails");
        assertEquals("1", server.fields("company/insertOrderDetails").get("type"));
        assertEquals("11", server.fields("company/insertOrderDetails").get("dataId"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }
}
