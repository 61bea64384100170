package com.ixnelin.ixinghui.event;

import com.ixnelin.ixinghui.bean.Lesson;

/**
 * Posted by the player service whenever a lesson starts, resumes or pauses; the mini player bar
 * shows it.
 */
public class StartNewLessonEvent {

    private String headImage;
    private String name;
    private String title;
    private boolean isPlay;
    private Lesson lesson;

    public StartNewLessonEvent(String headImage, String name, String title, boolean isPlay, Lesson lesson) {
        this.headImage = headImage;
        this.name = name;
        this.title = title;
        this.isPlay = isPlay;
        this.lesson = lesson;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public Lesson getLesson() {
        return lesson;
    }
}
