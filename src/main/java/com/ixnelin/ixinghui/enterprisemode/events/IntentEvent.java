/*
 * Wraps one IntentBean in a public, mutable field so it travels as a single object.
 */
package com.ixnelin.ixinghui.enterprisemode.events;

import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;

public class IntentEvent {
    public IntentBean bean;

    public IntentEvent(IntentBean bean) {
        this.bean = bean;
    }
}
