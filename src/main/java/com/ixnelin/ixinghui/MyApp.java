package com.ixnelin.ixinghui;

import android.content.Context;

import com.hyphenate.easeui.controller.EaseUI;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.chat.ChatHelper;
import com.ixnelin.ixinghui.datasqlite.database.OperationDataBase;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

import sdk.md.com.mdlibrary.App;

/**
 * The application: keeps the context and the process-wide state the screens share, and sets up
 * the chat kit and the downloader at start.
 */
public class MyApp extends App {

    public static Context context;

    /**
     * Key of the recently played lesson ids in the preferences.
     */
    public static final String LEARNEDHISTORY = "LEARNEDHISTORY";

    /**
     * Running lesson downloads by lesson id ("100000000" for the app update).
     */
    public static Map<String, Future<?>> runMap = new ConcurrentHashMap<>();

    /**
     * Recently played lesson ids, newest first.
     */
    public static List<String> learndeHistory = new ArrayList<>();

    /**
     * Play speed index 0..4 (x1.00 to x2.00).
     */
    public static int speedNum = 0;

    /**
     * The lesson and image shown in the mini player bar.
     */
    public static Lesson currentlesson;
    public static String currentImageUrl;

    /**
     * "1" while MainActivity runs, "0" otherwise: an opened push then goes through BootActivity.
     */
    public static String jumpDetail = "0";

    public static boolean isFocusChanged = false;
    public static boolean isRequst = false;
    public static boolean isAskSTORAGE = false;
    public static boolean isIntercept = false;

    private static UploadManager uploadManager;
    private static OperationDataBase operationDataBase;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        learndeHistory = new ArrayList<>(MySharedpreferences.getListFromJson(LEARNEDHISTORY));
        FileDownloader.setup(this);
        //环信初始化
        EaseUI.getInstance().init(this, null);
        ChatHelper.getHelper().init(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Qiniu uploads (avatars, pictures of topics and dynamics).
     */
    public static synchronized UploadManager getUploadManager() {
        if (uploadManager == null) {
            uploadManager = new UploadManager(new Configuration.Builder().zone(FixedZone.zone0).build());
        }
        return uploadManager;
    }

    public static synchronized OperationDataBase getOperationDataBase() {
        if (operationDataBase == null) {
            operationDataBase = new OperationDataBase(context);
        }
        return operationDataBase;
    }
}
