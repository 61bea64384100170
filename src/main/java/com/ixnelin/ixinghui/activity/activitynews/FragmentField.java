/*
 * Loads a realm list for a user through NewsRequest and shows each realm's name as a colored tag
 * in a Flow layout. onCreateView inflates once, finds the views and sends the request. The
 * response replaces myList and hands it to initData, which sets a TagAdapter only when the list
 * has entries.
 */
package com.ixnelin.ixinghui.activity.activitynews;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.GetUserRealmListResponse;
import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class FragmentField extends BaseStatesFragment {
    private View rootView;
    private Flow goodflow;
    private TextView addfield;
    private String userId = "";
    private List<Realm> myList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, view lookup and the request run only while no root view has been kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_feild, null);
            initView();
            request();
        }
        return rootView;
    }

    @Override
    protected void initChildView() {

    }

    @Override
    protected void initDatas() {

    }

    private void request() {
        String type = "2";
        NewsRequest.getInstance().getUserRealmList(type, userId, new MDBaseResponseCallBack<GetUserRealmListResponse>() {
            @Override
            public void onError(Exception e) {
                // Failures are only logged; the flow keeps whatever it showed, which is nothing on
                // the first load.
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(GetUserRealmListResponse response) {
                // The list is replaced with the response's list, not appended to.
                myList = response.getRealmList();
                initData(myList);
            }
        });
    }

    /**
     * Applies a text color and a background drawable resource to one tag together.
     */
    private void setState(TextView view, int color, int drable) {
        view.setTextColor(color);
        view.setBackgroundResource(drable);
    }

    private void initData(List<Realm> lists) {
        // A null or empty list leaves the flow untouched, so no tags appear and no empty message
        // is shown.
        if (lists == null || lists.size() == 0) {

        } else {
            // The adapter builds each tag by inflating the field text row, putting the realm name
            // in it and styling it with the fixed color and the shape_react_hui background.
            goodflow.setAdapter(new TagAdapter<Realm>(lists) {

                @Override
                public View getView(Flow parent, int position, Realm o) {
                    View view = View.inflate(activity, R.layout.item_field_text, null);
                    TextView tv = (TextView) view.findViewById(R.id.field_tv);
                    ImageView img = (ImageView) view.findViewById(R.id.field_img);
                    tv.setText(o.getName());
                    setState(tv, Color.parseColor("#0ac2c7"), R.drawable.shape_react_hui);
                    return view;
                }
            });

        }

    }

    private void initView() {
        goodflow = (Flow) rootView.findViewById(R.id.good_flow);
        addfield = (TextView) rootView.findViewById(R.id.add_field);
    }
}
