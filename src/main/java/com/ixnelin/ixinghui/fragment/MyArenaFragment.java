/*
 * Shows the user's arenas in a pull-to-refresh list, fetched page by page through TopicRequest.
 * Each onStart enables both pull directions and loads page one. Pull-down reloads page one and
 * pull-up appends the next page to the shared topics list. initData switches between the list and
 * an empty-state view and installs a fresh adapter over topics, which requestNext later relies on.
 * The hosting activity is cast to MyTopicAndArenaActivity to show and hide its wait indicator, so
 * the fragment only works inside that activity.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitymine.MyTopicAndArenaActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.adapter.CustomBaseAdapter;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.topic_response.GetArenaListResponse;
import com.ixnelin.ixinghui.view.DynamicArena;
import com.ixnelin.ixinghui.view.DynamicUserInfo;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyArenaFragment extends Fragment {
    private PullToRefreshListView listView;
    private MyAdapter adapter;


    /**
     * Takes the list's place in two cases: page one returned no topics (mode 4 with a message), or
     * the page-one request failed (mode 3).
     */
    EmptyAndNetErr joinArenaEmpty;

    /**
     * Null until the first response arrives. Each page-one response replaces it and requestNext
     * appends to it; the adapter and the click listener both read this same list.
     */
    List<Topic> topics;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_arena, null);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        joinArenaEmpty = (EmptyAndNetErr) view.findViewById(R.id.join_arena_empty);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs every time the fragment becomes visible again, so the pull mode is reset
        // and page one is fetched anew on each return.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(pulltoListener);
        request();
    }

    private void request() {
        requestFirst();
    }


    /**
     * Called after every page-one response. It builds a new adapter each time, which resets the
     * list to its top. With no topics it hides the list and leaves the previous adapter in place.
     */
    private void initData() {
        if (topics == null || topics.size() == 0) {
            joinArenaEmpty.setVisibility(View.VISIBLE);
            joinArenaEmpty.setShows(4);
            joinArenaEmpty.setTV("暂无我参与的擂台数据");
            listView.setVisibility(View.GONE);
        } else {
            // The adapter wraps the very list held in topics, so requestNext only needs addAll
            // plus notifyDataSetChanged to show appended rows.
            adapter = new MyAdapter(getContext(), topics);
            listView.setAdapter(adapter);
            joinArenaEmpty.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getActivity(), ArenaDetailActivity.class);

                    // the pull-to-refresh header takes position 0
                    intent.putExtra("arenaId", topics.get(position - 1).getTopicId());
                    getActivity().startActivity(intent);


                }
            });
        }
    }

    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };

    private void requestFirst() {
        ((MyTopicAndArenaActivity) getActivity()).startWait();
        TopicRequest.getInstance().getArenaListFirst("6", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                // The response can arrive after the fragment has been detached. Returning here
                // skips the activity casts and view updates that would otherwise run against a
                // missing activity.
                if (getActivity() == null) {
                    return;
                }
                ((MyTopicAndArenaActivity) getActivity()).stopWait();
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                joinArenaEmpty.setVisibility(View.VISIBLE);
                joinArenaEmpty.setShows(3);
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                if (getActivity() == null) {
                    return;
                }
                ((MyTopicAndArenaActivity) getActivity()).stopWait();
                // Empties the previous list, which the current adapter still holds, before topics
                // is pointed at the response's own list. initData then attaches a new adapter to
                // that list.
                if (topics != null) {
                    topics.clear();
                }
                topics = response.getTopicList();
                if (listView != null) {
                    initData();

                    listView.onRefreshComplete();
                    // On the last page pull-up is turned off, leaving only pull-down. A page one
                    // that reports more pages turns it back on, as does the next onStart.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        });
    }

    private void requestNext() {
        TopicRequest.getInstance().getArenaListNext("6", null, null, new MDBaseResponseCallBack<GetArenaListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetArenaListResponse response) {
                // Needs topics and adapter to come from an earlier page-one response that
                // contained topics, because only initData's non-empty branch creates the adapter.
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                if (!response.isHasMore()) {
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Binds each Topic to a row of user info plus arena content. It reuses convertView through a
     * MyHolder stored in its tag, so findViewById only runs when a row is first inflated.
     */
    private class MyAdapter extends CustomBaseAdapter {

        public MyAdapter(Context context, List lists) {
            super(context, lists);
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_my_arena, null);
                holder.userInfo = (DynamicUserInfo) convertView.findViewById(R.id.user_info);
                holder.arena = (DynamicArena) convertView.findViewById(R.id.arena);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            Topic topic = (Topic) lists.get(position);
            holder.userInfo.setTV(topic.getUser(), topic.getCreateTime());
            // Guarded, so a row layout without the arena view still binds the user header.
            if (holder.arena != null) {
                holder.arena.setData(topic, topic.getContent());
            }
            return convertView;
        }
    }

    private class MyHolder {
        DynamicUserInfo userInfo;
        DynamicArena arena;
    }
}
