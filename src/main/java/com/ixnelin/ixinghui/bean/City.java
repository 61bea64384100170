/*
 * Mutable name and code pair for one city; Province keeps a list of these as its cityList.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class City implements Serializable {
    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
