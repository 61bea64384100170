/*
 * Keeps a cache of chat profiles (id, name, head URL) as a user list stored under the key
 * "HUANXING" through MySharedpreferences. Each method reads the whole list, edits it and writes it
 * back, so saveUser replaces any entry with the same id instead of adding a second one.
 * getHuanXingUser answers from this list at once. When the name or avatar is missing, it also
 * starts a network request whose result is saved into the list for later lookups.
 */
package com.ixnelin.ixinghui.chat;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import java.util.Iterator;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;

public class HuanXingUserManager {

    private static HuanXingUserManager manager;

    private HuanXingUserManager() {
    }

    public static synchronized HuanXingUserManager getManager() {
        if (manager == null) {
            manager = new HuanXingUserManager();
        }
        return manager;
    }

    /**
     * 保存user
     *
     * @param user
     */
    public void saveUser(User user) {
        // Entries with the same userId are removed before the add, so saving id 7 twice leaves a
        // single entry for 7 holding the latest data.
        List<User> users = MySharedpreferences.getListUserFromJson("HUANXING");
        if (users.size() > 0) {
            Iterator<User> iterator = users.iterator();
            while (iterator.hasNext()) {
                User u = iterator.next();
                if (u.getUserId().equals(user.getUserId())) {
                    iterator.remove();
                }
            }
        }
        users.add(user);
        MySharedpreferences.putListUserJson("HUANXING", users);
    }

    /**
     * 删除用户
     *
     * @param user
     */
    public void deleteUser(User user) {
        List<User> users = MySharedpreferences.getListUserFromJson("HUANXING");
        if (users.size() > 0) {
            Iterator<User> iterator = users.iterator();
            while (iterator.hasNext()) {
                User u = iterator.next();
                if (u.getUserId().equals(user.getUserId())) {
                    iterator.remove();
                }
            }
        }
        MySharedpreferences.putListUserJson("HUANXING", users);
    }

    public void clearUser() {
        MySharedpreferences.putListUserJson("HUANXING", null);
    }

    public EaseUser getHuanXingUser(String userId) {
        List<User> users = MySharedpreferences.getListUserFromJson("HUANXING");
        // Returned in every case, even when no cached entry matches; then it carries only the
        // userId.
        EaseUser e = new EaseUser(userId);
        if (users.size() > 0) {
            for (User user : users) {
                if (user.getUserId().equals(userId)) {
                    e.setAvatar(user.getHeadURL());
                    e.setNick(user.getName());
                    break;
                }
            }
            // Only an entry with both avatar and nick non-empty skips the network. An entry
            // missing either one is still returned as it is while the request runs.
            if (!TextUtils.isEmpty(e.getAvatar()) && !TextUtils.isEmpty(e.getNick())) {
                return e;
            }
            //信息不全，去请求网络
            getUserInfoByHost(userId);
            return e;
        }
        //空或缺少
        getUserInfoByHost(userId);
        return e;
    }

    /**
     * 根据id获取数据
     *
     * @param userId
     */
    public void getUserInfoByHost(String userId) {
        // The call is asynchronous, so the profile it fetches is seen only by a later
        // getHuanXingUser call. onError does nothing, so a failed request leaves the cache
        // unchanged.
        NewsRequest.getInstance().getFriendNameAndImage(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(FriendInfoResponse friendInfoResponse) {
                User user = friendInfoResponse.getFriendInfo().getUserWithProperties().getUser();
                saveUser(user);
            }
        });
    }
}
