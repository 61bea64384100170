/*
 * A serializable bean that holds a product id, a buy date and a click count, all stored as int,
 * with getters and setters.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class ClearingLogBean implements Serializable{
    private int productId;
    /**
     * The buy date is an int, not a string or a date object.
     */
    private int buyDate;
    private int clickNum;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getBuyDate() {
        return buyDate;
    }

    public void setBuyDate(int buyDate) {
        this.buyDate = buyDate;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }
}
