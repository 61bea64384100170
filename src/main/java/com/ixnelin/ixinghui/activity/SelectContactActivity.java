/*
 * Lets the user pick contacts from the friend list or from a discussion-group's member list, then
 * acts on the picks according to the integer "type" extra: invite them to a topic, start a new
 * group, share a contact card, add or remove group members, start a group from a one-to-one chat,
 * or return one member for an @-mention. initView reads the extras and starts loading through
 * request(), which chooses requestAll, requestAdd or requestGroup. Each loader fills infos,
 * setUserData turns infos into contacts, and initData binds contacts to the indexed list. Item
 * clicks keep lists, number and each entity's selected flag in step, and the title's confirm
 * button (sureListener) sends lists to the action for the current mode.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.TempActivity;
import com.ixnelin.ixinghui.activity.activitynews.GroupInfoActivity;
import com.ixnelin.ixinghui.adapter.SelectContactAdapter;
import com.ixnelin.ixinghui.bean.ContactsEntity;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.response.news_response.GroupTalkResponse;
import com.ixnelin.ixinghui.response.news_response.MyFriendsListResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupUserResponse;
import com.ixnelin.ixinghui.view.MySearchView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableStickyListView;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * A single screen serves every selection mode, so each loader and the confirm handler branch on
 * the type field and read only the extras that mode set.
 */
public class SelectContactActivity extends BaseActivity {
    private MyTitle myTitle;
    private MySearchView mySearch;
    private IndexableStickyListView listview;
    private TextView floating_header;
    private EaseSidebar sidebar;
    private TextView right_tv;
    /**
     * Mode codes compared with type; initView and request switch on the same values written as
     * literals, so the two must stay in step.
     */
    private static int PAGE = 0;
    private static int GROUP = 1;
    private static int SHARE = 2;
    private static int ADD = 3;
    private static int DETELE = 4;
    private static int SINGLE = 5;
    private static int AIT = 6;
    /**
     * In SHARE mode this holds the user whose card is sent; in SINGLE mode it holds the chat peer,
     * who is hidden from the list and appended to the new group's ids.
     */
    private String singleId;
    private int type;
    /**
     * Count of currently selected rows, raised and lowered on item clicks alongside lists; it
     * drives the confirm button label and its enabled state.
     */
    int number = 0;
    /**
     * Selected user ids in click order, kept free of duplicates by the contains checks in the item
     * click handler.
     */
    List<String> lists = new ArrayList<>();
    List<UserWithProperties> infos = new ArrayList<>();
    /**
     * Rows bound to the list view; setUserData only appends to it and nothing here clears it.
     */
    List<ContactsEntity> contacts = new ArrayList<>();
    private String topicId;
    /**
     * The group id passed in by the caller; it is used as the recipient of the welcome and removal
     * chat messages, while groupId below is used for the member requests.
     */
    private String id;
    /**
     * For ADD and DETELE this is resolved from id by getGroupId before loading; for AIT it comes
     * straight from the extra.
     */
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contact);
        initView();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        mySearch = (MySearchView) findViewById(R.id.my_search);
        listview = (IndexableStickyListView) findViewById(R.id.listview);

        myTitle.setBack(this);
        // A titletype of 1 selects the invite-to-answer title, and any other value selects the
        // generic pick-contacts title.
        int titletype = getIntent().getIntExtra("titletype", 0);
        if (titletype == 1) {
            myTitle.setTitleName("邀请问答");
        } else {
            myTitle.setTitleName("选择联系人");
        }
        myTitle.setRightButton(getResources().getString(R.string.sure_number), sureListener);
        right_tv = myTitle.getRightTextView();
        // Starts at zero, so the confirm button begins disabled until a row is picked.
        updateTitleRight(number);
        // With the default -1 no case matches, so nothing is loaded and the list stays empty.
        type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0:
                //PAGE 邀请话题
                topicId = getIntent().getStringExtra("topicId");
                request();
                break;
            case 1:
                //group 新建讨论组
                TempActivity.getInstance().add(this);
                request();
                break;
            case 2:
                //share 分享名片
                singleId = getIntent().getStringExtra("userId");
                request();
                break;
            case 3:
                //add 添加讨论组成员
                id = getIntent().getStringExtra("groupId");
                // Loading has to wait for the talk-group id, because requestAdd and requestGroup
                // both query members by groupId; on failure only a toast is shown and nothing is
                // loaded.
                NewsRequest.getInstance().getGroupId(id, new MDBaseResponseCallBack<GroupTalkResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(SelectContactActivity.this, "获取群组信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(GroupTalkResponse response) {
                        groupId = response.getGroupTalkId();
                        request();
                    }
                });
                break;
            case 4:
                //删除讨论组成员
                id = getIntent().getStringExtra("groupId");
                NewsRequest.getInstance().getGroupId(id, new MDBaseResponseCallBack<GroupTalkResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(SelectContactActivity.this, "获取群组信息失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(GroupTalkResponse response) {
                        groupId = response.getGroupTalkId();
                        request();
                    }
                });
                break;
            case 5:
                //单聊
                singleId = getIntent().getStringExtra("userId");
                request();
                break;

            case 6:
                //@群组成员
                groupId = getIntent().getStringExtra("groupId");
                request();
                break;
        }
    }

    /**
     * Maps each mode to a loader: 0, 1 and 2 show all friends, 3 and 5 show friends minus a
     * filter, and 4 and 6 show the group's own members.
     */
    private void request() {
        switch (type) {
            case 0:
                requestAll();
                break;
            case 1:
                requestAll();
                break;
            case 2:
                requestAll();
                break;
            case 3:
                requestAdd();
                break;
            case 4:
                requestGroup();
                break;
            case 5:
                requestAdd();
                break;
            case 6:
                requestGroup();
                break;
        }
    }

    /**
     * Appends to infos without clearing it; an error, a null list or an empty list leaves the
     * screen unchanged.
     */
    private void requestAll() {
        NewsRequest.getInstance().getMyFriendList(new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                List<IXingHuiFriendInfo> temps = response.getMyFriendsList();
                if (temps != null && temps.size() > 0) {
                    for (IXingHuiFriendInfo s : temps) {
                        infos.add(s.getUserWithProperties());
                    }
                    setUserData();
                }

            }
        });
    }

    private void requestAdd() {
        NewsRequest.getInstance().getMyFriendList(new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                List<IXingHuiFriendInfo> temps = response.getMyFriendsList();
                // Rebuilt from scratch so the filtering below starts from the full friend list.
                infos.clear();
                if (temps != null) {
                    for (IXingHuiFriendInfo s : temps) {
                        infos.add(s.getUserWithProperties());
                    }
                }
                // For a one-to-one chat only the peer is dropped, so no group lookup is needed and
                // the method returns early.
                if (type == SINGLE) {
                    for (UserWithProperties u : infos) {
                        if (singleId.equals(u.getUser().getUserId())) {
                            // Breaking right after the removal keeps the for-each loop from
                            // continuing over the modified list.
                            infos.remove(u);
                            break;
                        }
                    }
                    setUserData();
                    return;
                }
                // ADD mode removes friends who are already group members, so only people who can
                // still be added are shown.
                NewsRequest.getInstance().selectTalkGroupUser(groupId, new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(SelectContactActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SelectTalkGroupUserResponse response) {
                        Log.i("YCS", "infos.size:" + infos.size());
                        // removeAll matches entries by UserWithProperties.equals. For example, 10
                        // friends of whom 3 are members leave 7 rows.
                        infos.removeAll(response.getUserList());
                        Log.i("YCS", "infos2222.size:" + infos.size());
                        Log.i("YCS", "userlist:" + response.getUserList().size());
                        setUserData();
                    }
                });
            }
        });
    }

    private void requestGroup() {
        NewsRequest.getInstance().selectTalkGroupUser(groupId, new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                Toast.makeText(SelectContactActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SelectTalkGroupUserResponse response) {
                stopWait();
                // The member list replaces infos outright, so these modes show group members
                // rather than friends.
                infos = response.getUserList();
                setUserData();
            }
        });
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Converts each user into a ContactsEntity with fallbacks: a fixed image URL when the head URL
     * is empty, a placeholder name when the real name is empty, and a placeholder job when the
     * position name is empty.
     */
    private void setUserData() {
        if (infos != null) {
            for (UserWithProperties info : infos) {
                ContactsEntity entity = new ContactsEntity();
                if (TextUtils.isEmpty(info.getUser().getHeadURL())) {
                    entity.setHeadUrl("http://pic2.ooopic.com/10/20/63/54bOOOPICab.jpg");
                } else {
                    entity.setHeadUrl(info.getUser().getHeadURL());
                }
                if (TextUtils.isEmpty(info.getRealName())) {
                    entity.setName("未知");
                } else {
                    entity.setName(info.getRealName());
                }
                if (TextUtils.isEmpty(info.getPositionName())) {
                    entity.setJob("微梦设计师");
                } else {
                    entity.setJob(info.getPositionName());
                }
                entity.setUserId(info.getUser().getUserId());
                contacts.add(entity);
                // Called once per entity, so each call builds a new adapter and rebinds the whole
                // contacts list as it stands so far.
                initData();
            }
        }
    }


    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Joins the selected ids into one comma-separated string, for example ["a","b","c"]
            // gives "a,b,c," before trimming.
            StringBuffer sb = new StringBuffer();
            for (String userId : lists) {
                sb.append(userId).append(",");
            }
            // Drops the trailing comma. This relies on lists being non-empty, which holds while
            // the button is enabled because the button only enables when number is above zero.
            String indexs = sb.substring(0, sb.length() - 1);
            // Starting a new group only forwards the ids to GroupInfoActivity, which receives them
            // as userIdsStr.
            if (type == GROUP) {
                Intent intent = new Intent(SelectContactActivity.this, GroupInfoActivity.class);
                intent.putExtra("userIdsStr", indexs);
                startActivity(intent);
            } else if (type == PAGE) {
                // A topic invitation sends every id in one request and closes the screen only
                // after the server reports success.
                TopicRequest.getInstance().topicInviteMultiUser(topicId, indexs, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(SelectContactActivity.this, "邀请失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                        Toast.makeText(SelectContactActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            } else if (type == SHARE) {
                // Fetches singleId's profile once, then sends each selected user a text message
                // whose "info" attribute carries that profile as Gson JSON.
                NewsRequest.getInstance().getFriendNameAndImage(singleId, new MDBaseResponseCallBack<FriendInfoResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(FriendInfoResponse response) {
                        UserWithProperties user = response.getFriendInfo().getUserWithProperties();
                        for(final String userId : lists){
                            EMMessage message = EMMessage.createTxtSendMessage("[名片]", userId);
                            Gson gson = new Gson();
                            String gsonModel = gson.toJson(user);
                            message.setAttribute("info", gsonModel);
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                        Toast.makeText(SelectContactActivity.this, "分享名片成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });

            } else if (type == ADD) {
                // One add request is sent per selected user. After each success, the added user's
                // name is fetched so a welcome message can be posted to the chat identified by id.
                for (final String userId : lists) {
                    NewsRequest.getInstance().addUserToGoupTalk(groupId, userId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(getApplicationContext(), "添加成员失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            NewsRequest.getInstance().getFriendNameAndImage(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onResponse(FriendInfoResponse response) {
                                    EMMessage message = EMMessage.createTxtSendMessage("欢迎" + response.getFriendInfo().getUserWithProperties().getRealName() + "加入群聊", id);
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                }
                            });

                        }
                    });
                }
                // Runs as soon as the requests are issued, without waiting for their callbacks.
                finish();
            } else if (type == DETELE) {
                // One delete request is sent per selected user, and each success posts a removal
                // notice to the chat identified by id.
                for (final String userId : lists) {
                    NewsRequest.getInstance().deleteGroupTalkUser(userId, groupId, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(getApplicationContext(), "移除成员失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            NewsRequest.getInstance().getFriendNameAndImage(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
                                @Override
                                public void onError(Exception e) {

                                }

                                @Override
                                public void onResponse(FriendInfoResponse response) {
                                    EMMessage message = EMMessage.createTxtSendMessage(response.getFriendInfo().getUserWithProperties().getRealName() + "已被移除群组", id);
                                    EMClient.getInstance().chatManager().sendMessage(message);
                                    finish();
                                }
                            });
                        }
                    });
                }
                finish();
            } else if (type == SINGLE) {
                // The chat peer is appended after the picked ids; for example picks "a,b" with
                // peer "s" give "a,b,s".
                String arg = indexs + "," + singleId;
                Intent intent = new Intent(SelectContactActivity.this, GroupInfoActivity.class);
                intent.putExtra("userIdsStr", arg);
                startActivity(intent);
            }
        }
    };

    /**
     * Wires the adapter, the row click handling and the search box to the current contacts list.
     */
    public void initData() {
        final SelectContactAdapter mAdapter = new SelectContactAdapter(this);
        listview.setAdapter(mAdapter);
        listview.bindDatas(contacts);
        listview.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {

            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {
                CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                ContactsEntity entity = (ContactsEntity) indexEntity;
                // In @-mention mode the first tap returns that member's id as the "username"
                // result and closes, with no multi-select.
                if (type == AIT) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent.putExtra("username", entity.getUserId()));
                    finish();
                } else {
                    // An entity without an id is tracked as "0" in lists.
                    String userId = "0";
                    if(entity.getUserId() != null){
                        userId = entity.getUserId();
                    }
                    // Checks the size of lists before this tap is applied, so the warning appears
                    // on any tap made while 16 or more ids are already held.
                    jiantingnumber();
                    // Toggles the row and keeps number, lists and the checkbox consistent. For
                    // example, tapping a selected row sets number from 3 to 2 and removes its id.
                    if (entity.isSelected()) {
                        entity.setSelected(false);
                        number--;
                        if (lists.contains(userId)) {
                            lists.remove(userId);
                        }
                    } else {
                        number++;
                        entity.setSelected(true);
                        if (!lists.contains(userId)) {
                            lists.add(userId);
                        }
                    }
                    updateTitleRight(number);
                    checkBox.setChecked(entity.isSelected());
                }
            }

        });
        // Each edit passes the whole current search text to the list view's own filtering.
        mySearch.setOnTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                listview.searchTextChange(mySearch.getText());
            }
        });
    }

    /**
     * At zero or below, the button shows the plain confirm label and is disabled and dimmed. Above
     * zero it shows the count, for example "确定(3)", and is enabled.
     */
    private void updateTitleRight(int number) {
        if(number<=0){
            right_tv.setText(getResources().getString(R.string.sure_number1));
            right_tv.setEnabled(false);
            right_tv.setAlpha(0.6f);
        }else{

            right_tv.setText("确定("+ number+")");
            right_tv.setEnabled(true);
            right_tv.setAlpha(1.0f);
        }
    }

    /**
     * 已选人数达到16人及以上时弹出提示
     */
    private void jiantingnumber() {
        if (lists != null) {
            // This only shows a toast; the tap still goes on to change the selection, so the count
            // can go past the limit.
            if (lists.size()>=16) {
                Toast.makeText(this, "最多只能邀请15个人回答", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
