package com.ixnelin.ixinghui.view.TagView;

import java.io.Serializable;

/**
 * One tag of a TagListView: a job position of the job list (its id and name).
 */
public class Tag implements Serializable {

    private String jobPositionId;
    private String name;

    public String getJobPositionId() {
        return jobPositionId;
    }

    public String getName() {
        return name;
    }
}
