package com.ixnelin.ixinghui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 关注
 */
public class TopicFocusFragment extends BaseFragment{

    /**
     * Inflated once and kept across view recreation, so returning to this fragment reuses the same
     * list and does not fetch again.
     */
    View view;

    private PullToRefreshListView listView;

    private EmptyAndNetErr emptyAndNetErr;

    List<Topic> topics = new ArrayList<>();

    private MyAdapter adapter;

    private RelativeLayout load_View;
    private ImageView loadAnimtionView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Listeners and the first request are set up only on first inflation.
        if(view == null){
            view = inflater.inflate(R.layout.fragment_topic_hot_a,null);

            listView = (PullToRefreshListView)view.findViewById(R.id.list_view);
            // BOTH allows pull-down refresh and pull-up paging; a response with no more pages
            // narrows this to PULL_FROM_START.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setOnRefreshListener(pulltoListener);
            listView.setOnItemClickListener(listViewListener);

            load_View = (RelativeLayout)view.findViewById(R.id.loadView);
            loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);

            emptyAndNetErr = (EmptyAndNetErr)view.findViewById(R.id.topic_hot_empty);

            request();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private PullToRefreshBase.OnRefreshListener2 pulltoListener =new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Pull-down still sends the request when offline, so onError can switch to the error
            // view; the toast is only a hint.
            if(!OkHttp3Util.isNetworkReachable(MyApp.getContext())){
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            // Restores pull-up paging that an earlier last-page response may have turned off.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            if (OkHttp3Util.isNetworkReachable(MyApp.getContext())){
                requestNext();
            }else {
                ToastUtils.showShort("网络异常，请您稍后再试");
                // Offline pull-up sends nothing, so the refresh must be ended here or the footer
                // keeps spinning.
                listView.onRefreshComplete();
            }
        }
    };

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            // The pull-to-refresh list puts its refresh header at position 0, so row positions are
            // one ahead of indices into topics.
            intent.putExtra("topicId",topics.get(position-1).getTopicId());
            startActivity(intent);
        }
    };

    public void request(){
        requestFirst();
    }
    /**
     * Shows either the empty view or a freshly built adapter over the current topics list. It
     * returns early once the fragment is detached.
     */
    private  void initData() {

        if(getActivity()==null){
            return;
        }
        if(topics==null || topics.size() == 0){
                emptyAndNetErr.setVisibility(View.VISIBLE);
                // 4 is the value used for the no-data state; onError uses 3.
                emptyAndNetErr.setShows(4);
                emptyAndNetErr.setTV("暂无话题关注数据");
                listView.setVisibility(View.GONE);

        }else {
            // The adapter is rebuilt because requestFirst swaps in a new list object; requestNext
            // later appends to that same object.
            adapter = new MyAdapter(getActivity(),topics);
            listView.setAdapter(adapter);

            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    private void requestFirst(){

        // The full-screen loading overlay appears only while there are no rows, so a pull-down
        // over existing rows leaves them visible.
        if(topics.size() == 0){
            if(getActivity()!=null)
                DoViewUtils.startAnimation(loadAnimtionView);
            load_View.setVisibility(View.VISIBLE);
        }

        TopicRequest.getInstance().getTopicListFirst("2", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // Any exception while updating views is swallowed, leaving the views as they were.
                try{
                    noLoad();
                    listView.onRefreshComplete();
                    listView.setVisibility(View.GONE);
                    emptyAndNetErr.setVisibility(View.VISIBLE);
                    emptyAndNetErr.setShows(3);
                }catch (Exception e1){
                }
            }

            @Override
            public void onResponse(GetTopicListResponse response) {

                emptyAndNetErr.setVisibility(View.GONE);
                noLoad();
                try {
                    if (topics!=null) {
                        topics.clear();
                    }
                    // The page is replaced, not merged: the list from the response becomes topics.
                    topics = response.getTopicList();
                    initData();
                    listView.onRefreshComplete();
                    // No further pages, so pull-up is disabled until the next pull-down.
                    if(!response.isHasMore()){
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } catch (Exception e) {
                }
            }
        } ,UrlKey.FOCUS_KEY);
    }

    private void noLoad(){

        load_View.setVisibility(View.GONE);
        if(getActivity()!=null)
            DoViewUtils.stopAnimation(loadAnimtionView);
    }
    /**
     * Appends the next page to the list the adapter already holds; notifyDataSetChanged is enough
     * because it is the same object.
     */
    private void requestNext(){

        TopicRequest.getInstance().getTopicListNext("2", null, null, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.onRefreshComplete();
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                if(!response.isHasMore()){
                    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Holds the list reference it was given, not a copy, so appends made by the fragment show up
     * after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;// 得到一个LayoutInfalter对象用来导入布局
        private Context context;
        private List<Topic> topics;

        public MyAdapter(Context context, List<Topic> topics) {
            super();
            this.context = context;
            this.topics = topics;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
                return topics.size();
        }

        /**
         * Returns no item and id 0; the click handler reads from topics directly instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyHolder holder;
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_topichot, null);
                holder.anonymity =  (TextView) convertView.findViewById(R.id.anonymity);
                holder.no_anonymity = (RelativeLayout)convertView.findViewById(R.id.no_anonymity);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.business = (TextView) convertView.findViewById(R.id.business);
                holder.attention = (TextView) convertView.findViewById(R.id.attention);
                holder.dog = (ImageView) convertView.findViewById(R.id.see_dog);
                holder.topic_title = (TextView)convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView)convertView.findViewById(R.id.guanzhu);
                holder.huifu = (TextView)convertView.findViewById(R.id.huifu);

                holder.img = (ImageView) convertView.findViewById(R.id.topichot_imag);
                convertView.setTag(holder);
            }else{
                holder =  (MyHolder) convertView.getTag();
            }
            final Topic topic = topics.get(position);

            if(topic.getImageUrlList()!=null && topic.getImageUrlList().size() != 0){
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(context).
                        load(topic.getImageUrlList().get(0)).
                        centerCrop().
                        error(R.drawable.default_top).
                        placeholder(R.drawable.default_top).
                        diskCacheStrategy(DiskCacheStrategy.ALL).
                        into(holder.img);

            }
            else{
                holder.img.setVisibility(View.GONE);
            }

            // Title and read count are written only when the topic has a user. Otherwise both are
            // cleared.
            if(topic.getUser() != null){
                holder.name.setText(topic.getTitle());
                holder.address.setText(topic.getPageview()+"人阅读");
            }else{
                holder.name.setText("");
                holder.address.setText("");
            }
            // A paid topic shows the dog icon and a 5dp name margin; otherwise the icon is hidden
            // and the margin is 12dp. The reply count for a paid topic is one higher, e.g. "5"
            // shows as "6条回复". A null count is written back into the Topic as "0".
            if(topic.getEvaluateCount()==null){
                topic.setEvaluateCount("0");
            }
            if("1".equals(topic.getIsPay())){
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(),5);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");
                holder.name.setLayoutParams(layoutParams);
            }else{
                holder.dog.setVisibility(View.GONE);
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(),12);
                holder.name.setLayoutParams(layoutParams);
            }

            if(topic.isFavorite()){
                holder.attention.setText(getResources().getString(R.string.attentioned));
                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            }else{
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The change flag is set before the request is sent, whether or not it
                    // succeeds.
                    MyApp.isFocusChanged = true;
                    // The same call is used to follow and to unfollow; the server decides the
                    // direction.
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {

                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // The new state is taken from topic.isFavorite, not from the button,
                            // which may show another topic by now; the redraw then fixes every
                            // row. Any response counts as success. An error changes nothing.
                            if (topic.isFavorite()){

                                holder.attention.setText(context.getResources().getString(R.string.attention));
                                topic.setFavorite(false);
                                holder.attention.setBackgroundResource(R.drawable.button9);
                                holder.attention.setTextColor(context.getResources().getColor(R.color.c0));
                            }else {
                                holder.attention.setText(context.getResources().getString(R.string.attentioned));
                                topic.setFavorite(true);
                                holder.attention.setBackgroundResource(R.drawable.button1);
                                holder.attention.setTextColor(context.getResources().getColor(R.color.c3));
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            });

            holder.topic_title.setText(topic.getContent());
            // A null follow count becomes "0" after this row is bound.
            if (topic.getFavoriteCount() == null){
                topic.setFavoriteCount("0");
            }
            if (topic.getUser() !=null ){
                if (topic.getUser().getUser() !=null){

                }
            }

            return convertView;
        }
    }

    private class MyHolder {
        TextView job;
        TextView address;
        TextView business;
        TextView guanzhu;
        TextView huifu;
        TextView topic_title;
        TextView name;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView attention;
        ImageView img;
        public ImageView dog;
    }
}
