/*
 * Response combining an AppUpdateBean with an Advertisement; either one may be null when
 * unassigned, independently of the other.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;

public class UpdateAppResponse extends BaseResponse {
    private AppUpdateBean appUpdate;
    private Advertisement advertisement;

    public AppUpdateBean getAppUpdate() {
        return appUpdate;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    /**
     * Holds the Android version string, an int androidStatus, an update URL and tip text; the
     * class gives androidStatus values no meaning and does no version comparison.
     */
    public static class AppUpdateBean implements Serializable {
        private String androidVersion;
        private int androidStatus;
        private String updateUrl;
        private String updateTips;

        public String getAndroidVersion() {
            return androidVersion;
        }

        public int getAndroidStatus() {
            return androidStatus;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public String getUpdateTips() {
            return updateTips;
        }
    }
}
