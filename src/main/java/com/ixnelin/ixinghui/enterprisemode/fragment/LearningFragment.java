/*
 * Shows the learners of one lesson as a list that loads more on demand, driven by the IntentBean
 * stored in the fragment's arguments under "intentbean". After the activity is created, the bean
 * is read and a first-page request is sent. bean.type 0 uses the regular endpoints and any other
 * value uses the "BySpecial" ones, and loadMore uses the same branch. Every load fills the one
 * datas list behind one adapter: first loads replace its contents and later loads append to it.
 * Each callback first checks pullToRefreshLayout for null, because ButterKnife.reset in
 * onDestroyView clears it. A response that arrives after the view is gone then does nothing.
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

public class LearningFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {
    /**
     * Bound by ButterKnife.inject in onCreateView and nulled by reset in onDestroyView.
     */
    @InjectView(R.id.pull_to_refresh_layout1)
    PullToRelashLayout pullToRefreshLayout;
    @InjectView(R.id.empty_layout)
    RelativeLayout emptyLayout;

    /**
     * The list belongs to the fragment rather than the view, so its rows survive onDestroyView.
     */
    private List<LearnUser> datas = new ArrayList<>();
    private LearnUserAdapter adapter;

    private IntentBean bean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_learn_situation, container, false);
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        // Type 0 selects the regular endpoint and every other value the "BySpecial" one; loadMore
        // branches the same way.
        if(bean.type == 0) {
            getFirstUserLearnSituation();
        }else{
            getFirstUserLearnSituationBySpecial();
        }
    }

    private void init(){
        // The arguments must hold a Serializable IntentBean under "intentbean"; bean stays null
        // until this runs.
        bean = (IntentBean)getArguments().getSerializable("intentbean");
        pullToRefreshLayout.setOnPullToRelashListener(this);
        pullToRefreshLayout.removeHeader();
    }


    private void getFirstUserLearnSituation(){
        // Every argument is sent as a String: "20", the lesson id, the learning count and the
        // constant 2. The same learning count and 2 are also passed to the adapter.
        EnterpriseRequest.getInstance().getLearnUserSituationFirst( "20",bean.lessonId+"",bean.learningCount+"",2+"",new MDBaseResponseCallBack<LearnSituationResponse>() {
            @Override
            public void onError(Exception e) {
                if (pullToRefreshLayout == null) return;
                pullToRefreshLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(LearnSituationResponse response) {
                if (pullToRefreshLayout == null) return;
                // A null or empty list hides the list and shows emptyLayout.
                if (response.userList != null && response.userList.size() > 0) {
                    pullToRefreshLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    // Clearing first makes a first load replace the rows. A reload returning 5
                    // users after 20 leaves 5, not 25.
                    if (datas != null) {
                        datas.clear();
                    }
                    datas.addAll(response.userList);
                    setAdapter();
                    // When the server reports no further pages, the layout is told so with
                    // setIshavemore(1).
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
     * Created once per view over the shared datas list, so later loads only notify. It is skipped while
     * detached. The data stays in datas for the next call.
     */
    private void setAdapter(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }else {
            if (getActivity() != null) {
                adapter = new LearnUserAdapter(getActivity(), datas,bean.learningCount,2);
                pullToRefreshLayout.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                pullToRefreshLayout.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                pullToRefreshLayout.setAdapter(adapter);
            }
        }
    }

    /**
     * This has the same replace-and-show logic as getFirstUserLearnSituation, against the
     * "BySpecial" endpoint.
     */
    private void getFirstUserLearnSituationBySpecial(){
        EnterpriseRequest.getInstance().getLearnUserSituationFirstBySpecial( "20",bean.lessonId+"",bean.learningCount+"",2+"",new MDBaseResponseCallBack<LearnSituationResponse>() {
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
     * Requires the adapter from a non-empty first load. On error the load-more state ends too.
     */
    private void getNextUserLearnSituation(){
        // Rows are appended: 20 shown plus 15 returned gives 35. A null list appends nothing but
        // still notifies and ends the load. hasMore false then marks the end.
        EnterpriseRequest.getInstance().getLearnUserSituationNext( "20",bean.lessonId+"",bean.learningCount+"",2+"",new MDBaseResponseCallBack<LearnSituationResponse>() {
            @Override
            public void onError(Exception e) {
                if (pullToRefreshLayout != null) pullToRefreshLayout.setLoadSuccess();
            }

            @Override
            public void onResponse(LearnSituationResponse response) {
                if (pullToRefreshLayout == null) return;
                if (response.userList != null) datas.addAll(response.userList);
                adapter.notifyDataSetChanged();
                pullToRefreshLayout.setLoadSuccess();
                if(!response.hasMore)
                    pullToRefreshLayout.setIshavemore(1);
            }
        });
    }

    /**
     * This has the same append logic as getNextUserLearnSituation, against the "BySpecial"
     * endpoint.
     */
    private void getNextUserLearnSituationBySpecial(){
        EnterpriseRequest.getInstance().getLearnUserSituationNextBySpecial( "20",bean.lessonId+"",bean.learningCount+"",2+"",new MDBaseResponseCallBack<LearnSituationResponse>() {
            @Override
            public void onError(Exception e) {
                if (pullToRefreshLayout != null) pullToRefreshLayout.setLoadSuccess();
            }

            @Override
            public void onResponse(LearnSituationResponse response) {
                if (pullToRefreshLayout == null) return;
                if (response.userList != null) datas.addAll(response.userList);
                adapter.notifyDataSetChanged();
                pullToRefreshLayout.setLoadSuccess();
                if(!response.hasMore)
                    pullToRefreshLayout.setIshavemore(1);
            }
        });
    }

    /**
     * Pull-down has no effect here; only loading more at the end sends requests.
     */
    @Override
    public void pullMore() {

    }

    @Override
    public void loadMore() {
        if(bean.type == 0) {
            getNextUserLearnSituation();
        }else{
            getNextUserLearnSituationBySpecial();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is dropped with the view because it is bound to the old RecyclerView.
        // setAdapter then builds a new one over the kept datas when the view is recreated.
        ButterKnife.reset(this);
        adapter = null;
    }
}
