/*
 * Hosts the app's four main tabs and a bottom mini player bar over one shared fragment container,
 * and starts the first-launch tasks: launch ads, the update check, the new-user gift, profile
 * loading and chat login. onCreate binds views and starts the playback service, then registers the
 * receivers and EventBus. It builds the fragments, whose list order fixes each tab's index, and
 * then sends its network requests. Tab changes from taps, selectBottom or onNewIntent all clear
 * the tab states and hide every fragment before showing one. The play bar, headset button and
 * EventBus handlers share the persisted "isPlay" flag and the MyApp current-lesson globals.
 */
package com.ixnelin.ixinghui;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassService;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.PlayActivity;
import com.ixnelin.ixinghui.activity.activityhome.AdDetailActivity;
import com.ixnelin.ixinghui.activity.activitymine.ShareAndEarnActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.LauchAds;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.chat.HuanXingUserManager;
import com.ixnelin.ixinghui.datasqlite.executors.CourseLoadManager;
import com.ixnelin.ixinghui.datasqlite.executors.DownLoadObserver;
import com.ixnelin.ixinghui.event.BuyEvent;
import com.ixnelin.ixinghui.event.ClosePlayviewEvent;
import com.ixnelin.ixinghui.event.HeadEvent;
import com.ixnelin.ixinghui.event.MineRedDisMissEvent;
import com.ixnelin.ixinghui.event.MineRedEvent;
import com.ixnelin.ixinghui.event.PlayShowOrHideEvent;
import com.ixnelin.ixinghui.event.StartNewLessonEvent;
import com.ixnelin.ixinghui.event.UnReadNoticeEvent;
import com.ixnelin.ixinghui.event.UpdateUnReadEvent;
import com.ixnelin.ixinghui.fragment.DayClassRecommend;
import com.ixnelin.ixinghui.fragment.EssayFragment;
import com.ixnelin.ixinghui.fragment.LearnFragment;
import com.ixnelin.ixinghui.fragment.MineFragment;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.UnReadMsgCountResponse;
import com.ixnelin.ixinghui.response.login_response.LauchadsResponse;
import com.ixnelin.ixinghui.response.login_response.NewGiftResponse;
import com.ixnelin.ixinghui.response.login_response.UpdateAppResponse;
import com.ixnelin.ixinghui.response.mine_response.MineNewResponse;
import com.ixnelin.ixinghui.runtimepermissions.PermissionsManager;
import com.ixnelin.ixinghui.utils.AdPreference;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.HeadSetUtil;
import com.ixnelin.ixinghui.utils.LoadUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.StatusBarUtils;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.view.LeadingDialog;
import com.ixnelin.ixinghui.view.view.NewUserGiftDialog;
import com.ixnelin.ixinghui.view.view.UpdataAppDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab containers. Their selected and enabled flags mark the current tab. find maps to
     * fragments index 0, home to 1, news to 2 and mine to 3, following the add order in
     * initFragments.
     */
    private RelativeLayout home;
    private RelativeLayout mine;
    private RelativeLayout news;
    private RelativeLayout find;

    private TextView hometext;
    private TextView minetext;
    private TextView newstext;
    private TextView findtext;
    private ImageView homeimage;
    private ImageView mineimage;
    private ImageView newsimage;
    private ImageView findimage;
    /**
     * minedots is toggled by updataMine from the unread-message count, and minedots2 by the
     * MineRedEvent and MineRedDisMissEvent handlers. mine_dots is bound in initView to the same
     * view id as minedots.
     */
    private TextView minedots;
    private TextView minedots2;
    private TextView mine_dots;

    /**
     * Used only for the initial batch in initFragments; every later show or hide opens its own
     * local transaction.
     */
    private FragmentTransaction transaction;
    private EssayFragment homeFragment;
    private MineFragment mineFragment;
    private LearnFragment learnFragment;
    /**
     * The field has the same name as its class, and in expression context Java resolves the name
     * to the variable. So calls such as DayClassRecommend.refresh() go to this instance, while the
     * cast in onClick still names the type.
     */
    private DayClassRecommend DayClassRecommend;

    /**
     * The last fragment chosen for display. It survives between calls, so when onNewIntent gets no
     * tab extra it re-shows this previous fragment after hiding everything.
     */
    Fragment fragment = null;
    /**
     * The index order is set only by the add order in initFragments, and onClick, selectBottom and
     * onNewIntent all depend on it: 0 day classes, 1 essays, 2 learn, 3 mine.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Time of the last back press that showed the exit toast. exit() compares it against a 2000 ms
     * window.
     */
    private long clickTime = 0;
    private Toast toast;
    private Animation scaleAnimation;
    private LinearLayout playView;
    private ImageView playViewclose, playViewhead;
    private TextView playViewtitle, playViewname;
    private ImageView playViewplaystutas;
    /**
     * pvhX animates scaleY and pvhY animates scaleX, each from 0.6 to 1.0. onCreate creates them,
     * and every AnimationScale call reuses them.
     */
    private PropertyValuesHolder pvhX, pvhY;
    private UpdataAppDialog updataAppDialog;
    /**
     * Read from the launching intent's "isGetNewPakage" extra, which defaults to 0. Only the value
     * 1 lets AppNewPackage show the gift dialog.
     */
    private int isGetNewPakage; //是否需要获取新人礼包
    /**
     * Set on entry to showOrhide and cleared when the slide ends. Show or hide events that arrive
     * while it is true are dropped, not queued.
     */
    private boolean isRunning; //底部播放栏动画是否正在执行

    private LeadingDialog adsdialog;
    /**
     * Intent extra key. processPush opens the chat screen when this extra is non-empty.
     */
    public static final String KEY_EXTRAS = "extras";
    private boolean isUpdatasNew;

    /**
     * Static and built once in initGuideView, then given a target and view in showGuide. onDestroy
     * sets it back to null so this static field no longer holds a view created from this activity.
     */
    public static GuideView guideView;


    /**
     * Started with startService in onCreate and stopped in onDestroy, so the playback service runs
     * only while this activity exists. The service is never bound.
     */
    private Intent bindIntent;//播放的服务

    /**
     * The share-prompt dialog created by initDailog. Its click handlers dismiss it through this
     * field.
     */
    private LeadingDialog dialog;

    //耳机插拔监听
    private final BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                // A "state" extra of 1 means plugged. A missing extra falls back to 0 and is
                // handled as unplugged.
                if (intent.getIntExtra("state", 0) == 1) {
                    Log.e("TAG", "耳机检测：插入");
                    HeadSetUtil.getInstance().open(MainActivity.this);
                } else {
                    HeadSetUtil.getInstance().close(MainActivity.this);
                    Log.e("TAG", "耳机检测：没有插入");
                }
            }
        }
    };

    /**
     * After a purchase both course lists reload. This relies on the fragments already existing,
     * which holds because EventBus registration happens after initFragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buyEvent(BuyEvent event) {
        DayClassRecommend.refresh();
        learnFragment.refresh();
    }
    /**
     * This overloads the buyEvent name, but EventBus dispatches by parameter type, so only
     * ClosePlayviewEvent reaches this method. It only sets the bar to GONE; the next
     * StartNewLessonEvent shows it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void buyEvent(ClosePlayviewEvent event) {
        playView.setVisibility(View.GONE);
    }
    //每日一课点击后更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUpdatasBottomPaly(StartNewLessonEvent event) {
        // The learn list refreshes only when the new lesson is actually playing; a lesson that is
        // loaded but paused leaves it as it is.
        if (event.isPlay()){
            learnFragment.refreshLeaern();
        }

        // These globals are what the play bar's click handler later reads to open PlayActivity, so
        // they must be set before the bar can be tapped.
        MyApp.currentlesson = event.getLesson();
        MyApp.currentImageUrl = event.getHeadImage();
        playViewtitle.setText(event.getTitle());
        // Any name containing "null" anywhere, for example "Li null", is blanked out completely
        // rather than trimmed.
        if (event.getName().contains("null")) {
            playViewname.setText("");
        } else {
            playViewname.setText(event.getName());
        }
        // Loads the cover into a 44 dp square with corner radius 6, using bg_text as the
        // placeholder.
        GlideUtils.loadRoundImageRectCenterCropAndR(R.drawable.bg_text,this,
                SizeUtil.dpToPx(this,44),SizeUtil.dpToPx(this,44),playViewhead
                ,event.getHeadImage(),6);
        // The icon rule used in every handler: while playing, show the bofang_bottom_play icon and
        // hide the close button. While paused, show the stop icon and let the bar be closed.
        if(event.isPlay()){
            playViewclose.setVisibility(View.GONE);
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
        }else {
            playViewclose.setVisibility(View.VISIBLE);
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
        }

        // This undoes only GONE. A translationY left by a hide animation in showOrhide is separate
        // and stays in place.
        if (playView.getVisibility()==View.GONE){
            playView.setVisibility(View.VISIBLE);
        }
        //更新免费区
        DayClassRecommend.notifyFreeAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(MySharedpreferences.getBoolean("isPlay")){
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
            playViewclose.setVisibility(View.GONE);
        }else {
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
            playViewclose.setVisibility(View.VISIBLE);
        }
        if (MySharedpreferences.getOtherBoolean("isLogin") &&
                MySharedpreferences.getBoolean("isUpdateUnReadMsgCountC")){
            getUnReadMsgCount();
        }
    }

    //底部播放栏的显示与隐藏
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showOrhide(PlayShowOrHideEvent event) {
        if (!isRunning) {
            isRunning = true;
            if ("2".equals(event.getShoworhide())) {
                ObjectAnimator mBottomAnimator = ObjectAnimator.ofFloat(playView, "translationY",
                        playView.getHeight() * 2);
                // isRunning is already set on entry, so it does not matter if onAnimationStart
                // fires before this listener is attached. Only onAnimationEnd reopens the guard.
                mBottomAnimator.setDuration(600).start();
                mBottomAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            } else {
                ObjectAnimator mBottomAnimator = ObjectAnimator.ofFloat(playView, "translationY", 0f);
                mBottomAnimator.setDuration(600).start();
                mBottomAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isRunning = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isRunning = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is set because the caller's context may not be an activity. Whichever
     * of onCreate or onNewIntent receives the intent passes it to processPush, which reads
     * KEY_EXTRAS.
     */
    public static void startMainActivityWithPush(Context context ,String extras) {
        Intent intent = new Intent();
        intent.setClass(context,MainActivity.class);
        intent.putExtra(KEY_EXTRAS,extras);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MyApp.jumpDetail = "1";
        // Forces the first onResume after creation to fetch the unread-message count.
        MySharedpreferences.putBoolean("isUpdateUnReadMsgCountC",true);
        mine = (RelativeLayout) findViewById(R.id.mine);
        minedots = (TextView) findViewById(R.id.mine_dots);
        minedots2 = (TextView) findViewById(R.id.mine_dots2);
        minetext = (TextView) findViewById(R.id.mine_text);
        mineimage = (ImageView) findViewById(R.id.mine_image);
        news = (RelativeLayout) findViewById(R.id.news);
        newstext = (TextView) findViewById(R.id.news_text);
        newsimage = (ImageView) findViewById(R.id.news_image);
        find = (RelativeLayout) findViewById(R.id.find);
        findtext = (TextView) findViewById(R.id.find_text);
        findimage = (ImageView) findViewById(R.id.find_image);
        home = (RelativeLayout) findViewById(R.id.home);
        hometext = (TextView) findViewById(R.id.home_text);
        homeimage = (ImageView) findViewById(R.id.home_image);
        bindIntent = new Intent(this, DayClassService.class);
        playView = (LinearLayout) findViewById(R.id.playView);
        playViewplaystutas = (ImageView) findViewById(R.id.playView_play_stutas);
        playViewname = (TextView) findViewById(R.id.playView_name);
        playViewtitle = (TextView) findViewById(R.id.playView_title);
        playViewhead = (ImageView) findViewById(R.id.playView_head);
        playViewclose = (ImageView) findViewById(R.id.playView_close);
        // The playback service is started before processPush runs and before any play control is
        // wired.
        startService(bindIntent);
        processPush(getIntent());
        // Registered here and cleared in onDestroy, so the singleton refers to this activity only
        // while it is alive.
        MainSingleInstance.getInstance().setActivity(this);
        // Listens for the custom "MainActivity" action. The receiver currently takes no action on
        // it, and onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("MainActivity");
        reciver = new MyBroadcastReciver();
        registerReceiver(reciver, filter);

        // A single headset-button click toggles playback the same way the play bar's button does,
        // and also posts HeadEvent. The fragments it calls are assigned later in onCreate, so the
        // callback expects them to be set before a click arrives.
        HeadSetUtil.getInstance().setOnHeadSetListener(new HeadSetUtil.OnHeadSetListener() {
            @Override
            public void onClick() {
                learnFragment.updataPalyViewImageStatus();
                EventBus.getDefault().post(new HeadEvent());
                DayClassRecommend.updataPalyViewImageStatus();
                // The decision reads "isPlay" before toggling: if it is playing now it pauses,
                // otherwise it starts. pause and start are called with a null argument.
                if (MySharedpreferences.getBoolean("isPlay")) {
                    pause(null);
                    playViewclose.setVisibility(View.VISIBLE);
                    playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
                } else {
                    playViewclose.setVisibility(View.GONE);
                    start(null);
                    playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
                }
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onThreeClick() {

            }
        });

        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(headSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

        initAnimation();
        requestPermisssion();
        // Re-links the fragment fields after a state restore. It must run before initFragments,
        // which assigns the same fields.
        overlap(savedInstanceState);
        pvhX = PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1.0f);
        pvhY = PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1.0f);

        if(MySharedpreferences.getBoolean("isPlay")){
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
            playViewclose.setVisibility(View.GONE);
        }else {
            playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
            playViewclose.setVisibility(View.VISIBLE);
        }

        // Same toggle as the headset click but without posting HeadEvent. Both fragments are told
        // to refresh their play icons before the state flips.
        playViewplaystutas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                learnFragment.updataPalyViewImageStatus();
                DayClassRecommend.updataPalyViewImageStatus();

                if (MySharedpreferences.getBoolean("isPlay")) {
                    pause(null);
                    playViewclose.setVisibility(View.VISIBLE);
                    playViewplaystutas.setImageResource(R.drawable.bofang_bottom_stop);
                } else {
                    playViewclose.setVisibility(View.GONE);
                    start(null);
                    playViewplaystutas.setImageResource(R.drawable.bofang_bottom_play);
                }
            }
        });

        // Hides the bar without stopping playback and logs an analytics event. The next
        // StartNewLessonEvent makes it visible again.
        playViewclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MainActivity.this,"WN_player_1");
                playView.setVisibility(View.GONE);
            }
        });
        // Opens the player for MyApp.currentlesson. That global is assigned in
        // setUpdatasBottomPaly, and this handler dereferences it with no null check.
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //友盟
                MobclickAgent.onEvent(MainActivity.this,"WN_player");
                PlayActivity.startSelf(MainActivity.this, MyApp.currentlesson.getProductId()+"", "", true,
                        MyApp.currentImageUrl, -2, MyApp.currentlesson.getLessonId()+"");
            }
        });

        // Order matters. initView attaches the tab click listeners, initFragments builds the list
        // that the tab index lookups use, and EventBus is registered only once the fragments its
        // handlers call exist.
        initView();
        initFragments();
        initAds();
        // Clears any activities tracked earlier so that this one is the only entry afterwards.
        if (ActivityManager.getInstance().getListSize()>0){
            ActivityManager.getInstance().clear();
        }
        ActivityManager.getInstance().add(this);
        //注册监听事件
        EventBus.getDefault().register(this);
        initGuideView();
        //弹出引导图
        showGuide();
        //获取更新App
        updateApp();
        // Must be read before the gift-package response arrives, because that callback checks this
        // field.
        isGetNewPakage = getIntent().getIntExtra("isGetNewPakage",0);
        //是否能领取新人礼包
        AppNewPackage();
        //登录环信
        huanxinLogin(MySharedpreferences.getString("Hxpsw"));

        initStatusBar();
    }

    private void Test() {

    }

    /**
     * Sets the top margin of the window's content view to zero. The cast assumes the content
     * view's parent uses LinearLayout.LayoutParams.
     */
    private void initStatusBar() {
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParams.topMargin = 0;
        contentView.setLayoutParams(layoutParams);
    }

    private void initGuideView() {
        // The builder only sets the overlay background colour. showGuide later sets the target
        // view, image, direction and shape.
        guideView = GuideView.Builder.newInstance(this).setBgColor(getResources().getColor(R.color.shadow)).build();

    }

    //弹窗
    public void showGuide() {
        // The guide shows only while isSecond is unset. It arms the learn tab's guide, so it has to
        // run after initFragments().
        if (!MySharedpreferences.getOtherBoolean("isSecond")) {
            // A 110×90 dp hint image is attached to the news tab with direction TOP and a circular
            // highlight. learnFragment.showGuide then continues the sequence.
            ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.guide_learn);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtil.dpToPx(this,110),SizeUtil.dpToPx(this,90));
            iv.setLayoutParams(params);
            guideView.setTargetView(news);
            guideView.setCustomGuideView(iv);
            guideView.setDirection(GuideView.Direction.TOP);
            guideView.setShape(GuideView.MyShape.CIRCULAR);

            learnFragment.showGuide();
        }
    }

    private void initAnimation() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayNew(String event) {


        if("加载完毕，开始播放".equals(event)){
            DayClassRecommend.updataPalyViewImageStatus();
            learnFragment.updataPalyViewImageStatus();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void YkStop(String event) {
        if("YKstop".equals(event)){
            pause(null);
        }
    }


    //获取未读消息数量
    private void getUnReadMsgCount() {
        EnterpriseRequest.getInstance().getUnReadMessageCount(1, new MDBaseResponseCallBack<UnReadMsgCountResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(UnReadMsgCountResponse response) {
                MySharedpreferences.putBoolean("isUpdateUnReadMsgCountC",false);
                MySharedpreferences.putString("unReadCountC",String.valueOf(response.unReadMessageCount));
                EventBus.getDefault().post(new UnReadNoticeEvent());
                if (response.unReadMessageCount>0){
                   updataMine(true);
                }else {
                   updataMine(false);
                   
                }
            }
        });
    }

    //领取新人礼包
    private void AppNewPackage() {
        LoginRequest.getInstance().getAppNewPackage(new MDBaseResponseCallBack<NewGiftResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(NewGiftResponse response) {

                if (isGetNewPakage == 1) {
                    final String money = response.getMoney() + "";
                    final StringBuilder builder = new StringBuilder();
                    if (response.getDiscountCouponList()!=null){
                        // Joins the coupon ids with commas and no trailing comma: ids 5, 8 and 9
                        // give "5,8,9". An empty list gives an empty string, and the dialog still
                        // opens.
                        for (int i = 0;i < response.getDiscountCouponList().size();i++){
                            if (i != response.getDiscountCouponList().size()-1){
                                builder.append(response.getDiscountCouponList().get(i).getDiscountCouponId()+",");
                            }else {
                                builder.append(response.getDiscountCouponList().get(i).getDiscountCouponId());
                            }
                        }
                        if (response.getIsNewPackage() == 0) {
                            NewUserGiftDialog giftDialog = new NewUserGiftDialog(MainActivity.this, response, new NewUserGiftDialog.ClickListener() {
                                @Override
                                public void makeSure() {
                                    LoginRequest.getInstance().insertAppNewPackage(money, builder.toString(), new MDBaseResponseCallBack<NewGiftResponse>() {
                                        @Override
                                        public void onError(Exception e) {

                                        }

                                        @Override
                                        public void onResponse(NewGiftResponse response) {

                                        }
                                    });
                                }
                            });
                            giftDialog.show();
                        }

                    }
                }
            }
        });
    }

    //检查App更新
    private void updateApp() {
        LoginRequest.getInstance().getAppUpdate(new MDBaseResponseCallBack<UpdateAppResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(final UpdateAppResponse response) {
                if (MySharedpreferences.getOtherString("androidVersion")
                        .equals(response.getAppUpdate().getAndroidVersion())) { //显示广告位
                    showHonePageAds(response);
                } else {
                    if (response.getAppUpdate().getAndroidStatus() == 2) {
                        //显示更新dialog
                        updataAppDialog = new UpdataAppDialog(2, MainActivity.this, response, new UpdataAppDialog.ClickListener() {
                            @Override
                            public void updataNow() {
                                updateAppIng(2, response.getAppUpdate().getUpdateUrl()); //强制安装
                                // The version is saved only when the forced update is accepted, so
                                // until then every launch with a different stored version shows
                                // the dialog again.
                                MySharedpreferences.putOtherString("androidVersion",response.getAppUpdate().getAndroidVersion());
                            }

                            @Override
                            public void updataNo() {

                            }
                        });

                        updataAppDialog.show();
                    } else if (response.getAppUpdate().getAndroidStatus() == 1) {
                        updataAppDialog = new UpdataAppDialog(1, MainActivity.this, response, new UpdataAppDialog.ClickListener() {
                            @Override
                            public void updataNow() {
                                updateAppIng(1, response.getAppUpdate().getUpdateUrl());//非强制安装
                                showHonePageAds(response);
                                updataAppDialog.dismiss();
                                MySharedpreferences.putOtherString("androidVersion",response.getAppUpdate().getAndroidVersion());
                            }

                            @Override
                            public void updataNo() {
                                showHonePageAds(response);
                                updataAppDialog.dismiss();
                                MySharedpreferences.putOtherString("androidVersion",response.getAppUpdate().getAndroidVersion());
                            }
                        });

                        updataAppDialog.show();
                    } else {
                        showHonePageAds(response);
                    }
                }

            }
        });
    }

    /**
     * Type 2 downloads with a progress observer that drives the update dialog's progress bar and
     * closes the dialog at 100 (for example 42 shows "42%"). Type 1 downloads without any progress
     * UI, because its caller has already dismissed the dialog. The observer key "100000000" is the
     * same one onDestroy removes.
     */
    private void updateAppIng(int type, String url) {
        if (type == 2) {
            CourseLoadManager.getInstance().download(url, null, 2);
            // updataAppDialog is non-null here because updataNow can only be clicked inside the
            // dialog that updateApp stored in this field.
            final ProgressBar updata_app_updata_seekbar = updataAppDialog.getUpdata_app_updata_seekbar();
            final TextView updata_app_updata_seekbar_num = updataAppDialog.getUpdata_app_updata_seekbar_num();
            CourseLoadManager.getInstance().registerObserver("100000000",
                    new DownLoadObserver() {
                        //准备中
                        @Override
                        public void onPrepare(Lesson bean) {

                        }

                        //开始下载
                        @Override
                        public void onStart(Lesson bean) {

                        }

                        //下载中
                        @Override
                        public void onProgress(Lesson bean) {
                            updata_app_updata_seekbar.setProgress(bean.getProgress());
                            updata_app_updata_seekbar_num.setText(bean.getProgress() + "%");
                            if (bean.getProgress() == 100) {
                                updataAppDialog.dismiss();
                            }
                        }

                        //暂停
                        @Override
                        public void onStop(Lesson bean) {
                        }

                        //完成
                        @Override
                        public void onFinish(Lesson bean) {
                        }

                        //错误
                        @Override
                        public void onError(Lesson bean) {
                        }

                        //删除
                        @Override
                        public void onDelete(Lesson bean) {

                        }
                    });
        } else {
            CourseLoadManager.getInstance().download(url, null, 1);
        }

    }

    //更新广告位信息
    private void showHonePageAds(final UpdateAppResponse response) {

        if (response != null&&response.getAdvertisement()!=null) {
            if (!response.getAdvertisement().getAdId().equals(MySharedpreferences.getOtherString("AdId"))) {
                //存储当前广告信息，同一广告只弹一次
                MySharedpreferences.putOtherString("AdId", response.getAdvertisement().getAdId());
                adsdialog = new LeadingDialog(response.getAdvertisement().getPicURL()
                        , MainActivity.this
                        , new LeadingDialog.ClickListener() {
                    @Override
                    public void bg_lead_cancleListener() {
                        adsdialog.dismiss();
                    }

                    @Override
                    public void see_moreListener() {
                        // The ad type selects the destination. getInnerPicUrl carries the target
                        // id for types 2, 3, 5 and 9, and getUrl is used for 4 and 10. Any other
                        // type just closes the dialog.
                        int type = response.getAdvertisement().getAdType();
                        Intent intent = new Intent();
                        switch (type) {

                            case 2:     //专题
                                intent.setClass(MainActivity.this, TopicDetailActivity.class);
                                intent.putExtra("topicId",
                                        response.getAdvertisement().getInnerPicUrl());
                                MainActivity.this.startActivity(intent);
                                break;
                            case 3: //擂台
                                intent.setClass(MainActivity.this, ArenaDetailActivity.class);
                                intent.putExtra("arenaId",
                                        response.getAdvertisement().getInnerPicUrl());
                                MainActivity.this.startActivity(intent);
                                break;
                            case 4: //外链
                                intent.setClass(MainActivity.this, AdDetailActivity.class);
                                intent.putExtra("url",
                                        response.getAdvertisement().getUrl());
                                MainActivity.this.startActivity(intent);
                                break;
                            case 5: //详情
                                DayClassesDetailActivity.startSelf(MainActivity.this,
                                        response.getAdvertisement().getInnerPicUrl() + "", "0");

                                break;
                            case 9: //文章
                                intent.setClass(MainActivity.this, EssayDetailActivity.class);
                                intent.putExtra("articleId",
                                        response.getAdvertisement().getInnerPicUrl());
                                MainActivity.this.startActivity(intent);
                                break;
                            case 10://H5详情
                                intent.setClass(MainActivity.this, ExplainWebActivity.class);
                                intent.putExtra("expalin_type", "11");
                                intent.putExtra("intenturl",
                                        response.getAdvertisement().getUrl());
                                MainActivity.this.startActivity(intent);
                                break;
                        }

                        adsdialog.dismiss();
                    }
                });
                adsdialog.show();
            }
        }
    }

    /**
     * Shows the share-and-earn prompt only while the "isshowdailog" flag is true. No picture URL
     * is passed to the dialog. "See more" opens the share screen with buy_share set to "1".
     */
    private void initDailog() {
        if (MySharedpreferences.getOtherBoolean("isshowdailog")) {
            dialog = new LeadingDialog(null
                    , MainActivity.this
                    , new LeadingDialog.ClickListener() {
                @Override
                public void bg_lead_cancleListener() {
                    dialog.dismiss();
                }

                @Override
                public void see_moreListener() {
                    Intent intent = new Intent(MainActivity.this, ShareAndEarnActivity.class);
                    intent.putExtra("buy_share", "1");
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    //初始化广告启动页
    private void initAds() {
        LoginRequest.getInstance().getLauchAds(new MDBaseResponseCallBack<LauchadsResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(LauchadsResponse response) {
                List<LauchAds> bannerList = response.getBannerList();
                if (bannerList == null) {
                    AdPreference.getInstance().setShow(false);
                } else if (bannerList.size() != 0) {

                    LauchAds lauchAds = bannerList.get(0);

                    //设置启动页信息
                    AdPreference.getInstance().setShow(true);
                    Log.e("TAG", "onResponse: "+MySharedpreferences.getString("ads_lauch")+"   "+lauchAds.getPicURL());
                    if (MySharedpreferences.getString("ads_lauch")==null||!MySharedpreferences.getString("ads_lauch").equals(lauchAds.getPicURL())){
                        MySharedpreferences.putString("ads_lauch",lauchAds.getPicURL());

                        AdPreference.getInstance().saveStartupAdPage(lauchAds);
                        LoadUtil.loadAds(lauchAds.getPicURL());
                    }
                } else {
                    AdPreference.getInstance().setShow(false);

                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Registered in onCreate for the "MainActivity" action. The branch for that action is empty,
     * so receiving it has no effect.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("MainActivity")) {


            }
        }
    }

    private MyBroadcastReciver reciver;

    /**
     * Tears down what onCreate set up. It removes both receivers, closes the headset helper,
     * clears the singleton and drops queued tab messages so none run against destroyed views. It
     * also unregisters from EventBus, removes the download observer and stops the playback
     * service, so playback ends with this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(headSetReceiver);
        HeadSetUtil.getInstance().close(this);
        MainSingleInstance.getInstance().setActivity(null);

        unregisterReceiver(reciver);
        handlerAnimation.removeCallbacksAndMessages(null);
        //注销事件监听
        EventBus.getDefault().unregister(this);
        CourseLoadManager.getInstance().removeObserver("100000000");
        stopService(bindIntent);
        guideView = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        deleMessageListener();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    public void setMessageListener() {


    }

    public void deleMessageListener() {


    }

    /**
     * On recreation the support FragmentManager restores fragments under the tags used in
     * initFragments ("day", "home", "news" and "mine"), and this looks them up to refill the
     * fields. Note that the learn tab's tag is "news".
     */
    private void overlap(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            homeFragment = (EssayFragment) getSupportFragmentManager().findFragmentByTag("home");
            learnFragment = (LearnFragment) getSupportFragmentManager().findFragmentByTag("news");
            DayClassRecommend = (DayClassRecommend) getSupportFragmentManager().findFragmentByTag("day");
            mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * On API 21 and above the layout extends under the status bar, and the bar colour has an alpha
     * byte of 0x88. The stored user id and token are copied into UserHelper only when both are
     * non-empty. The profile request then uses whatever id UserHelper holds, and a successful
     * reply copies the profile into UserHelper, the saved "HeadURL" and the chat user store.
     */
    private void initView() {

        if (android.os.Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.parseColor("#88515965"));

        }
        home = (RelativeLayout) findViewById(R.id.home);
        news = (RelativeLayout) findViewById(R.id.news);

        mine = (RelativeLayout) findViewById(R.id.mine);
        mine_dots = (TextView) findViewById(R.id.mine_dots);
        home.setOnClickListener(this);
        news.setOnClickListener(this);
        mine.setOnClickListener(this);
        // find is bound in onCreate, not here, so initView must run after onCreate's view lookups.
        find.setOnClickListener(this);
        String id = MySharedpreferences.getString("userId");
        String token = MySharedpreferences.getString("token");
        if(!TextUtils.isEmpty(id)&&!TextUtils.isEmpty(token)){
            UserHelper.getHelper().setUserId(id);
            UserHelper.getHelper().setToken(token);
        }

        scaleAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.main_sacle);

        MineRequest.getInstance().myIndexNew(UserHelper.getHelper().getUserId(),
                new MDBaseResponseCallBack<MineNewResponse>() {
                    @Override
                    public void onError(Exception e) {
                    }

                    @Override
                    public void onResponse(MineNewResponse response) {
                        if (response != null && response.getUserInfo() != null) {
                            final MineNewResponse.UserInfoBean userInfo = response.getUserInfo();
                            UserHelper helper = UserHelper.getHelper();
                            helper.setArea(userInfo.getAreaName());
                            helper.setHead(userInfo.getUser().getHeadURL());
                            MySharedpreferences.putString("HeadURL",userInfo.getUser().getHeadURL());
                            helper.setPhoneNo(userInfo.getUser().getPhoneNo());
                            helper.setAreaId(userInfo.getArea() + "");
                            helper.setCompanyName(userInfo.getCompanyName());
                            helper.setImeetId(userInfo.getImeetId());
                            helper.setIndustyId(userInfo.getIndustyId() + "");
                            helper.setIndustyName(userInfo.getIndustyName());
                            helper.setIntroduce(userInfo.getIntroduce());
                            helper.setPositionName(userInfo.getPositionName());
                            helper.setRealName(userInfo.getRealName());
                            helper.setSex(userInfo.getUser().getSex() + "");
                            HuanXingUserManager.getManager().saveUser(userInfo.getUser());
                        }
                    }
                });

    }

    /**
     * All four fragments are added to R.id.frame hidden, and then only the day-class fragment is
     * shown, in a single commit. The add order here fixes the indexes used everywhere else, and
     * the find tab starts selected to match.
     */
    private void initFragments() {
        transaction = getSupportFragmentManager().beginTransaction();

        DayClassRecommend = new DayClassRecommend();
        transaction.add(R.id.frame, DayClassRecommend, "day").hide(DayClassRecommend);
        fragments.add(DayClassRecommend);

        homeFragment = new EssayFragment();
        homeFragment.setTitle(getResources().getString(R.string.home));
        transaction.add(R.id.frame, homeFragment, "home").hide(homeFragment);
        fragments.add(homeFragment);

        learnFragment = new LearnFragment();
        transaction.add(R.id.frame, learnFragment, "news").hide(learnFragment);
        fragments.add(learnFragment);

        mineFragment = new MineFragment();
        mineFragment.setTitle(getResources().getString(R.string.mine));
        transaction.add(R.id.frame, mineFragment, "mine").hide(mineFragment);
        fragments.add(mineFragment);
        transaction.show(DayClassRecommend);
        find.setSelected(true);
        transaction.commit();

    }

    private int currentTabIndex = 1;

    @Override

    public void onClick(View v) {
        setSelect();
        setEnable();
        hideFragment();
        switch (v.getId()) {
            case R.id.home:
                //每日一文
                MobclickAgent.onEvent(this, "WN_Article");

                // Tab highlighting is posted rather than done at once, so it runs after this
                // method returns and is not undone by the setSelect call above.
                fragment = fragments.get(1);
                handlerAnimation.sendEmptyMessage(2);

                break;
            case R.id.mine:
                StatusBarUtils.setStatusBarColor(this, R.color.transparent);

                fragment = fragments.get(3);
                handlerAnimation.sendEmptyMessage(4);
                break;
            case R.id.find:
                //主页
                MobclickAgent.onEvent(this, "WN_lessons");

                fragment = fragments.get(0);
                handlerAnimation.sendEmptyMessage(1);
                // The day-class fragment decides the status bar colour: a status type of 1 gives
                // transparent, anything else gives c4. The home and news tabs leave the colour as
                // it was.
                if (((DayClassRecommend) fragment).getStatusType() == 1) {
                    StatusBarUtils.setStatusBarColor(this, R.color.transparent);
                } else {
                    StatusBarUtils.setStatusBarColor(this, R.color.c4);
                }

                break;
            case R.id.news:
                // The learn list is requested again on every switch to this tab.
                learnFragment.request();
                fragment = fragments.get(2);
                handlerAnimation.sendEmptyMessage(3);
                break;
            default:
                break;
        }
        v.setEnabled(false);
       if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragment).commit();
        }
    }

    /**
     * Switches tabs from code by fragment index. Only indexes 2 and 3 highlight and disable their
     * tab; 0 or 1 shows the fragment with no tab highlighted. An index outside 0–3 makes List.get
     * throw IndexOutOfBoundsException. Index 3 also starts the mine-page guide.
     */
    public void selectBottom(int location) {
        setSelect();
        setEnable();
        hideFragment();
        fragment = fragments.get(location);
        if (location == 2) {
            news.setEnabled(false);
            news.setSelected(true);
        } else if (location == 3) {
            mine.setEnabled(false);
            mine.setSelected(true);
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragment).commit();
        }
        if (location == 3) {
            mineFragment.showGuide();
        }
    }

    /**
     * Created on the main thread, so its messages run there after the current click handler
     * finishes. Messages 1–4 stand for the find, home, news and mine tabs. Each case highlights
     * its tab and plays the pop animation, and case 4 also calls mineFragment.onResume() directly.
     */
    Handler handlerAnimation = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    find.setSelected(true);
                    AnimationScale(findtext, findimage);
                    break;
                case 2:
                    AnimationScale(hometext,homeimage);
                    home.setSelected(true);
                    break;
                case 3:
                    news.setSelected(true);
                    AnimationScale(newsimage,newstext);
                    break;
                case 4:
                    mine.setSelected(true);
                    mineFragment.onResume();
                    AnimationScale(minetext, mineimage);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 拦截外部跳转，包括推送 通知
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        setIntent(intent);

        setSelect();
        setEnable();
        hideFragment();
        processPush(intent);
        String tasttype = intent.getStringExtra("tastType");
        if (tasttype != null) {

            if ("1".equals(tasttype)) {
                fragment = fragments.get(1);
                home.setSelected(true);
            } else if ("3".equals(tasttype)) {
                fragment = fragments.get(0);
                find.setSelected(true);
            } else if ("4".equals(tasttype)) {
                fragment = fragments.get(2);
                news.setSelected(true);
            } else {
                fragment = fragments.get(3);
                mine.setSelected(true);
            }
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(fragment).commit();
        }

    }

    //应该封装成通用类，需要详细设计
    public void AnimationScale(View v,View secondView) {

        ObjectAnimator.ofPropertyValuesHolder(v, pvhX, pvhY).setDuration(80).start();
        ObjectAnimator.ofPropertyValuesHolder(secondView, pvhX, pvhY).setDuration(80).start();
    }


    /**
     * Commits one hide transaction for each fragment not already hidden. The later show is
     * committed afterwards, so it runs after these hides.
     */
    public void hideFragment() {
        for (Fragment fragment : fragments
                ) {
            if (!fragment.isHidden()) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
    }

    /**
     * Called before every tab change; the chosen tab is highlighted again afterwards.
     */
    public void setSelect() {
        home.setSelected(false);
        news.setSelected(false);
        mine.setSelected(false);
        find.setSelected(false);
    }

    /**
     * Undoes the disable applied to the previously tapped tab.
     */
    public void setEnable() {
        home.setEnabled(true);
        news.setEnabled(true);
        find.setEnabled(true);
        mine.setEnabled(true);
    }

    /**
     * Back is always consumed, so the activity is never finished by default back handling; exit()
     * decides instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            exit();
            result = true;

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Two presses within 2000 ms close the activity. The first press always shows the toast
     * because clickTime starts at 0. Example: a press at 10000 ms stores 10000. A press at 11500
     * ms (gap 1500) finishes the activity, but one at 12500 ms (gap 2500) shows the toast again.
     */
    private void exit() {
        if ((System.currentTimeMillis() - clickTime) > 2000) {
            toast = Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT);
            toast.show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
            if (toast != null) {
                toast.cancel();
                toast = null;
            }
        }
    }

    /**
     * Asks for storage and phone-state access. MyApp.isAskSTORAGE is passed before being set to
     * true, so only the first call in a process sees false. Any exception is printed and
     * swallowed.
     */
    private void requestPermisssion() {
        try {
            PermissionsManager.getInstance().sureAndAskpermission(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
                    }, MyApp.isAskSTORAGE, "使用前需开启储存和电话权限");
            MyApp.isAskSTORAGE = true;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and above, shouldShowRequestPermissionRationale also returns false for a
     * permission that was granted or never asked. So the settings prompt is additionally gated on
     * not all three permissions being held. Example: storage granted and phone denied with "don't
     * ask again" opens settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull  String[] permissions, @NonNull  int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    !shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || !shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                //selected Don't remind again
                if (!PermissionsManager.getInstance()
                        .hasAllPermissions(MainActivity.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE})) {
                    PermissionsManager.getInstance().askSetting(MainActivity.this, "使用前需开起储存和电话权限");
                }
            }

        }
    }
    /**
     * Shows the second red dot on the mine tab; MineRedDisMissEvent hides it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRedShowEvent(MineRedEvent event) {
        minedots2.setVisibility(View.VISIBLE);

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRedDismissEvent(MineRedDisMissEvent event) {
        minedots2.setVisibility(View.GONE);
    }
    /**
     * Friend invitations need acceptance, read receipts are on, auto-login is on, delivery
     * receipts are off, and leaving a group deletes its messages.
     */
    protected EMOptions initChatOptions() {
        EMOptions options = new EMOptions();
        // 默认添加好友时，是不需要验证的，改成需要验证
        options.setAcceptInvitationAlways(false);
        // 设置是否需要已读回执
        options.setRequireAck(true);
        // 设置自动登录
        options.setAutoLogin(true);
        options.setRequireDeliveryAck(false);
        options.setDeleteMessagesAsExitGroup(true);
        return options;

    }

    /**
     * Logs in only when the "isLogin" flag is set and both the stored userId and the password are
     * non-empty; the userId doubles as the chat account. On success, groups and conversations are
     * loaded from local storage. Error code 204 sends a request to create the chat user, but the
     * login is not retried here. Exceptions are swallowed.
     */
    private void huanxinLogin(String psw) {
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            if (!TextUtils.isEmpty(MySharedpreferences.getString("userId"))
                    && !TextUtils.isEmpty(psw)) {
                Log.e("TAG", "huanxinLogin: " + "环信账号或者密码为空 " +  MySharedpreferences.getString("userId"));
                try {
                    EMClient.getInstance().login(MySharedpreferences.getString("userId"), psw, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Log.e("TAG", "huanxinLogin:  onSuccess   " + "0 ");
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();

                        }

                        @Override
                        public void onError(int i, final String s) {
                            if (i == 204) {
                                //如果账号不存在，发起创建请求
                                LoginRequest.getInstance().createNewIMUserSingle(UserHelper.getHelper().getRealName(),
                                        MySharedpreferences.getString("Hxpsw"), new MDBaseResponseCallBack<BaseResponse>() {
                                            @Override
                                            public void onError(Exception e) {

                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {

                                            }
                                        });
                            }
                            Log.e("TAG", "huanxinLogin:   onSuccess   " + "2 " + s);

                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
                } catch (Exception e) {

                }
            } else {
                Log.e("TAG", "huanxinLogin: " + "环信账号或者密码为空 ");
            }
        }
    }
/**
 * Fetches the unread count on request, regardless of the "isUpdateUnReadMsgCountC" flag.
 */
@Subscribe(threadMode = ThreadMode.MAIN)
public void GetUnReadMsgCountEvent(UpdateUnReadEvent  event) {
    getUnReadMsgCount();
}

/**
 * Shows the unread dot for true and removes it from layout with GONE for false.
 */
public void updataMine(boolean isShow){
        if (isShow){
            minedots.setVisibility(View.VISIBLE);
        }else {
            minedots.setVisibility(View.GONE);
        }
}
/**
 * 处理推送消息
 *
 * @param intent
 */
private void processPush(Intent intent) {
    String extras = intent.getStringExtra(KEY_EXTRAS);
    if (!TextUtils.isEmpty(extras)){
        Intent i = new Intent(this, ChatActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
}
