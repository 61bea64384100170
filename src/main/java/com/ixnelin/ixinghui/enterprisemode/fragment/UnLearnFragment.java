/*
 * Lists the learners of one lesson page by page, using the lesson id, learning count and type flag
 * of an IntentBean passed in the arguments under "intentbean", with 3 as the last value of every
 * request and of the adapter. After the activity is created, init wires the pull layout, and
 * bean.type chooses the plain or the BySpecial first-page request; loadMore from the layout then
 * chooses the matching next-page request. A first page refills the shared datas list and builds or
 * refreshes the adapter, and each later page is appended. Callbacks stop early once onDestroyView
 * has cleared the views, and a failed or empty first page swaps the list for the empty layout.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.adapter.LearnUserAdapter;
import com.ixnelin.ixinghui.enterprisemode.bean.IntentBean;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.LearnSituationResponse;
import com.ixnelin.ixinghui.response.enterprise_response.LearnUser;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class UnLearnFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {
    /**
     * Null outside the span from onCreateView to onDestroyView; callbacks check it to know whether
     * the view is still alive.
     */
    @InjectView(R.id.pull_to_refresh_layout1)
    PullToRelashLayout pullToRefreshLayout;

    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    /**
     * Shared by the adapter and all responses: cleared on a first page, appended to on later
     * pages, and kept across view recreation.
     */
    private List<LearnUser> datas = new ArrayList<>();
    /**
     * Created on the first non-empty first page and cleared in onDestroyView, so each new view
     * gets an adapter tied to its own recycler view.
     */
    private LearnUserAdapter adapter;
    /**
     * Set in init; supplies the type used to choose requests and the lessonId and learningCount
     * sent with each one.
     */
    private IntentBean bean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_situation, container,
                false);
        // Populates both injected fields; they are unusable before this runs.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede the type check below, since init is what sets bean.
        init();
        // Zero picks the plain first-page request, anything else the BySpecial one, matching the
        // choice in loadMore.
        if(bean.type==0){
            getFirstUserLearnSituation();
        }else{
            getFirstUserLearnSituationBySpecial();
        }
    }

    private void init() {
        // Fails with a NullPointerException when the fragment has no arguments, because
        // getArguments then returns null.
        bean = (IntentBean) getArguments().getSerializable("intentbean");
        // Makes this fragment receive the layout's loadMore and pullMore calls.
        pullToRefreshLayout.setOnPullToRelashListener(this);
        pullToRefreshLayout.removeHeader();
    }

    private void getFirstUserLearnSituation() {
        // Sends "20", the lesson id, the learning count and 3; OverLearnFragment sends 1 in that
        // last place.
        EnterpriseRequest.getInstance().getLearnUserSituationFirst("20", String.valueOf(bean.lessonId),
                String.valueOf(bean.learningCount), String.valueOf(3),
                new MDBaseResponseCallBack<LearnSituationResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Protects against a reply arriving after onDestroyView has nulled the
                        // views.
                        if (pullToRefreshLayout == null) return;
                        pullToRefreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(LearnSituationResponse response) {
                        if (pullToRefreshLayout == null) return;
                        // Only a non-empty list shows the list; a null or zero-size one shows the
                        // empty layout, the same as a failure.
                        if (response.userList != null && response.userList.size() > 0) {
                            pullToRefreshLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // Clearing first means a second first-page load replaces the old items
                            // instead of duplicating them.
                            if (datas != null) {
                                datas.clear();
                            }
                            datas.addAll(response.userList);
                            setAdapter();
                            // Marks the last page on the layout only when the response reports
                            // hasMore as false.
                            if (!response.hasMore) {
                                pullToRefreshLayout.setIshavemore(1);
                            }
                        } else {
                            pullToRefreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        // If an adapter exists, notifying it is enough because datas was refilled in place.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            // While detached no adapter is created; the items stay in datas until the next call.
            if (getActivity() != null) {
                // Passes 3, the same last value this fragment sends with its requests.
                adapter = new LearnUserAdapter(getActivity(), datas,bean.learningCount,3);
                pullToRefreshLayout.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                pullToRefreshLayout.getSupperRecyclerView().setLayoutManager(
                        linearLayoutManager);
                pullToRefreshLayout.setAdapter(adapter);
            }
        }
    }

    /**
     * BySpecial variant of the first-page load, taken when bean.type is not 0; it handles results
     * the same way.
     */
    private void getFirstUserLearnSituationBySpecial(){
        EnterpriseRequest.getInstance().getLearnUserSituationFirstBySpecial("20", String.valueOf(bean.lessonId),
                String.valueOf(bean.learningCount), String.valueOf(3),
                new MDBaseResponseCallBack<LearnSituationResponse>() {
                    @Override
                    public void onError(Exception e) {
                        if (pullToRefreshLayout == null) return;
                        pullToRefreshLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(LearnSituationResponse response) {
                        if (pullToRefreshLayout == null) return;
                        if (response.userList != null && response.userList.size() > 0) {
                            pullToRefreshLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            if (response.userList != null && response.userList.size() > 0) {
                                pullToRefreshLayout.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);
                                if (datas != null) {
                                    datas.clear();
                                }
                                datas.addAll(response.userList);
                                setAdapter();
                                if (!response.hasMore) {
                                    pullToRefreshLayout.setIshavemore(1);
                                }
                            } else {
                                pullToRefreshLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }

                        } else {
                            pullToRefreshLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

    /**
     * Loads a further page for type 0 with the same arguments as the first request and appends the
     * result.
     */
    private void getNextUserLearnSituation() {
        EnterpriseRequest.getInstance().getLearnUserSituationNext("20", String.valueOf(bean.lessonId),
                String.valueOf(bean.learningCount), String.valueOf(3),
                new MDBaseResponseCallBack<LearnSituationResponse>() {
                    @Override
                    public void onError(Exception e) {
                        // Ends the load on the layout even on failure, just as a successful reply
                        // does.
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.setLoadSuccess();
                        }
                    }

                    @Override
                    public void onResponse(LearnSituationResponse response) {
                        if (pullToRefreshLayout == null) return;
                        // With a null list nothing is added, yet the adapter is notified and the
                        // load is ended anyway.
                        if (response.userList != null) {
                            datas.addAll(response.userList);
                        }
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayout.setLoadSuccess();
                        if (!response.hasMore) {
                            pullToRefreshLayout.setIshavemore(1);
                        }

                    }
                });
    }

    /**
     * BySpecial form of the next-page load, selected by loadMore when bean.type is not 0.
     */
    private void getNextUserLearnSituationBySpecial(){
        EnterpriseRequest.getInstance().getLearnUserSituationNextBySpecial("20", String.valueOf(bean.lessonId),
                String.valueOf(bean.learningCount), String.valueOf(3),
                new MDBaseResponseCallBack<LearnSituationResponse>() {
                    @Override
                    public void onError(Exception e) {
                        if (pullToRefreshLayout != null) {
                            pullToRefreshLayout.setLoadSuccess();
                        }
                    }

                    @Override
                    public void onResponse(LearnSituationResponse response) {
                        if (pullToRefreshLayout == null) return;
                        if (response.userList != null) {
                            datas.addAll(response.userList);
                        }
                        adapter.notifyDataSetChanged();
                        pullToRefreshLayout.setLoadSuccess();
                        if (!response.hasMore) {
                            pullToRefreshLayout.setIshavemore(1);
                        }

                    }
                });

    }

    /**
     * Intentionally does nothing: pulling from the top triggers no request here.
     */
    @Override
    public void pullMore() {

    }


    @Override
    public void loadMore() {
        if(bean.type==0){
            getNextUserLearnSituation();
        }else{
            getNextUserLearnSituationBySpecial();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views so pending callbacks see null and return without touching the
        // UI.
        ButterKnife.reset(this);
        // Forces setAdapter to make a fresh adapter for the next view rather than reuse the one
        // bound to the old recycler view.
        adapter = null;
    }
}
