package com.ixnelin.ixinghui.view.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the tag views of a Flow from a list. The adapter keeps the list it was given, so a caller
 * may change that list and then call notifyDataChanged.
 */
public abstract class TagAdapter<T> {

    private List<T> datas;
    private OnDataChangedListener onDataChangedListener;

    interface OnDataChangedListener {
        void onChanged();
    }

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        return datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(Flow parent, int position, T t);

    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }
}
