/*
 * A raw HashMap that keeps its "page" and "size" entries in step with the pageNo and size fields.
 * Each setter and paging method changes the field first and then rewrites both entries as decimal
 * strings.
 */
package com.ixnelin.ixinghui.request;

import android.util.Log;

import java.util.HashMap;

public class MDListRequestMap extends HashMap {



    /**
     * The map holds no page or size entries until one of the mutators runs. For example, calling
     * nextPage on a new map stores page "2" and size "10", so "1" is never written.
     */
    private int pageNo = 1;
    private int size = 10;

    private void updateMap() {


        Log.e("TAG", "updateMap: " + pageNo + "   " + size);

        put("page", String.valueOf(pageNo));
        put("size", String.valueOf(size));
    }

    /**
     * 跳至下一页
     */
    public void nextPage() {
        pageNo = pageNo + 1;
        updateMap();
    }

    public void resetToFirstPage() {
        pageNo = 1;
        updateMap();
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
        updateMap();
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
        updateMap();
    }
}
