/*
 * Shows a pull-to-refresh list of topics fetched with the hot-topic key, with a loading overlay
 * while the list is empty and an empty or error panel when there is nothing to show. onCreateView
 * inflates the layout once and starts requestFirst. The response to requestFirst replaces the
 * shared topics list and passes it to initData, which builds a fresh MAdapter and registers this
 * fragment as the layout's pull listener. After that, pullMore reloads the first page, and
 * loadMore runs requestNext, which appends the next page into the same list the adapter reads and
 * redraws it. Each row shows the topic's first image, title, content, reply and view counts, a
 * paid marker and a follow button that toggles the topic's favorite state on the server.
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
 * Acts as the PullToRelashLayout pull listener, but only after initData has registered it, so
 * pullMore and loadMore can fire only once a non-empty first page has arrived.
 */
public class TopicRecommondFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and the first request
     * sent only while it is null.
     */
    View view;

    private RelativeLayout loadView;
    private ImageView loadAnimtionView;

    private PullToRelashLayout listView;
    /**
     * The same list object is handed to MAdapter, so requestNext's addAll shows up in the adapter
     * without copying. requestFirst empties it and then points the field at the response's list.
     */
    List<Topic> topics = new ArrayList<>();
    /**
     * Null until a first page with at least one topic arrives. Each later first-page response
     * replaces it with a new adapter.
     */
    private MAdapter adapter;
    private EmptyAndNetErr emptyAndNetErr;

    public TopicRecommondFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A recreated fragment view reuses the cached hierarchy, so no second first-page request
        // goes out for it.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_topic_hot, null);
            listView = (PullToRelashLayout) view.findViewById(R.id.list_view);
            emptyAndNetErr = (EmptyAndNetErr) view.findViewById(R.id.topic_hot_empty);
            loadView = (RelativeLayout) view.findViewById(R.id.loadView);
            loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);
            // The findViewById lookups above must finish first, because requestFirst uses
            // emptyAndNetErr, loadView and loadAnimtionView at once.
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

    public void request() {
        requestFirst();
    }


    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestNext();
        }
    };

    /**
     * Chooses between the empty panel and the list. The empty panel is used when the list is null
     * or has no items; null is possible because requestFirst assigns the response's list directly.
     */
    private void initData() {
        if (topics == null || topics.size() == 0) {
            emptyAndNetErr.setVisibility(View.VISIBLE);
            // Puts the panel in mode 4 with a "no hot topics" message. The error path in
            // requestFirst uses mode 3 instead.
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("暂无话题热门数据");
            listView.setVisibility(View.GONE);

        } else {
            // A new adapter is built on the current topics list on every first-page response.
            // Attaching it to both the layout and its inner RecyclerView keeps the two pointing at
            // the same data.
            adapter = new MAdapter(getActivity(), topics);
            listView.setAdapter(adapter);
            // Pull callbacks start only here, so an empty first page leaves pullMore and loadMore
            // unregistered.
            listView.setOnPullToRelashListener(this);
            listView.getSupperRecyclerView().setAdapter(adapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            listView.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
            noLoad();


            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hides the loading overlay. The animation is stopped only while the fragment is attached,
     * matching the check around startAnimation in requestFirst.
     */
    private void noLoad() {
        loadView.setVisibility(View.GONE);
        if (getActivity() != null) {
            DoViewUtils.stopAnimation(loadAnimtionView);
        }
    }

    /**
     * Loads page one. The full overlay and animation appear only when no topics are shown yet. On
     * a pull refresh with data on screen, the layout's own pull header shows the progress.
     */
    private void requestFirst() {
        emptyAndNetErr.setVisibility(View.GONE);
        if (topics.size() == 0) {
            if (getActivity() != null) {
                DoViewUtils.startAnimation(loadAnimtionView);
            }
            loadView.setVisibility(View.VISIBLE);

        }
        // Passes "1" and two nulls, plus UrlKey.HOTURL_KEY, to getTopicListFirst.
        TopicRequest.getInstance().getTopicListFirst("1", null, null,
                new MDBaseResponseCallBack<GetTopicListResponse>() {

                    @Override
                    public void onError(Exception e) {
                        // On failure the list is hidden and the panel switched to mode 3, even
                        // when topics from an earlier load were on screen.
                        noLoad();
                        listView.setVisibility(View.GONE);
                        emptyAndNetErr.setVisibility(View.VISIBLE);
                        emptyAndNetErr.setShows(3);
                    }

                    @Override
                    public void onResponse(GetTopicListResponse response) {
                        try {
                            // A non-empty list means this response answers a pull refresh, so the
                            // pull header is closed. On the first load, the overlay alone is
                            // hidden.
                            if (topics.size() != 0) {
                                listView.setPullSuccess();
                            }
                            noLoad();

                            if (topics != null) {
                                // Clearing empties the list the old adapter still holds before the
                                // field moves to the response's list, which the new adapter from
                                // initData will use.
                                topics.clear();
                            }

                            topics = response.getTopicList();

                            initData();
                            // When the server reports no more pages, setIshavemore(1) is passed to
                            // the layout after initData has attached the adapter.
                            if (!response.isHasMore()) {
                                listView.setIshavemore(1);
                            }

                        } catch (Exception e) {
                            // Any exception while applying the response is printed and the
                            // remaining steps, including initData, are skipped.
                            e.printStackTrace();
                        }
                    }
                }, UrlKey.HOTURL_KEY);
    }

    /**
     * Appends the next page. It relies on adapter having been set by initData, which is guaranteed
     * when the call comes through loadMore, since that listener is registered only there.
     */
    private void requestNext() {
        // The next page is requested only when the network is reachable. Offline, or when the
        // request fails, the load-more indicator is closed and a toast is shown.
        if (OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
            TopicRequest.getInstance().getTopicListNext("1", null, null,
                    new MDBaseResponseCallBack<GetTopicListResponse>() {

                        @Override
                        public void onError(Exception e) {
                            listView.setLoadSuccess();
                            ToastUtils.showShort("网络异常，请您稍后再试");
                        }

                        @Override
                        public void onResponse(GetTopicListResponse response) {
                            // Adds to the list the adapter already holds, so notifyDataSetChanged
                            // is enough to show the new rows.
                            topics.addAll(response.getTopicList());
                            adapter.notifyDataSetChanged();
                            // Closes the load-more footer after the redraw, whether or not more
                            // pages remain.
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

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topicId", topics.get(position - 1).getTopicId());
            startActivity(intent);

        }
    };


    /**
     * BaseAdapter form of the same row binding as MAdapter, using MyHolder cached in each row's
     * tag.
     */
    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<Topic> topics;
        private LayoutInflater inflater;

        public MyAdapter(Context context, List<Topic> topicList) {
            // The context argument is used only for the inflater. this.context comes from
            // getActivity(), which makes the Activity cast in getView valid while the fragment is
            // attached.
            this.context = getActivity();
            this.topics = topicList;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            MyHolder holder = null;
            // A fresh row is inflated and its child views looked up once. Recycled rows take their
            // holder from the tag set here.
            if (view == null) {
                holder = new MyHolder();
                view = inflater.inflate(R.layout.item_fragment_topichot, null);
                holder.head = (HeadView) view.findViewById(R.id.head);
                holder.anonymity = (TextView) view.findViewById(R.id.anonymity);

                holder.no_anonymity = (RelativeLayout) view.findViewById(R.id.no_anonymity);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.dog = (ImageView) view.findViewById(R.id.see_dog);
                holder.job = (TextView) view.findViewById(R.id.job);
                holder.address = (TextView) view.findViewById(R.id.address);
                holder.business = (TextView) view.findViewById(R.id.business);
                holder.attention = (CheckBox) view.findViewById(R.id.attention);
                holder.topic_title = (TextView) view.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) view.findViewById(R.id.guanzhu);
                holder.huifu = (TextView) view.findViewById(R.id.huifu);
                holder.img = (ImageView) view.findViewById(R.id.topichot_imag);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }
            final Topic topic = topics.get(position);
            // Only the first image URL is shown. The width is the display width minus 12 dp and
            // the height is 157 dp. For example, if dpToPx turns 12 dp into 36 px on a 1080 px
            // wide display, the image is loaded at 1044 px wide.
            if (topic.getImageUrlList() == null || topic.getImageUrlList().size() == 0) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                GlideUtils.loadRoundImageRect(context,
                        ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - SizeUtil.dpToPx(context, 12f)
                        , SizeUtil.dpToPx(context, 157f), holder.img, topic.getImageUrlList().get(0), 6);
            }

            if (topic.getUser() != null) {
                topic.getUser().getUser();
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }

            // default the reply count before it is parsed below
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }

            // Paid topics ("1") show the marker icon, pull the name in to a 5 dp left margin and
            // display one more reply than counted. For example, "7" is shown as "8条回复". Other
            // topics show the count as is, with a 12 dp margin.
            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 5);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");
                holder.name.setLayoutParams(marginLayoutParams);
            } else {
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                holder.dog.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 12);
                holder.name.setLayoutParams(marginLayoutParams);
            }

            // Button text, background and text color follow the topic's stored favorite flag, so
            // recycled rows always show the state of the topic they are bound to.
            if (topic.isFavorite()) {
                holder.attention.setText(getResources().getString(R.string.attentioned));

                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }

            // A final copy of the holder is needed so the anonymous callback below can reach the
            // row's button.
            final MyHolder holder1 = holder;
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the app-wide MyApp.isRequst flag before the server call. Errors are
                    // ignored, which leaves the button and the topic's flag unchanged.
                    MyApp.isRequst = true;
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // Toggles from the topic's own flag and then redraws all rows, so any
                            // row now bound to another topic is rebound from that topic's data.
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

            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }

            // The view count is shown with the "人阅读" suffix. It is appended as is, so a null page
            // view count shows as the text "null".
            holder.address.setText(topic.getPageview() + "人阅读");

            if (topic.getUser() != null && topic.getUser().getUser() != null) {
            }

            return view;
        }

    }

    /**
     * Holds the child views of one row for MyAdapter, so findViewById runs only when a row is
     * first inflated.
     */
    private class MyHolder {
        HeadView head;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView name;
        ImageView dog;
        TextView job;
        TextView address;
        TextView business;
        CheckBox attention;
        TextView topic_title;
        TextView guanzhu;
        TextView huifu;
        ImageView img;
    }

    @Override
    public void pullMore() {
        if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
            ToastUtils.showShort("网络异常，请您稍后再试");
        }
        requestFirst();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * RecyclerView adapter used by initData. It reads the fragment's shared topics list by
     * reference and binds each row the same way as MyAdapter, adding a click that opens the
     * topic's details.
     */
    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;
        private List<Topic> topics;
        private LayoutInflater inflater;

        public MAdapter(Context context, List<Topic> topicList) {
            // As in MyAdapter, the stored context is the fragment's Activity rather than the
            // argument. onBindViewHolder casts it to Activity to read the display width.
            this.context = getActivity();
            this.topics = topicList;
            inflater = LayoutInflater.from(context);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates with the parent but without attaching, as RecyclerView requires. AHolder
            // then replaces the row's layout params.
            return new AHolder(LayoutInflater.from(TopicRecommondFragment.this.getActivity()).inflate(R.layout.item_fragment_topichot, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            final AHolder holder = (AHolder) mholder;
            // Reads the adapter's list reference, which is the same object as the fragment's
            // topics at the time initData built this adapter.
            final Topic topic = topics.get(position);
            if (topic.getImageUrlList() == null || topic.getImageUrlList().size() == 0) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                // Sizes the first image to the display width minus 12 dp and a height of 157 dp.
                // Topics with no image URLs collapse the image view.
                GlideUtils.loadRoundImageRect(context,
                        ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - SizeUtil.dpToPx(context, 12f)
                        , SizeUtil.dpToPx(context, 157f), holder.img, topic.getImageUrlList().get(0), 6);
            }

            // The title goes into the name field only when the topic has a user. Otherwise the
            // field is cleared.
            if (topic.getUser() != null) {
                topic.getUser().getUser();
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }

            // default the reply count before it is parsed below
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }

            // Paid topics ("1") get the marker icon, a 5 dp name margin and a reply count one
            // higher than stored. For example, "0" becomes "1条回复". Unpaid topics get a 12 dp
            // margin and the stored count.
            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 5);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");
                holder.name.setLayoutParams(marginLayoutParams);
            } else {
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                holder.dog.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                marginLayoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 12);
                holder.name.setLayoutParams(marginLayoutParams);
            }

            // Binds the button's look from the topic's favorite flag on every bind, which undoes
            // any state left from the topic the recycled holder showed before.
            if (topic.isFavorite()) {
                holder.attention.setText(getResources().getString(R.string.attentioned));

                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }

            // Tapping a row opens TopicDetailActivity with the bound topic's id in the "topicId"
            // extra. The listener is set again on every bind, so it always uses the current topic.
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
                public void onClick(View view) {
                    // Sets the app-wide MyApp.isRequst flag, then asks the server to favorite the
                    // topic. A failed request changes nothing on screen.
                    MyApp.isRequst = true;
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // The new state comes from topic.isFavorite(), not from the button,
                            // which may show another topic by now; the redraw then fixes every
                            // row.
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

            // The favorite count is given a "0" default but is not shown in this row.
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }

            // Shows the page view count with the "人阅读" suffix in the address field.
            holder.address.setText(topic.getPageview() + "人阅读");

            if (topic.getUser() != null && topic.getUser().getUser() != null) {

            }
        }

        @Override
        public int getItemCount() {
            // The row count follows the shared list, so it grows after each requestNext addAll.
            return topics.size();
        }

        /**
         * Sets no fields. Only the two-argument constructor gives the adapter a list to count and
         * bind.
         */
        public MAdapter() {
        }
    }


    /**
     * Looks up every child view of a row once, when RecyclerView creates the holder, for
     * onBindViewHolder to fill in later.
     */
    class AHolder extends RecyclerView.ViewHolder {
        HeadView head;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView name;
        ImageView dog;
        TextView job;
        TextView address;
        TextView business;
        CheckBox attention;
        TextView topic_title;
        TextView guanzhu;
        TextView huifu;
        ImageView img;
        View convertView;


        public AHolder(View itemView) {
            super(itemView);
            convertView = itemView;
            head = (HeadView) itemView.findViewById(R.id.head);
            anonymity = (TextView) itemView.findViewById(R.id.anonymity);

            no_anonymity = (RelativeLayout) itemView.findViewById(R.id.no_anonymity);
            name = (TextView) itemView.findViewById(R.id.name);
            dog = (ImageView) itemView.findViewById(R.id.see_dog);
            job = (TextView) itemView.findViewById(R.id.job);
            address = (TextView) itemView.findViewById(R.id.address);
            business = (TextView) itemView.findViewById(R.id.business);
            attention = (CheckBox) itemView.findViewById(R.id.attention);
            topic_title = (TextView) itemView.findViewById(R.id.topic_title);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
            huifu = (TextView) itemView.findViewById(R.id.huifu);
            img = (ImageView) itemView.findViewById(R.id.topichot_imag);
            // Replaces the layout params from inflation so each row spans the full width and is
            // only as tall as its content.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

        }
    }
}
