/*
 * Mutable name and data string pair with getters and setters; both stay null until set.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class PhoneInfo implements Serializable {
    private String name;
    private String data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
