package com.ixnelin.ixinghui.draft;

/**
 * Draft of the first step of publishing a topic: title and content.
 */
public class TopicS1 {

    private String title;
    private String content;

    public TopicS1() {
    }

    public TopicS1(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
