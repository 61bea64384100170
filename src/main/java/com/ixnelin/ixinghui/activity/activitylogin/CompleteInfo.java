/*
 * Serializable holder for five profile strings (real name, company, head image URL, business and
 * job), filled through setters and able to travel as a Serializable Intent or Bundle extra.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import java.io.Serializable;

public class CompleteInfo implements Serializable {
    private String realName;
    private String company;
    private String headImgUrl;
    private String business;
    private String job;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setJob(String job) {
        this.job = job;
    }
}
