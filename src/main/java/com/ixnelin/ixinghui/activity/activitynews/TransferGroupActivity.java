/*
 * Lets the current user hand ownership of a chat group to another member. initView reads the
 * "groupId" and "huanxinid" intent extras. request then loads the group's members, drops the
 * current user and shows the rest in a ListView. Tapping a row opens a confirmation dialog. On
 * confirm, the chosen member's user id and the group id are sent to changeGroupTalkMaster, and the
 * activity closes after a successful response. onCreate must inject views before initView uses
 * them, and initView must read groupId before request sends it.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupUserResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MySearchView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class TransferGroupActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.search)
    MySearchView search;
    @InjectView(R.id.list_view)
    ListView list_view;

    /**
     * Replaced by each member response and handed by reference to the adapter, so click positions
     * index this same list after the current user has been removed.
     */
    private List<UserWithProperties> lists;
    private String groupId;
    private String huanxinid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_group);
        // Must run before initView, which dereferences myTitle and list_view.
        ButterKnife.inject(this);
        initView();
        request();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.new_group_mine));
        // itemListener is a field initializer, so it is already set by the time onCreate runs.
        list_view.setOnItemClickListener(itemListener);
        groupId = getIntent().getStringExtra("groupId");
        huanxinid = getIntent().getStringExtra("huanxinid");
        Log.i("YCS", "groupdi:" + groupId + "###huanxinid:" + huanxinid);

    }

    private void request() {
        // Each callback below calls stopWait, so the wait indicator is closed on both success and
        // failure.
        startWait();
        NewsRequest.getInstance().selectTalkGroupUser(groupId, new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                Toast.makeText(TransferGroupActivity.this,"加载失败",0).show();
            }

            @Override
            public void onResponse(SelectTalkGroupUserResponse response) {
                stopWait();
                lists = response.getUserList();
                // Removes the first member whose user id equals the current user's. The break
                // right after remove ends the for-each before the iterator advances, which would
                // otherwise throw ConcurrentModificationException. If there is no match, the list
                // is left unchanged.
                for (UserWithProperties user : lists) {
                    if (UserHelper.getHelper(). getUserId().equals(user.getUser().getUserId())) {
                        lists.remove(user);
                        break;
                    }
                }
                initData();
            }
        });
    }

    private void initData() {
        // A null or empty member list leaves the ListView without an adapter, so no rows are
        // shown.
        if (lists == null || lists.size() == 0) {
            return;
        }
        // A new adapter wraps the same list object on each call.
        MyAdapter adapter = new MyAdapter(this, lists);
        list_view.setAdapter(adapter);
    }

    //    listener-------------
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            // The dialog has one cancel button and one confirm button. setCancelable(false) keeps
            // it from closing without a button press.
            AlertView alertView = new AlertView("确定转让群主？", null, "取消", new String[]{"确定"}, null, TransferGroupActivity.this, AlertView.Style.Alert,
                    new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position1) {
                            // Only button index 0 starts the transfer; any other index does
                            // nothing.
                            if (position1 == 0) {
                                startWait();
                                Log.i("YCS","huanxinid12:"+huanxinid);
                                // The outer row position indexes lists directly because the
                                // adapter shows that same list. The group id is read from the
                                // intent again, the same extra stored in groupId.
                                NewsRequest.getInstance().changeGroupTalkMaster(lists.get(position).getUser().getUserId(),getIntent().getStringExtra("groupId"),new MDBaseResponseCallBack<BaseResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        stopWait();
                                        Toast.makeText(TransferGroupActivity.this,"转让失败",0).show();
                                    }

                                    @Override
                                    public void onResponse(BaseResponse response) {
                                        stopWait();
                                        Toast.makeText(TransferGroupActivity.this,"群主转让成功",0).show();
                                        // The activity closes only on success; on error it stays
                                        // open so another member can be picked.
                                        finish();
                                    }
                                });
                            }
                        }
                    }).setCancelable(false);
            alertView.show();
        }
    };
    //    class------------
    private class MyHolder {
        TextView name;
        TextView job;
        HeadView head;
    }

    /**
     * Keeps a reference to the activity's filtered list rather than a copy.
     */
    private class MyAdapter extends BaseAdapter {
        private List<UserWithProperties> lists;
        private Context context;

        public MyAdapter(Context context, List<UserWithProperties> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        /**
         * Click handling reads the activity's list by position, not through getItem.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A new holder is built and stored as the view's tag only when there is no recycled
            // view; a recycled view gets its holder back from the tag.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_allgroup, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            UserWithProperties model = lists.get(position);
            // The avatar comes from the nested user, while the name and job come from the realName
            // and positionName properties.
            holder.head.setHeadURL(model.getUser().getHeadURL());
            holder.name.setText(model.getRealName());
            holder.job.setText(model.getPositionName());
            return convertView;
        }
    }
}
