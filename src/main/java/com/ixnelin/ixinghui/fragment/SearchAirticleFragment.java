/*
 * Shows article search results as a paged list. When its view is first built it fetches the first
 * page for the query passed in, then adds later pages as the user scrolls to the last row. request
 * replaces the shared datas list and the isHasmore flag, initDatas sets up the adapter and scroll
 * listener once, and requestNext appends further pages, with isLoadingNext guarding against
 * overlap. The adapter draws one row per article plus a trailing footer, whose three state views
 * are switched between normal, no-more and error.
 */
package com.ixnelin.ixinghui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.CopyDeleteDialog;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class SearchAirticleFragment extends BaseFragment {
    /**
     * Cached root view: onCreateView inflates and fetches only while this is null, so a recreated
     * view hierarchy reuses this view and its data without a new request.
     */
    View view;
    private RelativeLayout load_View;
    private ImageView loadAnimtionView;
    private MyTitle title;
    private LinearLayout activitycollection;
    private RecyclerView listviewcellection;
    private RelativeLayout nodatas_search;
    /**
     * Starts empty so the equals check in setSearchText has a non-null receiver until the
     * arguments are read.
     */
    private String searchText = "";
    /**
     * Compared with "1" in onBindViewHolder to decide whether rows get the long-press dialog.
     */
    String type;
    private MyAdapter adapter;
    /**
     * Article rows shared by the adapter and every request callback; the adapter shows one row per
     * entry plus one footer.
     */
    private List<ArticleListBean> datas = new ArrayList<>();
    private CopyDeleteDialog dialog;
    /**
     * These three are set by FooterViewHolder and stay null until the footer row is created, which
     * is why the state methods check normalFooter first.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;
    private LinearLayoutManager manager;
    /**
     * Taken from the latest response; it gates the scroll trigger and picks the footer state.
     */
    private boolean isHasmore;
    /**
     * True from the start of requestNext until its callback runs, so scroll events during a load
     * don't start a second request.
     */
    private boolean isLoadingNext;
    public double count;

    /**
     * The query is stored under "searchText", the key onCreateView reads back before the first
     * request.
     */
    public static SearchAirticleFragment newInstance(String searchText) {
        SearchAirticleFragment fragment = new SearchAirticleFragment();
        Bundle args = new Bundle();
        args.putString("searchText", searchText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_collection, null);
            nodatas_search = view.findViewById(R.id.nodatas_search);
            activitycollection = view.findViewById(R.id.activity_collection);
            listviewcellection = view.findViewById(R.id.listview_cellection);
            title = view.findViewById(R.id.title);
            title.setVisibility(View.GONE);
            load_View = view.findViewById(R.id.loadView);
            loadAnimtionView = view.findViewById(R.id.loadAnimtion);
            // Arguments are read before request() because the request sends searchText.
            Bundle bundle = getArguments();
            if (bundle != null) {
                searchText = bundle.getString("searchText");
            }
            request();
        }
        return view;
    }

    /**
     * Shows the loading overlay until either callback runs. On error only the overlay is hidden
     * and the current list stays.
     */
    private void request() {
        load_View.setVisibility(View.VISIBLE);
        DoViewUtils.startAnimation(loadAnimtionView);
        TopicRequest.getInstance().getArticleSearchListFirst(searchText, new MDBaseResponseCallBack<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
            }

            @Override
            public void onResponse(EssayListResponse response) {
                load_View.setVisibility(View.GONE);
                DoViewUtils.stopAnimation(loadAnimtionView);
                // 根据是否还有更多字段判断是否是最后一页
                isHasmore = response.isHasMore();
                // Clearing first means datas holds only the first page of the current query, so a
                // new search drops earlier pages.
                datas.clear();
                datas.addAll(response.getArticleList());
                initDatas();
            }
        });
    }

    /**
     * Toggles the empty-results view, then on the first call creates the adapter, layout manager
     * and scroll listener; later calls only refresh the adapter.
     */
    private void initDatas() {
        if (datas.size() == 0) {
            nodatas_search.setVisibility(View.VISIBLE);
        } else {
            nodatas_search.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new MyAdapter();
            manager = new LinearLayoutManager(getContext());
            listviewcellection.setLayoutManager(manager);
            listviewcellection.setAdapter(adapter);
            listviewcellection.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // This runs on each onScrolled callback in which the last row, the footer, is
                    // in view, while more pages exist and none is loading.
                    if (isHasmore && !isLoadingNext && isVisBottom(listviewcellection, manager)) {
                        requestNext();
                    }
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches the next page for the same searchText and appends it. The footer shows its normal
     * state while loading and its error view on failure; tapping that view retries.
     */
    private void requestNext() {
        isLoadingNext = true;
        setNormalState();
        TopicRequest.getInstance().getArticleSearchListNext(searchText, new MDBaseResponseCallBack<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                isLoadingNext = false;
                // The footer views exist only once the footer row has been created.
                if (normalFooter != null) {
                    noDataFooter.setVisibility(View.GONE);
                    errorFooter.setVisibility(View.VISIBLE);
                    normalFooter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(EssayListResponse response) {
                isLoadingNext = false;
                // isHasmore is updated before the refresh so the footer bind shows the no-more
                // state when this was the last page.
                isHasmore = response.isHasMore();
                datas.addAll(response.getArticleList());
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true when at least one child is laid out and the last visible position is the final
     * adapter position. With 10 articles the adapter has 11 items, so this becomes true once
     * position 10, the footer, is on screen.
     */
    public static boolean isVisBottom(RecyclerView recyclerView,LinearLayoutManager Rmanager) {
        //屏幕中最后一个可见子项的位置
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = Rmanager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = Rmanager.getItemCount();
        //RecyclerView的滑动状态
        recyclerView.getScrollState();
        // The child count check matters on an empty list: there the last visible position is -1
        // and totalItemCount - 1 is also -1, so the positions alone would match.
        if(visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Refetches only once the view exists and the text differs. Before that the call is ignored
     * and searchText keeps its argument value.
     */
    public void setSearchText(String Text) {
        if (view != null && !searchText.equals(Text)) {
            searchText = Text;
            request();
        }
    }

    /**
     * Shown when the last page has loaded; does nothing until the footer exists.
     */
    public void setNoDataState() {
        if (normalFooter == null) return;
        noDataFooter.setVisibility(View.VISIBLE);
        errorFooter.setVisibility(View.GONE);
        normalFooter.setVisibility(View.GONE);
    }

    public void setNormalState() {
        if (normalFooter == null) return;
        noDataFooter.setVisibility(View.GONE);
        errorFooter.setVisibility(View.GONE);
        normalFooter.setVisibility(View.VISIBLE);
    }

    /**
     * View type 0 is the footer at position datas.size(); every other position is an article row.
     */
    class MyAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            View v;
            if (viewType == 0) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            }else{
                v = LayoutInflater.from(getContext()).inflate(R.layout.essay_item, parent, false);
                holder = new MoneyDetailHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer bind re-derives its state from isHasmore each time it scrolls into view.
            if (getItemViewType(position) == 0) {
                FooterViewHolder h = (FooterViewHolder) holder;
                // 是否还要加载字段isHasMore
                if (!isHasmore) {
                    setNoDataState();
                } else {
                    setNormalState();
                }
            } else {
                MoneyDetailHolder mholder = (MoneyDetailHolder) holder;
                // The long-press dialog is attached only when type is "1".
                if ("1".equals(type)) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            dialog = new CopyDeleteDialog(getContext(), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    //删除操作
                                    final ArticleListBean article = datas.get(position);
                                    TopicRequest.getInstance().insertCollectArticle(article.getArticleId() + "", new MDBaseResponseCallBack<BaseResponse>() {
                                        @Override
                                        public void onError(Exception e) {

                                        }

                                        @Override
                                        public void onResponse(BaseResponse response) {
                                            datas.remove(article);
                                            notifyDataSetChanged();
                                            // After a removal the empty-results view is
                                            // re-checked, since the adapter then reports zero
                                            // items.
                                            if (datas.size() == 0) {
                                                nodatas_search.setVisibility(View.VISIBLE);
                                            } else {
                                                nodatas_search.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                }
                            }, false, true, true, "2");
                            dialog.show();
                            return true;
                        }
                    });
                }
                ((MoneyDetailHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(),EssayDetailActivity.class);
                        // The id and collect flag are sent as strings by appending an empty
                        // string; the URL is sent as is.
                        intent.putExtra("articleId",datas.get(position).getArticleId() + "");                                             intent.putExtra("articleUrl",datas.get(position).getArticleUrl());
                        intent.putExtra("isCollect", datas.get(position).getIsCollect() + "");
                        startActivity(intent);
                    }
                });
                mholder.content_2.setText(datas.get(position).getAbstracts());
                mholder.authorName.setText(datas.get(position).getAuthorName());
                // Cover image is loaded into an 85 dp by 85 dp target, converted to pixels for
                // this device.
                GlideUtils.loadRoundImageRect(getContext(),SizeUtil.dpToPx(getContext(),85),SizeUtil.dpToPx(getContext(),85),mholder.essay_image,datas.get(position).getCoverImage(),6);
                mholder.essay_title.setText(datas.get(position).getTitle() + "");
                String postedTime = datas.get(position).getPostedTime();
                try {
                    // The posted time must match "yyyy-MM-dd HH:mm:ss". Errors are caught so one
                    // bad timestamp does not abort the bind, and the time text is then
                    // cleared.
                    long time1 = TimeUtil.stringToLong(postedTime,"yyyy-MM-dd HH:mm:ss");
                    long time2 = TimeUtil.getCurrentTime();
                    String time = TimeUtil.getDistanceTime(time1,time2);
                    mholder.essay_time.setText(time);
                } catch (Exception e) {
                    e.printStackTrace();
                    mholder.essay_time.setText("");
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 articles, positions 0 to 2 give type 1 and position 3 gives type 0, the
            // footer.
            return position == datas.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // An empty list yields no items at all, so no footer appears and the empty-results
            // view stands alone; otherwise one extra slot holds the footer.
            return datas.size() == 0 ? 0 : datas.size() + 1;
        }
    }

    /**
     * Holder for an article row; its layout params fix each row at full width and 150 dp high.
     */
    class MoneyDetailHolder extends ViewHolder {
        private ImageView essay_image;
        TextView content_2, authorName;
        private TextView essay_title;
        private TextView essay_time;
        public MoneyDetailHolder(View itemView) {
            super(itemView);
            content_2 = itemView.findViewById(R.id.essay_item_content_2);
            authorName = itemView.findViewById(R.id.authorName);
            essay_image = itemView.findViewById(R.id.essay_item_image);
            essay_title = itemView.findViewById(R.id.essay_item_content);
            essay_time = itemView.findViewById(R.id.essay_item_time);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  SizeUtil.dpToPx(getContext(),150));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Copies the footer's three state views into the fragment fields used by setNoDataState,
     * setNormalState and requestNext's error path; if another footer holder is created, the fields
     * point to its views.
     */
    private class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // Tapping the error view shows the loading state and retries the same next-page
            // request.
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
}
