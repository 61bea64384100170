/*
 * Adds to BaseResponse a list of InfluenceTastBean entries, named taskList, and an int score, each
 * with a plain getter and setter. The score is 0 and the list null until set.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.InfluenceTastBean;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class InfluenceTastListResponse extends BaseResponse {


    public List<InfluenceTastBean> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<InfluenceTastBean> taskList) {
        this.taskList = taskList;
    }

    private List<InfluenceTastBean> taskList;


    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
