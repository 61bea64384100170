package com.ixnelin.ixinghui.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.bean.PhoneInfo;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.news_response.RecommendFriendResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class PhoneContectActivity extends BaseActivity {
    /**
     * Row button state codes for setState. WANT_ADD is declared further down.
     */
    private static final int ADD = 0;//已添加
    private static final int WAIT_ADD = 1; //等待添加好友
    private static final int INVITE = 2; //邀请
    private static final int WAIT_INVITE = 3;//等待邀请


    private MyTitle myTitle;
    private MyAdapterFriend adapter;

    private RelativeLayout no_friend_tv;
    private TextView tv_top;
    private TextView all_add;
    private static final int WANT_ADD = 5; //添加

    /**
     * Filled by the contact thread, then read on the main thread after mHandle's message.
     */
    List<PhoneInfo> phoneData = new ArrayList();

    /**
     * Server rows that can still be added after status "3" entries are removed.
     */
    private List<IXingHuiFriendInfo> addableFriends = new ArrayList<>();//请求数据
    List<IXingHuiFriendInfo> tempinfo = new ArrayList<>();
    /**
     * Phone contacts to invite, rebuilt on every response.
     */
    private List<PhoneInfo> contactsToInvite = new ArrayList<>();//获取数据

    private ListView no_friend_lv;

    private TextView no_ixh_tv;
    private ListView no_ixh_lv;

    /**
     * Created on the main thread, so handleMessage, and with it request() and setData(), runs on
     * the UI thread after the contact thread posts. The message's what value is ignored.
     */
    Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            request();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_contect);
        initView();
    }

    private void request() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson=new Gson();
                String s=gson.toJson(phoneData  );//电话号码.
            }
        }).start();

        Gson gson=new Gson();
        String phonelist=gson.toJson(phoneData  );//电话号码

        // Type "3" is the value sent for phone-contact recommendations.
        String type = "3";
        NewsRequest.getInstance().recommendFriend(phonelist, type, new MDBaseResponseCallBack<RecommendFriendResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
            }

            @Override
            public void onResponse(RecommendFriendResponse response) {
                stopWait();
                addableFriends = response.getPhoneFriends();
                List<String> temp = new ArrayList<>();
                for (IXingHuiFriendInfo ixh :
                        addableFriends) {
                    // Entries with status "3" are moved into tempinfo and removed from addableFriends.
                    // tempinfo is appended to and never cleared here.
                    if ("3".equals(ixh.getStatus())) {
                        tempinfo.add(ixh);
                    }
                }
                // After this removal, addableFriends holds only rows the user can still add, so the header
                // count and the bulk add never see status "3" entries.
                addableFriends.removeAll(tempinfo);
                for (IXingHuiFriendInfo ixh :
                        addableFriends) {
                    // Phone numbers of the server rows that are still addable, used to split the
                    // contacts.
                    temp.add(ixh.getUserWithProperties().getUser().getPhoneNo());
                }
                contactsToInvite.clear();
                for (PhoneInfo info :
                        phoneData) {
                    // Contacts whose number matches none of the remaining server rows go to the
                    // invite list. A contact with no number (getData() null) also lands here
                    // unless some phoneNo is null.
                    if (!temp.contains(info.getData())) {
                        contactsToInvite.add(info);
                    }
                }
                setData();
            }
        });
    }

    private void setData() {
        // With no addable contacts, the whole friend section stays hidden.
        if (addableFriends.size() == 0) {
            no_friend_tv.setVisibility(View.GONE);
            no_friend_lv.setVisibility(View.GONE);
        } else {
            tv_top.setText("有" + addableFriends.size() + "位联系人还不是你的好友");
            no_friend_tv.setVisibility(View.VISIBLE);
            no_friend_lv.setVisibility(View.VISIBLE);
            // The adapter field is replaced on every setData, and the bulk add refreshes through
            // it.
            adapter = new MyAdapterFriend(PhoneContectActivity.this, addableFriends);
            no_friend_lv.setAdapter(adapter);
            // The bulk-add listener is attached only when there is at least one addable contact.
            all_add.setOnClickListener(alladdListener);
        }

        // With no contacts left to invite, the invite header and list stay hidden.
        if (contactsToInvite.size() == 0) {
            no_ixh_lv.setVisibility(View.GONE);
            no_ixh_tv.setVisibility(View.GONE);
        } else {
            no_ixh_tv.setText("有" + contactsToInvite.size() + "位联系人还不在识堂，邀请他们加入吧！");
            no_ixh_lv.setVisibility(View.VISIBLE);
            no_ixh_tv.setVisibility(View.VISIBLE);
            MyAdapterIXH adapter = new MyAdapterIXH(PhoneContectActivity.this, contactsToInvite);
            no_ixh_lv.setAdapter(adapter);

        }
    }


    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        no_friend_tv = (RelativeLayout) findViewById(R.id.no_friend_tv);

        tv_top = (TextView) findViewById(R.id.tv_top);
        all_add = (TextView) findViewById(R.id.all_add);
        no_friend_lv = (ListView) findViewById(R.id.no_friend_lv);

        no_ixh_tv = (TextView) findViewById(R.id.no_ixh_tv);
        no_ixh_lv = (ListView) findViewById(R.id.no_ixh_lv);
        myTitle.setBack(PhoneContectActivity.this);
        myTitle.setTitleName(getResources().getString(R.string.phone));
        inData();

    }


    Runnable runnable;

    private void inData() {
        // Without a ready SIM the contacts are never read and no request is made.
        if (!isCanUseSim()) {
            Toast.makeText(this, "SIM卡不可用", Toast.LENGTH_SHORT).show();
        } else {
            runnable = new Runnable() {

                @Override
                public void run() {
                    startWait();
                    ContentResolver cr = getContentResolver();
                    // Runs on a worker thread. Each contact is one PhoneInfo, even when it has no
                    // number.
                    Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
                    while (cursor.moveToNext()) {
                        int nameFieldColumnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                        String contact = cursor.getString(nameFieldColumnIndex);
                        String ContactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        // Phone rows are filtered by concatenating the _ID read from the contact
                        // row.
                        Cursor phone = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + ContactId, null,
                                null);
                        String phone_number = null; // 电话号码
                        if (phone != null) {
                            // Only the last phone row of a contact survives, so a contact with
                            // several numbers is matched by one of them.
                            while (phone.moveToNext()) {
                                // "data1" is the column name behind Phone.NUMBER.
                                phone_number = phone.getString(phone.getColumnIndex("data1"));
                            }
                        }
                        //号码处理
                        PhoneInfo info = new PhoneInfo();
                        info.setName(contact);
                        if (phone_number != null) {
                            // Numbers of 12 or more characters keep only their digits, e.g. "(010)
                            // 1234-5678" (15 chars) becomes "01012345678". Shorter ones are only
                            // trimmed, e.g. " 12345 " becomes "12345".
                            if (phone_number.length() >= 12) {
                                String str = "";
                                for (int i = 0; i < phone_number.length(); i++) {
                                    if (Character.isDigit(phone_number.charAt(i))) {
                                        str = str + phone_number.charAt(i);
                                    }
                                }
                                info.setData(str);
                            } else {
                                info.setData(phone_number.trim());
                            }

                        }
                        phone.close();
                        phoneData.add(info);
                    }

                    cursor.close();
                    // Hands control back to the main thread once phoneData is complete.
                    mHandle.sendEmptyMessage(1);
                }
            };

            new Thread(runnable).start();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandle.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a state code to text, colour, background and clickability of a row button. Codes other
     * than the five constants leave the view unchanged.
     */
    private void setState(TextView tv, int state) {

        switch (state) {
            case ADD:
                tv.setText("已添加");
                tv.setBackgroundResource(R.drawable.button2);
                tv.setTextColor(getResources().getColor(R.color.c0));
                tv.setOnClickListener(itemListener);
                break;
            case WAIT_ADD:
                tv.setText(getResources().getString(R.string.writ));
                tv.setTextColor(getResources().getColor(R.color.c3));
                tv.setBackgroundResource(0);
                tv.setClickable(false);
                break;
            case INVITE:
                tv.setText(getResources().getString(R.string.invite));
                tv.setTextColor(getResources().getColor(R.color.c0));
                tv.setBackgroundResource(R.drawable.button2);
                tv.setOnClickListener(itemListener);
                break;
            case WAIT_INVITE:
                tv.setText(getResources().getString(R.string.writ_invite2));
                tv.setTextColor(getResources().getColor(R.color.c3));
                tv.setClickable(false);
                tv.setBackgroundResource(0);
                break;
            case WANT_ADD:
                tv.setText("添加好友");
                tv.setBackgroundResource(R.drawable.button2);
                tv.setTextColor(getResources().getColor(R.color.c0));
                tv.setOnClickListener(itemListener);
                break;
        }
    }

    private View.OnClickListener alladdListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            for (IXingHuiFriendInfo list : addableFriends) {
                // Skips rows already at status "1", where a request was already sent. Each success
                // sets "1" and refreshes the friend list.
                if (!"1".equals(list.getStatus())) {
                    NewsRequest.getInstance().friendRequest(list.getUserWithProperties().getUser().getUserId(), null, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            list.setStatus("1");
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        }
    };

    private View.OnClickListener itemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    /**
     * Cached row views for the friend list, stored as the row's tag.
     */
    private class MyHolderFriend {
        HeadView pri;
        TextView name;
        TextView job;
        TextView state;
    }

    /**
     * Lists server-matched contacts who are not yet friends. Shares the list passed in rather than
     * copying it.
     */
    private class MyAdapterFriend extends BaseAdapter {
        private Context context;
        private List<IXingHuiFriendInfo> lists;

        public MyAdapterFriend(Context context, List<IXingHuiFriendInfo> lists) {
            this.context = context;
            this.lists = lists;

        }


        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolderFriend holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contect, null);
                holder = new MyHolderFriend();
                holder.pri = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                convertView.setTag(holder);
            } else {
                holder = (MyHolderFriend) convertView.getTag();
            }
            // Captured by the click listener, so the status update applies to this row's item.
            final IXingHuiFriendInfo model = lists.get(position);
            holder.pri.setHeadURL(model.getUserWithProperties().getUser().getHeadURL());
            holder.name.setText(model.getUserWithProperties().getUser().getName());
            holder.job.setText(model.getUserWithProperties().getPositionName());
            int temp;
            // setEnabled(false) is what blocks taps here: the setOnClickListener call below makes
            // the view clickable again, undoing the setClickable(false) inside setState.
            if ("1".equals(model.getStatus())) {
                temp = WAIT_ADD;
                holder.state.setEnabled(false);
            } else {
                temp = WANT_ADD;
                holder.state.setEnabled(true);
            }
            setState(holder.state, temp);
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsRequest.getInstance().friendRequest(model.getUserWithProperties().getUser().getUserId(), null, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // Marks the request as sent so the rebind shows the waiting state.
                            model.setStatus("1");
                            MyAdapterFriend.this.notifyDataSetChanged();

                        }
                    });
                }
            });
            return convertView;
        }
    }

    private class MyHolderIXH {
        TextView name;
        TextView state;
    }

    /**
     * Lists phone contacts not matched by the server, each with an invite button.
     */
    private class MyAdapterIXH extends BaseAdapter {
        private Context context;
        private List<PhoneInfo> lists;

        public MyAdapterIXH(Context context, List<PhoneInfo> lists) {
            this.context = context;
            this.lists = lists;

        }


        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public Object getItem(int i) {
            return lists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MyHolderIXH holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_contect2, null);
                holder = new MyHolderIXH();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                convertView.setTag(holder);
            } else {
                holder = (MyHolderIXH) convertView.getTag();
            }
            holder.name.setText(lists.get(position).getName());
            setState(holder.state, INVITE);
            holder.state.setEnabled(true);
            // A row shows "已添加" when its number equals the phone of one of the status "3" entries
            // set aside in onResponse.
            for (int i = 0; i < tempinfo.size(); i++) {
                if (lists.get(position).getData() != null && lists.get(position).getData().equals(tempinfo.get(i).getUserWithProperties().getUser().getPhoneNo())) {
                    holder.state.setText("已添加");
                    holder.state.setTextColor(getResources().getColor(R.color.c3));
                    holder.state.setBackgroundResource(0);
                    holder.state.setClickable(false);
                }
            }
            // Final copy so the network callback can update this row's button.
            final MyHolderIXH ixh = holder;
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The SMS goes out only after the server answers the invite call. Nothing is
                    // sent on error.
                    NewsRequest.getInstance().inviteFriend(lists.get(position).getData(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            PhoneInfo info = lists.get(position);
                            String phone = info.getData();
                            String content = "「i 幸会」——营销人自己的移动社区！我在这里分享观点、参与话题讨论、同同行交流PK、结交四方营销达人......我在，等你来http://a.app.qq.com/o/simple.jsp?pkgname=com.ixnelin.ixinghui.";
                            // A contact with no number (null or "") gets a toast instead of an
                            // SMS.
                            if (phone == null || phone.equals("")) {
                                Toast.makeText(PhoneContectActivity.this, "找不到电话号码", Toast.LENGTH_LONG).show();
                            } else {
                                SmsManager smsManager = SmsManager.getDefault();
                                // 70 characters is the single-SMS limit for text with non-GSM
                                // characters such as Chinese. Longer text is split by
                                // divideMessage and sent part by part.
                                if (content.length() > 70) {
                                    List<String> contents = smsManager.divideMessage(content);
                                    for (String sms : contents) {
                                        smsManager.sendTextMessage(phone, null, sms, null, null);
                                    }
                                } else {
                                    Toast.makeText(PhoneContectActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                    smsManager.sendTextMessage(phone, null, content, null, null);
                                }
                                // The row is marked as waiting and disabled only in the view. The
                                // list data is unchanged.
                                setState(ixh.state, WAIT_INVITE);
                                ixh.state.setEnabled(false);
                            }
                        }
                    });

                }
            });

            return convertView;
        }
    }

    /**
     * False when the SIM state is not READY, or when looking up the telephony service throws.
     */
    public boolean isCanUseSim() {
        try {
            TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
