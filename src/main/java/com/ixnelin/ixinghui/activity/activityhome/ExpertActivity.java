/*
 * Lets the user move fields between a recommended grid and a personal grid, then upload the chosen
 * ids. onCreate binds the views, sets up the title bar and chains two field requests: the one with
 * argument 0 fills recommList, and only after it succeeds does the one with argument 3 fill myList
 * and trigger initData. The two lists are shared state. A tap in either grid moves that Realm to
 * the other list, notifies both adapters and calls setRight to refresh the finish button and hint.
 * The finish button joins the selected realm ids, sends them with insertRealm and closes the
 * screen on success.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ExpertActivity extends BaseActivity {

    @InjectView(R.id.my_title)
    MyTitle myTitle;
    @InjectView(R.id.my_field)
    MyGridView my_field;
    @InjectView(R.id.recommed_field)
    MyGridView recommed_field;
    @InjectView(R.id.add_field)
    TextView add_field;
    /**
     * Stays null until recommList has something to show, either in initData or when a tap on the
     * selected grid moves the first item back.
     */
    private RecommListAdapter recommAdapter;
    private TextView right;
    /**
     * Adapter over myList, created in initData when the user already has fields, otherwise on the
     * first tap in the recommended grid.
     */
    MyListAdapter myAdapter;
    /**
     * The response list replaces this, and taps then edit it in place.
     */
    List<Realm> myList = new ArrayList<Realm>();
    List<Realm> recommList = new ArrayList<Realm>();
    List<ImageView> imgs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);
        // Injection must happen before initView, which dereferences the injected myTitle.
        ButterKnife.inject(this);
        initView();
        request();
    }

    private void initView() {
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.expert));
        myTitle.setRightButton(getResources().getString(R.string.finish), nextListener);
        right = myTitle.getRightTextView();
    }

    private void request(){
        showNotCancellableDialog();
        // The second request is issued only from the first one's success callback, so recommList
        // is already set when myList arrives; if the first fails, nothing is loaded.
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                hideNotCancellableDialog();
            }

            @Override
            public void onResponse(FieldResponse response) {
                hideNotCancellableDialog();
                recommList = response.getRealmList();

                LoginRequest.getInstance().field(3, new MDBaseResponseCallBack<FieldResponse>() {
                    @Override
                    public void onError(Exception e) {
                        stopWait();
                        Toast.makeText(ExpertActivity.this,"获取数据失败，请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(FieldResponse response) {
                        stopWait();
                        myList = response.getRealmList();
                        // The response can arrive after the screen is closing; skipping initData
                        // then avoids binding adapters to a finishing activity.
                        if(!isFinishing()){
                            initData();
                        }
                    }
                });
            }
        });
    }

    private void initData() {
        // A null list is replaced with an empty one so later taps can add to it.
        if (myList == null || myList.size() == 0) {
            if (myList == null) {
                myList = new ArrayList<Realm>();
            }
            myTitle.setEnabled(false);
            add_field.setVisibility(View.VISIBLE);
            right.setTextColor(getResources().getColor(R.color.c4_2));
            // Without recommendations no adapter is set, so the recommended grid stays empty and
            // recommAdapter stays null.
            if (recommList.size() != 0) {
                recommAdapter = new RecommListAdapter(this, recommList);
                recommed_field.setAdapter(recommAdapter);
            }
        } else {
            myTitle.setEnabled(true);
            add_field.setVisibility(View.GONE);
            right.setTextColor(getResources().getColor(R.color.c4));
            myAdapter = new MyListAdapter(this, myList);
            my_field.setAdapter(myAdapter);

            // Drops recommendations whose name equals an already selected field so none is offered
            // twice: selected A with recommended A and B leaves only B. Because temp holds the
            // very objects taken from recommList, removeAll removes exactly those.
            List<Realm> temp = new ArrayList<>();
            for (Realm my : myList) {
                for (Realm recomm : recommList) {
                    if (recomm.getName().equals(my.getName())) {
                        temp.add(recomm);
                    }
                }
            }
            recommList.removeAll(temp);

            if (recommList.size() != 0) {
                recommAdapter = new RecommListAdapter(this, recommList);
                recommed_field.setAdapter(recommAdapter);
            }
        }

        recommed_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Caps the selection at ten; with ten selected, the tap only shows a toast and
                // nothing moves.
                if (myList.size() >= 10) {
                    Toast.makeText(ExpertActivity.this, "选择的领域不能超过10个", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The recommended adapter is built over this same list object, so position indexes
                // it directly, and the later remove plus notify keeps grid and list in step.
                Realm realm = recommList.get(position);
                myList.add(realm);
                // myAdapter is still null when the screen started with no selection, so the first
                // added item creates and sets it.
                if (myAdapter == null) {
                    myAdapter = new MyListAdapter(ExpertActivity.this, myList);
                    my_field.setAdapter(myAdapter);
                } else {
                    myAdapter.notifyDataSetChanged();
                }

                recommList.remove(realm);
                recommAdapter.notifyDataSetChanged();
                setRight();
            }
        });

        my_field.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item goes back to the end of recommList, not to its earlier place.
                Realm realm = myList.get(position);
                recommList.add(realm);
                if (recommAdapter == null) {
                    recommAdapter = new RecommListAdapter(ExpertActivity.this, recommList);
                    recommed_field.setAdapter(recommAdapter);
                } else {
                    recommAdapter.notifyDataSetChanged();
                }
                myList.remove(realm);
                myAdapter.notifyDataSetChanged();
                setRight();
            }
        });
    }

    /**
     *设置右上角
     */
    private void setRight(){
        // An empty selection disables finish and shows the add hint; any selection enables finish
        // and hides the hint.
        if(myList.size()>0){
            right.setTextColor(getResources().getColor(R.color.c4));
            add_field.setVisibility(View.GONE);
            right.setEnabled(true);
        }else{
            right.setTextColor(getResources().getColor(R.color.c4_2));
            add_field.setVisibility(View.VISIBLE);
            right.setEnabled(false);
        }
    }

    private View.OnClickListener nextListener = new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            // nothing selected: there are no ids to join and upload
            if (myList == null || myList.size() == 0) {
                return;
            }
            startWait();
            String type="2";
            StringBuffer stringBuffer = new StringBuffer();
            for(int i=0;i<myList.size();i++){
                stringBuffer.append(myList.get(i).getRealmId()+",");
            }
            // Each id is appended with a trailing comma and the substring drops the last one, so
            // ids 5 and 8 build "5,8," and send "5,8".
            String realmIds = stringBuffer.substring(0,stringBuffer.length()-1);
            // The screen closes only on a successful response; on error it stays open with the
            // selection intact.
            LoginRequest.getInstance().insertRealm("0",realmIds,type,new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(ExpertActivity.this,"上传数据失败，请检查网络",Toast.LENGTH_SHORT).show();
                    stopWait();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    stopWait();
                    finish();
                }
            });
        }
    };

    /**
     * Cached row views, stored in the row's tag so recycled rows skip findViewById.
     */
    private class MyListHolder {
        TextView field;
        ImageView delete;
    }

    private class MyListAdapter extends CustomBaseAdapter {

        public MyListAdapter(Context context, List lists) {

            super(context, lists);
        }

        @Override
        public int getCount() {

            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MyListHolder holder;
            if (convertView == null) {
                holder = new MyListHolder();
                convertView = inflater.inflate(R.layout.item_field, null);
                holder.field = (TextView) convertView.findViewById(R.id.field);
                holder.delete = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (MyListHolder) convertView.getTag();
            }

            Realm realm = (Realm) lists.get(position);
            // The size is reset to 14 first because a recycled row may still carry 12 from a
            // longer name. A five-character name gets 12, and a four-character name keeps 14.
            holder.field.setTextSize(14);
            if (realm.getName().length() > 4) {
                holder.field.setTextSize(12);
            }
            holder.field.setText(realm.getName());
            holder.field.setBackgroundResource(R.drawable.button4);
            holder.field.setTextColor(getResources().getColor(R.color.c4));
            holder.delete.setTag(realm);
            imgs.add(holder.delete);

            return convertView;

        }
    }

    /**
     * Recommended rows hold only the name view and use a different background and text colour from
     * selected rows.
     */
    private class RecommListHolder {
        TextView field;
    }

    private class RecommListAdapter extends CustomBaseAdapter {

        public RecommListAdapter(Context context, List lists) {

            super(context, lists);
        }

        @Override
        public int getCount() {

            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RecommListHolder holder;
            if (convertView == null) {
                holder = new RecommListHolder();
                convertView = inflater.inflate(R.layout.item_field, null);
                holder.field = (TextView) convertView.findViewById(R.id.field);
                convertView.setTag(holder);
            } else {
                holder = (RecommListHolder) convertView.getTag();
            }

            Realm realm = (Realm) lists.get(position);
            holder.field.setTextSize(14);
            if (realm.getName().length() > 4) {
                holder.field.setTextSize(12);
            }
            holder.field.setText(realm.getName());
            holder.field.setBackgroundResource(R.drawable.button9);
            holder.field.setTextColor(getResources().getColor(R.color.c0));

            return convertView;

        }
    }

}
