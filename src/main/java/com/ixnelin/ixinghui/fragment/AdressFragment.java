/*
 * Shows the user's friends as an indexed sticky list whose header row holds entries for new friend
 * requests, groups and the da_ren screen. Each resume calls request(), which turns every friend
 * into a ContactsEntity and then fetches pending friend applications. When that second call
 * returns a list, it stores it, posts an AddFriendEvent and binds the contacts through initData.
 * The fragment subscribes to that same event between onStart and onStop, so its own post also
 * updates the request badge.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.MyGroupActivity;
import com.ixnelin.ixinghui.activity.RequestActivity;
import com.ixnelin.ixinghui.activity.activitynews.DaRenActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.adapter.ContactsAdapter;
import com.ixnelin.ixinghui.bean.ContactsEntity;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.event.AddFriendEvent;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.ApplyFriendListResponse;
import com.ixnelin.ixinghui.response.news_response.MyFriendsListResponse;
import com.ixnelin.ixinghui.view.MySearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexHeaderEntity;
import me.yokeyword.indexablelistview.IndexableStickyListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class AdressFragment extends Fragment {

    /**
     * Cached root view, so later onCreateView calls return the same hierarchy and the same header
     * widgets instead of inflating again.
     */
    View view;
    private MySearchView search;
    private IndexableStickyListView listView;
    private IndexHeaderEntity<ContactsEntity> gpsHeader;
    private View headerView;
    private ContactsAdapter mAdapter;
    private RelativeLayout new_request;
    private TextView my_group;
    private TextView da_ren;
    Context context;
    /**
     * Last friend list from the server; replaced, not merged, on each response and may become
     * null.
     */
    List<IXingHuiFriendInfo> requests = new ArrayList<>();
    /**
     * Rebuilt from scratch on every friend-list response; initData binds this list, so it must be
     * filled before initData runs.
     */
    List<ContactsEntity> contacts = new ArrayList<>();
    private TextView request_count;
    /**
     * Pending friend applications. They are cleared and refilled in place, so the event and the
     * RequestActivity extra always see this one ArrayList instance.
     */
    private List<IXingHuiFriendInfo> friendLists = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens only on the first call. The header is inflated here but attached to
        // the list later in initData, so its widgets exist before onStart sets their click
        // listeners.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_adress, null);
            search = (MySearchView) view.findViewById(R.id.search);
            listView = (IndexableStickyListView) view.findViewById(R.id.listview);

            headerView = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_header, null);
            new_request = (RelativeLayout) headerView.findViewById(R.id.request);
            my_group = (TextView) headerView.findViewById(R.id.my_group);
            da_ren = (TextView) headerView.findViewById(R.id.da_ren);
            request_count = (TextView) headerView.findViewById(R.id.request_count);
        }
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for analytics, for starting activities from the da_ren click and for the network
        // check in request().
        context = activity;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list and badge reflect changes made on other screens.
        request();

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the register in onStart; events arrive only while the fragment is started,
        // and the pair keeps registration from being repeated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Listeners are set on each start; this depends on onCreateView having already found the
        // header widgets.
        new_request.setOnClickListener(newRequestListener);
        my_group.setOnClickListener(myGroupListener);
        da_ren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(context, "d10");
                context.startActivity(new Intent(context, DaRenActivity.class));
            }
        });
    }

    /**
     * Runs on the main thread because it touches views. With 3 pending applications the badge
     * shows "3"; with an empty list it is hidden. The event can come from this fragment's own post
     * in request().
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ChangAddEvent(AddFriendEvent event) {
        List<IXingHuiFriendInfo> friendLists = event.getFriendLists();
        if (friendLists.size() > 0) {
            request_count.setVisibility(View.VISIBLE);
            request_count.setText(friendLists.size() + "");
        } else {
            request_count.setVisibility(View.GONE);
        }
    }

    private void request() {
        NewsRequest.getInstance().getMyFriendList(new MDBaseResponseCallBack<MyFriendsListResponse>() {

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                if (requests != null) {
                    requests.clear();
                }
                contacts.clear();
                // The server list replaces the field and may be null, which the next check
                // handles.
                requests = response.getMyFriendsList();

                if (requests != null && requests.size() != 0) {
                    for (IXingHuiFriendInfo friend : requests) {
                        ContactsEntity c = new ContactsEntity();
                        // An empty head URL is stored as "", an empty name as 未知 and an empty
                        // position as 幸会营销咖, so every entity has non-null text to show.
                        if (TextUtils.isEmpty(friend.getUserWithProperties().getUser().getHeadURL())) {
                            c.setHeadUrl("");
                        } else {
                            c.setHeadUrl(friend.getUserWithProperties().getUser().getHeadURL());
                        }
                        if (TextUtils.isEmpty(friend.getUserWithProperties().getRealName())) {
                            c.setName("未知");
                        } else {
                            c.setName(friend.getUserWithProperties().getRealName());
                        }
                        if (TextUtils.isEmpty(friend.getUserWithProperties().getPositionName())) {
                            c.setJob("幸会营销咖");
                        } else {
                            c.setJob(friend.getUserWithProperties().getPositionName());
                        }
                        c.setUserId(friend.getUserWithProperties().getUser().getUserId());
                        contacts.add(c);
                        if (!OkHttp3Util.isNetworkReachable(context)) {
                            initData();
                        }
                    }

                }
                // The application list is requested only after the friend callback has rebuilt
                // contacts, so initData below binds the new contacts. An error in either request
                // leaves the screen unchanged.
                NewsRequest.getInstance().applyFriendsListFirst(new MDBaseResponseCallBack<ApplyFriendListResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(ApplyFriendListResponse response) {


                        try {
                            // A null response or list skips both the event and initData, so
                            // contacts are not bound on this path.
                            if (response != null && response.getMyFriendsList() != null) {
                                friendLists.clear();
                                friendLists.addAll(response.getMyFriendsList());
                                EventBus.getDefault().post(new AddFriendEvent(friendLists));
                                initData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * The first call creates the adapter, adds the header only if none is present yet, and sets
     * the adapter. Later calls just post a refresh to the UI thread. Every call rebinds contacts
     * and reattaches the search watcher and item click listener.
     */
    private void initData() {
        if (mAdapter == null) {
            mAdapter = new ContactsAdapter(getActivity());
            if (listView.getHeaderViewsCount() == 0) {

                listView.addHeaderView(headerView);
            }
            listView.setAdapter(mAdapter);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        listView.bindDatas(contacts);

        search.setOnTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit re-filters the indexed list by the current search text.
                listView.searchTextChange(search.getText());
            }
        });

        listView.setOnItemContentClickListener(new IndexableStickyListView.OnItemContentClickListener() {
            @Override
            public void onItemClick(View v, IndexEntity indexEntity) {
                // The cast holds because only ContactsEntity items are bound in this class.
                GeRenZhuYeActivity.startSelf(getActivity(), ((ContactsEntity) indexEntity).getUserId());
            }
        });
    }

    private View.OnClickListener newRequestListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), RequestActivity.class);
            // The cast succeeds because the field is always the ArrayList created at declaration.
            intent.putExtra("newRequest", (Serializable) friendLists);
            startActivity(intent);
        }
    };

    private View.OnClickListener myGroupListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), MyGroupActivity.class);
            startActivity(intent);
        }
    };
    private View.OnClickListener daRenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), DaRenActivity.class);
            startActivity(intent);
        }
    };
}
