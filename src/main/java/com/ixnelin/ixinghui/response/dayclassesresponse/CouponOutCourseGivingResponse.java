/*
 * A response holding a list of coupon entries. Each entry is a Serializable DiscountCouponOutBean
 * with plain getters and setters and no logic. The list stays null until it is set, and unset int
 * fields read as 0.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class CouponOutCourseGivingResponse extends BaseResponse {


    /**
     * Null until setDiscountCouponOut is called. The getter returns the stored list itself, so
     * changes made through it affect this response.
     */
    private List<DiscountCouponOutBean> discountCouponOut;

    public List<DiscountCouponOutBean> getDiscountCouponOut() {
        return discountCouponOut;
    }

    public void setDiscountCouponOut(List<DiscountCouponOutBean> discountCouponOut) {
        this.discountCouponOut = discountCouponOut;
    }

    /**
     * A separate class from the nested bean of the same name in
     * DiscountCouponOutListByCourseListResponse. That class has these same fields plus
     * reducedPrice, and the two types cannot be used in place of each other.
     */
    public static class DiscountCouponOutBean implements Serializable{

        private int discountCouponId;
        private String couponTitle;
        private String couponIntroduce;
        /**
         * The discount is stored as text, not as a number, so any arithmetic on it needs parsing
         * first.
         */
        private String discount;
        private String otherRestrictions;
        /**
         * These five ints hold codes whose values nothing here checks or limits; each reads 0 when
         * it was never set.
         */
        private int status;
        private int otherRestrictionsType;
        private int jumpId;
        private int overdue;
        private int usable;
        /**
         * Dates are stored as strings exactly as given. Nothing here parses them or checks that
         * the start comes before the end.
         */
        private String startDate;
        private String endDate;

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
    }
}
