/*
 * Robolectric tests for the membership page and its payment through Alipay or WeChat, the member
 * course list, coupons and the score task screen. Each test sets canned replies on the
 * StandInServer rule, starts a screen, waits for its request, and checks the fields sent and the
 * rows drawn, laying RecyclerViews out through MineUi.item. The Alipay outcome comes from
 * PayTask.setAnswer, which the pay test changes and tearDown resets, so the tests do not depend on
 * one another's order.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        login();
    }

    /**
     * Puts PayTask's static answer back to null after each test, so the success answer set in the
     * pay test does not reach later tests.
     */
    @After
    public void tearDown() {
        PayTask.setAnswer(null);
    }

    /**
     * A membership reply with 88 members, a yearly price of 199.0, start and end dates, one free
     * course and no sale courses.
     */
    private static final String MEMBERS = "{\"membersCount\":88,\"members\":{\"presentPrice\":199.0,\"type\":0,"
            + "\"startDate\":\"2026-01-01\",\"endDate\":\"2027-01-01\"},\"freeCourse\":[{\"productId\":\"31\",\"title\":\"免费课\"}],"
            + "\"onSaleCourse\":[],\"err\":{\"code\":0}}";

    /**
     * Screens built on PullToRelashLayout keep their RecyclerView inside it; this unwraps it so
     * item and tapItem can lay it out and reach its rows.
     */
    private static RecyclerView list(Activity activity, int id) {
        return ((PullToRelashLayout) activity.findViewById(id)).getSupperRecyclerView();
    }

    @Test
    public void membershipShowsThePriceAndCoursesAndPaysThroughAlipay() throws Exception {
        server.reply("app/getMembersInstruction", MEMBERS);
        server.reply("app/order/purchaseMembership", "{\"zfb\":{\"signedString\":\"order=1\"},\"err\":{\"code\":0}}");
        Activity members = start(MembersActivity.class);
        server.await("app/getMembersInstruction");
        // The price 199.0 from the reply is shown as ￥199.0元/年.
        assertEquals("￥199.0元/年", text(members, R.id.money_need));
        assertEquals("立即开通", text(members, R.id.member_pay));
        RecyclerView sections = (RecyclerView) members.findViewById(R.id.listView);
        // Section 1 is the free-course section; its horizontal rail shows the one free course at
        // position 0, and the entry after it opens the course list with courseType 1.
        View free = item(sections, 1);
        assertEquals("会员专享一：免费听课", label(free, R.id.item_title));
        RecyclerView rail = (RecyclerView) free.findViewById(R.id.recyclelist);
        assertEquals("免费课", label(item(rail, 0), R.id.text_tv));
        item(rail, 1).performClick();
        Intent more = shadowOf(members).getNextStartedActivity();
        assertEquals(1, more.getIntExtra("courseType", 0));

        // The pay button opens a chooser; picking Alipay sends payType 6 with the price and start
        // date from the instruction reply. With no PayTask answer set, the payment ends in the
        // failure toast.
        click(members, R.id.member_pay);
        tap(members, "支付宝支付");
        server.await("app/order/purchaseMembership");
        assertEquals("6", server.fields("app/order/purchaseMembership").get("payType"));
        assertEquals("199.0", server.fields("app/order/purchaseMembership").get("money"));
        assertEquals("2026-01-01", server.fields("app/order/purchaseMembership").get("startDate"));
        StandInServer.idle(300);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // A result status of 9000 makes the same flow end in the success toast.
        PayTask.setAnswer("resultStatus={9000};result={};memo={}");
        click(members, R.id.member_pay);
        tap(members, "支付宝支付");
        StandInServer.idle(800);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());

        // A reply carrying a wx prepay id instead, after picking WeChat, sends payType 7 and shows
        // the getting-order toast.
        server.reply("app/order/purchaseMembership", "{\"wx\":{\"prepayId\":\"p1\"},\"err\":{\"code\":0}}");
        click(members, R.id.member_pay);
        tap(members, "微信支付");
        StandInServer.idle(500);
        assertEquals("7", server.fields("app/order/purchaseMembership").get("payType"));
        assertEquals("获取订单中...", ShadowToast.getTextOfLatestToast());

        // Section 3 shows the member count from the reply, 88; its first phone entry dials through
        // a tel: intent, and the third copies the number and confirms with a toast.
        View info = item(sections, 3);
        assertEquals("88", label(info, R.id.member_amount));
        info.findViewById(R.id.phone_one).performClick();
        assertEquals("tel:13800000000", shadowOf(members).getNextStartedActivity().getDataString());
        info.findViewById(R.id.phone_three).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        server.reply("app/course/getCourseListByMemberClassType", "{\"courseList\":[{\"productId\":41,\"name\":\"会员课\",\"createtime\":\"2026-03-01 10:00\"}],\"err\":{\"code\":0}}");
        // The course list is started with the intent the rail entry issued, so its courseType 1
        // reaches the server as classType 1. The only course sits at position 1, after a leading
        // row, and this list reads taps from touch events, hence tapItem.
        Activity courses = start(MemberCouseActivity.class, more);
        server.await("app/course/getCourseListByMemberClassType");
        assertEquals("1", server.fields("app/course/getCourseListByMemberClassType").get("classType"));
        assertEquals("会员课", label(item(list(courses, R.id.ptrlv_day_classes), 1), R.id.tv_day_classes_title));
        tapItem(list(courses, R.id.ptrlv_day_classes), 1);
        assertEquals("41", shadowOf(courses).getNextStartedActivity().getStringExtra("productId"));
    }

    @Test
    public void membershipSendsNoOrderBeforeThePriceIsKnownNorForAGuest() {
        // An error reply leaves the price unknown, and paying then sends no purchase request.
        server.reply("app/getMembersInstruction", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        Activity members = start(MembersActivity.class);
        server.await("app/getMembersInstruction");
        click(members, R.id.member_pay);
        tap(members, "支付宝支付");
        StandInServer.idle(300);
        assertFalse(server.asked("app/order/purchaseMembership"));

        // Once the stored sign-in flag is false, the pay button opens the login screen instead.
        MySharedpreferences.putOtherBoolean("isLogin", false);
        click(members, R.id.member_pay);
        assertEquals(".activity.activitylogin.LoginActivity", started(members));
    }

    @Test
    public void couponsListAndOpenWhereTheyCanBeSpent() {
        // One usable coupon with no end date, shown as 永久有效. Tapping it opens where it can be
        // spent with subject 2, and the see-more control at position 1 opens the expired list with
        // type 2.
        server.reply("app/discountCoupon/getDiscountCouponOutList", "{\"hasMore\":false,\"discountCoupon\":[],\"discountCouponOut\":["
                + "{\"discount\":\"20\",\"couponIntroduce\":\"满100减20\",\"otherRestrictionsType\":3,\"jumpId\":3,\"status\":1}],\"err\":{\"code\":0}}");
        Intent mine = new Intent().putExtra("type", 1);
        Activity coupons = start(CouponActivity.class, mine);
        server.await("app/discountCoupon/getDiscountCouponOutList");
        assertEquals("1", server.fields("app/discountCoupon/getDiscountCouponOutList").get("type"));
        RecyclerView list = list(coupons, R.id.recycleview);
        assertEquals("满100减20", label(item(list, 0), R.id.name));
        assertEquals("永久有效", label(item(list, 0), R.id.use_time));
        item(list, 0).performClick();
        Intent spend = shadowOf(coupons).getNextStartedActivity();
        assertEquals("2", spend.getStringExtra("subject"));
        item(list, 1).findViewById(R.id.seemore).performClick();
        Intent expired = shadowOf(coupons).getNextStartedActivity();
        assertEquals(2, expired.getIntExtra("type", 0));

        server.reply("app/discountCoupon/getDiscountCouponOutList", "{\"hasMore\":true,\"discountCouponOut\":["
                + "{\"discount\":\"5\",\"couponIntroduce\":\"已过期\",\"overdue\":\"2\"}],\"err\":{\"code\":0}}");
        // The expired list reports hasMore, so loadMore asks for page 2 and keeps type 2.
        CouponActivity old = (CouponActivity) start(CouponActivity.class, expired);
        server.await("app/discountCoupon/getDiscountCouponOutList");
        old.loadMore();
        StandInServer.idle(500);
        assertEquals("2", server.fields("app/discountCoupon/getDiscountCouponOutList").get("type"));
        assertEquals("2", server.fields("app/discountCoupon/getDiscountCouponOutList").get("page"));
        // An overdue coupon row opens nothing when tapped.
        item(list(old, R.id.recycleview), 0).performClick();
        assertEquals(null, shadowOf(old).getNextStartedActivity());

        // With no coupons the empty text shows, and the see-more entry stays visible so expired
        // coupons can still be reached.
        server.reply("app/discountCoupon/getDiscountCouponOutList", "{\"hasMore\":false,\"discountCouponOut\":[],\"err\":{\"code\":0}}");
        Activity none = start(CouponActivity.class, mine);
        server.await("app/discountCoupon/getDiscountCouponOutList");
        assertEquals("您暂时没有优惠券", text(none, R.id.tv_empty));
        assertEquals(View.VISIBLE, none.findViewById(R.id.seemore_coupon).getVisibility());
    }

    @Test
    public void scoreTasksClaimSignInAndNavigate() throws Exception {
        // Score 120; task 1 is the head task with conditions 100, task 12 is a sign-in, and tasks
        // 17 and 19 are type 3 with different status values.
        server.reply("app/getTaskList", "{\"score\":120,\"taskList\":["
                + "{\"taskId\":1,\"type\":1,\"status\":2,\"score\":50,\"conditions\":100,\"taskName\":\"新手\"},"
                + "{\"taskId\":12,\"type\":2,\"status\":2,\"score\":5,\"taskName\":\"签到\"},"
                + "{\"taskId\":17,\"type\":3,\"status\":2,\"score\":9,\"taskName\":\"通讯录\"},"
                + "{\"taskId\":19,\"type\":3,\"status\":1,\"score\":9,\"taskName\":\"完善资料\"}],\"err\":{\"code\":0}}");
        Activity score = start(MyInfluenceActivity.class);
        server.await("app/getTaskList");
        RecyclerView tasks = (RecyclerView) score.findViewById(R.id.activity_my_influence_list);
        View head = item(tasks, 0);
        // With score 120 against conditions 100 the head shows 100%; its claim button sends taskId
        // 1.
        assertEquals("100%", label(head, R.id.progress_num));
        head.findViewById(R.id.animation_influence_get).performClick();
        server.await("app/insertTask");
        assertEquals("1", server.fields("app/insertTask").get("taskId"));

        // The sign-in row sends taskId 12 and shows the sign-in success toast.
        item(tasks, 1).findViewById(R.id.animation_influence_get).performClick();
        StandInServer.idle(500);
        assertEquals("12", server.fields("app/insertTask").get("taskId"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // Task 17 asks for confirmation before opening the contacts screen, while task 19 goes
        // straight to profile editing.
        item(tasks, 2).findViewById(R.id.animation_influence_get).performClick();
        tap(score, "确定");
        assertEquals(".activity.PhoneContectActivity", started(score));
        item(tasks, 3).findViewById(R.id.animation_influence_get).performClick();
        assertEquals(".activity.activitymine.EditUserActivity", started(score));

        server.reply("app/getUserScore", "{\"hasMore\":false,\"userScoreLogList\":[{\"types\":\"+5\",\"reasonTypes\":\"签到\"}],\"err\":{\"code\":0}}");
        // The explain link in the head opens the score log, which loads on start and shows each
        // entry's reason.
        item(tasks, 0).findViewById(R.id.influence_score_explain).performClick();
        Activity log = follow(score);
        server.await("app/getUserScore");
        assertEquals("签到", label(item((RecyclerView) log.findViewById(R.id.listview_money), 0), R.id.typeName_money));
    }

    @Test
    public void memberCoursesThatFailToLoadOfferARetry() {
        // A failed load shows the retry area and hides the loading view; tapping retry requests
        // again, and on success the whole status view is hidden and the course appears at position
        // 1.
        server.reply("app/course/getCourseListByMemberClassType", "{\"err\":{\"code\":1,\"msg\":\"x\"}}");
        Activity courses = start(MemberCouseActivity.class, new Intent().putExtra("courseType", 1));
        server.await("app/course/getCourseListByMemberClassType");
        View status = courses.findViewById(R.id.statusView);
        assertTrue(status.findViewById(R.id.net_err_linear).isShown());
        assertEquals(View.GONE, status.findViewById(R.id.loadView).getVisibility());

        server.reply("app/course/getCourseListByMemberClassType", "{\"courseList\":[{\"productId\":41,\"name\":\"会员课\"}],\"err\":{\"code\":0}}");
        status.findViewById(R.id.net_err_linear).performClick();
        server.await("app/course/getCourseListByMemberClassType");
        assertEquals(View.GONE, status.getVisibility());
        assertEquals("会员课", label(item(list(courses, R.id.ptrlv_day_classes), 1), R.id.tv_day_classes_title));
    }
}
