/*
 * Lists the courses bought for the current company user and opens a course's details on tap.
 * requestFirst loads the first page into the shared datas list, replacing what was there, and
 * requestNext appends the next page; the pull-to-refresh layout's pull and load callbacks drive
 * both. initData decides between the status view and the list, creating the adapter on the first
 * non-empty load. The adapter puts a spacer row at position 0, so every data index is the adapter
 * position minus one, and the stored company role picks the row layout.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.view.CirclePercentBar;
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

public class MyAlbumListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {

    /**
     * Holds the recycler view used for the list and reports pull and load events back to this
     * activity.
     */
    private PullToRelashLayout ptrl_day_calsses;
    private MyAdapter adapter;
    /**
     * Shared by both requests and the adapter: requestFirst clears it, requestNext appends to it,
     * and the adapter reads it at position minus one.
     */
    private List<YkAlbumListForAppResponse.AlbumListBean> datas = new ArrayList<>();
    /**
     * Set from each first-page response and used only to mark the end of the list after that load.
     */
    private boolean hasMore;
    private MyTitle myTitle;
    private EmptyAndNetErr statusView;
    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_list);
        myTitle = (MyTitle) findViewById(R.id.title);
        init();
        // Runs after init, which assigns ptrl_day_calsses; called earlier, it would receive null.
        setViewBackgroundColor(ptrl_day_calsses);
        request();
    }

    private void init() {
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying after an error starts over from the first page.
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName("课程列表");
        ptrl_day_calsses.setOnPullToRelashListener(this);
        ptrl_day_calsses.removeHeader();
    }

    private void request() {
        requestFirst();
    }

    private void initData() {
        // An empty result still refreshes an existing adapter so rows from an earlier load
        // disappear, then switches to the status view with its empty-list text.
        if (datas == null || datas.size() == 0) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
        } else {

            // The adapter is made and attached only once; later loads just notify it, because it
            // reads datas directly.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else if (this != null) {
                adapter = new MyAdapter();
                ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                ptrl_day_calsses.setAdapter(adapter);
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);

            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView parent, View view, int position) {
                    // Position 0 is the spacer row, so taps on it are ignored, and a tap at
                    // position 3 opens datas.get(2).
                    if (position < 1)
                        return;
                    Intent intent = new Intent(MyAlbumListActivity.this, AlbumDetailsActivity.class);
                    // albumId is sent as a String by joining it to an empty string; isBuy is
                    // passed as 0.
                    intent.putExtra("albumId", "" + datas.get(position - 1).getAlbumId());
                    intent.putExtra("isBuy", 0);
                    startActivity(intent);
                }
            });
        }
    }

    private void requestFirst() {
        // The loading state is shown only when nothing is on screen, so a pull refresh over an
        // existing list keeps the list visible.
        if (datas.size() == 0)
            statusView.setShows(1);
        // Asks for pages of "10" items for the company and user ids stored in preferences.
        EnterpriseRequest.getInstance().getAlbumListForAppBoughtFirst("10", MySharedpreferences.getString("QYCompanyId"), MySharedpreferences.getString("userId"),
                new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                    @Override
                    public void onError(Exception error) {
                        // With data on screen, a failure only ends the pull gesture and keeps the
                        // old list; with none, the status view switches to state 3.
                        if (datas.size() != 0)
                            ptrl_day_calsses.setPullSuccess();
                        else
                            statusView.setShows(3);
                    }

                    @Override
                    public void onResponse(YkAlbumListForAppResponse response) {
                        // Checked before clearing, so a refresh over a shown list ends the pull
                        // gesture while the very first load does not.
                        if (datas.size() != 0)
                            ptrl_day_calsses.setPullSuccess();
                        if (datas != null) {
                            // The first page replaces everything, so a refresh never duplicates
                            // rows. A null album list leaves datas empty, and initData then shows
                            // the empty state.
                            datas.clear();
                        }
                        if (response.getAlbumList() != null)
                            datas.addAll(response.getAlbumList());
                        hasMore = response.isHasMore();
                        initData();
                        // Passes 1 when the server reports no further pages, the only value used
                        // here.
                        if (!hasMore)
                            ptrl_day_calsses.setIshavemore(1);
                    }
                });
    }

    /**
     * Appends the next page without clearing. It calls adapter.notifyDataSetChanged directly, so
     * it depends on initData having already created the adapter.
     */
    private void requestNext() {
        EnterpriseRequest.getInstance().getAlbumListForAppBoughtNext("10", MySharedpreferences.getString("QYCompanyId"), MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
            @Override
            public void onError(Exception error) {
                // A failed page only ends the load gesture; the rows already shown stay.
                ptrl_day_calsses.setLoadSuccess();
            }

            @Override
            public void onResponse(YkAlbumListForAppResponse response) {
                // Nothing is appended when the response or its album list is null.
                if (response != null && response.getAlbumList() != null) {
                    datas.addAll(response.getAlbumList());
                    adapter.notifyDataSetChanged();
                    ptrl_day_calsses.setLoadSuccess();
                    if (!response.isHasMore())
                        ptrl_day_calsses.setIshavemore(1);
                }
            }
        });
    }

    @Override
    public void pullMore() {
        // A pull gesture refreshes from the first page.
        requestFirst();
    }

    @Override
    public void loadMore() {
        // Reaching the end of the list requests the next page.
        requestNext();
    }

    /**
     * Shows datas.size() + 1 rows, the extra one being the spacer at position 0. Type 1 is that
     * spacer; type 2 is used for every data row when the stored QYRole is "1", and type 3
     * otherwise.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 inflates the spacer, type 2 the layout with bars and type 3 the layout with
            // the circle.
            return viewType == 1 ? new LayoutHolder(LayoutInflater.from(MyAlbumListActivity.this).inflate(R.layout.empty_item, parent, false)) :
                    viewType == 2 ? new MyHolder1(LayoutInflater.from(MyAlbumListActivity.this).inflate(R.layout.has_loginfragment_item_album_m, parent, false)) :
                            new MyHolder(LayoutInflater.from(MyAlbumListActivity.this).inflate(R.layout.enterprise_home_hasloginfragment_ablum_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            // Type 1 is the spacer header and needs no binding
            if (getItemViewType(position) != 1) {
                if (getItemViewType(position) == 2) {
                    MyHolder1 myHolder = (MyHolder1) viewHolder;
                    myHolder.minetitle.setVisibility(View.GONE);
                    myHolder.margainbottom.setVisibility(View.VISIBLE);
                    // Position minus one skips the spacer row.
                    YkAlbumListForAppResponse.AlbumListBean albumListBean = datas.get(position - 1);

                    // Returning true consumes every touch, so the seek bar only displays progress
                    // and cannot be dragged.
                    myHolder.seekbarPic.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });

                    // The maximum is the company headcount and the progress the finished count, so
                    // 4 of 8 fills half.
                    myHolder.seekbarPic.setMax(albumListBean.getCompanyUserCount());
                    myHolder.seekbarPic.setProgress(albumListBean.getOverCount());
                    myHolder.pbLearn.setMax(albumListBean.getCompanyUserCount());
                    myHolder.pbLearn.setProgress(albumListBean.getOverCount());
                    myHolder.learnCountTv.setText("已学完人数：" + (albumListBean.getOverCount()) + "人");


                    // Loads the album image into a rounded rectangle sized 242 by 105 dp,
                    // converted to pixels for this screen.
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MyAlbumListActivity.this, SizeUtil.dpToPx(MyAlbumListActivity.this, 242), SizeUtil.dpToPx(MyAlbumListActivity.this, 105), myHolder.image, albumListBean.getAlbumImgUrl(), 6);

                } else {
                    MyHolder holder = (MyHolder) viewHolder;
                    holder.minetitle.setVisibility(View.GONE);
                    holder.margainbottom.setVisibility(View.VISIBLE);
                    YkAlbumListForAppResponse.AlbumListBean albumListBean = datas.get(position - 1);
                    int lessonCount = albumListBean.getLessonCount();
                    // Integer percent of lessons studied: 3 of 8 lessons gives 300 / 8 = 37, and a
                    // course with no lessons shows 0 instead of dividing by zero.
                    int learningprogress = lessonCount == 0 ? 0 : albumListBean.getLearningCount() * 100 / lessonCount;
                    holder.circlebar.setPercentData(learningprogress, "", new DecelerateInterpolator());
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MyAlbumListActivity.this, SizeUtil.dpToPx(MyAlbumListActivity.this, 242), SizeUtil.dpToPx(MyAlbumListActivity.this, 105), holder.image, albumListBean.getAlbumImgUrl(), 6);

                }
            }

        }

        @Override
        public int getItemViewType(int position) {
            // Reads the role from preferences on each call, so every data row gets the same type
            // while the role is unchanged.
            if (position == 0) {
                return 1;
            } else return "1".equals(MySharedpreferences.getString("QYRole")) ? 2 : 3;
        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }
    }

    /**
     * Spacer row whose height is fixed at 20 dp across the full width, whatever the empty_item
     * layout sets.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {
        public LayoutHolder(View itemView) {
            super(itemView);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(MyAlbumListActivity.this, 20));
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Row for role "1", holding the two progress bars and the finished-count text besides the
     * image.
     */
    private static class MyHolder1 extends RecyclerView.ViewHolder {
        View margainbottom;
        ImageView image;
        LinearLayout minetitle;
        TextView more;
        SeekBar seekbarPic;
        ProgressBar pbLearn;
        TextView learnCountTv;


        public MyHolder1(View itemView) {
            super(itemView);
            margainbottom = itemView.findViewById(R.id.margainbottom);
            image = (ImageView) itemView.findViewById(R.id.image);
            minetitle = (LinearLayout) itemView.findViewById(R.id.mine_title);
            more = (TextView) itemView.findViewById(R.id.more);
            seekbarPic = (SeekBar) itemView.findViewById(R.id.seekbar_pic);
            pbLearn = (ProgressBar) itemView.findViewById(R.id.pb_learn);
            learnCountTv = (TextView) itemView.findViewById(R.id.learn_count_tv);

            // Forces full width and content height with LinearLayout parameters, replacing those
            // from inflation.
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Row for other roles, showing study progress as a percentage on the circle bar.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        View margainbottom;
        CirclePercentBar circlebar;
        ImageView image;
        LinearLayout minetitle;
        TextView more;

        public MyHolder(View itemView) {
            super(itemView);
            margainbottom = itemView.findViewById(R.id.margainbottom);
            circlebar = (CirclePercentBar) itemView.findViewById(R.id.circle_bar);
            image = (ImageView) itemView.findViewById(R.id.image);
            minetitle = (LinearLayout) itemView.findViewById(R.id.mine_title);
            more = (TextView) itemView.findViewById(R.id.more);

            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

}
