/*
 * Hosts a TopicFocusFragment under a title bar with a back action. onCreate looks up the views,
 * then setDefaultFragment sets the title and puts a new fragment into the fragment container in
 * one committed transaction.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.fragment.TopicFocusFragment;
import com.ixnelin.ixinghui.view.MyTitle;

public class TopicAttentionActivity extends BaseActivity {
    private LinearLayout activitytopicattention;
    private MyTitle title;
    private FrameLayout fragment;

    private TopicFocusFragment focusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_attention);
        title = (MyTitle) findViewById(R.id.title);
        activitytopicattention = (LinearLayout) findViewById(R.id.activity_topic_attention);
        fragment = (FrameLayout) findViewById(R.id.fragment);
        setDefaultFragment();
    }

    private void setDefaultFragment()
    {
        title.setBack(this);
        title.setTitleName("我的关注");
        // replace removes any fragment already in the container before adding the new one.
        transaction = getSupportFragmentManager().beginTransaction();
        focusFragment = new TopicFocusFragment();
        transaction.replace(R.id.fragment, focusFragment);
        transaction.commit();
    }
    private FragmentTransaction transaction;
}
