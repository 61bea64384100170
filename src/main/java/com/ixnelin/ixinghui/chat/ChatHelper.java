/*
 * Plugs a user-profile lookup into EaseUI so chat screens can show a nickname and avatar for each
 * username. init stores the context and registers a provider whose getUser goes through
 * getUserInfo. That method asks HuanXingUserManager for the locally cached profile and builds a
 * bare EaseUser only when the lookup yields null. The helper is a lazily created singleton, so
 * init must run before EaseUI asks for any profile.
 */
package com.ixnelin.ixinghui.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.db.UserInfo;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.List;

/**
 * 环信相关
 */
public class ChatHelper {
    private static ChatHelper helper;
    private Context mContext;

    private ChatHelper() {
    }

    /**
     * Synchronized so two threads making the first call at the same time cannot each create an
     * instance.
     */
    public static synchronized ChatHelper getHelper() {
        if (helper == null) {
            helper = new ChatHelper();
        }
        return helper;
    }

    //初始化环信
    public void init(Context context) {
        mContext = context;
        EaseUI easeUI = EaseUI.getInstance();
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
            @Override
            public EaseUser getUser(String username) {
                return getUserInfo(username);
            }
        });
    }

    /**
     * Fallback for a null lookup: a profile carrying only the username, with its initial letter
     * set by EaseCommonUtils.
     */
    private EaseUser getUserInfo(String username) {
        EaseUser user = getEaseUserInfo(username);
        if (user == null) {
            user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
        }
        return user;
    }

    /**
     * 从本地缓存的用户列表中查找用户信息
     *
     * @param username
     * @return 本地缓存为空时返回null
     */
    private EaseUser getOtherUserInfo(String username) {
        Log.i("YCS", "走了其他的userinfo");
        EaseUser user = new EaseUser(username);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String userinfo = sharedPreferences.getString("userinfo", null);
        Gson gson = new Gson();
        List<UserInfo> list = gson.fromJson(userinfo, new TypeToken<List<UserInfo>>() {
        }.getType());
        if (list == null || list.size() == 0) {
            user = null;
        } else {
            for (UserInfo info : list) {
                if (username.equals(info.getUserId())) {
                    user.setAvatar(info.getHead());
                    user.setNick(info.getName());
                }
            }
        }
        return user;
    }

    /**
     * 可能包括了好友名字或image为空的user
     *
     * @param userId
     */
    private EaseUser getEaseUserInfo(String userId) {
        // The user returned here may still have an empty avatar or nick; in that case the manager
        // starts a background fetch, so only a later lookup can see the full profile.
        return HuanXingUserManager.getManager().getHuanXingUser(userId);
    }
}
