/*
 * Lists, in a grid, the fields another user follows. onCreate binds views, reads the "userId"
 * extra and requests page "1" of that user's field list. The response is stored in datas and
 * passed to initData. initData switches between the grid and the empty view and, when there are
 * entries, sets an adapter that shows each field's name.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.GetUserRealmListResponse;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class HisFieldActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.grid_view1)
    GridView gridView;
    @InjectView(R.id.empty)
    EmptyAndNetErr empty;

    /**
     * Filled only by the network response. updateEmpty reads this field rather than initData's
     * argument, so both must hold the same list.
     */
    List<Realm> datas;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_his_field);
        ButterKnife.inject(this);

        initView();
        request();

    }

    private void initView() {

        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.self_field));

        userId = getIntent().getStringExtra("userId");
    }

    private void request(){
        // Only the first page is requested, for the id from the intent; a network error shows a
        // toast asking the user to check the connection.
        NewsRequest.getInstance().getUserRealmList("1", userId, new MDBaseResponseCallBack<GetUserRealmListResponse>() {
            @Override
            public void onError(Exception e) {

                Toast.makeText(HisFieldActivity.this,"获取他关注的领域失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetUserRealmListResponse response) {
                datas = response.getRealmList();
                initData(datas);
            }
        });
    }
    private void initData(List<Realm> lists){

        updateEmpty();
        // A null or empty list gets no adapter, because updateEmpty has already shown the empty
        // view.
        if (lists != null && lists.size() != 0) {

            MyAdapter adapter = new MyAdapter(HisFieldActivity.this, lists);
            gridView.setAdapter(adapter);

        }

    }

    /**
     * 判断是否显示空视图
     */
    private void updateEmpty() {

        if (datas == null || datas.size() == 0) {

            gridView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);

            // The empty view shows this screen's own message.
            empty.setTV(getResources().getString(R.string.his_field));
            empty.setShows(4);

        } else {
            gridView.setVisibility(View.VISIBLE);
            empty.setVisibility(View.GONE);
        }

    }
    /**
     * Caches a row's text view so recycled rows skip findViewById.
     */
    private class MyHolder{

        private TextView field;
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

            // New rows are inflated from item_field and tagged with their holder; recycled rows
            // reuse the holder from their tag.
            if (convertView == null) {

                holder = new MyHolder();

                convertView = inflater.inflate(R.layout.item_field, null);

                holder.field = (TextView) convertView.findViewById(R.id.field);
                convertView.setTag(holder);
            }else{
                holder = (MyHolder) convertView.getTag();
            }

            // Each list element is cast to Realm, and only its name is shown.
            Realm realm = (Realm) lists.get(position);

            holder.field.setText(realm.getName());

            return convertView;
        }
    }
}
