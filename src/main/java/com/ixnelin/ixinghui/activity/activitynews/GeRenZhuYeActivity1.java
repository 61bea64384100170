/*
 * Shows a user's profile page for the id passed in the "userId" intent extra. onCreate binds the
 * views, then initView reads the id and request() fetches the profile asynchronously. Its callback
 * stores the user, the counts, the follow flag and the relationship type. It then calls setView
 * and initData, which fill the header and the ViewPager. The click listeners and the popup menu
 * read the same userId and type fields, so they behave differently for the viewer's own profile
 * than for someone else's. popupWindow is the one object this class creates that onDestroy
 * dismisses.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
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

import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ReportActivity;
import com.ixnelin.ixinghui.activity.SelectContactActivity;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyBigImageActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyDynamicActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyFansActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyFavoriteActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyFriendActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyTopicActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.chat.HuanXingUserManager;
import com.ixnelin.ixinghui.fragment.ResumeAdapter;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.response.news_response.SingleChatResponse;
import com.ixnelin.ixinghui.view.MyNestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class GeRenZhuYeActivity1 extends AppCompatActivity {

    private CoordinatorLayout rootlayout;
    private AppBarLayout appbar;
    private Toolbar toolbar;
    private CollapsingToolbarLayout toolbarlayout;
    private LinearLayout headlayout;
    private ImageView backtoolbar;
    private ImageView toolbarsetting;
    private ImageView toolbarexpend;
    private CircleImageView toolbarhead;
    private TextView toolbarname;
    private TextView toolbarjob;
    private TextView toolbarphonenum;
    private TextView toolbaraddress;
    private TextView addfocus;
    private TextView toolbarfoucs;
    private TextView toolbarfans;
    private LinearLayout toolbarfansgroup;
    private TextView toolbaroffer;
    private TextView toolbarjianjie;
    private MyNestedScrollView nestedScrollView;
    private ViewPager viewPager;
    private ImageView fragmnetminesanjiao;
    private TextView fragmnetminefeild;
    private TextView fragmnetmineanswer;
    private TextView fragmnetminedynanic;
    private PopupWindow popupWindow;
    private RelativeLayout tv_right;

    /**
     * Read from the intent in initView. It is sent with each network request here and passed on as
     * the "userId" extra to the screens opened from this page.
     */
    private String userId;
    /**
     * Holds one of the four constants below once the profile response arrives. Before that it is
     * the int default 0, which matches none of them, so listeners treat the page as neither own
     * nor friend.
     */
    private int type;
    private User user;

    /**
     * Relationship to the shown user, chosen in request(): MINE when the logged-in id equals
     * userId, otherwise FRIEND for status "3", WAIT for status "1" and UNFRIEND for any other
     * status.
     */
    private static final int MINE = 1;
    private static final int FRIEND = 2;
    private static final int UNFRIEND = 3;
    private static final int WAIT = 4;
    /**
     * Set only in the response callback; initData dereferences it, so initData must not run before
     * a successful response.
     */
    private UserWithProperties info;
    /**
     * Counts are kept as the strings the server sent and shown as-is, with "0" substituted when
     * empty.
     */
    private String fansCount;
    private String favoriteCount;
    private String friendsCount;
    /**
     * True unless the favorite status is exactly "0"; a null or any other status counts as already
     * followed.
     */
    private boolean isAttention;

    /**
     * Stores the id under the same "userId" key that initView reads back.
     */
    public static void startSelf(Context context, String userId) {
        Intent intent = new Intent(context, GeRenZhuYeActivity1.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_mine_home);

        // From API 21 the status bar is drawn in color c1, and the first content child fits system
        // windows, so the layout starts below the status bar instead of under it.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.c1));
            ViewGroup mContentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }

        rootlayout = (CoordinatorLayout) this.findViewById(R.id.root_layout);
        toolbarlayout = (CollapsingToolbarLayout) this.findViewById(R.id.toolbar_layout);
        toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        // Installing the toolbar first is what lets getSupportActionBar on the next line return it
        // to enable the up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        headlayout = (LinearLayout) this.findViewById(R.id.head_layout);
        toolbarexpend = (ImageView) this.findViewById(R.id.toolbar_expend);
        toolbaroffer = (TextView) this.findViewById(R.id.toolbar_offer);
        toolbarjianjie = (TextView) this.findViewById(R.id.toolbar_jianjie);
        addfocus = (TextView) this.findViewById(R.id.add_focus);
        toolbarfansgroup = (LinearLayout) this.findViewById(R.id.toolbar_fansgroup);
        toolbarfans = (TextView) this.findViewById(R.id.toolbar_fans);
        toolbarfoucs = (TextView) this.findViewById(R.id.toolbar_foucs);
        toolbaraddress = (TextView) this.findViewById(R.id.toolbar_address);
        toolbarphonenum = (TextView) this.findViewById(R.id.toolbar_phone_num);
        toolbarjob = (TextView) this.findViewById(R.id.toolbar_job);
        toolbarname = (TextView) this.findViewById(R.id.toolbar_name);
        toolbarhead = (CircleImageView) this.findViewById(R.id.toolbar_head);
        nestedScrollView = (MyNestedScrollView) this.findViewById(R.id.nestedScrollView);
        viewPager = (ViewPager) this.findViewById(R.id.viewPager);
        appbar = (AppBarLayout) this.findViewById(R.id.appbar);
        fragmnetminesanjiao = (ImageView) this.findViewById(R.id.fragmnet_mine_sanjiao);
        fragmnetminefeild = (TextView) this.findViewById(R.id.fragmnet_mine_feild);
        fragmnetmineanswer = (TextView) this.findViewById(R.id.fragmnet_mine_answer);
        fragmnetminedynanic = (TextView) this.findViewById(R.id.fragmnet_mine_dynanic);

        // initView must run before request, because request sends the userId field that initView
        // fills.
        initView();
        request();
    }

    /**
     * Any exception thrown while dispatching a touch is swallowed, and the event is reported as
     * unhandled (false) instead of crashing the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {

        }
        return result;
    }

    private void initView() {
        userId = getIntent().getStringExtra("userId");
    }

    /**
     * onError does nothing, so on a failed request no fields are set, type stays 0 and the header
     * keeps its layout defaults.
     */
    private void request() {
        NewsRequest.getInstance().friendInfo(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(FriendInfoResponse response) {
                // The chain assumes the response always contains friend info with user properties;
                // a missing level would throw inside this callback.
                user = response.getFriendInfo().getUserWithProperties().getUser();

                info = response.getFriendInfo().getUserWithProperties();
                fansCount = response.getFansCount();
                favoriteCount = response.getFavoriteCount();
                friendsCount = response.getFriendsCount();
                if ("0".equals(response.getFriendInfo().getFavoriteStatus())) {
                    isAttention = false;
                } else
                    isAttention = true;
                // Own profile wins over status: if the logged-in id and userId are both "42", type
                // is MINE whatever status the server sent. Otherwise status "3" gives FRIEND.
                if (UserHelper.getHelper().getUserId().equals(userId)) {
                    type = MINE;
                } else if ("3".equals(response.getFriendInfo().getStatus())) {
                    type = FRIEND;
                } else if ("1".equals(response.getFriendInfo().getStatus())) {
                    type = WAIT;
                } else {
                    type = UNFRIEND;
                }
                // Both calls come after the fields above are set, because initData reads info,
                // type and the counts.
                setView();
                initData();
            }
        });
    }

    private void setView() {
        switch (type) {
            case MINE:
                break;
            case FRIEND:
                break;
            case UNFRIEND:
                break;
            case WAIT:
                break;

        }
    }

    /**
     * Fills the header and wires the follow button. Empty name, address, job, phone or offer leave
     * the layout's text in place, while empty fans or focus fall back to "0".
     */
    public void setDatas(final String userId, View.OnClickListener focusPersonClick, String name, String job, final String phone, String address, String focus, String fans, String offer, final String image, boolean isAttention) {
        addfocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server response is not inspected. Once any response arrives, the button
                // flips based on its own current text, and onError leaves it unchanged.
                LoginRequest.getInstance().focusWenDa(userId, new MDBaseResponseCallBack<FocusResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(FocusResponse response) {

                        // Example: if the button reads the attention string (not followed), it
                        // switches to the followed look; any other text switches it back to not
                        // followed.
                        if (addfocus.getText().equals(getResources().getString(R.string.attention))) {
                            updateAttention(true);
                        } else
                            updateAttention(false);
                    }
                });
            }
        });
        // Tapping the follow count runs the listener the caller passes; initData passes
        // focusListener.
        if (focusPersonClick != null) {
            toolbarfoucs.setOnClickListener(focusPersonClick);
        }
        if (!TextUtils.isEmpty(name)) {
            toolbarname.setText(name);
        }
        if (!TextUtils.isEmpty(address)) {
            toolbaraddress.setText(address);
        }
        if (!TextUtils.isEmpty(job)) {
            toolbarjob.setText(job);
        }
        if (!TextUtils.isEmpty(phone)) {
            // The phone number is shown after a fixed label, not on its own.
            toolbarphonenum.setText("手机号:  " + phone);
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

        // The avatar URL is passed under "headUrl" so the big-image screen can load the same
        // picture.
        toolbarhead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GeRenZhuYeActivity1.this, MyBigImageActivity.class);
                intent.putExtra("headUrl", image);
                startActivity(intent);
            }
        });

        // No load is started for an activity that is already finishing.
        if (!isFinishing()) {
            Glide.with(this).load(image).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(toolbarhead);
        }
        // Sets the initial button state from the server's flag; the click handler above changes it
        // later.
        updateAttention(isAttention);
    }

    /**
     * 更新关注状态
     *
     * @param isAttention 是否关注
     */
    private void updateAttention(boolean isAttention) {
        // The text set here is what the follow click handler compares against, so both places must
        // keep using the same attention string resource.
        if (isAttention) {
            addfocus.setText(getResources().getString(R.string.attentioned));
            addfocus.setBackgroundResource(R.drawable.button1);
            addfocus.setTextColor(getResources().getColor(R.color.c3));
        } else {
            addfocus.setText(getResources().getString(R.string.attention));
            addfocus.setBackgroundResource(R.drawable.button2);
            addfocus.setTextColor(getResources().getColor(R.color.c0));
        }
    }


    /**
     * The adapter receives the relationship type and the shown user's own id from the response, so
     * the pager's fragments can depend on both.
     */
    private void initData() {

        ResumeAdapter mPagerAdapter = new ResumeAdapter(getSupportFragmentManager(), type, info.getUser().getUserId(), 3, 3);
        viewPager.setAdapter(mPagerAdapter);


        // Company and position are joined with two spaces; a null part would be printed as the
        // text "null" by string concatenation. The follow count is favoriteCount and the fans
        // count is fansCount, matching setDatas' focus and fans parameters.
        setDatas(userId, focusListener, info.getRealName(), info.getCompanyName() + "  " +
                        info.getPositionName(),
                info.getUser().getPhoneNo(), info.getAreaName(), favoriteCount, fansCount,
                info.getIntroduce(), info.getUser().getHeadURL(), isAttention);

        //设置监听器
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The collapsing title shows the user's name while verticalOffset is at most 50,
                // and a single space otherwise.
                if (verticalOffset <= 50) {
                    toolbarlayout.setTitle(info.getUser().getName());
                } else {
                    toolbarlayout.setTitle(" ");
                }
            }
        });
    }

    /**
     * Handles only the expert-field row, which gets userId through a Bundle; clicks from any other
     * view id are ignored.
     */
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.rl_expert_field:
                Bundle bundle = new Bundle();
                bundle.putString("userId",userId);
                UserExpertFieldActivity.start(this,bundle);
                break;
        }
    }

    /**
     * Builds the overflow menu from the type field. The friend entry is hidden for UNFRIEND and
     * WAIT, and the blacklist entry and its divider show only for FRIEND.
     */
    private void showPopupWindow(View view) {
        View converview = LayoutInflater.from(this).inflate(R.layout.popup_self, null);

        TextView popup_share = (TextView) converview.findViewById(R.id.popup_share);
        TextView popup_friend = (TextView) converview.findViewById(R.id.popup_friend);
        View line_friend = converview.findViewById(R.id.line_friend);
        final TextView popup_break = (TextView) converview.findViewById(R.id.popup_break);
        View black_line = converview.findViewById(R.id.black_line);
        TextView popup_report = (TextView) converview.findViewById(R.id.popup_report);

        if (type == UNFRIEND || type == WAIT) {
            popup_friend.setVisibility(View.GONE);
            line_friend.setVisibility(View.GONE);
        }
        if (type == FRIEND) {
            popup_break.setVisibility(View.VISIBLE);
            black_line.setVisibility(View.VISIBLE);
        } else {
            popup_break.setVisibility(View.GONE);
            black_line.setVisibility(View.GONE);
        }

        // The focusable flag and background drawable let the popup take touches and close when the
        // user touches outside it or presses back.
        popupWindow = new PopupWindow(converview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape));
        // Measuring with zero (unspecified) specs gives the content's natural width before it is
        // shown.
        popupWindow.getContentView().measure(0, 0);
        // Example: an anchor 300 px wide and a popup 120 px wide give an x offset of 180, so the
        // popup's right edge sits at the anchor's right edge.
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        // 弹窗右边缘与锚点视图右边缘对齐
        popupWindow.showAsDropDown(view, view.getWidth() - popupWidth, 0);

        // Each of these handlers dismisses popupWindow before acting, which relies on the field
        // holding this newly created popup.
        popup_share.setOnClickListener(shareListener);
        popup_friend.setOnClickListener(friendListener);
        popup_break.setOnClickListener(breakListener);
        popup_report.setOnClickListener(reportListener);
    }

    /**
     * Always opens the viewer's own fan list; it carries no userId.
     */
    private View.OnClickListener fensiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(GeRenZhuYeActivity1.this, MyFansActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Attached to the follow count in setDatas. Own profile opens the viewer's favorites; anyone
     * else's opens their follow list for userId.
     */
    private View.OnClickListener focusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity1.this, MyFavoriteActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity1.this, HisFocusActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * Own profile opens the viewer's friend list; for others it opens the shared-friends screen
     * for userId.
     */
    private View.OnClickListener myfriendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity1.this, MyFriendActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity1.this, SelfSameFriendActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * Chooses between the viewer's own dynamics and the shown user's trends, in the same way as
     * the listeners around it.
     */
    private View.OnClickListener dynamicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity1.this, MyDynamicActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity1.this, SelfTrendsActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * Own profile opens the viewer's topics; for others it opens the shown user's topics with
     * userId.
     */
    private View.OnClickListener topicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity1.this, MyTopicActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity1.this, HisTopicActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * Own profile opens the field-editing screen; for others it opens the read-only field view for
     * userId.
     */
    private View.OnClickListener fieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            if (type == MINE) {
                intent = new Intent(GeRenZhuYeActivity1.this, SelfFieldActivity.class);
            } else {
                intent = new Intent(GeRenZhuYeActivity1.this, HisFieldActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * Only FRIEND asks the server to start a chat; any other type, including MINE and the unset 0,
     * opens the friend-request screen instead.
     */
    private View.OnClickListener chatListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (type == FRIEND) {
                NewsRequest.getInstance().singleChat(userId, new MDBaseResponseCallBack<SingleChatResponse>() {
                    @Override
                    public void onError(Exception e) {
                        ToastUtils.showShort("发起聊天失败");
                    }

                    @Override
                    public void onResponse(SingleChatResponse response) {
                        // The chat opens only when the server answers ok; a non-ok answer means
                        // the two users are not friends and only a toast is shown.
                        if (response.isOk()) {
                            // Saves the user object from the profile response for the chat layer
                            // before ChatActivity opens, so the chat can use this user's details.
                            HuanXingUserManager.getManager().saveUser(user);
                            Intent intent = new Intent(GeRenZhuYeActivity1.this, ChatActivity.class);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                        } else {
                            ToastUtils.showShort("对不起，你们还不是好友");
                        }
                    }
                });

            } else {
                Intent intent = new Intent(GeRenZhuYeActivity1.this, FriendRequestActivity.class);
                intent.putExtra("userId", userId);

                startActivity(intent);
            }
        }
    };

    /**
     * Unfriending asks for confirmation first. The dialog cannot be cancelled by touching outside
     * it.
     */
    private View.OnClickListener friendListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            new AlertView("温馨提示", "你确定要解除好友关系么?", "取消", new String[]{"确定"}, null, GeRenZhuYeActivity1.this, AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Position 0 is the only entry in the other-buttons array, the confirm button.
                    if (position == 0) {
                        NewsRequest.getInstance().deleteFriend(userId, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(GeRenZhuYeActivity1.this, "解除好友失败", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                // The success toast is shown for any response, without checking
                                // its content.
                                Toast.makeText(GeRenZhuYeActivity1.this, "解除好友成功", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            }).setCancelable(false).show();

        }
    };

    /**
     * Blacklisting runs as soon as the entry is tapped, with no confirmation dialog.
     */
    private View.OnClickListener breakListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            NewsRequest.getInstance().addFriendToBlackList(userId, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(GeRenZhuYeActivity1.this, "拉入黑名单失败", Toast.LENGTH_SHORT).show();

                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(GeRenZhuYeActivity1.this, "拉入黑名单成功", Toast.LENGTH_SHORT).show();

                }
            });
        }
    };

    private View.OnClickListener reportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            // The shown user's id is passed both as the report target and as the last argument,
            // with a fixed category value.
            ReportActivity.startSelf(GeRenZhuYeActivity1.this, userId, "5", userId);
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            Intent intent = new Intent(GeRenZhuYeActivity1.this, SelectContactActivity.class);
            // The type value is passed unchanged to the contact picker along with the shared
            // user's id.
            intent.putExtra("type", 2);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        // The popup is dismissed here so its window does not outlive the destroyed activity; it is
        // null if the menu was never opened.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
        // ButterKnife bindings are reset after super.onDestroy has finished.
        ButterKnife.reset(this);
    }

}
