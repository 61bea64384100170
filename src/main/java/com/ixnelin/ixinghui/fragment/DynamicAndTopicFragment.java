/*
 * Switches a single frame between a topic list and a dynamic feed, using two child fragments
 * created once and swapped with replace transactions. Tab taps and GoSpecifiedFragment restyle the
 * two tab labels and underlines and record the current page in type. That value decides whether
 * the publish button opens the topic or the dynamic publishing screen. The fragment also shows a
 * badge on the dynamic tab on request, and hooks the hosting MainActivity's message listener while
 * it is started.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.MainActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activityhome.PublishDynamicActivity;
import com.ixnelin.ixinghui.activity.activitylogin.SelfFieldActivity;
import com.ixnelin.ixinghui.activity.activitytopic.PublishTopicActivity;

public class DynamicAndTopicFragment extends BaseFragment {

    private FragmentManager manager;
    private TopicLeftFragment homeFragment;
    private DynamicFragment dynamicFragment;
    private View line_1, line_2;
    private FrameLayout frame;
    private ImageView feil, publish;
    private int type = 0; //1是话题 2是动态
    private TextView topic, dynamic, dynamic_dot;
    private RelativeLayout search;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Built only once per instance. The views are looked up first because init,
            // initFragment and the click listeners all use them.
            view = inflater.inflate(R.layout.dynami_topic_fragment, null);
            frame = (FrameLayout) view.findViewById(R.id.frame);
            publish = (ImageView) view.findViewById(R.id.publish);
            feil = (ImageView) view.findViewById(R.id.feil);
            topic = (TextView) view.findViewById(R.id.topic);
            dynamic_dot = (TextView) view.findViewById(R.id.dynamic_dot);
            dynamic = (TextView) view.findViewById(R.id.dynamic);
            line_1 = view.findViewById(R.id.line_1);
            line_2 = view.findViewById(R.id.line_2);
            init();
            initFragment();
            initOnClickListener();
        }
        return view;
    }

    /**
     * Each tab tap swaps the child fragment and styles the chosen label in #0dc4cc, bold, with its
     * underline shown. The other label becomes black and normal weight, with its underline hidden.
     */
    private void initOnClickListener() {
        dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDynamic();
                dynamic.setTextColor(Color.parseColor("#0dc4cc"));
                line_2.setVisibility(View.VISIBLE);
                line_1.setVisibility(View.GONE);
                topic.setTextColor(Color.parseColor("#000000"));
                dynamic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                topic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        });

        // Records an analytics event and opens SelfFieldActivity.
        feil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getContext(),"Discover_0");
                getActivity().startActivity(new Intent(getActivity(), SelfFieldActivity.class));
            }
        });

        topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTopic();
                dynamic.setTextColor(Color.parseColor("#000000"));
                topic.setTextColor(Color.parseColor("#0dc4cc"));
                topic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                dynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                line_1.setVisibility(View.VISIBLE);
                line_2.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Jumps to a page on request from outside: only 2_1 selects topics, and any other value, null
     * included, selects dynamics. It needs the view to exist first, since manager and the child
     * fragments are set there. commitAllowingStateLoss lets the switch go through even after the
     * host's state has been saved.
     */
    public void GoSpecifiedFragment(String Specified) {
        if ("2_1".equals(Specified)) {
            manager.beginTransaction().replace(R.id.frame, homeFragment).commitAllowingStateLoss();
            type = 1;
            topic.setTextColor(Color.parseColor("#0dc4cc"));
            line_2.setVisibility(View.GONE);
            line_1.setVisibility(View.VISIBLE);
            dynamic.setTextColor(Color.parseColor("#000000"));
            topic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            dynamic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            manager.beginTransaction().replace(R.id.frame, dynamicFragment).commitAllowingStateLoss();
            type = 2;
            dynamic.setTextColor(Color.parseColor("#0dc4cc"));
            line_2.setVisibility(View.VISIBLE);
            line_1.setVisibility(View.GONE);
            topic.setTextColor(Color.parseColor("#000000"));
            dynamic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            topic.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * true shows the badge on the dynamic tab, and false hides it.
     */
    public void updateDot(boolean b) {
        if (b) {
            dynamic_dot.setVisibility(View.VISIBLE);
        } else {
            dynamic_dot.setVisibility(View.GONE);
        }
    }

    private void init() {
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type 1 opens topic publishing, and any other value opens dynamic publishing.
                if (type == 1) {
                    startActivity(new Intent(getActivity(), PublishTopicActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), PublishDynamicActivity.class));
                }
            }
        });
    }

    /**
     * Topics are shown first: the topic fragment is added, then selectTopic replaces the frame
     * with that same fragment and sets type to 1.
     */
    private void initFragment() {
        dynamicFragment = new DynamicFragment();
        homeFragment = new TopicLeftFragment();
        manager = getChildFragmentManager();
        manager.beginTransaction().add(R.id.frame, homeFragment).commit();
        selectTopic();
    }

    private void selectDynamic() {
        manager.beginTransaction().replace(R.id.frame, dynamicFragment).commit();
        type = 2;
    }

    private void selectTopic() {
        manager.beginTransaction().replace(R.id.frame, homeFragment).commit();
        type = 1;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host is cast to MainActivity, so this fragment must live inside MainActivity. The
        // listener hooked here on start is removed again in onStop.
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
