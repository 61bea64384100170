/*
 * Flow subclass that keeps its own copy of the tag list and builds one TagView per tag through a
 * TagAdapter. One Flow click listener, installed in init, turns a tapped position into the Tag at
 * that index of tags. It then forwards the tag to this class's OnTagClickListener.
 */
package com.ixnelin.ixinghui.view.TagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag cloud of Tags, each shown as a TagView. A tap tells the listener which tag it was.
 */
public class TagListView extends Flow {

    /**
     * setTags replaces this list and hands the same list to the adapter, so Flow's positions are
     * indexes into it.
     */
    private List<Tag> tags = new ArrayList<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        void onTagClick(TagView tagView, Tag tag);
    }

    public TagListView(Context context) {
        super(context);
        init();
    }

    public TagListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Installed once as the bridge; calling Flow's setOnTagClickListener later would replace
        // it and cut off this class's listener.
        super.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {
                if (onTagClickListener != null) {
                    // The cast holds because the adapter built in setTags only returns TagViews.
                    onTagClickListener.onTagClick((TagView) view, tags.get(position));
                }
                // Flow ignores this return value.
                return true;
            }
        });
    }

    /**
     * Replaces the shown tags; a null list shows none.
     */
    public void setTags(List<? extends Tag> list) {
        // A copy, so later edits to the caller's list cannot shift positions under the shown tags.
        tags = new ArrayList<>();
        if (list != null) {
            tags.addAll(list);
        }
        // setAdapter rebuilds the children at once.
        setAdapter(new TagAdapter<Tag>(tags) {
            @Override
            public View getView(Flow parent, int position, Tag tag) {
                TagView tagView = new TagView(getContext());
                tagView.setText(tag.getName());
                return tagView;
            }
        });
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
