/*
 * Robolectric tests drive the enterprise order cart and its submit page against a StandInServer
 * rule, which replays JSON queued per endpoint and records the fields each request sent. openCart
 * logs in, queues one album row and one special row, builds the cart, waits for the details
 * request and returns the activity. Each test then clicks through the choose, delete or submit
 * flow and checks the started intents, recorded request fields, toasts and status views. A reply
 * must be queued before the build or click that sends its request, and the test awaits that
 * request before reading its fields.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

    /**
     * JUnit builds a new test instance for every test, so each test gets its own server and
     * replies queued in one test never reach another.
     */
    @Rule
    public StandInServer server = new StandInServer();

    private EnterpriseMyOrderActivity openCart() {
        EnterpriseSession.login("1");
        // The reply holds album detail id 1 (A1) and special detail id 2 (S1); the list shows the
        // album row first, and the later tests expect the joined ids "1,2".
        server.reply("company/getOrderDetails", "{\"orderDetailsListAlbum\":[{\"orderDetailsId\":1,\"name\":\"A1\",\"price\":10}],"
                + "\"orderDetailsListSpecial\":[{\"orderDetailsId\":2,\"name\":\"S1\",\"price\":5}],\"err\":{\"code\":0}}");
        EnterpriseMyOrderActivity cart = Robolectric.buildActivity(EnterpriseMyOrderActivity.class).setup().get();
        server.await("company/getOrderDetails");
        // Every test that opens the cart also checks that the details request carried presentId 7.
        assertEquals("7", server.fields("company/getOrderDetails").get("presentId"));
        return cart;
    }

    @Test
    public void chooseItemsForAnOrderOrDeleteThem() {
        final EnterpriseMyOrderActivity cart = openCart();
        // The rows live in the custom pull layout's inner RecyclerView, so positions are read from
        // that view and not from the layout itself.
        RecyclerView rows = ((PullToRelashLayout) cart.findViewById(R.id.ptrlv_day_classes)).getSupperRecyclerView();
        assertEquals("A1", ((TextView) EnterpriseSession.row(rows, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("S1", ((TextView) EnterpriseSession.row(rows, 1).findViewById(R.id.title)).getText().toString());
        // Only the first row, the album A1, is chosen. The submit intent then carries the album
        // list "one" with one item and an empty special list "two".
        EnterpriseSession.row(rows, 0).findViewById(R.id.choosebutton).performClick();
        cart.findViewById(R.id.course_detail_price).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(EnterpriseSubmitOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((List<?>) next.getSerializableExtra("one")).size());
        assertEquals(0, ((List<?>) next.getSerializableExtra("two")).size());

        MyTitle title = (MyTitle) cart.findViewById(R.id.title);
        // The title's right text toggles edit mode, and in that mode the same bottom view is
        // relabelled for deleting.
        title.getRightTextView().performClick();
        assertEquals("删除", ((TextView) cart.findViewById(R.id.course_detail_price)).getText().toString());
        // After this click the delete request sends both ids "1,2", so the click selects every row
        // and not just the one chosen before.
        cart.findViewById(R.id.discount_price_group).performClick();
        cart.findViewById(R.id.course_detail_price).performClick();
        server.await("company/deleteOrderDetails");
        assertEquals("1,2", server.fields("company/deleteOrderDetails").get("orderDetailsIds"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete leaves edit mode, which restores the title's label, and with no rows
        // left it shows the status view's empty text.
        assertEquals("编辑", title.getRightTextView().getText().toString());
        View status = cart.findViewById(R.id.statusView);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("暂时没有课程", ((TextView) status.findViewById(R.id.tv_empty)).getText().toString());
    }

    @Test
    public void aFailedDeleteKeepsTheOrderRows() {
        final EnterpriseMyOrderActivity cart = openCart();
        // The failing reply is queued after openCart, so the details load still succeeds and only
        // the delete request gets code 500.
        server.reply("company/deleteOrderDetails", "{\"err\":{\"code\":500}}");
        ((MyTitle) cart.findViewById(R.id.title)).getRightTextView().performClick();
        cart.findViewById(R.id.discount_price_group).performClick();
        cart.findViewById(R.id.course_detail_price).performClick();
        server.await("company/deleteOrderDetails");
        assertEquals("删除失败", ShadowToast.getTextOfLatestToast());
        final RecyclerView rows = ((PullToRelashLayout) cart.findViewById(R.id.ptrlv_day_classes)).getSupperRecyclerView();
        // The count is polled rather than read once; the test passes only when the adapter again
        // reports both rows and the status view is hidden.
        StandInServer.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(View.GONE, cart.findViewById(R.id.statusView).getVisibility());
    }

    @Test
    public void submitTheOrderAfterTheContactChecks() {
        EnterpriseMyOrderActivity cart = openCart();
        // Outside edit mode, selecting all and then clicking the bottom view starts the submit
        // page. That intent is passed to a new build so the page receives the same list extras.
        cart.findViewById(R.id.discount_price_group).performClick();
        cart.findViewById(R.id.course_detail_price).performClick();
        Intent start = shadowOf(cart).getNextStartedActivity();
        EnterpriseSubmitOrderActivity page = Robolectric.buildActivity(EnterpriseSubmitOrderActivity.class, start).setup().get();
        RecyclerView rows = ((PullToRelashLayout) page.findViewById(R.id.listview)).getSupperRecyclerView();
        // Row 0 of the submit list is the contact form, and the special row S1 is at position 2.
        View form = EnterpriseSession.row(rows, 0);
        assertEquals("S1", ((TextView) EnterpriseSession.row(rows, 2).findViewById(R.id.title)).getText().toString());
        View submit = page.findViewById(R.id.submit);
        // Each submit checks one empty field in turn: phone, then company, then contact name. Only
        // after the fourth click, with all three filled, does the test await insertOrder.
        submit.performClick();
        assertEquals("请填写联系人电话", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.phoneNum)).setText("13800000000");
        submit.performClick();
        assertEquals("请填写公司名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.company)).setText("某公司");
        submit.performClick();
        assertEquals("请填写联系人", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.name)).setText("张三");
        submit.performClick();
        server.await("company/insertOrder");
        // The insert request carries the three contact fields, presentId, both detail ids joined
        // by a comma, and the album and special names.
        java.util.Map<String, String> fields = server.fields("company/insertOrder");
        assertEquals("13800000000", fields.get("contactPhone"));
        assertEquals("某公司", fields.get("companyName"));
        assertEquals("张三", fields.get("contactName"));
        assertEquals("7", fields.get("presentId"));
        assertEquals("1,2", fields.get("orderDetailsIds"));
        assertEquals("A1", fields.get("albumStr"));
        assertEquals("S1", fields.get("specialStr"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(EnterprisemodeMainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
