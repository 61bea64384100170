/*
 * Exercises LoginRequest end to end against StandInServer. The login helper sends the request and
 * waits for it, and its callback records either the parsed LoginResponse or the Exception into
 * results. On a successful response it also checks that delivery happened on the main looper. The
 * tests vary the reply to cover success, a server error code, a body that is not JSON, and code
 * -313, which still reaches onResponse.
 */
package com.ixnelin.ixinghui.request;

import android.os.Looper;

import com.ixnelin.ixinghui.StandInServer;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.MD5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Holds the outcomes in arrival order; the tests read index 0 and clear the list between
     * calls.
     */
    private final List<Object> results = new ArrayList<>();

    private void login() {
        LoginRequest.getInstance().login("13800000000", "abcd1234", "dev", new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(LoginResponse response) {
                // Fails the test if onResponse runs anywhere but on the main thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                results.add(response);
            }
        });
        // Waiting here means callers can read results and the recorded fields as soon as login
        // returns.
        server.await("app/loginNew");
    }

    @Test
    public void replyIsParsedIntoTheCallbacksTypeOnTheMainThread() {
        server.reply("app/loginNew", "{\"token\":\"t1\",\"user\":{\"userId\":\"7\"},\"err\":{\"code\":0}}");
        login();
        assertEquals("13800000000", server.fields("app/loginNew").get("phoneNo"));
        // The password goes out as its MD5 hash, not as plain text.
        assertEquals(MD5.md5("abcd1234"), server.fields("app/loginNew").get("password"));
        assertEquals("t1", ((LoginResponse) results.get(0)).getToken());
    }

    @Test
    public void serverErrorsReachOnErrorWithTheirMessage() {
        server.reply("app/loginNew", "{\"err\":{\"code\":1,\"msg\":\"密码错误\"}}");
        login();
        assertTrue(results.get(0) instanceof Exception);
        // The server's msg is also shown as a toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A body that is not JSON also ends in onError.
        server.reply("app/loginNew", "not json");
        results.clear();
        login();
        assertTrue(results.get(0) instanceof Exception);
    }

    @Test
    public void code313StillReachesOnResponse() {
        server.reply("app/loginNew", "{\"err\":{\"code\":-313,\"msg\":\"x\"}}");
        login();
        // -313 is passed through as a response: the code is kept in the error model and no token
        // is parsed.
        assertEquals(-313, ((LoginResponse) results.get(0)).getErrorModel().getCode());
        assertNull(((LoginResponse) results.get(0)).getToken());
    }
}
