/*
 * Read-only order record with a product id, a user id, an int update marker and the embedded
 * Course; course is null until assigned.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class Order implements Serializable {
    private int productId;
    private String userId;
    private int isUpdate;
    private Course course;

    public int getProductId() {
        return productId;
    }

    public String getUserId() {
        return userId;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public Course getCourse() {
        return course;
    }
}
