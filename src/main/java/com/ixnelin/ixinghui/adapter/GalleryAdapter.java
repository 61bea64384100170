/*
 * Builds each cell in code: a 76dp-wide vertical LinearLayout, padded 8dp, holding a 50dp round
 * avatar and a one-line name. Binding loads the avatar with Glide, using head2 as placeholder and
 * error image, and sets the name, both taken from the user's inner user. The click listener
 * attached at bind time reads the holder's current position, so a tap reports the right row even
 * after the list shifts.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.utils.SizeUtil;

import java.util.List;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Horizontal strip of users (the recommended experts): avatar and name. A tap goes to the
 * OnItemClickListener with the row's position.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.MyHolder> {

    private Context context;
    private List<UserWithProperties> datas;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public GalleryAdapter(Context context, List<UserWithProperties> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = SizeUtil.dpToPx(context, 8);
        item.setPadding(padding, padding, padding, padding);
        // A fixed 76dp width gives every cell in the strip the same size.
        item.setLayoutParams(new RecyclerView.LayoutParams(SizeUtil.dpToPx(context, 76),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        CircleImageView head = new CircleImageView(context);
        int size = SizeUtil.dpToPx(context, 50);
        // The avatar is a 50dp square, which CircleImageView shows as a circle.
        item.addView(head, new LinearLayout.LayoutParams(size, size));

        TextView name = new TextView(context);
        name.setSingleLine(true);
        // Long names are cut with an ellipsis at the end instead of wrapping.
        name.setEllipsize(TextUtils.TruncateAt.END);
        name.setGravity(Gravity.CENTER);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        name.setTextColor(Color.parseColor("#333333"));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = SizeUtil.dpToPx(context, 6);
        item.addView(name, nameParams);
        return new MyHolder(item, head, name);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        UserWithProperties user = datas.get(position);
        String headUrl = null;
        String name = null;
        // A missing user or inner user leaves both values null, so the name shows empty and Glide
        // gets no URL to load.
        if (user != null && user.getUser() != null) {
            headUrl = user.getUser().getHeadURL();
            name = user.getUser().getName();
        }
        Glide.with(context).load(headUrl).placeholder(R.drawable.head2).error(R.drawable.head2)
                .dontAnimate().into(holder.head);
        holder.name.setText(name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than the one bound, and NO_POSITION (the
                // item is being removed or the data is changing) is skipped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Keeps the avatar and name views created in onCreateViewHolder, so binding needs no
     * findViewById.
     */
    static class MyHolder extends RecyclerView.ViewHolder {
        CircleImageView head;
        TextView name;

        MyHolder(View itemView, CircleImageView head, TextView name) {
            super(itemView);
            this.head = head;
            this.name = name;
        }
    }
}
