/*
 * Response listing UserDistributionListBean entries, each holding a product's id, name and money
 * totals plus its detail rows.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class UserDistributionListResponse extends BaseResponse {
    private List<UserDistributionListBean> userDistributionList;

    public List<UserDistributionListBean> getUserDistributionList() {
        return userDistributionList;
    }

    public static class UserDistributionListBean implements Serializable {
        private String productId;
        private String name;
        /**
         * Doubles, as in CourseIncomeResponse, but this bean carries no price field.
         */
        private double allMoney;
        private double noOutMoney;
        /**
         * Rows reuse DistributionDeatailsListResponse.UserDistributionDetailsBean, so this list
         * and that paged response share one row shape.
         */
        private List<DistributionDeatailsListResponse.UserDistributionDetailsBean> userDistributionDetails;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public double getAllMoney() {
            return allMoney;
        }

        public double getNoOutMoney() {
            return noOutMoney;
        }

        public List<DistributionDeatailsListResponse.UserDistributionDetailsBean> getUserDistributionDetails() {
            return userDistributionDetails;
        }
    }
}
