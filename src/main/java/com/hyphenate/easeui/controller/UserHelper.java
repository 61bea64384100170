/*
 * Holds the signed-in user's session as one process-wide instance. getHelper() creates it lazily,
 * and the screens fill it through the setters after login and read the id, token and profile
 * fields back. The values live only in memory, so each new process starts with an empty helper.
 * clearHelper() swaps in a fresh instance under the same class lock that getHelper() takes, so a
 * reset and a first creation never interleave.
 */
package com.hyphenate.easeui.controller;

/**
 * The signed-in user of this process: login state, id, token and the profile fields the screens
 * show and send. The request helper adds the token to every request while it is set.
 */
public class UserHelper {

    /**
     * clearHelper() replaces this object rather than emptying it, so code that kept the old
     * reference still reads the old values; read it through getHelper() each time.
     */
    private static UserHelper helper;

    private boolean login;
    private String userId;
    private String token;
    private String phoneNo;
    private String realName;
    private String sex;
    private String head;
    private String companyName;
    private String industyId;
    private String industyName;
    private String jobPositionId;
    private String positionName;
    private String areaId;
    private String area;
    private String imeetId;
    private String introduce;

    private UserHelper() {
    }

    /**
     * A static synchronized method locks UserHelper.class, which is the same lock clearHelper()
     * takes.
     */
    public static synchronized UserHelper getHelper() {
        if (helper == null) {
            helper = new UserHelper();
        }
        return helper;
    }

    /**
     * Forgets the whole session; the next getHelper() returns an empty helper.
     */
    public void clearHelper() {
        // Assigning a new object resets every field to null or false at once, so no field can be
        // missed.
        synchronized (UserHelper.class) {
            helper = new UserHelper();
        }
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    /**
     * The token is stored as given, so passing null removes it until the next login sets it again.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getIndustyId() {
        return industyId;
    }

    public void setIndustyId(String industyId) {
        this.industyId = industyId;
    }

    public void setIndustyName(String industyName) {
        this.industyName = industyName;
    }

    public String getJobPositionId() {
        return jobPositionId;
    }

    public void setJobPositionId(String jobPositionId) {
        this.jobPositionId = jobPositionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getImeetId() {
        return imeetId;
    }

    public void setImeetId(String imeetId) {
        this.imeetId = imeetId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
