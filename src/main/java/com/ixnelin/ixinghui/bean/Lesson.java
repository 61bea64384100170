/*
 * One lesson together with its local state: identifiers and text for the lesson, plus download
 * state, byte sizes, progress and list flags such as selection and delete mode. Some fields are
 * public, so they can be written directly as well as through setters. getMyId joins product id,
 * lesson id and title into one key, and compareTo orders lessons by their int id.
 */
package com.ixnelin.ixinghui.bean;

import java.io.Serializable;

public class Lesson implements Serializable, Comparable<Lesson> {
    /**
     * These fields are public; title, name, duration and productId have no setters, so direct
     * assignment is the only way to change them.
     */
    public String lessonId;
    public String title;
    public String name;
    public String mp3;
    public String duration;
    public String listNum;
    public int productId;
    public int id;
    public int downloadState;
    /**
     * lessonSize and currentSize are longs, so values beyond the int range still fit.
     */
    public long lessonSize;
    public long currentSize;
    /**
     * isSelected is public with a setter but no getter, so readers access the field directly.
     */
    public boolean isSelected;
    /**
     * audioSize is an int, unlike lessonSize above, which is a long.
     */
    private int audioSize;
    private int type;
    private int isPublic;
    private boolean isNew;
    private boolean read;
    private boolean showDelete;
    private boolean deleteLoad;
    private int progress;
    private String label;
    private String userName;
    private String subject;

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public String getDuration() {
        return duration;
    }

    public String getListNum() {
        return listNum;
    }

    public void setListNum(String listNum) {
        this.listNum = listNum;
    }

    public int getProductId() {
        return productId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getLessonSize() {
        return lessonSize;
    }

    public void setLessonSize(long lessonSize) {
        this.lessonSize = lessonSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public void setAudioSize(int audioSize) {
        this.audioSize = audioSize;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsPublic() {
        return isPublic;
    }

    public boolean isIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isShowDelete() {
        return showDelete;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public boolean isDeleteLoad() {
        return deleteLoad;
    }

    public void setDeleteLoad(boolean deleteLoad) {
        this.deleteLoad = deleteLoad;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLabel() {
        return label;
    }

    public String getUserName() {
        return userName;
    }

    public String getSubject() {
        return subject;
    }

    public String getMyId() {
        // Example: productId 12, lessonId "a3" and title "Intro" give "12-a3-Intro"; a null
        // lessonId or title appears as the text null.
        return productId + "-" + lessonId + "-" + title;
    }

    @Override
    public int compareTo(Lesson another) {
        // Ascending by id: for ids 3 and 7, 3 - 7 = -4, so id 3 sorts first; equal ids compare as
        // 0 whatever the other fields hold.
        return id - another.id;
    }
}
