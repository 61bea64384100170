/*
 * Builds the enterprise-mode profile page and routes its taps, including the switch from the
 * enterprise account to a regular account. The layout is inflated once and cached, and the
 * fragment registers with EventBus at that moment. The company profile is requested only while the
 * "isQYLogin" flag is true. Most entries open their screen only while that flag is true and
 * otherwise call goToLogin. The switch entry runs switchToC, then exitAndSetLogin, then setLogin,
 * ending in MainActivity. Without the flag it runs touristLogin instead. Login state is shared
 * through MySharedpreferences and UserHelper, and EventBus subscribers update the unread badge,
 * open phone binding or close the host.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.activity.activitydayclasses.FatherLoadActivity;
import com.ixnelin.ixinghui.activity.activitylogin.EnterpriseLoginActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseEditUserActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseMyOrderActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSettingActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterprisemodeMainActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.MyCourseActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.QYXiaoXiActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SwitchToCBindPhoneNumActivity;
import com.ixnelin.ixinghui.enterprisemode.events.CloseActivityEvent;
import com.ixnelin.ixinghui.enterprisemode.events.Switch313ErrorEvent;
import com.ixnelin.ixinghui.event.UnReadNoticeEvent;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.enterprise_response.EnterpriseMneResponse;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.response.login_response.YoukeResponse;
import com.ixnelin.ixinghui.utils.GetUrl;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class EnterpriseMineFragment extends BaseFragment implements View.OnClickListener {
    private TextView myload,myorder, mycourse;
    private CircleImageView headimage;
    private TextView headname,switchToCTv;
    private LinearLayout clickforedit,gologin;
    private TextView setting;
    private ImageView chat;
    View view;
    TextView personName;
    TextView reddot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached in a field, so a later onCreateView returns it without inflating
        // again or registering a second time. EventBus throws if the same subscriber registers
        // twice. That single registration is matched by the unregister in onDestroy.
        if (view == null) {
            view = inflater.inflate(R.layout.enterprise_mine_fragment, container,
                    false);
            EventBus.getDefault().register(this);
            setViewBackgroundColor(view);
            initView(view);
            request();
        }

        return view;
    }
    private void request(){
        // Without the enterprise flag no request is sent, and the header keeps the layout's
        // default content.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getCompanyIndex( new MDBaseResponseCallBack<EnterpriseMneResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(EnterpriseMneResponse response) {
                    // A response with no user leaves the header unchanged. onError is empty, so a
                    // failed request also leaves it as it is.
                    if (response.getUser() != null) {
                        headname.setText("" + response.getUser().getCompanyName());
                        // An empty name leaves the person field as it was instead of blanking it.
                        if (!TextUtils.isEmpty(response.getUser().getName())) {
                            personName.setText("" + response.getUser().getName());
                        }
                        // Glide refuses to load for a destroyed activity. The load is therefore
                        // skipped if the response arrives after the fragment is detached or while
                        // the host is finishing.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            Glide.with(getActivity()).load(response.getUser().getHeadURL()).into(headimage);
                        }

                    }
                }
            });
        }
    }

    private void initView(View view) {
        chat = (ImageView) view.findViewById(R.id.chat);
        reddot = (TextView) view.findViewById(R.id.reddot);
        gologin = (LinearLayout) view.findViewById(R.id.gologin);
        myload = (TextView) view.findViewById(R.id.myload);
        myorder = (TextView) view.findViewById(R.id.myorder);
        mycourse= (TextView) view.findViewById(R.id.mycourse);
        clickforedit = (LinearLayout) view.findViewById(R.id.click_for_edit);
        headname = (TextView) view.findViewById(R.id.head_name);
        headimage = (CircleImageView) view.findViewById(R.id.head_image_cc);
        personName = (TextView) view.findViewById(R.id.personName);
        setting = (TextView) view.findViewById(R.id.setting);
        switchToCTv = (TextView) view.findViewById(R.id.switch_to_C_tv);


        myload.setOnClickListener(this);
        myorder.setOnClickListener(this);
        mycourse.setOnClickListener(this);
        clickforedit.setOnClickListener(this);
        headname.setOnClickListener(this);
        headimage.setOnClickListener(this);
        setting.setOnClickListener(this);
        setting.setOnClickListener(this);
        switchToCTv.setOnClickListener(this);

        gologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToLogin();
            }
        });
        // The login prompt is shown only while the enterprise flag is false. The flag is read
        // once, when the view is first built.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            gologin.setVisibility(View.GONE);
        } else {
            gologin.setVisibility(View.VISIBLE);
        }
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the icon hides the badge at once; the next UnReadNoticeEvent may show it
                // again.
                reddot.setVisibility(View.GONE);
                getActivity().startActivity(new Intent(getActivity(), QYXiaoXiActivity.class));
            }
        });
        // Orders are shown only when the stored "QYRole" string equals "1". Any other value,
        // including a missing one, hides them.
        if ("1".equals(MySharedpreferences.getString("QYRole"))) {
            myorder.setVisibility(View.VISIBLE);
        }else {
            myorder.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_for_edit:
                if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    startActivity(new Intent(getActivity(), EnterpriseEditUserActivity.class));
                }else{
                    goToLogin();
                }
                break;
            case R.id.mycourse:
                if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    startActivity(new Intent(getActivity(), MyCourseActivity.class));
                }else{
                    goToLogin();
                }
                break;

            // Unlike the other entries, this one does not check the enterprise flag; its
            // visibility depends on QYRole instead.
            case R.id.myorder:
                startActivity(new Intent(getActivity(), EnterpriseMyOrderActivity.class));
                break;
            case R.id.myload:
                if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    startActivity(new Intent(getActivity(), FatherLoadActivity.class));
                }else{
                    goToLogin();
                }
                break;
            case R.id.switch_to_C_tv:
                if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                    // The button stays disabled while the switch request is in flight, so a second
                    // tap cannot send another one. Both callbacks in switchToC enable it again.
                    switchToCTv.setEnabled(false);
                    switchToC();
                } else {
                    // Without an enterprise login, the same button signs in as a tourist instead.
                    touristLogin();
                }
                break;
            case R.id.setting:
                if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                startActivity(new Intent(getActivity(), EnterpriseSettingActivity.class));
                }else {
                    goToLogin();
                }
            break;
        }
    }

    /**
     * This sets MyApp.jumpDetail to "0" and logs out on the server. On success it clears both
     * login flags, MySharedpreferences data and the "userInfo" preferences, and resets the JPush
     * binding. Then it passes the switch response on to setLogin. On error only a toast appears
     * and the enterprise session stays intact.
     */
    private void exitAndSetLogin(final LoginResponse loginResponse) {
        MyApp.jumpDetail = "0";
        MineRequest.getInstance().logout("", new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(getActivity(), "退出登录失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse response) {
                MySharedpreferences.putOtherBoolean("isLogin", false);
                MySharedpreferences.putOtherBoolean("isQYLogin", false);
                // The clearing must come before setLogin. setLogin writes the new userId and token
                // into the same store, and clearing afterwards would erase them.
                MySharedpreferences.clearData();
                SharedPreferences sp = getActivity().getSharedPreferences("userInfo", 0);
                sp.edit().clear().commit();
                ActivityManager.getInstance().clearAll();
                // An empty alias and an empty tag set remove the old account's push binding; the
                // result callback ignores the outcome.
                JPushInterface.setAliasAndTags(MyApp.context, "", new HashSet<String>(), new TagAliasCallback() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                setLogin(loginResponse);
                //切换C登录
            }
        });
    }

    /**
     * The host must be a BaseActivity, because the waiting indicator is started and stopped
     * through that cast. The Umeng registration id is sent as the device value.
     */
    private void switchToC() {
        ((BaseActivity)getActivity()).startWaitByios();
        String device = UmengRegistrar.getRegistrationId(MyApp.getContext());
        LoginRequest.getInstance().switchToCLogin(device, new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure only the button and the indicator are reset; no message is shown.
                switchToCTv.setEnabled(true);
                ((BaseActivity)getActivity()).stopWaitByios();
            }

            @Override
            public void onResponse(LoginResponse response) {
                switchToCTv.setEnabled(true);
                ((BaseActivity) getActivity()).stopWaitByios();
                // -313 opens phone binding and keeps the enterprise session. Any other code with a
                // returned user goes on to logout and C login.
                if (response.getErrorModel().getCode() == -313) {
                    SwitchToCBindPhoneNumActivity.start(getActivity());
                } else if (response.getUser() != null) {
                    exitAndSetLogin(response);
                }
            }
        });
    }

    /**
     * This event leads to the same phone-binding screen as a -313 response in switchToC. It is
     * delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Switch313Event(Switch313ErrorEvent errorEvent) {
        SwitchToCBindPhoneNumActivity.start(this.getActivity());
    }

    /**
     * The new account's user id, phone and token go into UserHelper, and its id and token into
     * MySharedpreferences, with isLogin set to true. The JPush alias is "C" plus the user id, so
     * user id "42" gives alias "C42", with tags from GetUrl.
     */
    private void setLogin(LoginResponse response) {
        UserHelper.getHelper().setUserId(response.getUser().getUserId());
        UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
        UserHelper.getHelper().setToken(response.getToken());
        MySharedpreferences.putString("userId", response.getUser().getUserId());
        MySharedpreferences.putString("token", response.getToken());
        UserHelper.getHelper().setLogin(true);
        MySharedpreferences.putOtherBoolean("isLogin", true);


        JPushInterface.setAliasAndTags(MyApp.context, "C" + response.getUser().getUserId(), GetUrl.getJPushSetTags(), new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {

            }
        });
        // The host is finished after MainActivity starts, so Back does not return to the
        // enterprise screens.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    //游客登录
    private void touristLogin() {
        Log.e("TAG", "Yk: "+MathUtil.getDeviceID());
        // The device id goes through string concatenation, so the request always gets a String
        // whatever type getDeviceID returns.
        LoginRequest.getInstance().insertTourists(""+MathUtil.getDeviceID(), new MDBaseResponseCallBack<YoukeResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(MyApp.getContext(), "登录失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(YoukeResponse response) {
                // The "" + concatenation stores the id and name as Strings whatever types the
                // response uses.
                MySharedpreferences.putString("userId",""+ response.getUserId());
                MySharedpreferences.putString("token", response.getToken());
                MySharedpreferences.putString("realName",""+ response.getName());
                UserHelper.getHelper().setUserId("" + response.getUserId());
                UserHelper.getHelper().setRealName("" + response.getName());
                UserHelper.getHelper().setToken(response.getToken());
                // Only "isYkLogin" is set here; unlike setLogin, this path does not write
                // "isLogin".
                MySharedpreferences.putOtherBoolean("isYkLogin",true);
                UserHelper.getHelper().setLogin(true);
                Intent intent = new Intent(getActivity(), MainActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });
    }


    /**
     * The event's payload is not used; the count is read from the "unReadCountB" preference. For
     * "3" the badge shows 3 and the host gets updataMine(true). For an empty value or "0" the
     * badge is hidden and the host gets false. The host must be an EnterprisemodeMainActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UnReadMsgEvent(final UnReadNoticeEvent event) {
        String count = MySharedpreferences.getString("unReadCountB");
        if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
            reddot.setText(count);
            reddot.setVisibility(View.VISIBLE);
            ((EnterprisemodeMainActivity) getActivity()).updataMine(true);
        } else {
            reddot.setVisibility(View.GONE);
            ((EnterprisemodeMainActivity) getActivity()).updataMine(false);
        }
    }
    /**
     * Any CloseActivityEvent finishes the host while this fragment is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CloseActivityEvent(final CloseActivityEvent event) {
        this.getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView keeps events arriving while the cached
        // view is off screen. The reddot field stays valid for that time.
        EventBus.getDefault().unregister(this);
    }
    private void goToLogin(){
        // The host is finished, so the login screen replaces the enterprise screens instead of
        // stacking on them.
        Intent intent = new Intent(getActivity(), EnterpriseLoginActivity.class);
        getActivity().startActivity(intent);
        getActivity().finish();
    }
}
