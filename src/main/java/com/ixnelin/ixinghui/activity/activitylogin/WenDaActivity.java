/*
 * Fetches a list of users from the server, shows them with a divider row, and lets the user follow
 * or unfollow each one; the title's right button moves on to MainActivity. onCreate binds the
 * views, sets up the title and calls request, whose callback appends the users to lists and passes
 * that list to initData. initData either shows the empty state, or inserts a type-3 divider entry
 * into the list and attaches MyAdapter. MyAdapter draws two kinds of row, user rows and the
 * divider, chosen by getItemViewType. A separate login path signs in to the server with the saved
 * phone and password, stores the returned id and token, then signs in to the chat client and opens
 * MainActivity.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.controller.UserHelper;
import com.umeng.message.UmengRegistrar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ActivityManager;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.MarketingUser;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.LoginResponse;
import com.ixnelin.ixinghui.response.login_response.WenDaResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;
import sdk.md.com.mdlibrary.tools.MD5;

public class WenDaActivity extends BaseActivity {

    /**
     * The three view fields carry no InjectView annotations, so onCreate looks them up by id
     * itself.
     */
    EmptyAndNetErr emptyAndNetErr;
    ListView listView;
    MyTitle myTitle;

    /**
     * request appends the server's users here rather than replacing the list, and initData inserts
     * the divider into this same list.
     */
    List<MarketingUser> lists = new ArrayList<MarketingUser>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_da);
        emptyAndNetErr = (EmptyAndNetErr) findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list_daren_re);
        myTitle = (MyTitle) findViewById(R.id.my_title);

        ButterKnife.inject(this);
        // Registers this screen with the shared ActivityManager instance.
        ActivityManager.getInstance().add(this);

        initView();
        request();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.wen_da));
        // The right button is labelled with the finish string and runs finishListener.
        myTitle.setRightButton(getResources().getString(R.string.finish), finishListener);
    }

    private void request() {

        // Both callbacks end this waiting state with stopWait.
        startWait();

        LoginRequest.getInstance().registerWenda(new MDBaseResponseCallBack<WenDaResponse>() {
            @Override
            public void onError(Exception e) {
                // On a network error only a toast appears; initData is not called, so neither the
                // list nor the empty view changes from its layout state.
                Toast.makeText(WenDaActivity.this, "请求数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                stopWait();
            }

            @Override
            public void onResponse(WenDaResponse response) {
                // stopWait runs first so the indicator is hidden even if the list cannot be built.
                // Exceptions are logged and the empty state is shown.
                try {
                    stopWait();
                    // If getUserList returns null, addAll throws, and the catch below shows the
                    // empty state.
                    lists.addAll(response.getUserList());
                    initData(lists);
                } catch (Exception e) {
                    e.printStackTrace();
                    initData(null);
                }

            }
        });
    }

    /**
     * The lists parameter shadows the field; the callers pass either the field or null. Null and
     * empty both lead to the empty view.
     */
    private void initData(List<MarketingUser> lists) {
        if (lists == null || lists.size() == 0) {
            emptyAndNetErr.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV(getResources().getString(R.string.wenda_empty));
        } else {
            // num is the index of the first entry with type 1. For example, types [2, 2, 1, 1]
            // give num 2, and the insert below yields [2, 2, 3, 1, 1]. If no entry has type 1, num
            // stays 0 and the divider goes to the front.
            int num = 0;
            for (int i = 0; i < lists.size(); i++) {
                if (lists.get(i).getType() == 1) {
                    num = i;
                    break;
                }
            }
            MarketingUser user = new MarketingUser();
            user.setType(3);// 分割条
            // The divider copies the favorite status of the entry at index 1, or index 0 if there is only one.
            user.setFavoriteStatus(lists.get(lists.size() > 1 ? 1 : 0).getFavoriteStatus());
            // add shifts the entry at num and every later entry one place right. The divider is a
            // real list item, so getCount includes it.
            lists.add(num, user);
            listView.setVisibility(View.VISIBLE);
            emptyAndNetErr.setVisibility(View.GONE);
            // A new adapter is built on every call, over the same list that now holds the divider.
            MyAdapter adapter = new MyAdapter(this, lists);
            listView.setAdapter(adapter);

        }
    }

    /**
     * Clears RegistManager's step state before starting MainActivity. Unlike the chat-login
     * success path, this does not finish the activity.
     */
    private View.OnClickListener finishListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(WenDaActivity.this, MainActivity.class);
            RegistManager.getInstance().clearStep();
            startActivity(intent);
        }
    };



    /**
     * Rows whose entry has type 3 use the divider layout; every other entry is drawn as a user
     * row.
     */
    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let ListView recycle divider rows and user rows separately.
            // getItemViewType must return only 0 or 1.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 3 maps to view type 1 (the divider); any other type maps to 0.
            MarketingUser model = (MarketingUser) lists.get(position);
            if (model.getType() == 3) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // holder stays null for divider rows. The bind switch below uses it only for view type
            // 0.
            MyHolder holder = null;
            if (convertView == null) {
                switch (getItemViewType(position)) {
                    case 0:// 问答数据
                        convertView = inflater.inflate(R.layout.item_wen_da, null);
                        holder = new MyHolder();
                        holder.head = (HeadView) convertView.findViewById(R.id.head);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.job = (TextView) convertView.findViewById(R.id.job);
                        holder.content = (TextView) convertView.findViewById(R.id.content);
                        holder.attention = (ImageView) convertView.findViewById(R.id.attention);
                        convertView.setTag(holder);
                        break;
                    case 1:// 切割条
                        // Divider rows inflate item_lived_talent and are tagged with an empty
                        // Holder.
                        convertView = inflater.inflate(R.layout.item_lived_talent, null);
                        Holder holder1 = new Holder();
                        convertView.setTag(holder1);
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        holder = (MyHolder) convertView.getTag();
                        break;
                    case 1:// 切割条
                        Holder holder1 = (Holder) convertView.getTag();
                        break;
                }

            }
            switch (getItemViewType(position)) {
                case 0:
                    // model and user are final so the click callback below can capture this row's
                    // entry.
                    final MarketingUser model = (MarketingUser) lists.get(position);
                    final User user = model.getUser();
                    holder.head.setHeadURL(user.getHeadURL());
                    holder.name.setText(user.getName());
                    holder.job.setText(model.getPositionName());
                    holder.content.setText(model.getIntroduce());
                    // The follow button is hidden on the row for the logged-in user. INVISIBLE
                    // keeps its space in the layout.
                    if (user.getUserId().equals(UserHelper.getHelper().getUserId())) {
                        holder.attention.setVisibility(View.INVISIBLE);
                    } else {
                        holder.attention.setVisibility(View.VISIBLE);
                    }

                    // Status "2" shows the cared icon and "3" shows careeachother. Any other
                    // value, including null, shows care, because equals is called on the literal.
                    if ("2".equals(model.getFavoriteStatus())) {
                        holder.attention.setImageResource(R.drawable.cared);
                    } else if ("3".equals(model.getFavoriteStatus())) {
                        holder.attention.setImageResource(R.drawable.careeachother);
                    } else {
                        holder.attention.setImageResource(R.drawable.care);
                    }

                    holder.head.setClickable(true);
                    holder.head.setListener(user.getUserId());

                    // A new listener is set on every bind. It replaces the one left by the row
                    // this recycled view showed before.
                    holder.attention.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LoginRequest.getInstance().focusWenDa(user.getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    // On failure only a toast appears, and the row's status stays
                                    // unchanged.
                                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(FocusResponse response) {
                                    // After the request succeeds, "2" and "3" become "1" and any
                                    // other status becomes "2". The whole list is then
                                    // redrawn.
                                    if ("2".equals(model.getFavoriteStatus()) || "3".equals(model.getFavoriteStatus())) {
                                        model.setFavoriteStatus("1");
                                    } else {
                                        model.setFavoriteStatus("2");
                                    }
                                    MyAdapter.this.notifyDataSetChanged();
                                }
                            });
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Cached child views of a user row, stored as the row's tag so recycled rows skip
         * findViewById.
         */
        class MyHolder {
            HeadView head;
            TextView name;
            TextView job;
            TextView content;
            ImageView attention;
        }


    }


    /**
     * Tag object for divider rows.
     */
    private class Holder {
        TextView textView;
    }

    /**
     * Signs in to the server with the phone and password saved in MySharedpreferences, plus the
     * registration id from UmengRegistrar. On success it stores the user id and token, blanks the
     * saved phone and password, and fills UserHelper. It then calls huanxinLogin with psw, which
     * was read before the blanking, so the chat login still receives the password.
     */
    private void login() {

        startWait();

        final String username = MySharedpreferences.getString("phone");
        final String psw = MySharedpreferences.getString("pwd");
        String registrationId = UmengRegistrar.getRegistrationId(MyApp.getContext());
        LoginRequest.getInstance().login(username, psw, registrationId, new MDBaseResponseCallBack<LoginResponse>() {
            @Override
            public void onError(Exception e) {
                // On error the wait state ends and nothing else changes.
                stopWait();
            }

            @Override
            public void onResponse(LoginResponse response) {
                MySharedpreferences.putString("userId", response.getUser().getUserId());
                MySharedpreferences.putString("token", response.getToken());
                MySharedpreferences.putString("phone", "");
                MySharedpreferences.putString("pwd", "");

                UserHelper.getHelper().setUserId(response.getUser().getUserId());
                UserHelper.getHelper().setPhoneNo(response.getUser().getPhoneNo());
                UserHelper.getHelper().setToken(response.getToken());

                // If huanxinLogin throws NullPointerException, EaseUI is initialised with the app
                // context and the chat login runs once more; a second NullPointerException is not
                // caught here.
                try {
                    huanxinLogin(psw);
                } catch (NullPointerException e) {
                    EaseUI.getInstance().init(MyApp.getContext(), null);
                    huanxinLogin(psw);
                }

            }
        });
    }

    /**
     * The chat account name is the userId that login stored just before. The password is passed
     * through MD5.md5 first.
     */
    private void huanxinLogin(final String psw) {

        String username = MySharedpreferences.getString("userId");

        EMClient.getInstance().login(username, MD5.md5(psw), new EMCallBack() {

            @Override
            public void onSuccess() {

                // Sets isLogin to true and isYkLogin to false before anything else runs on
                // success.
                MySharedpreferences.putOtherBoolean("isLogin", true);
                MySharedpreferences.putOtherBoolean("isYkLogin", false);

                // Groups and conversations are loaded before MainActivity opens.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();

                Intent intent = new Intent(WenDaActivity.this, MainActivity.class);
                RegistManager.getInstance().clearStep();
                startActivity(intent);
                stopWait();

                UserHelper.getHelper().setLogin(true);
                // Finishes this screen after MainActivity starts, so going back does not return to
                // it.
                WenDaActivity.this.finish();

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {

            }
        });

    }


}
