/*
 * Shows chat settings for the conversation with the user whose id arrives in the "userId" extra.
 * That user's name and head image are fetched from the server and shown in a grid, followed by
 * extra add and remove cells. Two switches, open_colse_message and open_colse_zhiding, are
 * restored from a two-letter code in the Hyphenate conversation's extension field. They are
 * written back as that code when the title's confirm button is pressed, which also closes the
 * screen. A report row opens ReportActivity for the same user.
 */
package com.ixnelin.ixinghui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.FriendInfoResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MySwitch;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ChatDetailsActivity extends Activity implements View.OnClickListener{

    private MyTitle myTitle;
    private GridView gridView;
    private MySwitch open_colse_zhiding;
    private MySwitch open_colse_message;
    private RelativeLayout report;
    /**
     * Id of the chat partner, read in initView; it keys both the friend-info request and the
     * conversation whose extension field holds the switch state.
     */
    String userId;
    /**
     * Users shown in the grid; request() adds at most one.
     */
    private List<UserWithProperties> lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_details);

        initView();

        request();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        gridView = (GridView) findViewById(R.id.gridview);
        open_colse_message = (MySwitch) findViewById(R.id.open_colse_message);
        open_colse_zhiding = (MySwitch) findViewById(R.id.open_colse_zhiding);
        report = (RelativeLayout) findViewById(R.id.report);
        // userId must be read before request() runs, which is why initView comes first in
        // onCreate.
        userId = getIntent().getStringExtra("userId");
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.chat_details));
        myTitle.setRightButton(getResources().getString(R.string.sure), sureListener);
        open_colse_message.setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {

            }
        });

        open_colse_zhiding.setSwitchListener(new MySwitch.SwitchClickListener() {
            @Override
            public void setSwitchClickListener() {

            }
        });

        report.setOnClickListener(this);
    }

    private void request() {
        // Both callbacks end in initData, so the switches are restored even when loading fails; on
        // failure lists stays empty and the grid gets no adapter.
        NewsRequest.getInstance().getFriendNameAndImage(userId, new MDBaseResponseCallBack<FriendInfoResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(ChatDetailsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                initData(lists);
            }

            @Override
            public void onResponse(FriendInfoResponse response) {
                UserWithProperties model = response.getFriendInfo().getUserWithProperties();
                lists.add(model);
                initData(lists);
            }
        });
    }

    /**
     * Maps the stored code to the switches. The first letter, a or b, turns open_colse_message on
     * or off, and the second, c or d, does the same for open_colse_zhiding. Any other value,
     * including none stored, leaves both off. Example: "bc" gives message off and zhiding on.
     */
    private void initData(List<UserWithProperties> lists) {
        //和环信获取当前状态
        String extField = EMClient.getInstance().chatManager().getConversation(userId).getExtField();
        if("ac".equals(extField)){
            open_colse_zhiding.setSelected(true);
            open_colse_message.setSelected(true);
        }else if("ad".equals(extField)){
            open_colse_message.setSelected(true);
            open_colse_zhiding.setSelected(false);
        }else if("bc".equals(extField)){
            open_colse_message.setSelected(false);
            open_colse_zhiding.setSelected(true);
        }else if("bd".equals(extField)){
            open_colse_message.setSelected(false);
            open_colse_zhiding.setSelected(false);
        }else {
            open_colse_message.setSelected(false);
            open_colse_zhiding.setSelected(false);
        }
        if (!lists.isEmpty()) {
            MyAdapter adapter = new MyAdapter(this, lists);
            gridView.setAdapter(adapter);
        }
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Encodes the switches the same way initData decodes them. Example: message on and
            // zhiding off gives "ad". The code is stored on the conversation before finish, so
            // reopening the screen restores it.
            boolean mess = open_colse_message.isSelected();
            boolean topChat = open_colse_zhiding.isSelected();
            String temp;
            if (mess & topChat) {
                temp = "ac";
            } else if (mess & !topChat) {
                temp = "ad";
            } else if (!mess & topChat) {
                temp = "bc";
            } else {
                temp = "bd";
            }
            EMClient.getInstance().chatManager().getConversation(userId).setExtField(temp);
            finish();
        }
    };

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<UserWithProperties> lists;

        public MyAdapter(Context context, List<UserWithProperties> lists) {
            this.context = context;
            this.lists = lists;
        }

        /**
         * Adds two extra cells after the users, except that a single user gets only one, for two
         * cells in all. Example: one user gives 2 cells (user, add); three users give 5 cells
         * (three users, add, remove).
         */
        @Override
        public int getCount() {
            if (lists.size() == 1) {
                return 2;
            } else {
                return lists.size() + 2;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_chatdetails, null);
                holder = new MyHolder();
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            // With one user, position 1 is the last cell and becomes the add cell; tapping it
            // opens SelectContactActivity with type 5 and the id of the user at position 0. With
            // more users, the last two cells show add and remove images without click handlers.
            // Every earlier cell is a user whose head opens that user's profile.
            if(position==getCount()-1&&position==1){
                holder.head.setImageDrawable(ChatDetailsActivity.this.getResources().getDrawable(R.drawable.add3));
                holder.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SelectContactActivity.class);
                        intent.putExtra("type",5);
                        intent.putExtra("userId",lists.get(position-1).getUser().getUserId());
                        context.startActivity(intent);
                    }
                });
            }else if(position==getCount()-2&&position>1){
                holder.head.setImageDrawable(ChatDetailsActivity.this.getResources().getDrawable(R.drawable.add3));
            }else if(position==getCount()-1&&position>1){
                holder.head.setImageDrawable(ChatDetailsActivity.this.getResources().getDrawable(R.drawable.reduce));
            }else{
                holder.head.setHeadURL(lists.get(position).getUser().getHeadURL());
                holder.name.setText(lists.get(position).getUser().getName());
                holder.head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GeRenZhuYeActivity.startSelf(ChatDetailsActivity.this, lists.get(position).getUser().getUserId());
                    }
                });
            }


            return convertView;
        }

    }

    private class MyHolder {
        HeadView head;
        TextView name;
    }

    /**
     * The report row is routed here in initView; the report call passes the partner's id in both
     * id arguments, along with the fixed value "1".
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.report:
                ReportActivity.startSelf(this,userId,"1",userId);
                break;
        }
    }
}
