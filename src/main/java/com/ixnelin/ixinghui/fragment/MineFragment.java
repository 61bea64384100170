/*
 * Builds the "mine" page as a one-row RecyclerView inside a pull layout, filled from a profile
 * request that is sent once, when the view is first inflated. The request's result is stored in
 * the userInfo, task and isDistribution fields, and the adapter reads those fields whenever the
 * row is rebound. onResume and the unread-count event trigger rebinds. Taps on the row go through
 * the fragment's own onClick switch, and most destinations are gated on the stored login flag. The
 * sign-in button and the switch to the enterprise side each chain network callbacks before they
 * change shared preferences, views or the activity stack. EventBus registration happens with the
 * first inflate and ends in onDestroy.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.activity.activitydayclasses.FatherLoadActivity;
import com.ixnelin.ixinghui.activity.activitydayclasses.MoneyActivity;
import com.ixnelin.ixinghui.activity.activityhome.SwitchToBYoukeLoginActivity;
import com.ixnelin.ixinghui.activity.activitymine.CollectionActivity;
import com.ixnelin.ixinghui.activity.activitymine.CouponActivity;
import com.ixnelin.ixinghui.activity.activitymine.EditUserActivity;
import com.ixnelin.ixinghui.activity.activitymine.MembersActivity;
import com.ixnelin.ixinghui.activity.activitymine.MyInfluenceActivity;
import com.ixnelin.ixinghui.activity.activitymine.OpenCommisionActicity;
import com.ixnelin.ixinghui.activity.activitymine.SettingActivity;
import com.ixnelin.ixinghui.activity.activitymine.ShareAndEarnActivity;
import com.ixnelin.ixinghui.activity.activitymine.TeacherCourseActivity;
import com.ixnelin.ixinghui.activity.activitytopic.SubmissionActivity;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.enterprisemode.events.Switch314ErrorEvent;
import com.ixnelin.ixinghui.event.UnReadNoticeEvent;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.QYloginReseponse;
import com.ixnelin.ixinghui.response.mine_response.MineNewResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.GoodView;
import com.ixnelin.ixinghui.view.GuideView;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Acts as the click listener for most views in the row's holder, so one switch on view id routes
 * every menu entry; the network callbacks and the adapter communicate only through the fields
 * below.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Cached root view, so a rebuilt view reuses it instead of repeating the inflate, the EventBus
     * registration and the profile request.
     */
    View layout;
    private boolean isShow = true;
    private PullToRelashLayout recyclerView;
    /**
     * Null until initDatas first runs after the profile request returns or fails, which is why
     * onResume and UnReadMsgEvent check it before notifying.
     */
    MyAdaper myAdaper;
    /**
     * Null before a response and after a request error, in which case binding only shows the
     * realName stored in shared preferences.
     */
    private MineNewResponse.UserInfoBean userInfo;//我的信息
    /**
     * Built during binding from the task score, e.g. score 5 gives "+5", and shown by the floating
     * GoodView after a successful sign-in.
     */
    String signcode;//签到加分文本
    private MineNewResponse.TaskBean task;//签到的参数status=1 ？ 签到 未签到
    GuideView guideView;
    GuideView guideView2;
    /**
     * Set while an insertTask call is in flight so repeated taps don't send duplicate sign-in
     * requests; both callbacks reset it.
     */
    private boolean isClicked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A second EventBus register call for the same subscriber is rejected, so registration and
        // the request stay inside this one-time branch.
        if (layout == null) {
            layout = (ViewGroup) inflater.inflate(R.layout.mine_fragment_main, container, false);
            EventBus.getDefault().register(this);
            setViewBackgroundColor(layout);
            initview(layout);
            initGuideView();
            // Runs after initview because its callbacks reach initDatas, which needs recyclerView
            // to be assigned.
            requestMine();
        }
        return layout;
    }

    private void initview(View layout) {
        recyclerView = (PullToRelashLayout) layout.findViewById(R.id.listRecyclerView);
    }

    /**
     * Both overlays share the shadow colour as background.
     */
    private void initGuideView() {
        guideView2 = GuideView.Builder
                .newInstance(getActivity())
                .setBgColor(getResources().getColor(R.color.shadow))
                .build();
        guideView = GuideView.Builder
                .newInstance(getActivity())
                .setBgColor(getResources().getColor(R.color.shadow))
                .build();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebinding on return picks up values kept in shared preferences, such as the unread
        // count, that may have changed while another screen was open.
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * 1 means commission withdrawal is available; any other value, including the default 0 before
     * a response, labels the row as the qualification entry and lets the tap open
     * OpenCommisionActicity.
     */
    private int isDistribution;

    /**
     * 我的信息和数据
     */
    private void requestMine() {

        // Both callbacks end in initDatas, so the row appears even when the request fails. An
        // exception while reading the response is caught and printed, and initDatas then runs only
        // if all three fields were read first.
        MineRequest.getInstance().myIndexNew(UserHelper.getHelper().getUserId(), new MDBaseResponseCallBack<MineNewResponse>() {
            @Override
            public void onError(Exception e) {
                userInfo = null;
                initDatas();
            }

            @Override
            public void onResponse(MineNewResponse response) {
                try {
                    isDistribution = response.getIsDistribution();
                    task = response.getTask();
                    userInfo = response.getUserInfo();

                    initDatas();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * The first call attaches the adapter and a vertical LinearLayoutManager and removes the pull
     * layout's header and footer; every later call only rebinds the existing row.
     */
    private void initDatas() {
        if (myAdaper == null) {
            myAdaper = new MyAdaper();
            recyclerView.getSupperRecyclerView().setAdapter(myAdaper);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            recyclerView.getSupperRecyclerView().setLayoutManager(linearLayoutManager);

            recyclerView.removeFooter();
            recyclerView.removeHeader();
        } else {
            myAdaper.notifyDataSetChanged();
        }

    }

    /**
     * Serves exactly one row, whose content comes entirely from the fragment's fields rather than
     * from a list.
     */
    class MyAdaper extends RecyclerView.Adapter<OneHolder> {

        @Override
        public OneHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OneHolder(LayoutInflater.from(getActivity()).inflate(R.layout.fragment_mine, parent, false));
        }

        /**
         * With no profile, only the name is filled. Otherwise the course and article entries are
         * hidden when the medal list is empty. In a non-empty list, medal id 2 makes the course
         * entry visible and id 3 makes the article entry visible; e.g. ids [2, 5] show the course
         * entry and leave the article entry as it was. The ids are compared as strings, so the
         * check works whatever numeric type getMedalId returns.
         */
        @Override
        public void onBindViewHolder(OneHolder holder, int position) {
            //获取到个人信息之后 更新 设置 数据
            if (userInfo == null) {
                //默认设置
                holder.namemine.setText(MySharedpreferences.getString("realName"));
            } else {

                //假如 个人历史等级是高级会员，那么开放课堂和文章
                if (userInfo.getUser() != null && userInfo.getUser().getUserMedalList() != null && userInfo.getUser().getUserMedalList().size() != 0) {

                } else {
                    holder.linminearticle.setVisibility(View.GONE);
                    holder.linminecourse.setVisibility(View.GONE);
                }
                if (userInfo.getUser() != null && userInfo.getUser().getUserMedalList() != null && userInfo.getUser().getUserMedalList().size() != 0) {
                    for (int i = 0; i < userInfo.getUser().getUserMedalList().size(); i++) {
                        if ("2".equals("" + userInfo.getUser().getUserMedalList().get(i).getMedalId())) {
                            holder.linminecourse.setVisibility(View.VISIBLE);
                        }
                        if ("3".equals("" + userInfo.getUser().getUserMedalList().get(i).getMedalId())) {
                            holder.linminearticle.setVisibility(View.VISIBLE);
                        }

                    }
                }


                if (userInfo.getUser() != null) {
                    Glide.with(getActivity()).load(userInfo.getUser().getHeadURL()).
                            error(R.drawable.defaultavatar1).into(holder.headmine);

                    holder.namemine.setText(userInfo.getUser().getName());
                }
                holder.positionmine.setText(userInfo.getPositionName());

                // Status 1 shows the signed icon. Any other status prepares signcode for the next
                // sign-in animation and shows the unsigned icon. The score label is hidden in both
                // cases.
                if (task.getStatus() == 1) {//status==1已签到(不可点击)，==0未签到(点击领积分)
                    holder.signincountmine.setVisibility(View.INVISIBLE);
                    holder.signinbuttonmine.setImageResource(R.drawable.signed_mine);
                } else {
                    signcode = "+" + task.getScore();
                    holder.signinbuttonmine.setImageResource(R.drawable.signing_mine);
                    //需要设置签到的分数
                    holder.signincountmine.setVisibility(View.INVISIBLE);
                }


                //设置B的消息数目
                String count = MySharedpreferences.getString("unReadCountC");
                // The count is stored as a string, so both empty and "0" mean no unread messages;
                // e.g. "3" shows a badge reading 3 and asks MainActivity to mark its tab.
                if (!TextUtils.isEmpty(count) && !"0".equals(count)) {//B消息大于１
                    holder.red_new.setVisibility(View.VISIBLE);
                    holder.red_new.setText(count);
                    ((MainActivity) getActivity()).updataMine(true);
                } else {
                    holder.red_new.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).updataMine(false);
                }

                // Only the label changes here; onClick decides whether a tap does anything, using
                // the same field.
                if (isDistribution == 1) {

                    holder.text_distribution.setText("佣金提现");
                } else {

                    holder.text_distribution.setText("佣金资格获取");
                }


            }
        }

        @Override
        public int getItemCount() {
            // Always one row, whether or not the profile request succeeded.
            return 1;
        }
    }

    /**
     * Looks up every view of the row once and wires it to a listener. Views routed to the fragment
     * are handled by its onClick switch; the sign-in button gets its own listener because it needs
     * the task state and the tapped view.
     */
    class OneHolder extends RecyclerView.ViewHolder {
        ImageView playinformation;//消息
        RelativeLayout ediuser_mine;//整个编辑个人信息
        LinearLayout linminesetting;//系统设置
        LinearLayout linminearticle;//文章
        LinearLayout linminecourse;//课堂
        LinearLayout linminecontribute;
        LinearLayout lin_mine_coupon;//优惠券

        LinearLayout linmineload;//下载
        LinearLayout linminecollection;//收藏
        LinearLayout relminemember;//会员
        LinearLayout relmineeran;//邀请分享赚钱
        LinearLayout relmineintegral;//社会影响力
        LinearLayout relminemoney;//账面余额
        TextView positionmine;//个人信息
        TextView namemine;//个人信息
        CircleImageView headmine;
        LinearLayout signgroup;
        ImageView signinbuttonmine;//签到
        TextView signincountmine;//签到分数
        TextView red_new;

        LinearLayout distribution_group;
        TextView text_distribution;


        //菜单按钮切换
        TextView switchToBTv;

        /**
         * Runs only when the adapter creates the row, so the listeners set here stay in place for
         * every later rebind.
         */
        public OneHolder(View layout) {
            super(layout);
            playinformation = (ImageView) layout.findViewById(R.id.play_information);
            ediuser_mine = (RelativeLayout) layout.findViewById(R.id.ediuser_mine);
            linminesetting = (LinearLayout) layout.findViewById(R.id.lin_mine_setting);
            linminearticle = (LinearLayout) layout.findViewById(R.id.lin_mine_article);
            linminecourse = (LinearLayout) layout.findViewById(R.id.lin_mine_course);
            linminecontribute = (LinearLayout) layout.findViewById(R.id.lin_mine_contribute);
            lin_mine_coupon = (LinearLayout) layout.findViewById(R.id.lin_mine_coupon);
            linmineload = (LinearLayout) layout.findViewById(R.id.lin_mine_load);
            linminecollection = (LinearLayout) layout.findViewById(R.id.lin_mine_collection);
            relminemember = (LinearLayout) layout.findViewById(R.id.rel_mine_member);
            relmineeran = (LinearLayout) layout.findViewById(R.id.rel_mine_eran);
            relmineintegral = (LinearLayout) layout.findViewById(R.id.rel_mine_integral);
            relminemoney = (LinearLayout) layout.findViewById(R.id.rel_mine_money);
            positionmine = (TextView) layout.findViewById(R.id.position_mine);
            namemine = (TextView) layout.findViewById(R.id.name_mine);
            headmine = (CircleImageView) layout.findViewById(R.id.head_mine);
            signgroup = (LinearLayout) layout.findViewById(R.id.sign_group);
            signinbuttonmine = (ImageView) layout.findViewById(R.id.signin_button_mine);
            signincountmine = (TextView) layout.findViewById(R.id.signin_count_mine);
            red_new = (TextView) layout.findViewById(R.id.red_new);

            distribution_group = (LinearLayout) layout.findViewById(R.id.distribution_group);
            text_distribution = (TextView) layout.findViewById(R.id.text_distribution);
            //菜单按钮切换
            switchToBTv = (TextView) layout.findViewById(R.id.switch_to_B_tv);

            // Passing the outer fragment means onClick must contain a case for each of these view
            // ids; an id without a case does nothing.
            distribution_group.setOnClickListener(MineFragment.this);
            playinformation.setOnClickListener(MineFragment.this);
            linminesetting.setOnClickListener(MineFragment.this);
            linminearticle.setOnClickListener(MineFragment.this);
            linminecourse.setOnClickListener(MineFragment.this);
            linminecontribute.setOnClickListener(MineFragment.this);
            linmineload.setOnClickListener(MineFragment.this);
            linminecollection.setOnClickListener(MineFragment.this);
            relminemember.setOnClickListener(MineFragment.this);
            relmineeran.setOnClickListener(MineFragment.this);
            relmineintegral.setOnClickListener(MineFragment.this);
            relminemoney.setOnClickListener(MineFragment.this);
            positionmine.setOnClickListener(MineFragment.this);
            namemine.setOnClickListener(MineFragment.this);
            headmine.setOnClickListener(MineFragment.this);
            signgroup.setOnClickListener(MineFragment.this);
            //菜单按钮切换
            switchToBTv.setOnClickListener(MineFragment.this);
            //点击签到
            signinbuttonmine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    // The login flag is checked first, so a logged-out user goes to login/register
                    // even if the task data is present.
                    if (!MySharedpreferences.getOtherBoolean("isLogin")) {

                        DoViewUtils.goLoginAndRegister(getContext());
                    } else {

                        // A tap that arrives before the profile response has filled task is
                        // ignored.
                        if (task == null) {
                            return;
                        }
                        // A user who has already signed in is sent to the influence page instead
                        // of signing in again.
                        if (task.getStatus() == 1) {
                            MobclickAgent.onEvent(getActivity(), "WN_My_3");
                            Intent intent = new Intent(getActivity(), MyInfluenceActivity.class);
                            getActivity().startActivity(intent);
                        } else {
                            MobclickAgent.onEvent(getActivity(), "WN_My_2");
                            //防止一直点击
                            if (!isClicked) {
                                // The guard is raised before the request so that taps made while
                                // it is in flight skip this branch.
                                isClicked = true;
                                //点击签到
                                MineRequest.getInstance().insertTask(task.getTaskId(), task.getScore(), new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        isClicked = false;
                                        ToastUtils.showShort("网络异常，领取失败");
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        isClicked = false;
                                        // The animation text comes from the last bind, so it shows
                                        // the score that was current when the row was bound.
                                        final GoodView goodView = new GoodView(getContext());
                                        goodView.setText(signcode);
                                        goodView.show(v);

                                        ToastUtils.showShort("签到成功");
                                        signincountmine.setVisibility(View.INVISIBLE);
                                        signinbuttonmine.setImageResource(R.drawable.signed_mine);
                                        // Updating the shared task locally makes the next tap and
                                        // the next rebind treat the user as signed in without a
                                        // new profile request.
                                        task.setStatus(1);
                                    }
                                });
                            }

                        }
                    }
                }
            });
            signincountmine.setOnClickListener(MineFragment.this);

            ediuser_mine.setOnClickListener(MineFragment.this);
            namemine.setOnClickListener(MineFragment.this);
            headmine.setOnClickListener(MineFragment.this);
            positionmine.setOnClickListener(MineFragment.this);
            lin_mine_coupon.setOnClickListener(MineFragment.this);
        }
    }

    /**
     * Starts the given intent only when the stored isLogin flag is true; otherwise it opens the
     * login/register flow and drops the intent.
     */
    private void isLoginAboutJump(Intent intent) {
        if (MySharedpreferences.getOtherBoolean("isLogin")) {
            startActivity(intent);
        } else {
            DoViewUtils.goLoginAndRegister(getContext());
        }
    }

    /**
     * Dispatches by view id. The member and settings entries open without the login check, and
     * every other destination goes through isLoginAboutJump.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_information:
                MobclickAgent.onEvent(getActivity(), "WN_My_1");
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // The message entry opens a chat with the fixed peer id "admin".
                intent.putExtra("userId", "admin");
                isLoginAboutJump(intent);
                break;
            case R.id.rel_mine_money:
                // 我的余额
                MobclickAgent.onEvent(getActivity(), "WN_My_4");
                isLoginAboutJump(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.rel_mine_eran:
                //赚钱
                MobclickAgent.onEvent(getActivity(), "WN_My_8");
                Intent intent2 = new Intent(getActivity(), ShareAndEarnActivity.class);
                isLoginAboutJump(intent2);
                break;
            //个人信息
            case R.id.position_mine:
            case R.id.name_mine:
            case R.id.head_mine:
                Intent intent3 = new Intent(getActivity(), EditUserActivity.class);
                isLoginAboutJump(intent3);
                break;
            case R.id.rel_mine_integral://社会影响力
                MobclickAgent.onEvent(getActivity(), "WN_My_5");
                Intent intent4 = new Intent(getActivity(), MyInfluenceActivity.class);
                isLoginAboutJump(intent4);
                break;
            case R.id.rel_mine_member:
                MobclickAgent.onEvent(getActivity(), "WN_My_9");
                Intent intent1 = new Intent(getActivity(), MembersActivity.class);//会员管理
                getActivity().startActivity(intent1);
                break;
            case R.id.lin_mine_article://我的文章
                Intent intent5 = new Intent(getActivity(), CollectionActivity.class);
                // CollectionActivity serves two lists: the string "2" selects articles here and
                // "1" selects collections below.
                intent5.putExtra("type", "2");
                isLoginAboutJump(intent5);
                break;
            case R.id.lin_mine_load://我的下载
                MobclickAgent.onEvent(getActivity(), "WN_My_7");
                Intent loadIntent = new Intent(getActivity(), FatherLoadActivity.class);
                isLoginAboutJump(loadIntent);
                break;
            case R.id.lin_mine_coupon://优惠券
                Intent couponIntent = new Intent(getActivity(), CouponActivity.class);
                // The coupon type is passed as an int, unlike the string types given to
                // CollectionActivity.
                couponIntent.putExtra("type", 1);
                isLoginAboutJump(couponIntent);
                break;
            case R.id.lin_mine_collection://我的收藏
                MobclickAgent.onEvent(getActivity(), "WN_My_6");
                Intent intent6 = new Intent(getActivity(), CollectionActivity.class);
                intent6.putExtra("type", "1");
                isLoginAboutJump(intent6);
                break;
            case R.id.lin_mine_setting: //系统设置
                MobclickAgent.onEvent(getActivity(), "WN_My_11");
                Intent intent7 = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent7);
                break;
            case R.id.lin_mine_contribute://投稿
                MobclickAgent.onEvent(getActivity(), "WN_My_10");
                Intent toucao = new Intent(getActivity(), SubmissionActivity.class);
                isLoginAboutJump(toucao);
                break;
            case R.id.lin_mine_course://我的课程
                Intent intent8 = new Intent(getActivity(), TeacherCourseActivity.class);
                isLoginAboutJump(intent8);
                break;
            case R.id.distribution_group://佣金资格获取
                // Once commission is enabled (value 1), the row is only a label and a tap does
                // nothing.
                if (isDistribution != 1) {
                    Intent intent9 = new Intent(getActivity(), OpenCommisionActicity.class);
                    isLoginAboutJump(intent9);
                }
                break;
            case R.id.sign_group:
                break;
            //显示B端
            case R.id.switch_to_B_tv:
                // A logged-in user is first switched by a server call. A logged-out user goes
                // straight to the enterprise main screen, and this activity is finished so back
                // does not return here.
                if (getActivity() != null) {
                    if (MySharedpreferences.getOtherBoolean("isLogin")) {
                        switchToBrequest();
                    } else {
                        Intent i = new Intent(getActivity(), EnterprisemodeMainActivity.class);
                        getActivity().startActivity(i);
                        getActivity().finish();
                    }
                }
                break;

        }
    }

    /**
     * Handles the -314 case posted over EventBus, on the main thread, by opening the enterprise
     * account login screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Switch314Event(Switch314ErrorEvent event) {
        //跳转到登陆登陆页面，B端的账户密码
        Intent intent = new Intent(getActivity(), SwitchToBYoukeLoginActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * 切换到B直接登陆
     */
    private void switchToBrequest() {
        // Sends the push registration id as the device identifier. Error code -314 leads to the
        // enterprise account login; any other code logs out of the consumer side before the
        // enterprise session is stored. The error callback is empty, so a network failure leaves
        // the user on this page.
        String device = UmengRegistrar.getRegistrationId(MyApp.getContext());
        LoginRequest.getInstance().switchToBLogin(device, new MDBaseResponseCallBack<QYloginReseponse>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(QYloginReseponse response) {

                // getErrorModel is dereferenced without a check, so the response must always carry
                // an error model, even on success.
                if (response.getErrorModel().getCode() == -314) {
                    //跳转到登陆登陆页面，B端的账户密码
                    Intent intent = new Intent(getActivity(), SwitchToBYoukeLoginActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    //退出c端登陆
                    exitC(response);
                }

            }
        });
    }

    /**
     * 退出C端登陆
     *
     * @param response1
     */
    private void exitC(final QYloginReseponse response1) {
        // Nothing local is cleared unless the logout call succeeds. On failure a toast appears and
        // the consumer session stays as it was.
        MineRequest.getInstance().logout("", new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(getActivity(), "退出登录失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse response) {
                //清理用户资料
                MySharedpreferences.clearData();
                //清理聊天用户信息
                SharedPreferences sp = getActivity().getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
                // commit writes the chat preferences synchronously, before the helper is reset and
                // the activity stack is cleared.
                sp.edit().clear().commit();

                UserHelper.getHelper().setLogin(false);
                UserHelper.getHelper().setToken("");
                UserHelper.getHelper().clearHelper();
                //清理activity的管理栈
                ActivityManager.getInstance().clearAll();
                // The login flag is written after clearData so that it ends up false even though
                // the preferences were just cleared.
                MySharedpreferences.putOtherBoolean("isLogin", false);

                //极光别名
                JPushInterface.setAliasAndTags(MyApp.context, "", new HashSet(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });

                //设置B端登陆成功的数据
                setLogin(response1);
            }
        });
    }


    /**
     * 设置B端就消息，并且跳转到B端界面
     *
     * @param response
     */
    private void setLogin(QYloginReseponse response) {
        // Every value is stored as a string through concatenation, e.g. userId 42 becomes "42",
        // and a null field becomes the text "null".
        MySharedpreferences.putOtherBoolean("isQYLogin", true);

        MySharedpreferences.putString("userId", "" + response.getLoginCompany().getUserId());
        MySharedpreferences.putString("QYCompanyId", "" + response.getLoginCompany().getCompanyId());
        MySharedpreferences.putString("token", "" + response.getLoginCompany().getToken());
        MySharedpreferences.putString("QYWelcomeMsg", "" + response.getLoginCompany().getWelcomeMsg());
        MySharedpreferences.putString("QYRole", "" + response.getLoginCompany().getRole());

        //极光别名
        JPushInterface.setAliasAndTags(MyApp.context, "B" + response.getLoginCompany().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
            }
        });

        //跳转到企业端
        Intent i = new Intent(getActivity(), EnterprisemodeMainActivity.class);
        // Finishing the current activity after the start leaves the enterprise main screen as the
        // visible screen.
        getActivity().startActivity(i);
        getActivity().finish();

    }

    /**
     * Runs on the main thread. It does not use the event's contents: the badge is rebuilt during
     * binding from the count stored in shared preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UnReadMsgEvent(UnReadNoticeEvent event) {
        String count = MySharedpreferences.getString("unReadCountC");
        // The row is rebound once the adapter exists.
        if (myAdaper != null) {
            myAdaper.notifyDataSetChanged();
        }
    }

    /**
     * Needs the adapter to exist, which only holds after the first profile response or error has
     * reached initDatas.
     */
    public void showGuide() {
        isShow = true;
        myAdaper.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the one-time registration in onCreateView, so this instance receives no more
        // unread or -314 events after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
