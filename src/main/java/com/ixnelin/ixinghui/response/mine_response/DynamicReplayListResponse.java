/*
 * Holds one page of unread-log entries plus a hasMore flag on top of BaseResponse. Each
 * UnReadDynamicBean pairs several int ids and codes with a createTime string, a UserWithProperties
 * and a Dynamic, all exposed through plain getters and setters. The nested objects are held by
 * reference, so changes made through a getter's result are visible through the bean as well.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class DynamicReplayListResponse extends BaseResponse {

    private boolean hasMore;
    private List<UnReadDynamicBean> unReadDynamic;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<UnReadDynamicBean> getUnReadDynamic() {
        return unReadDynamic;
    }

    public void setUnReadDynamic(List<UnReadDynamicBean> unReadDynamic) {
        this.unReadDynamic = unReadDynamic;
    }

    /**
     * Static nested type, created without an outer response; its ints start at 0 and its string
     * and object fields at null.
     */
    public static class UnReadDynamicBean {

        private int userUnReadLogId;
        /**
         * userId and fromUserid are separate fields with no link enforced between them, and either
         * reads 0 when unset.
         */
        private int userId;
        private int type;
        /**
         * refId, favoriteDynamicId and evaluateDynamicId are independent ints; nothing here ties
         * refId to either of the other two or to type.
         */
        private int refId;
        private int status;
        /**
         * Held as text, so no time zone or format is applied here.
         */
        private String createTime;
        private int favoriteDynamicId;
        private int evaluateDynamicId;
        private int fromUserid;

        public int getUserUnReadLogId() {
            return userUnReadLogId;
        }

        public void setUserUnReadLogId(int userUnReadLogId) {
            this.userUnReadLogId = userUnReadLogId;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getRefId() {
            return refId;
        }

        public void setRefId(int refId) {
            this.refId = refId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getFavoriteDynamicId() {
            return favoriteDynamicId;
        }

        public void setFavoriteDynamicId(int favoriteDynamicId) {
            this.favoriteDynamicId = favoriteDynamicId;
        }

        public int getEvaluateDynamicId() {
            return evaluateDynamicId;
        }

        public void setEvaluateDynamicId(int evaluateDynamicId) {
            this.evaluateDynamicId = evaluateDynamicId;
        }

        public int getFromUserid() {
            return fromUserid;
        }

        public void setFromUserid(int fromUserid) {
            this.fromUserid = fromUserid;
        }

        public UserWithProperties getUser() {
            return user;
        }

        public void setUser(UserWithProperties user) {
            this.user = user;
        }

        public Dynamic getUserDynamicOut() {
            return userDynamicOut;
        }

        public void setUserDynamicOut(Dynamic userDynamicOut) {
            this.userDynamicOut = userDynamicOut;
        }

        /**
         * Declared after the accessors that use them; Java field order does not matter here, as
         * both start null before any setter runs.
         */
        private UserWithProperties user;
        private Dynamic userDynamicOut;
    }
}
