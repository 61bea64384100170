/*
 * Shows the friends the current user has in common with another user, whose id arrives as the
 * "userId" intent extra. onCreate binds the views and reads that id, then asks NewsRequest for the
 * common-friends list. The callback stores the list in the lists field and hands it to initData.
 * initData switches between the list and the empty view, and for a non-empty list installs
 * MyAdapter and a click listener that opens that friend's profile.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.GetCommonFirendsListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SelfSameFriendActivity extends BaseActivity{

    @InjectView(R.id.my_title)          MyTitle myTitle;
    @InjectView(R.id.list_view)         ListView listView;
    @InjectView(R.id.empty)             EmptyAndNetErr empty;

    /**
     * The last list returned by the server; updateEmpty reads this field, not initData's
     * parameter, so it must be set before initData runs.
     */
    List<IXingHuiFriendInfo> lists;
    String friendId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_same_friend);
        ButterKnife.inject(this);
        initView();
        // The request runs after initView because it sends friendId, which initView reads from the
        // intent; if the extra is absent, null is sent.
        request();
    }

    private void initView(){
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.same_friend));
        friendId = getIntent().getStringExtra("userId");
    }

    private void request(){
        NewsRequest.getInstance().getCommonFriendsList(friendId, new MDBaseResponseCallBack<GetCommonFirendsListResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(SelfSameFriendActivity.this, "获取共同好友失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetCommonFirendsListResponse response) {
                // The field is assigned before initData because updateEmpty checks the field.
                lists = response.getMyFriendsList();
                initData(lists);
            }
        });
    }

    private void initData(final List<IXingHuiFriendInfo> lists){
        updateEmpty();
        // With no friends the empty view has just been shown, so no adapter or click listener is
        // built.
        if(lists == null || lists.size() == 0)return;
        MyAdapter adapter = new MyAdapter(this,lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the same list the adapter shows, so row 0 opens the
                // profile of lists.get(0).
                GeRenZhuYeActivity.startSelf(SelfSameFriendActivity.this,lists.get(position).getUserWithProperties().getUser().getUserId());
            }
        });
    }

    private void updateEmpty(){
        if(lists == null || lists.size() == 0){
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
            empty.setTV(getResources().getString(R.string.his_some_enpty));
            empty.setShows(4);
        }else{
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view references bound in onCreate so they are not held past destruction.
        ButterKnife.reset(this);
    }

    //adapter
    private class MyAdapter extends CustomBaseAdapter{


        /**
         * The list is untyped, so getView casts each element back to IXingHuiFriendInfo.
         */
        public MyAdapter(Context context, List lists) {
            super(context,lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // Rows are recycled: a row is inflated and its child views cached in a MyHolder tag
            // only when no old row is passed in. Otherwise the cached holder is reused, and only
            // the avatar and texts are rebound.
            if(convertView == null){
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_self_friend,null);

                holder.head = (HeadView)convertView.findViewById(R.id.head);
                holder.name = (TextView)convertView.findViewById(R.id.name);
                holder.job = (TextView)convertView.findViewById(R.id.job);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder) convertView.getTag();
            }
            IXingHuiFriendInfo model = (IXingHuiFriendInfo)lists.get(position);
            holder.head.setHeadURL(model.getUserWithProperties().getUser().getHeadURL());
            holder.name.setText(model.getUserWithProperties().getUser().getName());
            holder.job.setText(model.getUserWithProperties().getPositionName());
            return convertView;
        }
    }

    /**
     * Caches one row's avatar, name and job views so that recycled rows skip findViewById.
     */
    private class MyHolder{
        HeadView head;
        TextView name;
        TextView job;
    }
}
