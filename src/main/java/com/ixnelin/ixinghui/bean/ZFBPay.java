/*
 * Carries one signed string, read through getSignedString; there is no setter.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class ZFBPay implements Serializable {
    private String signedString;

    public String getSignedString() {
        return signedString;
    }
}
