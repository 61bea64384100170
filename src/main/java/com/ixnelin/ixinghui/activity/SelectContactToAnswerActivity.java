/*
 * Lets the user pick up to 20 people to invite to answer a topic, then sends their ids in one
 * request. The first page of invitable users arrives through requestFirst, and later pages load
 * through requestNext when the list is scrolled to the footer. A search replaces the shown rows
 * with results, and cancelling restores the saved invite list. Tapping a row toggles the user's
 * selection, which keeps the id list, the counter and the enabled state of the title's confirm
 * button in step; the confirm button posts the ids with the topic id and closes on success.
 */
package com.ixnelin.ixinghui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.easeui.widget.EaseSidebar;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.topic_response.TopicInviteResponse;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MySearchView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

/**
 * 活动：选择问答邀请人
 */
public class SelectContactToAnswerActivity extends BaseActivity {

    private MyTitle myTitle;
    private MySearchView mySearch;
    private EaseSidebar sidebar;
    private RecyclerView listview;
    private TextView floating_header;
    private LinearLayoutManager manager;
    private MyAdapter adapter;
    /**
     * isHasmore tracks paging of the invite list and isHasmoreT of search results; the footer
     * reads one or the other depending on listStutas.
     */
    private boolean isHasmore,isHasmoreT;//是否有下一页
    private TextView right_tv;
    /**
     * These point at the parts of whichever footer was most recently inflated by FooterViewHolder,
     * and stay null until the first footer is created.
     */
    View noDataFooter,errorFooter,normalFooter;
    int listStutas=0;//为0时展示邀请回答人列表，为1时展示搜索结果
    /**
     * Ids of the selected users, sent by the confirm button; its size is the one checked against
     * the 20-person cap.
     */
    List<String> lists=new ArrayList<>();
    /**
     * Moves with selection clicks and drives updateTitleRight, so the confirm button is enabled
     * only while it is above zero.
     */
    int number=0;//已选数目
    /**
     * Rows the adapter shows: either the invite list or the current search results, with the
     * footer counted after them.
     */
    private List<UserWithProperties> datas=new ArrayList<>();
    private String topicId;
    private String searchString="";
    /**
     * Set before a next-page request and cleared in both of its callbacks, so repeated onScrolled
     * events at the bottom start only one request.
     */
    private boolean isLoading;//是否正在加载下一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacta_a);
        initView();
    }

    private void initView() {
        myTitle = (MyTitle) findViewById(R.id.my_title);
        mySearch = (MySearchView) findViewById(R.id.my_search);
        listview = (RecyclerView) findViewById(R.id.listview);
        myTitle.setBack(this);
        mySearch.getEdittext().setOnEditorActionListener(searchListener);
        // Cancelling a search goes back to invite mode and refills datas from invitelist, so the
        // pages loaded before searching return without a new request.
        mySearch.setLinstener(new MySearchView.Mylinstner() {
            @Override
            public void cnacle() {
                listStutas=0;
                datas.clear();
                datas.addAll(invitelist);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        myTitle.setTitleName("邀请问答");
        // The right button starts disabled because number is 0 at this point (see
        // updateTitleRight).
        myTitle.setRightButton(getResources().getString(R.string.sure_number),sureListener);
        right_tv = myTitle.getRightTextView();
        updateTitleRight(number);
        // The topic id from the launching intent, used only when the invitations are sent.
        topicId=getIntent().getStringExtra("topicId");
        request();
    }
    private void request() {
        requestFirst();
    }

    private void requestFirst() {
        TopicRequest.getInstance()
                .getInvitationUserListFirst(null, new MDBaseResponseCallBack<TopicInviteResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(TopicInviteResponse response) {
                        // Both lists are filled from the same first page, so invitelist keeps a
                        // copy of the unsearched list for the cancel callback.
                        if (datas!=null){
                            datas.clear();
                            invitelist.clear();
                        }
                        invitelist.addAll(response.getInvitationUserList());
                        datas.addAll(response.getInvitationUserList());
                        isHasmore=response.isHasMore();
                        initData();
                    }
                });
    }
    /**
     * Appends the next page to both invitelist and datas; the scroll listener and the footer retry
     * only call it in invite mode, so search results are not paged.
     */
    private void requestNext() {
        isLoading=true;
        TopicRequest.getInstance()
                .getInvitationUserListNext(null, new MDBaseResponseCallBack<TopicInviteResponse>() {
                    @Override
                    public void onError(Exception e) {
                        isLoading=false;
                        // The footer may not be inflated yet, so the error state is shown only
                        // when its views exist.
                        if (errorFooter!=null){
                            errorFooter.setVisibility(View.VISIBLE);
                            normalFooter.setVisibility(View.GONE);
                            noDataFooter.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onResponse(TopicInviteResponse response) {
                        invitelist.addAll(response.getInvitationUserList());
                        datas.addAll(response.getInvitationUserList());
                        isHasmore=response.isHasMore();
                        isLoading=false;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Replaces datas with the search results but leaves invitelist untouched so cancelling can
     * restore it.
     */
    private void searchrequestFirst(String searchString) {
        TopicRequest.getInstance()
                .getInvitationUserByString(searchString, new MDBaseResponseCallBack<TopicInviteResponse>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(TopicInviteResponse response) {
                        if (datas!=null){
                            datas.clear();
                        }
                        datas.addAll(response.getInvitationUserList());
                        isHasmoreT=response.isHasMore();
                        initData();
                    }
                });
    }

    /**
     * Reports the list as scrolled to the end when at least one child is attached and the last
     * visible position is the last adapter position, which is the footer; e.g. with 10 users the
     * count is 11 and the result is true once position 10 is visible.
     */
    public static boolean isVisBottom(RecyclerView recyclerView,LinearLayoutManager Rmanager){
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = Rmanager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = Rmanager.getItemCount();
        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();
        if(visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Builds the adapter, layout manager and scroll listener only on the first call that has data;
     * later calls, and calls with empty data once the adapter exists, just refresh it.
     */
    public void initData() {
        if (datas!=null&&datas.size()!=0){
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }else{
                adapter=new MyAdapter();
                manager=new LinearLayoutManager(this);
                listview.setLayoutManager(manager);
                listview.setAdapter(adapter);
                listview.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Loads more only in invite mode, while the server reports more pages and
                        // no page request is already running.
                        if (isVisBottom(listview,manager)&&listStutas==0&&isHasmore&&!isLoading){//isVisBottom判断滚动到底部
                            requestNext();
                        }
                    }
                });
            }
        }else if (adapter!=null){
            adapter.notifyDataSetChanged();
        }

        // The watcher is passed to the search view each time initData runs, and searchString only
        // follows the typed text after the first response has reached initData.
        mySearch.setOnTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps searchString in step with the search box so the editor action listener can
                // read it.
                searchString=mySearch.getText().toString();
            }
        });
    }

    /**
     * Starts a search from the keyboard's search action or the Enter key; an empty query only
     * shows a toast, and the soft keyboard is hidden in both cases.
     */
    private TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean ishandled = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event != null
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                // Enter produces both a down and an up event; only ACTION_DOWN goes on, and the up
                // event is consumed so the search is not sent twice.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (!TextUtils.isEmpty(searchString)) {
                    searchrequestFirst(searchString);
                    // Switching to search mode stops the scroll listener and footer retry from
                    // loading invite pages.
                    listStutas=1;
                } else {
                    ToastUtils.showShort("搜索内容不能为空");
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                ishandled = true;
            }
            return ishandled;
        }

    };

    /**
     * Shows the selected count on the confirm button, e.g. number 3 gives the text with (3), full
     * opacity and enabled; zero or less shows the plain label, dimmed and disabled.
     */
    private void updateTitleRight(int number) {
        if (number <= 0) {
            right_tv.setText(getResources().getString(R.string.sure_number1));
            right_tv.setEnabled(false);
            right_tv.setAlpha(0.6f);
        } else {
            right_tv.setText("确定(" + number + ")");
            right_tv.setEnabled(true);
            right_tv.setAlpha(1.0f);
        }
    }
    /**
     * Creating a footer stores its three state views in the activity's fields, which is how
     * setNoDataState, setNormalState and requestNext's error path reach it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder{

        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter =  itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击重新加载
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    if (listStutas==0){
                        requestNext();
                    }
                }
            });
        }
    }

    /**
     * 把footer设置成显示已加载完毕
     */
    public void setNoDataState(){
        // Does nothing until a footer has been inflated.
        if (normalFooter!=null){
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    /**
     *把footer设置成正常状态
     */
    public void setNormalState(){
        if (normalFooter!=null){
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }

    class IteamHolder extends RecyclerView.ViewHolder{
        HeadView head;
        TextView name,job;
        CheckBox checkBox;
        View view;

        public IteamHolder(View itemView) {
            super(itemView);
            view=itemView;
            name= (TextView) view.findViewById(R.id.name);
            head= (HeadView) view.findViewById(R.id.head);
            job= (TextView) view.findViewById(R.id.job);
            checkBox= (CheckBox) view.findViewById(R.id.checkbox);
            // Gives each row full width and content height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            View v;
            // View type 0 is the footer, placed after the last user by getItemViewType.
            if(viewType == 0){
                v = LayoutInflater.from(SelectContactToAnswerActivity.this).inflate(R.layout.footer,parent,false);
                holder = new FooterViewHolder(v);
            }else{
                v= LayoutInflater.from(SelectContactToAnswerActivity.this).inflate(R.layout.item_select_contact, parent, false);
                holder = new IteamHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                FooterViewHolder holder1 = (FooterViewHolder) holder;
                    // In invite mode the footer shows either no more data or the normal state; in
                    // search mode it is changed only when no more results remain.
                    if (listStutas==0){
                        if (!isHasmore) {
                            setNoDataState();
                        } else {
                            setNormalState();
                        }
                    }else{
                        if (!isHasmoreT) {
                            setNoDataState();
                        }
                    }
            } else {
            IteamHolder mHolder= (IteamHolder) holder;
            final UserWithProperties entity = datas.get(position);
            mHolder.name.setText(entity.getUser().getName());
            mHolder.head.setHeadURL(entity.getUser().getHeadURL());
            mHolder.job.setText(entity.getPositionName());
            mHolder.checkBox.setChecked(entity.isSelect());
            // Rows of a UserWithProperties with a null user id are tracked under the id "0".
            mHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.checkbox);
                    String userId="0";
                    if (entity.getUser().getUserId()!=null){//传进去的userId是邀请回答人的userId
                        userId=entity.getUser().getUserId();
                    }
                    // Unselecting always lowers number, while selecting raises it only when the id
                    // was not already in lists, so number and lists grow together.
                    if (entity.isSelect()) {
                        entity.setSelect(false);
                        number--;
                        if (lists.contains(userId)){
                            lists.remove(userId);
                        }
                    } else {
                        // The cap is checked against lists: with 20 ids already chosen, tapping an
                        // unselected row shows a toast and leaves it unselected.
                        if (lists != null && lists.size() >= 20) {
                            Toast.makeText(SelectContactToAnswerActivity.this, "最多只能邀请20个人回答", Toast.LENGTH_SHORT).show();
                        } else {
                            entity.setSelect(true);
                            if (!lists.contains(userId)){
                                number++;
                                lists.add(userId);
                            }
                        }
                    }
                    updateTitleRight(number);
                    // The checkbox is updated from the entity after the toggle, so a refused
                    // selection leaves it unchecked.
                    checkBox.setChecked(entity.isSelect());
                }
            });
        }
        }

        @Override
        public int getItemViewType(int position) {
            // The position just past the last user is the footer; e.g. with 5 users, position 5
            // has type 0.
            return position == datas.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            // With no users no footer is shown either, so an empty result shows an empty list.
            if (datas.size() == 0) {
                return 0;
            } else {
                return datas.size() + 1;
            }
        }
    }

    /**
     * The invite list as loaded so far, kept apart from datas so it survives a search.
     */
    private List<UserWithProperties> invitelist=new ArrayList<>();

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Joins the selected ids with commas and drops the trailing one, e.g. ids 7 and 9 give "7,9";
     * the button is reached only while number is above zero because updateTitleRight disables it
     * otherwise.
     */
    private View.OnClickListener sureListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StringBuffer sb=new StringBuffer();
            for (String s:lists){
                sb.append(s).append(",");
            }
            String indexs=sb.substring(0,sb.length()-1);
            TopicRequest.getInstance()
                    .topicInviteMultiUser(topicId,indexs, new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Toast.makeText(SelectContactToAnswerActivity.this,"邀请失败",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            Toast.makeText(SelectContactToAnswerActivity.this,"邀请成功",Toast.LENGTH_SHORT).show();
                            // The screen closes only after a successful invite; on error it stays
                            // open with the selection intact.
                            finish();
                        }
                    });
        }
    };


        /**
         * Shows the cap toast when 20 or more ids are in lists, without changing the selection.
         */
        private void jiantingnumber(){
            if (lists!=null&&lists.size()>=20){
                Toast.makeText(SelectContactToAnswerActivity.this,"最多只能邀请20个人回答",Toast.LENGTH_SHORT).show();
            }
        }

}
