/*
 * Holds one page of coupon records plus a hasMore flag on top of BaseResponse. Each record is a
 * nested DiscountCouponOutBean with an int id, text for the title, introduction, discount and
 * restrictions, start and end dates as strings, and three ints: status, otherRestrictionsType and
 * jumpId. Every accessor is a plain get or set with no checks or conversion, so values reach
 * callers exactly as stored.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class DiscountCouponOutLisResponse extends BaseResponse {

    private List<DiscountCouponOutBean> discountCouponOut;
    /**
     * Defaults to false, so a response that never sets it reports false.
     */
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<DiscountCouponOutBean> getDiscountCouponOut() {
        return discountCouponOut;
    }

    public void setDiscountCouponOut(List<DiscountCouponOutBean> discountCouponOut) {
        this.discountCouponOut = discountCouponOut;
    }

    /**
     * Static nested record type that can be built without an outer instance; all its fields start
     * as null or 0.
     */
    public static class DiscountCouponOutBean {
        /**
         * Kept as a String, separate from status and the date fields; nothing here derives one of
         * them from another.
         */
        private String overdue;
        private int discountCouponId;
        private String couponTitle;
        private String couponIntroduce;
        private String discount;
        private String otherRestrictions;
        /**
         * Both dates are plain strings with no format enforced, so comparing or ordering them
         * depends on whatever text they hold.
         */
        private String startDate;
        private String endDate;
        /**
         * None of the three int codes is range-checked, and 0 is also their value when never set,
         * so an unset code cannot be told apart from an explicit 0.
         */
        private int status;
        private int otherRestrictionsType;
        private int jumpId;

        public String getOverdue() {
            return overdue;
        }

        public void setOverdue(String overdue) {
            this.overdue = overdue;
        }

        public int getDiscountCouponId() {
            return discountCouponId;
        }

        public void setDiscountCouponId(int discountCouponId) {
            this.discountCouponId = discountCouponId;
        }

        public String getCouponTitle() {
            return couponTitle;
        }

        public void setCouponTitle(String couponTitle) {
            this.couponTitle = couponTitle;
        }

        public String getCouponIntroduce() {
            return couponIntroduce;
        }

        public void setCouponIntroduce(String couponIntroduce) {
            this.couponIntroduce = couponIntroduce;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public String getOtherRestrictions() {
            return otherRestrictions;
        }

        public void setOtherRestrictions(String otherRestrictions) {
            this.otherRestrictions = otherRestrictions;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getOtherRestrictionsType() {
            return otherRestrictionsType;
        }

        public void setOtherRestrictionsType(int otherRestrictionsType) {
            this.otherRestrictionsType = otherRestrictionsType;
        }

        public int getJumpId() {
            return jumpId;
        }

        public void setJumpId(int jumpId) {
            this.jumpId = jumpId;
        }
    }
}
