/*
 * Lets the user pick realms from a list inside SelfFieldActivity, with the realms they already
 * have marked at the start. initrequest fetches the full list with field(0) and, on success, the
 * user's own list with field(3); entries with matching names are marked selected, num is set to
 * the selected count and initData attaches MyAdapter. Tapping rows flips the selection while num
 * keeps at least one entry selected. finshCareFeild rebuilds myList from the selections through
 * getCareNum and uploads their ids with insertRealm. onAttach must have run before any request,
 * since the callbacks use the host activity for dialogs and layout.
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
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class GoodFragment extends Fragment {
    private View rootview ;
    private SelfFieldActivity selfFieldActivity;
    private LinearLayoutManager manager;
    private RecyclerView recyclerList;

    public GoodFragment() {

    }
    /**
     * After getCareNum runs, myList holds the selected entries of recommList; before that it holds
     * the user's realms from the second request.
     */
    List<Realm> myList=new ArrayList<>();
    /**
     * Full realm list shown by MyAdapter; each Realm's select flag carries the selection state.
     */
    List<Realm> recommList=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootview ==null){
            rootview = inflater.inflate(R.layout.fragment_feild_care_good,null,false);
            recyclerList = (RecyclerView) rootview.findViewById(R.id.recyclerList);
        }
        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fixes the host to SelfFieldActivity; any other activity throws
        // ClassCastException here.
        selfFieldActivity = (SelfFieldActivity) activity;

    }

    public void initrequest() {
        // Fetches only while recommList is empty, so repeated calls after a successful load don't
        // reset the selections.
        if(recommList.size()==0) {
            request();
        }
    }

    private void request() {

        if(selfFieldActivity!=null) {
            selfFieldActivity.showNotCancellableDialog();
        }
        // The second request runs only after the first succeeds, because marking needs both lists.
        // The dialog stays up across both requests and is hidden in whichever callback ends the
        // chain.
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                selfFieldActivity.hideNotCancellableDialog();
            }

            @Override
            public void onResponse(FieldResponse response) {
                recommList=response.getRealmList();

                LoginRequest.getInstance().field(3, new MDBaseResponseCallBack<FieldResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // If the user's list fails, recommList is emptied, so nothing is shown and
                        // the next initrequest fetches again.
                        recommList=new ArrayList<>();
                        if(selfFieldActivity!=null) {
                            selfFieldActivity.hideNotCancellableDialog();
                        }

                    }

                    @Override
                    public void onResponse(FieldResponse response) {

                        if(selfFieldActivity!=null) {
                            selfFieldActivity.hideNotCancellableDialog();
                        }
                        myList = response.getRealmList();
                        // Skipped when the activity is finishing, so no adapter is attached to a
                        // closing screen.
                        if(!selfFieldActivity.isFinishing()) {
                            // mark the realms the user already has as selected
                            for (int i=0; i<myList.size(); i++) {
                                for (int j=0; j<recommList.size(); j++) {
                                    // Null entries on either side are skipped; entries are matched
                                    // by name, not by id.
                                    if(myList.get(i)==null||recommList.get(j)==null){
                                        continue;
                                    }
                                    if (myList.get(i).getName().equals(recommList.get(j).getName())) {
                                        recommList.get(j).setSelect(true);
                                    }
                                }
                            }
                            // num starts at the number of realms now marked selected. It is the
                            // count the minimum-of-one rule checks.
                            num=getCareNum().size();
                            initData();
                        }
                    }
                });
            }
        });
    }

    private void setState(TextView view, int color, int drable) {
        view.setTextColor(color);
        view.setBackgroundResource(drable);
    }
    private void initData(){
        final MyAdapter adapter = new MyAdapter();
        manager = new LinearLayoutManager(selfFieldActivity);
        recyclerList.setLayoutManager(manager);
        recyclerList.setAdapter(adapter);
    }
    class MyAdapter extends RecyclerView.Adapter<FeildHolder>{

        @Override
        public FeildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v= LayoutInflater.from(selfFieldActivity).inflate(R.layout.fragment_feild_care_good_item,parent,false);
            return new FeildHolder(v);
        }

        @Override
        public void onBindViewHolder(final FeildHolder holder, final int position) {
            final Realm realm = recommList.get(position);
            // imgs has six entries, which repeat for rows beyond the sixth.
            holder.head.setImageResource(imgs[position % imgs.length]);
            holder.title.setText(realm.getName());

            if(realm.isSelect()){
                holder.isSelect.setImageResource(R.drawable.choose_yellow);
            }else{
                holder.isSelect.setImageResource(R.drawable.nochoose);
            }

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is refused while num is 1 or less. With two selected, one tap
                    // drops num to 1, and tapping the last one shows a toast and keeps it
                    // selected.
                    if(realm.isSelect()){
                        if(num<=1){
                            Toast.makeText(MyApp.getContext(), "擅长的领域不能少于1个", Toast.LENGTH_SHORT).show();
                        }else{
                            num--;
                            realm.setSelect(false);
                            holder.isSelect.setImageResource(R.drawable.nochoose);
                        }
                    }else{
                        // Selecting has no upper limit; each tap on an unselected row raises num
                        // by one.
                        num++;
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
    class FeildHolder extends RecyclerView.ViewHolder{
        View view;
        ImageView head,isSelect;
        TextView title;
        public FeildHolder(View itemView) {
            super(itemView);
            view=itemView;
            head= (ImageView) itemView.findViewById(R.id.feild_head);
            title= (TextView) itemView.findViewById(R.id.feild_title);
            isSelect= (ImageView) itemView.findViewById(R.id.feild_select);
            // Each row gets a fixed height of 52dp, whatever the item layout declares.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(selfFieldActivity,52.0F));
           itemView.setLayoutParams(params);
        }
    }
    int[] imgs={R.drawable.icon_one,R.drawable.icon_two,R.drawable.icon_three,R.drawable.icon_four,
            R.drawable.icon_five,R.drawable.icon_six};

    private int num=0;
    /**
     * Uploads the ids of the selected realms as a comma-separated list.
     */
    public void finshCareFeild() {
        // getCareNum must run first, because it rebuilds myList from the current selections that
        // the loop below reads.
        getCareNum();
        String type = "2";
        StringBuffer stringBuffer=new StringBuffer();
        for(int i=0;i<myList.size();i++){
            stringBuffer.append(myList.get(i).getRealmId()+",");
        }
        // For ids 5 and 7 the buffer holds "5,7,", and the substring drops the last comma to give
        // "5,7"; with nothing selected, realmIds stays null.
        String realmIds=null;
        if(stringBuffer.length()!=0) {
            realmIds= stringBuffer.substring(0,stringBuffer.length()-1);
        }
        // Only a failure is reported to the user; a successful response is ignored.
        LoginRequest.getInstance().insertRealm("0", realmIds, type, new MDBaseResponseCallBack<BaseResponse>() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(selfFieldActivity, "上传数据失败，请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse response) {
                    }
                });

    }

    /**
     * Clears and refills myList in place and returns it, so the caller gets the same list object,
     * and its size is the current selected count.
     */
    public List<Realm> getCareNum(){
        myList.clear();
        for(int i=0;i<recommList.size();i++){
            if(recommList.get(i).isSelect()){
                myList.add(recommList.get(i));
            }
        }
        return myList;
    }



}
