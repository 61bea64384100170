/*
 * Draft of a dynamic post: its text and the images picked for it. DraftManager serializes the
 * whole object to JSON with Gson, image list included. When no draft exists, getDynamic returns a
 * new instance whose fields are null.
 */
package com.ixnelin.ixinghui.draft;

import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

public class DraftDynamic{

    private String content;
    private ArrayList<ImageItem> listImgs;
    public DraftDynamic() {
    }

    public DraftDynamic(String content, ArrayList<ImageItem> listImgs) {
        this.content = content;
        this.listImgs = listImgs;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<ImageItem> getListImgs() {
        return listImgs;
    }

    public void setListImgs(ArrayList<ImageItem> listImgs) {
        this.listImgs = listImgs;
    }
}
