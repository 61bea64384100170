/*
 * Member reply with an int membersCount and members, which holds a single Member rather than a
 * list, plus two lists of the nested MemberCourseBean: freeCourse and onSaleCourse. Unset fields
 * stay null or 0.
 */
package com.ixnelin.ixinghui.response.dayclassesresponse;

import com.ixnelin.ixinghui.bean.Member;
import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GetMemberResponse extends BaseResponse {
    private int membersCount;
    private Member members;
    private List<MemberCourseBean> freeCourse;
    private List<MemberCourseBean> onSaleCourse;

    public int getMembersCount() {
        return membersCount;
    }

    public Member getMembers() {
        return members;
    }

    public List<MemberCourseBean> getFreeCourse() {
        return freeCourse;
    }

    public List<MemberCourseBean> getOnSaleCourse() {
        return onSaleCourse;
    }

    /**
     * Course summary shared by both lists: productId, title and headImage as strings, with getters
     * only; Serializable like the other nested beans.
     */
    public static class MemberCourseBean implements Serializable {
        private String productId;
        private String title;
        private String headImage;

        public String getProductId() {
            return productId;
        }

        public String getTitle() {
            return title;
        }

        public String getHeadImage() {
            return headImage;
        }
    }
}
