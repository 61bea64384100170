package com.ixnelin.ixinghui.bean;

/**
 * A bean for a membership offer or record. It holds an id and type, an original price as int and a
 * present price and saving as double, giving counts before and after, phone number, head image
 * URL, and several date fields kept as strings. It has getters and setters only.
 */
public class Member {
    private int memberId;
    /**
     * Stored as an int, while presentPrice and saveMoney are doubles, so any arithmetic that mixes
     * them is done in double.
     */
    private int originalPrices;
    /**
     * All date fields here (startDate, endDate, myMembersDate, memberStartDate) are plain strings
     * with no parsing.
     */
    private String endDate;
    private String instruction;
    /**
     * givingNumFront and givingNumAfter are separate counts that this class sets independently.
     */
    private int givingNumFront;
    private String phoneNo;
    private double presentPrice;
    private int type;
    private String startDate;
    private String myMembersDate;
    private int givingNumAfter;
    private String headURL;
    private double saveMoney;
    /**
     * Separate from startDate; the two fields are never linked by this class.
     */
    private String memberStartDate;

    public String getMemberStartDate() {
        return memberStartDate;
    }

    public void setMemberStartDate(String memberStartDate) {
        this.memberStartDate = memberStartDate;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public int getOriginalPrices() {
        return originalPrices;
    }

    public void setOriginalPrices(int originalPrices) {
        this.originalPrices = originalPrices;
    }

    public double getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(double presentPrice) {
        this.presentPrice = presentPrice;
    }

    public int getGivingNumFront() {
        return givingNumFront;
    }

    public void setGivingNumFront(int givingNumFront) {
        this.givingNumFront = givingNumFront;
    }

    public int getGivingNumAfter() {
        return givingNumAfter;
    }

    public void setGivingNumAfter(int givingNumAfter) {
        this.givingNumAfter = givingNumAfter;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMyMembersDate() {
        return myMembersDate;
    }

    public void setMyMembersDate(String myMembersDate) {
        this.myMembersDate = myMembersDate;
    }

    public String getHeadURL() {
        return headURL;
    }

    public void setHeadURL(String headURL) {
        this.headURL = headURL;
    }

    public double getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(double saveMoney) {
        this.saveMoney = saveMoney;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
