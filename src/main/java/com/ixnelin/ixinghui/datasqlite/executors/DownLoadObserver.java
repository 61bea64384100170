/*
 * Callbacks for one lesson download, each given the Lesson whose downloadState selected it;
 * CourseLoadManager calls them on the main thread.
 */
package com.ixnelin.ixinghui.datasqlite.executors;

import com.ixnelin.ixinghui.bean.Lesson;

public interface DownLoadObserver {
    void onProgress(Lesson result);
    void onStart(Lesson result);
    void onPrepare(Lesson result);
    void onError(Lesson result);
    void onStop(Lesson result);
    void onFinish(Lesson result);
    void onDelete(Lesson result);
}
