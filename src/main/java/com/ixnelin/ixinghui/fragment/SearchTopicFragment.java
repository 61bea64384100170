/*
 * Shows topic search results in a paged list. The search text from the arguments drives a
 * first-page request; its result replaces the shared topics list and creates the adapter the first
 * time results arrive. Scrolling to the trailing footer row requests further pages, which are
 * appended to the same list. isHasmore and isLoadingNext decide when paging may start, and the
 * footer's three state views, held in fragment fields, show the normal, error or no-more state.
 * setSearchText reruns the first-page request when the text changes after the view exists.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.HeadView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SearchTopicFragment extends BaseFragment {
    private RecyclerView listView;
    /**
     * Backing list for the adapter: row position N shows topics.get(N), and the footer sits at
     * position topics.size().
     */
    List<Topic> topics = new ArrayList<>();
    private MyAdapter adapter;
    private LinearLayoutManager manager;
    /**
     * Read from the arguments on first view creation and replaced by setSearchText; both the
     * first-page and the next-page requests send it.
     */
    private String searchText;
    RelativeLayout nodatas_search;
    /**
     * Cached root view; because onCreateView inflates only while this is null, a recreated view
     * reuses the same widgets and does not search again.
     */
    View view;
    private ImageView loadAnimtionView;
    private RelativeLayout loadView;
    /**
     * Copied from each response's hasMore; it picks the footer state and gates whether scrolling
     * to the bottom loads another page.
     */
    private boolean isHasmore;
    /**
     * True from the start of requestNext until either of its callbacks runs, so repeated scroll
     * events cannot start a second page request.
     */
    private boolean isLoadingNext;
    /**
     * The three footer state views are assigned by the FooterViewHolder constructor and stay null
     * until a footer row is created, which is why the state setters check normalFooter first.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;
    /**
     * Stores the text under the "searchText" key, which onCreateView reads back.
     */
    public static SearchTopicFragment newInstance(String str) {
        SearchTopicFragment fragment = new SearchTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchText",str);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, view lookups, reading the arguments and the first request happen only on the
        // first call; later calls return the cached root.
        if (view == null) {
            view = inflater.inflate(R.layout.search_fragment, null);
            listView = (RecyclerView) view.findViewById(R.id.list_view);
            loadView = (RelativeLayout) view.findViewById(R.id.loadView);
            nodatas_search = (RelativeLayout) view.findViewById(R.id.nodatas_search);
            loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);
            Bundle bundle = getArguments();
            if (bundle != null){
                searchText  = bundle.getString("searchText");
            }
            // Runs before any adapter exists; initData creates the adapter when the first
            // non-empty response arrives.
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
     * Does nothing before the view is inflated, because onCreateView then reads the arguments
     * itself. Afterwards only a different text triggers a new first-page request, and equals is
     * called on the current searchText, so it must already be set.
     */
    public void setSearchText(String Text){
        if (view != null ) {
            if (!searchText.equals(Text)){
                searchText = Text;
                request();
            }
        }
    }

    public void request() {
        requestFirst();
    }
    /**
     * Row holder for one topic; it looks up every child view once so binding only sets values.
     */
    class MoneyDetailHolder extends RecyclerView.ViewHolder {
        View view;
        HeadView head;
        TextView anonymity;
        RelativeLayout no_anonymity;
        TextView name;
        ImageView dog;
        TextView job;
        TextView address;
        TextView business;//评论

        CheckBox attention;
        TextView topic_title;//文章内容
        TextView guanzhu;
        TextView huifu;
        ImageView img;
        public MoneyDetailHolder(View itemView) {
            super(itemView);
            view = itemView;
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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(getContext(), -2));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * View type 0 is the footer and 1 is a topic row; a non-empty list always ends with exactly
     * one footer.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 0){
                View v = LayoutInflater.from(getContext()).inflate(R.layout.footer, parent,false);
                holder = new FooterViewHolder(v);
            }else{
                View v = LayoutInflater.from(getContext()).inflate(R.layout.item_fragment_topichot, parent,false);
                holder = new MoneyDetailHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            // The footer is rebound whenever it scrolls into view or the data changes, so its
            // state is re-read from isHasmore each time.
            if (getItemViewType(position) == 0){
                FooterViewHolder holder1 = (FooterViewHolder)mholder;
                // When the server reports no more pages, the footer switches to its no-data state.
                // Otherwise it shows the normal state.
                if (!isHasmore){
                    setNoDataState();
                } else {
                    setNormalState();
                }
            }else{
                final MoneyDetailHolder holder1 = (MoneyDetailHolder) mholder;
                final Topic topic = topics.get(position);
                // Only the first image URL is shown, sized to the display width minus 12dp by
                // 157dp, with 6 passed as the last argument. Rows without images hide the view, so
                // a recycled row does not keep an earlier topic's picture.
                if (topic.getImageUrlList() != null && topic.getImageUrlList().size() != 0){
                    holder1.img.setVisibility(View.VISIBLE);
                    GlideUtils.loadRoundImageRect(
                            getContext(),
                            getActivity().getWindowManager().getDefaultDisplay().getWidth() - SizeUtil.dpToPx(getContext(),12),
                            SizeUtil.dpToPx(getContext(), 157),
                            holder1.img,
                            topic.getImageUrlList().get(0),
                            6);
                }else{
                    holder1.img.setVisibility(View.GONE);
                }
                if (topic.getUser() !=null){
                    topic.getUser().getUser();
                    // The name view receives the topic title, and is cleared when the topic has no
                    // user.
                    holder1.name.setText(topic.getTitle());
                } else {
                    holder1.name.setText("");
                }
                // A missing count is written back to the topic as "0", so the parseInt calls below
                // always get a number.
                if (topic.getEvaluateCount() ==null){
                    topic.setEvaluateCount("0");
                }
                // For isPay "1" the icon is shown, the name margin shrinks to 5dp instead of 12dp,
                // and the reply count is shown one higher, e.g. an evaluate count of "4" displays
                // 5.
                if ("1".equals(topic.getIsPay())){
                    holder1.dog.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder1.name.getLayoutParams();
                    layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 5);
                    holder1.business.setText(Integer.parseInt(topic.getEvaluateCount())+1 + "条回复");
                    holder1.name.setLayoutParams(layoutParams);

                }else{
                    holder1.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                    holder1.dog.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder1.name.getLayoutParams();
                    layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 12);
                    holder1.name.setLayoutParams(layoutParams);

                }
                // The follow button's text, background and colour are set from isFavorite on every
                // bind, so a recycled row never keeps another topic's state.
                if (topic.isFavorite()){
                    holder1.attention.setText(getResources().getString(R.string.attentioned));
                    holder1.attention.setBackgroundResource(R.drawable.button1);
                    holder1.attention.setTextColor(getResources().getColor(R.color.c3));

                }else{
                    holder1.attention.setText(getResources().getString(R.string.attention));
                    holder1.attention.setBackgroundResource(R.drawable.button9);
                    holder1.attention.setTextColor(getResources().getColor(R.color.c0));
                }
                holder1.attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the shared flag on MyApp before the follow request is sent.
                        MyApp.isRequst = true;
                        TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                // topic.isFavorite() decides which way to toggle, not the
                                // button, which may show another topic by now; the redraw then
                                // fixes every row. A failed request leaves the button unchanged.
                                if (topic.isFavorite()){
                                    holder1.attention.setText(holder1.attention.getResources().getString(R.string.attention));
                                    topic.setFavorite(false);
                                    holder1.attention.setBackgroundResource(R.drawable.button9);
                                    holder1.attention.setTextColor(holder1.attention.getResources().getColor(R.color.c0));
                                }else{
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
                holder1.topic_title.setText(topic.getContent());
                // The default is stored on the topic only; this row does not display the favourite
                // count.
                if (topic.getFavoriteCount() == null){
                    topic.setFavoriteCount("0");
                }
                // The view count is shown in the address view, followed by a fixed label.
                holder1.address.setText(topic.getPageview()+"人阅读");
                holder1.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(),TopicDetailActivity.class);
                        // Reads the topic at click time using the position captured at bind, and
                        // passes its id under the "topicId" extra.
                        intent.putExtra("topicId",topics.get(position).getTopicId());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only the position one past the last topic is the footer; e.g. with 3 topics,
            // position 3 is type 0.
            return position == topics.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // An empty list yields zero items, so no footer appears; 3 topics yield 4 items.
            return topics.size() == 0 ? 0 : topics.size() + 1 ;
        }
    }

    /**
     * True when at least one child is laid out and the last visible position is the final item.
     * With 5 topics there are 6 items, so the footer at position 5 must be visible.
     */
    public static boolean isVisBottom(RecyclerView recyclerView,LinearLayoutManager Rmanager){
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        int visibleItemCount = Rmanager.getChildCount();
        int totalItemCount = Rmanager.getItemCount();
        recyclerView.getScrollState();
        if(visibleItemCount>0 && lastVisibleItemPosition == totalItemCount-1){
            return true;
        }
        return false;
    }
    /**
     * On the first non-empty result this creates the adapter, the layout manager and the scroll
     * listener once; later results only notify the existing adapter.
     */
    private void initData() {
        if (topics.size() !=0){
            if (adapter == null) {
                adapter = new MyAdapter();
                manager = new LinearLayoutManager(getContext());
                listView.setLayoutManager(manager);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Reaching the footer row triggers loading of the next page, while more
                        // pages exist and none is loading.
                        if (isHasmore && !isLoadingNext && isVisBottom(listView,manager)){
                            requestNext();
                        }
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
            nodatas_search.setVisibility(View.GONE);
        }else{
            // An adapter left from an earlier search is notified so the now empty list draws no
            // rows, item count 0, while the no-results view is shown.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            nodatas_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the loading overlay; the animation is stopped only while the fragment is attached to
     * an activity.
     */
    private void   noLoad() {
        loadView.setVisibility(View.GONE);
        if (getActivity() != null) {
            DoViewUtils.stopAnimation(loadAnimtionView);
        }
    }

    /**
     * Hides the no-results view and shows the loading animation until a callback hides them.
     */
    private void requestFirst() {
        nodatas_search.setVisibility(View.GONE);
        DoViewUtils.startAnimation(loadAnimtionView);//开启加载动画
        loadView.setVisibility(View.VISIBLE);//布局显示
        TopicRequest.getInstance().getTopicSearchListFirst(searchText, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the loader is hidden and the no-results view shown, while topics keep
                // their previous contents.
                noLoad();
                nodatas_search.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                // Replaces rather than appends: the list is cleared before the new page is added.
                // Any exception in these steps is caught and printed, and the remaining steps are
                // skipped.
                try {
                    isHasmore = response.isHasMore();
                    noLoad();
                    topics.clear();
                    topics.addAll(response.getTopicList());
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * The flag is raised before the request so scroll callbacks that arrive meanwhile skip paging;
     * the footer shows its normal state during the load.
     */
    private void requestNext(){
        isLoadingNext = true;
        setNormalState();
        TopicRequest.getInstance().getTopicSearchListNext(searchText,new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // Clears the flag and switches the footer to its error view, which a tap retries.
                isLoadingNext = false;
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }
            @Override
            public void onResponse(GetTopicListResponse response) {
                // Appends the page and refreshes hasMore; the redraw rebinds the footer, which
                // then picks the no-more or normal state.
                isLoadingNext = false;
                isHasmore = response.isHasMore();
                topics.addAll(response.getTopicList());
                adapter.notifyDataSetChanged();
            }
        });
    }
    //底部设置
    private class FooterViewHolder extends RecyclerView.ViewHolder{

        /**
         * Each footer holder overwrites the fragment's footer fields, so the state setters act on
         * the most recently created footer. Tapping the error view restores the normal state and
         * requests the same next page again.
         */
        public FooterViewHolder(final View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });
        }
    }

    /**
     * normalFooter stands in for all three views, since the footer holder assigns them together.
     */
    public void setNoDataState(){
        if (normalFooter != null){
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }
    /**
     * Shows only the normal footer view; it is used while a page loads and whenever more pages
     * remain.
     */
    public void setNormalState(){
        if (normalFooter != null){
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }
}
