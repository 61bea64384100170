/*
 * Shows the user's friend list. onCreate binds the views through ButterKnife, sets the title, then
 * starts one network request behind a non-cancellable dialog. The callback stores the returned
 * list in datas, and initData either fills the ListView through MyAdapter or shows the
 * EmptyAndNetErr view; tapping a row opens that friend's home page. onDestroy sets the bound views
 * to null, and both callbacks check for that before touching them, because the reply can arrive
 * after the screen is gone.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.MyFriendsListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyFriendActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.friend_empty)
    EmptyAndNetErr friendEmpty;

    /**
     * The response replaces this list outright, and the adapter and the item click listener both
     * read from it; initData treats a null list the same as an empty one.
     */
    List<IXingHuiFriendInfo> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friend);
        ButterKnife.inject(this);
        initView();
        // This runs only once per creation, so the list is not reloaded when the user returns to
        // this screen from a friend's page.
        request();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.my_friend));
    }

    private void request() {
        showNotCancellableDialog();
        NewsRequest.getInstance().myFirstFriendsList("1", null, new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(final Exception e) {
                hideNotCancellableDialog();
                // ButterKnife.reset in onDestroy sets both views to null, so without this check an
                // error arriving after the screen is destroyed would throw.
                if (friendEmpty == null || listView == null) {
                    return;
                }
                friendEmpty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                // This picks the EmptyAndNetErr display used for a failed request; initData uses
                // setShows(4) with its own text for an empty list.
                friendEmpty.setShows(3);
            }

            @Override
            public void onResponse(final MyFriendsListResponse response) {
                hideNotCancellableDialog();
                // The list is assigned before the lifecycle check, so datas is replaced even when
                // nothing will be drawn.
                datas = response.getMyFriendsList();
                // Skipped once the activity is finishing or its bound views were reset to null
                // by onDestroy.
                if(!isFinishing() && listView != null){
                    initData();
                }
            }
        });

    }

    private void initData() {
        // A null list and an empty list both take the else branch. For example, a response with
        // zero friends hides the ListView and shows the placeholder text.
        if (datas != null && datas.size() != 0) {
            MyAdapter adapter = new MyAdapter(this, datas);
            listView.setAdapter(adapter);
            friendEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // position indexes datas, which is the same list handed to the adapter, so the
                    // tapped row and the opened profile refer to the same entry.
                    GeRenZhuYeActivity.startSelf(MyFriendActivity.this, datas.get(position).getUserWithProperties().getUser().getUserId());
                }
            });
        } else {
            if (friendEmpty != null) {
                friendEmpty.setVisibility(View.VISIBLE);
                friendEmpty.setShows(4);
                friendEmpty.setTV("暂无好友数据");
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This sets the injected view fields to null; the callbacks in request rely on these nulls
        // to return early.
        ButterKnife.reset(this);
    }


    /**
     * Holds one row's child views. The holder is stored in the row's tag so that a recycled row
     * does not need findViewById again.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        TextView job;
    }


    /**
     * Renders each IXingHuiFriendInfo as an item_fans row showing the avatar, the name and the
     * position name.
     */
    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(final Context context, final List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            MyHolder holder;
            View view;
            // A null convertView means there is no row to recycle, so a fresh row is inflated with
            // a new holder; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                holder = new MyHolder();
                // Because the parent is null, the layout params of the row's XML root are not
                // applied against the ListView.
                view = inflater.inflate(R.layout.item_fans, null);
                holder.head = (HeadView) view.findViewById(R.id.head);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.job = (TextView) view.findViewById(R.id.job);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (MyHolder) view.getTag();
            }
            IXingHuiFriendInfo model = (IXingHuiFriendInfo) lists.get(position);
            UserWithProperties user = model.getUserWithProperties();
            holder.head.setHeadURL(user.getUser().getHeadURL());
            holder.head.setClickable(true);
            // The avatar's user id is set on every bind, so a recycled row never keeps the
            // previous friend's id.
            holder.head.setListener(user.getUser().getUserId());
            holder.name.setText(user.getUser().getName());
            holder.job.setText(user.getPositionName());
            return view;
        }
    }
}
