/*
 * Builds each label in code, with no layout file, as a single-line grey TextView on a rounded
 * light background, and binds a realm's name into it. The holder uses that TextView as its only
 * view, and a null list counts as empty.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.List;

/**
 * The realms of a topic or an arena as a row of small labels.
 */
public class ArenaAndTopicAdapter extends RecyclerView.Adapter<ArenaAndTopicAdapter.MyHolder> {

    private Context context;
    private List<Realm> realms;

    public ArenaAndTopicAdapter(Context context, List<Realm> realms) {
        this.context = context;
        this.realms = realms;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        // Padding of 8dp left and right and 3dp top and bottom, converted to pixels for the screen
        // density.
        int h = SizeUtil.dpToPx(context, 8);
        int v = SizeUtil.dpToPx(context, 3);
        tv.setPadding(h, v, h, v);
        tv.setGravity(Gravity.CENTER);
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setTextColor(Color.parseColor("#666666"));
        // A new drawable per label, so no two views share one background instance.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#f2f2f2"));
        bg.setCornerRadius(SizeUtil.dpToPx(context, 10));
        tv.setBackgroundDrawable(bg);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a right margin is set, so neighbouring labels sit 8dp apart.
        params.rightMargin = SizeUtil.dpToPx(context, 8);
        tv.setLayoutParams(params);
        return new MyHolder(tv);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        holder.name.setText(realms.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list shows no labels instead of failing.
        return realms == null ? 0 : realms.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyHolder(TextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
