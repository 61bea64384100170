/*
 * Lists another user's realms as tags in a flow layout, using data passed in the intent with no
 * network request. The "type" extra picks the title, and the "field" extra supplies the realms.
 * Tapping a tag opens FeildTopicActivity for that realm's id and name.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.List;

public class OtherUserFieldActivity extends BaseActivity {

    List<Realm> datas;
    private Flow fieldflow;
    private MyTitle myTitle;

    private List<Realm> lists;
    private String topicType;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_his_field_flow);
        fieldflow = (Flow) findViewById(R.id.field_flow);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        ButterKnife.inject(this);
        initView();
        request();
    }

    private void initView() {
        myTitle.setBack(this);
    }  //初始化数据

    private void request() {
        // Only "topic" and "arena" set a title. Any other value, or none, leaves the title unset.
        topicType = getIntent().getStringExtra("type");
        // The realms come as a serializable extra. A missing extra gives null, which initData
        // treats like an empty list.
        lists = (List<Realm>) getIntent().getSerializableExtra("field");
        initData(lists);
    }

    private void setState(TextView view, int color, int drable) {
        view.setTextColor(color);
        view.setBackgroundResource(drable);
    }

    private void initData(final List<Realm> lists) {

        if ("topic".equals(topicType)) {
            myTitle.setTitleName(getResources().getString(R.string.topic_field));
        } else if ("arena".equals(topicType)) {
            myTitle.setTitleName(getResources().getString(R.string.arena_field));
        }

        // With no realms, the method returns before the click listener is attached, so the flow
        // stays empty.
        if (lists == null || lists.size() == 0) {
            return;
        } else {
            // 流式布局加载领域和话题数据
            fieldflow.setAdapter(new TagAdapter<Realm>(lists) {
                @Override
                public View getView(Flow parent, int position, Realm o) {
                    View view = View.inflate(OtherUserFieldActivity.this, R.layout.item_field_text, null);
                    TextView tv = (TextView) view.findViewById(R.id.field_tv);
                    ImageView fieldImg = (ImageView) view.findViewById(R.id.field_img);
                    tv.setText(o.getName());
                    // Every tag gets the same text color and background, so no tag is shown as
                    // selected.
                    setState(tv, Color.parseColor("#0ac2c7"), R.drawable.shape_react_hui);
                    return view;
                }
            });
        }

        fieldflow.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {
                // The position indexes the same list the adapter was built from, so the tapped tag
                // maps to its realm.
                FeildTopicActivity.startSelf(OtherUserFieldActivity.this,
                        lists.get(position).getRealmId(),lists.get(position).getName());
                return true;
            }
        });
    }
}
