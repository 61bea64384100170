/*
 * Lets the user pick a job position: a left ListView lists job categories fetched from the server,
 * and a TagListView shows the positions under the selected category. Clicking a category
 * highlights it, records it in index and swaps the tags. Clicking a tag saves its position id to
 * shared preferences and UserHelper, returns "category-position" as the result with code 11 and
 * closes the screen at once.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.JobPosition;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.login_response.JobResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.TagView.Tag;
import com.ixnelin.ixinghui.view.TagView.TagListView;
import com.ixnelin.ixinghui.view.TagView.TagView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SelectJobActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.list_view)
    ListView listView;
    @InjectView(R.id.tag)
    TagListView tag;
    /**
     * Result code passed to setResult when a tag is chosen.
     */
    private static final int JOB = 11;

    private MyAdapter adapter;
    /**
     * Index of the category whose tags are shown; the tag listener reads it to build the label.
     */
    private int index = 0;
    private List<Tag> mTags = new ArrayList<Tag>();
    private List<JobPosition> lists = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_job);
        ButterKnife.inject(this);
        initView();
        request();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.job_select));
    }

    private void request() {
        LoginRequest.getInstance().job(new MDBaseResponseCallBack<JobResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the lists stay as they were and only a toast asks the user to check
                // the network.
                Toast.makeText(SelectJobActivity.this, "请求数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(JobResponse response) {
                lists = response.getJobPositionList();
                initData(lists);
            }
        });
    }

    private void initData(List<JobPosition> lists) {
        adapter = new MyAdapter(SelectJobActivity.this, lists);
        listView.setAdapter(adapter);
        // Highlights the first category to match the tags loaded below; lists.get(0) needs the
        // response to hold at least one category.
        adapter.setSeleterItem(0);
        listView.setOnItemClickListener(leftSelectListener);

        mTags = lists.get(0).getChildren();
        tag.setTags(mTags);
        tag.setOnTagClickListener(tagListener);

    }

    private AdapterView.OnItemClickListener leftSelectListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            adapter.setSeleterItem(position);
            adapter.notifyDataSetChanged();
            index = position;

            // Replaces the tags with the clicked category's children, dropping those of the
            // previous category.
            mTags = lists.get(position).getChildren();
            tag.setTags(mTags);
        }
    };

    private TagListView.OnTagClickListener tagListener = new TagListView.OnTagClickListener() {
        @Override
        public void onTagClick(TagView tagView,Tag tag) {
            // The id is stored as a string, made by joining it to "", in both places. For example,
            // category "Design" with tag "UI" yields the label "Design-UI".
            MySharedpreferences.putString("positionId",""+tag.getJobPositionId());
            UserHelper.getHelper().setJobPositionId(""+tag.getJobPositionId());
            // Restyles the clicked tag as selected just before the screen closes.
            tagView.setBackgroundResource(R.drawable.button4);
            tagView.setTextColor(getResources().getColor(R.color.c4));
            // The launching intent is reused as the result and carries the label back.
            Intent intent = getIntent();
            intent.putExtra("job",lists.get(index).getName()+"-"+tag.getName());
            setResult(JOB, intent);
            finish();
        }
    };

    /**
     * 左边的适配器
     */
    private class MyLeftHolder{
        TextView tv;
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
            MyLeftHolder holder;
            if (convertView == null) {
                // Reuses the business left-row layout; the selected row gets c4 and the others c6,
                // set in both branches because rows are recycled.
                convertView = inflater.inflate(R.layout.item_business_left,null);
                holder = new MyLeftHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }else {
                holder = (MyLeftHolder) convertView.getTag();
            }
            JobPosition modle = (JobPosition) lists.get(position);
            holder.tv.setText(modle.getName());
            if (selectItem == position){
                convertView.setBackgroundColor(getResources().getColor(R.color.c4));
            }else {
                convertView.setBackgroundColor(getResources().getColor(R.color.c6));
            }
            return convertView;
        }
        public void setSeleterItem(int selectItem){
            this.selectItem = selectItem;
        }
    }
}
