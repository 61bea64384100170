/*
 * Starts third-party OAuth authorization through UMShareAPI for the WEIXIN, QQ or SINA platform
 * and passes the outcome to the caller's UMAuthListener. Callers share one lazily created
 * instance. Each login method fetches the API for the given activity, records the chosen platform,
 * then starts verification.
 */
package sdk.md.com.mdlibrary.login;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginManager {
    private static LoginManager manager = null;
    private static UMShareAPI mShareAPI = null;
    private SHARE_MEDIA platform = null;

    private LoginManager() {
    }

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each building an instance.
     */
    public static LoginManager getInstance() {
        if (manager == null) {
            synchronized (LoginManager.class) {
                if (manager == null) {
                    manager = new LoginManager();
                }
            }
        }
        return manager;
    }


    public void login_weixin(Activity activity, UMAuthListener umAuthListener) {
        // The API is fetched again for each activity passed in, so the static field holds the one
        // from the latest login call.
        mShareAPI = UMShareAPI.get(activity);
        platform = SHARE_MEDIA.WEIXIN;
        mShareAPI.doOauthVerify(activity, platform, umAuthListener);
    }

    public void login_qq(Activity activity, UMAuthListener umAuthListener) {
        mShareAPI = UMShareAPI.get(activity);
        platform = SHARE_MEDIA.QQ;
        mShareAPI.doOauthVerify(activity, platform, umAuthListener);
    }

    public void login_sina(Activity activity, UMAuthListener umAuthListener) {
        mShareAPI = UMShareAPI.get(activity);
        platform = SHARE_MEDIA.SINA;
        mShareAPI.doOauthVerify(activity, platform, umAuthListener);
    }
}
