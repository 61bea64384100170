/*
 * Shows a list of LearnUser rows, each with a round avatar loaded by Glide, a name, and a status
 * label. What the label shows depends on the type fixed at construction: 2 shows a percentage of
 * totalLessonCount, 1 shows how long ago createTime was, and 3 hides the label. The adapter keeps
 * the caller's list itself, so the caller must notify it after changing that list.
 */
package com.ixnelin.ixinghui.enterprisemode.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.response.enterprise_response.LearnUser;
import com.ixnelin.ixinghui.utils.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LearnUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<LearnUser> datas = new ArrayList<>();

    Context context;
    int totalLessonCount;
    private int type;

    /**
     * type and totalLessonCount are fixed for the adapter's life, so every row is bound in the
     * same mode against the same total.
     */
    public LearnUserAdapter(Context context, List<LearnUser> datas,int totalLessonCount,int type) {
        this.type = type;
        this.context = context;
        this.datas = datas;
        this.totalLessonCount =totalLessonCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new learnUserHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_learn_user, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearnUser user = datas.get(position);
        learnUserHolder holder1 = (learnUserHolder) holder;
        Glide.with(context).load(user.headURL).into(holder1.imageView);
        holder1.userName.setText(user.name);
        // A type other than 1, 2 or 3 matches no case, and the label keeps whatever text and
        // visibility the holder's previous bind gave it.
        switch (type){
            case 2: //已学课程
                // Integer arithmetic multiplies before dividing, so small counts are not truncated
                // to 0. For example, learningCount 3 of totalLessonCount 8 gives 300/8 = 37, shown
                // as 已学37%.
                holder1.userLearnTime.setText("已学"+(user.learningCount*100/totalLessonCount)+"%");
                holder1.userLearnTime.setVisibility(View.VISIBLE);
                break;
            case 1: //最新学习
                // The label is cleared first so a recycled row does not keep an earlier row's text
                // when parsing createTime throws and the catch leaves the label empty.
                holder1.userLearnTime.setText("");
                try{
                    long time1 = TimeUtil.stringToLong(user.createTime,"yyyy-MM-dd HH:mm:ss");
                    long time2 = TimeUtil.getCurrentTime();
                    holder1.userLearnTime.setText(TimeUtil.getDistanceTime(time1,time2));
                }catch (Exception e){
                    e.printStackTrace();
                }
                holder1.userLearnTime.setVisibility(View.VISIBLE);
                break;

            case 3://未学人员
                holder1.userLearnTime.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class learnUserHolder extends RecyclerView.ViewHolder {
        CircleImageView imageView;
        TextView userName;
        TextView userLearnTime;
        /**
         * Looks up the three child views once per inflated row, so binding does not search the
         * view tree again.
         */
        public learnUserHolder(View itemView) {
            super(itemView);
            imageView = (CircleImageView) itemView.findViewById(R.id.user_head);
            userName = (TextView) itemView.findViewById(R.id.user_name);
            userLearnTime = (TextView) itemView.findViewById(R.id.learn_time);
        }
    }
}
