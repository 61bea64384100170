/*
 * Shows the settings screen of one group chat and acts on it. Each onResume reads the mute and pin
 * state from the conversation's extra field. It then fetches the group owner from the chat SDK on
 * a background thread and, in parallel, a chain of app-server calls for the server's group id, the
 * member list and the invite permission. Both paths end in initData, which shows the owner or
 * member rows and rebuilds the member grid. Two ids travel through every action: groupId is the
 * chat SDK's id, and myGroupId is the server's. Row clicks and dialog choices open other screens
 * or call the server with them.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.easeui.controller.UserHelper;
import com.hyphenate.exceptions.HyphenateException;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.AllGroupMemberActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.activity.activitynews.GroupZhiLiaoActivity;
import com.ixnelin.ixinghui.activity.activitynews.TransferGroupActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.GroupTalkResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupInfoResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupUserResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * The activity is the click listener for every settings row; onClick tells the rows apart by view
 * id.
 */
public class GroupChatDetailsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.gridview)
    MyGridView gridView;
    @InjectView(R.id.group_all)
    RelativeLayout goup_all;
    @InjectView(R.id.tv_all)
    TextView tv_all;
    @InjectView(R.id.group_zhi)
    RelativeLayout group_zhi;
    @InjectView(R.id.group_neng)
    RelativeLayout group_neng;
    @InjectView(R.id.new_news)
    RelativeLayout new_news;
    @InjectView(R.id.zd)
    MySwitch zd;
    @InjectView(R.id.xxx)
    MySwitch xxx;
    @InjectView(R.id.zhi_ding)
    RelativeLayout zhi_ding;
    @InjectView(R.id.rang_group)
    RelativeLayout rang_group;
    @InjectView(R.id.exit)
    TextView exit;
    /**
     * View-type codes for the grid's plus and minus cells. Member cells use the adapter's default
     * type 0, so there are three types in all.
     */
    private static int ADD = 1;
    private static int DEL = 2;
    /**
     * Written by the background thread in request and read on the UI thread by initData, the
     * adapter and onClick. volatile makes that write visible across the threads. It starts false,
     * so the user is treated as a plain member until the owner is known.
     */
    private volatile boolean isMine = false;
    private String groupId;
    private EMGroup manager;
    /**
     * Replaced by the member-list response; initData accepts null here as well as an empty list.
     */
    private List<UserWithProperties> lists = new ArrayList<>();
    /**
     * Filled by the first server response in request. It stays null before that, so a row click
     * made earlier passes null on to the next screen.
     */
    private String myGroupId;//我的群id
    /**
     * Only changes the grid size for non-owners; owners always get both extra cells.
     */
    private boolean isAdd = false;

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_details);
        // Must follow setContentView so the ids resolve inside the inflated layout; initView
        // relies on the fields being set.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.chat_details));
        myTitle.setRightButton(getResources().getString(R.string.sure), sureListener);
        goup_all.setOnClickListener(this);
        group_zhi.setOnClickListener(this);
        group_neng.setOnClickListener(this);
        rang_group.setOnClickListener(this);
        exit.setOnClickListener(this);
        new_news.setOnClickListener(this);
        zhi_ding.setOnClickListener(this);
        // This chat SDK id keys the conversation lookups and the server-side group fetch in
        // request.
        groupId = getIntent().getStringExtra("groupId");//群id
        xxx.setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {
                if (xxx.isSelected()) {
                    //消息免打扰
                }
            }
        });
        // Each toggle of the pin switch writes the combined code at once, using the current mute
        // state. For example, mute on with pin on stores "ac", and mute on with pin off stores
        // "ad".
        zd.setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {
                if (zd.isSelected()) {
                    //置顶
                    EMClient.getInstance().chatManager().getConversation(groupId).setExtField(xxx.isSelected() ? "ac" : "bc");
                }else{
                    EMClient.getInstance().chatManager().getConversation(groupId).setExtField(xxx.isSelected() ? "ad" : "bd");
                }
            }
        });
    }

    /**
     * 确定点击事件
     */
    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The mute switch's listener writes nothing, so its state is stored here and by the
            // pin switch's listener.
            boolean mess = xxx.isSelected();//是否免打扰
            boolean zhiding = zd.isSelected();//是否置顶
            String temp;
            // The first letter encodes mute ('a' on, 'b' off) and the second encodes pin ('c' on,
            // 'd' off). For example, mute off with pin on gives "bc".
            if (mess == true && zhiding == true){
                temp = "ac";
            }else if(mess == true && zhiding == false){
                temp = "ad";
            }else if(mess == false && zhiding == true){
                temp = "bc";
            }else{
                temp = "bd";
            }
            // The whole code is written again, so a mute change reaches the conversation only
            // through this button.
            EMClient.getInstance().chatManager().getConversation(groupId).setExtField(temp);
            finish();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the add, remove or transfer screens reloads the
        // owner, the members and the switches.
        request();
    }


    /**
     * 请求接口
     */
    private void request() {
        // The wait indicator is cleared only by the server callbacks below, not by the background
        // thread.
        startWait();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getGroupFromServer is a blocking network call that can throw
                    // HyphenateException, which is why it runs off the UI thread.
                    manager = EMClient.getInstance().groupManager().getGroupFromServer(groupId);
                    if (manager != null) {
                        String userId = manager.getOwner();
                        // The user is the owner only when the group's owner id matches the
                        // logged-in user's id.
                        if (UserHelper.getHelper().getUserId().equals(userId)) {
                            isMine = true;
                        } else {
                            isMine = false;
                        }
                    } else {
                        isMine = false;
                    }
                } catch (HyphenateException e) {
                    // After an exception isMine keeps its previous value, and initData still runs
                    // below.
                    e.printStackTrace();
                }
                // The controls and the grid are drawn again with the owner known, in case the
                // requests below answered first.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                });
            }
        }).start();
        // Read synchronously on the UI thread, so the switches are set before either network
        // result arrives.
        String extField = EMClient.getInstance().chatManager().getConversation(groupId).getExtField();
        // This decodes the code written by the confirm button and the pin switch. Any other value,
        // including no value yet, falls to the last branch: muted and not pinned.
        if ("ac".equals(extField)){
            //置顶，消息免打扰
            zd.setSelected(true);
            xxx.setSelected(true);
        }else if("ad".equals(extField)){
            //不置顶，消息免打扰
            xxx.setSelected(true);
            zd.setSelected(false);
        }else if("bc".equals(extField)){
            //置顶，消息接收
            xxx.setSelected(false);
            zd.setSelected(true);
        }else if ("bd".equals(extField)){
            xxx.setSelected(false);
            zd.setSelected(false);
        }else{
            //第一次 不置顶，消息免打扰
            xxx.setSelected(true);
            zd.setSelected(false);
        }
        // The three server calls are nested because the second and third need myGroupId from the
        // first. A failure at any step stops the rest of the chain.
        NewsRequest.getInstance().getGroupId(groupId, new MDBaseResponseCallBack<GroupTalkResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
            }

            @Override
            public void onResponse(GroupTalkResponse response) {
                myGroupId = response.getGroupTalkId();//群组ID
                NewsRequest.getInstance().selectTalkGroupUser(myGroupId, new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
                    @Override
                    public void onError(Exception e) {
                        stopWait();
                        Toast.makeText(GroupChatDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SelectTalkGroupUserResponse response) {
                        stopWait();
                        // The grid is not redrawn here; it is drawn once the group info arrives or
                        // the owner thread posts initData.
                        lists = response.getUserList();
                        NewsRequest.getInstance().selectTalkGroupInfo(myGroupId, new MDBaseResponseCallBack<SelectTalkGroupInfoResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(SelectTalkGroupInfoResponse response) {
                                //是否允许邀请加人
                                isAdd = response.getGroupInfo().isAllowInvites();
                                // Redraws with isAdd known, since getCount depends on it for
                                // members.
                                initData();
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * May run twice per load, once from each path, and builds a new adapter each time. With 12
     * members the header reads 12 out of a 500 limit.
     */
    private void initData() {
        //群主显示转让，群员显示举报
        if (!isMine) {
            rang_group.setVisibility(View.GONE);
            group_neng.setVisibility(View.VISIBLE);
        } else {
            rang_group.setVisibility(View.VISIBLE);
            group_neng.setVisibility(View.GONE);
        }
        // With no members known, the grid and the header keep whatever they last showed.
        if (lists == null || lists.size() == 0) {

        } else {
            MyAdapter adapter = new MyAdapter(this, lists);
            gridView.setAdapter(adapter);
            tv_all.setText("全部群成员（" + lists.size() + "/500)");
        }
    }

    //群成员网格，末尾可带加号和减号
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<UserWithProperties> lists;

        public MyAdapter(Context context, List<UserWithProperties> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions 0 to n-1 are members, n is the plus cell and n+1 is the minus cell. For
            // example, with 5 members, position 5 is ADD and position 6 is DEL.
            if (position == (lists.size() + 1)) {
                return DEL;
            } else if (position == lists.size()) {
                return ADD;
            }
            // BaseAdapter's default here is 0, the member cell type.
            return super.getItemViewType(position);
        }

        @Override
        public int getCount() {
            // With 5 members, an owner gets 7 cells, a member allowed to invite gets 6 and any
            // other member gets 5. With a single member the count is 2, a member cell plus the
            // plus cell, whoever the user is.
            if (lists.size() == 1) {
                //只有群主
                return 2;
            }
            if (isMine) {
                return lists.size() + 2;
            } else {
                if (isAdd) {
                    return lists.size() + 1;
                } else {
                    return lists.size();
                }
            }
        }

        @Override
        public Object getItem(int i) {
            // getView reads the list by position itself, so these lookups are not relied on.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // The grid hands back only recycled views of the same type, so each tag holds the
            // holder class matching that branch.
            if (getItemViewType(i) == ADD) {
                //加号
                AddMyHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
                    holder = new AddMyHolder();
                    holder.imageView = (ImageView) view.findViewById(R.id.image);
                    view.setTag(holder);
                } else {
                    holder = (AddMyHolder) view.getTag();
                }
                if (i == lists.size()) {
                    holder.imageView.setImageResource(R.drawable.add3);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //加号跳转
                            Intent intent = new Intent(GroupChatDetailsActivity.this, SelectContactActivity.class);
                            // The plus cell sends type 3 and the minus cell sends type 4, both
                            // with the chat SDK group id rather than the server one.
                            intent.putExtra("type", 3);
                            intent.putExtra("groupId", groupId);
                            startActivity(intent);
                        }
                    });
                }

            } else if (getItemViewType(i) == DEL) {
                //减号
                DelMyHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
                    holder = new DelMyHolder();
                    holder.imageView = (ImageView) view.findViewById(R.id.image);
                    view.setTag(holder);
                } else {
                    holder = (DelMyHolder) view.getTag();
                }
                if (i == lists.size() + 1) {
                    // Visibility is set in both directions because a recycled cell can still carry
                    // GONE from an earlier bind.
                    if (!isMine) {
                        //普通群员没有减号
                        holder.imageView.setVisibility(View.GONE);
                    } else {
                        holder.imageView.setVisibility(View.VISIBLE);
                    }
                    holder.imageView.setImageResource(R.drawable.reduce);
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //减号跳转
                            Intent intent = new Intent(GroupChatDetailsActivity.this, SelectContactActivity.class);
                            intent.putExtra("type", 4);
                            intent.putExtra("groupId", groupId);
                            startActivity(intent);
                        }
                    });
                }
            } else {
                MyHolder holder;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.item_grid_chatdetails, null);
                    holder = new MyHolder();
                    holder.head = (HeadView) view.findViewById(R.id.head);
                    holder.name = (TextView) view.findViewById(R.id.name);
                    view.setTag(holder);
                } else {
                    holder = (MyHolder) view.getTag();
                }
                // Type 0 only occurs for positions below lists.size(), so this index is always
                // within the list.
                holder.head.setHeadURL(lists.get(i).getUser().getHeadURL());
                holder.name.setText(lists.get(i).getUser().getName());
                // The listener is replaced on every bind, so a recycled head opens the profile of
                // the member now shown in it.
                holder.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //个人主页
                        GeRenZhuYeActivity.startSelf(GroupChatDetailsActivity.this, lists.get(i).getUser().getUserId());
                    }
                });
            }
            return view;
        }
    }

    /**
     * One holder class per view type, kept as the cell view's tag to skip repeated findViewById
     * calls.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
    }

    private class AddMyHolder {
        ImageView imageView;
    }

    private class DelMyHolder {
        ImageView imageView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.group_all:
                //全部群成员
                Intent intent = new Intent(GroupChatDetailsActivity.this, AllGroupMemberActivity.class);
                // The server id is what the member list, group info, transfer and report screens
                // receive.
                intent.putExtra("groupId", myGroupId);
                startActivity(intent);
                break;
            case R.id.group_zhi:
                //群资料
                Intent intent1 = new Intent(GroupChatDetailsActivity.this, GroupZhiLiaoActivity.class);
                intent1.putExtra("groupId", myGroupId);
                // Tells the info screen whether the viewer is the owner, as a boolean.
                intent1.putExtra("type", isMine);
                startActivity(intent1);
                break;
            case R.id.rang_group:
                //群主 转让
                Intent intent4 = new Intent(GroupChatDetailsActivity.this, TransferGroupActivity.class);
                intent4.putExtra("groupId", myGroupId);
                // Transfer is the only screen given both ids, the server one and the chat SDK one.
                intent4.putExtra("huanxinid", groupId);
                startActivity(intent4);
                break;
            case R.id.group_neng:
                //举报群组
                ReportActivity.startSelf(this, myGroupId, "1", "");
                break;
            case R.id.exit:
                //退出
                if (isMine) {
                    //群主还没有转让不能退出
                    new AlertView("群主转让", "由于您是群主，\n请先转让或解散群，建议转让", null, null, new String[]{"解散群组", "转让群主"}, GroupChatDetailsActivity.this, AlertView.Style.Alert, groupListener).setCancelable(true).show();
                } else {
                    //不是群主
                    new AlertView("退出群组", "退出群聊后，\n将不再收到此群聊的信息", null, null, new String[]{"取消", "确定"}, GroupChatDetailsActivity.this, AlertView.Style.Alert, exitListener).setCancelable(true).show();
                }
                break;
            case R.id.new_news:
                break;
            case R.id.zhi_ding:
                //置顶
                break;
        }
    }

    private OnItemClickListener exitListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            Log.i("YCS", "position:" + position);
            switch (position) {
                // The screen closes only after the server confirms the quit; on an error it stays
                // open.
                case 1:
                    //确定退出
                    NewsRequest.getInstance().quitGoupTalk(myGroupId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            finish();
                        }
                    });
                    break;
                case 0:
                    //取消
                    break;
            }
        }
    };

    private OnItemClickListener groupListener = new OnItemClickListener() {
        @Override
        public void onItemClick(Object o, int position) {
            Log.i("YCS", "position:" + position);
            switch (position) {
                // Position 1 opens the same transfer screen as the transfer row.
                case 1:
                    //群主 转让
                    Intent i = new Intent(GroupChatDetailsActivity.this, TransferGroupActivity.class);
                    i.putExtra("groupId", myGroupId);
                    i.putExtra("huanxinid", groupId);
                    Log.i("YCS", "huanxinid1:" + groupId);
                    startActivity(i);
                    break;
                case 0:
                    //确定删除
                    NewsRequest.getInstance().deleteGroupTalk(myGroupId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            finish();
                        }
                    });
                    break;
            }

        }
    };
}
