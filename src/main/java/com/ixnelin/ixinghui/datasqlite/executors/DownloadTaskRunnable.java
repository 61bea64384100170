/*
 * Downloads one URL over HTTP GET into a file in the external cache directory, in one of two modes
 * chosen by the type passed to the constructor. Type 0 saves a lesson's audio, records each state
 * change of the Lesson through DataBaseUtil and reports progress through CourseLoadManager. When
 * that download completes it adds the lesson to its Course totals. Any other type saves an apk,
 * shows progress in a notification and opens the installer at 100%. Timeouts and cut streams are
 * retried up to three times by calling resumeDownload again, which restarts the file from byte 0.
 */
package com.ixnelin.ixinghui.datasqlite.executors;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
import com.ixnelin.ixinghui.datasqlite.uitl.IOCloseUtil;
import com.ixnelin.ixinghui.utils.LoadUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载runnable
 */

public class DownloadTaskRunnable implements Runnable{

    protected final String LOG_TAG = DownloadTaskRunnable.class.getSimpleName();

    /**
     * Download states stored on a Lesson with setDownloadState and passed to CourseLoadManager
     * listeners; this class itself sets only WAITING, DOWNLOADING, DOWNLOADEDFINISH and ERROR.
     */
    public static final int STATE_START = 0;

    public static final int STATE_WAITING = 1;

    public static final int STATE_DOWNLOADING = 2;

    public static final int STATE_PAUSED = 3;

    public static final int STATE_DOWNLOADEDFINISH = 4;

    public static final int STATE_ERROR = 5;

    public static final int STATE_DELETE = 6;

    public static final int STATE_NONE = -1;

    /**缓冲大小*/
    public static final int BUFFER_SIZE = 1024 * 3;
    /**超时时长*/
    public static final int CONNECT_TIME = 1000 * 15;
    /**下载地址*/
    private String url;
    /**总长度*/
    private float totalLength;
    /**下载到本地的文件*/
    private File file;
    /** 累积下载大小 **/
    private long currentLength;
    /** 进度 */
    /** 实际进度做除法之后的进度(当回传进度0%到1% 3到5% ，我们只取整数i) */
    int progress = 0;
    private Handler handler;
    Lesson  lesson;

    /**
     * Picks the branch in resumeDownload: 0 means lesson audio, any other value means apk
     * download.
     */
    private final int type;

    /**
     * Used only at completion, when no Course row exists yet for the lesson's product id; it is
     * null for apk downloads.
     */
    private final Course course;
    private String fileName;
    private View progressBar;
    /** Retries after a timeout or a cut stream; after 3 the download fails. */
    private int retries = 0;

    /**
     * Apk constructor: lesson and course stay null, so type must not be 0 here, because the audio
     * branch reads lesson fields.
     */
    public DownloadTaskRunnable(String url, int type,  ProgressBar progressBar) {
        this.url = url;
        this.progressBar = progressBar;
        this.type = type;
        fileName = "ixinghui.apk";
        this.course = null;

    }

    /**
     * Lesson constructor: the file name joins user id, product id, lesson id and title, so each
     * user gets a separate file for the same lesson.
     */
    public DownloadTaskRunnable(String url, Lesson position, Course mCourse) {
        Log.e("TAG", "resumeDownload   DownloadTaskRunnable: "+position);
        this.url = url;
        this.type = 0;
        fileName = UserHelper.getHelper().getUserId()+"-"+position.getProductId()+"-"+position.getLessonId()+"-"+position.title+".mp3";
        this.lesson = position;
        this.course = mCourse;
    }

    @Override
    public void run() {
        // TextUtils.isEmpty is true for null as well as "", so a missing URL ends the task without
        // any state change.
        if (!TextUtils.isEmpty(url)) {
            resumeDownload(lesson,type);
        }
    }

    private void resumeDownload(final Lesson bean, int type) {
        // Reset here rather than in a constructor, because a retry calls this method again on the
        // same object and must start counting from zero.
        progress = 0;
        currentLength = 0;
        if (type == 0) {
            InputStream is = null;
            RandomAccessFile randomAccessFile = null;
            boolean flag = true;
            String apkName = lesson.getProductId() + "-" + lesson.getLessonId() + "-" + lesson.title;
            try {
                // getContentLength returns -1 when the server sends no length; the read loop below
                // handles that case.
                HttpURLConnection connection = createConnection();
                totalLength = connection.getContentLength();
                //是否下载完成
                boolean loadedStatue = LoadUtil.getLoadedStatue(apkName, lesson.getAudioSize());
                Log.e("TAG", "resumeDownload: loaded  " + loadedStatue);
                if (!loadedStatue) {
                    bean.setAudioSize((int) totalLength);
                    bean.setDownloadState(STATE_WAITING);
                    DataBaseUtil.UpdateDownLoadById(bean);
                    //删除之前的文件
                    file = new File(FileUtil.getExternalCacheDir(), fileName);
                    // Both branches delete and recreate the file, so every run writes from byte 0
                    // and never appends to an earlier partial file.
                    file.delete();
                    file = createFile(FileUtil.getExternalCacheDir(), fileName);
                    // Mode "rwd" writes each chunk's content through to storage synchronously.
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                } else {
                    //完全下载之后需要重新下载
                    file = new File(FileUtil.getExternalCacheDir(), fileName);
                    file.delete();
                    file = createFile(FileUtil.getExternalCacheDir(), fileName);
                    bean.setDownloadState(STATE_WAITING);
                    DataBaseUtil.UpdateDownLoadById(bean);
                    randomAccessFile = new RandomAccessFile(file, "rwd");
                    // currentLength is still 0 here, so this holds only when the stored lesson
                    // size is 0; then the lesson is marked finished and no bytes are read.
                    if (bean.getLessonSize() == currentLength) {
                        flag = false;
                        bean.setDownloadState(STATE_DOWNLOADEDFINISH);
                        CourseLoadManager.getInstance().notifyDownloadStateChanged(bean);
                        DataBaseUtil.UpdateDownLoadById(bean);
                    }
                }
                if (flag) {
                    is = connection.getInputStream();
                    if (connection.getResponseCode() == 200) {
                        bean.setDownloadState(STATE_DOWNLOADING);
                        DataBaseUtil.UpdateDownLoadById(bean);
                        CourseLoadManager.getInstance().notifyDownloadStateChanged(bean);
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int len = 0;
                        // With a known length the loop ends at -1. With an unknown length (-1),
                        // one more pass runs with len 0 after the stream ends: e.g. 9000 bytes
                        // read gives totalLength 9000 and progress 100, and the next read's -1
                        // then ends the loop.
                        while ((len = is.read(buffer)) != -1 || (totalLength <= 0 && currentLength > 0)) {
                            if (len == -1) {
                                //长度未知时以实际下载大小为总长度
                                totalLength = currentLength;
                                bean.setAudioSize((int) totalLength);
                                len = 0;
                            }
                            randomAccessFile.write(buffer, 0, len);
                            currentLength += len;
                            bean.setCurrentSize(currentLength);
                            // totalLength is a float, so this is not integer division: 1536 of
                            // 3072 bytes gives 0.5 * 100 = 50, and the cast truncates 99.9 to 99.
                            progress = totalLength > 0 ? (int) (currentLength / totalLength * 100) : 0;
                            bean.setProgress(progress);
                            bean.setLessonSize((long) totalLength);
                            CourseLoadManager.getInstance().notifyDownloadStateChanged(bean);
                            // Reached once the whole body is written; the Course's count and size
                            // grow by this lesson before the lesson itself is saved as finished.
                            if (progress == 100) {
                                Course courseById = DataBaseUtil.getCourseById(bean.getProductId());
                                if (courseById == null) {//无此课程，插入数据
                                    // Takes the Course given to the constructor, starts its count
                                    // at 1 and its size at this lesson's size, inserts it, then
                                    // updates it below like an existing row.
                                    courseById = course;
                                    courseById.setLoadNum(1);
                                    courseById.setLoadSize(bean.getAudioSize());
                                    DataBaseUtil.insertCourse(courseById);
                                } else {
                                    courseById.setLoadNum(courseById.getLoadNum() + 1);
                                    courseById.setLoadSize(courseById.getLoadSize() + bean.getAudioSize());
                                }
                                // Removes this lesson's entry from the shared runMap, keyed by
                                // lesson id.
                                MyApp.runMap.remove(bean.getLessonId());
                                DataBaseUtil.UpdateCourseById(courseById);
                                Log.e("TAG", "resumeDownload:  courseById " + courseById);
                                bean.setCurrentSize(currentLength);
                                bean.setDownloadState(STATE_DOWNLOADEDFINISH);
                                DataBaseUtil.UpdateDownLoadById(bean);
                                CourseLoadManager.getInstance().notifyDownloadStateChanged(bean);

                            }
                            if (progress == 101) {
                                break;
                            }
                            Log.e("TAG", "`resumeDownload  0 " + progress + "     " + len);
                        }

                    }
                    // Saves how far an incomplete download got, e.g. when the stream ended short
                    // or the status was not 200.
                    if (progress != 100) {
                        lesson.setCurrentSize(currentLength);
                        DataBaseUtil.UpdateDownLoadById(bean);
                    }
                }
            } catch (IOException e) {
                String message = e.getMessage();
                // Only messages containing "unexpected" or "timeout" count as retryable; a null
                // message never does.
                boolean retry = message != null && (message.contains("unexpected")||message.contains("timeout"));
                // retries goes 0, 1, 2 before the check fails, so a download makes at most four
                // attempts in all.
                if(retry && retries++ < 3){
                    Log.e("TAG", "`resumeDownload  eee " + message + "   ");
                    // Closed before the recursive call because the new attempt opens its own
                    // stream and file handle, and this finally block runs only after it returns.
                    IOCloseUtil.inputClose(is);
                    IOCloseUtil.randomClose(randomAccessFile);
                    resumeDownload(lesson,type);
                } else if (retry || !(e instanceof InterruptedIOException)) {
                    //暂停或删除时取消任务会中断线程，不算失败
                    bean.setDownloadState(STATE_ERROR);
                    DataBaseUtil.UpdateDownLoadById(bean);
                    MyApp.runMap.remove(bean.getLessonId());
                    CourseLoadManager.getInstance().notifyDownloadStateChanged(bean);
                }
                e.printStackTrace();
            } finally {
                IOCloseUtil.inputClose(is);
                IOCloseUtil.randomClose(randomAccessFile);
            }
        } else {
            //apk下载
            initNotification();
            InputStream is = null;
            RandomAccessFile randomAccessFile = null;
            try {
                HttpURLConnection connection = createConnection();
                totalLength = connection.getContentLength();
                // The apk file is not deleted first: an existing file is reused and written from
                // offset 0.
                file = createFile(FileUtil.getExternalCacheDir(), fileName);
                randomAccessFile = new RandomAccessFile(file, "rwd");
                    is = connection.getInputStream();
                    // Local variable that shadows the progress field, so the apk branch never
                    // changes the field.
                    int progress = 0;
                    int code = connection.getResponseCode();
                    Log.e("TAG", "resumeDownload: arg  " + connection.getResponseCode());
                    int len = 0;
                    if (code == 200) {
                        byte[] buffer = new byte[BUFFER_SIZE];
                        while ((len = is.read(buffer)) != -1 || (totalLength <= 0 && currentLength > 0)) {
                            if (len == -1) {
                                totalLength = currentLength;
                                len = 0;
                            }
                            randomAccessFile.write(buffer, 0, len);
                            currentLength += len;
                            progress = totalLength > 0 ? (int) (currentLength / totalLength * 100) : 0;
                            // A new Lesson with a fixed id carries each apk progress step through
                            // the same listener call used for lessons.
                            Lesson loadBean = new Lesson();
                            updateNotification(progress);
                            loadBean.setProgress(progress);
                            loadBean.setLessonId("100000000");
                            loadBean.setDownloadState(STATE_DOWNLOADING);
                            CourseLoadManager.getInstance().notifyDownloadStateChanged(loadBean);
                        }
                    }
                // The installer opens only at 100%; an early end just removes the notification.
                if (progress == 100) {
                    cancelNotification();
                    installApk(file);
                } else {
                    cancelNotification();
                }
            } catch (IOException e) {
                // Unlike the audio branch, any IOException here fails at once, with no retry.
                cancelNotification();
                Lesson loadBean = new Lesson();
                loadBean.setLessonId("100000000");
                loadBean.setDownloadState(STATE_ERROR);
                CourseLoadManager.getInstance().notifyDownloadStateChanged(loadBean);
                e.printStackTrace();
            } finally {
                IOCloseUtil.inputClose(is);
                IOCloseUtil.randomClose(randomAccessFile);
            }

        }
    }
    /***
     * 创建链接
     */
    private HttpURLConnection createConnection() throws IOException {
        URL url_ = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) url_.openConnection();
        connection.setConnectTimeout(CONNECT_TIME);
        connection.setReadTimeout(CONNECT_TIME);
        connection.setDoOutput(false);
        connection.setDoInput(true);
        connection.setRequestMethod("GET");
        connection.setRequestProperty("Connection", "Keep-Alive");
        // setRequestProperty replaces an earlier value for the same key, so the header sent is
        // "Connection: close".
        connection.setRequestProperty("Connection", "close");
        return connection;
    }

    /**创建文件*/
    private File createFile(String path, String fileName) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // A failed createNewFile is ignored and the File is returned anyway; RandomAccessFile in
        // "rwd" mode creates a missing file itself.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }
        return file;
    }

    /**
     * 安装apk
     * @param apkFile apk文件
     */
    private void installApk(File apkFile) {
        Uri uri = Uri.fromFile(apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        MyApp.getContext().startActivity(intent);
    }

    private NotificationCompat.Builder builder;
    private NotificationManager notificationManager;
    private int preProgress = 0;
    /**
     * All notify and cancel calls use this one id, so updates replace a single progress
     * notification.
     */
    private int NOTIFY_ID = 1000;

    /**创建通知栏*/
    public void initNotification(){
        // Must run before updateNotification or cancelNotification, which use the builder and
        // notificationManager set here; only the apk branch calls it.
        builder = new NotificationCompat.Builder(MyApp.getContext())
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentText("0%")
                .setContentTitle("识堂")
                .setProgress(100, 0, false);
         notificationManager = (NotificationManager) MyApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFY_ID,builder.build());
    }

    /**更新通知*/
    public void updateNotification(long progress_){
        int currProgress = (int) progress_;
        // Posts only when the percentage rises: many 3 KB chunks at 41% cause one post, not one
        // per chunk.
        if(preProgress < currProgress){
            this.builder.setContentText(progress_ +"%");
            this.builder.setProgress(100, (int) progress_,false);
            notificationManager.notify(NOTIFY_ID,this.builder.build());
        }
        preProgress = (int) progress_;
    }
    /**取消通知*/
    public void cancelNotification(){
        // Removes the progress notification on completion, early end or error of the apk download.
        notificationManager.cancel(NOTIFY_ID);
    }
}
