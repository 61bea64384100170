/*
 * Plain data holder for an arena draft with title, content, zheng and fan text. DraftManager
 * stores it as Gson JSON, and a new instance built with the no-argument constructor is getArena's
 * empty default when nothing is saved.
 */
package com.ixnelin.ixinghui.draft;

public class Arena {

    private String title;
    private String content;
    private String zheng;
    private String fan;

    public Arena() {
    }

    public Arena(String title, String content, String zheng, String fan) {
        this.title = title;
        this.content = content;
        this.zheng = zheng;
        this.fan = fan;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getZheng() {
        return zheng;
    }

    public void setZheng(String zheng) {
        this.zheng = zheng;
    }

    public String getFan() {
        return fan;
    }

    public void setFan(String fan) {
        this.fan = fan;
    }
}
