/*
 * Lists the users returned by getFavoriteDynamicUserList for one dynamicId and lets the viewer
 * change each user's favoriteStatus. onCreate sends the request. Once the response arrives,
 * initData fills the ListView and wires row taps to open that user's GeRenZhuYeActivity. Each row
 * shows avatar, name and position plus an icon picked from favoriteStatus. Tapping the icon calls
 * focusWenDa for that user, asking for confirmation first when the status is 2 or 3. The returned
 * status then replaces the row's value before the list redraws.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.response.topic_response.GetFavoriteDynamicUserListResponse;
import com.ixnelin.ixinghui.view.BottomSureDialog;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class LikeDetailActivity extends BaseActivity {

    private ListView listView;
    private MyTitle myTitle;
    List<UserWithProperties> lists;
    String dynamicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_detail);
        listView = (ListView) findViewById(R.id.list_view);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        // The views above are found by hand rather than injected, and ButterKnife.reset in
        // onDestroy pairs with this call.
        ButterKnife.inject(this);
        request();
        initView();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.like_detail));
    }

    private void request(){
        startWait();
        // getStringExtra returns null when the launching intent has no dynamicId extra.
        dynamicId = getIntent().getStringExtra("dynamicId");
        TopicRequest.getInstance().getFavoriteDynamicUserList(dynamicId, new MDBaseResponseCallBack<GetFavoriteDynamicUserListResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                Toast.makeText(LikeDetailActivity.this,"请求网络数据失败，请检查网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetFavoriteDynamicUserListResponse response) {
                stopWait();
                // Kept in a field so the adapter and the item-click listener read the same list.
                lists = response.getFavoriteUserList();
                initData();
            }
        });
    }

    private void initData(){
        // A null or empty result leaves the ListView without an adapter, so nothing is shown and
        // no taps are wired.
        if(lists==null || lists.size()==0){
            return;
        }
        MyAdapter adapter = new MyAdapter(this,lists);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built over this same list, so position indexes it directly.
                GeRenZhuYeActivity.startSelf(LikeDetailActivity.this,lists.get(position).getUser().getUserId());
            }
        });
    }

    /**
     * Cached row views, stored in the row's tag so recycled rows reuse them.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        ImageView care_statu;
        TextView job;
    }

    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fans, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.care_statu = (ImageView) convertView.findViewById(R.id.care_statu);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final UserWithProperties model = (UserWithProperties) lists.get(position);
            // The icon is picked on every bind because a recycled row may still show another
            // user's state. Status 2 shows cared, 3 shows careeachother, and anything else,
            // including null, shows care.
            if ("2".equals(model.getFavoriteStatus())) {
                holder.care_statu.setImageResource(R.drawable.cared);
            } else if ("3".equals(model.getFavoriteStatus())) {
                holder.care_statu.setImageResource(R.drawable.careeachother);
            } else {
                holder.care_statu.setImageResource(R.drawable.care);
            }
            holder.head.setHeadURL(model.getUser().getHeadURL());
            holder.name.setText(model.getUser().getName());
            holder.job.setText(model.getPositionName());
            // A new listener is set on each bind so it captures this row's model rather than the
            // user the recycled view showed before.
            holder.care_statu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Statuses 2 and 3 go through a confirmation dialog before focusWenDa; any
                    // other status calls it directly.
                    if ("2".equals(model.getFavoriteStatus()) || "3".equals(model.getFavoriteStatus())) {
                        final BottomSureDialog sureDialog = new BottomSureDialog(context, R.style.add_dialog);
                        sureDialog.setIOnClickListener(new BottomSureDialog.IOnClickListener() {
                            @Override
                            public void onsureClickListener() {
                                LoginRequest.getInstance().focusWenDa(model.getUser().getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                                    @Override
                                    public void onError(Exception e) {
                                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onResponse(FocusResponse response) {
                                        // The returned status replaces the local one, and
                                        // notifyDataSetChanged rebinds the rows so the icon
                                        // updates.
                                        model.setFavoriteStatus(response.getFavoriteStatus());
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void oncancelClickListener() {
                                sureDialog.dismiss();
                            }
                        });

                        sureDialog.show();
                    }else {
                        LoginRequest.getInstance().focusWenDa(model.getUser().getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(FocusResponse response) {
                                model.setFavoriteStatus(response.getFavoriteStatus());
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bindings made by ButterKnife.inject in onCreate.
        ButterKnife.reset(this);
    }

}
