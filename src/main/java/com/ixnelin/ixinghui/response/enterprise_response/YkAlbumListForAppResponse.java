/*
 * One page of albums: hasMore says whether another page exists, and albumList holds AlbumListBean
 * entries, each a read-only record of display text and counts.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class YkAlbumListForAppResponse extends BaseResponse {
    private boolean hasMore;
    /**
     * Null, not empty, when never assigned; getAlbumList passes that null straight through, so
     * callers iterating it need a null check first.
     */
    private List<AlbumListBean> albumList;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    /**
     * A static nested class, so it needs no enclosing response instance, and Serializable, so a
     * single album can be handed on alone.
     */
    public static class AlbumListBean implements Serializable {
        private int albumId;
        private String title;
        private String introduction;
        private String albumImgUrl;
        private int courseCount;
        private int lessonCount;
        private int learningCount;
        private int companyUserCount;
        private int overCount;
        /**
         * An int rather than a boolean; the class gives its values no meaning, and it reads 0 when
         * unset.
         */
        private int isBuy;

        public int getAlbumId() {
            return albumId;
        }

        public String getTitle() {
            return title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getAlbumImgUrl() {
            return albumImgUrl;
        }

        public int getCourseCount() {
            return courseCount;
        }

        public int getLessonCount() {
            return lessonCount;
        }

        public int getLearningCount() {
            return learningCount;
        }

        public int getCompanyUserCount() {
            return companyUserCount;
        }

        public int getOverCount() {
            return overCount;
        }

        public int getIsBuy() {
            return isBuy;
        }
    }
}
