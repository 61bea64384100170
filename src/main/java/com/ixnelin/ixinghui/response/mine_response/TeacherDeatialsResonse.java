/*
 * One page of divided-income detail rows with a hasMore flag; each row has a type, a status, a
 * price and a creation time.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class TeacherDeatialsResonse extends BaseResponse {
    private boolean hasMore;
    private List<UserDividedDetailsBean> userDividedDetails;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<UserDividedDetailsBean> getUserDividedDetails() {
        return userDividedDetails;
    }

    /**
     * CourseIncomeResponse.UserDividedListBean embeds lists of this type, so fields added here
     * show up there too.
     */
    public static class UserDividedDetailsBean implements Serializable {
        private String type;
        private String dividedStatus;
        /**
         * The only numeric field of the row, a double; the other three fields are kept as strings.
         */
        private double price;
        private String createTime;

        public String getType() {
            return type;
        }

        public String getDividedStatus() {
            return dividedStatus;
        }

        public double getPrice() {
            return price;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
