/*
 * Shows a paged list of course albums that match a search string passed in through the launching
 * Intent. onCreate reads the string and calls requestFirst, which picks the logged-in or
 * logged-out search request by the isQYLogin preference. That request replaces the shared datas
 * list with the first page of 10, and initData then builds or refreshes the adapter and status
 * view. Pull-to-refresh repeats requestFirst, while load-more runs requestNext, which appends the
 * next page to the same list. The adapter reads datas by reference and puts a spacer row at
 * position 0, so every list index is the adapter position minus one.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.YkAlbumListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;
import com.ixnelin.ixinghui.view.SupperRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Receives pullMore and loadMore from ptrl_day_calsses through OnPullToRelashListener, which init
 * registers.
 */
public class SearchAlbumListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private MyTitle myTitle;
    private PullToRelashLayout ptrl_day_calsses;
    /**
     * Single list shared with MyAdapter: the adapter keeps this same reference, so responses
     * change it in place with clear and addAll rather than reassigning it.
     */
    private List<YkAlbumListForAppResponse.AlbumListBean> datas = new ArrayList<>();
    /**
     * Set from each first-page response; when false, requestFirst calls setIshavemore(1) on the
     * layout.
     */
    private boolean hasMore;
    /**
     * Created once, by the first initData call that finds rows; null until then.
     */
    private MyAdapter adapter;
   /**
    * Launch helper: callers pass the search text, which onCreate reads back under the same
    * "searchStr" key.
    */
   public static void start(Context context, String searchStr) {
        Intent starter = new Intent(context,SearchAlbumListActivity.class);
        starter.putExtra("searchStr",searchStr);
        context.startActivity(starter);
    }
    View view;
    private EmptyAndNetErr statusView;
    private String searchStr;//搜索字段

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_course_list);
        myTitle = findViewById(R.id.title);
        // searchStr stays null if the extra is absent, and that null is then passed to every
        // request.
        if(getIntent()!=null){
            searchStr=getIntent().getStringExtra("searchStr");
        }
        // init must run before request, because the response callbacks use ptrl_day_calsses and
        // statusView, which init looks up.
        init();
        setViewBackgroundColor(ptrl_day_calsses);
        request();

    }

    private void init() {
        ptrl_day_calsses = findViewById(R.id.ptrlv_day_classes);
        statusView=(EmptyAndNetErr)findViewById(R.id.statusView);
        // Retry from the status view reloads the first page, the same as pull-to-refresh.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName("课程专辑");
        // Registers this activity so that pullMore and loadMore at the end of the class drive
        // requestFirst and requestNext.
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();

    }

    /**
     * Shared by both first-page error callbacks: if rows from an earlier load are still listed, it
     * only ends the pull state and keeps them; with nothing listed, it switches statusView to
     * state 3.
     */
    private void onFirstPageError() {
        if (datas.size() != 0) {
            ptrl_day_calsses.setPullSuccess();
        } else {
            statusView.setShows(3);
        }
    }

    /**
     * Runs after every first-page response. With rows, it either creates the adapter on first use,
     * setting it on both the inner SupperRecyclerView and the layout with a vertical
     * LinearLayoutManager, or just notifies it; it then shows the list and registers the click
     * handler. With no rows, it notifies any existing adapter so stale rows vanish, then shows the
     * empty text.
     */
    private void initData() {
        if (datas != null && datas.size() != 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (this != null) {
                    adapter = new MyAdapter(this, datas);
                    ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                    ptrl_day_calsses.setAdapter(adapter);
                }
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);
            // The listener is registered again on each load that has rows; it reads datas at click
            // time, so it sees the current list.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View convertView, int position) {
                    // Position 0 is the spacer row and is ignored, so real rows map to datas index
                    // position - 1; for example, tapping position 3 opens the album at
                    // datas.get(2).
                    if (position < 1)
                        return;
                    Intent intent = new Intent(SearchAlbumListActivity.this, AlbumDetailsActivity.class);
                    // Forwards this activity's own isShowMine extra, defaulting to 0 when it was
                    // not given.
                    intent.putExtra("isShowMine", getIntent().getIntExtra("isShowMine", 0));
                    intent.putExtra("albumId", datas.get(position - 1).getAlbumId() + "");

                    // Logged-in users pass the album's own isBuy value; otherwise a fixed 2 is
                    // sent.
                    if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                        intent.putExtra("isBuy", datas.get(position - 1).getIsBuy());
                    } else {
                        intent.putExtra("isBuy", 2);
                    }
                    startActivity(intent);
                }
            });
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            statusView.setShows(4);
      statusView.setTV("暂时没有课程");
        }

    }


    /**
     * Draws one spacer header followed by one row per album; because it holds the activity's list
     * by reference, notifyDataSetChanged after clear or addAll is enough to redraw.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context context;

        private List<YkAlbumListForAppResponse.AlbumListBean> datas;

        public MyAdapter(Context context, List<YkAlbumListForAppResponse.AlbumListBean> lists) {
            this.context = context;
            this.datas = lists;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1, used only at position 0, inflates empty_item into a LayoutHolder; every
            // other position uses specialcourselist_list with MyHolder.
            return viewType == 1 ? new LayoutHolder(LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.specialcourselist_list, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // Only album rows bind data; the spacer header has nothing to bind.
            if (getItemViewType(position) != 1) {
                MyHolder holder = (MyHolder) mholder;
                    holder.titleone.setText(datas.get(position - 1).getTitle());
                    holder.contentone.setText(datas.get(position - 1).getIntroduction());
                    // Builds the count line from course and lesson counts; for example, 3 courses
                    // and 12 lessons give "3门课程 | 12小节".
                    holder.acountone.setText(datas.get(position - 1).getCourseCount() + "门课程 | " + datas.get(position - 1).getLessonCount() + "小节");
                    // The 339×150 dp image size is converted to pixels for this screen before the
                    // image is loaded.
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, SearchAlbumListActivity.this, SizeUtil.dpToPx(SearchAlbumListActivity.this, 339), SizeUtil.dpToPx(SearchAlbumListActivity.this, 150), holder.imgone, datas.get(position - 1).getAlbumImgUrl(), 6);



            }

        }

        @Override
        public int getItemCount() {
            // One extra row for the spacer header: 10 albums give 11 rows, and an empty list still
            // gives 1.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;

        }
    }

    /**
     * Non-static so it can reach the activity for the dp-to-pixel conversion; it fixes the spacer
     * at full width and 20 dp high.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {

        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(SearchAlbumListActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }

    private static class MyHolder extends RecyclerView.ViewHolder {
        private TextView contentone;
        private TextView acountone;
        private TextView titleone;
        private ImageView imgone;

        public MyHolder(View itemView) {
            super(itemView);
            contentone = itemView.findViewById(R.id.content_one);
            acountone = itemView.findViewById(R.id.acount_one);
            titleone = itemView.findViewById(R.id.title_one);
            imgone = itemView.findViewById(R.id.img_one);
            // Replaces the inflated row's params with full width and content height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Loads the first page of 10 results and replaces the listed albums with it.
     */
    private void requestFirst() {
        // Sets the status view to state 1 only when nothing is listed yet, so a refresh over
        // existing rows leaves them in place.
        if (datas.size() == 0)
            statusView.setShows(1);

        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginSearchAlbumListFirst(10+"", searchStr, new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                @Override
                public void onResponse(YkAlbumListForAppResponse albumListForAppResponse) {
                    // Ends the pull-to-refresh state only when rows were already listed, that is,
                    // when this response answers a refresh rather than the initial load.
                    if (datas.size() != 0)
                        ptrl_day_calsses.setPullSuccess();
                    // Clearing before addAll makes the first page replace what was listed instead
                    // of extending it.
                    if (datas != null)
                        datas.clear();
                    if (albumListForAppResponse != null && albumListForAppResponse.getAlbumList() != null)
                        datas.addAll(albumListForAppResponse.getAlbumList());
                    // A null response counts as having no further pages.
                    hasMore = albumListForAppResponse != null && albumListForAppResponse.isHasMore();
                    initData();
                    if (!hasMore) {
                        //当没有更多数据的时候显示去掉刷新的功能
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    onFirstPageError();
                }
            });
        } else {
            // Same flow as the logged-in branch, but through the logged-out search request.
            EnterpriseRequest.getInstance().getUnloginSearchAlbumListFirst( 10+"", searchStr, new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                @Override
                public void onResponse(YkAlbumListForAppResponse albumListForAppResponse) {
                    if (datas.size() != 0)
                        ptrl_day_calsses.setPullSuccess();
                    if (datas != null)
                        datas.clear();
                    if (albumListForAppResponse != null && albumListForAppResponse.getAlbumList() != null)
                        datas.addAll(albumListForAppResponse.getAlbumList());
                    hasMore = albumListForAppResponse != null && albumListForAppResponse.isHasMore();
                    initData();
                    if (!hasMore) {
                        //当没有更多数据的时候显示去掉刷新的功能
                        ptrl_day_calsses.setIshavemore(1);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    onFirstPageError();
                }

            });
        }

    }

    /**
     * Asks for the next 10 results with the same search string and appends them to datas; this
     * class passes no page number or offset.
     */
    private void requestNext() {
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getLoginSearchAlbumListNext(10+"", searchStr, new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                @Override
                public void onResponse(YkAlbumListForAppResponse albumListForAppResponse) {
                    if (albumListForAppResponse != null && albumListForAppResponse.getAlbumList() != null) {
                        datas.addAll(albumListForAppResponse.getAlbumList());
                        // This is the adapter that initData built on the same datas list, so
                        // notifying it shows the appended rows.
                        adapter.notifyDataSetChanged();
                        ptrl_day_calsses.setLoadSuccess();
                        if (!albumListForAppResponse.isHasMore())
                            ptrl_day_calsses.setIshavemore(1);
                    }

                }

                @Override
                public void onError(Exception exception) {
                    // On failure, ends the load-more state and leaves the list unchanged.
                    ptrl_day_calsses.setLoadSuccess();
                }
            });
        } else {

            EnterpriseRequest.getInstance().getUnloginSearchAlbumListNext(10+"", searchStr, new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                @Override
                public void onResponse(YkAlbumListForAppResponse albumListForAppResponse) {
                    if (albumListForAppResponse != null && albumListForAppResponse.getAlbumList() != null) {
                        datas.addAll(albumListForAppResponse.getAlbumList());
                        adapter.notifyDataSetChanged();
                        ptrl_day_calsses.setLoadSuccess();
                        if (!albumListForAppResponse.isHasMore())
                            ptrl_day_calsses.setIshavemore(1);
                    }
                }

                @Override
                public void onError(Exception exception) {
                    ptrl_day_calsses.setLoadSuccess();
                }
            });

        }

    }


    /**
     * Pull-to-refresh reloads page one.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    /**
     * Reaching the end of the list loads and appends the next page.
     */
    @Override
    public void loadMore() {
        requestNext();
    }




}
