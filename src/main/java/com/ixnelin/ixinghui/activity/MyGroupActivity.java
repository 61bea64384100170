/*
 * Lists the user's group chats. Each onResume refetches them from NewsRequest into the shared
 * datas list, which the inner adapter renders and the item click reads to open a group chat. The
 * title's right button opens SelectContactActivity with type 1, and coming back from it runs
 * onResume and so a fresh fetch. The empty TextView serves as both the network-error message and
 * the no-groups message.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.GroupTalk;
import com.ixnelin.ixinghui.chat.ChatActivity;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.GetGroupTalkListByUserIdResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 我的群聊。点击进入群聊天，右上角新建群聊
 */
public class MyGroupActivity extends BaseActivity {
    private MyTitle myTitle;
    private ListView listView;
    private TextView empty;
    /**
     * Shared with the adapter and the click handler; every change to it is followed by
     * notifyDataSetChanged() so that row positions stay in step.
     */
    private List<GroupTalk> datas = new ArrayList<>();
    private MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_group);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        listView = (ListView) findViewById(R.id.listview);
        empty = (TextView) findViewById(R.id.empty);
        myTitle.setBack(this);
        myTitle.setTitleName("我的群聊");
        myTitle.setRightButton("新建", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGroupActivity.this, SelectContactActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyGroupActivity.this, ChatActivity.class);
                intent.putExtra("chatType", 2);
                // The group's id is passed under the "userId" extra key, alongside chatType 2.
                intent.putExtra("userId", datas.get(position).getHuanXinGroupId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the list each time the screen returns,
        // for example after a group was created.
        request();
    }

    private void request() {
        NewsRequest.getInstance().getGroupTalkListByUserId(new MDBaseResponseCallBack<GetGroupTalkListByUserIdResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure datas is left as it was, so groups from an earlier fetch stay listed
                // under the error text.
                empty.setText("网络异常，请您稍后再试");
                empty.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetGroupTalkListByUserIdResponse response) {
                // Clearing first keeps a refetch from appending duplicates of groups already
                // shown; a null list counts as no groups.
                datas.clear();
                if (response.getGroupTalkList() != null) {
                    datas.addAll(response.getGroupTalkList());
                }
                adapter.notifyDataSetChanged();
                // The text is set on every success so that an earlier error message is replaced,
                // and it is shown only when the list is empty.
                empty.setText("暂无群聊");
                empty.setVisibility(datas.size() == 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private class MyAdapter extends CustomBaseAdapter {

        MyAdapter() {
            super(MyGroupActivity.this, datas);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: the layout is inflated only when no old row is given, and every
            // field below is rebound so nothing from the previous group remains.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_group, parent, false);
            }
            GroupTalk groupTalk = datas.get(position);
            ImageView head = (ImageView) convertView.findViewById(R.id.head);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView introduce = (TextView) convertView.findViewById(R.id.introduce);
            name.setText(groupTalk.getName());
            introduce.setText(groupTalk.getIntroduce());
            // Glide's into() on a recycled ImageView replaces that view's earlier request, so a
            // picture meant for a row scrolled away does not land here.
            Glide.with(MyGroupActivity.this).load(groupTalk.getGroupTalkHeadUrl()).into(head);
            return convertView;
        }
    }
}
