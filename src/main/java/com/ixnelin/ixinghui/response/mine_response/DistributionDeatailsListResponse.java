/*
 * One page of distribution detail rows with a hasMore flag; each row holds a nickname, a type and
 * a creation time, all strings.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DistributionDeatailsListResponse extends BaseResponse {
    private boolean hasMore;
    private List<UserDistributionDetailsBean> userDistributionDetails;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<UserDistributionDetailsBean> getUserDistributionDetails() {
        return userDistributionDetails;
    }

    /**
     * UserDistributionListResponse reuses this row type for its per-product detail lists.
     */
    public static class UserDistributionDetailsBean implements Serializable {
        private String wxNickname;
        private String type;
        /**
         * Kept as raw text; the class does no date parsing.
         */
        private String createTime;

        public String getWxNickname() {
            return wxNickname;
        }

        public String getType() {
            return type;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
