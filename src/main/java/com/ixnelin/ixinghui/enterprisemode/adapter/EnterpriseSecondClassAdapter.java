/*
 * Fills a category list with an album summary row at position 0 and one row per special course
 * below it, all taken from a single SearchResultResponse. getItemViewType gives position 0 the
 * album type and every other position the special type, and onBindViewHolder casts holders on that
 * basis. Special row p shows specialCourseList entry p - 1, so the count is the list size plus
 * one. The album row shows at most two albums, chosen by albumCount. Both more links pass the
 * constructor's role and power values to by-role list screens, and the isQYLogin preference, read
 * at click time, decides what purchase state the detail screens receive.
 */
package com.ixnelin.ixinghui.enterprisemode.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.AlbumDetailsActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterPriseAlbumListByRoleActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterPriseSpecialListByRoleActivity;
import com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.SpecialDetailsActivity;
import com.ixnelin.ixinghui.response.enterprise_response.SearchResultResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkAlbumListForAppResponse;
import com.ixnelin.ixinghui.response.enterprise_response.YkSpecialCourseListForAppResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.List;

public class EnterpriseSecondClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * These fields hold the response's own list references, read again whenever a row is bound or
     * tapped.
     */
    private List<YkAlbumListForAppResponse.AlbumListBean> albumList;
    private List<YkSpecialCourseListForAppResponse.SpecialCourseListBean> specialCourseList;
    /**
     * Kept for albumCount and specialCount, which drive the header counts and which album slots
     * appear, apart from the list lengths.
     */
    private SearchResultResponse resultResponse;
    /**
     * Types returned by getItemViewType; onCreateViewHolder uses the album layout for ALBUM and
     * the special layout for all other types.
     */
    private static final int ALBUM = 0;
    private static final int SPECIA = 1;
    /**
     * role and power are not read here; they are passed unchanged to the by-role album and special
     * lists opened by the more links.
     */
    private int role;
    private int power;

    /**
     * resultResponse and its specialCourseList must be non-null, since the list is dereferenced by
     * getItemCount on every layout pass.
     */
    public EnterpriseSecondClassAdapter(Context context, int role, int power, SearchResultResponse resultResponse) {
        this.context = context;
        this.albumList = resultResponse.albumList;
        this.specialCourseList = resultResponse.specialCourseList;
        this.resultResponse = resultResponse;
        this.role = role;
        this.power = power;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The default branch makes a special row for any other type; getItemViewType never returns
        // anything but ALBUM or SPECIA.
        switch (viewType) {
            case ALBUM:
                holder = new AlbumHolder(LayoutInflater.from(context).inflate(R.layout.search_album_item, parent, false));
                break;
            case SPECIA:
                holder = new SpecialHolder(LayoutInflater.from(context).inflate(R.layout.search_special_item, parent, false));
                break;
            default:
                holder = new SpecialHolder(LayoutInflater.from(context).inflate(R.layout.search_special_item, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder mholder, int position) {
        // Position 0 always has the ALBUM type, so its holder is an AlbumHolder and the cast
        // holds.
        if (position == 0) {
            final AlbumHolder holder = (AlbumHolder) mholder;
            // The count is albumCount from the response, not albumList's size; a count of 9 shows
            // (9) even if only two albums came back.
            holder.albumTotalCount.setText("(" + resultResponse.albumCount + ")");
            // A zero or negative count hides both slots and the title bar, and no click listeners
            // are set on them.
            if (resultResponse.albumCount <= 0) {
                holder.group_1.setVisibility(View.GONE);
                holder.group_2.setVisibility(View.GONE);
                holder.titleBar.setVisibility(View.GONE);
            } else {
                // Exactly one album fills slot one and hides slot two; albumList must have at
                // least one entry.
                if (resultResponse.albumCount == 1) {
                    holder.titleone.setText(albumList.get(0).getTitle());
                    holder.contentone.setText(albumList.get(0).getIntroduction());
                    // Builds one label from both counts; courseCount 2 and lessonCount 9 give 2门课程
                    // | 9小节.
                    holder.acountone.setText(albumList.get(0).getCourseCount() + "门课程 | " + albumList.get(0).getLessonCount() + "小节");
                    // The 339 by 150 dp target is converted to pixels first, then passed along
                    // with the bg_holder_1 placeholder and the trailing 6.
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, context, SizeUtil.dpToPx(context, 339f), SizeUtil.dpToPx(context, 150f), holder.imgone, albumList.get(0).getAlbumImgUrl(), 6);
                    holder.group_1.setVisibility(View.VISIBLE);
                    holder.group_2.setVisibility(View.GONE);
                    holder.titleBar.setVisibility(View.VISIBLE);
                } else {
                    holder.titleone.setText(albumList.get(0).getTitle());
                    holder.contentone.setText(albumList.get(0).getIntroduction());
                    holder.acountone.setText(albumList.get(0).getCourseCount() + "门课程 | " + albumList.get(0).getLessonCount() + "小节");
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, context, SizeUtil.dpToPx(context, 339f), SizeUtil.dpToPx(context, 150f), holder.imgone, albumList.get(0).getAlbumImgUrl(), 6);
                    holder.titletwo.setText(albumList.get(1).getTitle());
                    holder.contenttwo.setText(albumList.get(1).getIntroduction());
                    holder.acounttwo.setText(albumList.get(1).getCourseCount() + "门课程 | " + albumList.get(1).getLessonCount() + "小节");
                    GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, context, SizeUtil.dpToPx(context, 339f), SizeUtil.dpToPx(context, 150f), holder.imgtwo, albumList.get(1).getAlbumImgUrl(), 6);
                    holder.group_1.setVisibility(View.VISIBLE);
                    holder.group_2.setVisibility(View.VISIBLE);
                    holder.titleBar.setVisibility(View.VISIBLE);

                }
                // Only attached for a positive count; it opens the album list for the same role
                // and power.
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EnterPriseAlbumListByRoleActivity.start(context, role, power);
                    }
                });
                holder.group_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The album at index 0 is read on tap, not at bind time, so albumList must
                        // still hold it when clicked.
                        Intent intent = new Intent(context, AlbumDetailsActivity.class);
                        // The id goes in as a String extra, so AlbumDetailsActivity must read
                        // albumId as a string.
                        intent.putExtra("albumId", albumList.get(0).getAlbumId() + "");
                        // isBuy is always present: the album's value while isQYLogin is true,
                        // otherwise 2, the value the special-course click below maps to a false
                        // flag.
                        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                            intent.putExtra("isBuy", albumList.get(0).getIsBuy());
                        } else {
                            intent.putExtra("isBuy", 2);
                        }
                        context.startActivity(intent);
                    }
                });
                holder.group_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AlbumDetailsActivity.class);
                        intent.putExtra("albumId", albumList.get(1).getAlbumId() + "");
                        if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                            intent.putExtra("isBuy", albumList.get(1).getIsBuy());
                        } else {
                            intent.putExtra("isBuy", 2);
                        }
                        context.startActivity(intent);
                    }
                });
            }
        } else {
            // All positions after 0 have the SPECIA type, so the holder here is a SpecialHolder.
            final SpecialHolder holder = (SpecialHolder) mholder;
            // Only position 1 shows the heading with specialCount. Holders get recycled, so the
            // GONE branch hides a heading left from an earlier bind at position 1.
            if (position == 1) {
                holder.minetitle.setVisibility(View.VISIBLE);
                holder.specialTotalCount.setText("(" + resultResponse.specialCount + ")");
            } else {
                holder.minetitle.setVisibility(View.GONE);
            }
            // Position 1 reads index 0, and position 4 reads index 3. getItemCount caps the last
            // position at the list size, so the index stays in range.
            final YkSpecialCourseListForAppResponse.SpecialCourseListBean bean = specialCourseList.get(position - 1);
            // Concatenation converts whatever getName returns into text, and a null name is
            // displayed as null.
            holder.titlenNme.setText("" + bean.getName());
            holder.teacherName.setText(bean.getUserName());
            GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_1, context, SizeUtil.dpToPx(context, 150f), SizeUtil.dpToPx(context, 90f), holder.image, bean.getImage(), 4);
            // The final bean ties the tap to the course bound here; a later rebind installs a new
            // listener.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MySharedpreferences.getOtherBoolean("isQYLogin")) {
                        // Under isQYLogin the flag is true whenever isBuy is not 2; otherwise it
                        // is false for every course.
                        SpecialDetailsActivity.startSelf(context, bean.getProductId() + "", bean.getIsBuy() != 2);
                    } else {
                        SpecialDetailsActivity.startSelf(context, bean.getProductId() + "", false);
                    }
                }
            });

            // Set on every special row; it opens the by-role special list with the same role and
            // power.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EnterPriseSpecialListByRoleActivity.start(context, role, power);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // One album row plus one per special course. The album row always counts, so an empty
        // special list still yields a single row.
        return specialCourseList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type depends only on position, which is what allows onBindViewHolder to cast directly.
        return position == 0 ? ALBUM : SPECIA;
    }

    /**
     * Two fixed album slots, group_1 and group_2, with a title bar, a count and a more link; the
     * views are found once for each created holder.
     */
    class AlbumHolder extends RecyclerView.ViewHolder {
        TextView albumTotalCount;
        LinearLayout titleBar;
        LinearLayout group_1;
        LinearLayout group_2;
        TextView contenttwo;
        TextView acounttwo;
        TextView titletwo;
        ImageView imgtwo;
        TextView contentone;
        TextView acountone;
        TextView titleone;
        ImageView imgone;
        TextView more;

        public AlbumHolder(View itemView) {
            super(itemView);
            group_1 = (LinearLayout) itemView.findViewById(R.id.group_1);
            group_2 = (LinearLayout) itemView.findViewById(R.id.group_2);
            titleBar = (LinearLayout) itemView.findViewById(R.id.title_bar);
            albumTotalCount = (TextView) itemView.findViewById(R.id.album_total_count);
            contenttwo = (TextView) itemView.findViewById(R.id.content_two);
            acounttwo = (TextView) itemView.findViewById(R.id.acount_two);
            titletwo = (TextView) itemView.findViewById(R.id.title_two);
            imgtwo = (ImageView) itemView.findViewById(R.id.img_two);
            contentone = (TextView) itemView.findViewById(R.id.content_one);
            acountone = (TextView) itemView.findViewById(R.id.acount_one);
            titleone = (TextView) itemView.findViewById(R.id.title_one);
            imgone = (ImageView) itemView.findViewById(R.id.img_one);
            more = (TextView) itemView.findViewById(R.id.more);
            // Overrides the inflated params so the row fills the parent's width and wraps its
            // content's height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * One special course row; minetitle and specialTotalCount make up the heading, which appears
     * only at position 1.
     */
    class SpecialHolder extends RecyclerView.ViewHolder {
        LinearLayout minetitle;
        TextView titlenNme;
        ImageView image;
        TextView teacherName;
        TextView specialTotalCount;

        TextView more;

        public SpecialHolder(View itemView) {
            super(itemView);
            minetitle = (LinearLayout) itemView.findViewById(R.id.mine_title);
            titlenNme = (TextView) itemView.findViewById(R.id.titlenNme);
            image = (ImageView) itemView.findViewById(R.id.image);
            more = (TextView) itemView.findViewById(R.id.more);
            teacherName = (TextView) itemView.findViewById(R.id.teacher_name);
            specialTotalCount = (TextView) itemView.findViewById(R.id.special_total_count);
            // Same full-width, wrap-height override as the album row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }


}
