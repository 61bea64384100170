/*
 * Holds an industry id and a name as plain strings, with a getter and setter for each.
 */
package com.ixnelin.ixinghui.bean;

public class Children {
    private String industyId;
    private String name;

    public String getIndustyId() {
        return industyId;
    }

    public void setIndustyId(String industyId) {
        this.industyId = industyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
