/*
 * Contact row for an indexable list: it extends the library's IndexEntity and adds a user id,
 * avatar url, job text and a selection flag.
 */
package com.ixnelin.ixinghui.bean;

import me.yokeyword.indexablelistview.IndexEntity;

public class ContactsEntity extends IndexEntity {
    private String userId;
    private String headUrl;
    private String job;
    /**
     * Selection starts false and changes only through setSelected; nothing here resets it.
     */
    private boolean selected;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
