/*
 * Tests the teacher's course list, income summary, per-course income split and withdrawal screens
 * under Robolectric. A StandInServer rule answers each named endpoint with a canned JSON reply. It
 * also lets a test block until a request arrives and exposes the form fields that request sent.
 * Each test registers its replies, starts a screen through the statically imported MineUi helpers
 * and waits for the screen's request. It then checks rows, labels, toasts, started intents and the
 * fields the screen posted.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherIncomeJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Runs the MineUi login helper before every test, so it comes ahead of any screen being
        // started.
        login();
    }

    @Test
    public void myCoursesListOpenAndPageOn() throws Exception {
        // hasMore is true and there is a single course, so the list opens with one row and a later
        // pull-up asks for another page.
        server.reply("app/course/getMyCourseList", "{\"courseList\":{\"hasMore\":true,\"result\":[{\"productId\":51,\"name\":\"营销课\",\"price\":99.0}]},\"err\":{\"code\":0}}");
        Activity courses = start(TeacherCourseActivity.class);
        server.await("app/course/getMyCourseList");
        PulltoRefreshSwipeMenuListView pull = (PulltoRefreshSwipeMenuListView) courses.findViewById(R.id.prsml_ding);
        ListView list = pull.getRefreshableView();
        assertEquals(1, rows(list));
        assertEquals("营销课", label(row(list, 0), R.id.tv_teacher_course_title));
        // Tapping the row opens the course detail. The numeric productId 51 from the JSON reaches
        // the intent as the string "51", together with an isTeacher flag.
        tapRow(list, 0);
        Intent detail = shadowOf(courses).getNextStartedActivity();
        assertEquals("51", detail.getStringExtra("productId"));
        assertTrue(detail.getBooleanExtra("isTeacher", false));

        // No new reply is registered, so the second page gets the same one-course answer.
        // Appending it to the first page gives two rows, and the request carries page "2".
        pullUp(pull);
        assertEquals("2", server.fields("app/course/getMyCourseList").get("page"));
        assertEquals(2, rows(list));
        // Tapping the text "收入" starts MyIncomeActivity; started() reports that class's name
        // relative to the app package.
        tap(courses, "收入");
        assertEquals(".activity.activitymine.MyIncomeActivity", started(courses));
    }

    @Test
    public void incomeShowsPerCourseDetails() throws Exception {
        // sumMoney feeds the total-income label and money feeds the "总结算" label. Three replies
        // cover the income screen, the per-course list and the per-course entries.
        server.reply("app/course/getRevenueNew", "{\"sumMoney\":1200.0,\"money\":900.0,\"err\":{\"code\":0}}");
        server.reply("app/course/getUserDividedList", "{\"userDividedList\":[{\"productId\":\"51\",\"name\":\"营销课\",\"allMoney\":300.0,"
                + "\"noOutMoney\":100.0,\"userDividedDetails\":[{\"type\":\"购买\",\"price\":99.0}]}],\"err\":{\"code\":0}}");
        server.reply("app/course/getUserDividedDetails", "{\"hasMore\":false,\"userDividedDetails\":[{\"type\":\"购买\",\"dividedStatus\":\"已结算\",\"price\":99.0}],\"err\":{\"code\":0}}");
        Activity income = start(MyIncomeActivity.class);
        server.await("app/course/getRevenueNew");
        assertEquals("1200.0", text(income, R.id.total_income));
        assertEquals("总结算 900.0", text(income, R.id.income_b));
        // follow() moves the test onto the screen this click started, and the per-course list is
        // loaded there.
        click(income, R.id.income_datail);
        Activity perCourse = follow(income);
        server.await("app/course/getUserDividedList");
        RecyclerView courses = (RecyclerView) perCourse.findViewById(R.id.list);
        // Position 0 is a header showing the 900.0 settled amount with a "￥" prefix, so the single
        // course from the reply sits at position 1.
        assertEquals("￥900.0", label(item(courses, 0), R.id.money));
        assertEquals("营销课", label(item(courses, 1), R.id.title));
        // The course row's see_more opens the entries screen for that course, and that screen asks
        // for its details with the course's productId "51".
        item(courses, 1).findViewById(R.id.see_more).performClick();
        Activity detail = follow(perCourse);
        server.await("app/course/getUserDividedDetails");
        assertEquals("51", server.fields("app/course/getUserDividedDetails").get("productId"));
        RecyclerView entries = ((PullToRelashLayout) detail.findViewById(R.id.listView)).getSupperRecyclerView();
        // In the entries list, position 0 is a header titled with the course name, so the one
        // reply entry is at position 1 and shows its dividedStatus.
        assertEquals("营销课", label(item(entries, 0), R.id.title));
        assertEquals("已结算", label(item(entries, 1), R.id.buy_status));
    }

    @Test
    public void withdrawalIsRefusedWhenTheAmountCouldNotBeLoaded() {
        // err code 1 means the withdrawable amount is never loaded from the server.
        server.reply("app/course/getWithdrawals", "{\"err\":{\"code\":1}}");
        // The intent still carries income 900.0. The refusal below shows that the zero-amount
        // check does not go by this extra alone.
        Activity withdraw = start(WithDrawActivity.class, new Intent().putExtra("income", 900.0));
        server.await("app/course/getWithdrawals");
        type(withdraw, R.id.withdraw_aliname, "a@b.cn");
        type(withdraw, R.id.withdraw_username, "张三");
        click(withdraw, R.id.withdraw_sure);
        assertEquals("可提现金额不能为零", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomeIsWithdrawnAfterItsChecksAndAConfirmation() throws Exception {
        // money 500 is below the 800 limit named in the toast, so the withdraw button on the
        // income screen refuses before opening anything.
        server.reply("app/course/getRevenueNew", "{\"sumMoney\":1200.0,\"money\":500.0,\"err\":{\"code\":0}}");
        Activity income = start(MyIncomeActivity.class);
        server.await("app/course/getRevenueNew");
        click(income, R.id.getIncome_bt);
        assertEquals("结算金额必须大于800元", ShadowToast.getTextOfLatestToast());

        // The SMSCode reply supplies codeId "c3", which the final clearing request must echo back.
        server.reply("app/course/getWithdrawals", "{\"money\":900.0,\"phoneNo\":\"13812345678\",\"err\":{\"code\":0}}");
        server.reply("SMSCode", "{\"codeId\":\"c3\",\"err\":{\"code\":0}}");
        Activity withdraw = start(WithDrawActivity.class, new Intent().putExtra("income", 900.0));
        server.await("app/course/getWithdrawals");
        // The income extra of 900.0 is sent as the money field of the withdrawals query.
        assertEquals("900.0", server.fields("app/course/getWithdrawals").get("money"));
        // Each case fills one more field than the one before. The expected toasts show the checks
        // run in this order: Alipay account, real name, SMS code, invoice type.
        String[][] cases = {{"", "", "", "支付宝账号不能为空"}, {"a@b.cn", "", "", "姓名不能为空"},
                {"a@b.cn", "张三", "", "验证码不能为空"}, {"a@b.cn", "张三", "1234", "请选择发票类型"}};
        for (String[] c : cases) {
            type(withdraw, R.id.withdraw_aliname, c[0]);
            type(withdraw, R.id.withdraw_username, c[1]);
            type(withdraw, R.id.withdraw_code, c[2]);
            click(withdraw, R.id.withdraw_sure);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four refused submits started another screen.
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
        // Requesting a code makes the SMSCode call, whose codeId is kept for the submit.
        click(withdraw, R.id.getcode_bt);
        server.await("SMSCode");
        // Choosing the personal image sets the invoice type. The confirmation page then shows
        // "个人缴税", and the request later sends invoiceType "2".
        click(withdraw, R.id.withdraw_person_img);
        click(withdraw, R.id.withdraw_sure);
        Activity confirm = follow(withdraw);
        assertEquals("个人缴税", text(confirm, R.id.type));
        assertEquals("a@b.cn", text(confirm, R.id.payCount));
        // Confirming posts insertClearingNew with the typed name and code, the stored codeId and
        // the 900.0 amount.
        click(confirm, R.id.sure);
        server.await("app/course/insertClearingNew");
        Map<String, String> sent = server.fields("app/course/insertClearingNew");
        assertEquals("2", sent.get("invoiceType"));
        assertEquals("张三", sent.get("realName"));
        assertEquals("1234", sent.get("code"));
        assertEquals("c3", sent.get("codeId"));
        assertEquals("900.0", sent.get("money"));
        // After posting, the confirmation screen starts a result screen with type "1" and finishes
        // itself.
        Intent done = shadowOf(confirm).getNextStartedActivity();
        assertEquals("1", done.getStringExtra("type"));
        assertTrue(confirm.isFinishing());
    }
}
