/*
 * Named grouping whose children are TagView.Tag items, exposed read-only; children is null until
 * assigned.
 */
package com.ixnelin.ixinghui.bean;

import com.ixnelin.ixinghui.view.TagView.Tag;

import java.io.Serializable;
import java.util.List;

public class JobPosition implements Serializable {
    private String name;
    private List<Tag> children;

    public String getName() {
        return name;
    }

    public List<Tag> getChildren() {
        return children;
    }
}
