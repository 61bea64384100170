package com.ixnelin.ixinghui.bean;

/**
 * A bean for a group chat. It holds its own group id and a separate huanXinGroupId, a name and
 * introduction, a member limit, invite and visibility flags, a head image URL and a creation time.
 * Each field has a matching getter and setter, and the class has no other logic.
 */
public class GroupTalk {
    // 是否所有人可邀请
    private boolean allowInvites;
    private String groupTalkId;
    /**
     * Kept separate from groupTalkId, so the class carries two distinct identifiers for the same
     * group.
     */
    private String huanXinGroupId;
    private String name;
    private String introduce;
    /**
     * The member limit is held as a string, not a number.
     */
    private String maxUsers;
    /**
     * Accessed through isPublic and setPublic.
     */
    private boolean isPublic;
    // 群头像
    private String groupTalkHeadUrl;
    // 创建时间
    private String createTime;

    public boolean isAllowInvites() {
        return allowInvites;
    }

    public void setAllowInvites(boolean allowInvites) {
        this.allowInvites = allowInvites;
    }

    public String getGroupTalkId() {
        return groupTalkId;
    }

    public void setGroupTalkId(String groupTalkId) {
        this.groupTalkId = groupTalkId;
    }

    public String getHuanXinGroupId() {
        return huanXinGroupId;
    }

    public void setHuanXinGroupId(String huanXinGroupId) {
        this.huanXinGroupId = huanXinGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getMaxUsers() {
        return maxUsers;
    }

    public void setMaxUsers(String maxUsers) {
        this.maxUsers = maxUsers;
    }

    public boolean isPublic() {
        return isPublic;
    }

    /**
     * The parameter is named aPublic because public is a Java keyword.
     */
    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public String getGroupTalkHeadUrl() {
        return groupTalkHeadUrl;
    }

    public void setGroupTalkHeadUrl(String groupTalkHeadUrl) {
        this.groupTalkHeadUrl = groupTalkHeadUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
