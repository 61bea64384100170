/*
 * Lets the user search for people by keyword and keeps a short search history that can be reused.
 * While the box is empty, a swipeable history list shows up to five recent terms, newest first;
 * swiping deletes a term, and tapping one fills the box and searches again. Each search, whether
 * from the keyboard action, a history tap or a pull down, records the term through updateList and
 * sortList and loads the first result page into datas. A pull up appends the next page through
 * requestNet2. A text watcher swaps between the history panel and the result list, and the
 * newest-first history is saved on destroy and reversed back on load.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.ixnelin.ixinghui.view.MySearchTitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class AddFriendSecondActivity extends BaseActivity {

    /**
     * Adapter for the history list; it wraps newList itself, so edits to newList followed by
     * notifyDataSetChanged redraw it.
     */
    private MyAdapter adapter;
    /**
     * Swipeable history list, shown inside linear while the search box is empty.
     */
    private SwipeMenuListView listView;
    private EditText search;
    private LinearLayout linear;
    /**
     * Pull-to-refresh result list: pull down reloads the first page and pull up fetches the next,
     * with pull up turned off once the server reports no more data.
     */
    private PullToRefreshListView list_view;
    /**
     * Result adapter, created on the first non-empty first-page response and replaced by each
     * later one; it stays null until then, which is why the paging and error paths check it.
     */
    private MyAdapter2 adapter2;
    private EmptyAndNetErr empty;
    /**
     * datas backs adapter2 and is kept as the same list so paging can append to it. search_history
     * holds the terms oldest first; newList holds the same terms newest first for display, and is
     * the order that is saved.
     */
    List<IXingHuiFriendInfo> datas = new ArrayList<>();
    List<String> search_history = new ArrayList<>();
    List<String> newList = new ArrayList<>();
    /**
     * Both pull directions read the box text at the moment of the pull, so editing the box and
     * then pulling searches the new text; only pull down records it in the history.
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> pulltoListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            String key = search.getText().toString().trim();
            requestNet(key);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            String key = search.getText().toString().trim();
            requestNet2(key);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_second);

        // Views and listeners must exist before request() builds the history list into listView.
        initView();

        request();
    }

    /**
     * Loads the saved history, which is newest first, turns it oldest first and builds the history
     * list from it.
     */
    private void request() {
        search_history = MySharedpreferences.getListFromJson("search_history");
        Collections.reverse(search_history);
        sortList();
    }

    private void initView() {
        MySearchTitle my_search_title = (MySearchTitle) findViewById(R.id.my_search_title);
        search = my_search_title.getEditText();
        linear = (LinearLayout) findViewById(R.id.linear);
        listView = (SwipeMenuListView) findViewById(R.id.list_view);
        list_view = (PullToRefreshListView) findViewById(R.id.list);
        empty = (EmptyAndNetErr) findViewById(R.id.empty);
        list_view.setMode(PullToRefreshBase.Mode.BOTH);
        list_view.setOnRefreshListener(pulltoListener);
        my_search_title.setTitleLeft(this);
        //键盘输入框监听
        search.setOnEditorActionListener(searchListener);
    }

    /**
     * Shows the empty-state view in place of the result list when list is null or has no entries;
     * otherwise shows the list and hides the empty view.
     */
    private void updateEmpty(List list) {
        if (list == null || list.size() <= 0) {
            empty.setVisibility(View.VISIBLE);
            list_view.setVisibility(View.GONE);
            empty.setTV(getResources().getString(R.string.no_friend_request));
            empty.setShows(4);
        } else {
            empty.setVisibility(View.GONE);
            list_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds the history list on every call, wiring the swipe menu, delete and tap handlers and
     * the text watcher. A new MyAdapter over newList is set only when it has entries, so an empty
     * history leaves whatever adapter was set before.
     */
    private void indate(List<String> newList) {
        //初始化listview
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(menuListener);
        if (newList.size() != 0) {
            adapter = new MyAdapter(this, newList);
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(listItemListener);
        search.addTextChangedListener(searchTextListener);
    }

    /**
     * Runs a new search: the term goes into the history first, then the first page is requested,
     * with a wait indicator shown until either callback. datas is cleared when the reply arrives,
     * on success or failure.
     */
    private void requestNet(String key) {
        updateList(key);
        startWait();
        NewsRequest.getInstance().myFirstFriendsList("2", key, new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                stopWait();
                // On failure the results are emptied, so a list from an earlier term is not shown
                // under the new one.
                datas.clear();
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                updateEmpty(datas);
                ToastUtils.showShort("网络异常，请您稍后再试");
                list_view.onRefreshComplete();
            }

            @Override
            public void onResponse(final MyFriendsListResponse response) {
                stopWait();
                datas.clear();
                final List<IXingHuiFriendInfo> lists = response.getMyFriendsList();
                // A missing or empty page shows the empty-state view and hides the result list.
                if (lists == null || lists.size() == 0) {
                    updateEmpty(lists);
                    list_view.setVisibility(View.GONE);
                } else {
                    list_view.setVisibility(View.VISIBLE);
                    datas.addAll(lists);
                    // A fresh adapter over datas is set each time; datas stays the same list
                    // object, so pages that requestNet2 appends later show after
                    // notifyDataSetChanged.
                    adapter2 = new MyAdapter2(AddFriendSecondActivity.this, datas);
                    list_view.setAdapter(adapter2);
                }
                list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is shifted by one because the pull-to-refresh list counts
                        // its header row as position 0, so the first result arrives as position 1.
                        GeRenZhuYeActivity.startSelf(AddFriendSecondActivity.this, datas.get(position-1).getUserWithProperties().getUser().getUserId());
                    }
                });
                list_view.onRefreshComplete();

                // With more data both pull directions stay active; otherwise only pull down
                // remains, which stops further requestNet2 calls until a new search resets the
                // mode.
                boolean hasmore = response.isHasMore();//查看列表是否还有更多数据
                if (!hasmore) {
                    list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    list_view.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        });
    }

    /**
     * Appends the next page to datas and notifies adapter2 once an earlier first-page load has set
     * it.
     */
    private void requestNet2(String key) {
        // Unlike requestNet, this neither records the term in the history nor clears datas, and it
        // shows no wait indicator; a failed page only ends the refresh animation.
        NewsRequest.getInstance().myNextFriendsList("2", key, new MDBaseResponseCallBack<MyFriendsListResponse>() {
            @Override
            public void onError(Exception e) {
                list_view.onRefreshComplete();
            }

            @Override
            public void onResponse(MyFriendsListResponse response) {
                List<IXingHuiFriendInfo> lists = response.getMyFriendsList();
                if (lists != null) {
                    datas.addAll(lists);
                }
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
                list_view.onRefreshComplete();

                boolean hasmore = response.isHasMore();//查看列表是否还有更多数据
                // This only turns pull up off; turning it back on is left to requestNet when a
                // search reports more data.
                if (!hasmore) {
                    list_view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        });
    }

    /**
     * Builds one red delete action for each history row; its click is handled by menuListener.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            SwipeMenuItem deleteItem = new SwipeMenuItem(
                    MyApp.getContext());
            deleteItem.setBackground(getResources().getDrawable(R.drawable.redmenu));
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitle("删除");
            deleteItem.setTitleSize(15);
            deleteItem.setWidth(126);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    /**
     * Moves key to the newest end of search_history, removing any earlier copy so terms stay
     * unique, then drops the oldest entry when the add makes six. Example: [a, b, c, d, e] plus
     * "b" becomes [a, c, d, e, b], shown as b, e, d, c, a; [a, b, c, d, e] plus "f" becomes [b, c,
     * d, e, f].
     */
    private void updateList(String key) {
        if (search_history.contains(key)) {
            search_history.remove(key);
        }
        search_history.add(key);

        if (search_history.size() == 6) {
            search_history.remove(0);
        }

        // newList must be emptied first because sortList only appends to it.
        newList.clear();
        sortList();
    }

    /**
     * Copies search_history into newList in reverse, so the last searched term comes first, then
     * rebinds the history list through indate. Example: [x, y, z] gives newList [z, y, x].
     */
    private void sortList() {
        if (search_history.size() != 0) {
            for (int i = search_history.size(); i > 0; i--) {
                newList.add(search_history.get(i - 1));
            }
        }
        indate(newList);
    }

    /**
     * Returns true for the search action or the Enter key, so the editor treats the event as
     * consumed, and false for anything else.
     */
    private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean flag = true;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                String key = search.getText().toString().trim();
                // A blank box never searches. A hardware Enter reaches the listener as both a down
                // and an up event, and only the down one searches, so one press gives one request;
                // the soft-keyboard search action can arrive with a null event and searches
                // directly.
                if (!TextUtils.isEmpty(key) && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    requestNet(key);
                }
            } else {
                flag = false;
            }
            return flag;
        }
    };

    /**
     * Deletes a swiped term: newList.remove(position) returns the removed term, which is then
     * removed by value from search_history, so both lists keep the same terms and the deletion is
     * saved on destroy.
     */
    private SwipeMenuListView.OnMenuItemClickListener menuListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            //删除
            search_history.remove(newList.remove(position));
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return true;
        }
    };

    private AdapterView.OnItemClickListener listItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping a history term puts it in the box with the cursor at its end and searches
            // for it; the text change also fires searchTextListener, which brings up the result
            // list.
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
            // The box is read again and trimmed, so text made only of spaces counts as empty and
            // brings the history back.
            String key = search.getText().toString().trim();
            if (!TextUtils.isEmpty(key)) {
                linear.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
            } else {
                Log.i("YCS", "ycs");
                linear.setVisibility(View.VISIBLE);
                list_view.setVisibility(View.GONE);
            }
        }
    };

    private class MyHolder {
        TextView tv;
    }

    private class MyAdapter extends BaseAdapter {
        private Context context;
        private List<String> lists;

        public MyAdapter(Context context, List<String> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
            // Caps the rows at five, and since newList is newest first, a longer history shows
            // only its five newest terms. Example: seven saved terms give 5 rows.
            if (lists.size() < 5) {
                return lists.size();
            } else {
                return 5;
            }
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
            MyHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_list_item, null);
                holder = new MyHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            holder.tv.setText(lists.get(position));
            return convertView;
        }
    }

    /**
     * Result rows; each takes the head image, name, position name and introduction from the
     * entry's UserWithProperties.
     */
    private class MyAdapter2 extends BaseAdapter {
        private List<IXingHuiFriendInfo> lists;
        private Context context;
        public MyAdapter2(Context context, List<IXingHuiFriendInfo> lists) {
            this.context = context;
            this.lists = lists;
        }

        @Override
        public int getCount() {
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
            MyHolder2 holder2;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search_friend, null);
                holder2 = new MyHolder2();
                holder2.head = (HeadView) convertView.findViewById(R.id.head);
                holder2.name = (TextView) convertView.findViewById(R.id.name);
                holder2.job = (TextView) convertView.findViewById(R.id.job);
                holder2.content = (TextView) convertView.findViewById(R.id.content);
                convertView.setTag(holder2);
            } else {
                holder2 = (MyHolder2) convertView.getTag();
            }

            UserWithProperties model = lists.get(position).getUserWithProperties();

            holder2.head.setHeadURL(model.getUser().getHeadURL());
            holder2.name.setText(model.getUser().getName());
            holder2.job.setText(model.getPositionName());
            holder2.content.setText(model.getIntroduce());

            return convertView;
        }
    }

    private class MyHolder2 {
        HeadView head;
        TextView name;
        TextView job;
        TextView content;
    }

    @Override
    protected void onDestroy() {
        // Saves newList in its newest-first order, which request() reverses back to oldest first
        // on the next start.
        MySharedpreferences.putListJson("search_history", newList);
        super.onDestroy();
    }
}
