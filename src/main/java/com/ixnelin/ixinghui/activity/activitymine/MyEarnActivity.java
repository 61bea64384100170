/*
 * Shows the user's share rewards as two expandable groups, type 1 (not withdrawn) and type 2
 * (withdrawn), and lets the user start a withdrawal of the type-1 amount. Every onResume refetches
 * the rewards. The response handler pads datas so that both groups exist, records the type-1
 * group's money and virtual money along with a comma-joined list of its reward ids, and then sets
 * a fresh EarnAdapter. The withdraw button uses the money and id string captured by the latest
 * response and opens EarnAliPayActivity only when money is positive.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.ExplainWebActivity;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.MyEarnResponse;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class MyEarnActivity extends BaseActivity {
    private ExpandableListView list;
    private TextView getmoney;
    private MyTitle mytitle;
    List<MyEarnResponse.ShareRewardsBean> datas = new ArrayList<>();
    private LinearLayout activitymyearn;
    /**
     * Holds the reward ids of the type-1 group, each followed by a comma; for example, ids 5 and 9
     * give "5,9,". It is emptied at the start of each response.
     */
    private StringBuilder XingHuiBiRewardsId = new StringBuilder();
    /**
     * Taken from the type-1 group; it stays 0 until a response arrives, so the withdraw button
     * refuses before any data has loaded.
     */
    private int money;
    private int virtualMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earn);
        getmoney = (TextView) findViewById(R.id.getmoney);
        activitymyearn = (LinearLayout) findViewById(R.id.activity_my_earn);
        list = (ExpandableListView) findViewById(R.id.list);
        mytitle = (MyTitle) findViewById(R.id.mytitle);
        setViewBackgroundColor(activitymyearn);
        // Only the title and listeners are set up here; data is loaded in onResume, so returning
        // from the withdrawal screen refreshes the amounts.
        initDatas();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume.
        requset();
    }

    private void requset() {
        MineRequest.getInstance().getShareRewards(new MDBaseResponseCallBack<MyEarnResponse>() {
            @Override
            public void onError(Exception e) {
                ToastUtils.showShort("网络请求失败，请稍后重试");
            }

            @Override
            public void onResponse(MyEarnResponse response) {
                // Resetting both the list and the id builder keeps repeated onResume loads from
                // duplicating groups or ids.
                datas.clear();
                XingHuiBiRewardsId.setLength(0);
                datas.addAll(response.getShareRewards());
                //  后台给的分组类型：1 表示未提现，2 表示已提现，缺少的分组补上空的
                if (datas.size() == 0) {
                    //  两个都没有
                    MyEarnResponse.ShareRewardsBean shareBean1 = new MyEarnResponse.ShareRewardsBean(0, 1, new ArrayList<MyEarnResponse.ShareRewardsBean.RewardsBean>());
                    MyEarnResponse.ShareRewardsBean shareBean2 = new MyEarnResponse.ShareRewardsBean(0, 2, new ArrayList<MyEarnResponse.ShareRewardsBean.RewardsBean>());
                    datas.add(shareBean1);
                    datas.add(shareBean2);
                } else if (datas.size() == 1) {
                    // With one group present, the missing group is added so that type 1 sits at
                    // index 0 and type 2 at index 1. For example, a response holding only type 2
                    // gets an empty type 1 inserted before it. Two or more groups are left in
                    // server order.
                    if (datas.get(0).getType() == 1) {
                        MyEarnResponse.ShareRewardsBean shareBean2 = new MyEarnResponse.ShareRewardsBean(0, 2, new ArrayList<MyEarnResponse.ShareRewardsBean.RewardsBean>());
                        datas.add(shareBean2);
                    } else {
                        MyEarnResponse.ShareRewardsBean shareBean1 = new MyEarnResponse.ShareRewardsBean(0, 1, new ArrayList<MyEarnResponse.ShareRewardsBean.RewardsBean>());
                        datas.add(0, shareBean1);
                    }
                }
                //             遍历
                for (int i = 0; i < datas.size(); i++) {
//                    拿到未提现的分组
                    if (datas.get(i).getType() == 1) {
                        // If more than one group has type 1, money and virtualMoney end with the
                        // last such group's values, while ids from every such group are appended.
                        money = datas.get(i).getMoney(); //可提现金额
                        virtualMoney = datas.get(i).getVirtualMoney(); //虚拟金额
                        //                    遍历提现ID
                        for (int j = 0; j < datas.get(i).getRewards().size(); j++) {
                            XingHuiBiRewardsId.append(datas.get(i).getRewards().get(j).getRewardsId() + ",");
                        }
                    }
                }
                // A new adapter is set on each response; it reads datas directly, so it shows the
                // padded, latest list.
                EarnAdapter adapter = new EarnAdapter();
                list.setAdapter(adapter);
            }
        });
    }

    private void initDatas() {

        mytitle.setBack(this);
        mytitle.setTitleName("我赚的");
        mytitle.setRightButton(R.drawable.help2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //帮助
                Intent intent = new Intent(MyEarnActivity.this, ExplainWebActivity.class);
                intent.putExtra("expalin_type", "1");
                startActivity(intent);
            }
        });
//        去提现
        getmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转页面
                if (money > 0) {
                    Intent intent = new Intent(MyEarnActivity.this, EarnAliPayActivity.class);
                    // money is sent as a string, and the id string keeps its trailing comma.
                    intent.putExtra("money", "" + money);
                    intent.putExtra("XingHuiBiRewardsId", XingHuiBiRewardsId.toString());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("当前没有提现现金");
                }
            }
        });
    }

    /**
     * Maps each datas entry to a group and that group's rewards to its children, using plain
     * positions as ids.
     */
    class EarnAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return datas.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Padded groups carry an empty rewards list, so they report zero children instead of
            // failing.
            return datas.get(groupPosition).getRewards().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return datas.get(groupPosition).getRewards().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder;
            // Rows are inflated once and then reused through the holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_earn_group, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.title = (TextView) convertView.findViewById(R.id.context_eran);
                groupViewHolder.img = (ImageView) convertView.findViewById(R.id.image_eran);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            // Any type other than 1 is labelled as withdrawn, and each label is followed by the
            // group's count, for example "未提现 3".
            if (datas.get(groupPosition).getType() == 1) {
                groupViewHolder.title.setText("未提现 "+datas.get(groupPosition).getCount());
            } else {
                groupViewHolder.title.setText("已提现 "+datas.get(groupPosition).getCount());
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder childViewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_earn_son, parent, false);
                childViewHolder = new ChildViewHolder();
                childViewHolder.context = (TextView) convertView.findViewById(R.id.context_eran);
                childViewHolder.time = (TextView) convertView.findViewById(R.id.time_earn);
                childViewHolder.money = (TextView) convertView.findViewById(R.id.money_earn);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            // The money field shows getState, and is cleared when getState is null.
            if (datas.get(groupPosition).getRewards().get(childPosition).getState() != null) {
                childViewHolder.money.setText("" + datas.get(groupPosition).getRewards().get(childPosition).getState());
            } else {
                childViewHolder.money.setText("");
            }
            // Each child row shows the reward's title and creation time as they come from the
            // response.
            childViewHolder.context.setText(datas.get(groupPosition).getRewards().get(childPosition).getTitle());
            childViewHolder.time.setText(datas.get(groupPosition).getRewards().get(childPosition).getCreateTime());
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child row accepts selection.
            return true;
        }
    }

    //    回显
    class ChildViewHolder {
        TextView context;
        TextView time;
        TextView money;
    }

    /**
     * Caches the group row's views in the row's tag so that recycled rows skip findViewById.
     */
    class GroupViewHolder {
        TextView title;
        ImageView img;
    }
}
