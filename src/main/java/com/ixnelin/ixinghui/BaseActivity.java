package com.ixnelin.ixinghui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnelin.ixinghui.activity.ActivityManager;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassService;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.CustomWaitDialog;
import com.ixnelin.ixinghui.view.LoadingDialogByIOS;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Base of the app's screens: wait dialogs, the page background, and control of the audio player
 * service (DayClassService), bound on first use.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private CustomWaitDialog waitDialog;
    private CustomWaitDialog notCancellableDialog;
    private LoadingDialogByIOS iosDialog;

    private DayClassService.MyBinder myBinder;
    private boolean bound;
    private boolean destroyed;
    private List<Runnable> pendingPlayerActions = new ArrayList<>();

    private ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (DayClassService.MyBinder) service;
            List<Runnable> actions = new ArrayList<>(pendingPlayerActions);
            pendingPlayerActions.clear();
            for (Runnable action : actions) {
                action.run();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            myBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().onCreated(this);
    }

    @Override
    protected void onDestroy() {
        stopWait();
        stopWaitByios();
        hideNotCancellableDialog();
        destroyed = true;
        if (bound) {
            unbindService(playerConnection);
            bound = false;
        }
        ActivityManager.getInstance().onDestroyed(this);
        super.onDestroy();
    }

    /**
     * Wait dialog; the back key closes it. A worker thread (the phone contacts reader) may ask
     * for it too: it is then shown on the main thread.
     */
    public void startWait() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startWait();
                }
            });
            return;
        }
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new CustomWaitDialog(this);
        }
        waitDialog.startDialog();
    }

    public void stopWait() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.stopDialog();
        }
    }

    /**
     * Wait dialog in the iOS style, "加载中...", that neither the back key nor a tap closes.
     */
    public void startWaitByios() {
        if (isFinishing()) {
            return;
        }
        if (iosDialog == null) {
            iosDialog = new LoadingDialogByIOS.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(false).create();
        }
        iosDialog.show();
    }

    public void stopWaitByios() {
        if (iosDialog != null && iosDialog.isShowing()) {
            iosDialog.dismiss();
        }
    }

    /**
     * Wait dialog that neither the back key nor a tap closes.
     */
    public void showNotCancellableDialog() {
        if (isFinishing()) {
            return;
        }
        if (notCancellableDialog == null) {
            notCancellableDialog = new CustomWaitDialog(this);
            notCancellableDialog.setCancelable(false);
        }
        notCancellableDialog.startDialog();
    }

    public void hideNotCancellableDialog() {
        if (notCancellableDialog != null && notCancellableDialog.isShowing()) {
            notCancellableDialog.stopDialog();
        }
    }

    /**
     * Gives the page (view is its root) the light page colour c6, behind its dark text.
     */
    public void setViewBackgroundColor(View view) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(getResources().getColor(R.color.c6));
    }

    /**
     * Puts a title bar with name and a back button into frame.
     */
    public void addTitleView(FrameLayout frame, String name) {
        MyTitle title = new MyTitle(this);
        title.setTitleName(name);
        title.setBack(this);
        frame.addView(title);
    }

    /**
     * Screens that set themselves as a click listener handle the clicks here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Path of this user's downloaded file for id ("productId-lessonId-title"), null when there is
     * none.
     */
    public String getLoadedPath(String id) {
        File[] files = new File(FileUtil.getExternalCacheDir()).listFiles();
        if (files == null) {
            return null;
        }
        for (File f : files) {
            if (f.getName().startsWith(UserHelper.getHelper().getUserId() + "-" + id)) {
                return f.getPath();
            }
        }
        return null;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private void withPlayer(Runnable action) {
        if (myBinder != null) {
            action.run();
            return;
        }
        pendingPlayerActions.add(action);
        if (!bound && !destroyed) {
            Intent intent = new Intent(this, DayClassService.class);
            startService(intent);
            bound = bindService(intent, playerConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Resumes the lesson in the player; nothing happens before a lesson was played.
     */
    public void start(View view) {
        withPlayer(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(myBinder.getPath())) {
                    myBinder.start();
                }
            }
        });
    }

    /**
     * Pauses the lesson in the player; nothing happens before a lesson was played.
     */
    public void pause(View view) {
        withPlayer(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(myBinder.getPath())) {
                    myBinder.pause();
                }
            }
        });
    }

    /**
     * Plays lesson lessonId of course productId in the player (a free lesson from a list). With
     * lessons null the course's lessons are fetched first. The play_* preferences keep what plays
     * for the player screen.
     */
    public void initBinder(final String productId, final String size, final boolean isPay, final String img,
                           final String lessonId, List<Lesson> lessons) {
        if (lessons == null) {
            MDBaseResponseCallBack<GetLessonListResponse> callBack = new MDBaseResponseCallBack<GetLessonListResponse>() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onResponse(GetLessonListResponse response) {
                    if (response.getResult() != null) {
                        initBinder(productId, size, isPay, img, lessonId, response.getResult());
                    }
                }
            };
            if (MySharedpreferences.getOtherBoolean("isLogin")) {
                DayClassesRequest.getInstance().getLessonListAll("100", productId, callBack);
            } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                EnterpriseRequest.getInstance().getLessonListAll("100", productId, MySharedpreferences.getString("userId"), callBack);
            } else {
                EnterpriseRequest.getInstance().getLessonListAll("100", productId, null, callBack);
            }
            return;
        }
        final List<Lesson> playList = new ArrayList<>(lessons);
        withPlayer(new Runnable() {
            @Override
            public void run() {
                int position = -1;
                for (int i = 0; i < playList.size(); i++) {
                    if ((playList.get(i).getLessonId() + "").equals(lessonId)) {
                        position = i;
                    }
                }
                if (position < 0) {
                    return;
                }
                Lesson lesson = playList.get(position);
                myBinder.setSize(size);
                myBinder.setIsPay(isPay);
                myBinder.setImg(img);
                myBinder.setPaths(playList);
                myBinder.setINoPlayListener(new NoPlayListener());
                MySharedpreferences.putString("play_productId", productId);
                MySharedpreferences.putString("play_size", size);
                MySharedpreferences.putBoolean("play_isPay", isPay);
                MySharedpreferences.putString("play_img", img);
                MySharedpreferences.putString("play_lessonId", lessonId);
                MySharedpreferences.putLong("play_position", position);
                myBinder.setData(productId, lesson.getMp3(), lessonId, lesson);
            }
        });
    }

    /**
     * Player callbacks while no player screen is open: nothing to show.
     */
    private static class NoPlayListener implements DayClassService.INoPlayListener {
        @Override
        public void setComplate() {
        }

        @Override
        public void setOnProgress(int progress) {
        }

        @Override
        public void setBeforeListener() {
        }

        @Override
        public void setBehindListener(int type) {
        }

        @Override
        public void setQieHuanPlay() {
        }

        @Override
        public void changiamge() {
        }
    }
}
