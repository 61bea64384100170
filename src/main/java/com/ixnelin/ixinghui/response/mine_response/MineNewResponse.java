/*
 * Response with an int isDistribution flag, a TaskBean, and a UserInfoBean that extends
 * UserWithProperties by an area string.
 */
package com.ixnelin.ixinghui.response.mine_response;

import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;

public class MineNewResponse extends BaseResponse {
    private int isDistribution;
    private TaskBean task;
    private UserInfoBean userInfo;

    public int getIsDistribution() {
        return isDistribution;
    }

    public TaskBean getTask() {
        return task;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Task record with an id, a score and a status; only status has a setter, so it can be changed
     * after the response is built.
     */
    public static class TaskBean implements Serializable {
        private int taskId;
        private int score;
        private int status;

        public int getTaskId() {
            return taskId;
        }

        public int getScore() {
            return score;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Inherits whatever UserWithProperties declares and adds only area.
     */
    public static class UserInfoBean extends UserWithProperties {
        private String area;

        public String getArea() {
            return area;
        }
    }
}
