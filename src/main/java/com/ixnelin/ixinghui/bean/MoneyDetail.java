/*
 * One money record with amount, type and transaction time, all Strings with getters only; amount
 * must be parsed before any arithmetic.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class MoneyDetail implements Serializable {
    private String amount;
    private String type;
    private String tranTime;

    public String getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getTranTime() {
        return tranTime;
    }
}
