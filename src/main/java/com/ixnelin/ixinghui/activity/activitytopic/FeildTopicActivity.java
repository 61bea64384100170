/*
 * Shows the topics of one realm in a pull-to-refresh list and lets the user follow or unfollow
 * that realm and individual topics. The realm id and name arrive as intent extras, which startSelf
 * writes and initView reads. requestFirst sends two requests at once: one for the user's followed
 * realms, which fills realmList, and one for the first page of topics, which sets favorite and
 * builds the adapter. requestNext appends later pages to the same list. The follow button edits
 * realmList, sends the whole list, and puts back a snapshot if the upload fails.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Realm;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.modle.UrlKey;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.FieldResponse;
import com.ixnelin.ixinghui.response.topic_response.GetTopicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.HeadView;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class FeildTopicActivity extends BaseActivity {
    /**
     * Replaced in initView by the "realmId" intent extra, and sent with every topic-list request.
     */
    String realmId = "0";
    String realmName = " ";
    List<Topic> topics = new ArrayList<Topic>();
    private LinearLayout activityfeildtopic;
    private EmptyAndNetErr emptyAndNetErr;
    private PullToRefreshListView listView;
    private MyTitle title;
    private MyAdapter adapter;
    private RelativeLayout loadView;
    private TextView attention;//关注
    private ImageView loadAnimtionView;
    private TextView field_tv;
    /**
     * "1" means the user follows this realm, and any other value is treated as not followed. It is
     * null until the first topic-list response arrives.
     */
    private String favorite = null;
    /**
     * The user's full set of followed realms. Each follow click sends all of their ids, not just
     * the one that changed.
     */
    private List<Realm> realmList = new ArrayList<>();
    /**
     * Becomes true once the followed-realm response has replaced realmList.
     */
    private boolean realmLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feild_topic);
        initView();

        requestFirst();

    }

    private void initView() {
        activityfeildtopic = (LinearLayout) findViewById(R.id.activity_feild_topic);
        emptyAndNetErr = (EmptyAndNetErr) findViewById(R.id.topic_hot_empty);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        title = (MyTitle) findViewById(R.id.dyna_fragment_title);
        loadView = (RelativeLayout) findViewById(R.id.loadView);
        attention = (TextView) findViewById(R.id.attention);

        //关注事件
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // favorite stays null until the first topic-list response sets it, and realmList
                // is not loaded until the followed-realm response arrives, so clicks before both
                // do nothing.
                if (favorite != null && realmLoaded) {
                    // The list is copied before any edit so that onError can put it back if the
                    // upload fails.
                    final List<Realm> previousRealms = new ArrayList<>(realmList);
                    // Unfollow path: remove this realm's entry by id. If it is the only realm
                    // left, the method returns with a toast and sends nothing.
                    if ("1".equals(favorite)) {
                        for (int i = 0; i < realmList.size(); i++) {
                            if (realmList.get(i).getRealmId().equals(realmId)) {
                                if (realmList.size() == 1) {
                                    Toast.makeText(FeildTopicActivity.this, "至少关注一个领域", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                realmList.remove(i);
                                attention.setText(getResources().getString(R.string.attention));
                                attention.setBackground(getResources().getDrawable(R.drawable.juxingh));
                                attention.setTextColor(getResources().getColor(R.color.c4));
                                break;
                            }
                        }

                    } else {
                        // Follow path: the realm is added at once and the button switches to its
                        // followed look before the server answers.
                        realmList.add(new Realm(realmId, realmName));
                        attention.setText(getResources().getString(R.string.attentioned));
                        attention.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3));
                        attention.setTextColor(getResources().getColor(R.color.c4));
                    }
                    String type = "1";
                    StringBuffer stringBuffer = new StringBuffer();
                    String realmIds;
                    // An empty list sends nothing. This happens only when unfollowing a realm that
                    // realmList does not contain.
                    if (realmList.size() != 0) {
                        for (int i = 0; i < realmList.size(); i++) {
                            stringBuffer.append(realmList.get(i).getRealmId() + ",");
                        }
                        // This drops the trailing comma. For example, ids "3" and "8" build "3,8,"
                        // and then become "3,8".
                        realmIds = stringBuffer.substring(0, stringBuffer.length() - 1);
                        LoginRequest.getInstance().insertRealm("0", realmIds, type, new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {
                                Toast.makeText(FeildTopicActivity.this, "上传数据失败，请检查网络", Toast.LENGTH_SHORT).show();
                                // favorite still holds its value from before the click here,
                                // because only onResponse flips it. So the button goes back to the
                                // look that value implies.
                                realmList = previousRealms;
                                if ("1".equals(favorite)) {
                                    attention.setText(getResources().getString(R.string.attentioned));
                                    attention.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3));
                                } else {
                                    attention.setText(getResources().getString(R.string.attention));
                                    attention.setBackground(getResources().getDrawable(R.drawable.juxingh));
                                }
                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                // favorite flips only on success. Until the server answers,
                                // another click still takes the branch chosen by the old value.
                                if ("1".equals(favorite)) {
                                    favorite = "0";
                                } else {
                                    favorite = "1";
                                }
                            }
                        });
                    }
                }
            }
        });
        field_tv = (TextView) findViewById(R.id.tv);
        loadAnimtionView = (ImageView) findViewById(R.id.loadAnimtion);
        //listView设置回调接口以及监听事件
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // Pull-down reloads the first page and pull-up loads the next one. Both are on until a
        // response reports that no more pages are left.
        listView.setOnRefreshListener(pulltoListener);
        listView.setOnItemClickListener(listViewListener);

        Intent intent = getIntent();
        // getStringExtra gives null when the extra is missing, so realmId and realmName are only
        // valid when the activity was opened with both extras, as startSelf does.
        realmId = intent.getStringExtra("realmId");
        realmName = intent.getStringExtra("realmName");
        title.setBack(this);
        title.setTitleName(realmName);
    }

    /**
     * A new adapter is built over the current topics list on each first-page load. A null or empty
     * list hides the list and shows the empty view instead.
     */
    private void initData() {
        if (topics != null && topics.size() != 0) {
            adapter = new MyAdapter(this, topics);
            listView.setAdapter(adapter);
            noLoad();
            emptyAndNetErr.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {

            emptyAndNetErr.setVisibility(View.VISIBLE);
            emptyAndNetErr.setShows(4);
            emptyAndNetErr.setTV("暂无话题热门数据");
            listView.setVisibility(View.GONE);
        }
    }


    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // The toast only warns the user. The reload below is still sent either way.
            if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            requestFirst();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            requestNext();
        }
    };

    private void noLoad() {
        loadView.setVisibility(View.GONE);
        //禁止lodAnimation
        DoViewUtils.stopAnimation(loadAnimtionView);
    }

    /**
     * Two independent callbacks run from here, and either may arrive first. The loading overlay is
     * shown only while no topics are held, so a pull-down refresh keeps the current rows on
     * screen.
     */
    private void requestFirst() {

        LoginRequest.getInstance().field(2, new MDBaseResponseCallBack<FieldResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(FieldResponse response) {
                // This replaces the initial empty list. Follow clicks made before it arrives are
                // ignored.
                realmList = response.getRealmList();
                realmLoaded = true;
            }
        });
        // The empty view is hidden while loading. onError or initData shows it again if needed.
        emptyAndNetErr.setVisibility(View.GONE);
        if (topics.size() == 0) {

            DoViewUtils.startAnimation(loadAnimtionView);
            loadView.setVisibility(View.VISIBLE);

        }

        TopicRequest.getInstance().getTopicListFirst("7", null, null, realmId, new MDBaseResponseCallBack<GetTopicListResponse>() {
            @Override
            public void onError(Exception e) {
                // On failure the spinner and the refresh indicator stop, and the empty view
                // switches to the state set by setShows(3).
                noLoad();
                listView.onRefreshComplete();
                listView.setVisibility(View.GONE);
                emptyAndNetErr.setVisibility(View.VISIBLE);
                emptyAndNetErr.setShows(3);
            }

            @Override
            public void onResponse(GetTopicListResponse response) {
                try {
                    noLoad();
                    field_tv.setText(realmName);
                    // The raw flag is stored for the follow button, and the button's text and
                    // background are set from it.
                    favorite = response.getIsFavorite();
                    if ("1".equals(response.getIsFavorite())) {
                        attention.setText(getResources().getString(R.string.attentioned));
                        attention.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3));
                        attention.setTextColor(getResources().getColor(R.color.c4));
                    } else {
                        attention.setText(getResources().getString(R.string.attention));
                        attention.setBackground(getResources().getDrawable(R.drawable.juxingh));
                        attention.setTextColor(getResources().getColor(R.color.c4));
                    }
                    // The old list is cleared and then replaced by the response's list. initData
                    // then binds a new adapter to the new list object.
                    if (topics != null) {
                        topics.clear();
                    }
                    topics = response.getTopicList();
                    initData();
                    listView.onRefreshComplete();
                    // Without more pages, only pull-down stays enabled, so pull-up cannot request
                    // past the end.
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, UrlKey.HOTURL_KEY);
    }

    /**
     * When the network is unreachable, no request is sent. The refresh indicator is simply ended
     * so the list does not stay stuck in its loading state.
     */
    private void requestNext() {
        if (OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
            TopicRequest.getInstance().getTopicListNext("7", null, null, realmId, new MDBaseResponseCallBack<GetTopicListResponse>() {
                @Override
                public void onError(Exception e) {
                    listView.onRefreshComplete();
                }

                @Override
                public void onResponse(GetTopicListResponse response) {
                    // The adapter holds the same list object that topics points to after initData,
                    // so appending here and notifying shows the new rows below the old ones.
                    topics.addAll(response.getTopicList());
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                    // 判断是否还可以刷新
                    if (!response.isHasMore()) {
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            });
        } else {
            ToastUtils.showShort("网络异常，请您稍后再试");
            listView.onRefreshComplete();
        }
    }


    /**
     * Binds Topic rows. getItem and getItemId return placeholders, so row clicks read the
     * activity's topics list directly.
     */
    private class MyAdapter extends BaseAdapter {
        private List<Topic> topics;
        private LayoutInflater inflater;
        /**
         * Used for Glide loads. The constructor's context argument is used only to get the
         * inflater.
         */
        private Context context = FeildTopicActivity.this;

        public MyAdapter(Context context, List<Topic> topics) {
            this.topics = topics;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyHolder holder;
            // Recycled rows keep their looked-up views in a MyHolder stored as the view's tag, so
            // findViewById runs only when a row is first inflated.
            if (convertView == null) {
                holder = new MyHolder();
                convertView = inflater.inflate(R.layout.item_fragment_topichot, null);
                holder.head = (HeadView) convertView.findViewById(R.id.head);
                holder.anonymity = (TextView) convertView.findViewById(R.id.anonymity);
                holder.no_anonymity = (RelativeLayout) convertView.findViewById(R.id.no_anonymity);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.dog = (ImageView) convertView.findViewById(R.id.see_dog);
                holder.job = (TextView) convertView.findViewById(R.id.job);
                holder.address = (TextView) convertView.findViewById(R.id.address);
                holder.business = (TextView) convertView.findViewById(R.id.business);
                holder.attention = (CheckBox) convertView.findViewById(R.id.attention);
                holder.topic_title = (TextView) convertView.findViewById(R.id.topic_title);
                holder.guanzhu = (TextView) convertView.findViewById(R.id.guanzhu);
                holder.huifu = (TextView) convertView.findViewById(R.id.huifu);
                holder.img = (ImageView) convertView.findViewById(R.id.topichot_imag);

                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }
            final Topic topic = topics.get(position);
            // Only the first image URL is shown. A null or empty list hides the image view.
            if (topic.getImageUrlList() == null || topic.getImageUrlList().size() == 0) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                Glide.with(context).load(topic.getImageUrlList().get(0)).error(R.drawable.default_top)
                        .placeholder(R.drawable.default_top).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.img);

            }

            if (topic.getUser() != null) {
                topic.getUser().getUser();
                holder.name.setText(topic.getTitle());
            } else {
                holder.name.setText("");
            }
            // A missing count is written back into the topic as "0" so that parseInt below gets a
            // number.
            if (topic.getEvaluateCount() == null) {
                topic.setEvaluateCount("0");
            }
            /**
             * 联系话题热门中的动态，话题中的话题是否为悬赏话题，若为悬赏则看门狗显示，
             * 被悬赏人的数量显示的基础上加一。其他的不显示，且回复人数不加一
             */

            if ("1".equals(topic.getIsPay())) {
                holder.dog.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 5);
                // Paid topics add one to the reply count and move the name 5dp from the dog icon.
                // For example, evaluateCount "4" shows "5条回复" here but "4条回复" in the other branch.
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + 1 + "条回复");
                holder.name.setLayoutParams(layoutParams);

            } else {
                holder.business.setText(Integer.parseInt(topic.getEvaluateCount()) + "条回复");
                holder.dog.setVisibility(View.GONE);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
                layoutParams.leftMargin = SizeUtil.dpToPx(MyApp.getContext(), 12);
                holder.name.setLayoutParams(layoutParams);
            }

            // Each row's follow button takes its look from the topic's own flag, so a recycled
            // view never keeps the previous row's state.
            if (topic.isFavorite()) {
                holder.attention.setText(getResources().getString(R.string.attentioned));
                holder.attention.setBackgroundResource(R.drawable.button1);
                holder.attention.setTextColor(getResources().getColor(R.color.c3));
            } else {
                holder.attention.setText(getResources().getString(R.string.attention));
                holder.attention.setBackgroundResource(R.drawable.button9);
                holder.attention.setTextColor(getResources().getColor(R.color.c0));
            }

            // The listener is set again on every bind so that it captures the topic now shown in
            // this row, not the one the recycled view showed before. On error, nothing changes.
            holder.attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApp.isRequst = true;
                    TopicRequest.getInstance().favoriteTopic(topic.getTopicId(), new MDBaseResponseCallBack<BaseResponse>() {
                        @Override
                        public void onError(Exception e) {

                        }

                        @Override
                        public void onResponse(BaseResponse response) {
                            // The new state comes from the topic's own flag, and the list is then
                            // redrawn so that whichever row shows this topic matches it.
                            topic.setFavorite(!topic.isFavorite());
                            MyAdapter.this.notifyDataSetChanged();
                        }
                    });
                }
            });
            holder.topic_title.setText(topic.getContent());
            // As with the reply count, a missing follow count is stored as "0" before it is
            // displayed.
            if (topic.getFavoriteCount() == null) {
                topic.setFavoriteCount("0");
            }
            holder.address.setText(topic.getFavoriteCount() + "人关注");

            if (topic.getUser() != null && topic.getUser().getUser() != null) ;

            return convertView;
        }
    }

    /**
     * Holds one row's child views. It is created once per inflated row and reused through the
     * view's tag.
     */
    private class MyHolder {
        HeadView head;
        TextView name;
        TextView anonymity;
        ImageView dog;
        RelativeLayout no_anonymity;
        CheckBox attention;
        TextView job;
        TextView address;
        TextView business;
        TextView guanzhu;
        TextView huifu;
        TextView topic_title;
        ImageView img;
    }

    private AdapterView.OnItemClickListener listViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(FeildTopicActivity.this, TopicDetailActivity.class);
            // The click position counts the list's header row, which is why one is subtracted to
            // index topics.
            intent.putExtra("topicId", topics.get(position - 1).getTopicId());
            startActivity(intent);
        }
    };

    /**
     * Writes both extras that initView reads. Any context that can start activities may be passed.
     */
    public static void startSelf(Context c, String realmId, String realmName) {
        Intent intent = new Intent(c, FeildTopicActivity.class);
        intent.putExtra("realmId", realmId);
        intent.putExtra("realmName", realmName);
        c.startActivity(intent);
    }

}
