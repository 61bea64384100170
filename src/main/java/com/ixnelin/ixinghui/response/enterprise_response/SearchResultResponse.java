/*
 * Reuses the nested bean types of two list responses, so editing those beans changes these results
 * too; both counts default to 0.
 */
package com.ixnelin.ixinghui.response.enterprise_response;

import com.ixnelin.ixinghui.response.BaseResponse;

import java.util.List;

public class SearchResultResponse extends BaseResponse {

    public List<YkAlbumListForAppResponse.AlbumListBean> albumList;
    public int albumCount;

    public List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> specialCourseList;
    public int specialCount;
}
