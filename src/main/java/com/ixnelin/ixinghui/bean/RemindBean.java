package com.ixnelin.ixinghui.bean;

/**
 * A bean that pairs a count string with a head image URL, set together by the constructor.
 */
public class RemindBean {
    /**
     * The fields are package-private, so code in the same package can read them without the
     * getters.
     */
    String countNum;
    String headUrl;//头像地址

    /**
     * There is no no-argument constructor, so both values must be supplied at creation.
     */
    public RemindBean(String countNum, String headUrl) {
        this.countNum = countNum;
        this.headUrl = headUrl;
    }

    public String getCountNum() {
        return countNum;
    }

    public void setCountNum(String countNum) {
        this.countNum = countNum;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /**
     * Prints both fields in single quotes, which is useful when logging.
     */
    @Override
    public String toString() {
        return "RemindBean{" +
                "countNum='" + countNum + '\'' +
                ", headUrl='" + headUrl + '\'' +
                '}';
    }
}
