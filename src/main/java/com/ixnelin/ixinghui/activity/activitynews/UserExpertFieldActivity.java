/*
 * Shows a user's expertise fields as a grid of text cells. onCreate reads "userId" from the intent
 * extras and sets the title, choosing it by whether that id belongs to the signed-in user. It then
 * asks NewsRequest for the user's realm list and passes the result to the grid. The grid gets an
 * adapter only when the list is non-empty, so an empty result leaves it blank. A failed request
 * shows a toast instead.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.GetUserRealmListResponse;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class UserExpertFieldActivity extends BaseActivity {
    private MyTitle myTitle;
    private MyListAdapter myAdapter;
    private MyGridView my_field;
    /**
     * Set only from the launching intent in onCreate, and read by both initView and request, which
     * run after it.
     */
    private String userId = "";
    /**
     * Starts empty and is replaced wholesale by the response list; the adapter is given this list
     * object.
     */
    private List<Realm> myList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_userexpertfield);
        my_field = (MyGridView) findViewById(R.id.my_field);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        ButterKnife.inject(this);
        // Expects the launching intent to carry extras holding a "userId" string; start() copies
        // the caller's bundle into the intent for this.
        userId = getIntent().getExtras().getString("userId");
        initView();
        request();
    }

    /**
     * Tip:启动自身
     */
    public static void start(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, UserExpertFieldActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initView() {
        myTitle.setBack(this);
        // The own-profile title is used when the shown user is the signed-in user, and the
        // other-user title otherwise.
        if (UserHelper.getHelper().getUserId().equals(userId)) {
            myTitle.setTitleName(getResources().getString(R.string.expert_field));
        } else {
            myTitle.setTitleName(getResources().getString(R.string.expert_field2));
        }
    }

    private void request() {
        // The result arrives on the callback, and both branches call stopWait first. The data is
        // only bound after a successful response.
        NewsRequest.getInstance().getUserRealmList("2", userId, new MDBaseResponseCallBack<GetUserRealmListResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                if (e != null) {
                    e.printStackTrace();
                }
                Toast.makeText(UserExpertFieldActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetUserRealmListResponse response) {
                stopWait();
                // The list is swapped for the server's, then bound; initData is reached only
                // through this callback.
                myList = response.getRealmList();
                initData();
            }
        });
    }

    private void initData() {
        // With zero realms no adapter is set, so the grid stays empty rather than showing
        // placeholder cells.
        if (myList.size() != 0) {
            myAdapter = new MyListAdapter(this, myList);
            my_field.setAdapter(myAdapter);
        }
    }

    /**
     * Binds each Realm to one item_field cell; lists and inflater are fields inherited from
     * CustomBaseAdapter.
     */
    private class MyListAdapter extends CustomBaseAdapter {

        public MyListAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyListHolder holder = null;
            // New cells are inflated once and their holder is kept in the view tag; recycled cells
            // reuse the holder.
            if (convertView == null) {
                holder = new MyListHolder();
                convertView = inflater.inflate(R.layout.item_field, null);
                holder.field = (TextView) convertView.findViewById(R.id.field);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (MyListHolder) convertView.getTag();
            }
            final Realm model = (Realm) lists.get(position);
            // The size is reset to 14 on every bind because a recycled cell may still carry 12
            // from an earlier long name. For example, a 5-character name gets 12sp and a
            // 4-character name gets 14sp.
            holder.field.setTextSize(14);
            if (model.getName().length() > 4) {
                holder.field.setTextSize(12);
            }
            holder.field.setText(model.getName());
            holder.field.setBackgroundResource(R.drawable.button4);
            holder.field.setTextColor(getResources().getColor(R.color.c4));
            // The delete icon only carries its Realm as a tag; no click listener is attached here.
            holder.delete.setTag(model);
            return convertView;
        }

    }

    private class MyListHolder {
        TextView field;
        ImageView delete;
    }
}
