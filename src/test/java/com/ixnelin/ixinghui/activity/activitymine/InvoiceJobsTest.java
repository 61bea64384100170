/*
 * Robolectric tests for invoicing: picking paid orders, the invoice history, and the multi-step
 * invoice form through to the confirmation and done screens. Screens are started with MineUi
 * helpers and their requests answered by canned replies on the StandInServer rule. Each next
 * screen is started via follow from the intent the previous one issued, so its extras carry the
 * picked order ids and total forward.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.ixnelin.ixinghui.activity.activitymine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InvoiceJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    @Before
    public void setUp() {
        login();
    }

    /**
     * Opens the drop-down behind a form field, then taps one option in the most recent popup
     * window; the popup has to be showing, so the click must come first.
     */
    private static void choose(Activity form, int field, int option) {
        click(form, field);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
    }

    @Test
    public void ordersArePickedUpTo500AndTheHistoryIsListed() throws Exception {
        // Two orders of 300.0 and 250.5: one alone stays under the 500 minimum, both together
        // reach 550.5.
        server.reply("app/getOrderInvoice", "{\"orderInvoiceList\":[{\"orderId\":\"o1\",\"orderType\":\"会员\",\"money\":300.0,"
                + "\"orderTime\":\"2026-05-01 10:00:00\"},{\"orderId\":\"o2\",\"orderType\":\"课程\",\"money\":250.5,\"orderTime\":\"2026-05-02 10:00:00\"}],\"err\":{\"code\":0}}");
        server.reply("app/getOrderInvoiceAlready", "{\"orderInvoiceList\":[{\"orderNo\":\"N1\",\"money\":600.0}],\"err\":{\"code\":0}}");
        Activity orders = start(InVoiceActivity.class);
        server.await("app/getOrderInvoice");
        RecyclerView list = (RecyclerView) orders.findViewById(R.id.invoice_list);
        assertEquals("会员", label(item(list, 0), R.id.invoice_detail_type));
        // Choosing order o1 alone gives a total of 300.00; the sure button then refuses with the
        // minimum-amount toast and starts nothing.
        item(list, 0).findViewById(R.id.invoice_detail_choose).performClick();
        assertEquals("共计：300.00", text(orders, R.id.invoice_money));
        click(orders, R.id.invoice_sure);
        assertEquals("开取发票金额需必须大于等于500", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(orders).getNextStartedActivity());

        // Choose-all adds o2: 300.0 + 250.5 = 550.5, shown with two decimals as 550.50, and the
        // detail intent carries the ids joined by commas and the unrounded total.
        click(orders, R.id.invoice_choose_all);
        assertEquals("共计：550.50", text(orders, R.id.invoice_money));
        click(orders, R.id.invoice_sure);
        Intent detail = shadowOf(orders).getNextStartedActivity();
        assertEquals("o1,o2", detail.getStringExtra("orderid"));
        assertEquals(550.5, detail.getDoubleExtra("count", 0), 0.001);

        // The history screen loads on start, which is why its reply was set before the first
        // screen started; its rows put a label before the order number.
        tap(orders, "开票记录");
        Activity history = follow(orders);
        server.await("app/getOrderInvoiceAlready");
        assertEquals("订单编号 N1", label(item((RecyclerView) history.findViewById(R.id.invoice_list), 0), R.id.invoice_num));
    }

    @Test
    public void theInvoiceFormIsCheckedConfirmedAndSent() throws Exception {
        Intent picked = new Intent().putExtra("orderid", "o1,o2").putExtra("count", 550.5);
        Activity form = start(InVoiceDetailActivity.class, picked);
        // The total arrives as the count extra and is shown as 550.5元.
        assertEquals("550.5元", text(form, R.id.incoice_1));
        int[] fields = {R.id.incoice_2, R.id.incoice_5, R.id.incoice_6, R.id.incoice_7, R.id.incoice_8, R.id.incoice_9,
                R.id.incoice_10, R.id.incoice_11, R.id.incoice_12};
        String[] values = {"示例公司", "91110000X", "北京", "010-1", "工商银行", "6222", "李四", "13900000000", "北京市朝阳区"};
        // Toasts in the order the form checks the remaining fields; missing[i - 1] belongs to
        // fields[i].
        String[] missing = {"纳税人识别号不能为空", "注册地区不能为空", "注册电话不能为空", "开户银行不能为空", "银行账户不能为空",
                "收件人不能为空", "收件电话不能为空", "收件地址不能为空"};
        click(form, R.id.sure);
        assertEquals("发票抬头不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.incoice_2, values[0]);
        click(form, R.id.sure);
        assertEquals("请选择发票类别", ShadowToast.getTextOfLatestToast());
        choose(form, R.id.incoice_3, R.id.invoice_jiaoyu);
        click(form, R.id.sure);
        assertEquals("请选择发票类型", ShadowToast.getTextOfLatestToast());
        // Picking this invoice type reveals the group that holds the bank and address fields.
        choose(form, R.id.incoice_4, R.id.invoice_zhuanyong);
        assertEquals(View.VISIBLE, form.findViewById(R.id.group).getVisibility());
        // Starts at 1 because the title, fields[0], is already filled; each round presses sure,
        // checks the toast for the first empty field, then fills that field.
        for (int i = 1; i < fields.length; i++) {
            click(form, R.id.sure);
            assertEquals(missing[i - 1], ShadowToast.getTextOfLatestToast());
            type(form, fields[i], values[i]);
        }
        // Even with every field filled, nothing is started until sure is pressed once more.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
        click(form, R.id.sure);
        Activity confirm = follow(form);
        assertEquals("增值税专用发票", text(confirm, R.id.type_two));
        assertEquals("示例公司", text(confirm, R.id.company));
        click(confirm, R.id.sure);
        server.await("app/insertOrderInvoice");
        Map<String, String> sent = server.fields("app/insertOrderInvoice");
        // The form sends the total as given, the codes for the category and type chosen above, and
        // the comma-joined order ids.
        assertEquals("550.5", sent.get("money"));
        assertEquals("2", sent.get("InvoiceCategory"));
        assertEquals("1", sent.get("invoiceType"));
        assertEquals("6222", sent.get("bankAccount"));
        assertEquals("o1,o2", sent.get("orderIds"));
        Activity done = follow(confirm);
        // The done screen's back button returns to MainActivity.
        click(done, R.id.back);
        assertEquals(".MainActivity", started(done));
    }
}
