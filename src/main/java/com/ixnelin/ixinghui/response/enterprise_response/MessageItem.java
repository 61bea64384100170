/*
 * Serializable public-field message record with no methods; unset int fields read 0 and strings
 * read null, so an int 0 looks the same as a missing value.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import java.io.Serializable;

public class MessageItem implements Serializable {

    public int messageId;
    public int type;
    public String title;
    public String content;
    public String createTime;
    public int targetType;
    public int realId;
    public String targetId;
    public String synopsis;
    public String url;
    public String imageUrl;
    public int platformType;
    public int albumSpecial;
}
