/*
 * Supplies the views for an indexable contacts list: the library asks for title views and row
 * holders, and this adapter inflates item_sticky_header and item_contacts for them. Each row is
 * then filled from a ContactsEntity with its name, job and avatar.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.ContactsEntity;
import com.ixnelin.ixinghui.view.HeadView;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableAdapter;

public class ContactsAdapter extends IndexableAdapter {
    private Context mContext;

    public ContactsAdapter(Context context) {

        mContext = context;
    }

    @Override
    protected TextView onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticky_header, parent, false);
        // The title holder handed back is the TextView with id tv inside the inflated header
        // layout, not the layout's root.
        return (TextView) view.findViewById(R.id.tv);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_contacts, parent, false);
        return new ContactsHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, IndexEntity cityEntity) {

        ContactsHolder mHolder = (ContactsHolder) holder;
        // Both casts assume each item is a ContactsEntity bound to a ContactsHolder; any other
        // IndexEntity throws ClassCastException.
        ContactsEntity mEntity = (ContactsEntity) cityEntity;

        mHolder.name.setText(mEntity.getName());
        // A null or empty head URL shows the bundled head2 image instead of calling setHeadURL.
        if (TextUtils.isEmpty(mEntity.getHeadUrl())) {
            mHolder.head.setImageResource(R.drawable.head2);
        } else {
            mHolder.head.setHeadURL(mEntity.getHeadUrl());
        }
        // Applied on every bind, so the avatar in each row stays non-clickable.
        mHolder.head.setClickable(false);
        mHolder.job.setText(mEntity.getJob());
    }


    private class ContactsHolder extends ViewHolder {
        HeadView head;
        TextView name,job;


        public ContactsHolder(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            head = (HeadView) itemView.findViewById(R.id.head);
            job= (TextView) itemView.findViewById(R.id.job);

        }
    }


}
