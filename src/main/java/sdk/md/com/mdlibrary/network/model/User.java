/*
 * Serializable holder for a user as it arrives in server replies. It has plain fields with one
 * getter and setter each and no logic, so each value is exactly what the reply mapping or a caller
 * set. A field absent from the reply stays null.
 */
package sdk.md.com.mdlibrary.network.model;

import java.io.Serializable;
import java.util.List;

/**
 * A user as the server sends it inside replies.
 */
public class User implements Serializable {

    private String userId;
    private String name;
    private String headURL;
    private String phoneNo;
    private String sex;
    private String hxpwd;
    /**
     * Medals of the user; the setter stores the given list itself and the getter returns that same
     * list, so changes made through either show in this object.
     */
    private List<UserMedal> userMedalList;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHxpwd() {
        return hxpwd;
    }

    public void setHxpwd(String hxpwd) {
        this.hxpwd = hxpwd;
    }

    public List<UserMedal> getUserMedalList() {
        return userMedalList;
    }

    public void setUserMedalList(List<UserMedal> userMedalList) {
        this.userMedalList = userMedalList;
    }
}
