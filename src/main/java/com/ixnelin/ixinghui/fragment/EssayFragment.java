/*
 * Shows a pull-to-refresh list of articles for one category, fetched through TopicRequest, with a
 * title bar that opens a category picker and a submission screen. onCreateView builds the view
 * once and calls request, which calls requestFirst; its response replaces the contents of datas,
 * and initData attaches a fresh MAdapter. loadMore calls requestNext, which appends to the same
 * datas list. A category picked in the picker comes back through onActivityResult, which changes
 * realmId and reloads. datas is the single list the adapter reads, so both request paths change it
 * in place rather than replacing it.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.ClooseArticleCategoryActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.SubmissionActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErrone;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Implements the pull listener, so pulling calls pullMore and loading at the end calls loadMore;
 * initData registers the listener only once a first page with items has arrived.
 */
public class EssayFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {
    View view;
    private PullToRelashLayout listView;
    /**
     * Backing list for MAdapter. requestFirst clears and refills it and requestNext extends it; it
     * is never reassigned, so the adapter's reference stays valid.
     */
    List<ArticleListBean> datas = new ArrayList<>();
    private MAdapter adapter;
    private EmptyAndNetErrone statusView;
    MyTitle myTitle;
    /**
     * Category id sent with every list request. It is "0" until onActivityResult picks another,
     * and each later reload and retry uses the current value.
     */
    private String realmId = "0";
    private View statusbar_in_main_fragment;

    public EssayFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached in the field, so when the fragment's view is recreated the old
        // hierarchy and its listeners are returned and no new request is made.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_essay, null);

            setViewBackgroundColor(view);

            listView = (PullToRelashLayout) view.findViewById(R.id.list_view);
            statusView = (EmptyAndNetErrone) view.findViewById(R.id.statusView_e);
            myTitle = (MyTitle) view.findViewById(R.id.myTitle);

            myTitle.setTitleName("文章");
            myTitle.setLeftButton(R.drawable.list_article, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MobclickAgent.onEvent(getActivity(), "WN_Article_2");
                    Intent intent = new Intent(getActivity(), ClooseArticleCategoryActivity.class);
                    // Request code 100 is matched in onActivityResult, which also expects result
                    // code 100 before it reads the chosen category.
                    startActivityForResult(intent, 100);
                    getActivity().overridePendingTransition(R.anim.from_out_bottom, R.anim.from_out_no);
                }
            });
            myTitle.setRightButton("投稿", new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Submission needs a logged-in user; otherwise the login/register flow is
                    // opened instead.
                    if (MySharedpreferences.getOtherBoolean("isLogin")) {


                        MobclickAgent.onEvent(getActivity(), "WN_Article_1");
                        Intent intent = new Intent(getActivity(), SubmissionActivity.class);
                        getActivity().startActivity(intent);

                    } else {

                        DoViewUtils.goLoginAndRegister(getContext());

                    }


                }
            });


            statusbar_in_main_fragment = view.findViewById(R.id.statusbar_in_main_fragment);
            // size the placeholder to the status bar height
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, BaseActivity.getStatusBarHeight(getActivity()));
            statusbar_in_main_fragment.setLayoutParams(params);

            if (Build.VERSION.SDK_INT >= 23) {
                statusbar_in_main_fragment.setBackgroundColor(getResources().getColor(R.color.c4));
            } else {
                statusbar_in_main_fragment.setBackgroundColor(getResources().getColor(R.color.contents_text));
            }

            DoViewUtils.setBackgroundWHITE(statusView);

            // The retry action reloads the first page of the current category.
            statusView.setRequstAgin(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestFirst(realmId);
                }
            });

            // Before any data has arrived, the status view is set to state 1 while the first
            // request runs.
            if (datas.size() == 0 && getActivity() != null) {

                statusView.setShows(1);
            }

            request();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    /**
     * Entry point for a full reload; it always starts from the first page of realmId.
     */
    public void request() {

        requestFirst(realmId);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's reply, with request and result code 100, changes realmId. dataCode 1
        // maps to "0" and codes 2 through 7 map to the listed ids with matching titles; any other
        // code leaves the category as it was.
        if (requestCode == 100 && resultCode == 100) {
            int dataCode = data.getIntExtra("dataCode", 0);
            if (dataCode == 1) {
                realmId = "0";
                myTitle.setTitleName("全部文章");
            } else if (dataCode == 2) {
                realmId = "33";
                myTitle.setTitleName("市场运营");
            } else if (dataCode == 3) {
                realmId = "34";
                myTitle.setTitleName("用户定位");
            } else if (dataCode == 4) {
                realmId = "32";
                myTitle.setTitleName("品牌策划");
            } else if (dataCode == 5) {
                realmId = "31";
                myTitle.setTitleName("渠道升级");
            } else if (dataCode == 6) {
                realmId = "30";
                myTitle.setTitleName("新零售");
            } else if (dataCode == 7) {
                realmId = "29";
                myTitle.setTitleName("销售管理");
            }
        }
        // Every result, matched or not, triggers a reload of the current category.
        request();
    }

    /**
     * Called after each successful first-page load. With no items it sets status 4 and returns
     * before the listener and adapter are attached, so pull and load callbacks stay unregistered
     * until a non-empty page arrives. Otherwise it creates a new MAdapter and layout manager on
     * each call and sets status 2.
     */
    private void initData() {

        if (datas == null || datas.size() == 0) {
            statusView.setShows(4);
            return;
        }
        listView.setOnPullToRelashListener(this);
        adapter = new MAdapter();
        listView.getSupperRecyclerView().setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        listView.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
        statusView.setShows(2);
    }

    /**
     * Loads the first page for a category and replaces the contents of datas with it.
     */
    private void requestFirst(final String realmId) {


        TopicRequest.getInstance().getArticleListFirst(realmId, new MDBaseResponseCallBack<EssayListResponse>() {
            @Override
            public void onError(Exception e) {

                // The pull state is ended only when items were already loaded; status 3 is set in
                // either case.
                if (datas.size() != 0) {
                    listView.setPullSuccess();
                }
                statusView.setShows(3);

            }

            @Override
            public void onResponse(EssayListResponse response) {

                // Any exception while rebuilding the list is printed and swallowed, leaving datas
                // in whatever state it had reached.
                try {
                    if (datas.size() != 0) {
                        listView.setPullSuccess();
                    }
                    if (datas != null) {
                        datas.clear();
                    }
                    if (response.getArticleList() != null) {
                        datas.addAll(response.getArticleList());
                    }

                    initData();
                    // When the response reports no further pages, the list is told so through
                    // setIshavemore(1).
                    if (!response.isHasMore()) {
                        listView.setIshavemore(1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Offline, a toast is shown, the load state is ended and nothing is requested. Request errors
     * end the load state and show a toast.
     */
    private void requestNext(String realmId) {
        // Reachability is checked before sending, so an offline load ends at once instead of
        // waiting for a request error.
        if (OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
            TopicRequest.getInstance().getArticleListNext(realmId, new MDBaseResponseCallBack<EssayListResponse>() {
                @Override
                public void onError(Exception e) {
                    listView.setLoadSuccess();
                    ToastUtils.showShort("网络异常，请您稍后再试");
                }

                @Override
                public void onResponse(EssayListResponse response) {

                    // Appends in place and refreshes the adapter. loadMore can only fire after
                    // initData has attached the listener, and initData creates the adapter in the
                    // same step.
                    if (response.getArticleList() != null) {
                        datas.addAll(response.getArticleList());
                    }
                    adapter.notifyDataSetChanged();
                    listView.setLoadSuccess();
                    if (!response.isHasMore()) {
                        listView.setIshavemore(1);
                    }
                }
            });
        } else {
            listView.setLoadSuccess();
            ToastUtils.showShort("网络异常，请您稍后再试");
        }
    }

    @Override
    public void pullMore() {
        // When offline a toast is shown, but the reload is still sent, so its onError ends the
        // pull and sets status 3.
        if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {

            ToastUtils.showShort("网络异常，请您稍后再试");
        }
        requestFirst(realmId);
    }

    @Override
    public void loadMore() {

        requestNext(realmId);
    }

    /**
     * Holds the title, relative time and cover image views of one essay_item_fragment row;
     * convertView is the whole row and serves as the click target.
     */
    class AHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        ImageView image;
        View convertView;

        public AHolder(View itemView) {
            super(itemView);
            convertView = itemView;
            content = (TextView) itemView.findViewById(R.id.essay_item_content);
            time = (TextView) itemView.findViewById(R.id.essay_item_time);
            image = (ImageView) itemView.findViewById(R.id.essay_item_image);
        }
    }

    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public MAdapter() {


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new AHolder(LayoutInflater.from(getActivity()).inflate(R.layout.essay_item_fragment, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {

            AHolder holder = (AHolder) mholder;
            // Binding reads datas directly, so positions match the list as last notified.
            ArticleListBean bean = datas.get(position);
            holder.content.setText(bean.getTitle());
            String createTime = bean.getPostedTime();
            // The time text is cleared first, so a recycled row never keeps another article's time
            // when parsing fails.
            holder.time.setText("");
            try {
                // postedTime is parsed as yyyy-MM-dd HH:mm:ss and TimeUtil turns it into a
                // distance from now; a parse failure is caught and leaves the text empty.
                long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");

                Log.e("", "bean.getTitle()" + bean.getTitle() + "  " + time1);
                long time2 = TimeUtil.getCurrentTime();
                String time = TimeUtil.getDistanceTime(time1, time2);
                holder.time.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cover is loaded at screen width and 165dp height, with bg_holder_1 as
            // placeholder and a corner value of 6.
            GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, getActivity(), getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                    SizeUtil.dpToPx(getActivity(), 165.0F), holder.image, bean.getCoverImage(), 6);
            holder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Intent intent = new Intent(getActivity(), EssayDetailActivity.class);
                    // The listener reads datas at the bound position when clicked. Appending ""
                    // turns a null url or id into the string "null" rather than a null extra.
                    intent.putExtra("articleUrl", datas.get(position).getArticleUrl() + "");
                    intent.putExtra("articleId", datas.get(position).getArticleId() + "");
                    startActivity(intent);

                }
            });

        }


        @Override
        public int getItemCount() {
            return datas.size();
        }
    }
}
