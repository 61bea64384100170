package com.ixnelin.ixinghui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the simple list adapters: keeps the context, the rows (lists), an inflater and the
 * selected row (selectItem, 0 at first) for the subclasses, which write getCount and getView.
 */
public abstract class CustomBaseAdapter extends BaseAdapter {

    protected Context context;
    protected List lists;
    protected LayoutInflater inflater;
    protected int selectItem = 0;

    public CustomBaseAdapter(Context context, List lists) {
        this.context = context;
        this.lists = lists == null ? new ArrayList() : lists;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
