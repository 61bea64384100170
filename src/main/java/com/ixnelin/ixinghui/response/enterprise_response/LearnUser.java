/*
 * Serializable public-field user record. Serializing it also serializes userMedalList, so when the
 * list is non-null its UserMedal elements must be serializable too.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import java.io.Serializable;
import java.util.List;

import sdk.md.com.mdlibrary.network.model.UserMedal;

public class LearnUser implements Serializable {
    public String createTime;
    public String name;
    public String headURL;
    public int learningCount;
    public int role;
    public int userId;
    public int companyId;
    public List<UserMedal> userMedalList;
}
