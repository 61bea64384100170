/*
 * Shows a feed screen with a header row of users, an optional reminder row, and a list of posts of
 * several kinds, each with likes and a comment preview. request() starts two fetches: the index
 * call that fills datas, and requestFirst, issued from a new thread, that replaces dynamicList.
 * Each response ends in initData, which builds MAdapter once and afterwards only notifies it.
 * Pull-down reloads and pull-up appends the next page through requestNext. EventBus string and
 * remind events trigger a reload or update the reminder, and the reminder is kept in shared
 * preferences. MAdapter stores the fragment's own list objects, so clearing and refilling them in
 * place is what makes a notify show new data.
 */
package com.ixnelin.ixinghui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.chat.EMMessage;
import com.umeng.analytics.MobclickAgent;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicReplayDetailsActivity;
import com.ixnelin.ixinghui.activity.activityhome.PublishDynamicActivity;
import com.ixnelin.ixinghui.activity.activitynews.DaRenActivity;
import com.ixnelin.ixinghui.activity.activitynews.GeRenZhuYeActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.adapter.DifferItemAdapter;
import com.ixnelin.ixinghui.adapter.GalleryAdapter;
import com.ixnelin.ixinghui.bean.Advertisement;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.RemindBean;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.bean.UserWithProperties;
import com.ixnelin.ixinghui.event.DynaicRefreshEvent;
import com.ixnelin.ixinghui.event.DynamicRemindEvent;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.LoginRequest;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.login_response.HomeAdResponse;
import com.ixnelin.ixinghui.response.login_response.IndexResponse;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.utils.DoViewUtils;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.comment.CommentFun;
import com.ixnelin.ixinghui.utils.comment.CustomTagHandler;
import com.ixnelin.ixinghui.view.DynamicArena;
import com.ixnelin.ixinghui.view.DynamicCourse;
import com.ixnelin.ixinghui.view.DynamicPicture;
import com.ixnelin.ixinghui.view.DynamicTopic;
import com.ixnelin.ixinghui.view.DynamicUserInfo;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.network.model.User;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class DynamicFragment extends BaseFragment implements PullToRelashLayout.OnPullToRelashListener {
    /**
     * Pull-to-refresh wrapper around the feed; the RecyclerView that actually shows rows is
     * reached through getSupperRecyclerView().
     */
    public PullToRelashLayout listView;
    /**
     * Cached root view; onCreateView inflates and loads only while this is null, so a later
     * onCreateView returns the built screen without fetching again.
     */
    View view;
    /**
     * Tracks whether one of the two first-load responses has already reached initData; request()
     * resets it to false and the first initData call sets it to true.
     */
    private boolean isFinshedInfo;
    /**
     * Header users from the index response. The list is cleared and refilled in place because
     * MAdapter keeps this same list object.
     */
    List<UserWithProperties> datas = new ArrayList<UserWithProperties>();
    /**
     * Stays null until the first initData call, which creates it and attaches it to the inner
     * RecyclerView.
     */
    private MAdapter adapter;
    /**
     * Rebuilt on every initData call, but MAdapter keeps the handler it was given when it was
     * constructed.
     */
    private CustomTagHandler customTagHandler;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder. Post types from the server map to them as 0 to PUTONG, 1 to TOPIC, 2 to
     * ARENA, 3 to COURSE (6) and 4 to ARTICLE (7). RECYCLER marks the header row and EMPTY the
     * placeholder row.
     */
    private static final int AD = 5;
    private static final int PUTONG = 0;
    private static final int TOPIC = 1;
    private static final int ARENA = 2;
    private static final int RECYCLER = 3;
    private static final int EMPTY = 4;
    private static final int COURSE = 6;
    private static final int ARTICLE = 7;
    private ImageView loadAnimtionView;
    /**
     * Loading overlay with an animated image. request() shows it only while no posts are held yet,
     * so a refresh over existing posts keeps the list visible.
     */
    private RelativeLayout load_View;
    private EmptyAndNetErr emptyAndNetErr;
    /**
     * Posts behind rows 1 onward. requestFirst replaces its contents and requestNext appends to
     * it; MAdapter reads this same list object.
     */
    List<Dynamic> dynamicList = new ArrayList<>();
    private MyTitle myTitle;
    /**
     * Retry panel. request() hides it first and either request's error callback shows it; tapping
     * it calls request() again.
     */
    private RelativeLayout reloadDats;
    /**
     * Passed to MAdapter and cleared by getHomeAD.
     */
    private List<Advertisement> mListAd = new ArrayList<>();
    /**
     * OnRefreshListener2 for PullToRefreshBase: pull-down warns when offline and then reloads
     * through request(), and pull-up fetches the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 pulltoListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // The toast only warns; request() below still runs when the network is unreachable.
            if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                ToastUtils.showShort("网络异常，请您稍后再试");
            }
            request();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };
    /**
     * Context stored in onAttach; requestNext uses it for its offline toast.
     */
    Context makeText;
    /**
     * Message from the last DynamicRemindEvent, and the RemindBean built from it or restored from
     * preferences.
     */
    private EMMessage emMessage;
    private RemindBean remindBean;
    private RelativeLayout rl_wanshan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation only: find the views, wire the retry panel, set the title and its publish
        // button, install a pull listener, and start the first load.
        if (view == null){
            view = inflater.inflate(R.layout.dynamic_fragment, container, false);
            listView = (PullToRelashLayout) view.findViewById(R.id.list_view);
            myTitle = (MyTitle)view.findViewById(R.id.dyna_fragment_title);
            load_View = (RelativeLayout) view.findViewById(R.id.loadView);
            loadAnimtionView = (ImageView) view.findViewById(R.id.loadAnimtion);
            reloadDats = (RelativeLayout) view.findViewById(R.id.class_reload);
            reloadDats.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    request();
                }
            });
            myTitle.setTitleName("发现");
            // The right title button opens PublishDynamicActivity.
            myTitle.setRightButton(R.drawable.publish_a, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(),PublishDynamicActivity.class));
                }
            });
            // Temporary pull listener whose pull-down reloads both the header users and the posts.
            // initData later replaces it with the fragment itself, whose pullMore reloads only the
            // posts.
            listView.setOnPullToRelashListener(new PullToRelashLayout.OnPullToRelashListener() {
                @Override
                public void pullMore() {
                    if (!OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                        ToastUtils.showShort("网络异常，请您稍后再试");
                    }
                    request();
                }

                @Override
                public void loadMore() {
                    requestNext();
                }
            });
            // Runs only on first inflation, because of the view == null check above.
            request();
        }
        // The view is reused, so onCreateView may run again before onDestroy
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void DynaicChangeEvent(DynaicRefreshEvent dynaicRefreshEvent) {
    }

    /**
     * Subscribes to every String posted on EventBus; only the exact text "publish_dynamic" starts
     * a full reload, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void publishDynamicEvent(String dynaic_info) {
        if(dynaic_info.equals("publish_dynamic")){
            request();
        }
    }

    /**
     * Unregisters here, matching the registration in onCreateView. EventBus events still arrive
     * while only the view is torn down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts a full reload. It hides the retry panel and resets the completion flag, then shows
     * the overlay when no posts are held. It then issues the index request and, from a new thread,
     * the first-page request, and both responses meet in initData.
     */
    public void request() {
        reloadDats.setVisibility(View.GONE);
        isFinshedInfo = false;
        if (dynamicList.size() == 0) {
            DoViewUtils.startAnimation(loadAnimtionView);
            load_View.setVisibility(View.VISIBLE);
        }
        // Index callback: an error hides the overlay and shows the retry panel; a response
        // replaces the header users.
        LoginRequest.getInstance().index(new MDBaseResponseCallBack<IndexResponse>() {
            @Override
            public void onError(Exception e) {
                load_View.setVisibility(View.GONE);
                // The animation is stopped only while the fragment is still attached to an
                // activity.
                if (getActivity() != null) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
                reloadDats.setVisibility(View.VISIBLE);
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(IndexResponse response) {
                try {
                    // If getUserList() returns null, addAll throws; the catch then leaves datas
                    // empty and skips initData for this response.
                    datas.clear();
                    datas.addAll(response.getUserList());
                    response.isHasNewRealm();
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // requestFirst is started from a plain Thread, so the post request goes out alongside the
        // index request rather than after it.
        new Thread() {
            @Override
            public void run() {
                requestFirst();
            }
        }.start();
    }

    /**
     * Builds a RemindBean from the message's "synopsis" count with a fixed suffix appended, plus
     * its "userImage" URL. For example, a synopsis of "3" gives the text "3条动态消息". The flag, count
     * and bean as JSON are saved so onResume and initData can restore the reminder, and then the
     * header is rebound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSelectedEvent(DynamicRemindEvent redEvent) {
        emMessage = redEvent.getMessage();
        remindBean = new RemindBean(emMessage.getStringAttribute("synopsis","") + "条动态消息", emMessage.getStringAttribute("userImage", ""));
        Gson gson = new Gson();
        if (emMessage != null) {
            // The header shows the reminder row only while this flag is true and the adapter holds
            // a non-null RemindBean.
            MySharedpreferences.putBoolean("isShowDynamicRemind", true);
            MySharedpreferences.putString("DynamicRemindCount", emMessage.getStringAttribute("synopsis", ""));
            String eminfo = gson.toJson(remindBean);
            MySharedpreferences.putString("dynamicRemind", eminfo);
        }
        if (adapter != null) {
            adapter.setEmMessage(remindBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Rebinds on every return to the screen and reloads the reminder JSON from preferences. When
     * nothing is stored, Gson's fromJson returns null for a null string, the adapter gets a null
     * bean, and the header hides the reminder row.
     */
    @Override
    public void onResume() {
        super.onResume();
            if(adapter!=null){
            adapter.notifyDataSetChanged();
           }
        String eminfo = MySharedpreferences.getString("dynamicRemind");
        Gson gson = new Gson();
        RemindBean remindBean = gson.fromJson(eminfo, RemindBean.class);
        if (adapter != null) {
            adapter.setEmMessage(remindBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared end point of the index, first-page and ad responses. It restores the reminder from
     * preferences and rebuilds the tag handler. It hides the overlay under the rule below, then
     * either builds the adapter or notifies the one that exists.
     */
    private void initData() {
        String eminfo = MySharedpreferences.getString("dynamicRemind");
        Gson gson = new Gson();
        remindBean = gson.fromJson(eminfo, RemindBean.class);
        initTagHandler();
        // The loading overlay is hidden only when both the header users and the dynamics are
        // non-empty. Whichever response arrives second hides it, even if a list stays empty.
        if (isFinshedInfo || (dynamicList.size() != 0 && datas.size() != 0)) {

            // On a refresh that starts with posts already held, the overlay was never shown, so
            // hiding it here changes nothing visible.
            load_View.setVisibility(View.GONE);
            if (getActivity() != null) {
                DoViewUtils.stopAnimation(loadAnimtionView);
            }
        }
        isFinshedInfo = true;
        if (adapter == null) {
            // Replaces the listener set in onCreateView with this fragment, so from now on
            // pull-down calls requestFirst and the header users are not fetched again.
            listView.setOnPullToRelashListener(this);
            // The constructor stores the fragment's list objects themselves, so later clear and
            // addAll calls on dynamicList and datas are what the adapter shows.
            adapter = new MAdapter(getActivity(), dynamicList, datas, mListAd, customTagHandler,remindBean);
            listView.getSupperRecyclerView().setAdapter(adapter);
            // A vertical LinearLayoutManager on the inner RecyclerView, which lays out the header
            // and the post rows.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            listView.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the handler passed to the comment renderer: a tap on a commentator or a receiver
     * opens that user's profile screen, and a tap on the count opens the details screen for the
     * post.
     */
    private void initTagHandler() {

        customTagHandler = new CustomTagHandler(getActivity(), new CustomTagHandler.OnCommentClickListener() {
            @Override
            public void onCommentatorClick(View view, UserWithProperties commentator) {
                GeRenZhuYeActivity.startSelf(getActivity(), commentator.getUser().getUserId());
            }

            @Override
            public void onReceiverClick(View view, User receiver) {
                GeRenZhuYeActivity.startSelf(getActivity(), receiver.getUserId());
            }

            @Override
            public void onCountClick(View view) {
                // The clicked view carries its Dynamic under this tag key
                Dynamic dynamic = (Dynamic) view.getTag(-20163);
                // Uses the same "model" extra key that the list rows use to open the details
                // screen.
                Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
                intent.putExtra("model", dynamic);
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Loads the first page of posts with a null argument. An error shows the retry panel and hides
     * the overlay. A response ends the pull indicator once header users exist, replaces the posts,
     * runs initData, and passes 1 to setIshavemore when the server reports no further page.
     */
    private void requestFirst() {
        MineRequest.getInstance().dynamicListFirst(null, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                reloadDats.setVisibility(View.VISIBLE);
                load_View.setVisibility(View.GONE);
                if (getActivity() != null) {
                    DoViewUtils.stopAnimation(loadAnimtionView);
                }
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                try {
                    if (datas.size() != 0) {
                        // setPullSuccess is called only once header users are already loaded.
                        listView.setPullSuccess();
                    }
                    if (dynamicList != null) {
                        dynamicList.clear();
                    }
                    // A null post list leaves dynamicList empty, so the adapter shows the header
                    // row plus the EMPTY placeholder row.
                    if (response.getDynamicList() != null) {
                        dynamicList.addAll(response.getDynamicList());
                    }
                    initData();

                    boolean has_more = response.isHasMore();
                    if (!has_more) {
                        listView.setIshavemore(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the next page of posts. An error only calls setLoadSuccess on the list. A response
     * re-checks reachability and, when the network is reachable, appends the posts, notifies the
     * adapter and reports whether more pages exist.
     */
    private void requestNext() {
        MineRequest.getInstance().dynamicListNext(null, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                listView.setLoadSuccess();
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(DynamicListResponse response) {
                if (OkHttp3Util.isNetworkReachable(MyApp.getContext())) {
                    try {
                        // A null page makes addAll throw, and the catch means the adapter is not
                        // notified and setLoadSuccess is not called for this page.
                        dynamicList.addAll(response.getDynamicList());
                        adapter.notifyDataSetChanged();
                        listView.setLoadSuccess();
                        boolean has_more = response.isHasMore();
                        if (!has_more) {
                            listView.setIshavemore(1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Uses the context saved in onAttach.
                    Toast.makeText(makeText, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Position 0 is always the header row, and position p from 1 on shows lists.get(p - 1). With
     * no posts, a second row shows the EMPTY placeholder. Post rows bind counts, like state and a
     * comment preview, and each kind opens the details screen with its own "category" extra.
     */
    private class MAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        /**
         * Same list objects as the fragment's dynamicList and datas, so the fragment's in-place
         * updates show here after a notify.
         */
        private List<Dynamic> lists;
        List<UserWithProperties> datas;
        private LayoutInflater inflater;
        private CustomTagHandler customTagHandler;
        private List<Advertisement> mListAdvertisement = new ArrayList<Advertisement>();
        /**
         * Reminder shown in the header row. setEmMessage replaces it, and it may be null.
         */
        RemindBean remindBean;

        public MAdapter(Context context, List<Dynamic> lists, List<UserWithProperties> datas, List<Advertisement> mListAdvertisement, CustomTagHandler customTagHandler,RemindBean remindBean) {

            this.context = context;
            this.lists = lists;
            this.datas = datas;
            this.remindBean = remindBean;
            inflater = LayoutInflater.from(context);
            this.customTagHandler = customTagHandler;
            this.mListAdvertisement = mListAdvertisement;
        }

        /**
         * Only swaps the reference; the callers notify the adapter themselves afterwards.
         */
        public void setEmMessage(RemindBean emMessage) {
            this.remindBean = emMessage;
        }
        @Override
        public int getItemCount() {

            // For example, 5 posts give 6 rows (header plus 5), and 0 posts give 2 rows (header
            // plus placeholder).
            return lists.size() == 0 ? 2 : lists.size() + 1;
        }

        /**
         * A post whose server type is not 0 to 4, for example 5, falls through to
         * RecyclerView.Adapter's default type of 0, which equals PUTONG, so it is shown as a plain
         * post.
         */
        @Override
        public int getItemViewType(int position) {
            if (lists.size() > 0) {
                if (position == 0) {
                    return RECYCLER;
                } else {
                    int type = lists.get(position - 1).getType();
                    if (type == 0) {
                        return PUTONG;
                    } else if (type == 1) {
                        return TOPIC;
                    } else if (type == 2) {
                        return ARENA;
                    } else if (type == 3) {
                        return COURSE;
                    } else if (type == 4) {
                        return ARTICLE;
                    }
                }
            } else {
                if (position == 0) {
                    return RECYCLER;
                } else if (position == 1) {
                    return EMPTY;
                }
            }
            return super.getItemViewType(position);
        }

        /**
         * Inflates the layout matching each view type code; a code with no branch here gets null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == PUTONG) {
                return new MyHolderPT(LayoutInflater.from(getActivity()).inflate(R.layout.item_differ_picture, parent, false));
            } else if (viewType == TOPIC) {
                return new MyHolderTopic(LayoutInflater.from(getActivity()).inflate(R.layout.item_differ_topic, parent, false));
            } else if (viewType == ARENA) {
                return new MyHolderArena(LayoutInflater.from(getActivity()).inflate(R.layout.item_differ_arena, parent, false));
            } else if (viewType == RECYCLER) {
                return new RecycleHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_list_headview, parent, false));
            } else if (viewType == EMPTY) {
                return new EHolder(LayoutInflater.from(getActivity()).inflate(R.layout.home_item_empty, parent, false));
            } else if (viewType == COURSE) {
                return new MyHolderCourse(LayoutInflater.from(getActivity()).inflate(R.layout.item_differ_course, parent, false));
            } else if (viewType == ARTICLE) {
                return new MyHolderArticle(LayoutInflater.from(getActivity()).inflate(R.layout.item_differ_article, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // Plain post: the title, the item and the comment count all lead to the details
            // screen. The title tap sends no "category" extra and the item tap sends "none".
            if (getItemViewType(position) == PUTONG) {
                final Dynamic dynamic = lists.get(position - 1);
                final MyHolderPT holderPT = (MyHolderPT) mholder;
                holderPT.picture1.getTitle().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                //动态加载数据
                if (dynamic.getUser() != null) {
                    // The user header is filled only when the post carries a user.
                    holderPT.userInfo.setTV(dynamic);
                }
                holderPT.picture1.set(context, dynamic.getContent(), dynamic.getImageUrlList(), 0);
                holderPT.news.setText(dynamic.getEvaluateCount());
                holderPT.like.setText(dynamic.getFavoriteCount());
                if (dynamic.isFavoriteStatus()) {
                    holderPT.iv_like.setSelected(true);
                } else {
                    holderPT.iv_like.setSelected(false);
                }
                holderPT.iv_like.setTag(dynamic);
                // One-element array holding the favorite count parsed at bind time, so the click
                // callback can pass it to likeAccepted with the icon and the count text. The count
                // string must be a decimal integer, or parseInt throws NumberFormatException
                // during binding.
                final int temp[] = new int[1];
                temp[0] = Integer.parseInt(dynamic.getFavoriteCount());
                holderPT.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞请求
                        TopicRequest.getInstance().userFavoriteDynamic(dynamic.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                DifferItemAdapter.likeAccepted(dynamic, temp, holderPT.iv_like, holderPT.like);
                            }
                        });
                    }
                });

                //评论信息处理
                int commentSize = Integer.parseInt(dynamic.getEvaluateCount());
                if (commentSize == 0) {
                    holderPT.jiantou.setVisibility(View.GONE);
                } else {
                    holderPT.jiantou.setVisibility(View.VISIBLE);
                }
                if (dynamic.getEvaluateList() != null) {
                    // Renders the post's comments into comment_list through the tag handler, so
                    // names and the count in the preview can be tapped.
                    CommentFun.parseCommentList(context, dynamic, dynamic.getEvaluateList(), holderPT.comment_list, customTagHandler, commentSize);

                }



                holderPT.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        intent.putExtra("category","none");
                        context.startActivity(intent);
                    }
                });

            } else if (getItemViewType(position) == TOPIC) {
                // Topic post: the topic view gets the topic, the poster's user id and head URL,
                // and the post text. Tapping the content or the item opens the details screen with
                // category "a", and tapping the topic opens the topic screen.
                final MyHolderTopic holderTopic = (MyHolderTopic) mholder;
                final Dynamic dynamic = lists.get(position - 1);
                final Topic topic = dynamic.getTopicInfo();
                //动态加载数据
                holderTopic.userInfo.setTV(dynamic);
                // The poster's id and head image are read through getUser().getUser() with no null
                // check in this branch.
                holderTopic.topic.setData(topic, dynamic.getUser().getUser().getUserId(), dynamic.getUser().getUser().getHeadURL(), dynamic.getContent());
                holderTopic.news.setText(dynamic.getEvaluateCount());
                holderTopic.like.setText(dynamic.getFavoriteCount());
                if (dynamic.isFavoriteStatus()) {
                    holderTopic.iv_like.setSelected(true);
                } else {
                    holderTopic.iv_like.setSelected(false);
                }
                holderTopic.iv_like.setTag(dynamic);
                final int temp[] = new int[1];
                temp[0] = Integer.parseInt(dynamic.getFavoriteCount());
                holderTopic.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞请求
                        TopicRequest.getInstance().userFavoriteDynamic(dynamic.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                DifferItemAdapter.likeAccepted(dynamic, temp, holderTopic.iv_like, holderTopic.like);
                            }
                        });
                    }
                });
                holderTopic.topic.setOnContenAndTopictListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        intent.putExtra("category","a");
                        context.startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TopicDetailActivity.class);
                        intent.putExtra("topicId", topic.getTopicId());
                        // The topic status is sent as a String extra by concatenating it with an
                        // empty string.
                        intent.putExtra("isShowBack", topic.getStatus() + "");
                        context.startActivity(intent);
                    }
                });

                //评论信息处理
                int commentSize = Integer.parseInt(dynamic.getEvaluateCount());
                if (commentSize == 0) {
                    holderTopic.jiantou.setVisibility(View.GONE);
                } else {
                    holderTopic.jiantou.setVisibility(View.VISIBLE);
                }
                if (dynamic.getEvaluateList() != null) {
                    CommentFun.parseCommentList(context, dynamic, dynamic.getEvaluateList(), holderTopic.comment_list, customTagHandler, commentSize);

                }

                holderTopic.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        intent.putExtra("category","a");
                        context.startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ARENA) {

            } else if (getItemViewType(position) == RECYCLER) {
                // Header row: each bind sets a new horizontal layout manager and, when users
                // exist, a new GalleryAdapter over datas. A user tap opens that user's profile
                // only when the user and its non-empty id are present.
                RecycleHolder holder = (RecycleHolder) mholder;
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.recycler.setLayoutManager(linearLayoutManager);
                if (datas != null && datas.size() != 0) {
                    GalleryAdapter adapter = new GalleryAdapter(context, datas);
                    holder.recycler.setAdapter(adapter);
                    adapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                            UserWithProperties user = datas.get(pos);
                            if (user != null && user.getUser() != null && !TextUtils.isEmpty(user.getUser().getUserId())) {
                                GeRenZhuYeActivity.startSelf(context, user.getUser().getUserId());
                            }
                        }
                    });
                }
                // Both conditions are needed: after a remind event the flag is true and the bean
                // is set, so the row shows the head image and the count text. If either is missing
                // the row is hidden.
                if (MySharedpreferences.getBoolean("isShowDynamicRemind") && remindBean != null) {
                    holder.remindGroup.setVisibility(View.VISIBLE);
                    Glide.with(context).load(remindBean.getHeadUrl()).into(holder.remindHead);
                    holder.remindText.setText(remindBean.getCountNum());
                } else {
                    holder.remindGroup.setVisibility(View.GONE);
                }
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logs the analytics event "b0" before opening DaRenActivity.
                        MobclickAgent.onEvent(context, "b0");
                        context.startActivity(new Intent(context, DaRenActivity.class));
                    }
                });


                holder.remindGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicReplayDetailsActivity.class);
                        context.startActivity(intent);
                        // Rebinds after opening the reply details screen, so the reminder row is
                        // evaluated again from the saved flag.
                        notifyDataSetChanged();
                    }
                });
            } else if (getItemViewType(position) == EMPTY) {

            }else if(getItemViewType(position)==COURSE){
                // Course post: the course view gets the course, its head image and the post text.
                // Tapping the content or the item opens the details screen with category "b", and
                // tapping the course opens the class detail screen with the product id as text and
                // an empty second argument.
                final MyHolderCourse holderCourse = (MyHolderCourse) mholder;
                final Dynamic dynamic = lists.get(position - 1);
                final Course course = dynamic.getCourseInfo();

                holderCourse.userInfo.setTV(dynamic);
                holderCourse.topic.setData(context,course,course.getHeadImage(),dynamic.getContent());

                holderCourse.topic.setOnContenAndTopictListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        intent.putExtra("category","b");
                        context.startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DayClassesDetailActivity.startSelf(context,course.getProductId()+"","");
                    }
                });
                holderCourse.news.setText(dynamic.getEvaluateCount());
                holderCourse.like.setText(dynamic.getFavoriteCount());
                if (dynamic.isFavoriteStatus()) {
                    holderCourse.iv_like.setSelected(true);
                } else {
                    holderCourse.iv_like.setSelected(false);
                }
                holderCourse.iv_like.setTag(dynamic);
                final int temp[] = new int[1];
                temp[0] = Integer.parseInt(dynamic.getFavoriteCount());
                holderCourse.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞请求
                        TopicRequest.getInstance().userFavoriteDynamic(dynamic.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                DifferItemAdapter.likeAccepted(dynamic, temp, holderCourse.iv_like, holderCourse.like);
                            }
                        });
                    }
                });

                //评论信息处理
                int commentSize = Integer.parseInt(dynamic.getEvaluateCount());
                if (commentSize == 0) {
                    holderCourse.jiantou.setVisibility(View.GONE);
                } else {
                    holderCourse.jiantou.setVisibility(View.VISIBLE);
                }
                if (dynamic.getEvaluateList() != null) {
                    CommentFun.parseCommentList(context, dynamic, dynamic.getEvaluateList(), holderCourse.comment_list, customTagHandler, commentSize);

                }

                holderCourse.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        intent.putExtra("category","b");
                        context.startActivity(intent);
                    }
                });
            }else if(getItemViewType(position)==ARTICLE){
                // Article post: tapping the article block opens the essay screen with the article
                // id as text, or does nothing when the post has no article. Tapping the item opens
                // the details screen with category "c".
                final MyHolderArticle holderCourse = (MyHolderArticle) mholder;
                final Dynamic dynamic = lists.get(position - 1);
               final ArticleListBean article =  dynamic.getArticle();

                holderCourse.userInfo.setTV(dynamic);
                holderCourse.rl_course.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (article == null) {
                            return;
                        }
                        Intent intent = new Intent(context, EssayDetailActivity.class);
                        intent.putExtra("articleId",article.getArticleId()+"");
                        context.startActivity(intent);
                    }
                });
                holderCourse.itemView.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", dynamic);
                        intent.putExtras(bundle);
                        intent.putExtra("category","c");
                        context.startActivity(intent);
                    }
                });
                holderCourse.news.setText(dynamic.getEvaluateCount());
                holderCourse.like.setText(dynamic.getFavoriteCount());
                if (dynamic.isFavoriteStatus()) {
                    holderCourse.iv_like.setSelected(true);
                } else {
                    holderCourse.iv_like.setSelected(false);
                }
                holderCourse.iv_like.setTag(dynamic);
                final int temp[] = new int[1];
                temp[0] = Integer.parseInt(dynamic.getFavoriteCount());
                holderCourse.iv_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞请求
                        TopicRequest.getInstance().userFavoriteDynamic(dynamic.getDynamicId(), new MDBaseResponseCallBack<BaseResponse>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(BaseResponse response) {
                                DifferItemAdapter.likeAccepted(dynamic, temp, holderCourse.iv_like, holderCourse.like);
                            }
                        });
                    }
                });

                //评论信息处理
                int commentSize = Integer.parseInt(dynamic.getEvaluateCount());
                if (commentSize == 0) {
                    holderCourse.jiantou.setVisibility(View.GONE);
                } else {
                    holderCourse.jiantou.setVisibility(View.VISIBLE);
                }
                if (dynamic.getEvaluateList() != null) {
                    CommentFun.parseCommentList(context, dynamic, dynamic.getEvaluateList(), holderCourse.comment_list, customTagHandler, commentSize);

                }
                // Article fields are bound only when an article exists, and each text is set only
                // when non-empty. The cover is loaded as a rounded 100 by 76 dp image with radius
                // 6.
                if(article!=null) {
                    if (!TextUtils.isEmpty(article.getCoverImage())) {
                        GlideUtils.loadRoundImage(context, SizeUtil.dpToPx(context, 100.0F), SizeUtil.dpToPx(context, 76.0F), holderCourse.head, article.getCoverImage(), 6);
                    }
                    if (!TextUtils.isEmpty(article.getTitle())) {
                        holderCourse.title.setText(article.getTitle());
                    }
                    if (!TextUtils.isEmpty(article.getAbstracts())) {
                        holderCourse.content.setText(article.getAbstracts());
                    }
                    // The post's own text appears above the article only when non-empty, and
                    // otherwise its view is hidden.
                    if(!TextUtils.isEmpty(dynamic.getContent())&&!"".equals(dynamic.getContent())){
                        holderCourse.tv_title.setVisibility(View.VISIBLE);
                        holderCourse.tv_title.setText(dynamic.getContent());
                    }else{
                        holderCourse.tv_title.setVisibility(View.GONE);
                    }

                }
            }
        }




        /**
         * Row holder for course posts, and the pattern the other post holders follow: look up the
         * child views once and give the row full width with content height.
         */
        class MyHolderCourse extends RecyclerView.ViewHolder {
            DynamicUserInfo userInfo;
            DynamicCourse topic;
            ImageView jiantou;
            TextView news;
            ImageView iv_news;
            TextView like;
            ImageView iv_like;
            LinearLayout comment_list;

            public MyHolderCourse(View itemView) {
                super(itemView);
                userInfo = (DynamicUserInfo) itemView.findViewById(R.id.userinfo);
                topic = (DynamicCourse) itemView.findViewById(R.id.topic);
                jiantou = (ImageView) itemView.findViewById(R.id.jiantou);
                news = (TextView) itemView.findViewById(R.id.news);
                iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
                like = (TextView) itemView.findViewById(R.id.like);
                iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
                comment_list = (LinearLayout) itemView.findViewById(R.id.comment_list);

                // Replaces the row's layout params with full width and content height, the same as
                // in the other row holders.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Row holder for article posts; it adds the article block, cover, title, abstract and
         * post-text views to the shared user, count, like and comment views.
         */
        class MyHolderArticle extends RecyclerView.ViewHolder {
            DynamicUserInfo userInfo;
            RelativeLayout rl_course;
            private ImageView head;
            private TextView title;
            private TextView content;
            private TextView tv_title;
            ImageView jiantou;
            TextView news;
            ImageView iv_news;
            TextView like;
            ImageView iv_like;
            LinearLayout comment_list;

            public MyHolderArticle(View itemView) {
                super(itemView);
                userInfo = (DynamicUserInfo) itemView.findViewById(R.id.userinfo);
                rl_course = (RelativeLayout) itemView.findViewById(R.id.rl_course);
                head = (ImageView) itemView.findViewById(R.id.item_differ_article_head);
                title= (TextView) itemView.findViewById(R.id.item_differ_article_title);
                content = (TextView) itemView.findViewById(R.id.item_differ_article_content);
                tv_title = (TextView) itemView.findViewById(R.id.item_differ_article_tv_title);
                jiantou = (ImageView) itemView.findViewById(R.id.jiantou);
                news = (TextView) itemView.findViewById(R.id.news);
                iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
                like = (TextView) itemView.findViewById(R.id.like);
                iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
                comment_list = (LinearLayout) itemView.findViewById(R.id.comment_list);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Row holder for plain posts, whose DynamicPicture view shows the text and the image list.
         */
        class MyHolderPT extends RecyclerView.ViewHolder {
            DynamicUserInfo userInfo;
            DynamicPicture picture1;
            ImageView jiantou;
            TextView news;
            ImageView iv_news;
            TextView like;
            ImageView iv_like;
            LinearLayout comment_list;

            public MyHolderPT(View itemView) {
                super(itemView);
                userInfo = (DynamicUserInfo) itemView.findViewById(R.id.userinfo);
                picture1 = (DynamicPicture) itemView.findViewById(R.id.picture);
                jiantou = (ImageView) itemView.findViewById(R.id.jiantou);
                news = (TextView) itemView.findViewById(R.id.news);
                iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
                like = (TextView) itemView.findViewById(R.id.like);
                iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
                comment_list = (LinearLayout) itemView.findViewById(R.id.comment_list);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Row holder for topic posts, whose DynamicTopic view shows the topic together with the
         * post text.
         */
        class MyHolderTopic extends RecyclerView.ViewHolder {
            RelativeLayout lative;
            DynamicUserInfo userInfo;
            DynamicTopic topic;
            ImageView jiantou;
            TextView news;
            ImageView iv_news;
            TextView like;
            ImageView iv_like;
            LinearLayout comment_list;

            public MyHolderTopic(View itemView) {
                super(itemView);
                userInfo = (DynamicUserInfo) itemView.findViewById(R.id.userinfo);
                topic = (DynamicTopic) itemView.findViewById(R.id.topic);
                jiantou = (ImageView) itemView.findViewById(R.id.jiantou);
                news = (TextView) itemView.findViewById(R.id.news);
                iv_news = (ImageView) itemView.findViewById(R.id.iv_news);
                like = (TextView) itemView.findViewById(R.id.like);
                iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
                comment_list = (LinearLayout) itemView.findViewById(R.id.comment_list);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Placeholder row shown at position 1 when there are no posts; it binds nothing and shows
         * its layout as inflated.
         */
        class EHolder extends RecyclerView.ViewHolder {

            public EHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds a banner container and a BGABanner, with the same full-width params as the other
         * row holders.
         */
        class ADHolder extends RecyclerView.ViewHolder {
            RelativeLayout rl;
            BGABanner banner;

            public ADHolder(View itemView) {
                super(itemView);
                rl = (RelativeLayout) itemView.findViewById(R.id.rl);
                banner = (BGABanner) itemView.findViewById(R.id.banner_ad);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        /**
         * Header row views: the horizontal user strip, the "more" link, and the reminder group
         * with its round head image and text.
         */
        class RecycleHolder extends RecyclerView.ViewHolder {
            RecyclerView recycler;
            TextView more;
            LinearLayout remindGroup;
            CircleImageView remindHead;
            TextView remindText;

            public RecycleHolder(View itemView) {
                super(itemView);
                recycler = (RecyclerView) itemView.findViewById(R.id.recycle);
                more = (TextView) itemView.findViewById(R.id.more);
                remindGroup = (LinearLayout) itemView.findViewById(R.id.dynamicremind_group);
                remindHead = (CircleImageView) itemView.findViewById(R.id.dynamicremind_head);
                remindText = (TextView) itemView.findViewById(R.id.dynamicremind_text);

                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(layoutParams);
            }
        }

        class MyHolderArena extends RecyclerView.ViewHolder {

            public MyHolderArena(View itemView) {
                super(itemView);
            }

            DynamicUserInfo userInfo;
            DynamicArena arena;

            ImageView iv_like;
            ImageView iv_news;
            TextView news;
            TextView like;
            LinearLayout comment_list;
            RelativeLayout lative;
        }
    }


    /**
     * Saves the activity as the context used by requestNext's offline toast.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        makeText = activity;
    }

    /**
     * 首页广告
     */
    private void getHomeAD() {
        LoginRequest.getInstance().homeAd(new MDBaseResponseCallBack<HomeAdResponse>() {
            @Override
            public void onResponse(HomeAdResponse response) {
                try {
                    mListAd.clear();
                    if (response.getBannerList() != null) {
                    }
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Pull-down handler once initData has installed this fragment as the listener; it reloads only
     * the first page of posts and leaves the header users as they are.
     */
    @Override
    public void pullMore() {
        requestFirst();
    }

    /**
     * Pull-up handler once initData has installed this fragment as the listener; it appends the
     * next page of posts.
     */
    @Override
    public void loadMore() {
        requestNext();
    }
}
