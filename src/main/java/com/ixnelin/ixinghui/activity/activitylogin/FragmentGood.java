/*
 * Shows a toggleable tag cloud of realms for the user's areas of expertise, keeps between 1 and 10
 * of them selected, and uploads the chosen realm IDs. onCreateView only inflates and caches the
 * view; loading starts from initrequest, which calls request only while recommList is empty.
 * request chains two calls: field(0), whose list becomes the shown tags, then field(3), whose
 * entries pre-select tags of the same name. The selected count then seeds num and the adapter is
 * built. Clicks change the Realm select flags and num together, and finshCareFeild sends the
 * selected IDs with type "2".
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

import com.ixnelin.ixinghui.MyApp;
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

public class FragmentGood extends Fragment {
    private View rootview;
    private SelfFieldActivity selfActivity;
    private Flow field;
    private ImageView img;

    List<Realm> myList = new ArrayList<>();
    List<Realm> recommList = new ArrayList<>();

    /**
     * Selected-tag count used by the 1 to 10 limits. It is seeded from the field(3) entries that
     * match a tag and changed by each accepted click.
     */
    private int num = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. No request starts here, so tags appear only after
        // initrequest or request is called.
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.fargment_flow, null, false);
            field = (Flow) rootview.findViewById(R.id.field_flow);


        }
        return rootview;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        selfActivity = (SelfFieldActivity) activity;
    }

    public void initrequest() {

        // recommList stays empty until a load succeeds, and the field(3) error path empties it
        // again. So a call after a failure retries, and a call after a load does nothing. A
        // field(0) reply with no tags also leaves it empty, so the tags are requested again on the
        // next call.
        if (recommList.size() == 0) {
            request();
        }

    }

    public void request() {
        // request is public, so a call before onAttach finds selfActivity null and skips the
        // dialog.
        if (selfActivity!=null){
            selfActivity.showNotCancellableDialog();
        }
        LoginRequest.getInstance().field(0, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {
                selfActivity.hideNotCancellableDialog();
            }

            @Override
            public void onResponse(FieldResponse response) {
                recommList = response.getRealmList();
                LoginRequest.getInstance().field(3, new MDBaseResponseCallBack<FieldResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Discards the tags from field(0) so that recommList is empty again and
                        // the next initrequest call retries both requests.
                        recommList = new ArrayList<>();
                        if (selfActivity!=null){
                            selfActivity.hideNotCancellableDialog();

                        }
                    }

                    @Override
                    public void onResponse(FieldResponse response) {
                        if (selfActivity!=null){
                            selfActivity.hideNotCancellableDialog();
                        }
                        myList = response.getRealmList();
                        // Recounted from the selection after matching, so entries that match
                        // no tag do not count toward the limits.
                        num = 0;
                        if (!selfActivity.isFinishing()) {
                            for (int i = 0; i < myList.size(); i++) {
                                for (int j = 0; j < recommList.size(); j++) {
                                    if (myList.get(i) != null && recommList.get(j) != null)
                                        if (myList.get(i).getName().equals(recommList.get(j).getName())) {
                                            recommList.get(j).setSelect(true);

                                        }
                                }
                            }
                            // For example, field(3) returns entries named A, B and Z while the
                            // tags are A, B and C. A and B are selected, getCareNum clears the
                            // response list and refills it with those two, and num becomes 2.
                            num = getCareNum().size();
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

    private void initData() {
        // Item views are inflated per position and styled from the Realm select flag, using the
        // same styles the click handler applies.
        field.setAdapter(new TagAdapter<Realm>(recommList) {
            @Override
            public View getView(Flow parent, int position, Realm o) {
                View view = View.inflate(selfActivity, R.layout.item_field_text, null);
                TextView tv = (TextView) view.findViewById(R.id.field_tv);
                img = (ImageView) view.findViewById(R.id.field_img);
                tv.setText(o.getName());
                if (recommList.get(position).isSelect()) {
                    setState(tv, Color.parseColor("#0ac2c7"), R.drawable.shape_react_yes);
                    view.findViewById(R.id.field_img).setVisibility(View.VISIBLE);

                } else {
                    setState(tv, Color.parseColor("#707070"), R.drawable.shape_react_no);
                    view.findViewById(R.id.field_img).setVisibility(View.GONE);
                }
                return view;
            }
        });
        field.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {

                // Deselecting is refused when num is 1 or less, and selecting is refused when num
                // is 10 or more. A refused click only shows a toast and leaves both the flag and
                // the view unchanged. For example, with num at 10, tapping an unselected tag keeps
                // it unselected, while tapping a selected one drops num to 9.
                if (recommList.get(position).isSelect()) {
                    if (num <= 1) {
                        Toast.makeText(MyApp.getContext(), "擅长的领域不能少于1个", Toast.LENGTH_SHORT).show();
                    } else {
                        recommList.get(position).setSelect(false);
                        num--;
                        setState((TextView) view.findViewById(R.id.field_tv), Color.parseColor("#707070"), R.drawable.shape_react_no);
                        view.findViewById(R.id.field_img).setVisibility(View.GONE);

                    }
                } else {
                    if (num >= 10) {
                        Toast.makeText(MyApp.getContext(), "擅长的领域不能超过10个", Toast.LENGTH_SHORT).show();
                    } else {
                        recommList.get(position).setSelect(true);
                        setState((TextView) view.findViewById(R.id.field_tv), Color.parseColor("#0ac2c7"), R.drawable.shape_react_yes);
                        view.findViewById(R.id.field_img).setVisibility(View.VISIBLE);
                        num++;
                    }
                }


                return true;
            }
        });

    }

    /**
     * Uploads the current selection with type "2", running getCareNum first so that myList matches
     * the select flags. Unlike the care list, this sends the request even when nothing is
     * selected, and realmIds is then null. A failure shows a network toast, and a success is
     * ignored.
     */
    public void finshCareFeild() {
        getCareNum();

        String type = "2";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < myList.size(); i++) {
            stringBuffer.append(myList.get(i).getRealmId()+",");
        }
        String realmIds=null;
        // Drops the trailing comma: IDs 5 and 9 give "5,9," and then "5,9". The length check keeps
        // the end index from going negative when the list is empty.
        if (stringBuffer.length()!=0)
             realmIds=stringBuffer.substring(0,stringBuffer.length()-1);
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

    /**
     * Clears the list object held in myList and refills it with the selected recommList entries in
     * tag order, then returns it. Its size is what seeds num after loading.
     */
    public List<Realm> getCareNum() {
        myList.clear();
        for (int i = 0; i < recommList.size(); i++) {
            if (recommList.get(i).isSelect())
                myList.add(recommList.get(i));
        }
        return myList;
    }
}
