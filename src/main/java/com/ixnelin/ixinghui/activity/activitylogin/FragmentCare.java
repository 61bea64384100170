/*
 * Shows a tag cloud of realms the user can toggle, pre-selects the ones the user already has, and
 * uploads the chosen realm IDs. The first onCreateView inflates and caches the view and starts two
 * chained requests. field(0) fills recommList with the tags shown, then field(2) fills myList, and
 * each recommList entry whose name matches a myList entry is marked selected before the adapter is
 * built. Clicks flip the select flag on the Realm objects in recommList, which holds the
 * selection. finshCareFeild rebuilds myList from those flags and sends it with type "1".
 * selfActivity, set in onAttach, hosts the progress dialog and supplies the context.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class FragmentCare extends Fragment {
 private View rootview;
    private SelfFieldActivity selfActivity;
    private Flow field;
    private ImageView img,news;

    /**
     * myList holds the user's own realms once field(2) arrives, and the selected tags after
     * getMCareNum. recommList holds every tag shown, in adapter position order.
     */
    List<Realm> myList = new ArrayList<>();
    List<Realm> recommList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is built once per fragment instance and reused, so the requests run only on the
        // first call and later calls return the cached tree.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fargment_flow, null, false);
            field = (Flow) rootview.findViewById(R.id.field_flow);
            request();
        }
        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a SelfFieldActivity; any other activity throws
        // ClassCastException here. onAttach runs before onCreateView, so selfActivity is set when
        // request() uses it.
        selfActivity= (SelfFieldActivity) activity;
    }

    private void request() {
        // The user cannot dismiss this dialog, so each path that ends the chain hides it: either
        // onError, or the second onResponse.
        selfActivity.showNotCancellableDialog();
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                selfActivity.hideNotCancellableDialog();
            }
            @Override
            public void onResponse(FieldResponse response) {
                recommList = response.getRealmList();
                // The second request is issued only from inside the first response, so recommList
                // is already filled when the matching below runs. If field(0) fails, field(2) is
                // never requested and no tags are shown.
                LoginRequest.getInstance().field(2, new MDBaseResponseCallBack<FieldResponse>() {
                    @Override
                    public void onError(Exception e) {
                        selfActivity.hideNotCancellableDialog();
                    }
                    @Override
                    public void onResponse(FieldResponse response) {
                        selfActivity.hideNotCancellableDialog();
                        myList = response.getRealmList();


                                // Skips the matching and the adapter when the host is closing, so
                                // no views are built for an activity that is going away.
                                if (!selfActivity.isFinishing()){
                                    for (int i = 0; i < myList.size(); i++) {
                                        for (int j = 0; j < recommList.size(); j++) {
                                            // Entries are matched by name, not by ID, and null
                                            // entries on either side are skipped. Every recommList
                                            // entry that shares a name with a myList entry is
                                            // selected; for example, myList names {A} against
                                            // recommList {A, B, A} selects positions 0 and 2.
                                            if (myList.get(i) != null && recommList.get(j) != null)
                                                if (myList.get(i).getName().equals(recommList.get(j).getName())) {
                                                    recommList.get(j).setSelect(true);

                                                }
                                        }
                                    }
                                    initData();
                                }
                    }
                });

            }
        });
    }
    /**
     * Applies the text color and background drawable that mark a tag as selected or not. Both the
     * adapter and the click handler use it, so the two states look the same.
     */
    private void setState(TextView view, int color,int drable) {
        view.setTextColor(color);
        view.setBackgroundResource(drable);
    }
    private void initData() {
        field.setAdapter(new TagAdapter<Realm>(recommList) {
            @Override
            public View getView(Flow parent, int position, Realm o) {
                // A new item view is inflated for each position, and its look comes from the
                // Realm's select flag, so the selection survives the adapter redrawing tags.
                View view=View.inflate(selfActivity,R.layout.item_field_text,null);
                TextView tv=(TextView)view.findViewById(R.id.field_tv);
                img = (ImageView) view.findViewById(R.id.field_img);
                news= (ImageView) view.findViewById(R.id.field_new);
                  tv.setText(o.getName());
                if (recommList.get(position).isSelect()) {
                    setState(tv,Color.parseColor("#0ac2c7"),R.drawable.shape_react_yes);
                    img.setVisibility(View.VISIBLE);
                } else {
                    // For an unselected tag, a Realm flagged new shows its field_new badge; any
                    // other unselected tag has its check image hidden.
                    if (o.isNew()){
                        setState(tv,Color.parseColor("#707070"),R.drawable.shape_react_no);
                        news.setVisibility(View.VISIBLE);
                    }else {
                        setState(tv,Color.parseColor("#707070"),R.drawable.shape_react_no);
                        img.setVisibility(View.GONE);
                    }
                }

                  return view;
            }
        });
        // A click toggles the Realm's select flag and restyles the tapped view directly, so no
        // adapter refresh is needed. This list puts no limit on how many tags are selected, and
        // returning true marks the click as handled.
        field.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {
                if (recommList.get(position).isSelect()) {
                    recommList.get(position).setSelect(false);

                    setState((TextView) view.findViewById(R.id.field_tv),Color.parseColor("#707070"),R.drawable.shape_react_no);

                    view.findViewById(R.id.field_img).setVisibility(View.GONE);

                } else {
                    recommList.get(position).setSelect(true);
                    setState((TextView)view.findViewById(R.id.field_tv),Color.parseColor("#0ac2c7"),R.drawable.shape_react_yes);
                    view.findViewById(R.id.field_img).setVisibility(View.VISIBLE);

                }

                return true;
            }
        });

    }

    /**
     * Call this once the user has finished choosing. getMCareNum first replaces myList with the
     * tags selected now, so the upload reflects the clicks rather than the server list. When
     * nothing is selected, no request is sent. A failure shows a network toast, and a success is
     * ignored.
     */
    public void finshCareFeild() {
        getMCareNum();
        String type = "1";

        StringBuffer stringBuffer = new StringBuffer();
        if (myList.size()!=0){
            for (int i = 0; i < myList.size(); i++) {

                stringBuffer.append(myList.get(i).getRealmId()+",");
            }
            // Drops the trailing comma: realm IDs 3 and 7 build "3,7," and become "3,7". The size
            // check above guarantees at least one comma, so the end index is never negative.
            String realmIds=stringBuffer.substring(0,stringBuffer.length()-1);

            LoginRequest.getInstance().insertRealm("0", realmIds, type, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(selfActivity, "上传数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                }
            });

        }

    }

    /**
     * Clears the list object held in myList and refills it with every recommList entry whose
     * select flag is set, in recommList order, then returns that same list. Because it clears in
     * place, the list from the field(2) response is overwritten too.
     */
    public List<Realm> getMCareNum(){
        myList.clear();
        for (int i = 0; i < recommList.size(); i++) {
            if (recommList.get(i).isSelect())
                myList.add(recommList.get(i));
        }
        return myList;
    }
}
