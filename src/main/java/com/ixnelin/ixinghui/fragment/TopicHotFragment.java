/*
 * Shows a list of hot topics fetched from the server, with pull-down refresh and pull-up paging.
 * When the view is first created, a first-page request runs, and its result replaces the shared
 * topics list. initData then binds a new MAdapter over that list to the refresh layout, or shows
 * the empty view if there are no rows. Paging appends to the same list and notifies the adapter.
 * Rows show an image, title, reply count, read count and a favorite button, and MAdapter rows open
 * TopicDetailActivity on tap.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * Acts as the refresh layout's listener: pullMore reloads the first page and loadMore fetches the
 * next page. The listener is only registered in initData once data exists, so neither callback
 * fires before an adapter has been created.
 */
public class TopicHotFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and the first request
     * issued only once per fragment instance.
     */
    View view;
    private PullToRelashLayout listView;
    private MAdapter adapter;
    private EmptyAndNetErr emptyAndNetErr;
    private RelativeLayout loadView;
    private ImageView loadAnimtionView;

    /**
     * Shared row list. requestFirst swaps in a fresh list from the server, and requestNext appends
     * to it. The current adapter holds the same reference, so appended rows appear after
     * notifyDataSetChanged.
     */
    List<Topic> topics = new ArrayList<>();


    /**
     * Pull-down shows a toast when offline but still issues the first-page request, so the
     * request's own error path decides what is shown. Pull-up fetches the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            if (!(OkHttp3Util.isNetworkReachable(MyApp.getContext()))) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestNext();
        }
    };
    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };


    /**
     * Later calls return the cached view unchanged, so coming back to this fragment neither
     * refetches nor resets the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_topic_hot, null);
            listView =  view.findViewById(R.id.list_view);
            emptyAndNetErr = view.findViewById(R.id.topic_hot_empty);
            loadView =  view.findViewById(R.id.loadView);
            loadAnimtionView =  view.findViewById(R.id.loadAnimtion);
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
     * Public entry point for a full reload, identical to requestFirst.
     */
    public void request() {
        requestFirst();
    }

    /**
     * With rows present, the fragment registers itself for pull events and builds a new MAdapter
     * over the current topics list. It attaches that adapter to the inner RecyclerView with a
     * vertical LinearLayoutManager, then hides the loader and the empty view. Each successful
     * first-page response goes through here, so every refresh creates a new adapter. A null or
     * empty list instead shows the empty view with style 4 and a "no data" message, and hides the
     * list.
     */
    private void initData() {
        if (topics != null && topics.size() != 0) {
            listView.setOnPullToRelashListener(this);
            adapter = new MAdapter(getActivity(), topics);
            listView.getSupperRecyclerView().setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            listView.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
            listView.setAdapter(adapter);
            noLoad();
            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyAndNetErr.setVisibility(View.VISIBLE);
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("暂无话题热门数据");
            listView.setVisibility(View.GONE);
        }
    }


    /**
     * The loader is always hidden. Stopping the animation and resetting the static image only
     * happens while attached to an activity, since Glide.with needs one.
     */
    private void noLoad() {
        loadView.setVisibility(View.GONE);

        if (getActivity() != null) {
            DoViewUtils.stopAnimation(loadAnimtionView);
            Glide.with(getActivity()).load(R.drawable.white_load).into(loadAnimtionView);
        }
    }

    /**
     * The full-screen loader appears only when no rows are loaded yet. A refresh over existing
     * rows relies on the pull header instead.
     */
    private void requestFirst() {
        emptyAndNetErr.setVisibility(View.GONE);
        if (topics.size() == 0)
        {
            if (getActivity() != null) {
                DoViewUtils.startAnimation(loadAnimtionView);
            }

            loadView.setVisibility(View.VISIBLE);
        }
        // On failure the list is hidden and the empty view switches to style 3.
        TopicRequest.getInstance().getTopicListFirst("8", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                noLoad();
                listView.setVisibility(View.GONE);
                emptyAndNetErr.setVisibility(View.VISIBLE);
                emptyAndNetErr.setShows(3);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                // Any exception thrown while applying the response is printed and swallowed,
                // leaving the screen in whatever state it had reached.
                try {
                    // A non-empty list means this was a pull refresh, so the pull header is
                    // closed.
                    if (topics.size()!= 0)
                        listView.setPullSuccess();
                    noLoad();
                    if (topics != null) {
                        // The old list is emptied before being dropped. It is the previous
                        // adapter's backing list, so that adapter has no stale rows before
                        // initData replaces it.
                        topics.clear();
                    }
                    topics = response.getTopicList();
                    initData();
                    // When the server reports no further pages, setIshavemore(1) marks the end for
                    // load-more.
                    if (!response.isHasMore())
                        listView.setIshavemore(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, UrlKey.HOTURL_KEY);
    }

    private void requestNext() {
            // Paging is only requested while the network is reachable. Otherwise, or when the
            // page request fails, the load-more indicator is closed and a toast is shown.
            if (OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
            // Uses the same arguments as the first-page request. Which page comes next is left to
            // TopicRequest.
            TopicRequest.getInstance().getTopicListNext("8", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
                @Override
                public void onError(Exception e) {
                    listView.setLoadSuccess();
                    ToastUtils.showShort("网络异常，请您稍后再试");
                }

                @Override
                public void onResponse(GetTopicListResponse response) {
                    // Appending to the list the adapter already holds means a notifyDataSetChanged
                    // is enough, with no rebinding. The adapter exists because loadMore is only
                    // wired up after initData has built it.
                    topics.addAll(response.getTopicList());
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


    /**
     * Pull-down callback from the refresh layout. The offline toast is only a hint: request()
     * still runs, and its error path shows the error view if the call fails.
     */
    @Override
    public void pullMore() {

        if (!(OkHttp3Util.isNetworkReachable(MyApp.getContext()))) {
            ToastUtils.showShort("网络异常，请您稍后再试");
        }
        request();
    }

    @Override
    public void loadMore() {
        requestNext();
    }


    /**
     * ListView-style adapter that binds the same row layout as MAdapter, recycling rows through
     * the view tag. It has no row tap handler.
     */
    private class MyAdapter extends BaseAdapter {

        private Context context;

        {
            // The instance initializer runs before the constructor body, so context is always the
            // fragment's activity, while the inflater is built from the constructor argument.
            context = TopicHotFragment.this.getActivity();
        }

        private List<Topic> topics;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Topic> topicse) {
            this.topics = topicse;
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0 for every position, so only getView
            // carries row data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyHolder holder;
            // A fresh row looks up its views once and stores them in a MyHolder tag. A recycled
            // row reads the holder back instead of searching again.
            if (convertView == null) {
                holder = new MyHolder();

                convertView = inflater.inflate(R.layout.item_fragment_topichot, null);

                holder.head =  convertView.findViewById(R.id.head);
                holder.anonymity =  convertView.findViewById(R.id.anonymity);

                holder.no_anonymity =  convertView.findViewById(R.id.no_anonymity);
                holder.name =  convertView.findViewById(R.id.name);
                holder.dog =  convertView.findViewById(R.id.see_dog);
                holder.job =  convertView.findViewById(R.id.job);
                holder.address =  convertView.findViewById(R.id.address);
                holder.business =  convertView.findViewById(R.id.business);
                holder.attention =  convertView.findViewById(R.id.attention);
                holder.topic_title =  convertView.findViewById(R.id.topic_title);
                holder.guanzhu =  convertView.findViewById(R.id.guanzhu);
                holder.huifu =  convertView.findViewById(R.id.huifu);
                holder.img =  convertView.findViewById(R.id.topichot_imag);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            final Topic topic = topics.get(position);
            // Only the first image URL is shown. Its width is the screen width minus 12dp and its
            // height is 157dp, with 6 passed as the last GlideUtils argument. The cast requires
            // context to be an Activity, which the initializer ensures while attached.
            if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0) {
                holder.img.setVisibility(View.VISIBLE);

                GlideUtils.loadRoundImageRect(context,((Activity) context).getWindowManager().getDefaultDisplay().getWidth() -
                        SizeUtil.dpToPx(context,12) ,SizeUtil.dpToPx(context,157) ,holder.img,topic.getImageUrlList().get(0), 6);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            // The name view shows the topic title, but only when the topic has a user; otherwise
            // it is cleared so a recycled row doesn't keep an old title.
            if (topic.getUser() != null) {
                topic.getUser().getUser();
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }

            // A null reply count is stored back as "0" so the parseInt calls below don't receive
            // null.
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }

            // Example: with isPay "1" and evaluateCount "4", the icon shows, the title's left
            // margin becomes 5dp, and the text reads 5条回复. Any other isPay gives 4条回复, no icon and
            // a 12dp margin.
            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();

                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(),5);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount())   + 1 + "条回复");
                holder.name.setLayoutParams(marginLayoutParams);
            } else {
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount())   + "条回复");
                holder.dog.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();

                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(),12);
                holder.name.setLayoutParams(marginLayoutParams);
            }
            // Final copy so the click callback can reach this row's views.
            final MyHolder holder1 = holder;
            // Button state is reset on every bind because a recycled row may still show another
            // topic's state.
            if (topic.isFavorite()) {
                holder.attention.setText(getResources().getString(R.string.attentioned));

                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }

            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the app-wide request flag before sending the favorite request. A failed
                    // request changes nothing on screen.
                    MyApp.isRequst = true;
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {

                            // The new state is taken from the Topic's favorite flag, not from the
                            // button, which may show another topic by now; the redraw then fixes
                            // every row. A successful call flips the flag.
                            if (topic.isFavorite()) {
                                holder1.attention.setText(holder1.attention.getResources().getString(R.string.attention));
                                topic.setFavorite(false);
                                holder1.attention.setBackgroundResource(R.drawable.button9);
                                holder1.attention.setTextColor(holder1.attention.getResources().getColor(R.color.c0));
                            } else {
                                holder1.attention.setText(holder1.attention.getResources().getString(R.string.attentioned));
                                topic.setFavorite(true);
                                holder1.attention.setBackgroundResource(R.drawable.button1);
                                holder1.attention.setTextColor(holder1.attention.getResources().getColor(R.color.c3));
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            holder.topic_title.setText(topic.getContent());

            // A null favorite count is stored back as "0". The count itself is not shown in this
            // row.
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }

            // The read count is shown as the page view value followed by 人阅读.
            holder.address.setText(topic.getPageview() + "人阅读");
            if (topic.getUser() != null && topic.getUser().getUser() != null) {

            }
            return convertView;
        }
    }

    /**
     * Plain holder filled by MyAdapter.getView and kept in the row's tag.
     */
    private class MyHolder {
       public HeadView head;
        public TextView anonymity;
       public RelativeLayout no_anonymity;
        public TextView name;
        public ImageView dog;
        public TextView job;
        public TextView address;
        public TextView business;
        public CheckBox attention;
        public TextView topic_title;
        public TextView guanzhu;
        public TextView huifu;
        public ImageView img;
    }

    /**
     * RecyclerView holder that looks up every row view once, at construction, so binding only sets
     * values.
     */
    class AHolder extends RecyclerView.ViewHolder {

        public HeadView head;
        public TextView anonymity;
        public RelativeLayout no_anonymity;
        public TextView name;
        public ImageView dog;
        public TextView job;
        public TextView address;
        public TextView business;
        public CheckBox attention;
        public TextView topic_title;
        public TextView guanzhu;
        public TextView huifu;
        public ImageView img;
        View convertView;

        public AHolder(View itemView) {
            super(itemView);
            convertView = itemView;
            head = convertView.findViewById(R.id.head);
            anonymity = convertView.findViewById(R.id.anonymity);
            no_anonymity = convertView.findViewById(R.id.no_anonymity);
            name = convertView.findViewById(R.id.name);
            dog = convertView.findViewById(R.id.see_dog);
            job = convertView.findViewById(R.id.job);
            address = convertView.findViewById(R.id.address);
            business = convertView.findViewById(R.id.business);
            attention = convertView.findViewById(R.id.attention);
            topic_title = convertView.findViewById(R.id.topic_title);
            guanzhu = convertView.findViewById(R.id.guanzhu);
            huifu =  convertView.findViewById(R.id.huifu);
            img =  convertView.findViewById(R.id.topichot_imag);

            // Replaces the row's layout params so each item spans the full width and wraps its
            // content height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);
        }
    }

    /**
     * RecyclerView adapter used by initData. It reads rows from the list it was given, which is
     * the fragment's current topics list.
     */
    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

            private Context context;

            private List<Topic> topics;
            private LayoutInflater inflater;

            public MAdapter(Context context, List<Topic> topicse) {
                // The context argument only feeds the inflater. The stored context is always the
                // fragment's activity, which the image sizing below casts to Activity.
                this.context = TopicHotFragment.this.getActivity();
                this.topics = topicse;
                inflater = LayoutInflater.from(context);
            }

            /**
             * Leaves topics unset. initData uses the two-argument constructor.
             */
            public MAdapter() {
            }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent but without attaching gives the row proper layout params
            // before AHolder overrides them.
            return new AHolder(LayoutInflater.from(TopicHotFragment.this.getActivity()).inflate(R.layout.item_fragment_topichot, parent, false));

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // The cast holds because onCreateViewHolder only ever creates AHolder.
            final AHolder holder = (AHolder) mholder;

            // Binding follows MyAdapter.getView step for step: image size, title, reply-count
            // example, margins and favorite state.
            final Topic topic = topics.get(position);
            if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0) {
                holder.img.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImageRect(context,((Activity) context).getWindowManager().getDefaultDisplay().getWidth() -
                        SizeUtil.dpToPx(context,12) ,SizeUtil.dpToPx(context,157) ,holder.img,topic.getImageUrlList().get(0), 6);
            } else {
                holder.img.setVisibility(View.GONE);
            }
            if (topic.getUser() != null) {
                topic.getUser().getUser();
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }

            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }

            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();

                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(),5);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");
                holder.name.setLayoutParams(marginLayoutParams);
            } else {
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                holder.dog.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();

                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(),12);
                holder.name.setLayoutParams(marginLayoutParams);
            }

            if (topic.isFavorite()) {
                holder.attention.setText(getResources().getString(R.string.attentioned));
                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }

            // Listeners are set again on every bind so they capture this position's topic, not the
            // one a recycled holder showed before. A tap opens the detail screen with the topic's
            // id under "topicId".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
                    intent.putExtra("topicId", topic.getTopicId());
                    startActivity(intent);
                }
            });
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApp.isRequst = true;
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {

                            // The new state is taken from the Topic's favorite flag, not from the
                            // button, which may show another topic by now; the redraw then fixes
                            // every row. A successful call flips the flag.
                            if (topic.isFavorite()) {
                                holder.attention.setText(holder.attention.getResources().getString(R.string.attention));
                                topic.setFavorite(false);
                                holder.attention.setBackgroundResource(R.drawable.button9);
                                holder.attention.setTextColor(holder.attention.getResources().getColor(R.color.c0));
                            } else {
                                holder.attention.setText(holder.attention.getResources().getString(R.string.attentioned));
                                topic.setFavorite(true);
                                holder.attention.setBackgroundResource(R.drawable.button1);
                                holder.attention.setTextColor(holder.attention.getResources().getColor(R.color.c3));
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });
            holder.topic_title.setText(topic.getContent());

            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }

            // Shows the read count as the page view value followed by 人阅读.
            holder.address.setText(topic.getPageview() + "人阅读");
            if (topic.getUser() != null && topic.getUser().getUser() != null) {

            }

        }


        /**
         * Reads the size live from the shared list, so rows appended by requestNext are counted
         * after notification.
         */
        @Override
        public int getItemCount() {
            return topics.size();
        }
    }


}
