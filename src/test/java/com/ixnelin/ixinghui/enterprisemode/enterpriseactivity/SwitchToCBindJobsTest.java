/*
 * Covers the phone-binding screen that a company user passes through before switching to a
 * personal account. The first test walks the whole path: validation toasts, the SMS code request
 * and its countdown, and enabling of the commit button. It then follows the chain of bind, switch
 * and logout requests and checks the stored login flags, the started MainActivity and one
 * CloseActivityEvent on the default EventBus. The second test shows that a failed switch keeps the
 * enterprise login flag and sends no logout.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.enterprisemode.EnterpriseSession;
import com.ixnelin.ixinghui.enterprisemode.events.CloseActivityEvent;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchToCBindJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Collects each CloseActivityEvent posted while this test instance is registered with the
     * EventBus.
     */
    private final List<Object> closed = new ArrayList<>();

    /**
     * Receives events only between the register and unregister calls in the first test.
     */
    @Subscribe
    public void onClose(CloseActivityEvent event) {
        closed.add(event);
    }

    @Test
    public void bindAPhoneThenSwitchToTheConsumerAccount() {
        EnterpriseSession.login("2");
        SwitchToCBindPhoneNumActivity page = Robolectric.buildActivity(SwitchToCBindPhoneNumActivity.class).setup().get();
        EditText phone = (EditText) page.findViewById(R.id.phoneNumEd);
        EditText code = (EditText) page.findViewById(R.id.codeNumEd);
        TextView getCode = (TextView) page.findViewById(R.id.re_get_code);
        // Validation comes before any request: an empty field and a too-short number each produce
        // their own toast.
        getCode.performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000");
        getCode.performClick();
        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());

        // The codeId c9 in this reply must come back later as the codeId field of the bind
        // request.
        server.reply("SMSCode", "{\"codeId\":\"c9\",\"err\":{\"code\":0}}");
        phone.setText("13800000000");
        getCode.performClick();
        server.await("SMSCode");
        assertEquals("获取验证码成功", ShadowToast.getTextOfLatestToast());
        // The countdown runs on the main looper, so time is advanced by hand: after 2 seconds the
        // button is disabled with a seconds label, and after 60 more seconds it shows the text
        // asserted below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("再次发送", getCode.getText().toString());

        // Commit stays disabled until a code is typed, even with a valid phone already entered.
        assertFalse(page.findViewById(R.id.commit).isEnabled());
        code.setText("123456");
        assertTrue(page.findViewById(R.id.commit).isEnabled());

        server.reply("app/switchC", "{\"user\":{\"userId\":\"70\"},\"token\":\"tc\",\"err\":{\"code\":0}}");
        // Registered only around the commit click, so the size check below counts just the close
        // event that this commit causes.
        EventBus.getDefault().register(this);
        page.findViewById(R.id.commit).performClick();
        // Awaited in the expected order of sending: bind the phone, switch to the consumer
        // account, then log out of the company account.
        server.await("app/bindingCompanyPhone");
        server.await("app/switchC");
        server.await("app/logout");
        EventBus.getDefault().unregister(this);
        assertEquals("13800000000", server.fields("app/bindingCompanyPhone").get("phoneNo"));
        assertEquals("123456", server.fields("app/bindingCompanyPhone").get("code"));
        assertEquals("c9", server.fields("app/bindingCompanyPhone").get("codeId"));
        assertEquals("7", server.fields("app/bindingCompanyPhone").get("userId"));
        // After the switch, userId 70 from the reply replaces the stored one, the consumer login
        // flag is on and the enterprise flag is off.
        assertEquals("70", MySharedpreferences.getString("userId"));
        assertTrue(MySharedpreferences.getOtherBoolean("isLogin"));
        assertFalse(MySharedpreferences.getOtherBoolean("isQYLogin"));
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, closed.size());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aFailedSwitchKeepsTheEnterpriseSession() {
        EnterpriseSession.login("2");
        // A non-zero error code makes the switch fail.
        server.reply("app/switchC", "{\"err\":{\"code\":1}}");
        SwitchToCBindPhoneNumActivity page = Robolectric.buildActivity(SwitchToCBindPhoneNumActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.phoneNumEd)).setText("13800000000");
        ((EditText) page.findViewById(R.id.codeNumEd)).setText("123456");
        page.findViewById(R.id.commit).performClick();
        server.await("app/switchC");
        assertEquals("切换到个人端失败，请重试~", ShadowToast.getTextOfLatestToast());
        assertTrue(MySharedpreferences.getOtherBoolean("isQYLogin"));
        // With the switch failed, no logout is sent and the enterprise flag stays set, as checked
        // above.
        assertFalse(server.asked("app/logout"));
    }
}
