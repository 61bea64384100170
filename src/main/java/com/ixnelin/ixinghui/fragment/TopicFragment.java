package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.PublishArenaActivity;
import com.ixnelin.ixinghui.activity.activitytopic.PublishTopicActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicSearchActivity;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetUnReadInviteStatusResponse;
import com.ixnelin.ixinghui.view.MyDoubleTitle;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * 展示界面Fragment
 */
public class TopicFragment extends BaseFragment {

    private TopicLeftFragment leftFragment;
    private ArenaFragment arenaFragment;
    private FrameLayout frame;
    /**
     * 0 while the topic tab is shown, 1 for the arena tab; it decides which publish screen the
     * right icon opens.
     */
    private int STATE = 0;
    private ImageView redL,red;
    private MyDoubleTitle myDoubleTitle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_topic, null);

        myDoubleTitle = (MyDoubleTitle)view.findViewById(R.id.my_title);
        frame = (FrameLayout)view.findViewById(R.id.frame);

        redL = myDoubleTitle.getRedL();
        red = myDoubleTitle.getRed();

        initView();
        return view;
    }

    @Override
    public void onResume() {
        // The message listener is active only while resumed and is removed in onPause. The cast
        // requires the host to be MainActivity.
        super.onResume();
        ((MainActivity)getActivity()).setMessageListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity)getActivity()).deleMessageListener();
    }

    private void initView() {
        myDoubleTitle.setTV(R.drawable.search2,getResources().getString(R.string.topic),getResources().getString(R.string.arena), R.drawable.publish,null);

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        leftFragment = new TopicLeftFragment();
        // The topic tab is shown first, matching the initial STATE of 0.
        transaction.replace(R.id.frame,leftFragment).commit();

        myDoubleTitle.setMessageListener(messageListener);
        myDoubleTitle.setAdressListener(adressListener);
        myDoubleTitle.getLeftImage().setOnClickListener(leftListener);
        myDoubleTitle.getRightImage().setOnClickListener(rightListener);
        netUpdateTopic();
        netUpdateArena();

    }

    // 第一个监听器
    private MyDoubleTitle.MAListener messageListener = new MyDoubleTitle.MAListener() {
        @Override
        public void setMAListener() {
            STATE =0;
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // The topic fragment is created once and reused on every switch back.
            if(leftFragment == null){
                leftFragment = new TopicLeftFragment();
            }
            transaction.replace(R.id.frame,leftFragment).commit();
        }
    };
    // 第二个监听器
    private MyDoubleTitle.MAListener adressListener = new MyDoubleTitle.MAListener() {
        @Override
        public void setMAListener() {
            STATE =1;
            FragmentManager manager = getChildFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            // A new arena fragment is created on every switch, so only the latest one gets dot
            // updates.
            arenaFragment = new ArenaFragment();
            transaction.replace(R.id.frame,arenaFragment).commit();
        }
    };

    private View.OnClickListener leftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(getActivity(), TopicSearchActivity.class));
        }
    };

    private View.OnClickListener rightListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(STATE == 0){
                startActivity(new Intent(getActivity(), PublishTopicActivity.class) );
            }else {
                startActivity(new Intent(getActivity(), PublishArenaActivity.class) );
            }
        }
    };

    /**
     * GONE removes the dot from layout rather than leaving an empty gap.
     */
    public void updateLeftRed(boolean isShow){
        if(isShow){
            redL.setVisibility(View.VISIBLE);
        }else {
            redL.setVisibility(View.GONE);
        }
    }

    public void updateRightRed(boolean isShow){
        if(isShow){
            red.setVisibility(View.VISIBLE);
        }else {
            red.setVisibility(View.GONE);
        }
    }

    /**
     * 更新话题的图标
     */
    public void netUpdateTopic(){
        // The topic dot is queried with "1" and the arena dot with "2". Errors are ignored, so the
        // dots keep their current visibility.
        TopicRequest.getInstance().getUnReadInviteStatus("1", new MDBaseResponseCallBack<GetUnReadInviteStatusResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetUnReadInviteStatusResponse response) {
                updateLeftRed(response.isHasNew());
            }
        });
    }

    /**
     * 更新竞技场图标
     */
    public void netUpdateArena(){
        TopicRequest.getInstance().getUnReadInviteStatus("2", new MDBaseResponseCallBack<GetUnReadInviteStatusResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetUnReadInviteStatusResponse response) {
                updateRightRed(response.isHasNew());
                // The arena fragment is updated only if the arena tab has been opened at least
                // once.
                if(arenaFragment != null){
                    arenaFragment.updateDot(response.isHasNew());
                }
            }
        });
    }
}
