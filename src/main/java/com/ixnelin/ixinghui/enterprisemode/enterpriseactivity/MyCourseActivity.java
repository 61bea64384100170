/*
 * Shows the user's courses in one vertical list, with albums first and special courses after them.
 * onCreate calls request, which starts two separate network calls using the stored company and
 * user ids. Each callback refills its own shared list and calls initDatas, which attaches
 * MyAdapter only once both lists hold items and otherwise only refreshes it. The adapter reads the
 * two lists directly by position and picks one of two row layouts for each section from the stored
 * QYRole. Clicking a row opens a detail screen, and each section's more button opens that
 * section's full list.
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
import com.ixnelin.ixinghui.response.enterprise_response.YkSpecialCourseListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class MyCourseActivity extends BaseActivity {
    private RecyclerView listview;
    /**
     * Filled by requestAlbum's callback and read by MyAdapter by position. Album rows always come
     * before special-course rows.
     */
    List<YkAlbumListForAppResponse.AlbumListBean> albums = new ArrayList<>();
    /**
     * Filled by requestSpecia's callback. The adapter indexes it by position minus albums.size().
     */
    List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> specias = new ArrayList<>();
    private MyTitle title;
    /**
     * Stays null until the first initDatas call that finds both lists non-empty creates it.
     */
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_oder);
        title = findViewById(R.id.title);
        title.setBack(this);
        title.setTitleName("我的课程");
        listview=findViewById(R.id.listview);
        // Runs after listview is found, because initDatas may attach the adapter to it once the
        // responses arrive.
        request();
    }

    /**
     * Starts both requests without waiting. The responses can arrive in either order, and
     * initDatas copes with both orders.
     */
    private void request() {
        requestAlbum();
        requestSpecia();
    }

    private void requestSpecia() {
        // Passes "3" with the stored company and user ids; requestAlbum passes "2" to the same
        // kind of call.
        EnterpriseRequest.getInstance().getSpecialCourseListForAppBoughtFirst("3", MySharedpreferences.getString("QYCompanyId"), MySharedpreferences.getString("userId"),new MDBaseResponseCallBack<YkSpecialCourseListForAppResponse>() {
            // Errors are ignored, so specias and the list on screen stay as they were.
            @Override
            public void onError(Exception ex) {
            }

            @Override
            public void onResponse(YkSpecialCourseListForAppResponse resp) {
                // Clearing before adding replaces the old rows, so a repeated response does not
                // duplicate them. A null list still leaves specias empty but skips initDatas, so
                // the adapter is not notified.
                if (specias.size() != 0) {
                    specias.clear();
                }
                if (resp.getSpecialCourseList() != null) {
                    specias.addAll(resp.getSpecialCourseList());
                    initDatas();
                }
            }
        });
    }

    private void requestAlbum() {
        EnterpriseRequest.getInstance().getAlbumListForAppBoughtFirst("2", MySharedpreferences.getString("QYCompanyId"),MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<YkAlbumListForAppResponse>() {
            // Errors are ignored, so albums and the list on screen stay unchanged.
            @Override
            public void onError(Exception ex) {

            }
            @Override
            public void onResponse(YkAlbumListForAppResponse resp) {
                // Clears first so that a repeated response replaces the rows instead of appending
                // to them. A null album list empties albums without calling initDatas.
                if (albums.size() != 0) {
                    albums.clear();
                }
                if (resp.getAlbumList() != null) {
                    albums.addAll(resp.getAlbumList());
                    initDatas();
                }
            }
        });
    }

    /**
     * Does nothing while either list is empty, so the screen stays blank until both requests have
     * returned items. The first call that finds both lists filled installs a vertical
     * LinearLayoutManager and the adapter. Later calls only notify the adapter, which rebinds from
     * the shared lists.
     */
    private void initDatas() {
        if (specias.size() == 0 || albums.size() == 0) {
        } else {
            if (myAdapter == null) {
                myAdapter = new MyAdapter();
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                listview.setLayoutManager(manager);
                listview.setAdapter(myAdapter);
            } else {
                myAdapter.notifyDataSetChanged();
            }

        }
    }
    /**
     * Holds the views of a special-course row. Both SPECIA and SPECIA_M use it, and they inflate
     * the same layout.
     */
    class SpecialHolder extends RecyclerView.ViewHolder {
        TextView titlenNme, studyamount, more;
        ProgressBar progressbar;
        ImageView image;
        LinearLayout minetitle;

        public SpecialHolder(View itemView) {
            super(itemView);
            minetitle = itemView.findViewById(R.id.mine_title);
            progressbar = itemView.findViewById(R.id.progressbar);
            studyamount = itemView.findViewById(R.id.study_amount);
            titlenNme = itemView.findViewById(R.id.titlenNme);
            image = itemView.findViewById(R.id.image);
            more = itemView.findViewById(R.id.more);
            // Replaces the inflated row's layout params so that the row spans the list width and
            // wraps its content height. The other two holders do the same.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Album row for any QYRole other than "2". A seek bar and a progress bar both show finished
     * users out of company users, and a text view shows the finished count.
     */
    class AlbumMHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView more;
        ProgressBar pbLearn;
        SeekBar seekbarPic;
        LinearLayout minetitle;
        TextView learnCountTv;
        public AlbumMHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            minetitle = itemView.findViewById(R.id.mine_title);
            more = itemView.findViewById(R.id.more);
            seekbarPic=itemView.findViewById(R.id.seekbar_pic);
            pbLearn=itemView.findViewById(R.id.pb_learn);
            learnCountTv=itemView.findViewById(R.id.learn_count_tv);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Album row for QYRole "2", where a CirclePercentBar shows the percentage of lessons learned.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CirclePercentBar circlebar;
        TextView  more;;
        LinearLayout minetitle;
        public AlbumHolder(View itemView) {
            super(itemView);
            circlebar = (CirclePercentBar) itemView.findViewById(R.id.circle_bar);
            image = itemView.findViewById(R.id.image);
            minetitle = itemView.findViewById(R.id.mine_title);
            more = itemView.findViewById(R.id.more);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Maps one position range onto two sections. Positions below albums.size() are albums, and the
     * positions after them are special courses. Each section shows its title only in its first
     * row.
     */
    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View types. ALBUM and SPECIA are used when QYRole is "2", and ALBUM_M and SPECIA_M are
         * used otherwise.
         */
        private static final int ALBUM = 1;
        private static final int SPECIA = 2;
        private static final int ALBUM_M = 3;
        private static final int SPECIA_M = 4;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than ALBUM, ALBUM_M or SPECIA_M, SPECIA included, gets the
            // special-course layout.
            return viewType == ALBUM ? new AlbumHolder(LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.enterprise_home_hasloginfragment_ablum_item2, parent, false))
                    : (viewType == ALBUM_M ? new AlbumMHolder(LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.has_loginfragment_item_album_m, parent, false)) :
                    (viewType == SPECIA_M ? new SpecialHolder(LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.enterprise_home_hasloginfragment_specia_item3, parent, false))
                            : new SpecialHolder(LayoutInflater.from(MyCourseActivity.this).inflate(R.layout.enterprise_home_hasloginfragment_specia_item3, parent, false))));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder mholder, int position) {
            // The type is computed again from the position with the same rule onCreateViewHolder
            // saw, which is what makes the cast below match the holder.
            if (getItemViewType(position) == ALBUM) {
                final AlbumHolder holder = (AlbumHolder) mholder;
                // Only the first album row shows the section title. The GONE branch is needed
                // because a recycled holder may still show a title from an earlier bind.
                if (position == 0) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                final YkAlbumListForAppResponse.AlbumListBean bean = albums.get(position);
                // Integer percent of lessons learned. For example, 3 of 8 lessons gives 300/8 =
                // 37. A lesson count of zero gives 0 instead of dividing by zero.
                int learningprogress = bean.getLessonCount() == 0 ? 0 : bean.getLearningCount() * 100 / bean.getLessonCount();
                holder.circlebar.setPercentData(learningprogress, "", new DecelerateInterpolator());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MyCourseActivity.this,
                        SizeUtil.dpToPx(MyCourseActivity.this, 242), SizeUtil.dpToPx(MyCourseActivity.this, 105), holder.image,
                        bean.getAlbumImgUrl(), 4);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyCourseActivity.this, AlbumDetailsActivity.class);
                        // albumId is sent as a string and isBuy as the int 0.
                        intent.putExtra("albumId", bean.getAlbumId() + "");
                        intent.putExtra("isBuy", 0);
                        startActivity(intent);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full album list without extras.
                        Intent intent=new Intent(MyCourseActivity.this,MyAlbumListActivity.class);
                        startActivity(intent);
                    }
                });
            } else if(getItemViewType(position)==ALBUM_M){
                //专辑
                final AlbumMHolder holder = (AlbumMHolder) mholder;
                if (position == 0) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                final YkAlbumListForAppResponse.AlbumListBean bean = albums.get(position);
                // Returning true consumes every touch, so the seek bar only displays a value and
                // cannot be dragged.
                holder.seekbarPic.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        return true;
                    }
                });
                // Both bars use the company user count as max and the finished users as progress,
                // so 4 of 10 fills four tenths of each bar.
                holder.seekbarPic.setMax(bean.getCompanyUserCount());
                holder.seekbarPic.setProgress(bean.getOverCount());
                holder.pbLearn.setMax(bean.getCompanyUserCount());
                holder.pbLearn.setProgress(bean.getOverCount());
                holder.learnCountTv.setText("已学完人数：" + bean.getOverCount()+"人");
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MyCourseActivity.this,
                        SizeUtil.dpToPx(MyCourseActivity.this, 242), SizeUtil.dpToPx(MyCourseActivity.this, 105), holder.image,
                        bean.getAlbumImgUrl(), 4);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyCourseActivity.this, AlbumDetailsActivity.class);
                        intent.putExtra("albumId", bean.getAlbumId() + "");
                        intent.putExtra("isBuy", 0);
                        startActivity(intent);
                    }
                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyCourseActivity.this,MyAlbumListActivity.class);
                        startActivity(intent);
                    }
                });
            }else if(getItemViewType(position)==SPECIA_M){
                final SpecialHolder holder = (SpecialHolder) mholder;
                // The first special-course row sits at position albums.size(), so only that row
                // shows the section title.
                if (position == albums.size()) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                // Subtracts the album count to index specias. With 3 albums, position 3 reads
                // specias.get(0) and position 4 reads specias.get(1).
                final YkSpecialCourseListForAppResponse.SpecialCourseListBean bean = specias.get(position - albums.size());
                holder.titlenNme.setText("" + bean.getName());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MyCourseActivity.this,
                        SizeUtil.dpToPx(MyCourseActivity.this, 150), SizeUtil.dpToPx(MyCourseActivity.this, 90), holder.image,
                        bean.getImage(), 4);
                // A zero user count sets the progress bar to 0 rather than dividing.
                // With 4 of 10 users finished, the bar is 40.
                holder.studyamount.setText("已学完人数" + bean.getOverCount());
                holder.progressbar.setProgress(bean.getCompanyUserCount() == 0 ? 0 : bean.getOverCount() * 100 / bean.getCompanyUserCount());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the product id as a string, with true as the third argument.
                        SpecialDetailsActivity.startSelf(MyCourseActivity.this, bean.getProductId() + "", true);
                    }

                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyCourseActivity.this,MySpeciaListActivity.class);
                        startActivity(intent);
                    }
                });
            } else if(getItemViewType(position)==SPECIA){
                final SpecialHolder holder = (SpecialHolder) mholder;
                // Same title rule as the SPECIA_M branch: only position albums.size() shows it.
                if (position == albums.size()) {
                    holder.minetitle.setVisibility(View.VISIBLE);
                } else {
                    holder.minetitle.setVisibility(View.GONE);
                }
                // Same offset indexing into specias as the SPECIA_M branch.
                final YkSpecialCourseListForAppResponse.SpecialCourseListBean bean = specias.get(position - albums.size());
                holder.titlenNme.setText("" + bean.getName());
                GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, MyCourseActivity.this,
                        SizeUtil.dpToPx(MyCourseActivity.this, 150), SizeUtil.dpToPx(MyCourseActivity.this, 90), holder.image,
                        bean.getImage(), 4);
                // Both views show the lesson percentage. For example, 5 of 20 lessons gives 25. A
                // zero lesson count shows 0 in both views.
                int learned = bean.getLessonCount() == 0 ? 0 : bean.getLearningCount() * 100 / bean.getLessonCount();
                holder.studyamount.setText("已学" + learned + "%");
                holder.progressbar.setProgress(learned);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpecialDetailsActivity.startSelf(MyCourseActivity.this, bean.getProductId() + "", true);
                    }

                });
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(MyCourseActivity.this,MySpeciaListActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Reads QYRole on every call. The value "2" picks the ALBUM and SPECIA layouts, and
            // any other value picks the _M layouts.
            if ("2".equals(MySharedpreferences.getString("QYRole"))) {
                return position < albums.size() ? ALBUM : SPECIA;
            }
            return  position < albums.size() ? ALBUM_M : SPECIA_M;

        }

        @Override
        public int getItemCount() {
            // Sum of both lists. Section titles are drawn inside each section's first row, so
            // there are no separate header rows to count.
            return albums.size() + specias.size();
        }
    }
}
