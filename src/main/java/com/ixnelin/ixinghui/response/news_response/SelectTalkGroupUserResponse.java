/*
 * Holds a list of UserWithProperties entries on top of BaseResponse, stored by reference. The list
 * is null rather than empty until setUserList is called.
 */
package com.ixnelin.ixinghui.response.news_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

/**
 * 获取群的 用户列表响应类
 */
public class SelectTalkGroupUserResponse extends BaseResponse {
    private List<UserWithProperties> userList;

    public List<UserWithProperties> getUserList() {
        return userList;
    }

    public void setUserList(List<UserWithProperties> userList) {
        this.userList = userList;
    }
}
