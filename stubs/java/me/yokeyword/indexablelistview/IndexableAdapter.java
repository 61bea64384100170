// Stand-in for the indexed list library (me.yokeyword.indexablelistview), not served: the adapter of
// IndexableStickyListView. The subclass makes the letter title views and the entry rows; the list
// hands it the grouped entries.
package me.yokeyword.indexablelistview;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter extends BaseAdapter {

    private static final int TYPE_TITLE = 0;
    private static final int TYPE_CONTENT = 1;

    /** Letter titles (String) and entries (IndexEntity) in list order. */
    private List<Object> mItems = new ArrayList<>();

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    private static class TitleHolder {
        TextView title;
    }

    protected abstract TextView onCreateTitleViewHolder(ViewGroup parent);

    protected abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    protected abstract void onBindViewHolder(ViewHolder holder, IndexEntity entity);

    void setItems(List<Object> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    List<Object> getItems() {
        return mItems;
    }

    /** The title's outermost view, its TextView kept in the tag. */
    View createTitleView(ViewGroup parent) {
        TitleHolder holder = new TitleHolder();
        holder.title = onCreateTitleViewHolder(parent);
        View root = holder.title;
        ViewParent p = root.getParent();
        while (p instanceof View) {
            root = (View) p;
            p = root.getParent();
        }
        root.setTag(holder);
        return root;
    }

    static void setTitle(View titleView, String letter) {
        ((TitleHolder) titleView.getTag()).title.setText(letter);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position) instanceof IndexEntity ? TYPE_CONTENT : TYPE_TITLE;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_CONTENT;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = mItems.get(position);
        if (item instanceof IndexEntity) {
            ViewHolder holder;
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = onCreateViewHolder(parent);
                holder.itemView.setTag(holder);
            }
            onBindViewHolder(holder, (IndexEntity) item);
            return holder.itemView;
        }
        View titleView = convertView != null && convertView.getTag() instanceof TitleHolder
                ? convertView : createTitleView(parent);
        setTitle(titleView, (String) item);
        return titleView;
    }
}
