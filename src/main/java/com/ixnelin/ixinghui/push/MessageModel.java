/*
 * Holds a message whose only payload is the custom string inside body; both classes are
 * Serializable and have getters only.
 */
package com.ixnelin.ixinghui.push;

import java.io.Serializable;

public class MessageModel implements Serializable {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean implements Serializable {
        private String custom;

        public String getCustom() {
            return custom;
        }
    }
}
