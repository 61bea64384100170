/*
 * Lets the user pick realms from a list that marks the ones already chosen, then uploads the
 * choice. request fetches field(0) as the list to display, and only after that succeeds does it
 * fetch field(2) as the user's current realms, marking matching names as selected before initData
 * builds the adapter. Taps toggle each Realm's selected flag in place. finshCareFeild then
 * rebuilds myList from those flags and sends their ids. The fragment must be attached to a
 * SelfFieldActivity, which onAttach casts to and the later callbacks use.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CareFragment extends Fragment {
    private View rootview;
    private LinearLayoutManager manager;
    private RecyclerView recyclerList;
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    private SelfFieldActivity selfFieldActivity;
    /**
     * After loading, myList holds the user's current realms; getMCareNum later overwrites it with
     * the selection. recommList is the displayed list, and its flags carry the selection.
     */
    List<Realm> myList = new ArrayList<>();
    List<Realm> recommList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The root view and the load are created only once; a recreated view gets the cached root
        // without a new request.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fragment_feild_care_good, null, false);
            recyclerList = (RecyclerView) rootview.findViewById(R.id.recyclerList);
            load_View = (RelativeLayout) rootview.findViewById(R.id.loadView);
            loadAnimtionView = (ImageView) rootview.findViewById(R.id.loadAnimtion);
            request();
        }
        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        selfFieldActivity=(SelfFieldActivity)activity;
    }

    private void request() {
        load_View.setVisibility(View.VISIBLE);
        DoViewUtils.startAnimation(loadAnimtionView);
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                // If the first request fails, only the loader is hidden. No adapter is set, so the
                // list stays empty.
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
            }

            @Override
            public void onResponse(FieldResponse response) {
                recommList = response.getRealmList();
                LoginRequest.getInstance().field(2, new MDBaseResponseCallBack<FieldResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // If the second request fails, the displayed list is still shown with no
                        // realms marked, unless the activity is finishing.
                        selfFieldActivity.hideNotCancellableDialog();
                        load_View.setVisibility(View.GONE);
                        DoViewUtils.stopAnimation(loadAnimtionView);
                        if (!selfFieldActivity.isFinishing()) {
                            initData();
                        }
                        return;
                    }

                    @Override
                    public void onResponse(FieldResponse response) {
                        load_View.setVisibility(View.GONE);
                        DoViewUtils.stopAnimation(loadAnimtionView);
                        myList = response.getRealmList();
                        if(selfFieldActivity.isFinishing()){
                            return;
                        }
                        // Marks each displayed realm whose name equals that of a current realm,
                        // comparing every pair and skipping null entries on either side.
                        // Duplicates in either list only mark the same entries again.
                        for (int i = 0; i < myList.size(); i++) {
                            for (int j = 0; j < recommList.size(); j++) {
                                if (myList.get(i) != null) {
                                    if (recommList.get(j) != null) {
                                        if (myList.get(i).getName().equals(recommList.get(j).getName())) {
                                            recommList.get(j).setSelect(true);
                                        }
                                    }
                                }
                            }
                        }
                        initData();
                    }
                });
            }
        });
    }

    private void setState(TextView view, int color, int drable) {
        view.setTextColor(color);
        view.setBackgroundResource(drable);
    }

    /**
     * Creates a new adapter and layout manager on each call. The adapter reads recommList
     * directly, so it shows whatever list that field holds at bind time.
     */
    private void initData() {
        MyAdapter adapter = new MyAdapter();
        manager = new LinearLayoutManager(selfFieldActivity);
        recyclerList.setLayoutManager(manager);
        recyclerList.setAdapter(adapter);
    }

    /**
     * Sends the current selection. getMCareNum first replaces myList with the selected realms, and
     * nothing is sent when none are selected.
     */
    public void finshCareFeild() {
        getMCareNum();
        String type = "1";
        StringBuffer stringBuffer = new StringBuffer();
        if (myList.size() == 0) {
            return;
        }
        for (int i = 0; i < myList.size(); i++) {
            stringBuffer.append(myList.get(i).getRealmId() + ",");
        }
        // Each id is followed by a comma and the last comma is cut off, so ids 5 and 9 give "5,9".
        String realmIds = stringBuffer.substring(0, stringBuffer.length() - 1);
        // The "0" and the type "1" are passed through unchanged. A success response is ignored,
        // and a failure only shows a toast.
        LoginRequest.getInstance().insertRealm("0", realmIds, type, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(selfFieldActivity, "上传数据失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(BaseResponse response) {
            }
        });
    }

    /**
     * Clears the same myList object and refills it, in display order, with the realms whose flags
     * are set in recommList, then returns it.
     */
    public List<Realm> getMCareNum() {
        myList.clear();
        for (int i = 0; i < recommList.size(); i++) {
            if (recommList.get(i).isSelect()) {
                myList.add(recommList.get(i));
            }
        }
        return myList;
    }

    /**
     * Icons are picked by list position and repeat after the sixth realm.
     */
    int[] imgs = {R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4, R.drawable.a5, R.drawable.a6};

    class MyAdapter extends RecyclerView.Adapter<FeildHolder> {

        @Override
        public FeildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(selfFieldActivity).inflate(R.layout.fragment_feild_care_good_item, parent, false);
            return new FeildHolder(v);
        }

        /**
         * Each bind installs a new click listener over this position's Realm, so a recycled holder
         * never toggles the realm it showed before.
         */
        @Override
        public void onBindViewHolder(final FeildHolder holder, int position) {
            final Realm realm = recommList.get(position);
            holder.head.setImageResource(imgs[position % imgs.length]);
            holder.title.setText(realm.getName());
            if (realm.isSelect()) {
                holder.isSelect.setImageResource(R.drawable.choose_yellow);
            } else {
                holder.isSelect.setImageResource(R.drawable.nochoose);
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                // The flag and the icon change together here without notifying the adapter. The
                // flag is what getMCareNum later reads.
                @Override
                public void onClick(View v) {
                    //点击领域，状态改变
                    if (realm.isSelect()) {
                        realm.setSelect(false);
                        holder.isSelect.setImageResource(R.drawable.nochoose);
                    } else {
                        realm.setSelect(true);
                        holder.isSelect.setImageResource(R.drawable.choose_yellow);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return recommList.size();
        }
    }

    class FeildHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView head;
        TextView title;
        ImageView isSelect;
        public FeildHolder(View itemView) {
            super(itemView);
            view = itemView;
            head = (ImageView) itemView.findViewById(R.id.feild_head);
            title = (TextView) itemView.findViewById(R.id.feild_title);
            isSelect = (ImageView) itemView.findViewById(R.id.feild_select);
            // Every row is forced to full width and 52 dp high, replacing the layout params it was
            // inflated with.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    SizeUtil.dpToPx(selfFieldActivity, 52));
            itemView.setLayoutParams(params);
        }
    }
}
