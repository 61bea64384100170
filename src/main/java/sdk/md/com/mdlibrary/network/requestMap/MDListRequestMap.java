/*
 * Request parameters for paged lists. The page number and size are kept in fields, starting at 1
 * and 20, and the page and size entries are rewritten after each change.
 */
package sdk.md.com.mdlibrary.network.requestMap;

public class MDListRequestMap extends MDBasicRequestMap {

    private int pageNo = 1;
    private int size = 20;

    /**
     * The constructor never calls this, so a fresh map has no page or size entry until a mutator
     * runs. For example, nextPage on a fresh map writes page 2 and size 20.
     */
    private void updateMap() {
        put("page", String.valueOf(pageNo));
        put("size", String.valueOf(size));
    }

    public void nextPage() {
        pageNo++;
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
