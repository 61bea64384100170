/*
 * Holds one notes record's ids, lesson id, text content and creation time string.
 */
package com.ixnelin.ixinghui.enterprisemode.bean;

public class NotesBean {
    public int notesId;
    public int userId;
    public int lessonId;
    public String content;
    public String createTime;

}
