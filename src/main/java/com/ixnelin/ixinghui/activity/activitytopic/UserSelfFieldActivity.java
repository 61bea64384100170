/*
 * Shows the user's chosen fields and a list of recommended fields in two grids, and lets the user
 * move fields between them before the choice is sent for a topic. On create it fetches the full
 * field list from the server. On success, the chosen list and the topic ID come from the launching
 * intent, and recommendations exclude any field whose name is already chosen. The title's right
 * button toggles a delete mode: outside it, tapping a recommendation adds it (up to ten); inside
 * it, delete icons move chosen fields back. When the screen is destroyed, the chosen IDs are
 * submitted if a topic ID was loaded.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class UserSelfFieldActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.my_field)
    MyGridView my_field;
    @InjectView(R.id.recommed_field)
    MyGridView recommed_field;

    /**
     * Null until the chosen list is first non-empty; the add handler checks for this and creates
     * the adapter when needed.
     */
    private MyListAdapter myAdapter;
    private RecommListAdapter recommAdapter;
    List<Realm> myList = new ArrayList<>();
    List<Realm> recommList = new ArrayList<>();
    /**
     * Collects every delete icon bound by MyListAdapter.getView, so the edit toggle can show or
     * hide all of them.
     */
    List<ImageView> imgs = new ArrayList<>();
    /**
     * Stays null unless the field request succeeds, and onDestroy uses that to skip the update.
     */
    private String topicId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_field);
        ButterKnife.inject(this);
        initView();
        request();
    }

    /**
     * The title's right button. Its current text acts as the mode flag read by both the toggle and
     * the recommendation click handler.
     */
    private TextView right;

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.field));
        myTitle.setRightButton(getResources().getString(R.string.edit), editListener);
        right = myTitle.getRightTextView();
    }

    private void request() {
        startWait();
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                // The loading indicator is stopped on both outcomes.
                stopWait();
                Toast.makeText(UserSelfFieldActivity.this, "获取领域失败啦！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(FieldResponse response) {
                stopWait();
                // Intent data is read only after the network result arrives, so a failed request
                // leaves myList empty and topicId null.
                myList = (List<Realm>) getIntent().getSerializableExtra("field");
                recommList = response.getRealmList();
                topicId = getIntent().getStringExtra("topicId");
                initData();
            }
        });
    }

    private void initData() {
        if (myList.size() != 0) {
            myAdapter = new MyListAdapter(this, myList);
            my_field.setAdapter(myAdapter);
            // Matches by name, not by object, so a recommended field with the same name as a
            // chosen one is dropped: chosen [A] and recommended [A, B] leave [B]. A grid whose
            // list is empty gets no adapter.
            List<Realm> temp = new ArrayList<>();
            for (Realm my : myList) {
                for (Realm recomm : recommList) {
                    if (recomm.getName().equals(my.getName())) {
                        temp.add(recomm);
                    }
                }
            }
            recommList.removeAll(temp);
            if (recommList.size() != 0) {
                recommAdapter = new RecommListAdapter(this, recommList);
                recommed_field.setAdapter(recommAdapter);
            }
        } else {
            if (recommList.size() != 0) {
                recommAdapter = new RecommListAdapter(this, recommList);
                recommed_field.setAdapter(recommAdapter);
            }
        }
    }

    private class MyListAdapter extends CustomBaseAdapter {
        public MyListAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Realm realm;
            MyListHolder holder;
            if (convertView == null) {
                holder = new MyListHolder();
                convertView = inflater.inflate(R.layout.item_field, null);
                holder.field = (TextView) convertView.findViewById(R.id.field);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (MyListHolder) convertView.getTag();
            }
            realm = (Realm) lists.get(position);
            // The size is reset first because a recycled view may still carry 12sp from a longer
            // name. Names over four characters get 12sp and the rest 14sp.
            holder.field.setTextSize(14);
            if (realm.getName().length() > 4) {
                holder.field.setTextSize(12);
            }
            holder.field.setText(realm.getName());
            holder.field.setBackgroundResource(R.drawable.button4);
            holder.field.setTextColor(getResources().getColor(R.color.c4));
            // The delete icon carries its Realm so the delete-mode handler knows which field to
            // move.
            holder.delete.setTag(realm);
            imgs.add(holder.delete);
            return convertView;
        }
    }

    private class MyListHolder {
        TextView field;
        ImageView delete;
    }

    private class RecommListAdapter extends CustomBaseAdapter {
        public RecommListAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Realm realm;
            RecommListHolder holder;
            if (convertView == null) {
                holder = new RecommListHolder();
                convertView = inflater.inflate(R.layout.item_field, null);
                holder.field = (TextView) convertView.findViewById(R.id.field);
                convertView.setTag(holder);
            } else {
                holder = (RecommListHolder) convertView.getTag();
            }
            realm = (Realm) lists.get(position);
            holder.field.setTextSize(14);
            if (realm.getName().length() > 4) {
                holder.field.setTextSize(12);
            }
            holder.field.setText(realm.getName());
            holder.field.setBackgroundResource(R.drawable.button9);
            holder.field.setTextColor(getResources().getColor(R.color.c0));
            holder.field.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Adds only when the button shows the compared text, meaning delete mode is
                    // off. The cap is checked before the move, so a full list of ten stays at ten.
                    if ("编辑".equals(right.getText().toString())) {
                        if (myList.size() >= 10) {
                            Toast.makeText(context, "选择的领域不能超过10个", Toast.LENGTH_SHORT).show();
                        } else {
                            // Removed from the recommendations and redrawn first, then appended to
                            // the end of the chosen list.
                            recommList.remove(realm);
                            notifyDataSetChanged();
                            myList.add(realm);
                            // 初始没有领域时还没有创建适配器
                            if (myAdapter == null) {
                                myAdapter = new MyListAdapter(UserSelfFieldActivity.this, myList);
                                my_field.setAdapter(myAdapter);
                            } else {
                                myAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        Toast.makeText(context, "当前处于编辑状态，请先点击右上角的完成按钮", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    private class RecommListHolder {
        TextView field;
    }

    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button showing the finish text means delete mode is on, so this press turns it
            // off and hides the icons.
            if (getResources().getString(R.string.finish).equals(right.getText())) {
                right.setText(getResources().getString(R.string.edit));
                for (ImageView view : imgs) {
                    view.setVisibility(View.GONE);
                }

            } else {
                right.setText(getResources().getString(R.string.finish));
                // Listeners are attached each time delete mode opens, replacing any earlier
                // listener on the same icon.
                for (final ImageView img : imgs) {
                    img.setVisibility(View.VISIBLE);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // myAdapter exists here because the icons only come from its getView.
                            // The removed field is appended to the end of the recommendations.
                            myList.remove(img.getTag());
                            myAdapter.notifyDataSetChanged();
                            recommList.add((Realm) img.getTag());
                            // 推荐领域为空时还没有创建适配器
                            if (recommAdapter == null) {
                                recommAdapter = new RecommListAdapter(UserSelfFieldActivity.this, recommList);
                                recommed_field.setAdapter(recommAdapter);
                            } else {
                                recommAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Views are released before the network call, which touches only the lists and toasts.
        ButterKnife.reset(this);
        if (topicId == null) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        String realmIds;
        if (myList.size() == 0) {
            realmIds = "";
        } else {
            // Joins the IDs with commas and then drops the trailing comma, so IDs 3 and 7 give
            // "3,7". An empty chosen list sends an empty string.
            for (int i = 0; i < myList.size(); i++) {
                stringBuffer.append(myList.get(i).getRealmId() + ",");
            }
            realmIds = stringBuffer.substring(0, stringBuffer.length() - 1);
        }
        // The result is sent on every exit once the fields have loaded, even with no changes, and only shown as a toast.
        TopicRequest.getInstance().modiTopicRealm(topicId, realmIds, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(UserSelfFieldActivity.this, "修改领域失败啦！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(BaseResponse response) {
                Toast.makeText(UserSelfFieldActivity.this, "修改领域成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
