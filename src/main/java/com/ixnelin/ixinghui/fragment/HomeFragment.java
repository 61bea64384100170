/*
 * Home tab that holds TopicLeftFragment as a child, with a header of search, realm and publish
 * buttons that each open an activity. The view is inflated once and reused; init wires the buttons
 * and initFragment adds the child. While the fragment is started it registers a message listener
 * on MainActivity and removes it in onStop. showRed toggles the dot on the realm button.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.activity.activitytopic.PublishTopicActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicSearchActivity;

public class HomeFragment extends BaseFragment {
    View view;
    private FragmentManager manager;
    private ImageView publish, feil;
    private RelativeLayout search;
    private FrameLayout frame;
    private TopicLeftFragment topicLeftFragment;

    public HomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the view means init and initFragment run only once, so the child fragment is
        // added only once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home, null);
            frame = (FrameLayout) view.findViewById(R.id.frame);

            publish = (ImageView) view.findViewById(R.id.home_publish);
            search = (RelativeLayout) view.findViewById(R.id.home_search);
            feil = (ImageView) view.findViewById(R.id.home_feil);
            feilDot=(ImageView) view.findViewById(R.id.feil_dot);
            init();
            initFragment();
        }
        return view;
    }
    private int type=0;

    public void showChildRed(boolean isnew) {
    }

    /**
     * Shows the dot on the realm button when isnew is true and hides it with GONE, so it takes no
     * space, otherwise; feilDot must already be bound by onCreateView.
     */
    public void showRed(boolean isnew) {
        if(isnew) {
            feilDot.setVisibility(View.VISIBLE);
        }else{
            feilDot.setVisibility(View.GONE);
        }
    }
    ImageView feilDot;
    private void init() {

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "a4");
                startActivity(new Intent(getActivity(), TopicSearchActivity.class));
            }
        });

        feil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(), "a0");
                getActivity().startActivity(new Intent(getActivity(), SelfFieldActivity.class));
            }
        });

        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), PublishTopicActivity.class));

            }
        });
    }

    private void initFragment() {
        topicLeftFragment = new TopicLeftFragment();
        manager = getChildFragmentManager();
        // Added through the child manager, so the topic list follows this fragment's lifecycle.
        manager.beginTransaction().add(R.id.frame, topicLeftFragment).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with the removal in onStop, so MainActivity's listener is set
        // only while this fragment is started.
        if ((MainActivity) getActivity() != null) {
            ((MainActivity) getActivity()).setMessageListener();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((MainActivity) getActivity()).deleMessageListener();
    }
}
