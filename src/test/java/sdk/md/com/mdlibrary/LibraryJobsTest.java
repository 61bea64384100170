/*
 * Each test collects callback outcomes into results in arrival order. The first test sends the
 * four MDRequest calls to HOST plus a path, waits for each by that path, and checks the form
 * fields the server recorded. The second test drives LoginManager's three third-party sign-ins and
 * shows the answer each gives, which depends on the profile set with
 * UMShareAPI.setSignedInProfile.
 */
package sdk.md.com.mdlibrary;

import android.app.Activity;

import com.ixnelin.ixinghui.StandInServer;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import sdk.md.com.mdlibrary.login.LoginManager;
import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.response.BaseResponse;
import sdk.md.com.mdlibrary.network.response.LoginResponse;
import sdk.md.com.mdlibrary.sdkrequest.MDRequest;
import sdk.md.com.mdlibrary.tools.MD5;

import static org.junit.Assert.assertEquals;

/** The library's public calls, made as a caller would: the app itself has no caller for them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    @Rule
    public StandInServer server = new StandInServer();

    /**
     * Base URL; each call appends a path such as md/login, and the server is awaited and queried
     * by that same path.
     */
    private static final String HOST = "http://api.service.example:81/service/";

    private final List<Object> results = new ArrayList<>();

    /**
     * Builds a callback that records either the response or the exception into results. The type
     * argument given at the call, as in this.<LoginResponse>keep(), fixes what onResponse
     * receives.
     */
    private <T> MDBaseResponseCallBack<T> keep() {
        return new MDBaseResponseCallBack<T>() {
            @Override
            public void onError(Exception e) {
                results.add(e);
            }

            @Override
            public void onResponse(T response) {
                results.add(response);
            }
        };
    }

    @Test
    public void requestsGoToTheGivenUrlWithTheirFields() {
        server.reply("md/login", "{\"token\":\"tk\",\"user\":{\"userId\":\"7\"},\"err\":{\"code\":0}}");
        MDRequest.getIntance().login(HOST + "md/login", "13800000000", "abc123", "dev1", this.<LoginResponse>keep());
        server.await("md/login");
        assertEquals("13800000000", server.fields("md/login").get("phoneNo"));
        // As in the app's own login, the password is sent as its MD5 hash, and phoneType is fixed
        // to "android".
        assertEquals(MD5.md5("abc123"), server.fields("md/login").get("password"));
        assertEquals("android", server.fields("md/login").get("phoneType"));
        assertEquals("dev1", server.fields("md/login").get("deviceToken"));
        assertEquals("tk", ((LoginResponse) results.get(0)).getToken());

        MDRequest.getIntance().pushSwitch(HOST + "md/push", false, "7", "tk", this.<BaseResponse>keep());
        server.await("md/push");
        // The boolean false is sent as the string "false".
        assertEquals("false", server.fields("md/push").get("isOn"));
        MDRequest.getIntance().feedback(HOST + "md/feedback", "7", "tk", "好用", this.<BaseResponse>keep());
        server.await("md/feedback");
        assertEquals("好用", server.fields("md/feedback").get("advice"));
        MDRequest.getIntance().logout(HOST + "md/logout", "7", "tk", this.<BaseResponse>keep());
        server.await("md/logout");
        // Logout carries the token under the key UserToken, with a capital U.
        assertEquals("tk", server.fields("md/logout").get("UserToken"));
        // There is one result per call, whether a response or an error, for the four requests.
        assertEquals(4, results.size());
    }

    @Test
    public void thirdPartySignInAnswersCancelUnlessSignedIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                results.add(share_media + " " + data.get("uid"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                results.add(throwable);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                results.add(share_media + " cancel");
            }
        };
        // No signed-in profile exists yet, so WEIXIN and QQ both answer with cancel.
        LoginManager.getInstance().login_weixin(activity, listener);
        LoginManager.getInstance().login_qq(activity, listener);
        // A SINA profile with uid s1 makes the Sina sign-in complete with that data, and the
        // profile is cleared right after the call.
        UMShareAPI.setSignedInProfile(SHARE_MEDIA.SINA, Collections.singletonMap("uid", "s1"));
        LoginManager.getInstance().login_sina(activity, listener);
        UMShareAPI.setSignedInProfile(SHARE_MEDIA.SINA, null);
        // The order holds because each answer arrives during its own login_ call; no looper is
        // idled before this check.
        assertEquals("[WEIXIN cancel, QQ cancel, SINA s1]", results.toString());
    }
}
