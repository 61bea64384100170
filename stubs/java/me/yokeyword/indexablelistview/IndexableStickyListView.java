// Stand-in for the indexed list library (me.yokeyword.indexablelistview), not served: a list of entries
// grouped under the first letter of their names (Chinese names by their pinyin initial, others under
// "#"), with the current letter's title kept at the top, a letter bar on the right that jumps to a
// group, a name filter and clicks on entries.
package me.yokeyword.indexablelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class IndexableStickyListView extends FrameLayout {

    public interface OnItemContentClickListener {
        void onItemClick(View v, IndexEntity indexEntity);
    }

    // First GB2312 code of each pinyin initial; the first-level characters are ordered by pinyin.
    private static final int[] GB_STARTS = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE,
            0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA,
            0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
    private static final char[] GB_LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();
    private static final String OTHER = "#";

    private ListView mListView;
    private IndexBar mIndexBar;
    private View mStickyView;
    private IndexableAdapter mAdapter;
    private List<IndexEntity> mDatas = new ArrayList<>();
    private String mSearchText = "";
    private List<String> mLetters = new ArrayList<>();
    private OnItemContentClickListener mOnItemContentClickListener;

    public IndexableStickyListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableStickyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mListView = new ListView(context);
        mListView.setVerticalScrollBarEnabled(false);
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.END));

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof IndexEntity && mOnItemContentClickListener != null) {
                    mOnItemContentClickListener.onItemClick(view, (IndexEntity) item);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                updateSticky();
            }
        });
    }

    public void setAdapter(IndexableAdapter adapter) {
        mAdapter = adapter;
        if (mStickyView != null) {
            removeView(mStickyView);
            mStickyView = null;
        }
        if (adapter != null) {
            mStickyView = adapter.createTitleView(this);
            mStickyView.setVisibility(GONE);
            // Above the list, below the letter bar.
            addView(mStickyView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
        mListView.setAdapter(adapter);
        refresh();
    }

    public void bindDatas(List<? extends IndexEntity> datas) {
        mDatas = new ArrayList<>();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        refresh();
    }

    /** Shows only the entries whose name holds the text; an empty text shows all. */
    public void searchTextChange(CharSequence text) {
        mSearchText = text == null ? "" : text.toString().trim();
        refresh();
    }

    public void setOnItemContentClickListener(OnItemContentClickListener listener) {
        mOnItemContentClickListener = listener;
    }

    public void addHeaderView(View v) {
        mListView.addHeaderView(v);
    }

    public int getHeaderViewsCount() {
        return mListView.getHeaderViewsCount();
    }

    private void refresh() {
        Map<String, List<IndexEntity>> groups = new TreeMap<>();
        String search = mSearchText.toLowerCase(Locale.ROOT);
        for (IndexEntity entity : mDatas) {
            String name = entity.getName() == null ? "" : entity.getName();
            if (search.length() > 0 && !name.toLowerCase(Locale.ROOT).contains(search)) {
                continue;
            }
            String letter = letterOf(name);
            List<IndexEntity> group = groups.get(letter);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(letter, group);
            }
            group.add(entity);
        }
        // "#" sorts before the letters; it goes last.
        List<IndexEntity> others = groups.remove(OTHER);
        List<Object> items = new ArrayList<>();
        List<String> letters = new ArrayList<>();
        for (String letter : groups.keySet()) {
            letters.add(letter);
            items.add(letter);
            items.addAll(groups.get(letter));
        }
        if (others != null) {
            letters.add(OTHER);
            items.add(OTHER);
            items.addAll(others);
        }
        mLetters = letters;
        mIndexBar.invalidate();
        if (mAdapter != null) {
            mAdapter.setItems(items);
        }
        updateSticky();
    }

    private void updateSticky() {
        if (mStickyView == null || mAdapter == null) {
            return;
        }
        List<Object> items = mAdapter.getItems();
        int first = mListView.getFirstVisiblePosition() - mListView.getHeaderViewsCount();
        if (first < 0 || first >= items.size()) {
            mStickyView.setVisibility(GONE);
            return;
        }
        int i = first;
        while (i > 0 && !(items.get(i) instanceof String)) {
            i--;
        }
        IndexableAdapter.setTitle(mStickyView, (String) items.get(i));
        mStickyView.setVisibility(VISIBLE);
        // The next group's title pushes the sticky one up.
        float offset = 0;
        if (first + 1 < items.size() && items.get(first + 1) instanceof String && mListView.getChildCount() > 0) {
            int bottom = mListView.getChildAt(0).getBottom();
            if (bottom < mStickyView.getHeight()) {
                offset = bottom - mStickyView.getHeight();
            }
        }
        mStickyView.setTranslationY(offset);
    }

    private void jumpTo(String letter) {
        if (mAdapter == null) {
            return;
        }
        int index = mAdapter.getItems().indexOf(letter);
        if (index >= 0) {
            mListView.setSelection(mListView.getHeaderViewsCount() + index);
        }
    }

    static String letterOf(String name) {
        if (name == null || name.length() == 0) {
            return OTHER;
        }
        char c = name.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        try {
            byte[] b = String.valueOf(c).getBytes("GB2312");
            if (b.length == 2) {
                int code = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
                for (int i = 0; i < GB_LETTERS.length; i++) {
                    if (code >= GB_STARTS[i] && code < GB_STARTS[i + 1]) {
                        return String.valueOf(GB_LETTERS[i]);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return OTHER;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** The letters of the groups shown, top to bottom; touching one jumps to its group. */
    private class IndexBar extends View {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean mPressed;

        IndexBar(Context context) {
            super(context);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            mPaint.setColor(Color.GRAY);
        }

        private float itemHeight() {
            return Math.min(getHeight() / (float) Math.max(1, mLetters.size()), dp(18));
        }

        private float top() {
            return (getHeight() - itemHeight() * mLetters.size()) / 2;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mPressed) {
                canvas.drawColor(0x33000000);
            }
            float h = itemHeight();
            float y = top();
            for (String letter : mLetters) {
                canvas.drawText(letter, getWidth() / 2f, y + h / 2 - (mPaint.ascent() + mPaint.descent()) / 2, mPaint);
                y += h;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (mLetters.isEmpty()) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    mPressed = true;
                    int index = (int) ((event.getY() - top()) / itemHeight());
                    index = Math.max(0, Math.min(index, mLetters.size() - 1));
                    jumpTo(mLetters.get(index));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mPressed = false;
                    invalidate();
                    return true;
            }
            return false;
        }
    }
}
