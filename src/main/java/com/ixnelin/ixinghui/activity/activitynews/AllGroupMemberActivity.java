/*
 * Shows the members of one group chat and lets the user open a member's profile or remove a
 * member. The group id comes from the launching intent. On every resume, selectTalkGroupUser
 * fetches the members into the shared lists field, which a fresh adapter then wraps. The row click
 * handler and the swipe-delete handler both index into that same list by row position, so the
 * list, the adapter and the handlers must stay in step. After a successful delete the screen
 * closes.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.SelectTalkGroupUserResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class AllGroupMemberActivity extends BaseActivity {

    private MyTitle myTitle;
    private SwipeMenuListView swipeList;
    private MyAdapter adapter;
    private List<UserWithProperties> lists;
    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_group_member);
        initView();
    }

    /**
     * Fetching here instead of in onCreate reloads the members each time the screen comes back
     * into view, for example after returning from a profile page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        request();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.all_group));
        // This must be read in initView because onResume, which sends the request, always runs
        // after onCreate.
        groupId = getIntent().getStringExtra("groupId");
        swipeList = (SwipeMenuListView) findViewById(R.id.menulist);
        swipeList.setMenuCreator(creator);
        swipeList.setOnMenuItemClickListener(menuListener);
        swipeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with lists because the adapter wraps that same list
                // object.
                String userId = lists.get(position).getUser().getUserId();
                GeRenZhuYeActivity.startSelf(AllGroupMemberActivity.this, userId);
            }
        });
    }

    private void request() {

        startWait();
        NewsRequest.getInstance().selectTalkGroupUser(groupId, new MDBaseResponseCallBack<SelectTalkGroupUserResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                Toast.makeText(AllGroupMemberActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(SelectTalkGroupUserResponse response) {
                stopWait();
                List<UserWithProperties> userList = response.getUserList();
                // A null or empty reply leaves lists as it was, so members loaded earlier stay on
                // screen instead of being cleared.
                if (null != userList && userList.size() != 0) {
                    lists = userList;
                }
                initData();
            }
        });
    }

    private void initData() {

        // The adapter is rebuilt on each successful load rather than notified, so nothing is drawn
        // until a non-empty list has arrived once.
        if(null != lists && lists.size() != 0) {
            adapter = new MyAdapter(this, lists);
            swipeList.setAdapter(adapter);
        }
    }


    /**
     * Holds the same list reference as the activity, so a removal done by the activity shows up
     * here after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;
        private List<UserWithProperties> lists;

        public MyAdapter(Context context, List<UserWithProperties> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            MyHolder holder;
            // Rows are inflated once, and their child views are cached in a holder kept in the
            // view's tag, so recycled rows skip the findViewById lookups.
            if(convertView == null) {
                holder = new MyHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_allgroup, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            final UserWithProperties model = lists.get(position);

            holder.head.setHeadURL(model.getUser().getHeadURL());
            holder.name.setText(model.getRealName());
            holder.job.setText(model.getPositionName());

            return convertView;
        }
    }

    /**
     * Gives every row one red delete item, 180 wide, with an 18-size white title.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(MyApp.getContext());
            deleteItem.setBackground(getResources().getDrawable(R.drawable.redmenu));
            deleteItem.setWidth(180);
            deleteItem.setTitle(getResources().getString(R.string.delete));
            deleteItem.setTitleSize(18);
            deleteItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Here, position is the swiped row; index is ignored because the menu has a single item.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
            String userId = lists.get(position).getUser().getUserId();

            NewsRequest.getInstance().deleteGroupTalkUser(userId, groupId, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {

                }

                @Override
                public void onResponse(BaseResponse response) {
                    // The entry is removed from the shared list before notifying, so the adapter's
                    // count and rows shrink together; then the screen is closed.
                    lists.remove(position);
                    adapter.notifyDataSetChanged();
                    finish();
                }
            });
            // Returning false lets the swipe menu close after the tap.
            return false;
        }
    };

    private class MyHolder {
        HeadView head;
        TextView name;
        TextView job;
    }
}
