/*
 * Holds three values on top of BaseResponse: an int isNewPackage, an int money and a list of
 * coupon entries, each behind a plain getter and setter. Each coupon is a nested
 * DiscountCouponListBean with an int id, three text fields and a discount kept as a String. The
 * ints default to 0 and the list to null until set.
 */
package com.ixnelin.ixinghui.response.login_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class NewGiftResponse extends BaseResponse {

    /**
     * Kept as an int rather than a boolean, so any value passes through unchanged and none is
     * interpreted here.
     */
    private int isNewPackage;
    private int money;
    private List<DiscountCouponListBean> discountCouponList;

    public int getIsNewPackage() {
        return isNewPackage;
    }

    public void setIsNewPackage(int isNewPackage) {
        this.isNewPackage = isNewPackage;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public List<DiscountCouponListBean> getDiscountCouponList() {
        return discountCouponList;
    }

    public void setDiscountCouponList(List<DiscountCouponListBean> discountCouponList) {
        this.discountCouponList = discountCouponList;
    }

    /**
     * Static nested type, so instances can be created without an enclosing NewGiftResponse.
     */
    public static class DiscountCouponListBean {

        private int discountCouponId;
        private String couponTitle;
        private String couponIntroduce;
        /**
         * Held as text rather than a number, so no rounding or parsing happens here; callers that
         * compute with it must parse it themselves.
         */
        private String discount;
        private String otherRestrictions;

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
    }
}
