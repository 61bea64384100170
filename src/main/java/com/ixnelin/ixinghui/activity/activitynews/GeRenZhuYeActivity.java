/*
 * Shows a user's profile page: a collapsing header with name, company, intro, counts and a follow
 * button, a tab strip over a ViewPager, and a chat or friend-request button whose action depends
 * on how the viewer relates to the profile. onCreate wires the views and click handlers, reads the
 * "userId" extra, then calls request(). The response callback fills the shared fields user, info,
 * the counts, num, isArticleOrTeacher and type, and only then do setView and initData build the
 * button, the header and the pager adapter from them. The overflow popup and the chat, unfriend,
 * blacklist and report actions all act on the same userId field, while EventBus events from other
 * screens toggle the go-top button and the waiting state.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ImgActivity;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.SelectContactActivity;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyDynamicActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyFansActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyFavoriteActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyFriendActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyTopicActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.chat.HuanXingUserManager;
import com.ixnelin.ixinghui.event.ChangeToWaitEvent;
import com.ixnelin.ixinghui.event.FloatClickEvent;
import com.ixnelin.ixinghui.event.FloatDissEvent;
import com.ixnelin.ixinghui.event.FloatShowEvent;
import com.ixnelin.ixinghui.fragment.ResumeAdapter;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.response.news_response.SingleChatResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyNestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 个人主页
 */
public class GeRenZhuYeActivity extends AppCompatActivity {
    /**
     * Viewer's relation to the profile, one of MINE, FRIEND, UNFRIEND or WAIT. It stays 0 until
     * the profile response sets it, so before then every listener that tests for MINE takes its
     * else branch, and setView matches no case.
     */
    private int type;
    private static final int MINE = 1;
    private static final int FRIEND = 2;
    private static final int UNFRIEND = 3;
    private static final int WAIT = 4;
    private RelativeLayout headlayout;
    /**
     * Set to 2 or 3 when the user's medal list holds a medal with that id. If both ids appear, the
     * one later in the list wins. It is passed to ResumeAdapter and picks the label of the third
     * tab.
     */
    private int isArticleOrTeacher;
    private TextView toolbaraddress;
    private TextView toolbarjob;
    private TextView toolbarname;
    private CircleImageView toolbarhead;
    private CoordinatorLayout rootlayout;
    private CollapsingToolbarLayout toolbarlayout;
    private TextView fragmnetminedynanic;
    private TextView fragmnetmineanswer;
    private ImageView fragmnetminesanjiao;
    private TextView fragmnet_mine_essay;
    private TextView fragmnet_mine_class;
    private MyNestedScrollView nestedScrollView;
    ViewPager viewPager;
    List<Fragment> fragments = new ArrayList<>();
    private Toolbar toolbar;
    private ImageView backtoolbar;
    private ImageView toolbarsetting;
    private ImageView toolbarexpend;
    private TextView toolbaroffer;
    private LinearLayout toolbarfansgroup;
    private TextView toolbarfans;
    private TextView toolbarfoucs;
    private TextView toolbarjianjie;
    private LinearLayout toolbarlayoutguanzhu;
    private LinearLayout chatperson;
    private TextView toolbarphonenum;
    private RelativeLayout aaa;
    private TextView addfocus;
    private UserWithProperties info;
    private String userId;
    private User user;
    private PopupWindow popupWindow;
    private TextView statstype;
    private String friendsCount;
    private String favoriteCount;
    private String fansCount;
    private TextView fragmnetmineclass;
    private RelativeLayout tv_right;
    private LinearLayout toolbarlayoutfans;
    private AppBarLayout appbar;
    private LinearLayout nameAndImag;
    private ImageView toolbarexpertimg;
    private ImageView goTop;
    private String isAttention;

    /**
     * True while the intro text is collapsed, so the first tap on the expand arrow expands it.
     */
    private boolean isDown = true;
    /**
     * Number of tabs. It starts at 2 and grows by one for each medal with id "2" or "3". The
     * indicator arithmetic divides the window width by it; with a 1080px window and num 3, each
     * tab slot is 360px wide.
     */
    private int num = 2;
    /**
     * Opens the favorites list of the profile being shown. initData hands it to setDatas, which
     * attaches it to the follow-count area of the header.
     */
    private View.OnClickListener focusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GeRenZhuYeActivity.this, MyFavoriteActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    };
    /**
     * Opens the fans list without passing a user id. The fans area itself gets its own listener in
     * onCreate, which passes "searchUserId".
     */
    private View.OnClickListener fensiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //        粉丝
            Intent intent = new Intent(GeRenZhuYeActivity.this, MyFansActivity.class);
            startActivity(intent);
        }
    };

    //    好友
    private View.OnClickListener myfriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Your own profile goes to your friend list; any other type, including 0 before the
            // response, goes to the screen that is given the other user's id.
            Intent intent;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity.this, MyFriendActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity.this, SelfSameFriendActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);

        }
    };
    //    动态
    private View.OnClickListener dynamicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same MINE/else split as the friend listener, here for the dynamics list.
            Intent intent;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity.this, MyDynamicActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity.this, SelfTrendsActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };
    //    主题
    private View.OnClickListener topicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same MINE/else split, for the topic list.
            Intent intent;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity.this, MyTopicActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity.this, HisTopicActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };
    //    研究领域
    private View.OnClickListener fieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same MINE/else split, for the research-field screen.
            Intent intent;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity.this, SelfFieldActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity.this, HisFieldActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };
    /**
     * Set while a singleChat request is in flight so repeated taps do not start more requests.
     * Both callbacks clear it, so a failed request does not lock the button.
     */
    private boolean isClickecd = false;
    /**
     * 聊天
     */
    private View.OnClickListener chatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only FRIEND asks the server before chatting. setView attaches this listener for both
            // FRIEND and UNFRIEND, so for UNFRIEND a tap falls through to the friend-request
            // screen.
            if (type == FRIEND) {
                if (!isClickecd) {
                    isClickecd = true;
                    NewsRequest.getInstance().singleChat(userId, new MDBaseResponseCallBack<SingleChatResponse>() {
                        @Override
                        public void onError(Exception e) {
                            isClickecd = false;
                            ToastUtils.showShort("发起聊天失败");
                        }

                        @Override
                        public void onResponse(SingleChatResponse response) {
                            isClickecd = false;
                            if (response.isOk()) {
                                // Stores the profile user read in request() with the chat user
                                // manager before the chat screen opens for this userId.
                                HuanXingUserManager.getManager().saveUser(user);
                                Intent intent = new Intent(GeRenZhuYeActivity.this, ChatActivity.class);
                                intent.putExtra("userId", userId);
                                startActivity(intent);
                            } else {
                                // A response that is not ok means the server refused the chat,
                                // even though type said FRIEND.
                                ToastUtils.showShort("对不起，你们还不是好友");
                            }
                        }
                    });
                }
            } else {
                //            请求好友
                Intent intent = new Intent(GeRenZhuYeActivity.this, FriendRequestActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }

        }
    };
    /**
     * 分享好友
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // popupWindow is set here, because this listener and the three below it are attached
            // only inside showPopupWindow, after the popup is built. Each of them dismisses the
            // popup first.
            popupWindow.dismiss();
            //跳转到分享页面
            Intent intent = new Intent(GeRenZhuYeActivity.this, SelectContactActivity.class);
            // Passes the constant type 2 along with the profile's userId to the contact picker.
            intent.putExtra("type", 2);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    };
    /**
     * 解除好友
     */
    private View.OnClickListener friendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            //解除好友
            AlertView alertView = new AlertView("温馨提示", "你确定要解除好友关系么?", "取消", new String[]{"确定"}, null, GeRenZhuYeActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    if (position == 0) {
                        //noinspection unchecked
                        NewsRequest.getInstance().deleteFriend(userId, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(GeRenZhuYeActivity.this, "解除好友失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(BaseResponse response) {

                                // Any response counts as success here. type and the chat button
                                // keep their current values while the screen stays open.
                                Toast.makeText(GeRenZhuYeActivity.this, "解除好友成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });
            // Not cancelable, so tapping outside the dialog does not close it; only its buttons
            // do.
            alertView.setCancelable(false).show();
        }
    };

    /**
     * 拉入黑明单
     */
    private View.OnClickListener breakListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            //拉入黑明单
            NewsRequest.getInstance().addFriendToBlackList(userId, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(GeRenZhuYeActivity.this, "拉入黑名单失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(GeRenZhuYeActivity.this, "拉入黑名单成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };
    /**
     * 举报
     */
    private View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // Passes the profile's userId in both id slots, together with the category code "5".
            ReportActivity.startSelf(GeRenZhuYeActivity.this, userId, "5", userId);
        }
    };

    /**
     * Builds the only extra this screen reads, "userId". onCreate reads it for the chat-row check
     * and initView reads it for every request.
     */
    public static void startSelf(Context context, String userId) {
        Intent intent = new Intent(context, GeRenZhuYeActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: all views are looked up and listeners attached before request() runs,
        // because the response callback writes to those views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        nameAndImag = findViewById(R.id.nameAndImag);
        toolbarexpertimg = findViewById(R.id.toolbar_expert_img);
        toolbarlayoutfans = findViewById(R.id.toolbar_layout_fans);
        toolbarlayoutguanzhu = findViewById(R.id.toolbar_layout_guanzhu);
        // Registered for the whole life of the activity and paired with the unregister in
        // onDestroy. The @Subscribe methods below receive the events.
        EventBus.getDefault().register(this);
        goTop = findViewById(R.id.goTop);
        goTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Posts the current pager index to the event's subscribers, then hides the button
                // until a FloatShowEvent shows it again.
                EventBus.getDefault().post(new FloatClickEvent(viewPager.getCurrentItem()));
                goTop.setVisibility(View.GONE);
            }
        });
        this.chatperson = findViewById(R.id.chat_person);
        // Reads the intent extra directly because the userId field is only set later, in initView.
        // The chat row is hidden when no one is logged in or when the profile is the viewer's own.
        if (UserHelper.getHelper().getUserId() == null || UserHelper.getHelper().getUserId().equals(getIntent().getStringExtra("userId"))) {
            chatperson.setVisibility(View.GONE);
        }
        toolbarlayoutfans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenZhuYeActivity.this, MyFansActivity.class);
                // Unlike fensiListener, this passes the profile's id as "searchUserId", so the
                // fans list is that user's.
                intent.putExtra("searchUserId", userId);
                startActivity(intent);
            }
        });

        this.statstype = findViewById(R.id.stats_type);
        this.aaa = findViewById(R.id.aaa);
        // On API 21 and up, clearing the translucent flag and adding the system-bar flag lets the
        // status bar take color c1. Setting fitsSystemWindows on the first content child pads the
        // layout below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c1));

            //让view不根据系统窗口来调整自己的布局
            ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }

        }
        this.fragmnet_mine_class = this.findViewById(R.id.fragmnet_mine_class);
        this.rootlayout = this.findViewById(R.id.root_layout);
        this.toolbarlayout = this.findViewById(R.id.toolbar_layout);
        // The collapsed toolbar title is black and centered, with a 3dp top margin when expanded.
        toolbarlayout.setCollapsedTitleTextColor(Color.parseColor("#000000"));
        toolbarlayout.setCollapsedTitleGravity(Gravity.CENTER);
        toolbarlayout.setExpandedTitleMarginTop(SizeUtil.dpToPx(this, 3));

        this.toolbar = this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The menu icon inside the toolbar opens the overflow popup, which is anchored to that
        // icon.
        View viewById = toolbar.findViewById(R.id.mune);
        viewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(v);
            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhuYeActivity.this.onBackPressed();
            }
        });
        this.headlayout = this.findViewById(R.id.head_layout);
        this.toolbarexpend = this.findViewById(R.id.toolbar_expend);
        this.toolbaroffer = this.findViewById(R.id.toolbar_offer);
        this.toolbarjianjie = this.findViewById(R.id.toolbar_jianjie);
        this.addfocus = this.findViewById(R.id.add_focus);
        this.toolbarfansgroup = this.findViewById(R.id.toolbar_fansgroup);
        this.toolbarfans = this.findViewById(R.id.toolbar_fans);
        this.toolbarfoucs = this.findViewById(R.id.toolbar_foucs);
        this.toolbaraddress = this.findViewById(R.id.toolbar_address);
        this.toolbarphonenum = this.findViewById(R.id.toolbar_phone_num);
        this.toolbarjob = this.findViewById(R.id.toolbar_job);
        this.toolbarname = this.findViewById(R.id.toolbar_name);
        this.toolbarhead = this.findViewById(R.id.toolbar_head);
        this.nestedScrollView = this.findViewById(R.id.nestedScrollView);
        this.viewPager = this.findViewById(R.id.viewPager);
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //得到滚动过程的偏移量
                fragmnetminesanjiao.setTranslationX(SizeUtil.getWindowWidth() / num * (position + positionOffset));
            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 to 3 map to the dynamic, answer, essay and class tabs. Every selection
                // hides the go-top button and highlights the matching tab; other positions change
                // nothing.
                if (position == 0) {
                    goTop.setVisibility(View.GONE);
                    UpdateStutas(fragmnetminedynanic);
                } else if (position == 1) {
                    goTop.setVisibility(View.GONE);
                    UpdateStutas(fragmnetmineanswer);
                } else if (position == 2) {
                    goTop.setVisibility(View.GONE);
                    UpdateStutas(fragmnet_mine_essay);
                } else if (position == 3) {
                    goTop.setVisibility(View.GONE);
                    UpdateStutas(fragmnet_mine_class);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        this.appbar = this.findViewById(R.id.app_bar);
        this.fragmnetminesanjiao = this.findViewById(R.id.fragmnet_mine_sanjiao);
        fragmnet_mine_essay = (TextView) findViewById(R.id.fragmnet_mine_essay);
        fragmnetmineanswer = (TextView) findViewById(R.id.fragmnet_mine_answer);
        fragmnetminedynanic = (TextView) findViewById(R.id.fragmnet_mine_dynanic);
        // Tab clicks use the same index mapping as onPageSelected: answer 1, class 3, dynamic 0,
        // essay 2. The page change then updates the highlight.
        fragmnetmineanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        fragmnet_mine_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });

        fragmnetminedynanic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        fragmnet_mine_essay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        // initView must run before request(), since request() sends the userId that initView reads
        // from the intent.
        initView();
        request();

    }

    //修改每个按钮的状态
    private void UpdateStutas(TextView index) {
        // Resets all four tabs to enabled with color c4, then disables and recolors only the
        // chosen one. A disabled tab does not fire its click listener, so tapping the current tab
        // does nothing.
        fragmnetminedynanic.setEnabled(true);
        fragmnetmineanswer.setEnabled(true);
        fragmnet_mine_essay.setEnabled(true);
        fragmnet_mine_class.setEnabled(true);
        fragmnet_mine_class.setTextColor(getResources().getColor(R.color.c4));
        fragmnetminedynanic.setTextColor(getResources().getColor(R.color.c4));
        fragmnetmineanswer.setTextColor(getResources().getColor(R.color.c4));
        fragmnet_mine_essay.setTextColor(getResources().getColor(R.color.c4));
        index.setEnabled(false);
        index.setTextColor(getResources().getColor(R.color.c15));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Any exception thrown while dispatching a touch is caught, and the event is reported
            // as not consumed.
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    private void initView() {
        // null when the activity was started without the "userId" extra.
        userId = getIntent().getStringExtra("userId");
    }

    private void request() {
        // Profile fetch for userId. onError is empty: no message is shown, type stays 0 and the
        // pager never gets an adapter.
        NewsRequest.getInstance().friendInfo(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(FriendInfoResponse response) {
                // Any exception while reading the response is swallowed. The finally block still
                // runs setView, and initData once info and its user were read.
                // If the failure comes before the type assignment, type stays 0, which matches no
                // case in setView.
                try {
                    user = response.getFriendInfo().getUserWithProperties().getUser();
                    info = response.getFriendInfo().getUserWithProperties();
                    fansCount = response.getFansCount();
                    favoriteCount = response.getFavoriteCount();
                    friendsCount = response.getFriendsCount();
                    // Draws the user's medals into the expert badge view before the tab count is
                    // worked out from the same list.
                    DoViewUtils.ShowUserMedal(toolbarexpertimg, user.getUserMedalList());

//                处理UI

                    for (int i = 0; i < response.getFriendInfo().getUserWithProperties().getUser().getUserMedalList().size(); i++) {
                        if ("2".equals(response.getFriendInfo().getUserWithProperties().getUser().getUserMedalList().get(i).getMedalId())) {
                            num++;
                            isArticleOrTeacher = 2;

                        }
                        if ("3".equals(response.getFriendInfo().getUserWithProperties().getUser().getUserMedalList().get(i).getMedalId())) {
                            num++;
                            isArticleOrTeacher = 3;
                        }
                    }

                    // With num 3 only the essay tab is added; num 2 leaves both extra tabs as the
                    // layout defines them.
                    if (num == 3) {
                        fragmnet_mine_essay.setVisibility(View.VISIBLE);
                        fragmnet_mine_class.setVisibility(View.GONE);
                    }
//            包含课
                    if (num == 4) {
                        fragmnet_mine_essay.setVisibility(View.VISIBLE);
                        fragmnet_mine_class.setVisibility(View.VISIBLE);
                    }
//                包含文章
                    if (num == 3) {
                        fragmnet_mine_essay.setVisibility(View.VISIBLE);
                        fragmnet_mine_class.setVisibility(View.GONE);
                        if (isArticleOrTeacher == 2) {
                            fragmnet_mine_essay.setText("课程");
                        } else {
                            fragmnet_mine_essay.setText("文章");
                        }
                    }


                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragmnetminesanjiao.getLayoutParams();
                    // Centers the indicator under the first tab, minus 5dp. With a 1080px window
                    // and num 3 that is 1080 / 6 = 180px minus 5dp. The translation then moves it
                    // one slot, 360px, to the right.
                    layoutParams.leftMargin = SizeUtil.getWindowWidth() / (num * 2) - SizeUtil.dpToPx(GeRenZhuYeActivity.this, 5);
                    fragmnetminesanjiao.setLayoutParams(layoutParams);
                    fragmnetminesanjiao.setTranslationX(SizeUtil.getWindowWidth() / num);
                    // Kept for setDatas, which uses it for the follow button's first state.
                    isAttention = response.getFavoriteStatus();
                    // If no one is logged in, getUserId() is null and this call throws. The catch
                    // below swallows it, so type stays 0.
                    if (UserHelper.getHelper().getUserId().equals(userId)) {
                        type = MINE;
                    } else {
                        // Friend status "3" is FRIEND and "1" is a pending request (WAIT). Any
                        // other value, including null, is UNFRIEND.
                        if ("3".equals(response.getFriendInfo().getStatus())) {
                            type = FRIEND;
                        } else if ("1".equals(response.getFriendInfo().getStatus())) {
                            type = WAIT;
                        } else {
                            type = UNFRIEND;
                        }
                    }
                } catch (Exception e) {
                } finally {
                    setView();
                    if (info != null && info.getUser() != null) {
                        initData();
                    }
                }

            }
        });
    }

    private void setView() {
        // Sets the chat button text and action from type. With type 0 the button keeps its layout
        // text and has no listener from here.
        switch (type) {
            case MINE:
                // Your own profile still shows the chat label, but tapping it only shows a toast.
                statstype.setText(getResources().getString(R.string.self_chat));
                statstype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("对不起,您不能和自己聊天");
                    }
                });

                break;
            case FRIEND:
                if (statstype != null) {
                    statstype.setText(getResources().getString(R.string.self_chat));
                    statstype.setOnClickListener(chatListener);
                }
                break;
            case UNFRIEND:
                // UNFRIEND shares chatListener, which opens the friend-request screen because type
                // is not FRIEND.
                statstype.setText(getResources().getString(R.string.self_requetfriend));
                statstype.setOnClickListener(chatListener);
                break;
            case WAIT:
                // WAIT shows the waiting label, and a tap only explains by toast that the two are
                // not friends yet.
                statstype.setText(getResources().getString(R.string.writ_add));
                statstype.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("对不起，你们还不是好友");
                    }
                });
                break;
        }

    }

    /**
     * Fills the header from plain strings. initData passes favoriteCount as focus, fansCount as
     * fans, the intro as offer, the head URL as image and the company name as job. The address
     * line shows PositionName.
     */
    public void setDatas(final String userId, View.OnClickListener focusPersonClick,
                         String name, String job, String PositionName, String phone, String address,
                         String focus, String fans, final String offer, final String image, String isAttention, String positionName) {


        addfocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关注

                LoginRequest.getInstance().focusWenDa(userId, new MDBaseResponseCallBack<FocusResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(GeRenZhuYeActivity.this, "您的网络有问题，请检查后重新操作", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FocusResponse response) {
                        updateAttention(response.getFavoriteStatus());
                    }
                });

            }
        });
        if (focusPersonClick != null) {
            toolbarlayoutguanzhu.setOnClickListener(focusPersonClick);
        }
        // Empty values: the name keeps its layout text, an empty position hides the address line,
        // the job shows "-", and each count shows "0".
        if (!TextUtils.isEmpty(name)) {
            toolbarname.setText(name);
        }
        if (!TextUtils.isEmpty(PositionName)) {
            toolbaraddress.setText(PositionName);
        } else {
            toolbaraddress.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(job)) {
            toolbarjob.setText(job);
        } else {
            toolbarjob.setText("-");
        }
        if (!TextUtils.isEmpty(phone)) {
        }
        if (!TextUtils.isEmpty(fans)) {
            toolbarfans.setText(fans);
        } else {
            toolbarfans.setText("0");
        }
        if (!TextUtils.isEmpty(focus)) {
            toolbarfoucs.setText(focus);
        } else {
            toolbarfoucs.setText("0");
        }
        if (!TextUtils.isEmpty(offer)) {
            toolbaroffer.setText(offer);
        }
        toolbarhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the image viewer on a one-item list holding the head URL, starting at
                // position 0.
                List<String> imgs = new ArrayList<>();
                imgs.add(image);
                Intent starter = new Intent(GeRenZhuYeActivity.this, ImgActivity.class);
                starter.putExtra("pos", 0);
                starter.putExtra("isshow", 0);
                Bundle bundle = new Bundle();
                bundle.putSerializable("path", (Serializable) imgs);
                starter.putExtras(bundle);
                startActivity(starter);
            }
        });
        // Skipped once the activity is finishing, since this runs from a network callback that can
        // arrive after the user has left.
        if (!isFinishing()) {
            Glide.with(this).load(image)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//让Glide既缓存全尺寸又缓存其他大小的图片
                    .into(toolbarhead);
        }
        // Shows the follow state from the profile response before any tap.
        updateAttention(isAttention);
        toolbarexpend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDown) {
//                    比例
                    toolbaroffer.setMaxLines(offer.length() / 15 + 3);
                    isDown = false;
                    toolbarexpend.setImageResource(R.drawable.dakai_up_white);
                } else {
                    toolbaroffer.setMaxLines(2);
                    isDown = true;
                    toolbarexpend.setImageResource(R.drawable.dakai_white);
                }
            }
        });
        if (offer != null) {
            // The arrow appears only for intros over 40 characters. A null intro leaves the arrow
            // as the layout sets it.
            if (offer.length() > 40) {
                toolbarexpend.setVisibility(View.VISIBLE);
            } else {
                toolbarexpend.setVisibility(View.GONE);
            }
        }
    }

    private void updateAttention(String isAttention) {
        // Follow status "3" shows mutual follow and "2" shows already followed, both in color c3.
        // Any other value, including null, shows the follow prompt in color c0.
        if ("3".equals(isAttention)) {
            addfocus.setText("互相关注");
            addfocus.setBackgroundResource(R.drawable.bg_personhome);
            addfocus.setTextColor(getResources().getColor(R.color.c3));
        } else if ("2".equals(isAttention)) {
            addfocus.setText(getResources().getString(R.string.attentioned));
            addfocus.setBackgroundResource(R.drawable.bg_personhome);
            addfocus.setTextColor(getResources().getColor(R.color.c3));
        } else {
            addfocus.setText(getResources().getString(R.string.attention));
            addfocus.setBackgroundResource(R.drawable.bg_personhome);
            addfocus.setTextColor(getResources().getColor(R.color.c0));
        }
    }


    private void initData() {

        // Built here and not in onCreate because it needs type, num and isArticleOrTeacher, which
        // only the profile response sets. findViewById returns the same pager view, so the adapter
        // just set stays attached.
        ResumeAdapter mPagerAdapter = new ResumeAdapter(getSupportFragmentManager(), type, info.getUser().getUserId(), num, isArticleOrTeacher);
        viewPager.setAdapter(mPagerAdapter);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // info and its user are non-null here, since request() calls this method only after
        // checking both.
        setDatas(userId, focusListener, info.getRealName(), info.getCompanyName(), info.getPositionName(), info.getUser().getPhoneNo()
                , info.getAreaName(), favoriteCount, fansCount, info.getIntroduce(), info.getUser().getHeadURL(), isAttention, info.getPositionName());

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Sets the collapsing toolbar's title to the user's name when the offset is 50 or
                // less, and to a single space otherwise.
                if (verticalOffset <= 50) {
                    toolbarlayout.setTitle(info.getUser().getName());
                } else {
                    toolbarlayout.setTitle(" ");
                }
            }
        });
    }

    public void onViewClick(View view) {
        // Click handler looked up by view id. Only rl_expert_field is handled; it opens the
        // expert-field screen with userId in a bundle.
        switch (view.getId()) {
            case R.id.rl_expert_field://擅长领域
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                UserExpertFieldActivity.start(this, bundle);
                break;
        }
    }

    private void showPopupWindow(View view) {
        // Logs the analytics event "f0" each time the menu opens, then inflates a new popup view
        // for this opening.
        MobclickAgent.onEvent(this, "f0");
        View converview = LayoutInflater.from(this).inflate(R.layout.popup_self, null);
        TextView popup_share = (TextView) converview.findViewById(R.id.popup_share);
        final TextView popup_friend = (TextView) converview.findViewById(R.id.popup_friend);
        final View line_friend = converview.findViewById(R.id.line_friend);
        final TextView popup_break = (TextView) converview.findViewById(R.id.popup_break);
        final View black_line = converview.findViewById(R.id.black_line);
        final TextView popup_report = (TextView) converview.findViewById(R.id.popup_report);
        // Not-yet-friends and pending requests get no unfriend entry. The check below can still
        // change this for your own profile or for other types.
        if (type == UNFRIEND || type == WAIT) {
            popup_friend.setVisibility(View.GONE);
            line_friend.setVisibility(View.GONE);
        }
        // The blacklist entry is offered only to friends.
        if (type == FRIEND) {
            popup_break.setVisibility(View.VISIBLE);
            black_line.setVisibility(View.VISIBLE);
        } else {
            popup_break.setVisibility(View.GONE);
            black_line.setVisibility(View.GONE);
        }

        // This check runs last and decides the final visibility of the friend entry. For any other
        // user it is shown again, unless the type check above hid it.
        if (userId.equals(UserHelper.getHelper().getUserId())) {
            popup_friend.setVisibility(View.GONE);
            line_friend.setVisibility(View.GONE);
        } else if (type != UNFRIEND && type != WAIT) {
            popup_friend.setVisibility(View.VISIBLE);
            line_friend.setVisibility(View.VISIBLE);
        }

        popupWindow = new PopupWindow(converview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.shadow));
        // Measuring with (0, 0), that is unspecified specs, gives the content width before the
        // popup is shown. The offsets line the popup's right edge up with the anchor's and lift it
        // by a quarter of the anchor's height. Example: popup 300px and anchor 60px give an x
        // offset of -240.
        popupWindow.getContentView().measure(0, 0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAsDropDown(view, -popupWidth + view.getWidth(), -view.getHeight() / 4);
        // Listeners are attached after showing. Each one dismisses this popup, which is the one
        // just stored in popupWindow.
        popup_share.setOnClickListener(shareListener);
        popup_friend.setOnClickListener(friendListener);
        popup_break.setOnClickListener(breakListener);
        popup_report.setOnClickListener(reportListener);
    }


    @Override
    protected void onDestroy() {
        // Closes a popup that is still open so it does not outlive its window; it is null if the
        // menu was never opened. The EventBus registration from onCreate is removed here.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowWait(ChangeToWaitEvent event) {
        // Keys on the button's current text, not on type: only a button showing the friend-request
        // label switches to the waiting label and a toast-only action, matching setView's WAIT
        // case. type is left unchanged, so the popup still treats the profile as UNFRIEND.
        if (!TextUtils.isEmpty(statstype.getText()) && statstype.getText().equals(getResources().getString(R.string.self_requetfriend))) {
            statstype.setText(getResources().getString(R.string.writ_add));
            statstype.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.showShort("对不起，你们还不是好友");
                }
            });

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(FloatShowEvent event) {
        // Shows the go-top button when another screen posts FloatShowEvent. The button's own click
        // and any page change hide it again.
        goTop.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(FloatDissEvent event) {
        // Hides the go-top button on FloatDissEvent.
        goTop.setVisibility(View.GONE);
    }

    /**
     * Pager adapter backed by a fragment list: getItem indexes the list and getCount is its size,
     * so an empty list gives zero pages.
     */
    class FragmentsAdapter extends FragmentPagerAdapter {

        String[] tabTitles = {"Long Text", "Consoles", "Games"};
        List<Fragment> fragments = Collections.emptyList();

        public FragmentsAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragments(List<Fragment> fragments) {
            // The adapter keeps the caller's list itself, so later changes to that list change the
            // pages the adapter reports.
            this.fragments.clear();
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
