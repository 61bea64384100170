/*
 * Binds contact entries to rows in an indexed list, where each row shows the name, head image, job
 * and a checkbox reflecting the entry's selected state. Section headers are single TextViews taken
 * from the sticky header layout.
 */
package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.ContactsEntity;
import com.ixnelin.ixinghui.view.HeadView;

import me.yokeyword.indexablelistview.IndexEntity;
import me.yokeyword.indexablelistview.IndexableAdapter;

public class SelectContactAdapter extends IndexableAdapter {

    private Context mContext;

    public SelectContactAdapter(Context mContext) {
        this.mContext = mContext;

    }

    @Override
    protected TextView onCreateTitleViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sticky_header, parent, false);
        // The header holder is the TextView with id tv, not the inflated root.
        return view.findViewById(R.id.tv);
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_contact, parent, false);
        return new ContactsHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, IndexEntity cityEntity) {
        ContactsHolder mHolder = (ContactsHolder) holder;
        // Every entity given to this adapter must be a ContactsEntity, otherwise this cast throws
        // ClassCastException.
        ContactsEntity mEntity = (ContactsEntity) cityEntity;

        mHolder.name.setText(mEntity.getName());
        mHolder.head.setHeadURL(mEntity.getHeadUrl());
        mHolder.job.setText(mEntity.getJob());
        // Set on every bind from the entity, so a recycled row does not keep the previous
        // contact's checked state.
        mHolder.checkBox.setChecked(mEntity.isSelected());

    }

    /**
     * Finds the four child views once when the row is created.
     */
    private class ContactsHolder extends ViewHolder{

        TextView name;
        HeadView head;
        TextView job;
        CheckBox checkBox;

        public ContactsHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            head = view.findViewById(R.id.head);
            job = view.findViewById(R.id.job);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}
