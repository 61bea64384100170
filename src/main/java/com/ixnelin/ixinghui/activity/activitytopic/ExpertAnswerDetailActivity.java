/*
 * Shows a single expert reply under its topic title, using data passed in the intent rather than
 * fetched: request only reads the Serializable "expertsReply" extra and the "title" string, then
 * initData fills the name, job, reply text and avatar. Both the avatar (through its listener) and
 * the name open the expert's personal page with the same user id. The reply and its nested user
 * objects must be present, since each field is read through them without checks.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.ExpertsReply;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

public class ExpertAnswerDetailActivity extends BaseActivity {

    private RelativeLayout parent;
    private LinearLayout top;
    private TextView desc;
    private LinearLayout noanonymity;
    private TextView job;
    private View line;
    private TextView tvname;
    private HeadView imghead;
    private TextView tvnotify;
    private MyTitle title;
    private String topicTitle;
    private ExpertsReply expertsReply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_answer_detail);

        parent = findViewById(R.id.parent);
        top = findViewById(R.id.top);
        desc = findViewById(R.id.desc);
        noanonymity = findViewById(R.id.no_anonymity);
        job = findViewById(R.id.job);
        line = findViewById(R.id.line);
        tvname = findViewById(R.id.tv_name);
        imghead = findViewById(R.id.img_head);
        tvnotify = findViewById(R.id.tv_notify);
        title = findViewById(R.id.title);

        setTitle();
        request();
    }

    private void request() {
        // The caller must put an ExpertsReply under "expertsReply"; a missing extra gives null
        // here and initData then fails.
        expertsReply = (ExpertsReply) getIntent().getSerializableExtra("expertsReply");
        topicTitle = getIntent().getStringExtra("title");
        initData();
    }

    private void initData() {
        tvnotify.setText(topicTitle);
        // The avatar URL and user id sit one level deeper, on the user's nested user object, while
        // name and position come from the outer one.
        imghead.setHeadURL(expertsReply.getUser().getUser().getHeadURL());
        tvname.setText(expertsReply.getUser().getRealName());
        job.setText(expertsReply.getUser().getPositionName());
        desc.setText(expertsReply.getContent());
        imghead.setListener(expertsReply.getUser().getUser().getUserId());
        tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeRenZhuYeActivity.startSelf(ExpertAnswerDetailActivity.this, expertsReply.getUser().getUser().getUserId());
            }
        });
    }

    private void setTitle() {
        title.setTitleName(getString(R.string.expert_answer_detail));
        title.setBack(this);
    }
}
