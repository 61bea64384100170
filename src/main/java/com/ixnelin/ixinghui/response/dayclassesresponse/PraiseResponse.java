/*
 * Reply wrapping one ChoiceCourseOutBean, which stays null when not set.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;

public class PraiseResponse extends BaseResponse {
    private ChoiceCourseOutBean choiceCourseOut;

    public ChoiceCourseOutBean getChoiceCourseOut() {
        return choiceCourseOut;
    }

    /**
     * Four strings: productId, name, content and headImageObj, the last held as a plain String;
     * getters only, and Serializable like the other nested beans.
     */
    public static class ChoiceCourseOutBean implements Serializable {
        private String productId;
        private String name;
        private String content;
        private String headImageObj;

        public String getProductId() {
            return productId;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getHeadImageObj() {
            return headImageObj;
        }
    }
}
