/*
 * Lists course albums in a pull-to-refresh recycler view, loads them page by page through
 * EnterpriseRequest, and opens AlbumDetailsActivity for a tapped album. onCreate wires the views
 * and calls requestFirst; a pull refresh calls requestFirst again, which replaces the shared datas
 * list, while load-more calls requestNext, which appends to it. Each request picks an enterprise
 * endpoint scoped to the stored company id when the isQYLogin preference is true, otherwise a
 * general one. initData creates the adapter once, on the first non-empty result, and afterwards
 * only notifies it, because the adapter holds the same list instance that the callbacks change.
 * List position 0 is always a fixed 20 dp spacer row.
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

public class AlbumListActivity extends BaseActivity implements PullToRelashLayout.OnPullToRelashListener {
    private PullToRelashLayout ptrl_day_calsses;
    private MyTitle myTitle;
    private EmptyAndNetErr statusView;
    View view;
    private MyAdapter adapter;
    /**
     * Shared with MyAdapter by reference; callbacks clear and fill it in place, so reassigning it
     * would leave the adapter showing a stale list.
     */
    private List<YkAlbumListForAppResponse.AlbumListBean> datas = new ArrayList<>();
    /**
     * Set only from first-page responses; next-page callbacks read isHasMore straight from their
     * own response.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_course_list);
        myTitle = (MyTitle) findViewById(R.id.title);
        init();
        setViewBackgroundColor(ptrl_day_calsses);
        request();
    }


    private void init() {
        ptrl_day_calsses = (PullToRelashLayout) findViewById(R.id.ptrlv_day_classes);
        statusView = (EmptyAndNetErr) findViewById(R.id.statusView);
        // A retry from the status view reloads the first page.
        statusView.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestFirst();
            }
        });
        myTitle.setBack(this);
        myTitle.setTitleName("课程列表");
        ptrl_day_calsses.setOnPullToRelashListener(this);
    }

    private void request() {
        requestFirst();
    }


    /**
     * With items already on screen a failed refresh only ends the pull spinner and the old list
     * stays; with nothing shown the status view switches to state 3 instead.
     */
    private void onFirstPageError() {
        if (datas.size() != 0) {
            ptrl_day_calsses.setPullSuccess();
        } else {
            statusView.setShows(3);
        }
    }

    private void initData() {
        // An empty result still notifies an existing adapter so rows from an earlier load
        // disappear, then shows the empty-list message.
        if (datas == null || datas.size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            statusView.setShows(4);
            statusView.setTV("暂时没有课程");
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (this != null) {
                    // Built only once, on the first non-empty result; later results reach it
                    // through notifyDataSetChanged on the same list.
                    adapter = new MyAdapter(this, datas);
                    ptrl_day_calsses.getSupperRecyclerView().setAdapter(adapter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    ptrl_day_calsses.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
                    ptrl_day_calsses.setAdapter(adapter);
                }
            }
            ptrl_day_calsses.setVisibility(View.VISIBLE);
            statusView.setShows(2);
            // Registered again on every non-empty result; the handler reads datas at tap time, so
            // it indexes the current list.
            ptrl_day_calsses.setOnItemClickListener(new SupperRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(RecyclerView recyclerView, View childView, int childPosition) {
                    if (childPosition == 0) {
                        return;
                    }
                    Intent intent = new Intent(AlbumListActivity.this, AlbumDetailsActivity.class);
                    // isShowMine is passed on from this activity's own intent, defaulting to 0.
                    intent.putExtra("isShowMine", getIntent().getIntExtra("isShowMine", 0));
                    // position 0 is the header item, so list data is offset by one
                    intent.putExtra("albumId", "" + datas.get(childPosition - 1).getAlbumId());
                    if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                        intent.putExtra("isBuy", 2);
                    } else {
                        intent.putExtra("isBuy", 2);
                    }

                    startActivity(intent);
                }
            });
        }

    }


    private void requestFirst() {
        // The status view is switched to state 1 only when the list is empty, so a pull refresh
        // keeps the current items visible.
        if (datas.size() == 0) {
            statusView.setShows(1);
        }

        // Enterprise logins fetch albums for the stored QYCompanyId; other users call the general
        // endpoint with the same "10" argument.
        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getAlbumListForAppAllFirst("10",
                    MySharedpreferences.getString("QYCompanyId"),
                    new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                        @Override
                        public void onError(Exception e) {
                            onFirstPageError();
                        }

                        @Override
                        public void onResponse(YkAlbumListForAppResponse response) {
                            // A non-empty list means this is a pull refresh, whose spinner is
                            // ended here; the list is then replaced rather than appended to.
                            if (datas.size() != 0) {
                                ptrl_day_calsses.setPullSuccess();
                            }
                            if (datas != null) {
                                datas.clear();
                            }
                            datas.addAll(response.getAlbumList());
                            hasMore = response.isHasMore();
                            initData();
                            // When the server reports no further pages, the layout is marked with
                            // setIshavemore(1).
                            if (!hasMore) {
                                ptrl_day_calsses.setIshavemore(1);
                            }
                        }
                    });
        } else {
            EnterpriseRequest.getInstance().getAlbumListForAppFirst("10",
                    new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                        @Override
                        public void onError(Exception e) {
                            onFirstPageError();
                        }

                        @Override
                        public void onResponse(YkAlbumListForAppResponse response) {
                            if (datas.size() != 0) {
                                ptrl_day_calsses.setPullSuccess();
                            }
                            if (datas != null) {
                                datas.clear();
                            }
                            datas.addAll(response.getAlbumList());
                            hasMore = response.isHasMore();
                            initData();
                            if (!hasMore) {
                                ptrl_day_calsses.setIshavemore(1);
                            }
                        }
                    });
        }


    }

    /**
     * The activity keeps no page counter; only the choice of the Next method separates this call
     * from the first-page one. It notifies the adapter directly, so it relies on initData having
     * built the adapter from a non-empty first page.
     */
    private void requestNext() {

        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
            EnterpriseRequest.getInstance().getAlbumListForAppAllNext("10",
                    MySharedpreferences.getString("QYCompanyId"),
                    new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                        @Override
                        public void onError(Exception e) {
                            // A failed next page only ends the load spinner; the items already
                            // loaded stay.
                            ptrl_day_calsses.setLoadSuccess();
                        }

                        @Override
                        public void onResponse(YkAlbumListForAppResponse response) {
                            // A null response or null album list leaves datas untouched.
                            if (response != null && response.getAlbumList() != null) {
                                datas.addAll(response.getAlbumList());
                                adapter.notifyDataSetChanged();
                                ptrl_day_calsses.setLoadSuccess();
                                if (!response.isHasMore()) {
                                    ptrl_day_calsses.setIshavemore(1);
                                }
                            }
                        }
                    });
        } else {
            EnterpriseRequest.getInstance().getAlbumListForAppNext("10",
                    new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
                        @Override
                        public void onError(Exception e) {
                            ptrl_day_calsses.setLoadSuccess();
                        }

                        @Override
                        public void onResponse(YkAlbumListForAppResponse response) {
                            if (response != null && response.getAlbumList() != null) {
                                datas.addAll(response.getAlbumList());
                                adapter.notifyDataSetChanged();
                                ptrl_day_calsses.setLoadSuccess();
                                if (!response.isHasMore()) {
                                    ptrl_day_calsses.setIshavemore(1);
                                }
                            }
                        }
                    });
        }


    }


    /**
     * Pull-down refresh reloads from the first page and replaces the list.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    @Override
    public void loadMore() {
        requestNext();
    }

    /**
     * Shows datas offset by one behind a spacer row; with 3 albums getItemCount returns 4,
     * position 0 is the spacer, and positions 1 to 3 bind datas indices 0 to 2.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<YkAlbumListForAppResponse.AlbumListBean> datas;
        private Context context;

        public MyAdapter(Context context, List<YkAlbumListForAppResponse.AlbumListBean> lists) {
            this.context = context;
            this.datas = lists;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 1, which only position 0 gets, inflates the spacer; every other position
            // inflates an album card.
            return viewType == 1 ? new LayoutHolder(
                    LayoutInflater.from(context).inflate(R.layout.empty_item, parent, false)) : new MyHolder(LayoutInflater.from(context).inflate(R.layout.specialcourselist_list, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder mholder, final int position) {
            // The spacer row has nothing to bind.
            if (getItemViewType(position) != 1) {
                MyHolder holder = (MyHolder) mholder;
                holder.titleone.setText(datas.get(position - 1).getTitle());
                holder.contentone.setText(datas.get(position - 1).getIntroduction());
                // Builds a summary such as "5门课程 | 20小节" from the course and lesson counts.
                holder.acountone.setText(datas.get(position - 1).getCourseCount() + "门课程" + " | " + datas.get(position - 1).getLessonCount() + "小节"
                );
                // Passes bg_holder_1, a 339 by 150 dp size and the album image URL to GlideUtils
                // for the card image.
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, AlbumListActivity.this, SizeUtil.dpToPx(AlbumListActivity.this, 339), SizeUtil.dpToPx(AlbumListActivity.this, 150), holder.imgone, datas.get(position - 1).getAlbumImgUrl(), 6);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size() + 1;
        }


        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }
    }

    /**
     * Static because it needs nothing from the activity; the layout params give each card full
     * width and a height that follows its content.
     */
    private static class MyHolder extends RecyclerView.ViewHolder {
        private TextView titleone, contentone, acountone;
        private ImageView imgone;

        public MyHolder(View itemView) {
            super(itemView);
            contentone = (TextView) itemView.findViewById(R.id.content_one);
            acountone = (TextView) itemView.findViewById(R.id.acount_one);
            titleone = (TextView) itemView.findViewById(R.id.title_one);
            imgone = (ImageView) itemView.findViewById(R.id.img_one);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        }


    }

    /**
     * An inner, non-static class because it uses AlbumListActivity.this to convert 20 dp into the
     * spacer's height.
     */
    private class LayoutHolder extends RecyclerView.ViewHolder {
        public LayoutHolder(View itemView) {
            super(itemView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(AlbumListActivity.this, 20));
            itemView.setLayoutParams(lp);
        }
    }


}
