/*
 * Starts a FileDownloader task that saves a url into the ixinghui folder on external storage, with
 * the file named after the caller's id. Before it starts, any task DownLoadManager already holds
 * for that id is paused; after it starts, the new task id is recorded there. The listener turns
 * byte counts into a whole-number percentage for ILoadListener. On block completion or error it
 * drops the id from DownLoadManager.
 */
package com.ixnelin.ixinghui.download;

import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 下载
 */
public class DownLoadUtil {

    public static void load(final String id, final String url, final ILoadListener loadListener){

        String root = Environment.getExternalStorageDirectory() + "/ixinghui/";
        String path = "";
        try {
            // Takes the text after the last dot and cuts it at the first "?". For example,
            // ".../song.mp3?t=1" with id "7" gives the file name "7.mp3".
            String[] names = url.split("\\.");
            String[] ends = names[names.length - 1].split("\\?");
            String name = id + "." + ends[0];
            path = root + name;
        } catch (Exception e) {
        }

        // 0 means DownLoadManager holds no task for this id; any other value is paused before the
        // new task is created.
        int taskId = DownLoadManager.getInstance().getTaskId(id);
        if (taskId!=0){
            FileDownloader.getImpl().pause(taskId);
        }

        // Passing false to setPath makes path a file, not a directory. start() returns the task id
        // that is stored in DownLoadManager below.
        int teskId = FileDownloader.getImpl().create(url)
                .setPath(path, false)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Skips the update when the total size is zero or unknown, which also
                        // avoids dividing by zero.
                        if (totalBytes <= 0) {
                            return;
                        }
                        // For example, 512 of 2048 bytes gives 0.25, reported as 25. The int cast
                        // truncates, so 99.9% is reported as 99.
                        double v = soFarBytes / 1.0;
                        double v1 = totalBytes / 1.0;
                        float i = (float) (v / v1);
                        int progress = (int) (i*100);
                        loadListener.onProgress(progress,url);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                        // Frees the id before notifying, so getTaskId and isLoading() already
                        // reflect the finished download when onComplete runs.
                        DownLoadManager.getInstance().remove(id);
                        loadListener.onComplete();
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {

                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Drops the id on failure; loadListener gets no callback for errors.
                        DownLoadManager.getInstance().remove(id);
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

        // Recorded after start() under the caller's id, so the next load for the same id can find
        // this task and pause it.
        DownLoadManager.getInstance().add(id,url,teskId);
    }


    /**
     * Callback for load: onProgress receives 0 to 100 together with the url being fetched, and
     * onComplete runs from blockComplete.
     */
    public interface ILoadListener{
        void onComplete();
        void onProgress(int progress,String url);
    }

}
