/*
 * Reply with two lists: albumList and specialCourseList. Their item types are local subclasses of
 * the beans in YkAlbumListForAppResponse and YkSpecialCourseListForAppResponse.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class GetRandomProductResponse extends BaseResponse {
    private List<AlbumListBean> albumList;
    private List<SpecialCourseListBean> specialCourseList;

    public List<AlbumListBean> getAlbumList() {
        return albumList;
    }

    public List<SpecialCourseListBean> getSpecialCourseList() {
        return specialCourseList;
    }

    /**
     * Adds nothing, so each item has exactly the fields of the base bean.
     */
    public static class AlbumListBean extends YkAlbumListForAppResponse.AlbumListBean {
    }

    /**
     * Adds nothing to YkSpecialCourseListForAppResponse.SpecialCourseListBean.
     */
    public static class SpecialCourseListBean extends YkSpecialCourseListForAppResponse.SpecialCourseListBean {
    }
}
