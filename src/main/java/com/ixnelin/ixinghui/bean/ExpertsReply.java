/*
 * Reply with its author as a UserWithProperties, its text content, a show flag, and an onlooker
 * count alongside a list of OnlookersBean.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;
import java.util.List;

public class ExpertsReply implements Serializable {
    private String id;
    private String userId;
    private UserWithProperties user;
    private String content;
    private int isShow;
    /**
     * sumOnlookers has a setter but the onlookers list does not, so changing the count leaves the
     * list unchanged; this class does not keep the two in step.
     */
    private int sumOnlookers;
    private List<OnlookersBean> onlookers;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public UserWithProperties getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getSumOnlookers() {
        return sumOnlookers;
    }

    public void setSumOnlookers(int sumOnlookers) {
        this.sumOnlookers = sumOnlookers;
    }

    public List<OnlookersBean> getOnlookers() {
        return onlookers;
    }
}
