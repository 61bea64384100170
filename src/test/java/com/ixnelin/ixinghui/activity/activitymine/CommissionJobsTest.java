/*
 * Robolectric tests for the commission screens of the mine section. They use the MineUi helpers to
 * log in, start screens, click views, read texts and follow started intents, while the
 * StandInServer rule gives canned JSON per endpoint path. They cover the qualification page's copy
 * and rules links, the income summary with its course list and per-course details, and the
 * withdrawal path. That path has a minimum amount, form checks in a fixed order, an SMS code, a
 * confirmation screen and the clearing post.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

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
public class CommissionJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        // Every test runs as a signed-in user through the shared login helper.
        login();
    }

    @Test
    public void theQualificationPageCopiesTheContactAndShowsTheRules() {
        Activity open = start(OpenCommisionActicity.class);
        click(open, R.id.copy_c);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // The copy button puts the contact shown on the page into the clipboard.
        assertEquals("demo_contact01", ((ClipboardManager) open.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(open, R.id.more);
        // The rules link starts an explanation screen with type 9.
        assertEquals("9", shadowOf(open).getNextStartedActivity().getStringExtra("expalin_type"));
    }

    @Test
    public void commissionShowsItsIncomeAndDetails() throws Exception {
        server.reply("app/getUserDistribution", "{\"sumMoney\":500.0,\"money\":150.0,\"err\":{\"code\":0}}");
        server.reply("app/getUserDistributionList", "{\"userDistributionList\":[{\"productId\":\"61\",\"name\":\"分销课\",\"allMoney\":80.0,"
                + "\"noOutMoney\":30.0,\"userDistributionDetails\":[{\"wxNickname\":\"小明\",\"type\":\"购买\"}]}],\"err\":{\"code\":0}}");
        server.reply("app/getUserDistributionDetails", "{\"hasMore\":false,\"userDistributionDetails\":[{\"wxNickname\":\"小明\",\"type\":\"购买\"}],\"err\":{\"code\":0}}");
        Activity commission = start(CommissionActivity.class);
        server.await("app/getUserDistribution");
        // The total shows sumMoney as it comes, and the unsettled line puts its label before
        // money.
        assertEquals("500.0", text(commission, R.id.allmoney));
        assertEquals("未结算收入：150.0", text(commission, R.id.can_take));
        click(commission, R.id.detail);
        Activity income = follow(commission);
        server.await("app/getUserDistributionList");
        RecyclerView courses = (RecyclerView) income.findViewById(R.id.listview);
        // Item 0 is a summary row showing the 150.0 from the first reply, so the course rows start
        // at item 1.
        assertEquals("150.0", label(item(courses, 0), R.id.money));
        assertEquals("分销课", label(item(courses, 1), R.id.title));
        assertEquals("小明", label(item(courses, 1), R.id.name1));
        // See-more on the course opens its details, which ask for productId 61 from that course.
        item(courses, 1).findViewById(R.id.see_more).performClick();
        Activity detail = follow(income);
        server.await("app/getUserDistributionDetails");
        assertEquals("61", server.fields("app/getUserDistributionDetails").get("productId"));
        // The details list is the RecyclerView inside PullToRelashLayout; item 0 carries the
        // course title and entries start at item 1.
        RecyclerView entries = ((PullToRelashLayout) detail.findViewById(R.id.listView)).getSupperRecyclerView();
        assertEquals("分销课", label(item(entries, 0), R.id.title));
        assertEquals("小明", label(item(entries, 1), R.id.wechat_name));
    }

    @Test
    public void commissionIsWithdrawnAfterItsChecksAndAConfirmation() throws Exception {
        server.reply("app/getUserDistribution", "{\"sumMoney\":500.0,\"money\":50.0,\"err\":{\"code\":0}}");
        Activity commission = start(CommissionActivity.class);
        server.await("app/getUserDistribution");
        // An unsettled amount of 50 is below the minimum of 100, so the withdraw button only shows
        // a toast.
        click(commission, R.id.commit);
        assertEquals("提现金额必须大于100", ShadowToast.getTextOfLatestToast());

        server.reply("app/course/getWithdrawals", "{\"phoneNo\":\"13812345678\",\"err\":{\"code\":0}}");
        server.reply("SMSCode", "{\"codeId\":\"c5\",\"err\":{\"code\":0}}");
        // The withdraw screen takes the amount as a string extra and loads the bound phone number
        // itself.
        Activity withdraw = start(CommissionWithdrawActivity.class, new Intent().putExtra("cantakeMoney", "150.0"));
        server.await("app/course/getWithdrawals");
        assertEquals("13812345678", text(withdraw, R.id.withdraw_phone));
        // Each row holds account, name, code and the expected toast; the checks run in that order,
        // and both an empty code and 12a4 fail the digits-only rule.
        String[][] cases = {{"", "", "", "支付宝账号不能为空"}, {"a@b.cn", "", "", "姓名不能为空"},
                {"a@b.cn", "张三", "", "验证码必须为纯数字"}, {"a@b.cn", "张三", "12a4", "验证码必须为纯数字"}};
        for (String[] c : cases) {
            type(withdraw, R.id.withdraw_aliname, c[0]);
            type(withdraw, R.id.withdraw_username, c[1]);
            type(withdraw, R.id.withdraw_code, c[2]);
            click(withdraw, R.id.withdraw_sure);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No refused submit starts a screen.
        assertEquals(null, shadowOf(withdraw).getNextStartedActivity());
        // The code is asked for first, so codeId c5 is known when the clearing is posted.
        click(withdraw, R.id.getcode_bt);
        server.await("SMSCode");
        type(withdraw, R.id.withdraw_code, "1234");
        click(withdraw, R.id.withdraw_sure);
        Activity confirm = follow(withdraw);
        // The confirmation shows the amount handed on from the withdraw screen.
        assertEquals("150.0", text(confirm, R.id.money));
        click(confirm, R.id.sure);
        server.await("app/insertDistributionClearing");
        Map<String, String> sent = server.fields("app/insertDistributionClearing");
        assertEquals("150.0", sent.get("money"));
        assertEquals("a@b.cn", sent.get("alipay"));
        assertEquals("张三", sent.get("realName"));
        assertEquals("1234", sent.get("code"));
        assertEquals("c5", sent.get("codeId"));
        // After the post a result screen with type 1 is started and the confirmation closes
        // itself.
        assertEquals("1", shadowOf(confirm).getNextStartedActivity().getStringExtra("type"));
        assertTrue(confirm.isFinishing());
    }
}
