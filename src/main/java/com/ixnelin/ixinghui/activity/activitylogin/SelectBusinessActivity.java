/*
 * Lets the user pick an industry sub-category from a two-level list fetched from the server: the
 * left list shows industries and the right list shows the children of the industry chosen on the
 * left. request loads the data and calls initData to wire both lists. A right-row click stores the
 * chosen child's id in shared preferences and UserHelper and prepares a result labelled
 * "industry-child". The confirm button in the title returns that intent with result code 10 and
 * closes the screen; the field left holds the index of the industry whose children the right list
 * shows.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Children;
import com.ixnelin.ixinghui.bean.Industy;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.BusinessResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SelectBusinessActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_left)
    ListView list_left;
    @InjectView(R.id.list_right)
    ListView list_right;
    /**
     * Result data; stays null until a right-row click, or the confirm button's fallback, fills it.
     * It is the launching intent itself, reused as the result.
     */
    private Intent intentR;
    private MyLeftAdapter adapter;
    private MyRightAdapter rightAdapter;
    /**
     * Result code passed to setResult when the user confirms.
     */
    private static final int BUSINESS = 10;
    /**
     * Indices of the industry and child matching the preselected id; both default to 0, so with no
     * match the first child of the first industry is preselected.
     */
    private int leftPosition;
    private int rightPosition;
    /**
     * Industry id passed in by the caller under the "Industy" extra and used to preselect a row;
     * it may be null.
     */
    private String industy;
    List<Industy> lists = new ArrayList<>();
    /**
     * Index into lists of the industry whose children the right list shows; right-row positions
     * are resolved against lists.get(left).
     */
    private int left = 0;
    List<Children> rightLists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_business);
        ButterKnife.inject(this);
        initView();
        request();
    }

    private void initView() {
        industy = getIntent().getStringExtra("Industy");
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.business_select));
        myTitle.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // intentR is set by a right-row click. Before any right-row click, the checked
                // child shown in the right list (if any) is taken as clicked, so its id is saved
                // and its label returned.
                if (intentR == null && rightAdapter != null && rightAdapter.selectItem >= 0) {
                    rightSelectListener.onItemClick(list_right, null, rightAdapter.selectItem, 0);
                }
                setResult(BUSINESS, intentR);
                finish();
            }
        });
    }

    private void request() {
        LoginRequest.getInstance().business(new MDBaseResponseCallBack<BusinessResponse>() {
            @Override
            public void onError(Exception e) {

            }
            @Override
            public void onResponse(BusinessResponse response) {

                lists = response.getIndustyList();
                // Scans every child of every industry, and if several children share the id the
                // last match wins. Example: a match at industry 2, child 3 sets leftPosition 2 and
                // rightPosition 3, so industry 2 is highlighted and its fourth child is checked.
                if (industy != null) {
                    for (int i = 0; i < lists.size(); i++) {
                        for (int j = 0; j < lists.get(i).getChildren().size(); j++) {
                            if (industy.equals(lists.get(i).getChildren().get(j).getIndustyId())) {
                                leftPosition = i;
                                rightPosition = j;
                            }
                        }
                    }
                }
                // Keeps left in step with the preselected industry, so a right-row click resolves
                // against the children actually shown.
                left = leftPosition;
                initData(lists);
                // Overrides the 0 set in initData with the preselected rows.
                adapter.setSeleterItem(leftPosition);
                rightAdapter.setSeleterItem(rightPosition);
            }
        });
    }

    private void initData(List<Industy> lists) {
        adapter = new MyLeftAdapter(SelectBusinessActivity.this, lists);
        adapter.setSeleterItem(0);
        list_left.setAdapter(adapter);
        list_left.setOnItemClickListener(leftSelectListener);
        // Shows the children of the preselected industry; lists needs at least leftPosition + 1
        // entries here.
        rightLists = lists.get(leftPosition).getChildren();
        rightAdapter = new MyRightAdapter(SelectBusinessActivity.this, rightLists);
        list_right.setAdapter(rightAdapter);
        list_right.setOnItemClickListener(rightSelectListener);
    }
    /**
     * 左边的listView的item点击事件
     */
    private AdapterView.OnItemClickListener leftSelectListener = new AdapterView.OnItemClickListener() {
        // Highlights the clicked industry and swaps in a fresh right adapter for its children.
        // That adapter's selectItem starts at -1, so no child is checked, and intentR keeps
        // whatever it held before.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.setSeleterItem(position);
            adapter.notifyDataSetChanged();
            rightLists = lists.get(position).getChildren();
            rightAdapter = new MyRightAdapter(SelectBusinessActivity.this, rightLists);
            list_right.setAdapter(rightAdapter);
            // Updated so that later right-row clicks index the new industry's children.
            left = position;
        }
    };
    /**
     * 右边的listView的item点击事件
     */
    private AdapterView.OnItemClickListener rightSelectListener = new AdapterView.OnItemClickListener() {
        // Marks the row checked and saves the child's id right away, before the user confirms. It
        // then writes the label: for example, industry "IT" with child "Software" gives
        // "IT-Software".
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (rightAdapter != null) {
                rightAdapter.setSeleterItem(position);
                rightAdapter.notifyDataSetChanged();
            }
            MySharedpreferences.putString("industyId",lists.get(left).getChildren().get(position).getIndustyId());
            UserHelper.getHelper().setIndustyId(lists.get(left).getChildren().get(position).getIndustyId());
            // getIntent returns the launching intent, so the extra is added to it and that same
            // intent goes back as the result.
            intentR = getIntent();
            intentR.putExtra("business",lists.get(left).getName()+"-"+lists.get(left).getChildren().get(position).getName());
        }
    };

    /**
     * 左边的适配器
     */
    private class MyLeftHolder{
        /**
         * Caches the row's TextView in the row's tag, so recycled rows skip findViewById.
         */
        TextView tv;
    }
    /**
     * Renders one row per industry with its name, highlighting the row at selectItem.
     */
    private class MyLeftAdapter extends CustomBaseAdapter {

        public MyLeftAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyLeftHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_business_left,null);
                holder = new MyLeftHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }else {
                holder = (MyLeftHolder) convertView.getTag();
            }
            Industy modle = (Industy) lists.get(position);
            holder.tv.setText(modle.getName());
            // Both branches set the colour because a recycled row may still carry the highlight of
            // its previous position; c4 marks the selected row and c6 the rest.
            if (selectItem == position){
                convertView.setBackgroundColor(getResources().getColor(R.color.c4));
            }else {
                convertView.setBackgroundColor(getResources().getColor(R.color.c6));
            }
            return convertView;
        }
        /**
         * Stores the index only; the rows change on their next redraw.
         */
        public void setSeleterItem(int selectItem){
            this.selectItem = selectItem;
        }
    }

    /**
     * 右边的适配器
     */
    private class MyRightHolder{
        TextView tv;
        CheckBox checkBox;
    }
    private class MyRightAdapter extends CustomBaseAdapter {
        /**
         * -1 means no child is checked; the confirm button relies on this to skip its fallback.
         */
        private int selectItem = -1;
        public MyRightAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyRightHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_business_right,null);
                holder = new MyRightHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            }else {
                holder = (MyRightHolder) convertView.getTag();
            }
            Children modle = (Children) lists.get(position);
            holder.tv.setText(modle.getName());
            // The checkbox is set either way, because recycled rows keep their previous checked
            // state.
            if (position == selectItem){
                holder.checkBox.setChecked(true);
            }else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
        public void setSeleterItem(int selectItem){
            this.selectItem = selectItem;
        }
    }
}
