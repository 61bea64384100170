/*
 * Starts lesson downloads on a PegasusExecutors pool and passes their state to observers on the
 * main thread. download builds a DownloadTaskRunnable, keeps it as the current runnable, submits
 * it, and records the submit result in MyApp.runMap. notifyDownloadStateChanged posts a Lesson to
 * ExecuteHandler, which calls the callback that matches its downloadState on the observer
 * registered for that lesson id. Destory stops DownLoadExecutor, clears both maps, and saves the
 * last downloaded lesson as stopped.
 */
package com.ixnelin.ixinghui.datasqlite.executors;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ProgressBar;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CourseLoadManager {

    private static CourseLoadManager instance = null;
    private PegasusExecutors executors = new PegasusExecutors();
    /**
     * Keyed by lesson id, with one observer per id; a later registerObserver for the same id
     * replaces the earlier one.
     */
    private Map<String, DownLoadObserver> mObservers = new ConcurrentHashMap<>();
    private Map<String, DownloadTaskRunnable> mTaskMap = new ConcurrentHashMap<>();
    private ExecuteHandler handler = new ExecuteHandler();
    /**
     * Set by the lesson download overload; Destory writes it back to the database with state 3.
     */
    private Lesson down_bean;
    private long totalLength;
    private long currentLength;
    private DownloadTaskRunnable runnable;


    public DownloadTaskRunnable getRunnable() {
        return runnable;
    }

    public void setRunnable(DownloadTaskRunnable runnable) {
        this.runnable = runnable;
    }

    public static CourseLoadManager getInstance() {
        if (null == instance) {
            instance = new CourseLoadManager();
        }
        return instance;
    }

    public void registerObserver(String id, DownLoadObserver observer) {
        mObservers.put(id, observer);
    }

    public void removeObserver() {
        mObservers.clear();
    }

    public void removeObserver(String key) {
        mObservers.remove(key);
    }

    public void Destory() {
        DownLoadExecutor.stop();
        mObservers.clear();
        mTaskMap.clear();
        if (down_bean != null) {
            // ExecuteHandler maps state 3 to onStop, so the saved lesson reads as stopped rather
            // than in progress.
            down_bean.downloadState = 3;
            DataBaseUtil.UpdateDownLoadById(down_bean);
        }
    }

    public void notifyDownloadStateChanged(Lesson bean) {
        // Sending through the handler moves the callback onto the main looper, so observers may
        // update views even when a download thread calls this.
        Message message = handler.obtainMessage();
        message.obj = bean;
        handler.sendMessage(message);
    }

    public void download(String url, Lesson lesson, Course course) {
        down_bean = lesson;
        // runnable is replaced on every call, so getRunnable returns only the most recently
        // created task, which is the one submitted next.
        runnable = new DownloadTaskRunnable(lesson.getMp3(), lesson, course);
        // The submit result is stored under the lesson id so the task can be found later by that
        // id.
        MyApp.runMap.put(lesson.getLessonId(), executors.submit(CourseLoadManager.getInstance().getRunnable()));
    }

    public void download(String url, ProgressBar progressBar, int type) {
        runnable = new DownloadTaskRunnable(url, type, progressBar);
        // Every call of this overload uses the same fixed key, so each one replaces the previous
        // entry in runMap.
        MyApp.runMap.put("100000000", executors.submit(CourseLoadManager.getInstance().getRunnable()));
    }


    /**
     * 取消某任务
     *
     * @param main
     */
    public static synchronized boolean cancel(Runnable main, PegasusExecutors mPool) {
        // Acts only when the pool is not shut down or is still terminating. It removes the task
        // from the pool's queue, so it can take out only a task that is still waiting there, and
        // it returns false otherwise.
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            return mPool.getQueue().remove(main);
        }
        return false;
    }

    public static synchronized boolean contains(Runnable main, PegasusExecutors mPool) {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            return mPool.getQueue().contains(main);
        }
        return false;
    }

    public static void stop(PegasusExecutors mPool) {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            // shutdownNow also tries to interrupt tasks that are running; shutdown below does the
            // same thing, only synchronized.
            mPool.shutdownNow();

        }
    }

    public static synchronized void shutdown(PegasusExecutors mPool) {
        if (mPool != null && (!mPool.isShutdown() || mPool.isTerminating())) {
            mPool.shutdownNow();

        }
    }

    @SuppressLint("HandlerLeak")
    private class ExecuteHandler extends Handler {
        private ExecuteHandler() {
            // Tied to the main looper, so messages are handled on the UI thread whichever thread
            // created the manager.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Lesson bean = (Lesson) msg.obj;
            // A lesson with no registered observer is dropped, and any state outside 0 to 6 is
            // ignored.
            if (mObservers.containsKey(bean.lessonId)) {
                DownLoadObserver observer = mObservers.get(bean.lessonId);
                switch (bean.downloadState) {
                    case 0:
                        observer.onStart(bean);
                        break;
                    case 1:
                        observer.onPrepare(bean);
                        break;
                    case 2:
                        observer.onProgress(bean);
                        break;
                    case 3:
                        observer.onStop(bean);
                        break;
                    case 4:
                        observer.onFinish(bean);
                        break;
                    case 5:
                        observer.onError(bean);
                        break;
                    case 6:
                        observer.onDelete(bean);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
