/*
 * Lists featured users fetched by the wenda request and lets the viewer follow or unfollow each of
 * them from the row. Once the reply arrives, a synthetic marker entry of type 3 is inserted before
 * the first user whose type is 1. The adapter draws that marker with a separate header layout and
 * draws all other entries as user rows. A row's follow button calls focusWenDa directly, or after
 * a confirmation dialog when the stored status is already "2" or "3"; the server's returned status
 * then replaces the row's status and the list redraws. An empty-state view replaces the list when
 * nothing arrives. A banner opens SelfFieldActivity and hides itself.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.MarketingUser;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.WenDaResponse;
import com.ixnelin.ixinghui.response.mine_response.FocusResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.view.BottomSureDialog;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;

public class DaRenActivity extends BaseActivity {

    private EmptyAndNetErr empty;
    private RelativeLayout loadView;
    private ImageView loadAnimtionView;
    private ListView listView;
    private MyTitle myTitle;
    /**
     * Starts empty and is replaced by the reply's list; updateEmpty reads this field, not the
     * argument passed to initData.
     */
    List<MarketingUser> lists = new ArrayList<>();
    private RelativeLayout expert;
    private TextView noexpert;

    boolean isExpert = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wen_da2);
        empty = (EmptyAndNetErr) findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list_view);
        expert = (RelativeLayout) findViewById(R.id.expert);
        noexpert = (TextView) findViewById(R.id.no_expert);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        loadView = (RelativeLayout) findViewById(R.id.loadView);
        loadAnimtionView = (ImageView) findViewById(R.id.loadAnimtion);
        // ButterKnife is bound here and released in onDestroy; the views above are found by hand,
        // so they do not depend on it.
        ButterKnife.inject(this);
        initView();
        // The request runs only once per activity creation, so coming back to this screen does not
        // refresh the list.
        request();
    }

    private void initView() {
        myTitle.setTitleName(getResources().getString(R.string.da_ren));
        myTitle.setBack(this);
        expert.setOnClickListener(expertListener);
    }

    private void request() {
        DoViewUtils.startAnimation(loadAnimtionView);
        loadView.setVisibility(View.VISIBLE);
        LoginRequest.getInstance().wenda(new MDBaseResponseCallBack<WenDaResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(DaRenActivity.this, "请求数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                loadView.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
            }

            @Override
            public void onResponse(WenDaResponse response) {
                loadView.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                // The reply's own list is kept and then changed in place by the marker insertion
                // below.
                lists = response.getUserList();
                // num stays 0 when no type 1 entry exists, which puts the marker at the top. For
                // example, types [2, 2, 1, 1] stop the loop at i = 2, and the list becomes [2, 2,
                // 3, 1, 1].
                int num = 0;
                for(int i = 0; i < lists.size(); i++) {
                    if(lists.get(i).getType() == 1) {
                        num = i;
                        break;
                    }
                }
                if(lists.size() > 0) {
                    MarketingUser user = new MarketingUser();
                    user.setType(3);
                    // Math.min keeps the index in range: with one entry it reads index 0, and with
                    // five entries it reads index 1.
                    user.setFavoriteStatus(lists.get(Math.min(1, lists.size() - 1)).getFavoriteStatus());
                    lists.add(num, user);
                }
                initData(lists);
            }
        });
    }

    private void initData(List<MarketingUser> lists) {
        // This runs before the size check so that an empty reply still switches to the empty-state
        // view.
        updateEmpty();
        if(null != lists && lists.size() != 0) {
            MyAdapter adapter = new MyAdapter(this, lists);
            listView.setAdapter(adapter);
        }
    }

    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        /**
         * Marker entries (type 3) map to view type 1 and every other entry maps to 0. This must
         * agree with getViewTypeCount, so that ListView only hands back a recycled view of the
         * same type and the tag casts below hold.
         */
        @Override
        public int getItemViewType(int position) {
            MarketingUser model = (MarketingUser) lists.get(position);
            return model.getType() == 3 ? 1 : 0;
        }

        @Override
        public int getViewTypeCount() {
            // 返回所有的layout数据
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MyHolder holder = null;
            Holder holder3 = null;
            if(convertView == null) {
                // A new view is inflated with the layout that matches the row's type, and its
                // holder is kept in the tag for later reuse.
                switch (getItemViewType(position)) {
                    case 0:
                        convertView = inflater.inflate(R.layout.item_wen_da, null);
                        holder = new MyHolder();
                        holder.head = (HeadView) convertView.findViewById(R.id.head);
                        holder.name = (TextView) convertView.findViewById(R.id.name);
                        holder.job = (TextView) convertView.findViewById(R.id.job);
                        holder.content = (TextView) convertView.findViewById(R.id.content);
                        holder.attention = (ImageView) convertView.findViewById(R.id.attention);
                        convertView.setTag(holder);
                        break;
                    case 1:
                        convertView = inflater.inflate(R.layout.item_lived_talent, null);
                        holder3 = new Holder();
                        convertView.setTag(holder3);
                        break;
                    default:
                        break;
                }
            } else {
                switch (getItemViewType(position)) {
                    case 0:
                        holder = (MyHolder) convertView.getTag();
                        break;
                    case 1:
                        holder3 = (Holder) convertView.getTag();
                        break;
                    default:
                        break;
                }
            }

            // Marker rows only show their inflated layout; data is bound only on user rows.
            switch (getItemViewType(position)) {
                case 0:
                    final MarketingUser model = (MarketingUser) lists.get(position);
                    // Entries without a user are not bound, so their recycled view keeps what it
                    // showed before.
                    if(model.getUser() != null) {
                        final User user = model.getUser();
                        holder.head.setHeadURL(user.getHeadURL());
                        holder.name.setText(user.getName());
                        holder.job.setText(model.getPositionName());
                        holder.content.setText(model.getIntroduce());
                        // The follow button is hidden on the viewer's own row; INVISIBLE rather
                        // than GONE keeps the row layout the same width.
                        if(UserHelper.getHelper().getUserId().equals(user.getUserId())) {
                            holder.attention.setVisibility(View.INVISIBLE);
                        } else {
                            holder.attention.setVisibility(View.VISIBLE);
                        }
                        // The icon depends on the status string: "2" selects cared, "3" selects
                        // careeachother, and any other value, null included, shows care.
                        if("2".equals(model.getFavoriteStatusNew())) {
                            holder.attention.setImageResource(R.drawable.cared);
                        } else if("3".equals(model.getFavoriteStatusNew())){
                            holder.attention.setImageResource(R.drawable.careeachother);
                        } else {
                            holder.attention.setImageResource(R.drawable.care);
                        }

                        holder.head.setClickable(true);
                        holder.head.setListener(user.getUserId());
                        holder.attention.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A status other than "2" or "3" calls focusWenDa straight away;
                                // those two statuses ask for confirmation first. Both paths call
                                // the same endpoint, and the status the server returns decides the
                                // icon on the next redraw.
                                if(!"2".equals(model.getFavoriteStatusNew()) && !"3".equals(model.getFavoriteStatusNew())) {
                                    LoginRequest.getInstance().focusWenDa(user.getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                                        @Override
                                        public void onError(Exception e) {
                                            Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onResponse(FocusResponse response) {
                                            // The returned status is stored on the shared model,
                                            // so notifyDataSetChanged redraws this row with the
                                            // matching icon.
                                            model.setFavoriteStatusNew(response.getFavoriteStatus());
                                            notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    final BottomSureDialog sureDialog = new BottomSureDialog(context, R.style.add_dialog);
                                    sureDialog.setIOnClickListener(new BottomSureDialog.IOnClickListener() {
                                        @Override
                                        public void onsureClickListener() {
                                            LoginRequest.getInstance().focusWenDa(user.getUserId(), new MDBaseResponseCallBack<FocusResponse>() {
                                                @Override
                                                public void onError(Exception e) {
                                                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onResponse(FocusResponse response) {
                                                    model.setFavoriteStatusNew(response.getFavoriteStatus());
                                                    notifyDataSetChanged();
                                                }
                                            });
                                        }

                                        @Override
                                        public void oncancelClickListener() {
                                            // Cancelling only closes the dialog and leaves the
                                            // status unchanged.
                                            sureDialog.dismiss();
                                        }
                                    });
                                    sureDialog.show();
                                }
                            }
                        });
                    }
                    break;
                case 1:
                    break;
                default:
                    break;
            }
            return convertView;
        }
    }

    /**
     * Marker rows bind no data, so this holder is only stored in the tag to keep the recycling
     * branch uniform.
     */
    private class Holder {
        TextView textView;
    }
    private class MyHolder {
        HeadView head;
        TextView name;
        TextView job;
        TextView content;
        ImageView attention;
        RelativeLayout group;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.reset(this);
    }

    /**
     * Chooses between the list and the empty-state view from the field lists. With no entries, it
     * shows the no_friend_request text in display mode 4.
     */
    private void updateEmpty() {

        // Any exception thrown while switching views is printed and otherwise ignored.
        try {
            if(lists.size() > 0) {
                empty.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                empty.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                empty.setTV(getResources().getString(R.string.no_friend_request));
                empty.setShows(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens SelfFieldActivity with setting set to 1, then hides the banner for the rest of this
     * activity's life.
     */
    private View.OnClickListener expertListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(DaRenActivity.this, SelfFieldActivity.class);
            intent.putExtra("setting", 1);
            startActivity(intent);
            expert.setVisibility(View.GONE);
        }
    };

    /**
     * Opens SelfFieldActivity without the setting extra.
     */
    private View.OnClickListener  fieldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(DaRenActivity.this, SelfFieldActivity.class));
        }
    };
}
