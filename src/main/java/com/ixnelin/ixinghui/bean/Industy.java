/*
 * Read-only Industy record with an id, a name and a list of Children sub-entries; children is null
 * until assigned.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;
import java.util.List;

public class Industy implements Serializable {
    private String industyId;
    private String name;
    private List<Children> children;

    public String getIndustyId() {
        return industyId;
    }

    public String getName() {
        return name;
    }

    public List<Children> getChildren() {
        return children;
    }
}
