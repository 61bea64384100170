/*
 * Runs a friend-search screen with a history panel of recent search terms and a pull-to-refresh
 * list of matching people. Saved terms are loaded from shared preferences into search_history,
 * which is kept oldest first. They are mirrored newest first into newList, which the swipeable
 * history list displays and onDestroy saves. A search starts from the keyboard search key, a
 * history row or a pull-down. It records the term, fetches the first page into datas and shows it
 * through MyAdapter2, and a pull-up appends later pages. A text watcher switches between the
 * history panel and the results as the search box empties or fills.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.bean.IXingHuiFriendInfo;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.NewsRequest;
import com.ixnelin.ixinghui.response.news_response.MyFriendsListResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 添加好友
 */
public class AddFriendActivity extends BaseActivity {
    private EditText search;
    private MyTitle myTitle;
    private EmptyAndNetErr empty;
    private PullToRefreshListView list_view;
    /**
     * Stays null until the first search returns a non-empty page; each such response replaces it
     * with a new adapter over datas.
     */
    private MyAdapter2 adapter2;
    List<IXingHuiFriendInfo> datas = new ArrayList<>();//本页面顶部所有人数据
    private SwipeMenuListView listView;
    /**
     * Holds the history list; it is shown while the trimmed search text is empty and hidden
     * otherwise.
     */
    private LinearLayout linear;
    /**
     * Ordered oldest first, so updateList can drop the oldest term at index 0 and append the
     * newest at the end.
     */
    List<String> search_history = new ArrayList<>();
    /**
     * Newest-first copy of search_history. The history adapter wraps this same list object, which
     * is only cleared and refilled, never replaced.
     */
    List<String> newList = new ArrayList<>();
    private MyAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        initView();
        request();
    }

    private void request() {
        // Loads saved history under the same key that onDestroy writes. It is saved newest first,
        // so it is turned around to the oldest-first order search_history keeps.
        search_history = MySharedpreferences.getListFromJson("search_history");
        Collections.reverse(search_history);
        sortList();

    }

    /**
     * 排序．添加时间逆排
     */
    private void sortList() {
        // Copies search_history backwards into newList; for example, [a, b, c] becomes [c, b, a].
        // It appends without clearing, so callers clear newList first when rebuilding. It then
        // rebinds the history list.
        if (search_history.size() != 0) {
            for (int i = search_history.size(); i > 0; i--) {
                newList.add(search_history.get(i-1));
            }
        }  indate(newList);

    }

    /**
     * 更新适配器
     *
     * @param newList
     */
    private void indate(List<String> newList) {
        // Runs after every rebuild of newList. When newList is empty, no adapter is set, and any
        // adapter set earlier still wraps this same now-empty list.
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(menuListener);
        if (newList.size() != 0) {
            adapter = new MyAdapter(AddFriendActivity.this, newList);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(listItemListener);
        search.addTextChangedListener(searchTextListener);
    }

    /**
     * 暂无好友请求监听
     *
     * @param lists
     */
    private void updateEmpty(List lists) {
        // A null or empty list shows the placeholder with the no-friend-request text in place of
        // the results list.
        if (lists != null && lists.size() > 0) {
            empty.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
            empty.setTV(getResources().getString(R.string.no_friend_request));
            empty.setShows(1);
        }
    }

    /**
     * 搜索请求
     */
    private void requestNet(String searchString) {
        // The term enters the history before the request goes out, so it is recorded even if the
        // request fails.
        updateList(searchString);

        startWait();
        NewsRequest.getInstance().myFirstFriendsList("2", searchString, new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                // Clearing datas empties any existing adapter2 too, because it shows this same
                // list.
                datas.clear();
                if (adapter2 != null) adapter2.notifyDataSetChanged();
                updateEmpty(datas);
                ToastUtils.showShort("网络异常，请您稍后再试");
                list_view.onRefreshComplete();
            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                stopWait();
                datas.clear();
                final List<IXingHuiFriendInfo> lists = response.getMyFriendsList();
                // Only a non-empty page creates a new adapter; an empty page leaves the previous
                // adapter in place over the now-cleared datas.
                if (lists != null && lists.size() != 0) {
                    updateEmpty(lists);
                    datas.addAll(lists);
                    adapter2 = new MyAdapter2(AddFriendActivity.this, datas);
                    list_view.setAdapter(adapter2);
                } else {
                    updateEmpty(lists);
                    list_view.setVisibility(View.GONE);
                }
                list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The pull-to-refresh list counts its own header row at position 0, so the
                        // first result is reported as 1 and is shifted back to index 0 in datas.
                        position-=1;
                        GeRenZhuYeActivity.startSelf(AddFriendActivity.this,datas.get(position).getUserWithProperties().getUser().getUserId());

                    }
                });
                list_view.onRefreshComplete();
                boolean hasmore = response.isHasMore();
                // Without more pages, only pull-down is allowed, so pull-up no longer calls
                // requestNet2; BOTH turns pull-up paging back on.
                if (!hasmore) {
                    list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    list_view.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * 拖动时加载
     */
    private void requestNet2(String searchString) {

        // Fetches the following page for the same term without touching the history or showing the
        // wait indicator. It relies on the list state left by requestNet.
        NewsRequest.getInstance().myNextFriendsList("2", searchString, new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                list_view.onRefreshComplete();
            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                List<IXingHuiFriendInfo> lists = response.getMyFriendsList();
                // Appends the next page to the same list the current result adapter holds. The
                // adapter is only notified once requestNet has created adapter2.
                if (lists != null) datas.addAll(lists);
                if (adapter2 != null) adapter2.notifyDataSetChanged();
                list_view.onRefreshComplete();
                boolean hasmore = response.isHasMore();
                if (!hasmore) {
                    list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> pulltoListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-down reruns the first-page search with the current trimmed text, so the term is
            // also moved to the front of the history.
            String searchString = search.getText().toString().trim();
            requestNet(searchString);

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String searchString = search.getText().toString().trim();
            requestNet2(searchString);
        }
    };

    /**
     * 更新list
     *
     * @param searchString
     */
    private void updateList(String searchString) {
        // Moves the term to the newest end and keeps at most five entries. For example,
        // [a,b,c,d,e] plus f becomes six entries, so a is dropped, leaving [b,c,d,e,f]. Searching
        // c in [a,b,c,d,e] gives [a,b,d,e,c]. newList is then rebuilt newest first.
        if (search_history.contains(searchString)) {
            search_history.remove(searchString);
        }
        search_history.add(searchString);
        if (search_history.size() == 6) {
            search_history.remove(0);
        }
        newList.clear();
        sortList();
    }

    @Override
    protected void onDestroy() {
        // Saves the newest-first list; request reverses it back to oldest first on the next start.
        MySharedpreferences.putListJson("search_history", newList);
        super.onDestroy();
    }

    /**
     * 滑动设置
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {

            // Each history row gets a single red "删除" swipe action, which menuListener handles by
            // index 0 regardless.
            SwipeMenuItem delete = new SwipeMenuItem(MyApp.getContext());
            delete.setBackground(getResources().getDrawable(R.drawable.redmenu));
            // set item title font color
            delete.setTitleColor(Color.WHITE);
            delete.setTitle("删除");
            delete.setTitleSize(15);
            // set item width
            delete.setWidth(126);
            // add to menu
            menu.addMenuItem(delete);
        }
    };

    /**
     * Fires for the keyboard's search action or an Enter key; any other editor action returns
     * false so the default handling runs.
     */
    private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String searchString = search.getText().toString().trim();
                // Blank or whitespace-only input sends no request, but the key event is still
                // consumed, so the search key does nothing else. A hardware Enter searches on its
                // key-down only, not again on its key-up.
                if (!TextUtils.isEmpty(searchString) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) requestNet(searchString);
                return true;
            }
            return false;
        }
    };
    /**
     * 滑动监听
     */

    private SwipeMenuListView.OnMenuItemClickListener menuListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Removes the row from the displayed list and from search_history.
            search_history.remove(newList.remove(position));
            // The adapter wraps newList itself, so notifying is enough to redraw. The deletion is
            // persisted when onDestroy saves newList.
            if (adapter != null) adapter.notifyDataSetChanged();
            return true;
        }
    };

    private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Setting the text fires afterTextChanged, which swaps the history panel for the
            // results list before the search runs; the cursor is placed at the end of the term.
            search.setText(newList.get(position));
            search.setSelection(newList.get(position).length());
            requestNet(newList.get(position));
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
            // Whitespace-only text counts as empty, so it shows the history panel again rather
            // than the results.
            String string = search.getText().toString().trim();
            if (!TextUtils.isEmpty(string)) {
                linear.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
            } else {
                linear.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
            }
        }
    };


    public void initData() {

    }

    /**
     * 基本设置
     */
    private void initView() {
        // The back action goes through the title view's setBack with this activity.
        myTitle = (MyTitle) findViewById(R.id.my_title);
        empty = (EmptyAndNetErr) findViewById(R.id.empty);
        list_view = (PullToRefreshListView) findViewById(R.id.list);
        linear = (LinearLayout) findViewById(R.id.linear);
        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        search = (EditText) findViewById(R.id.search);
        myTitle = (MyTitle) findViewById(R.id.my_title);
        myTitle.setBack(this);
        myTitle.setTitleName(getResources().getString(R.string.add_friend));
        search.setOnEditorActionListener(searchListener);
        list_view.setOnRefreshListener(pulltoListener);
    }

    /**
     * 返回键监听
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * 搜索历史适配器
     */

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> lists;

        public MyAdapter(Context context, List<String> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // Shows at most five history rows even if the list is longer; for example, seven saved
            // terms display as five.
            return (lists.size() < 5) ? (lists.size()) : 5;
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddFriendActivity.MyHolder holder = null;
            // Inflates a row only when none is offered for reuse; recycled rows keep their
            // TextView in the tag, which saves another lookup.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
                holder = new AddFriendActivity.MyHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (AddFriendActivity.MyHolder) convertView.getTag();
            }
            holder.tv.setText(lists.get(position));
            return convertView;
        }
    }

    private class MyHolder {
        TextView tv;
    }

    /**
     * 我的人脉好友查找适配器
     */
    private class MyAdapter2 extends BaseAdapter {
        private Context context;
        private List<IXingHuiFriendInfo> lists;

        public MyAdapter2(Context context, List<IXingHuiFriendInfo> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // Reads the live datas list, so rows appended by requestNet2 appear after
            // notifyDataSetChanged.
            return lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AddFriendActivity.MyHolder2 holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend, null);
                holder = new AddFriendActivity.MyHolder2();
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (AddFriendActivity.MyHolder2) convertView.getTag();
            }
            // Each row shows the head image, name, position name and introduction from the entry's
            // UserWithProperties.
            UserWithProperties model = lists.get(position).getUserWithProperties();
            holder.head.setHeadURL(model.getUser().getHeadURL());
            holder.name.setText(model.getUser().getName());
            holder.job.setText(model.getPositionName());
            holder.content.setText(model.getIntroduce());
            return convertView;
        }
    }

    private class MyHolder2 {
        HeadView head;
        TextView name;
        TextView job;
        TextView content;
    }
}
