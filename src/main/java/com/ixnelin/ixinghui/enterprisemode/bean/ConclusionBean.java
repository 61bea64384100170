/*
 * Holds one conclusion record's ids, text content and creation time string.
 */
package com.ixnelin.ixinghui.enterprisemode.bean;

public class ConclusionBean {
    public int conclusionId;
    public int userId;
    public int productId;
    public String content;
    public String createTime;
}
