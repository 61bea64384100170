/*
 * Runs a search screen for enterprise content that switches between a saved search-history panel
 * and a results panel. The keyboard search action and a tap on a history tag both end in the same
 * steps: move the term to the front of historyStrings, store at most the first ten under
 * HISTORY_KEY, and call requestSearchList. Emptying the box goes back to the history panel through
 * initDataHistoryList. historyStrings is shared by the tag adapter, the tag click handler, the
 * search listener and the clear button.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.enterprisemode.adapter.EnterpriseSearchAdapter;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.enterprise_response.SearchResultResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.view.Flow;
import com.ixnelin.ixinghui.view.view.TagAdapter;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class EnterpriseSearchActivity extends BaseActivity {
    @InjectView(R.id.search_del)
    ImageView searchDel;
    @InjectView(R.id.cancle_tv)
    TextView cancleTv;
    @InjectView(R.id.clear_all_history)
    ImageView clearAllHistory;
    @InjectView(R.id.search_flow)
    Flow searchFlow;
    @InjectView(R.id.search_ed)
    EditText searchEd;
    @InjectView(R.id.search_history)
    LinearLayout searchHistory;
    @InjectView(R.id.search_result_recycle)
    RecyclerView searchResultRecycle;
    @InjectView(R.id.search_result)
    LinearLayout searchResult;
    @InjectView(R.id.search_a)
    LinearLayout searchA;
    @InjectView(R.id.statusView)
    EmptyAndNetErr statusView;
    private List<String> historyStrings = new ArrayList<String>();
    private final String HISTORY_KEY = "search_history";
    private EnterpriseSearchAdapter adapter;
    private boolean isQYManagerlogin=false;



    /**
     * The flag is read back in initSearchHistory and decides which search request is sent. It
     * defaults to false when absent.
     */
    public static void start(Context context,boolean isQYManagerlogin) {
        Intent starter = new Intent(context, EnterpriseSearchActivity.class);
        starter.putExtra("isQYManagerlogin",isQYManagerlogin);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_search);
        // Views must be injected before the two init calls, which use them. initSearchHistory also
        // reads the launch flag before any search can start.
        ButterKnife.inject(this);
        initSearchHistory();
        initDataHistoryList();
    }

    private void initSearchHistory() {
        isQYManagerlogin=getIntent().getBooleanExtra("isQYManagerlogin",false);
        searchEd.setOnEditorActionListener(searchListener);
        searchEd.addTextChangedListener(searchTextListener);
        clearAllHistory.setOnClickListener(clearallhistoryListener);
        searchDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires searchTextListener, which itself reloads the
                // history panel. The explicit call then rebuilds it once more.
                searchEd.setText("");
                initDataHistoryList();
            }
        });
        cancleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created on the first initDataHistoryList call, which onCreate makes, so the clear-history
     * listener can rely on it being non-null.
     */
    TagAdapter<String>tagAdapter;
    /**
     * Puts the screen in history mode: hides the delete icon and the results panel, shows the
     * history panel and refills historyStrings in place from storage. The first call builds the
     * tag adapter over historyStrings and attaches it to the Flow; later calls only notify it.
     */
    private void initDataHistoryList() {
        searchDel.setVisibility(View.GONE);
        searchHistory.setVisibility(View.VISIBLE);
        searchResult.setVisibility(View.GONE);
        historyStrings.clear();
        historyStrings.addAll(getHistoryList());
        if(tagAdapter==null) {
            tagAdapter = new TagAdapter<String>(historyStrings) {
                @Override
                public View getView(Flow parent, int position, String s) {
                    View view = View.inflate(EnterpriseSearchActivity.this, R.layout.item_history_text, null);
                    TextView tv = (TextView) view.findViewById(R.id.field_tv);
                    // Long terms are cut for display: a 15-character term shows its first 12
                    // characters followed by three dots, while a 12-character term shows in full.
                    if (s.length() > 12) {
                        tv.setText(s.substring(0, 12) + "...");
                    } else {
                        tv.setText(s);
                    }
                    return view;
                }
            };
            searchFlow.setAdapter(tagAdapter);
        }else{
            tagAdapter.notifyDataChanged();
        }

        // Registered again on every call, replacing the previous listener. position indexes
        // historyStrings, the list the tags were built from.
        searchFlow.setOnTagClickListener(new Flow.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, Flow parent) {
                //搜索历史抽离开始
                String searchTextflow = historyStrings.get(position);
                // Removes only the first equal entry, then reinserts the term at the front. With
                // history [a, b, c], tapping b gives [b, a, c].
                for(int i=0;i<historyStrings.size();i++){
                    if(searchTextflow.equals(historyStrings.get(i))){
                        historyStrings.remove(i);
                        break;
                    }
                }
                historyStrings.add(0, searchTextflow);
                // Only the first ten entries are written. With eleven entries the last one is left
                // out of storage, while historyStrings in memory keeps it until the next reload.
                if (historyStrings.size() > 10) {
                    putHistoryList(historyStrings.subList(0, 10));//只存最近的十个
                } else {
                    putHistoryList(historyStrings);
                }
                //搜索历史抽离结束
                searchEd.setText("" + searchTextflow);
                requestSearchList(searchTextflow);
                return true;
            }
        });

    }

    /**
     * Empties both the in-memory list and the stored copy, then refreshes the tags. tagAdapter is
     * already set because onCreate built it.
     */
    private View.OnClickListener clearallhistoryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            historyStrings.clear();
            MySharedpreferences.putListJson(HISTORY_KEY, historyStrings);
            tagAdapter.notifyDataChanged();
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
            // Reads the box rather than s and trims it, so text made only of spaces counts as
            // empty and sends the screen back to history mode. Non-empty text just shows the
            // delete icon without searching.
            String searchText = searchEd.getText().toString().trim();
            if (!TextUtils.isEmpty(searchText)) {
                searchDel.setVisibility(View.VISIBLE);
            } else {
                initDataHistoryList();
            }
        }
    };

    /*
    * 搜索的监听
    * */
    private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Accepts the keyboard search action or a hardware Enter key. event may be null for
            // IME actions, hence the null checks.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // An Enter press delivers both a down and an up event. Only the down event
                // searches; the up event is consumed so that it does nothing else.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                String searchText = searchEd.getText().toString().trim();

                // Uses the same move-to-front and ten-entry save as the tag click. For example,
                // searching c with history [a, b, c] stores [c, a, b].
                if (!TextUtils.isEmpty(searchText)) {
                    for(int i=0;i<historyStrings.size();i++){
                        if(searchText.equals(historyStrings.get(i))){
                            historyStrings.remove(i);
                            break;
                        }
                    }
                    historyStrings.add(0, searchText);
                    if (historyStrings.size() > 10) {
                        putHistoryList(historyStrings.subList(0, 10));//只存最近的十个
                    } else {
                        putHistoryList(historyStrings);
                    }

                    requestSearchList(searchText);
                } else {
                    // Empty input only shows a short toast. No request is sent, and the keyboard
                    // is still hidden below.
                    ToastUtils.showShort("搜索内容不能为空");
                }
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                return true;
            }
            return false;
        }
    };

    /*
    * 获取本地缓存的历史搜索记录
    * */
    public List<String> getHistoryList() {
        return MySharedpreferences.getListFromJson(HISTORY_KEY);
    }

    /*
    * 存历史搜索记录
    * */
    public void putHistoryList(List<String> list) {
        MySharedpreferences.putListJson(HISTORY_KEY, list);
    }





    /*
    * 搜索结果接口数据
    * */
    private void requestSearchList(final String searchText) {
        searchHistory.setVisibility(View.GONE);
        searchResult.setVisibility(View.VISIBLE);
        if (isQYManagerlogin) {
            EnterpriseRequest.getInstance().getLoginSearchList(searchText, new MDBaseResponseCallBack<SearchResultResponse>() {
                @Override
                public void onError(Exception e) {
                    statusView.setVisibility(View.VISIBLE);
                    searchResultRecycle.setVisibility(View.GONE);
                    statusView.setShows(4);
                    statusView.setTV("没有搜索记录哦");
                }

                @Override
                public void onResponse(SearchResultResponse response) {
                    setAdapter(response, searchText);
                }
            });
        } else {
            EnterpriseRequest.getInstance().getUnLoginSearchList(searchText, new MDBaseResponseCallBack<SearchResultResponse>() {
                @Override
                public void onError(Exception e) {
                    statusView.setVisibility(View.VISIBLE);
                    searchResultRecycle.setVisibility(View.GONE);
                    statusView.setShows(4);
                    statusView.setTV("没有搜索记录哦");
                }

                @Override
                public void onResponse(SearchResultResponse response) {
                    setAdapter(response, searchText);
                }
            });
        }

    }

    /**
     * Shows the empty state when the response is null or has neither albums nor specials.
     * Otherwise it builds a new EnterpriseSearchAdapter for this response and term and attaches it
     * with a fresh vertical layout manager, replacing any earlier results.
     */
    private void setAdapter(SearchResultResponse response, String searchText) {
        if (response == null) {
            statusView.setVisibility(View.VISIBLE);
            searchResultRecycle.setVisibility(View.GONE);
            statusView.setShows(4);
            statusView.setTV("没有搜索记录哦");
        } else {
            if (response.albumCount == 0 && response.specialCount == 0) {
                statusView.setVisibility(View.VISIBLE);
                searchResultRecycle.setVisibility(View.GONE);
                statusView.setShows(4);
                statusView.setTV("没有搜索记录哦");
            } else {
                statusView.setVisibility(View.GONE);
                searchResultRecycle.setVisibility(View.VISIBLE);
                adapter = new EnterpriseSearchAdapter(this, response, searchText);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                searchResultRecycle.setLayoutManager(manager);
                searchResultRecycle.setAdapter(adapter);
            }
        }
    }
}
