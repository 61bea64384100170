/*
 * Plain holder for one rolling-pager item: an image path and a title, each null until its setter
 * is called.
 */
package sdk.md.com.mdlibrary.RollViewPager;

public class RollModel {
    /**
     * 图片路径
     */
    private String priUrl;
    /**
     * 标题
     */
    private String title;

    /**
     * 获取图片路径
     */
    public String getPriUrl() {
        return priUrl;
    }

    /**
     * 设置图片路径
     */
    public void setPriUrl(String priUrl) {
        this.priUrl = priUrl;
    }

    /**
     * 获取标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
