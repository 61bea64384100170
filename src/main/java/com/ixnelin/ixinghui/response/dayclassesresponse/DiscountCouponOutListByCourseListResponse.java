/*
 * A response holding a hasMore flag alongside a list of coupon entries. The nested bean matches
 * the one in CouponOutCourseGivingResponse field for field and adds reducedPrice as a double.
 * Every member is plain storage with no logic.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class DiscountCouponOutListByCourseListResponse extends BaseResponse {

    /**
     * Reads false when never set.
     */
    private boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Null until set. The getter hands back the stored list, not a copy.
     */
    private List<DiscountCouponOutBean> discountCouponOut;

    public List<DiscountCouponOutBean> getDiscountCouponOut() {
        return discountCouponOut;
    }

    public void setDiscountCouponOut(List<DiscountCouponOutBean> discountCouponOut) {
        this.discountCouponOut = discountCouponOut;
    }

    /**
     * Implements Serializable like its enclosing response, so it can be serialized along with the
     * response.
     */
    public static class DiscountCouponOutBean implements Serializable{

        private int discountCouponId;
        private String couponTitle;
        private String couponIntroduce;
        /**
         * discount is a string while reducedPrice is a double, so the two cannot be compared
         * without parsing discount first.
         */
        private String discount;
        private String otherRestrictions;
        /**
         * status and the other int codes below are not checked here, and each defaults to 0.
         */
        private int status;
        private int otherRestrictionsType;
        private int jumpId;
        private String endDate;
        private String startDate;
        private int overdue;
        private int usable;
        /**
         * Defaults to 0.0 when never set. As a double it cannot hold every decimal exactly; 0.1,
         * for example, is stored as the nearest binary value.
         */
        private double reducedPrice;

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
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

        public int getOverdue() {
            return overdue;
        }

        public void setOverdue(int overdue) {
            this.overdue = overdue;
        }

        public int getUsable() {
            return usable;
        }

        public void setUsable(int usable) {
            this.usable = usable;
        }

        public double getReducedPrice() {
            return reducedPrice;
        }

        public void setReducedPrice(double reducedPrice) {
            this.reducedPrice = reducedPrice;
        }
    }
}
