/*
 * Response listing UserDividedListBean entries, each holding a product's name, price and money
 * totals plus detail rows typed as TeacherDeatialsResonse.UserDividedDetailsBean.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CourseIncomeResponse extends BaseResponse {
    private List<UserDividedListBean> userDividedList;

    public List<UserDividedListBean> getUserDividedList() {
        return userDividedList;
    }

    public static class UserDividedListBean implements Serializable {
        private String productId;
        private String name;
        /**
         * price, allMoney and noOutMoney are doubles, so adding them can carry binary rounding
         * error; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double price;
        private double allMoney;
        private double noOutMoney;
        /**
         * Reuses the detail row type of TeacherDeatialsResonse, so a change to that type changes
         * this list's items too.
         */
        private List<TeacherDeatialsResonse.UserDividedDetailsBean> userDividedDetails;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getAllMoney() {
            return allMoney;
        }

        public double getNoOutMoney() {
            return noOutMoney;
        }

        public List<TeacherDeatialsResonse.UserDividedDetailsBean> getUserDividedDetails() {
            return userDividedDetails;
        }
    }
}
