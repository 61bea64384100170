/*
 * Hosts a fragment container under a title bar and fills it with a MyTopicFragment when the
 * activity is created. Two MyDoubleTitle.MAListener fields each start a new transaction that
 * replaces whatever is in R.id.frame: one with a new MyTopicFragment, the other with a new
 * MyArenaFragment. Because replace removes the previous fragment, switching back creates a new
 * instance instead of restoring the old one's state.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.fragment.MyArenaFragment;
import com.ixnelin.ixinghui.fragment.MyTopicFragment;
import com.ixnelin.ixinghui.view.MyDoubleTitle;
import com.ixnelin.ixinghui.view.MyTitle;

public class MyTopicAndArenaActivity extends BaseActivity {
    /**
     * Typed and cast as MyTitle, taken from R.id.my_title.
     */
    private MyTitle myDoubleTitle;
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_topic_and_arena);
        myDoubleTitle = (MyTitle) findViewById(R.id.my_title);
        frame = (FrameLayout) findViewById(R.id.frame);
        initView();

    }

    private void initView() {
        myDoubleTitle.setBack(this);
        myDoubleTitle.setTitleName("我参与的");
        // onCreate runs again after a configuration change and commits another replace, so the
        // container then gets a new MyTopicFragment.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        MyTopicFragment fg = new MyTopicFragment();
        ft.replace(R.id.frame, fg).commit();
    }




    private MyDoubleTitle.MAListener messageListener = new MyDoubleTitle.MAListener() {
        @Override
        public void setMAListener() {
            FragmentManager fm = MyTopicAndArenaActivity.this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            MyTopicFragment fg = new MyTopicFragment();
            ft.replace(R.id.frame, fg).commit();
        }
    };
    private MyDoubleTitle.MAListener adressListener = new MyDoubleTitle.MAListener() {
        @Override
        public void setMAListener() {
            FragmentManager fm = MyTopicAndArenaActivity.this.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            MyArenaFragment fg = new MyArenaFragment();
            ft.replace(R.id.frame, fg).commit();
        }
    };
}
