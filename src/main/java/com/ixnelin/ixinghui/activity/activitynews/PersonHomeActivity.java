/*
 * Shows one user's profile page, picked by the userId extra. Each onResume fetches friendInfo,
 * stores the profile and counts, and works out the viewer's relation to that user (self, friend,
 * pending request or stranger) as type. setView then sets visibility, labels and row listeners for
 * that type, and initData fills the texts. The row listeners and the top-right popup menu branch
 * on the same type: they open the viewer's own list screens for MINE and the other user's screens,
 * with userId, for the rest.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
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
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.response.news_response.SingleChatResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.StretchyTextView;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Description: 个人主页
 */
public class PersonHomeActivity extends BaseActivity
{
    /**
     * ButterKnife.inject fills these fields in onCreate and ButterKnife.reset nulls them in
     * onDestroy. This is why the async callbacks test bt_attention for null before touching views.
     */
    @InjectView(R.id.my_title)
    MyTitle myTitle;

    @InjectView(R.id.head)
    HeadView head;

    @InjectView(R.id.name)
    TextView name;

    @InjectView(R.id.company)
    TextView company;

    @InjectView(R.id.job)
    TextView job;

    @InjectView(R.id.business)
    TextView business;

    @InjectView(R.id.phone)
    TextView phone;

    @InjectView(R.id.address)
    TextView address;

    @InjectView(R.id.bt_attention)
    Button bt_attention;

    @InjectView(R.id.desp)
    StretchyTextView desp;

    @InjectView(R.id.fen_si)
    RelativeLayout fen_si;

    @InjectView(R.id.tv_fan)
    TextView tv_fan;

    @InjectView(R.id.focus)
    RelativeLayout focus;

    @InjectView(R.id.tv_focus)
    TextView tv_focus;

    @InjectView(R.id.friend)
    RelativeLayout friend;

    @InjectView(R.id.line_friend)
    View line_friend;

    @InjectView(R.id.tv_friend)
    TextView tv_friend;

    @InjectView(R.id.tv_same_friend)
    TextView tv_same_friend;

    @InjectView(R.id.his_dynamic)
    RelativeLayout his_dynamic;

    @InjectView(R.id.my_dynamic)
    TextView my_dynamic;

    @InjectView(R.id.his_topic)
    RelativeLayout his_topic;

    @InjectView(R.id.my_topic)
    TextView my_topic;

    @InjectView(R.id.his_field)
    RelativeLayout his_field;

    @InjectView(R.id.my_field)
    TextView my_field;

    @InjectView(R.id.tv_expert_field)
    TextView my_expertField;

    @InjectView(R.id.bt_chat)
    Button bt_chat;

    /**
     * Page modes. request() sets type once per profile response, and setView, the popup menu and
     * every row listener branch on it.
     */
    private static final int MINE = 1; //我自己
    private static final int FRIEND = 2; //好友
    private static final int UNFRIEND = 3; //非好友
    private static final int WAIT =4; //等待验证

    private String userId; // 查看的其他人的ID
    private User user; // 查看的其他人的对象
    /**
     * Stays 0 until the first friendInfo response. No case in setView matches 0, so no row
     * listeners are set before then.
     */
    private int type;
    private ImageView right;
    private RelativeLayout tv_right;
    /**
     * Holds the popup most recently built by showPopupWindow. The menu item listeners dismiss
     * through it, and onDestroy dismisses it if it exists.
     */
    private PopupWindow popupWindow;
    private UserWithProperties info; // 用户信息
    /**
     * The three counts are kept as the strings the server returned. They may be empty, and
     * initData shows "0" in that case.
     */
    private String fansCount;
    private String favoriteCount;
    private String friendsCount;
    private boolean isAttention; // 是关注的状态

    /**
     * The extra key "userId" must match the one initView reads back with getStringExtra.
     */
    public static void startSelf(Context context, String userId)
    {
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * ButterKnife.inject must follow setContentView because it looks the views up in the content
     * view just set. initView then relies on those injected fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ge_ren_zhu_ye);
        ButterKnife.inject(this);

        initView();
    }

    /**
     * The profile is requested here rather than in onCreate, so counts and relation are reloaded
     * each time the page comes back to the front, for example after a child screen has changed
     * follows or friends.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        request();
    }

    /**
     * rightListener is a field initializer, so it already exists when this runs during onCreate.
     * right and tv_right are cached for setView's MINE case and as the popup anchor.
     */
    private void initView()
    {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.self_info));
        myTitle.setRightButton(R.drawable.more, rightListener);
        right = myTitle.getRightImageView();
        tv_right = myTitle.getRl();
        userId = getIntent().getStringExtra("userId");
    }

    private void request()
    {
        // onError and onResponse both call stopWait.
        startWait();
        NewsRequest.getInstance().friendInfo(userId, new MDBaseResponseCallBack<FriendInfoResponse>()
        {
            @Override
            public void onError(Exception e)
            {
                stopWait();
            }

            @Override
            public void onResponse(FriendInfoResponse response)
            {
                stopWait();
                // user is kept for chatListener, which hands it to HuanXingUserManager before
                // opening a chat. info feeds initData.
                user = response.getFriendInfo().getUserWithProperties().getUser();
                info = response.getFriendInfo().getUserWithProperties();
                fansCount = response.getFansCount();
                favoriteCount = response.getFavoriteCount();
                friendsCount = response.getFriendsCount();

                // Only the exact string "0" means not followed. Any other value, null included,
                // sets isAttention to true: "1" gives true, and null also gives true.
                if ("0".equals(response.getFriendInfo().getFavoriteStatus()))
                {
                    isAttention = false;
                } else
                {
                    isAttention = true;
                }

                // The viewer's own id is tested first, so MINE wins whatever status says.
                // Otherwise status "3" gives FRIEND and "1" gives WAIT, and every other value,
                // null included, falls to UNFRIEND. For example, status "2" yields UNFRIEND.
                if (UserHelper.getHelper().getUserId().equals(userId))
                {
                    type = MINE;
                } else if ("3".equals(response.getFriendInfo().getStatus()))
                {
                    type = FRIEND;
                } else if ("1".equals(response.getFriendInfo().getStatus()))
                {
                    type = WAIT;
                } else
                {
                    type = UNFRIEND;
                }

                // The response may arrive after the activity has finished or after
                // ButterKnife.reset has nulled the views. bt_attention being null is the signal
                // that the views are gone.
                if(!isFinishing() && bt_attention != null)
                {
                    setView();
                    initData();
                }

            }
        });
    }

    /**
     * Applies the per-type layout: visibility, chat button label and colour, and which rows get
     * listeners. fen_si gets a listener only for MINE, and friend only for MINE and FRIEND,
     * because UNFRIEND and WAIT hide that row. Views are only hidden here, never shown again.
     */
    private void setView()
    {
        switch (type)
        {
            // On the viewer's own page the follow, chat and menu controls are removed. The row
            // labels switch to the "my" strings, and the listeners below take their MINE branch.
            case MINE:
                right.setVisibility(View.GONE);
                bt_attention.setVisibility(View.GONE);
                tv_right.setEnabled(false);
                bt_chat.setVisibility(View.GONE);
                tv_same_friend.setText(getResources().getString(R.string.friend));

                my_dynamic.setText(getResources().getString(R.string.my_dynamic));
                my_topic.setText(getResources().getString(R.string.my_topic));
                my_field.setText(getResources().getString(R.string.my_focus_area));
                my_expertField.setText(getResources().getString(R.string.expert_field));
                right.setEnabled(false);
                tv_fan.setTextColor(getResources().getColor(R.color.c10));

                fen_si.setOnClickListener(fensiListener);
                focus.setOnClickListener(focusListener);
                friend.setOnClickListener(myfriendListener);
                his_dynamic.setOnClickListener(dynamicListener);
                his_topic.setOnClickListener(topicListener);
                his_field.setOnClickListener(fieldListener);
                break;
            // The chat button opens a chat here: chatListener's FRIEND branch asks the server
            // before starting ChatActivity.
            case FRIEND:
                if(bt_chat != null)
                {
                    bt_chat.setText(getResources().getString(R.string.self_chat));
                    bt_chat.setBackgroundColor(getResources().getColor(R.color.c0));
                    bt_chat.setOnClickListener(chatListener);
                }

                bt_attention.setOnClickListener(attentionListener);

                focus.setOnClickListener(focusListener);
                friend.setOnClickListener(myfriendListener);
                his_dynamic.setOnClickListener(dynamicListener);
                his_topic.setOnClickListener(topicListener);
                his_field.setOnClickListener(fieldListener);
                break;
            // The chat button becomes a friend request button. chatListener's non-FRIEND branch
            // opens FriendRequestActivity for this userId.
            case UNFRIEND:
                friend.setVisibility(View.GONE);
                line_friend.setVisibility(View.GONE);
                bt_chat.setText(getResources().getString(R.string.self_requetfriend));
                bt_chat.setBackgroundColor(getResources().getColor(R.color.c0));

                bt_attention.setOnClickListener(attentionListener);
                focus.setOnClickListener(focusListener);
                his_dynamic.setOnClickListener(dynamicListener);
                his_topic.setOnClickListener(topicListener);
                his_field.setOnClickListener(fieldListener);
                bt_chat.setOnClickListener(chatListener);
                break;
            // Pending request: laid out like a non-friend, but this case clears the listener on
            // bt_chat.
            case WAIT:
                friend.setVisibility(View.GONE);
                line_friend.setVisibility(View.GONE);
                bt_chat.setText(getResources().getString(R.string.writ_add));
                bt_chat.setBackgroundColor(getResources().getColor(R.color.c3));
                bt_chat.setOnClickListener(null);

                bt_attention.setOnClickListener(attentionListener);
                focus.setOnClickListener(focusListener);
                his_dynamic.setOnClickListener(dynamicListener);
                his_topic.setOnClickListener(topicListener);
                his_field.setOnClickListener(fieldListener);
                break;
        }
    }

    /**
     * Each profile text is written only when non-empty, so the layout's default text remains
     * otherwise. The three counts fall back to "0". The avatar click handler is attached only when
     * a head URL exists.
     */
    private void initData()
    {
        if (!TextUtils.isEmpty(info.getUser().getHeadURL()))
        {
            head.setHeadURL(info.getUser().getHeadURL());
            head.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(PersonHomeActivity.this, MyBigImageActivity.class);
                    // The URL is read again from info at click time, not when the listener is set.
                    // A later response that replaces info therefore changes which image opens.
                    intent.putExtra("headUrl", info.getUser().getHeadURL());
                    startActivity(intent);
                }
            });
        }

        if (!TextUtils.isEmpty(info.getRealName()))
        {
            name.setText(info.getRealName());
        }

        if (!TextUtils.isEmpty(info.getCompanyName()))
        {
            company.setText(info.getCompanyName());
        }

        if (!TextUtils.isEmpty(info.getPositionName()))
        {
            job.setText(info.getPositionName());
        }

        if (!TextUtils.isEmpty(info.getIndustyName()))
        {
            business.setText(info.getIndustyName());
        }

        if (!TextUtils.isEmpty(info.getUser().getPhoneNo()))
        {
            phone.setText(info.getUser().getPhoneNo());
        }

        if (!TextUtils.isEmpty(info.getAreaName()))
        {
            address.setText(info.getAreaName());
        }

        if (!TextUtils.isEmpty(info.getIntroduce()))
        {
            // The introduction is set with a limit of two lines on the StretchyTextView, and the
            // limit is applied before the content is passed in.
            desp.setMaxLineCount(2);
            desp.setContent(info.getIntroduce());
        }

        if (!TextUtils.isEmpty(fansCount))
        {
            tv_fan.setText(fansCount);
        } else
        {
            tv_fan.setText("0");
        }

        if (!TextUtils.isEmpty(favoriteCount))
        {
            tv_focus.setText(favoriteCount);
        } else
        {
            tv_focus.setText("0");
        }

        if (!TextUtils.isEmpty(friendsCount))
        {
            tv_friend.setText(friendsCount);
        } else
        {
            tv_friend.setText("0");
        }

        // Shows the follow state the server reported. attentionListener later flips it from the
        // button's label.
        updateAttention(isAttention);
    }

    /**
     * Reached through the listener the injector sets on rl_expert_field. userId travels in a
     * Bundle rather than as an Intent extra.
     */
    @OnClick({R.id.rl_expert_field})
    public void onViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_expert_field:
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                UserExpertFieldActivity.start(this, bundle);
                return;
        }
    }

    /**
     * The button's label also serves as the follow state: attentionListener compares it with
     * R.string.attention to decide which way to flip.
     */
    private void updateAttention(boolean isAttention)
    {
        if (isAttention)
        {
            bt_attention.setText(getResources().getString(R.string.attentioned));
            bt_attention.setBackgroundResource(R.drawable.button1);
            bt_attention.setTextColor(getResources().getColor(R.color.c3));
        } else
        {
            bt_attention.setText(getResources().getString(R.string.attention));
            bt_attention.setBackgroundResource(R.drawable.button2);
            bt_attention.setTextColor(getResources().getColor(R.color.c0));
        }
    }

    /**
     * For MINE this opens SelfFieldActivity with no userId. For everyone else it opens
     * HisFieldActivity with the viewed userId.
     */
    private View.OnClickListener fieldListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent;
            if(type == MINE)
            {
                intent =  new Intent(PersonHomeActivity.this, SelfFieldActivity.class);
            }else
            {
                intent = new Intent(PersonHomeActivity.this, HisFieldActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * The popup hangs below the cached right image view, not below the view that was clicked.
     */
    private View.OnClickListener rightListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showPopupWindow(right);
        }
    };

    /**
     * Sends focusWenDa for this userId. On any response the button flips: if the label reads
     * R.string.attention it becomes followed, otherwise it becomes unfollowed. The response
     * content is not read, and isAttention is not changed, so the next onResume resets the button
     * from the server.
     */
    private View.OnClickListener attentionListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            LoginRequest.getInstance().focusWenDa(userId, new MDBaseResponseCallBack<FocusResponse>()
            {
                @Override
                public void onError(Exception e)
                {

                }

                @Override
                public void onResponse(FocusResponse response)
                {
                    // The activity may have been destroyed while the request was in flight.
                    if (bt_attention == null)
                    {
                        return;
                    }
                    if (bt_attention.getText().equals(getResources().getString(R.string.attention)))
                    {
                        updateAttention(true);
                    } else
                    {
                        updateAttention(false);
                    }
                }
            });
        }
    };

    /**
     * Opens MyFansActivity without a userId. setView attaches it only in the MINE case.
     */
    private View.OnClickListener fensiListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent = new Intent(PersonHomeActivity.this, MyFansActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Same pattern as the other row listeners: for MINE it opens the viewer's own screen,
     * otherwise the other user's screen with userId as an extra.
     */
    private View.OnClickListener focusListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent;
            if(type == MINE)
            {
                intent = new Intent(PersonHomeActivity.this, MyFavoriteActivity.class);
            }else
            {
                intent = new Intent(PersonHomeActivity.this, HisFocusActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * For other users this opens SelfSameFriendActivity, matching the same-friend label the row
     * keeps outside MINE.
     */
    private View.OnClickListener myfriendListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent;
            if(type == MINE)
            {
                intent = new Intent(PersonHomeActivity.this, MyFriendActivity.class);
            }else
            {
                intent = new Intent(PersonHomeActivity.this, SelfSameFriendActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * MINE opens MyDynamicActivity. Other users open SelfTrendsActivity with userId.
     */
    private View.OnClickListener dynamicListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent;
            if(type == MINE)
            {
                intent = new Intent(PersonHomeActivity.this, MyDynamicActivity.class);
            }else
            {
                intent = new Intent(PersonHomeActivity.this, SelfTrendsActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * MINE opens MyTopicActivity. Other users open HisTopicActivity with userId.
     */
    private View.OnClickListener topicListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent intent;
            if(type == MINE)
            {
                intent = new Intent(PersonHomeActivity.this, MyTopicActivity.class);
            }else
            {
                intent = new Intent(PersonHomeActivity.this, HisTopicActivity.class);
                intent.putExtra("userId", userId);
            }
            startActivity(intent);
        }
    };

    /**
     * setView attaches this only for FRIEND and UNFRIEND. For FRIEND, singleChat is asked first,
     * and only an ok response saves user to HuanXingUserManager and opens ChatActivity; a non-ok
     * response or an error shows a toast. Any other type goes straight to FriendRequestActivity.
     */
    private View.OnClickListener chatListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (type == FRIEND)
            {
                NewsRequest.getInstance().singleChat(userId, new MDBaseResponseCallBack<SingleChatResponse>()
                {
                    @Override
                    public void onError(Exception e)
                    {
                        ToastUtils.showShort("发起聊天失败");
                    }

                    @Override
                    public void onResponse(SingleChatResponse response)
                    {
                        if (response.isOk())
                        {
                            HuanXingUserManager.getManager().saveUser(user);
                            Intent intent = new Intent(PersonHomeActivity.this, ChatActivity.class);
                            intent.putExtra("userId", userId);
                            startActivity(intent);
                        } else
                        {
                            ToastUtils.showShort("对不起，你们还不是好友");
                        }
                    }
                });
            } else
            {
                Intent intent = new Intent(PersonHomeActivity.this, FriendRequestActivity.class);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        }
    };

    /**
     * Builds a new popup on each tap from popup_self and hides items by type: unfriend for
     * UNFRIEND and WAIT, and the blacklist item with its divider except for FRIEND. The local
     * line_friend is the popup's own divider, not the activity field of the same name.
     */
    private void showPopupWindow(View view)
    {
        View converview = LayoutInflater.from(this).inflate(R.layout.popup_self, null);
        TextView popup_share = (TextView) converview.findViewById(R.id.popup_share);
        TextView popup_friend  = (TextView) converview.findViewById(R.id.popup_friend);
        View line_friend = converview.findViewById(R.id.line_friend);
        TextView popup_break  = (TextView) converview.findViewById(R.id.popup_break);
        View black_line = converview.findViewById(R.id.black_line);
        TextView popup_report  = (TextView) converview.findViewById(R.id.popup_report);

        // These users have no friendship to end, so that item and its divider are hidden.
        if(type == UNFRIEND || type == WAIT)
        {
            popup_friend.setVisibility(View.GONE);
            line_friend.setVisibility(View.GONE);
        }

        if(type == FRIEND)
        {
            popup_break.setVisibility(View.VISIBLE);
            black_line.setVisibility(View.VISIBLE);
        }else
        {
            popup_break.setVisibility(View.GONE);
            black_line.setVisibility(View.GONE);
        }

        // The fourth argument makes the popup focusable, so it takes input while shown.
        popupWindow = new PopupWindow(converview,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_shape));
        // Measuring with spec 0 (unspecified) gives the content's natural width before it is
        // shown. The x offset then lines up the popup's right edge with the anchor's right edge.
        // Example: popup width 300 and anchor width 100 give an offset of -200.
        popupWindow.getContentView().measure(0, 0);
        int popupWidth = popupWindow.getContentView().getMeasuredWidth();
        popupWindow.showAsDropDown(view, -popupWidth + view.getWidth(), 0);

        popup_share.setOnClickListener(shareListener);
        popup_friend.setOnClickListener(friendListener);
        popup_break.setOnClickListener(breakListener);
        popup_report.setOnClickListener(reportListener);
    }

    /**
     * Opens SelectContactActivity with type 2 and this userId.
     */
    private View.OnClickListener shareListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            popupWindow.dismiss();

            Intent intent = new Intent(PersonHomeActivity.this, SelectContactActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("userId", userId);
            startActivity(intent);
        }
    };

    /**
     * Asks for confirmation with a non-cancelable AlertView. Position 0 is the only entry in the
     * others array, the confirm button, and only it sends deleteFriend. On success only a toast is
     * shown; the page keeps its current type until the next onResume.
     */
    private View.OnClickListener friendListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            popupWindow.dismiss();
            new AlertView("温馨提示", "你确定要解除好友关系么?", "取消", new String[]{"确定"}, null,
                    PersonHomeActivity.this, AlertView.Style.Alert, new OnItemClickListener()
            {
                @Override
                public void onItemClick(Object o, int position)
                {
                    if (position == 0)
                    {
                        NewsRequest.getInstance().deleteFriend(userId, new MDBaseResponseCallBack<BaseResponse>()
                        {
                            @Override
                            public void onError(Exception e)
                            {
                                Toast.makeText(PersonHomeActivity.this, "解除好友失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(BaseResponse response)
                            {
                                Toast.makeText(PersonHomeActivity.this, "解除好友成功", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            })
                    .setCancelable(false).show();
        }
    };

    /**
     * Sends addFriendToBlackList at once, with no confirmation step, and reports the result only
     * by toast.
     */
    private View.OnClickListener breakListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            popupWindow.dismiss();
            NewsRequest.getInstance().addFriendToBlackList(userId, new MDBaseResponseCallBack<BaseResponse>()
            {
                @Override
                public void onError(Exception e)
                {
                    Toast.makeText(PersonHomeActivity.this, "拉入黑名单失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response)
                {
                    Toast.makeText(PersonHomeActivity.this, "拉入黑名单成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    /**
     * Dismisses the popup, then opens ReportActivity for this userId.
     */
    private View.OnClickListener reportListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            popupWindow.dismiss();
            ReportActivity.startSelf(PersonHomeActivity.this, userId, "5", userId);
        }
    };

    /**
     * The popup is dismissed before super.onDestroy so its window does not outlive the activity.
     * ButterKnife.reset then nulls the bound views, which the late callbacks test for.
     */
    @Override
    protected void onDestroy()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
        super.onDestroy();
        ButterKnife.reset(this);
    }
}
