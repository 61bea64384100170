/*
 * A realm id and name with an isNew flag and a select flag; the two-argument constructor sets only
 * id and name, leaving both flags false.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class Realm implements Serializable {
    private String realmId;
    private String name;
    private boolean isNew;
    private boolean select;

    public String getRealmId() {
        return realmId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public Realm() {
    }

    public Realm(String realmId, String name) {
        this.realmId = realmId;
        this.name = name;
    }

    /**
     * isNew has a getter but no setter.
     */
    public boolean isNew() {
        return isNew;
    }
}
