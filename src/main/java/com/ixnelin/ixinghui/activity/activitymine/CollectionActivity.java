/*
 * Shows a paged list of articles, chosen by the "type" intent extra: "1" titles the screen as the
 * user's collection (我的收藏) and requests list kind 1, and any other value titles it as the user's
 * articles (我的文章) and requests kind 2. request loads the first page into datas, and initDatas then
 * rebuilds the adapter and scroll listener. Scrolling to the footer row calls requestNext, which
 * appends later pages. The isHasmore and isLoadingNext flags are shared by the callbacks and the
 * scroll listener; they keep one next-page request in flight at a time and stop paging once the
 * server reports no more. The footer's three views are stored in activity fields when its holder
 * is built, so the set*State methods do nothing before that.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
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

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.CopyDeleteDialog;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CollectionActivity extends BaseActivity {
    private LinearLayout activitycollection;
    private RecyclerView listviewcellection;
    /**
     * Backs both the article rows and the footer position; cleared and refilled by each first-page
     * load, appended to by later pages and by nothing else.
     */
    private List<ArticleListBean> datas =new ArrayList<>();
    private MyAdapter adapter;
    private MyTitle title;
    private EmptyAndNetErr emptyAndNetErr;
    /**
     * Last hasMore value from the server; it gates requestNext, and when false a bound footer
     * switches to its no-data view.
     */
    private boolean isHasmore;
    /**
     * Set before a next-page request and cleared in both of its callbacks, so scrolling while one
     * is pending starts no second request.
     */
    private boolean isLoadingNext;
    private LinearLayoutManager manager;
    /**
     * Footer views stored by FooterViewHolder; they stay null until a footer row is created, which
     * the set*State methods check through normalFooter.
     */
    View errorFooter;
    View noDataFooter;
    View normalFooter;
    /**
     * Intent extra compared with "1" in request, requestNext and binding; a null extra fails that
     * check and takes the non-"1" branch.
     */
    String type;
    private CopyDeleteDialog dialog;
    public double count;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_mine);
         emptyAndNetErr = (EmptyAndNetErr) findViewById(R.id.statusView);
         activitycollection = (LinearLayout) findViewById(R.id.activity_collection);
        setViewBackgroundColor(activitycollection);
         listviewcellection = (RecyclerView) findViewById(R.id.listview_cellection);
         title = (MyTitle) findViewById(R.id.title);
        title.setBack(this);

        // Retrying from the status view repeats the first-page load, which replaces the list
        // rather than adding to it.
        emptyAndNetErr.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request();
            }
        });
        type = getIntent().getStringExtra("type");
        if("1".equals(type)){
            title.setTitleName("我的收藏");
        }else{
            title.setTitleName("我的文章");
        }
        request();
    }
    /**
     * Both branches differ only in the list kind passed (1 or 2); a successful response replaces
     * datas and hands off to initDatas.
     */
    private void request() {
        // The status view goes to state 1 before the request and to state 3 on error, with datas
        // left as it was.
        emptyAndNetErr.setShows(1);
        if("1".equals(type)){
            TopicRequest.getInstance().getCollectArticleListFirst(1, new MDBaseResponseCallBack<EssayListResponse>() {
                @Override
                public void onError(Exception e) {
                    emptyAndNetErr.setShows(3);
                }

                @Override
                public void onResponse(EssayListResponse response) {
                   isHasmore =  response.isHasMore();
                    datas.clear();
                    datas.addAll(response.getArticleList());
                    initDatas();
                }
            });
        }else{
            TopicRequest.getInstance().getCollectArticleListFirst(2, new MDBaseResponseCallBack<EssayListResponse>() {
                @Override
                public void onError(Exception e) {
                    Log.e("TAG", "onError:  setShows 1 ");
                    emptyAndNetErr.setShows(3);
                }

                @Override
                public void onResponse(EssayListResponse response) {
                    isHasmore =  response.isHasMore();
                    datas.clear();
                    datas.addAll(response.getArticleList());
                    initDatas();
                }
            });
        }
    }
    /**
     * Picks status state 4 for an empty first page and 2 otherwise, then installs a new adapter
     * and layout manager each time, so the list starts from the top after every first-page load.
     */
    private void initDatas() {
        if(datas.size() == 0){
            Log.e("TAG", "onError:  setShows 2 ");
            emptyAndNetErr.setShows(4);
        }else{
            emptyAndNetErr.setShows(2);
            Log.e("TAG", "onError:  setShows 4 ");
        }
        adapter =new MyAdapter();
         manager = new LinearLayoutManager(CollectionActivity.this);
        listviewcellection.setLayoutManager(manager);
        // Asks for the next page when a scroll leaves the last adapter position (the footer)
        // visible, while more pages exist and none is loading.
        listviewcellection.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 10 articles the adapter has 11 items, and isVisBottom passes once position
                // 10, the footer, is the last visible one.
                boolean visBottom = isVisBottom(listviewcellection,manager);
                if(visBottom && isHasmore && !isLoadingNext){
                    requestNext();
                }
            }
        });
        listviewcellection.setAdapter(adapter);

    }
    /**
     * Appends the next page. On error the list is kept and the footer shows its error state.
     */
    private void requestNext() {
        // The flag goes up before the call, so the scroll listener ignores further scrolls until a
        // callback clears it.
        isLoadingNext = true;
        // Shows the footer's normal view, which also resets it after an earlier error.
        setNormalState();
        if("1".equals(type)){
            TopicRequest.getInstance().getCollectArticleListNext(1, new MDBaseResponseCallBack<EssayListResponse>() {
                @Override
                public void onError(Exception e) {
                    isLoadingNext = false;
                    setErrorState();
                }
                @Override
                public void onResponse(EssayListResponse response) {
                    isLoadingNext = false;
                    // The hasMore of the newest page decides whether scrolling may ask again; the
                    // full redraw rebinds the footer, which shows its no-data view once this is
                    // false.
                    isHasmore =  response.isHasMore();
                    datas.addAll(response.getArticleList());
                    adapter.notifyDataSetChanged();
                }
            });
        }else{
            TopicRequest.getInstance().getCollectArticleListNext(2, new MDBaseResponseCallBack<EssayListResponse>() {
             @Override
             public void onError(Exception e) {
                 isLoadingNext = false;
                 setErrorState();
             }
             @Override
             public void onResponse(EssayListResponse response) {
                 isLoadingNext = false;
                 isHasmore =  response.isHasMore();
                 datas.addAll(response.getArticleList());
                 adapter.notifyDataSetChanged();
             }
         });
        }


    }

    /**
     * Maps positions 0 to size-1 to datas and position size to the footer; with an empty list
     * there are no rows at all, footer included.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if(viewType == 0){
                View v = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.footer,parent,false);
                 holder =new FooterViewHolder(v);
            }else{
                View view = LayoutInflater.from(CollectionActivity.this).inflate(R.layout.collection_essay,parent,false);
                holder = new MoneyDetailHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                // Binding the footer only ever switches it to the no-data view; requestNext and
                // its callbacks set the normal and error views.
                if(getItemViewType(position) == 0){
                    FooterViewHolder holder1  = (FooterViewHolder) holder;
                    if(!isHasmore){
                        setNoDataState();
                    }
                }else{
                    final MoneyDetailHolder mholder =(MoneyDetailHolder) holder;
                    // Only the collection list (type "1") gets the long-press dialog.
                    if("1".equals(type)){
                        ((MoneyDetailHolder) holder).view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // The article is looked up when the press happens, using the
                                // position captured at bind time, and is then held as an object
                                // for the removal.
                                final ArticleListBean article = datas.get(position);
                                dialog = new CopyDeleteDialog(CollectionActivity.this,new View.OnClickListener(){
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // The third dialog listener closes the dialog and calls
                                        // insertCollectArticle with the article id as a string; an
                                        // error leaves the list unchanged.
                                        TopicRequest.getInstance().insertCollectArticle(article.getArticleId() + "", new MDBaseResponseCallBack<BaseResponse>() {
                                            @Override
                                            public void onError(Exception e) {

                                            }

                                            @Override
                                            public void onResponse(BaseResponse response) {
                                                // Removes the article this row showed when it was
                                                // long-pressed, wherever it is in the list now.
                                                datas.remove(article);
                                                MyAdapter.this.notifyDataSetChanged();
                                                // The status view follows the list size after the
                                                // removal: state 4 when the last article is gone,
                                                // otherwise state 2.
                                                if(datas.size() ==0){
                                                    emptyAndNetErr.setShows(4);
                                                }else{
                                                    emptyAndNetErr.setShows(2);
                                                }
                                            }
                                        });
                                    }
                                },false,true,true,"2");
                                dialog.show();
                                return true;
                            }
                        });

                    }


                    ((MoneyDetailHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // All three extras are sent as strings; for example, an id of 42
                            // becomes "42".
                            Intent intent = new Intent(CollectionActivity.this,EssayDetailActivity.class);
                            intent.putExtra("articleId",datas.get(position).getArticleId()+"");
                            intent.putExtra("articleUrl",datas.get(position).getArticleUrl());
                            intent.putExtra("isCollect",datas.get(position).getIsCollect() + "");
                            startActivity(intent);
                        }
                    });
                    // The cover is loaded into a 120 by 70 dp area, converted to pixels for this
                    // device.
                    GlideUtils.loadRoundImageRect(CollectionActivity.this, SizeUtil.dpToPx(CollectionActivity.this,120),SizeUtil.dpToPx(CollectionActivity.this,70), mholder.essay_image,  datas.get(position).getCoverImage(), 6);
                    mholder.essay_title.setText(datas.get(position).getTitle());
                    String postedTime = datas.get(position).getPostedTime();
                    // postedTime must match "yyyy-MM-dd HH:mm:ss". If parsing throws, essay_time
                    // is cleared.
                    try {
                        // The two timestamps go to getDistanceTime, whose text becomes the row's
                        // time label.
                        long time1 = TimeUtil.stringToLong(postedTime, "yyyy-MM-dd HH:mm:ss");
                        long time2 = TimeUtil.getCurrentTime();
                        String time = TimeUtil.getDistanceTime(time1, time2);
                        mholder.essay_time.setText(time);
                    } catch (Exception e) {
                        mholder.essay_time.setText("");
                        e.printStackTrace();
                    }
                }
        }

        // the position after the last item is the footer (type 0)
        @Override
        public int getItemViewType(int position) {
            return position  == datas.size()  ? 0 : 1 ;
        }
        @Override
        public int getItemCount() {
            // With 3 articles this returns 4, the footer being last; with none it returns 0, so
            // neither rows nor the footer are built and the status view's state 4 is what shows.
            return datas.size()  == 0? 0 : datas.size() +1 ;
        }
    }
    /**
     * Holds one article row; the root view is kept for the click listeners and forced to full
     * width and 100 dp height.
     */
    class MoneyDetailHolder extends RecyclerView.ViewHolder {
        View view;
        private ImageView  essay_image;
        private TextView essay_title;
        private TextView essay_time;
        public MoneyDetailHolder(View itemView) {
            super(itemView);
            view = itemView;
            essay_image = (ImageView) itemView.findViewById(R.id.essay_image);
            essay_title = (TextView) itemView.findViewById(R.id.essay_title);
            essay_time = (TextView) itemView.findViewById(R.id.essay_time);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(CollectionActivity.this,100));
            itemView.setLayoutParams(params);
        }
        }
    /**
     * Writes the footer views into the activity's fields, so the set*State methods act on the most
     * recently built footer.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // Tapping the error view shows the normal view and retries the next page directly,
            // without the scroll-position check.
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
     *
     * @Description 该 View 是否已经滚动到底部。
     */
    public static boolean isVisBottom(RecyclerView recyclerView,LinearLayoutManager Rmanager){
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = Rmanager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = Rmanager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();


        // With zero items both sides of the position check are -1, and it is the visibleItemCount
        // test that returns false.
        if(visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1){
            return true;
        }else{
            return false;
        }
    }
    /**
     * Each state method shows one of the three footer views and hides the other two, and does
     * nothing while no footer exists.
     */
    public void  setNoDataState(){
        if(normalFooter != null){
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }

    }
    private void setErrorState(){
        if(normalFooter != null){
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.VISIBLE);
            normalFooter.setVisibility(View.GONE);
        }
    }
    public void  setNormalState(){
        if(normalFooter != null){
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }

    }

}
