/*
 * Lets the user search topics and articles. While the search box is empty it shows a panel of past
 * queries; submitting a query from the keyboard or tapping a history tag switches to a two-page
 * result pager built for that query. Past queries are held in historyStrings, newest first, and
 * persisted in shared preferences under HISTORY_KEY, with only the first ten saved each time. Text
 * changes drive the switch between panels: emptying the box rebuilds the history view, while
 * non-empty text only reveals the erase icon. positionPage remembers which result page to open;
 * the launching intent seeds it and swiping updates it.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.fragment.SearchAdapter;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 搜索话题和文章的页面
 */
public class TopicSearchActivity extends BaseActivity {

    /**
     * “搜索话题”
     */
    private TextView searchtitletopic;
    /**
     * “搜索文章”
     */
    private TextView searchtitlearticle;

    /**
     * 搜索话题和文章的viewpager
     */
    private ViewPager viewpagersearch;
    /**
     * 搜索结果的所在的线性布局
     */
    private LinearLayout groupresult;
    /**
     * 清空所有的历史记录
     */
    private ImageView clearallhistory;
    /**
     * 擦除搜索文字
     */
    private ImageView search_deleteword;
    /**
     * 搜索历史记录所在的线性布局
     */
    private LinearLayout grouphistory;
    /**
     * 完成搜索
     */
    private TextView search_finish;
    /**
     * 搜索框的搜索内容
     */
    private EditText search;
    /**
     * 搜索SearchAdapter
     */
    private SearchAdapter searchAdapter;
    /**
     * 记录搜索位置
     */
    private int positionPage;

    /**
     * Tag layout that shows one view per history entry through tagAdapter; tapping a tag reruns
     * that query.
     */
    private Flow fieldflow;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_search);
        setViewBackgroundColor(findViewById(R.id.search_a));
        // Page to open when results appear: 0 opens page 0 and any other value opens page 1 (see
        // requestFirst). A missing extra defaults to 0.
        positionPage = getIntent().getIntExtra("article", 0);
        //初始化view
        initView();
        // Starts in the history state, which also loads the saved entries from preferences.
        initDataHistoryList();
    }


    private void initView() {
        groupresult = (LinearLayout) findViewById(R.id.group_result);
        viewpagersearch = (ViewPager) findViewById(R.id.viewpager_search);
        searchtitletopic = (TextView) findViewById(R.id.search_title_topic);
        searchtitlearticle = (TextView) findViewById(R.id.search_title_article);
        grouphistory = (LinearLayout) findViewById(R.id.group_history);
        fieldflow = (Flow) findViewById(R.id.field_flow);

        clearallhistory = (ImageView) findViewById(R.id.clear_all_history);
        search_deleteword = (ImageView) findViewById(R.id.search_deleteword);
        search_finish = (TextView) findViewById(R.id.search_finish);
        search = (EditText) findViewById(R.id.search_edittext);
        // The editor action runs a search, and the text watcher returns to history whenever the
        // box becomes empty.
        search.setOnEditorActionListener(searchListener);
        search.addTextChangedListener(searchTextListener);
        clearallhistory.setOnClickListener(clearallhistoryListener);
        search_deleteword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the box hides the erase icon and shows the history panel again.
                search.setText("");
                initDataHistoryList();
            }
        });

        search_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出当前页面
                finish();
            }
        });


        //页面切换事件
        viewpagersearch.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so that the next search opens on the page the user last viewed.
                positionPage = position;

                // Page 0 is the article list and page 1 the topic list, matching the tab click
                // handlers below; UpdateStutas marks the matching tab as selected.
                switch (position) {

                    case 0:
                        UpdateStutas(searchtitlearticle);
                        break;
                    case 1:
                        UpdateStutas(searchtitletopic);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        searchtitlearticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpagersearch.setCurrentItem(0);
            }
        });

        searchtitletopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewpagersearch.setCurrentItem(1);
            }
        });

    }

    /**
     * 更新TAB
     *
     * @param textView
     */
    private void UpdateStutas(TextView textView) {

        // Resets both tabs to enabled at 15sp, then disables the chosen one and enlarges it to
        // 24sp, so only that tab looks selected.
        searchtitlearticle.setEnabled(true);
        searchtitletopic.setEnabled(true);
        searchtitlearticle.setTextSize(15);
        searchtitletopic.setTextSize(15);
        textView.setEnabled(false);
        textView.setTextSize(24);

    }

    /**
     * Created on the first history load and bound to historyStrings; later loads only refresh it,
     * because the list object stays the same and is refilled in place.
     */
    TagAdapter<String> tagAdapter;
    /**
     * 搜索的历史记录
     */
    private List<String> historyStrings = new ArrayList<>();
    /**
     * 历史记录在SP中的键(最多只存10个)
     */
    private final String HISTORY_KEY = "HISTORY_KEY";

    /**
     * 初始化搜索的历史记录
     */
    private void initDataHistoryList() {
        search_deleteword.setVisibility(View.GONE);
        grouphistory.setVisibility(View.VISIBLE);
        groupresult.setVisibility(View.GONE);
        // Cleared and refilled rather than replaced, since tagAdapter holds a reference to this
        // very list.
        historyStrings.clear();
        historyStrings.addAll(getHistoryList());

        if (tagAdapter == null) {
            tagAdapter = new TagAdapter<String>(historyStrings) {
                @Override
                public View getView(Flow parent, int position, String text) {
                    View view = View.inflate(TopicSearchActivity.this, R.layout.item_history_text, null);
                    TextView tv = (TextView) view.findViewById(R.id.field_tv);
                    // Long entries are shortened for display: a 15-character query shows its first
                    // 12 characters followed by "...".
                    if (text.length() > 12) {
                        tv.setText(text.substring(0, 12) + "...");
                    } else {
                        tv.setText(text);
                    }
                    return view;
                }
            };
            fieldflow.setAdapter(tagAdapter);
        } else {
            tagAdapter.notifyDataChanged();
        }
        fieldflow.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {
                // Removes the first equal entry and reinserts the query at the head, so history
                // [a, b, c] becomes [c, a, b] after tapping c. Only the first ten entries are
                // saved; the in-memory list keeps any extra entries until the next reload from
                // preferences.
                final String searchTextflow = historyStrings.get(position);
                //将点击的记录移到历史记录的最前面
                {
                    for (int i = 0; i < historyStrings.size(); i++) {
                        if (searchTextflow.equals(historyStrings.get(i))) {
                            historyStrings.remove(i);
                            break;
                        }
                    }
                    historyStrings.add(0, searchTextflow);
                    if (historyStrings.size() > 10) {
                        putHistoryList(historyStrings.subList(0, 10));
                    } else {
                        putHistoryList(historyStrings);
                    }
                }
                // Setting the text makes afterTextChanged show the erase icon; requestFirst then
                // switches to the result pager.
                search.setText(""+searchTextflow);
                requestFirst(searchTextflow);
                return true;
            }
        });
    }

    /**
     * 得到搜索的历史
     */
    public List<String> getHistoryList() {


        // Entries come back in the order they were saved, which is newest first.
        return MySharedpreferences.getListFromJson(HISTORY_KEY);
    }

    /**
     * 存储搜索的历史
     */
    public void putHistoryList(List<String> list) {
        MySharedpreferences.putListJson(HISTORY_KEY, list);
    }

    /**
     * 清空所有的历史记录
     */
    private View.OnClickListener clearallhistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears memory and storage together. tagAdapter is non-null here because onCreate
            // calls initDataHistoryList before any click can happen.
            historyStrings.clear();
            putHistoryList(historyStrings);
            tagAdapter.notifyDataChanged();
        }
    };

    /**
     * 监听键盘上搜索按钮点击事件
     */
    private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId,
                                      KeyEvent event) {
            // Responds to the keyboard's search action or to a hardware Enter key.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // A hardware Enter press produces a down event and an up event. Only the down
                // event searches; the up event is consumed so the query does not run twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String search_wordString = search.getText().toString().trim();
                // The trimmed query moves to the head of history the same way a tapped tag does,
                // and then results are shown. Blank or whitespace-only input is rejected with a
                // toast, and nothing is saved.
                if (!TextUtils.isEmpty(search_wordString)) {
                    for (int i = 0; i < historyStrings.size(); i++) {
                        if (search_wordString.equals(historyStrings.get(i))) {
                            historyStrings.remove(i);
                            break;
                        }
                    }
                    historyStrings.add(0, search_wordString);
                    if (historyStrings.size() > 10) {
                        putHistoryList(historyStrings.subList(0, 10));
                    } else {
                        putHistoryList(historyStrings);
                    }
                    requestFirst(search_wordString);
                } else {
                    ToastUtils.showShort("搜索内容不能为空");
                }
                /*隐藏软键盘*/
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        TopicSearchActivity.this.INPUT_METHOD_SERVICE);
                // Reached for both valid and empty input, so the keyboard closes either way.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(TopicSearchActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
                return true;
            }
            // Other editor actions fall through to the default handling.
            return false;
        }
    };

    private TextWatcher searchTextListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text only shows the erase icon; the result panel opens only on a submit or
            // a tag tap. Empty text returns to the history panel.
            String search_wordString = search.getText().toString().trim();
            if (!TextUtils.isEmpty(search_wordString)) {
                search_deleteword.setVisibility(View.VISIBLE);
            } else {
                initDataHistoryList();
            }
        }
    };

    /**
     * 显示搜索结果
     *
     * @param searchText 搜索的内容
     */
    private void requestFirst(String searchText) {
        grouphistory.setVisibility(View.GONE);
        groupresult.setVisibility(View.VISIBLE);
        // A new adapter is built for every query so both result pages are rebuilt for the new
        // text, and then the remembered page is selected.
        searchAdapter = new SearchAdapter(getSupportFragmentManager(), searchText, 2);
        viewpagersearch.setAdapter(searchAdapter);
        if (positionPage == 0) {
            viewpagersearch.setCurrentItem(0);
        } else {
            viewpagersearch.setCurrentItem(1);
        }
    }

}
