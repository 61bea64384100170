/*
 * Shows the users another user has favorited. onCreate binds views, reads the "userId" extra and
 * requests that user's favorite list. On response, the list is stored in datas and initData
 * switches between the list and the empty view. When entries exist, an adapter shows each user's
 * avatar, name and position, and tapping a row opens GeRenZhuYeActivity for that user's id.
 */
package com.ixnelin.ixinghui.activity.activitynews;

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
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.mine_response.FavoriteListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;

public class HisFocusActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.empty)
    EmptyAndNetErr empty;

    /**
     * Set from the response. Both the adapter and the click listener index into this same list, so
     * a row position maps to the same entry in each.
     */
    List<UserWithProperties> datas;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_his_focus);

        ButterKnife.inject(this);

        initView();
        request();

    }

    private void initView(){

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.his_focus));

        userId = getIntent().getStringExtra("userId");
    }

    private void request(){

        // Errors are dropped without a message, and initData is not called.
        NewsRequest.getInstance().userFavoriteList(userId, new MDBaseResponseCallBack<FavoriteListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(FavoriteListResponse response) {
                datas = response.getFavoriteList();
                initData();
            }
        });

    }

    private void initData(){

        updateEmpty();

        // A null or empty list gets no adapter and no click listener; updateEmpty has already
        // shown the empty view.
        if (datas != null && datas.size() != 0) {

            MyAdapter adapter = new MyAdapter(HisFocusActivity.this, datas);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Opens the profile for the user at the tapped row's position in datas.
                    GeRenZhuYeActivity.startSelf(HisFocusActivity.this,datas.get(position).getUser().getUserId());
                }
            });
        }

    }

    /**
     * 判断是否显示空视图
     */
    private void updateEmpty() {

        if (datas == null || datas.size() == 0) {

            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

            empty.setTV(getResources().getString(R.string.his_foucs_enpty));
            empty.setShows(4);

        } else {
            listView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

    }
    /**
     * Caches a row's avatar, name and job views so recycled rows skip findViewById.
     */
    private class MyHolder{

        HeadView head;
        TextView name;
        TextView job;
    }
    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            // Row count comes straight from the list handed to the adapter.
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyHolder holder;

            // New rows are inflated from item_self_friend and tagged with their holder; recycled
            // rows reuse the holder from their tag.
            if (convertView == null) {

                holder = new MyHolder();

                convertView = inflater.inflate(R.layout.item_self_friend, null);

                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder) convertView.getTag();
            }

            // Each entry wraps a User plus a position name.
            UserWithProperties model = (UserWithProperties) lists.get(position);

            User user = model.getUser();

            // Head and name are set only when the entry has a user; a null head URL uses the
            // bundled default image.
            if (user != null){
                if (model.getUser().getHeadURL() == null) {
                    holder.head.setImageResource(R.drawable.head2);
                }else{
                    holder.head.setHeadURL(model.getUser().getHeadURL());
                }
                holder.name.setText(model.getUser().getName());
            }
            // The job text is cleared when there is no position name, so a recycled row does not
            // keep the previous entry's text.
            if (model.getPositionName() != null){
                holder.job.setText(model.getPositionName());
            }else{
                holder.job.setText("");
            }

            return convertView;
        }
    }
}
