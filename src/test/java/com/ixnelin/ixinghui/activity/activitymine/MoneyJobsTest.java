/*
 * Robolectric tests that drive the wallet screens end to end: topping up the balance through
 * Alipay or WeChat, listing transactions, redeeming codes, and buying a course at checkout with
 * balance, coupons and gifted coupons. Each test queues JSON replies on the StandInServer rule for
 * the paths it expects, builds activities with Robolectric and clicks their views. It then awaits
 * a path before reading the form fields that request carried. Robolectric records started
 * activities without running them, so the tests take the next started Intent, build the target
 * from it, and pass results back by hand with receiveResult. The user id is set before each test
 * and the PayTask answer is cleared after it, so every test starts as the same user with no preset
 * payment answer.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.activity.activitydayclasses.CodeActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.CommitPriceActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.CouponChooseActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.HandselActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyDetailActivity;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.openCourse;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.row;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.settle;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.text;
import static com.ixnelin.ixinghui.activity.activitydayclasses.CourseJobsTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Each test registers replies on this rule and reads back what the activities sent. JUnit
     * creates a new test instance per test method, so every test gets a fresh server.
     */
    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Closing fragment for every reply body. Each prefix ends with a comma, so "{\"balance\":36,"
     * + OK gives {"balance":36,"err":{"code":0}}, an error code of 0 that these tests treat as
     * success.
     */
    static final String OK = "\"err\":{\"code\":0}}";

    @Before
    public void signIn() {
        UserHelper.getHelper().setUserId("3");
    }

    @After
    public void unpaid() {
        // Clears any answer a test gave PayTask, so a paid or pending answer set in one test does
        // not reach the next. The next Alipay attempt then gets the unpaid outcome again.
        PayTask.setAnswer(null);
    }

    /** The view in the tree under root that shows exactly this text, or null. */
    static View withText(View root, String text) {
        // Searches depth first, parent before children, so the first match in child order wins.
        // The comparison is exact and case-sensitive, and a null text throws NullPointerException
        // on this equals call.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // A view that is not a group and shows other text ends its branch at once. A group is
        // searched child by child, and the first non-null result is passed straight up.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls through until for the latest toast to equal text, then asserts it once more. If until
     * returns without a match, the failure names both the expected and the actual toast. Only the
     * latest toast counts, so an earlier matching toast that has since been replaced does not
     * satisfy it.
     */
    static void waitForToast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpShowsTheBalanceAndPaysThroughAlipayOrWeChat() throws Exception {
        // The balance is sent as the JSON number 36. The top-up reply carries both the Alipay
        // signed string and the WeChat prepay id, so one reply serves both payment paths below.
        server.reply("app/order/getBalance", "{\"balance\":36,\"earning\":0," + OK)
                .reply("app/order/increaseBalance", "{\"zfb\":{\"signedString\":\"order=1\"},\"wx\":{\"prepayId\":\"p1\"}," + OK);
        MoneyActivity activity = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        // The balance is read only after the getBalance request has been seen. The number 36 is
        // expected to show as 36.0, a double rendering.
        server.await("app/order/getBalance");
        assertEquals("36.0", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());

        // Alipay: the stand-in answers that the order was not paid.
        activity.findViewById(R.id.tv_right1).performClick();
        // The payment choice opens as a dialog, and the option is found by its label inside the
        // dialog's decor view rather than by an id.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付").performClick();
        server.await("app/order/increaseBalance");
        // The tv_right1 top-up is expected to send money 36.0 and payType 1 for Alipay. The WeChat
        // path later must send payType 2.
        Map<String, String> order = server.fields("app/order/increaseBalance");
        assertEquals("36.0", order.get("money"));
        assertEquals("1", order.get("payType"));
        waitForToast("支付失败");

        // A paid answer (set by this test) and one still being confirmed.
        PayTask.setAnswer("resultStatus={9000};result={};memo={}");
        // With the answer set, the activity is expected to map resultStatus 9000 to the success
        // toast and 8000 to the still-confirming toast. Each comes after a fresh order from the
        // tv_left1 button.
        activity.findViewById(R.id.tv_left1).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付").performClick();
        waitForToast("支付成功");
        PayTask.setAnswer("resultStatus={8000};result={};memo={}");
        activity.findViewById(R.id.tv_left1).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付宝支付").performClick();
        waitForToast("支付结果确认中");

        // WeChat: the order is handed to WeChat, which is not here, so it stays unpaid.
        activity.findViewById(R.id.tv_right3).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信支付").performClick();
        waitForToast("获取订单中...");
        // fields() is expected to reflect the latest increaseBalance request. So it must now show
        // tv_right3's amount, 298.0, and payType 2, not the Alipay order's 36.0 and 1.
        assertEquals("298.0", server.fields("app/order/increaseBalance").get("money"));
        assertEquals("2", server.fields("app/order/increaseBalance").get("payType"));
    }

    @Test
    public void transactionHistoryListsItsRows() throws Exception {
        // The amount is a string with its sign, so the row must show "+36" exactly as sent, not a
        // reformatted number.
        server.reply("app/order/getBalance", "{\"balance\":36," + OK)
                .reply("app/order/getTransactionDetail", "{\"hasMore\":false,\"transactionDetail\":["
                        + "{\"amount\":\"+36\",\"type\":\"充值\",\"tranTime\":\"2017-05-01 10:00\"}]," + OK);
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        money.findViewById(R.id.details).performClick();
        // Robolectric records the Intent instead of running the activity. So MoneyDetailActivity
        // is built from that Intent, keeping whatever extras MoneyActivity put in it.
        Intent details = shadowOf(money).getNextStartedActivity();
        assertEquals(MoneyDetailActivity.class.getName(), details.getComponent().getClassName());
        MoneyDetailActivity activity = Robolectric.buildActivity(MoneyDetailActivity.class, details).setup().get();
        server.await("app/order/getTransactionDetail");
        final RecyclerView list = activity.findViewById(R.id.listview_money);
        // The RecyclerView fills only after the reply is parsed and laid out. So the test polls
        // until position 0 has a view holder, because reading earlier would give null.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("+36", text(row, R.id.count_money));
        assertEquals("充值", text(row, R.id.typeName_money));
        assertEquals("2017-05-01 10:00", text(row, R.id.time_data));
    }

    @Test
    public void redeemACode() throws Exception {
        server.reply("app/order/getBalance", "{\"balance\":36," + OK)
                .reply("app/order/conversion", "{\"productId\":\"5\"," + OK);
        MoneyActivity money = Robolectric.buildActivity(MoneyActivity.class).setup().get();
        money.findViewById(R.id.redomptioncode).performClick();
        Intent redeem = shadowOf(money).getNextStartedActivity();
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class, redeem).setup().get();
        ((EditText) activity.findViewById(R.id.tv_code_1)).setText(" abcd1234efgh5678 ");
        // The typed code has surrounding spaces and lower case. The request must carry it trimmed
        // and upper-cased: " abcd1234efgh5678 " becomes "ABCD1234EFGH5678", 16 characters.
        activity.findViewById(R.id.bt_code).performClick();
        server.await("app/order/conversion");
        assertEquals("ABCD1234EFGH5678", server.fields("app/order/conversion").get("cdKey"));
        // A conversion reply with a productId opens that course's detail page and passes the id as
        // the productId extra. It also toasts success and closes the code screen.
        Intent course = shadowOf(activity).getNextStartedActivity();
        assertEquals(DayClassesDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5", course.getStringExtra("productId"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void codeRules() throws Exception {
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("code", "CLIP000000000016"));
        // This reply has money and distribution but no productId, and it leads to MoneyActivity
        // instead of a course page, unlike the reply in redeemACode.
        server.reply("app/order/conversion", "{\"money\":\"50\",\"distribution\":1," + OK);
        CodeActivity activity = Robolectric.buildActivity(CodeActivity.class).setup().get();
        // A code that is not 16 long is told off and the clipboard's code is sent instead.
        ((EditText) activity.findViewById(R.id.tv_code_1)).setText("abc");
        activity.findViewById(R.id.bt_code).performClick();
        assertEquals("你的兑换码未输入完全", ShadowToast.getTextOfLatestToast());
        server.await("app/order/conversion");
        assertEquals("CLIP000000000016", server.fields("app/order/conversion").get("cdKey"));
        assertEquals(MoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您已获得神课权限", ShadowToast.getTextOfLatestToast());
        // After a successful redemption the clipboard is expected to hold empty text. That is why
        // the paste button below fills in an empty string.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The paste button; a refused code.
        CodeActivity again = Robolectric.buildActivity(CodeActivity.class).setup().get();
        again.findViewById(R.id.copy_code).performClick();
        assertEquals("", ((EditText) again.findViewById(R.id.tv_code_1)).getText().toString());
        // An err code other than 0 with a msg must show both the server's message and the generic
        // failure toast. showedToast finds the earlier toast and waitForToast the latest, and the
        // screen stays open for another try.
        server.reply("app/order/conversion", "{\"err\":{\"code\":1,\"msg\":\"兑换码无效\"}}");
        ((EditText) again.findViewById(R.id.tv_code_1)).setText("ABCD1234EFGH5678");
        again.findViewById(R.id.bt_code).performClick();
        waitForToast("兑换失败");
        assertTrue(ShadowToast.showedToast("兑换码无效"));
        assertFalse(again.isFinishing());
    }

    /**
     * Three coupons, where reducedPrice is the amount due once the coupon is applied: 81 gives
     * 4.9, 82 gives 1.9, and 83 has usable 0. The fragment ends with a comma so OK can close it.
     */
    static final String COUPONS = "{\"hasMore\":false,\"discountCouponOut\":["
            + "{\"discountCouponId\":81,\"usable\":1,\"discount\":\"5元\",\"reducedPrice\":4.9,\"otherRestrictions\":\"满9元\"},"
            + "{\"discountCouponId\":82,\"usable\":1,\"discount\":\"8元\",\"reducedPrice\":1.9,\"otherRestrictions\":\"满8元\"},"
            + "{\"discountCouponId\":83,\"usable\":0,\"discount\":\"9元\",\"reducedPrice\":0.9,\"otherRestrictions\":\"过期\"}],";

    @Test
    public void buyACourseWithBalanceAndCouponThenClaimTheGifts() throws Exception {
        // The giving reply lists coupons 91 and 92, which the gift screen claims at the end.
        server.reply("app/order/getBalance", "{\"balance\":36," + OK)
                .reply("app/discountCoupon/getDiscountCouponOutListByCourse", COUPONS + OK)
                .reply("app/discountCoupon/getDiscountCouponOutCourseGiving", "{\"discountCouponOut\":["
                        + "{\"discountCouponId\":91,\"discount\":\"3元\"},{\"discountCouponId\":92,\"discount\":\"2元\"}]," + OK);
        DayClassesDetailActivity course = openCourse(server, true);
        // Pressing buy first fetches the balance, then starts checkout with it as the yuE extra,
        // so 36 arrives as 36.0.
        course.findViewById(R.id.bt_buy).performClick();
        server.await("app/order/getBalance");
        Intent checkout = shadowOf(course).getNextStartedActivity();
        assertEquals(CommitPriceActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals(36.0, checkout.getDoubleExtra("yuE", 0), 0.001);
        CommitPriceActivity activity = Robolectric.buildActivity(CommitPriceActivity.class, checkout).setup().get();
        // Checkout loads the course's coupons and preselects the first, so coupon 81 shows as 5元
        // with 4.9 due.
        server.await("app/discountCoupon/getDiscountCouponOutListByCourse");
        assertEquals("5元", text(activity.getWindow().getDecorView(), R.id.coupon_name));
        assertEquals("4.9", text(activity.getWindow().getDecorView(), R.id.need_money));

        // The user picks another coupon on the coupon screen; an unusable one is refused.
        activity.findViewById(R.id.coupon_name).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        CouponChooseActivity coupons = Robolectric.buildActivity(CouponChooseActivity.class, choose).setup().get();
        server.await("app/discountCoupon/getDiscountCouponOutListByCourse");
        final RecyclerView list = ((PullToRelashLayout) coupons.findViewById(R.id.recycleview)).getSupperRecyclerView();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        // Row 2 is coupon 83 with usable 0, and it only toasts. Row 1 is coupon 82, which closes
        // the chooser with result code 2.
        row(list, 2).performClick();
        assertEquals("此优惠券无法使用", ShadowToast.getTextOfLatestToast());
        row(list, 1).performClick();
        assertEquals(2, shadowOf(coupons).getResultCode());
        // The chooser's result Intent is handed to checkout by hand, and the amount due then
        // becomes coupon 82's 1.9.
        shadowOf(activity).receiveResult(choose, 2, shadowOf(coupons).getResultIntent());
        assertEquals("1.9", text(activity.getWindow().getDecorView(), R.id.need_money));

        activity.findViewById(R.id.bt_pay).performClick();
        server.await("app/course/insertOrder");
        // The order carries the chosen coupon and its reduced price. Without an isBuyType extra,
        // no buyType field is sent at all.
        Map<String, String> order = server.fields("app/course/insertOrder");
        assertEquals("82", order.get("discountCouponId"));
        assertEquals("1.9", order.get("price"));
        assertEquals("5", order.get("productId"));
        assertNull(order.get("buyType"));
        // The gift coupons are fetched only after the order. Checkout then toasts, sets result
        // code 2 and finishes.
        server.await("app/discountCoupon/getDiscountCouponOutCourseGiving");
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // The course page takes the result: the course counts as bought.
        shadowOf(course).receiveResult(checkout, 2, shadowOf(activity).getResultIntent());
        // Result code 2 together with checkout's result Intent is what makes the course page hide
        // its buy button.
        assertEquals(View.GONE, course.findViewById(R.id.bt_buy).getVisibility());

        // The gifted coupons are claimed all at once.
        Intent gifts = shadowOf(activity).getNextStartedActivity();
        // The gift screen is started by checkout, not by the course page, so its Intent is taken
        // from checkout's shadow.
        assertEquals(HandselActivity.class.getName(), gifts.getComponent().getClassName());
        HandselActivity handsel = Robolectric.buildActivity(HandselActivity.class, gifts).setup().get();
        handsel.findViewById(R.id.getall).performClick();
        server.await("app/discountCoupon/insertReceiveCoupon");
        // Claiming all sends the gifted ids joined by commas in list order, 91 then 92, in a
        // single request.
        assertEquals("91,92", server.fields("app/discountCoupon/insertReceiveCoupon").get("discountCouponIds"));
        assertTrue(handsel.isFinishing());
    }

    @Test
    public void checkoutRules() throws Exception {
        // A balance of 1 and an empty coupon list set up the refusal case, and the empty list
        // shows the no-coupon label.
        server.reply("app/order/getBalance", "{\"balance\":1," + OK)
                .reply("app/discountCoupon/getDiscountCouponOutListByCourse", "{\"discountCouponOut\":[]," + OK);
        DayClassesDetailActivity course = openCourse(server, true);
        course.findViewById(R.id.bt_buy).performClick();
        server.await("app/order/getBalance");
        Intent checkout = shadowOf(course).getNextStartedActivity();
        // Member price, no coupon, too little balance.
        CommitPriceActivity activity = Robolectric.buildActivity(CommitPriceActivity.class,
                checkout.putExtra("isBuyType", true)).setup().get();
        server.await("app/discountCoupon/getDiscountCouponOutListByCourse");
        assertEquals("无可用优惠券", text(activity.getWindow().getDecorView(), R.id.coupon_name));
        // Paying with too little balance toasts and sends the user to MoneyActivity to top up. It
        // posts no order.
        activity.findViewById(R.id.bt_pay).performClick();
        assertEquals("余额不足，请充值后购买", ShadowToast.getTextOfLatestToast());
        assertEquals(MoneyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.asked("app/course/insertOrder"));
        // With enough balance the chosen member price is ordered as buy type 2.
        CommitPriceActivity rich = Robolectric.buildActivity(CommitPriceActivity.class,
                checkout.putExtra("yuE", 100.0)).setup().get();
        // putExtra changes and returns the same checkout Intent. This screen therefore gets the
        // earlier isBuyType true together with yuE 100.0, which replaces the balance the course
        // page passed.
        server.await("app/discountCoupon/getDiscountCouponOutListByCourse");
        settle();
        // Clicking click_group_1 changes the amount due to 6.6, and that is the price the order
        // then sends. With no coupons, discountCouponId stays absent.
        rich.findViewById(R.id.click_group_1).performClick();
        assertEquals("6.6", text(rich.getWindow().getDecorView(), R.id.need_money));
        rich.findViewById(R.id.bt_pay).performClick();
        server.await("app/course/insertOrder");
        assertEquals("2", server.fields("app/course/insertOrder").get("buyType"));
        assertEquals("6.6", server.fields("app/course/insertOrder").get("price"));
        assertNull(server.fields("app/course/insertOrder").get("discountCouponId"));
    }
}
