/*
 * Runs the audio lesson player screen for one product. On creation it starts and binds a playback
 * service (DayClassService) and a download service (DayClassesLoadService). When the playback
 * binder connects, the screen syncs product metadata with it, loads the cover art, and builds the
 * lesson list. That list comes from local downloads when isHasNet is "1" and from a lesson-list
 * request otherwise. A start position is resolved and playLessonByposition hands the list and the
 * current lesson to the binder. After that, the binder reports back through the INoPlayListener
 * callbacks, and EventBus HeadEvent posts update the play icon, so request, requestNonet and every
 * button handler assume myBinder is already connected.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.LessonAdapter;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.event.HeadEvent;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.utils.BlurBitmap;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.LoadUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.StatusBarUtils;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.PulltoRefreshSwipeMenuListView;
import com.ixnelin.ixinghui.view.SignSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Acts as the binder's INoPlayListener, registered in setPlayData, so the service can report
 * boundaries, track switches and completion back to the screen.
 */
public class PlayActivity extends BaseActivity implements View.OnClickListener, DayClassService.INoPlayListener {

    private ImageView iv_back, palyclick, iv_left, iv_right, iv_list, iv_play;
    private ImageView iv_play_head, iv_play_play;
    private ImageView circleImageView;
    private TextView tv_play_title, tv_play_title_blow;
    private TextView tv_play_sore;
    private PulltoRefreshSwipeMenuListView ptrl_play;
    private SwipeMenuListView swiplistview;
    private LessonAdapter adapter;
    /**
     * True while the order label reads "正序"; each tap on tv_play_sore flips it and reverses datas.
     */
    private boolean sore = true;
    /**
     * Lesson list shown and handed to the binder. requestNonet appends to it, while request
     * replaces it with the response list.
     */
    private List<Lesson> datas = new ArrayList<>();
    private boolean isFirst = true;
    ImageView class_type;
    private SignSeekBar seek_bar;
    private MineDialog wifiDialog;
    /**
     * lId is the lesson id passed in the Intent and is used only to locate the start position;
     * lessonId is the id of the lesson currently handed to the binder.
     */
    private String lId, productId, lessonId;
    private ImageView playlist;
    private TextView spped;
    private LinearLayout ll_play_play, ll_play_list;
    private DayClassService.MyBinder myBinder;
    private boolean isShowList = false;
    /**
     * Static, so the flag is shared by every PlayActivity instance and survives the activity being
     * recreated. palyclick reads it to choose between start() and pause().
     */
    private static boolean isStop = true;
    private boolean isPay;
    private String size, img;
    /**
     * id is built as productId&lessonId for the current lesson and is compared against the
     * binder's saved ids in setPlayData.
     */
    private String path, id;
    /**
     * -1 when the Intent carries no position, in which case the binder's current lesson id is
     * looked up. -2 means look up lId in the list. Any value of 0 or more is used as a list index
     * directly.
     */
    private int position;
    private String userId;
    private DayClassesLoadService.MyBinder myBinder2;
    private int orderType;
    private Lesson lesson;
    /**
     * The value "1" selects the offline path (requestNonet) when the playback service connects;
     * any other value, including null, selects the network request.
     */
    private String isHasNet;

    /**
     * Overload that also carries orderType. orderType 1 reverses the fetched lesson list in
     * request; when it is absent, init defaults it to 0.
     */
    public static void startSelf(Context context, String productId, String size, boolean isPay, String img, int position, int orderType, String lessonId) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("size", size);
        intent.putExtra("isPay", isPay);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("img", img);
        intent.putExtra("position", position);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    /**
     * Overload that carries isHasNet. Passing "1" makes the screen play only downloaded lessons,
     * without a lesson-list request.
     */
    public static void startSelf(Context context, String productId, String size, boolean isPay, String img, int position, String lessonId, String isHasNet) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("size", size);
        intent.putExtra("isHasNet", isHasNet);
        intent.putExtra("isPay", isPay);
        intent.putExtra("img", img);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    /**
     * Plain overload without orderType or isHasNet, so the list keeps response order and the
     * network path is taken.
     */
    public static void startSelf(Context context, String productId, String size, boolean isPay, String img, int position, String lessonId) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("size", size);
        intent.putExtra("isPay", isPay);
        intent.putExtra("img", img);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches the startActivityForResult call made from the playlist button;
        // only result code 10 carries a chosen index.
        if (requestCode == 0 && resultCode == 10) {
            // Defaults to -2 so that a result without the extra fails the check below and nothing
            // changes.
            int positionNum = data.getIntExtra("positionNum", -2);
            if (positionNum >= 0) {
                // Plays first and then stores the index, so the field matches the lesson now
                // handed to the binder.
                playLessonByposition(positionNum);
                position = positionNum;
            }
        }
    }


    private void setPlayData() {
        // The binder's saved product and lesson are joined in the same productId&lessonId form
        // used for id. This tells whether the lesson just selected is the one the service already
        // holds.
        String saveId = myBinder.getProductId() + "&" + myBinder.getLessonId();
        int type = myBinder.getType();
        if (!TextUtils.isEmpty(id) && id.equals(saveId)) {
            // Only when the same lesson is already loaded does the binder's state drive the icon.
            // Types -1, 0 and 1 show the play drawable, 3 starts the loading animation, and other
            // values leave the icon as it is.
            switch (type) {
                case -1:
                    iv_play.setImageResource(R.drawable.play);
                    break;
                case 0:
                    iv_play.setImageResource(R.drawable.play);
                    break;
                case 1:
                    iv_play.setImageResource(R.drawable.play);
                    break;
                case 3:
                    DoViewUtils.startPlayLoadAnimation(iv_play);
                    break;
            }
        } else {
            // A different lesson than the binder holds is passed to setSeekBar as type -1, so the
            // binder's old state is not reused for it.
            type = -1;
        }
        myBinder.setINoPlayListener(this);
        // Marks the screen as playing, so the next palyclick tap calls pause().
        isStop = false;
        // Must run after playLessonByposition or requestNonet has set productId, path, lessonId
        // and lesson; otherwise the binder receives stale or null values.
        myBinder.setData(productId, path, lessonId, lesson);
        myBinder.setSeekBar(seek_bar, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // On API 21 and above, content is laid out behind a transparent status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // On API 23 and above, the status bar switches to light mode and the content view's top
        // margin is forced to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.StatusBarLightMode(this);
            View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.topMargin = 0;
            contentView.setLayoutParams(layoutParams);
        }
        // Registered here and unregistered in onDestroy, so HeadListner receives HeadEvent posts
        // only while this activity exists.
        EventBus.getDefault().register(this);
        init();
    }

    public void init() {
        productId = getIntent().getStringExtra("productId");
        size = getIntent().getStringExtra("size");
        isPay = getIntent().getBooleanExtra("isPay", false);
        img = getIntent().getStringExtra("img");
        orderType = getIntent().getIntExtra("orderType", 0);
        // Absent position becomes -1, meaning "use the lesson the playback service already holds"
        // once the list arrives.
        position = getIntent().getIntExtra("position", -1);
        lId = getIntent().getStringExtra("lessonId");
        isHasNet = getIntent().getStringExtra("isHasNet");
        playlist = (ImageView) findViewById(R.id.playlist);
        iv_back = findViewById(R.id.iv_back);
        iv_play_head = findViewById(R.id.iv_play_head);
        tv_play_title = findViewById(R.id.tv_play_title);
        tv_play_title_blow = findViewById(R.id.tv_play_title_blow);
        class_type = findViewById(R.id.class_type);
        circleImageView = findViewById(R.id.cricleImage);
        iv_play = findViewById(R.id.iv_play);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        iv_list = findViewById(R.id.iv_list);
        spped = findViewById(R.id.spped);
        iv_play_play = findViewById(R.id.iv_play_play);
        tv_play_sore = findViewById(R.id.tv_play_sore);
        ptrl_play = findViewById(R.id.ptrl_play);
        ll_play_play = findViewById(R.id.ll_play_play);
        ll_play_list = findViewById(R.id.ll_play_list);
        seek_bar = findViewById(R.id.seek_bar);
        palyclick = findViewById(R.id.palyclick);
        palyclick.setOnClickListener(this);
        iv_list.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_play_play.setOnClickListener(this);
        tv_play_sore.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Pull-to-refresh is turned off; the list view is used only as a container.
        ptrl_play.setMode(PullToRefreshBase.Mode.DISABLED);
        Intent bindIntent = new Intent(this, DayClassService.class);
        // Each service is started before it is bound, so it keeps running after onDestroy unbinds
        // it.
        startService(bindIntent);
        // Binding is asynchronous. Nothing that needs myBinder runs until
        // connection.onServiceConnected fires.
        bindService(bindIntent, connection, BIND_AUTO_CREATE);

        Intent bindIntent2 = new Intent(this, DayClassesLoadService.class);
        startService(bindIntent2);
        bindService(bindIntent2, connection2, BIND_AUTO_CREATE);

        // Restores the speed label from the app-wide index: 0 to 4 map to x1.00, x1.25, x1.50,
        // x1.75 and x2.00, and any other value keeps the layout's text.
        if (MyApp.speedNum == 0) {
            spped.setText("x1.00");
        } else if (MyApp.speedNum == 1) {
            spped.setText("x1.25");
        } else if (MyApp.speedNum == 2) {
            spped.setText("x1.50");
        } else if (MyApp.speedNum == 3) {
            spped.setText("x1.75");
        } else if (MyApp.speedNum == 4) {
            spped.setText("x2.00");
        }
        DoViewUtils.startPlayLoadAnimation(iv_play);
        playlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlayActivity.this, LessonLsitActivity.class);
                intent.putExtra("productId", productId);
                // Request code 0 is the one onActivityResult checks when a lesson is picked from
                // LessonLsitActivity.
                startActivityForResult(intent, 0);
            }
        });
        spped.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final argument 1 is passed to DayClassesBottomDialog, and only the speed
                // callbacks below act on the choice.
                final DayClassesBottomDialog dialog = new DayClassesBottomDialog(PlayActivity.this, R.style.add_dialog, 1);
                dialog.setIOnClickListener(new DayClassesBottomDialog.IOnClickListener() {
                    @Override
                    public void onYEClickListener() {
                    }

                    @Override
                    public void canclelickListener() {
                    }

                    @Override
                    public void speedAlickListener() {
                        // Each speed callback stores the index in MyApp.speedNum, so the label
                        // restored in init matches the rate set on the binder. For example, option
                        // C stores 2, shows x1.50 and sets 1.5f.
                        MyApp.speedNum = 0;
                        spped.setText("x1.00");
                        myBinder.setSpeed(1);
                    }

                    @Override
                    public void speedBlickListener() {
                        MyApp.speedNum = 1;
                        // The label here carries trailing spaces, unlike the x1.25 label that init
                        // restores from speedNum 1.
                        spped.setText("x1.25   ");
                        myBinder.setSpeed(1.25f);
                    }

                    @Override
                    public void speedClickListener() {
                        MyApp.speedNum = 2;
                        spped.setText("x1.50");
                        myBinder.setSpeed(1.5f);
                    }

                    @Override
                    public void speedDlickListener() {
                        MyApp.speedNum = 3;
                        spped.setText("x1.75");
                        myBinder.setSpeed(1.75f);
                    }

                    @Override
                    public void speedElickListener() {
                        MyApp.speedNum = 4;
                        spped.setText("x2.00");
                        myBinder.setSpeed(2f);
                    }
                });
                dialog.show();
            }
        });
    }

    // Plays only the lessons of this product that are fully downloaded (state 4)
    private void requestNonet(String productId) {
        if (!TextUtils.isEmpty(productId)) {
            ArrayList<Lesson> downLoad = DataBaseUtil.getDownLoad();
            if (downLoad != null) {
                for (int i = 0; i < downLoad.size(); i++) {
                    // getProductId is joined with "" so the comparison is string to string
                    // whatever type the getter returns.
                    if (productId.equals(downLoad.get(i).getProductId() + "")) {
                        if (((downLoad.get(i).getDownloadState()) == 4)) {
                            datas.add(downLoad.get(i));
                        }
                    }
                }
            }
            // Sorts by Lesson's own natural ordering. orderType is not applied on this path.
            Collections.sort(datas);
            // The loop does not stop at the first match, so if lId occurs twice, the later index
            // wins. With no match, position stays at -2 and nothing is played.
            if (position == -2) {
                for (int j = 0; j < datas.size(); j++) {
                    if (lId.equals(datas.get(j).getLessonId() + "")) {
                        position = j;
                    }
                }
            }
            if (position == -1) {
                // Position -1 falls back to the lesson the playback service already holds, which
                // is why myBinder must be connected before this runs.
                String lessonId = myBinder.getLessonId();
                for (int j = 0; j < datas.size(); j++) {
                    if (lessonId.equals(datas.get(j).getLessonId() + "")) {
                        position = j;
                    }
                }
            }
            if (position >= 0) {
                for (int i = 0; i < datas.size(); i++) {
                    Lesson lesson = datas.get(i);
                    // The download key is productId-lessonId-title; for example, product 12,
                    // lesson 345 and title "Intro" give "12-345-Intro". solveData builds the same
                    // key.
                    String id = lesson.getProductId() + "-" + lesson.getLessonId() + "-" + lesson.title;
                    // Every lesson here is already downloaded, so each one is marked type 3 and
                    // its mp3 is replaced by the path getLoadedPath returns for that key.
                    lesson.setType(3);
                    lesson.setMp3(getLoadedPath(id));
                }
                this.lesson = datas.get(position);
                path = datas.get(position).getMp3();
                this.lessonId = datas.get(position).getLessonId() + "";
                this.id = productId + "&" + this.lessonId;
                List<Lesson> new_datas = new ArrayList<>();
                // The binder receives a separate list. Reversing datas later with tv_play_sore
                // therefore reorders only the screen's list, although both lists share the same
                // Lesson objects.
                new_datas.addAll(datas);
                myBinder.setPaths(new_datas);
                // The play_* preferences record the current product, lesson and index. This
                // repeats the bookkeeping of playLessonByposition, whose own body is not called
                // here.
                MySharedpreferences.putString("play_productId", productId);
                MySharedpreferences.putString("play_size", size);
                MySharedpreferences.putBoolean("play_isPay", isPay);
                MySharedpreferences.putString("play_img", img);
                MySharedpreferences.putString("play_lessonId", this.lessonId);
                MySharedpreferences.putLong("play_position", position);
                initData();
                setPlayData();
            }
        }
    }

    private void request(final String productId) {
        if (!TextUtils.isEmpty(productId)) {
            // The login flags choose the endpoint. "isLogin" uses DayClassesRequest, "isQYLogin"
            // uses EnterpriseRequest with the stored userId, and anything else uses
            // EnterpriseRequest with a null userId.
            if (MySharedpreferences.getOtherBoolean("isLogin")) {
                // The first argument "100" is sent the same way in all three branches.
                DayClassesRequest.getInstance().getLessonListAll("100", productId,
                        new MDBaseResponseCallBack<GetLessonListResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(GetLessonListResponse response) {
                                // The server's total count replaces the size passed in, and the
                                // response list replaces datas entirely.
                                size = response.getTotalCount() + "";
                                datas = response.getResult();
                                if (orderType == 1) {
                                    // orderType 1 reverses the list before the position lookups. A
                                    // -2 lookup therefore indexes the reversed list, but the loop
                                    // reads indices from response.getResult(), which is that same
                                    // reversed list object.
                                    Collections.reverse(datas);
                                }
                                if (position == -2) {
                                    for (int j = 0; j < response.getResult().size(); j++) {
                                        if (lId.equals(response.getResult().get(j).getLessonId() + "")) {
                                            position = j;
                                        }
                                    }
                                }
                                if (position == -1) {
                                    String lessonId = myBinder.getLessonId();
                                    for (int j = 0; j < response.getResult().size(); j++) {
                                        if (lessonId.equals(response.getResult().get(j).getLessonId() + "")) {
                                            position = j;
                                        }
                                    }
                                }
                                // A position of 0 or more is assumed to be below datas.size();
                                // playLessonByposition indexes the list without a bound check.
                                if (position >= 0) {
                                    // solveData sets each lesson's type and local mp3 path before
                                    // the binder receives the list.
                                    solveData();
                                    playLessonByposition(position);
                                }
                            }
                        });
            } else if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                EnterpriseRequest.getInstance().getLessonListAll("100", productId,
                        MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<GetLessonListResponse>() {
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onResponse(GetLessonListResponse response) {
                                size = response.getTotalCount() + "";
                                datas = response.getResult();
                                if (orderType == 1) {
                                    Collections.reverse(datas);
                                }
                                if (position == -2) {
                                    for (int j = 0; j < response.getResult().size(); j++) {
                                        if (lId.equals(response.getResult().get(j).getLessonId() + "")) {
                                            position = j;
                                        }
                                    }
                                }
                                if (position == -1) {
                                    String lessonId = myBinder.getLessonId();
                                    for (int j = 0; j < response.getResult().size(); j++) {
                                        if (lessonId.equals(response.getResult().get(j).getLessonId() + "")) {
                                            position = j;
                                        }
                                    }
                                }
                                if (position >= 0) {
                                    solveData();
                                    playLessonByposition(position);
                                }
                            }
                        });
            } else {
                EnterpriseRequest.getInstance().getLessonListAll("100", productId, null, new MDBaseResponseCallBack<GetLessonListResponse>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(GetLessonListResponse response) {
                        size = response.getTotalCount() + "";
                        datas = response.getResult();
                        if (orderType == 1) {
                            Collections.reverse(datas);
                        }
                        if (position == -2) {
                            for (int j = 0; j < response.getResult().size(); j++) {
                                if (lId.equals(response.getResult().get(j).getLessonId() + "")) {
                                    position = j;
                                }
                            }
                        }
                        if (position == -1) {
                            String lessonId = myBinder.getLessonId();
                            for (int j = 0; j < response.getResult().size(); j++) {
                                if (lessonId.equals(response.getResult().get(j).getLessonId() + "")) {
                                    position = j;
                                }
                            }
                        }
                        if (position >= 0) {
                            solveData();
                            playLessonByposition(position);
                        }
                        // In this branch a second click is recorded after the response, using
                        // lessonId, which playLessonByposition has just set when a position was
                        // found.
                        DayClassesRequest.getInstance().insertClick(lessonId, productId,
                                new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {

                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {

                                    }
                                });
                    }
                });
            }
            // This click is recorded with the Intent's lId as soon as the request is issued,
            // without waiting for any response.
            DayClassesRequest.getInstance().insertClick(lId, productId,
                    new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {

                        }
                    });
        }
    }

    /**
     * Central entry for switching lessons. It picks the lesson at the given index, gives the
     * binder a copy of the list, persists the play_* keys, updates the titles and then configures
     * playback. The index must satisfy 0 <= index < datas.size(), and myBinder must be connected.
     */
    private void playLessonByposition(int position) {
        lesson = datas.get(position);
        path = datas.get(position).getMp3();
        lessonId = datas.get(position).getLessonId() + "";
        // Built before setPlayData runs, so the comparison there sees the newly chosen lesson's
        // id.
        id = productId + "&" + lessonId;
        List<Lesson> new_datas = new ArrayList<>();
        new_datas.addAll(datas);
        myBinder.setPaths(new_datas);
        MySharedpreferences.putString("play_productId", productId);
        MySharedpreferences.putString("play_size", size);
        MySharedpreferences.putBoolean("play_isPay", isPay);
        MySharedpreferences.putString("play_img", img);
        MySharedpreferences.putString("play_lessonId", lessonId);
        MySharedpreferences.putLong("play_position", position);
        initData();
        setPlayData();
    }

    /**
     * Fills the title area from the field lesson; setPlayData runs after this and reads the same
     * field.
     */
    private void initData() {
        // An empty mp3 means the lesson is not playable, so a purchase toast is shown and the
        // lower title keeps its previous text.
        if (TextUtils.isEmpty(lesson.getMp3())) {
            ToastUtils.showShort("听课需先购买");
        } else {
            tv_play_title_blow.setText(lesson.getTitle());
        }
        tv_play_title.setText(lesson.name);
        class_type.setVisibility(View.VISIBLE);
        // Subject "1" shows class_type_2, "2" shows class_type_1, and any other value, including
        // null, shows class_type_3.
        if ("1".equals(lesson.getSubject())) {
            class_type.setImageResource(R.drawable.class_type_2);
        } else if ("2".equals(lesson.getSubject())) {
            class_type.setImageResource(R.drawable.class_type_1);
        } else {
            class_type.setImageResource(R.drawable.class_type_3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_list:
                // Toggles between the list panel and the player panel; isShowList records which
                // one is visible.
                if (!isShowList) {
                    ll_play_list.setVisibility(View.VISIBLE);
                    ll_play_play.setVisibility(View.GONE);
                    isShowList = true;
                } else {
                    isShowList = false;
                    ll_play_list.setVisibility(View.GONE);
                    ll_play_play.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.palyclick:
                if (!TextUtils.isEmpty(productId)) {
                    // isStop is flipped after the call, so successive taps alternate start() and
                    // pause().
                    if (isStop) {
                        start();
                    } else {
                        pause();
                    }
                    isStop = !isStop;
                }
                break;
            case R.id.iv_left:
                if (!TextUtils.isEmpty(productId)) {
                    // The binder moves to the previous track and reports the first-track case
                    // through setBeforeListener. refreshText then reads the binder's current
                    // lesson.
                    myBinder.playBefore();
                    refreshText();
                }
                break;
            case R.id.iv_right:
                if (!TextUtils.isEmpty(productId)) {
                    // Argument 0 asks for the next track; the binder reports the last-track case
                    // through setBehindListener with type 0.
                    myBinder.playBehind(0);
                    refreshText();
                }
                break;
            case R.id.iv_play_play:
                ll_play_list.setVisibility(View.GONE);
                ll_play_play.setVisibility(View.VISIBLE);
                isShowList = false;
                break;
            case R.id.tv_play_sore:
                sore = !sore;
                if (sore) {
                    tv_play_sore.setText("正序");
                } else {
                    tv_play_sore.setText("倒序");
                }
                if (datas != null && datas.size() > 0) {
                    Collections.reverse(datas);
                    if (adapter != null) {
                        // The selected row is mirrored after reversing. For example, with 5
                        // lessons, selection 1 becomes 5 - 1 - 1 = 3.
                        adapter.setSelect(datas.size() - 1 - adapter.getSelect());
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    public void start() {
        // Starting playback shows the "play" drawable and pausing shows "suspend". HeadListner,
        // refreshText and the callbacks below use the same drawable for each state.
        iv_play.setImageResource(R.drawable.play);
        myBinder.start();
    }

    public void pause() {
        iv_play.setImageResource(R.drawable.suspend);
        myBinder.pause();
    }

    /**
     * Connection to the download service. Its only job is to mark lessons as downloaded when the
     * service reports a finished download.
     */
    private ServiceConnection connection2 = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder2 = (DayClassesLoadService.MyBinder) service;
            myBinder2.setOnLoadListener(new DayClassesLoadService.ILoadServiceListener() {
                @Override
                public void setOnLoadListener(String id) {
                    // id has the form productId&lessonId
                    String ids[] = id.split("&");
                    for (Lesson lesson : datas) {
                        if (("" + lesson.getLessonId()).equals(ids[1])) {
                            // Type 3 is the downloaded state that solveData assigns.
                            lesson.setType(3);
                            // The adapter refresh is posted through a view, so it runs on the main
                            // thread whichever thread the listener is called on.
                            ptrl_play.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }
                }

                @Override
                public void setOnLoadingListener(long progress, String id) {
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Connection to the playback service. Everything that needs myBinder, including building the
     * list and starting playback, is triggered from here.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            myBinder = (DayClassService.MyBinder) service;
            // Each Intent value that is missing is taken from the binder, and each value that is
            // present is pushed to it. Reopening the player without extras therefore resumes the
            // service's product.
            if (TextUtils.isEmpty(productId)) {
                productId = myBinder.getProductId();
            }
            if (TextUtils.isEmpty(size)) {
                size = myBinder.getSize();
            } else {
                myBinder.setSize(size);
            }
            // isPay is a boolean: false adopts the binder's value, so only true from the Intent is
            // ever pushed to the service.
            if (!isPay) {
                isPay = myBinder.isPay();
            } else {
                myBinder.setIsPay(isPay);
            }
            if (TextUtils.isEmpty(img)) {
                img = myBinder.getImg();
            } else {
                myBinder.setImg(img);
            }
            // Shows the cover at 177x230 dp with corner value 4, using bg_holder_2 as the
            // placeholder.
            GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, PlayActivity.this,
                    SizeUtil.dpToPx(PlayActivity.this, 177), SizeUtil.dpToPx(PlayActivity.this, 230), circleImageView,
                    img, 4);
            Glide.with(PlayActivity.this)
                    .load(img).asBitmap().error(R.drawable.heng)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.heng).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Blurring with radius 50 runs on a new thread so the main thread stays free;
                    // the result is set back through runOnUiThread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final Bitmap bitmap = BlurBitmap.doBlur(resource, 50, false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_play_head.setImageBitmap(bitmap);
                                }
                            });
                        }
                    }).start();

                }
            });
            // Chosen only after metadata sync, because both paths read productId and may read
            // myBinder.getLessonId().
            if ("1".equals(isHasNet)) {
                requestNonet(productId);
                Log.e("TAG", "onServiceConnected:  1 " + isHasNet);
            } else {
                Log.e("TAG", "onServiceConnected:  2 " + isHasNet + "   " + productId);
                request(productId);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unbinding only detaches this screen; both services were also started, so they keep
        // running.
        unbindService(connection);
        unbindService(connection2);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The stored "isPlay" flag decides the icon. True shows suspend
     * and sets isStop, so the next tap calls start().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void HeadListner(HeadEvent type) {
        Log.e("TAG", "HeadListner: " + MySharedpreferences.getBoolean("isPlay"));
        if (MySharedpreferences.getBoolean("isPlay")) {
            iv_play.setImageResource(R.drawable.suspend);
            isStop = true;
        } else {
            isStop = false;
            iv_play.setImageResource(R.drawable.play);
        }
    }

    /**
     * Sets each lesson's type. Public lessons (isPublic 1), and any lesson once isPay is true,
     * become 3 if downloaded (with mp3 switched to the local path), 2 if downloading, and 1
     * otherwise. Unpaid non-public lessons become 0.
     */
    private void solveData() {
        for (int i = 0; i < datas.size(); i++) {
            Lesson lesson = datas.get(i);
            String id = lesson.getProductId() + "-" + lesson.getLessonId() + "-" + lesson.title;
            // The loaded and loading checks use the same productId-lessonId-title key as
            // requestNonet, plus the lesson's audio size.
            boolean loaded = LoadUtil.getLoadedStatue(id, lesson.getAudioSize());
            boolean loading = LoadUtil.getLoadingStatue(id, lesson.getAudioSize());
            if (lesson.getIsPublic() == 1) {
                if (loaded) {
                    lesson.setType(3);
                    lesson.setMp3(getLoadedPath(id));
                } else if (loading) {
                    lesson.setType(2);
                } else {
                    lesson.setType(1);
                }
            } else {
                if (isPay) {
                    if (loaded) {
                        lesson.setType(3);
                        lesson.setMp3(getLoadedPath(id));
                    } else if (loading) {
                        lesson.setType(2);
                    } else {
                        lesson.setType(1);
                    }
                } else {
                    lesson.setType(0);
                }
            }
        }
    }

    @Override
    public void setBeforeListener() {
        Toast.makeText(this, "已经是第一个音频文件了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setBehindListener(int type) {
        // Type 0 means there is no next track. Type 1 resets the icon to suspend and the seek bar
        // to the start.
        if (type == 0) {
            Toast.makeText(this, "已经是最后一个音频文件了", Toast.LENGTH_SHORT).show();
        } else if (type == 1) {
            iv_play.setImageResource(R.drawable.suspend);
            seek_bar.setProgress(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setOnProgress(int progress) {
    }

    /**
     * Called when the service switches tracks; only the list highlight is refreshed here.
     */
    @Override
    public void setQieHuanPlay() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setComplate() {
        // On completion the seek bar and its time text return to zero before the titles are
        // refreshed from the binder.
        seek_bar.setProgress(0);
        seek_bar.setThumbString("00:00:00/00 :00:00");
        refreshText();
    }

    @Override
    public void changiamge() {
        iv_play.setImageResource(R.drawable.play);
    }

    public void refreshText() {
        // Reads the binder's current lesson instead of the field lesson, so it reflects tracks the
        // service switched to by itself.
        Lesson lesson = myBinder.getCurrentLesson();
        Log.e("TAG", "refreshText: " + lesson.getType() + "    " + lesson.getMp3() + "   " + lesson.getTitle());
        if (TextUtils.isEmpty(lesson.getMp3())) {
            ToastUtils.showShort("听课需先购买");
        } else {
            tv_play_title_blow.setText(lesson.getTitle());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Here a true "isPlay" flag sets isStop to false and shows the play drawable, the opposite
        // mapping to HeadListner.
        if (MySharedpreferences.getBoolean("isPlay")) {
            isStop = false;
            iv_play.setImageResource(R.drawable.play);
        } else {
            isStop = true;
            iv_play.setImageResource(R.drawable.suspend);
        }
    }

}
