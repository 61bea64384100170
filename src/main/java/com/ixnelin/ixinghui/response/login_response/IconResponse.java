/*
 * Response listing HomePageIconBean entries, each an image URL paired with a fontColor int.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class IconResponse extends BaseResponse {
    private List<HomePageIconBean> homePageIcon;

    public List<HomePageIconBean> getHomePageIcon() {
        return homePageIcon;
    }

    public static class HomePageIconBean implements Serializable {
        private String imageUrl;
        /**
         * Stored as an int and read as 0 when unassigned; the class does no conversion, so any
         * color packing is left to the caller.
         */
        private int fontColor;

        public String getImageUrl() {
            return imageUrl;
        }

        public int getFontColor() {
            return fontColor;
        }
    }
}
