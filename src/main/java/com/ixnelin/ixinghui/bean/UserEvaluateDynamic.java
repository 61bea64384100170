/*
 * A comment on a dynamic post that can be passed around through Java serialization or through an
 * Android Parcel. The Parcel path carries only four string fields. These are read back in the same
 * order writeToParcel writes them. The user and evaluationUser objects are not written to the
 * Parcel. They come back null after a Parcel round trip, but default Java serialization keeps
 * them.
 */
package com.ixnelin.ixinghui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import sdk.md.com.mdlibrary.network.model.User;

public class UserEvaluateDynamic implements Serializable,Parcelable{
    private String userEvaluateDynamicId;
    private UserWithProperties user;
    private String content;
    /**
     * A User from the mdlibrary network model, unlike user, which is a UserWithProperties.
     */
    private User evaluationUser;
    private String beEvaluationId;
    private String createTime;

    /**
     * The read order must match writeToParcel exactly, because Parcel values carry no names. If
     * the two orders differ, each string lands in the wrong field.
     */
    protected UserEvaluateDynamic(Parcel in) {
        userEvaluateDynamicId = in.readString();
        content = in.readString();
        beEvaluationId = in.readString();
        createTime = in.readString();
    }

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel. It delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<UserEvaluateDynamic> CREATOR = new Creator<UserEvaluateDynamic>() {
        @Override
        public UserEvaluateDynamic createFromParcel(Parcel in) {
            return new UserEvaluateDynamic(in);
        }

        @Override
        public UserEvaluateDynamic[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new UserEvaluateDynamic[size];
        }
    };

    public String getUserEvaluateDynamicId() {
        return userEvaluateDynamicId;
    }

    public void setUserEvaluateDynamicId(String userEvaluateDynamicId) {
        this.userEvaluateDynamicId = userEvaluateDynamicId;
    }

    public UserWithProperties getUser() {
        return user;
    }

    public void setUser(UserWithProperties user) {
        this.user = user;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public User getEvaluationUser() {
        return evaluationUser;
    }

    public void setEvaluationUser(User evaluationUser) {
        this.evaluationUser = evaluationUser;
    }

    public String getBeEvaluationId() {
        return beEvaluationId;
    }

    public void setBeEvaluationId(String beEvaluationId) {
        this.beEvaluationId = beEvaluationId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @Override
    public String toString() {
        return "UserEvaluateDynamic{" +
                "userEvaluateDynamicId='" + userEvaluateDynamicId + '\'' +
                ", user=" + user +
                ", content='" + content + '\'' +
                ", evaluationUser=" + evaluationUser +
                ", beEvaluationId='" + beEvaluationId + '\'' +
                ", createTime='" + createTime + '\'' +
                '}';
    }

    /**
     * Zero means the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same four strings in the order the Parcel constructor reads them. Adding a field
     * means changing both places in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userEvaluateDynamicId);
        dest.writeString(content);
        dest.writeString(beEvaluationId);
        dest.writeString(createTime);
    }
}
