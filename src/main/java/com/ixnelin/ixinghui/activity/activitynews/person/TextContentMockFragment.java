/*
 * Shows the list of Dynamic items for the user id given to newInstance as a dated timeline inside
 * a NestedScrollView, loading a first batch on start and another batch whenever the scroll view
 * reaches its bottom. initDatas reads the id, wires the RecyclerView and the scroll listener, then
 * calls requestFirst, which fills the shared datas list; initData then builds an adapter over that
 * same list. requestNext appends to the list and notifies the adapter. MyDayAdapter maps each
 * item's type to one of five row layouts plus a trailing footer, and setTime decides for each row
 * whether the date labels and divider show. The footer views are fragment fields filled in by
 * FooterViewHolder and switched by the request callbacks and the state methods. Scrolling posts
 * FloatShowEvent and FloatDissEvent, and while the fragment is registered between onStart and
 * onStop, a FloatClickEvent scrolls it back to the top.
 */
package com.ixnelin.ixinghui.activity.activitynews.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activityhome.DynamicDetailsActivity;
import com.ixnelin.ixinghui.activity.activitytopic.ArenaDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.TopicDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Dynamic;
import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.event.FloatClickEvent;
import com.ixnelin.ixinghui.event.FloatDissEvent;
import com.ixnelin.ixinghui.event.FloatShowEvent;
import com.ixnelin.ixinghui.fragment.BaseStatesFragment;
import com.ixnelin.ixinghui.request.OkHttp3Util;
import com.ixnelin.ixinghui.request.request.MineRequest;
import com.ixnelin.ixinghui.response.mine_response.DynamicListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.DynamicArena;
import com.ixnelin.ixinghui.view.DynamicCourse;
import com.ixnelin.ixinghui.view.DynamicTopic;
import com.ixnelin.ixinghui.view.Personicture;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class TextContentMockFragment extends BaseStatesFragment {
    private View childView;
    RecyclerView recyclerView;
    NestedScrollView nest;
    /**
     * The three footer fields stay null until MyDayAdapter creates its footer holder, which only
     * happens once the adapter has at least one item; from then on they point at the views of the
     * footer holder created most recently.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;

    private MyDayAdapter adapter;
    /**
     * Cleared and refilled by requestFirst, extended by requestNext, and read by MyDayAdapter
     * through the same reference.
     */
    List<Dynamic> datas = new ArrayList<>();
    /**
     * Read from the "id" argument in initDatas and passed unchanged to both list requests; it
     * stays null when the fragment has no arguments.
     */
    String userId;

    /**
     * Stores the id under the "id" key that initDatas reads back, so this factory is how the
     * fragment receives its user id.
     */
    public static TextContentMockFragment newInstance(String id) {
        TextContentMockFragment fragment = new TextContentMockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initChildView() {
        // Inflated without a parent, so childView is the root that initDatas searches for the
        // RecyclerView and the NestedScrollView.
        childView = LayoutInflater.from(activity).inflate(R.layout.ac, null, false);
        setContentView(childView);
    }

    @Override
    protected void initDatas() {
        // Called before the arguments are read and the first request is sent; both requestFirst
        // callbacks call setNormalStates to end it.
        setLoadStates();
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("id");
        }
        recyclerView = (RecyclerView) childView.findViewById(R.id.recycler_c);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        //RV实现滑动加载的另一个方法
        nest = (NestedScrollView) childView.findViewById(R.id.nest);
        // Each scroll change runs three independent checks, so a single event can post
        // FloatShowEvent and also start a load.
        nest.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    //向上滑动
                    EventBus.getDefault().post(new FloatShowEvent());
                }
                // A scrollY of 0 means the content is back at its top edge.
                if(scrollY==0){
                    EventBus.getDefault().post(new FloatDissEvent());
                }
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, a 2400 px child in a 1600 px scroll view reaches the bottom
                // at scrollY 800.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    //已经到底部了
                    if (OkHttp3Util.isNetworkReachable(activity)) {
                        requestNext();
                    } else {
                        Toast.makeText(activity, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
                        noDataFooter.setVisibility(View.GONE);
                        errorFooter.setVisibility(View.GONE);
                        normalFooter.setVisibility(View.GONE);
                    }
                }
            }
        });

        request();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart until the next onStop, so FloatClickEvent is handled
        // only in that window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isShowRed(FloatClickEvent event) {
        if (event.getType() == 0) {
            // Scrolls the outer NestedScrollView rather than the RecyclerView, because the scroll
            // view is what holds the list's scroll position.
            nest.fullScroll(View.FOCUS_UP);
        }
    }

    /**
     * Only forwards to requestFirst.
     */
    private void request() {

        requestFirst();
    }

    /**
     * 获取第一页动态内容
     */
    private void requestFirst() {
        // Both callbacks call setNormalStates before doing anything else, so the loading state
        // ends whether the request succeeds or fails.
        MineRequest.getInstance().dynamicListFirst(userId, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                setNormalStates();
                Toast.makeText(activity, "网络异常，请检查后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(DynamicListResponse response) {

                setNormalStates();
                // Clearing first keeps a repeated first-page load from stacking new rows on top of
                // old ones.
                if (datas != null) {
                    datas.clear();
                }
                // A null list leaves datas empty without switching to the no-data view; only an
                // empty list calls changtoNoDatasView.
                if (response.getDynamicList() != null) {
                    if (response.getDynamicList().size() == 0) {
                        changtoNoDatasView();
                    } else {
                        datas.addAll(response.getDynamicList());
                    }
                }
                // Skipped when the host activity is finishing, because the response can arrive
                // after the user has left the screen.
                if (!activity.isFinishing()) {
                    initData();
                }
            }
        });
    }

    /**
     * Parses createTime with the pattern yyyy-MM-dd HH:mm:ss and returns TimeUtil's day part as
     * text; on a ParseException it prints the stack trace and returns an empty string.
     */
    private String getDay(String createTime) {
        String day = "";
        try {
            long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
            day += TimeUtil.getDay(new Date(time1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Year counterpart of getDay, with the same parsing and the same empty result on failure;
     * setTime uses it both for the label and to compare neighbouring rows.
     */
    private String getYear(String createTime) {
        String day = "";
        try {
            long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
            day += TimeUtil.getYear(new Date(time1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Month counterpart of getDay; setTime appends 月 to its result for the month label.
     */
    private String getMonth(String createTime) {
        String day = "";
        try {
            long time1 = TimeUtil.stringToLong(createTime, "yyyy-MM-dd HH:mm:ss");
            day += TimeUtil.getMonth(new Date(time1));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * Sends only userId, so this class keeps no page position of its own for the next batch. An
     * error shows the error footer, whose click retries this call. An empty list shows the no-data
     * footer. Otherwise the new items are appended to datas and the adapter that initData created
     * is notified.
     */
    private void requestNext() {
        MineRequest.getInstance().dynamicListNext(userId, new MDBaseResponseCallBack<DynamicListResponse>() {
            @Override
            public void onError(Exception e) {
                normalFooter.setVisibility(View.GONE);
                noDataFooter.setVisibility(View.GONE);
                errorFooter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(DynamicListResponse response) {

                if (response.getDynamicList() != null) {
                    if (response.getDynamicList().size() == 0) {
                        setNoDataState();
                    } else {
                        datas.addAll(response.getDynamicList());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    /**
     * Returns without creating an adapter when the first page is empty, so the RecyclerView keeps
     * no adapter and no footer is ever created. Otherwise a new MyDayAdapter is built over datas
     * each time a first page arrives.
     */
    private void initData() {
        if (datas == null || datas.size() == 0) {
            return;
        }


        adapter = new MyDayAdapter(datas);

        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the outer NestedScrollView does the scrolling, and its
        // listener is what detects the bottom and loads more.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Checks only normalFooter because FooterViewHolder assigns all three footer fields together.
     * It shows the no-data footer and hides the other two.
     */
    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    public void setNormalState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter has one view type per Dynamic type value from 0 to 4, plus view type 100 for the
     * single footer row after the last item.
     */
    class MyDayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * These constants equal the Dynamic.getType() codes they are matched against, so
         * getItemViewType maps each type value to itself.
         */
        private static final int PUTONG = 0;
        private static final int TOPIC = 1;
        private static final int ARENA = 2;
        private static final int COURSE = 3;
        private static final int ARTICLE = 4;

        private List<Dynamic> lists = new ArrayList<>();

        public MyDayAdapter(List<Dynamic> lists) {
            // Keeps the caller's list reference, so additions to datas appear in this adapter
            // after notifyDataSetChanged.
            this.lists = lists;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType yields only 0 to 4 and 100, so every view type that reaches this
            // method has a matching branch.
            RecyclerView.ViewHolder holder = null;
            if (viewType == PUTONG) {
                final View v = LayoutInflater.from(activity).inflate(R.layout.item_geren_putong, parent, false);
                holder = new MyHolderPT(v);
            } else if (viewType == TOPIC) {
                final View v = LayoutInflater.from(activity).inflate(R.layout.item_geren_topic, parent, false);
                holder = new MyHolderTopic(v);
            } else if (viewType == ARENA) {
                final View v = LayoutInflater.from(activity).inflate(R.layout.item_geren_arena, parent, false);
                holder = new MyHolderArena(v);
            } else if (viewType == COURSE) {
                final View v = LayoutInflater.from(activity).inflate(R.layout.item_geren_course, parent, false);
                holder = new MyHolderCourse(v);
            } else if (viewType == ARTICLE) {
                final View v = LayoutInflater.from(activity).inflate(R.layout.item_geren_article, parent, false);
                holder = new MyHolderArticle(v);
            } else if (viewType == 100) {
                final View v = LayoutInflater.from(activity).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The footer's state depends on the list size: with fewer than 20 items, for example
            // 12, binding the footer shows the no-data footer; with 20 or more items it keeps
            // whatever state the footer views already had.
            if (getItemViewType(position) == 100) {
                if (lists.size() < 20) {
                    setNoDataState();
                }
            } else if (getItemViewType(position) == PUTONG) {

                MyHolderPT holderPT = (MyHolderPT) holder;
                final Dynamic dynamic = lists.get(position);
                ((MyHolderPT) holder).cont.setText(dynamic.getContent());
                // Visibility is set in every branch because holders are reused. An empty image
                // list hides the pictures and the count just as a null list does. A list of 3 URLs
                // shows the count label as 3张图 and hands the URLs to personicture.
                if (dynamic != null && dynamic.getImageUrlList() != null) {
                    if (dynamic.getImageUrlList().size() == 0) {
                        holderPT.personicture.setVisibility(View.GONE);
                        ((MyHolderPT) holder).count_pic.setVisibility(View.GONE);
                    } else {
                        ((MyHolderPT) holder).count_pic.setVisibility(View.VISIBLE);
                        ((MyHolderPT) holder).personicture.setVisibility(View.VISIBLE);
                        ((MyHolderPT) holder).count_pic.setText(dynamic.getImageUrlList().size() + "张图");
                        holderPT.personicture.set(activity, null,
                                dynamic.getImageUrlList());
                    }
                } else {
                    // With a null image list both the picture view and the count label are hidden.
                    holderPT.personicture.setVisibility(View.GONE);
                    holderPT.count_pic.setVisibility(View.GONE);
                }

                // Date labels and the divider depend on the neighbouring items, so they are
                // recomputed on every bind instead of being stored in the holder.
                setTime(position, holderPT.year, holderPT.month, holderPT.day, holderPT.line, lists);

                // The click reads lists.get(position) using the position captured at bind time and
                // passes that item under the key "model"; the cast means Dynamic must implement
                // Serializable at runtime.
                holderPT.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, DynamicDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("model", (Serializable) lists.get(position));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });

            } else if (getItemViewType(position) == TOPIC) {
                final MyHolderTopic holderTopic = (MyHolderTopic) holder;

                final Dynamic dynamic = lists.get(position);
                final Topic topic = dynamic.getTopicInfo();
                // Empty content hides pinglun instead of leaving a blank line; visibility is set
                // both ways because the holder may have shown another row before.
                if (TextUtils.isEmpty(dynamic.getContent())) {
                    ((MyHolderTopic) holder).pinglun.setVisibility(View.GONE);
                } else {
                    ((MyHolderTopic) holder).pinglun.setVisibility(View.VISIBLE);
                    ((MyHolderTopic) holder).pinglun.setText(dynamic.getContent());
                }

                setTime(position, holderTopic.year, holderTopic.month, holderTopic.day, holderTopic.line, lists);

                // The posting user's id and head URL come from the nested user object and are
                // dereferenced without checks, so type 1 items need both the user and the topic
                // info present.
                holderTopic.topic.setData(topic, dynamic.getUser().getUser().getUserId(),
                        dynamic.getUser().getUser().getHeadURL(), topic.getTitle(), 1);


                holderTopic.topic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Status "1" shows a toast instead of opening TopicDetailActivity; any
                        // other status, including null, opens the topic by its id.
                        if ("1".equals(topic.getStatus())) {
                            Toast.makeText(getContext(),"该问答已被删除",Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(activity, TopicDetailActivity.class);
                            intent.putExtra("topicId", topic.getTopicId());
                            activity.startActivity(intent);
                        }
                    }
                });


            } else if (getItemViewType(position) == ARENA) {
                final MyHolderArena holderArena = (MyHolderArena) holder;
                final Dynamic dynamic = lists.get(position);
                final Topic topic = dynamic.getTopicInfo();

                setTime(position, holderArena.year, holderArena.month, holderArena.day, holderArena.line, lists);

                // Arena rows pass the Dynamic's own content to DynamicArena, and the click sends
                // the topic's id as arenaId.
                holderArena.arena.setData(topic, dynamic.getContent(), 1);
                holderArena.arena.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ArenaDetailActivity.class);
                        intent.putExtra("arenaId", topic.getTopicId());
                        activity.startActivity(intent);
                    }
                });
            } else if (getItemViewType(position) == ARTICLE) {
                final MyHolderArticle holderArticle = (MyHolderArticle) holder;
                final Dynamic dynamic = lists.get(position);
                final ArticleListBean article = dynamic.getArticle();
                setTime(position, holderArticle.year, holderArticle.month, holderArticle.day, holderArticle.line, lists);
                // The listener is set before the article null check below, so every article row
                // gets one, but with a null article a click does nothing.
                holderArticle.convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (article == null) {
                            return;
                        }
                        Intent intent = new Intent(activity, EssayDetailActivity.class);
                        intent.putExtra("articleId", article.getArticleId() + "");
                        activity.startActivity(intent);
                    }
                });
                // Cleared first because a reused holder may still show another article; fields
                // that are empty then stay blank instead of keeping old text or images.
                holderArticle.head.setImageDrawable(null);
                holderArticle.title.setText("");
                holderArticle.content.setText("");
                if (article != null) {
                    if (!TextUtils.isEmpty(article.getCoverImage())) {
                        // The cover is loaded at 100 by 76 dp converted to pixels, with 6 passed
                        // as the last argument to GlideUtils.
                        GlideUtils.loadRoundImage(activity, SizeUtil.dpToPx(activity, 100), SizeUtil.dpToPx(activity, 76), holderArticle.head, article.getCoverImage(), 6);
                    }
                    if (!TextUtils.isEmpty(article.getTitle())) {
                        holderArticle.title.setText(article.getTitle());
                    }
                    if (!TextUtils.isEmpty(article.getAbstracts())) {
                        holderArticle.content.setText(article.getAbstracts());
                    }
                    // tv_title shows the Dynamic's own content, and only when the article has an
                    // abstract.
                    if (TextUtils.isEmpty(article.getAbstracts())) {
                        holderArticle.tv_title.setVisibility(View.GONE);
                    } else {
                        holderArticle.tv_title.setVisibility(View.VISIBLE);
                        holderArticle.tv_title.setText(dynamic.getContent());
                    }
                }
            } else if (getItemViewType(position) == COURSE) {
                final MyHolderCourse holderCourse = (MyHolderCourse) holder;
                final Dynamic dynamic = lists.get(position);
                final Course course = dynamic.getCourseInfo();
                // A null course skips all binding for the row, setTime included.
                if(course!=null) {
                    setTime(position, holderCourse.year, holderCourse.month, holderCourse.day, holderCourse.line, lists);

                    if (TextUtils.isEmpty(dynamic.getContent())) {
                        holderCourse.pinglun.setVisibility(View.GONE);
                    } else {
                        holderCourse.pinglun.setText(dynamic.getContent());
                        holderCourse.pinglun.setVisibility(View.VISIBLE);
                    }
                    holderCourse.topic.setData(activity, course, course.getHeadImage(), course.getLesseonTitle(), 1);
                    holderCourse.topic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Status "2" shows a toast instead of opening the course; any other
                            // status opens DayClassesDetailActivity with the product id and user
                            // id turned into strings.
                            if("2".equals(course.getStatus())){
                                Toast.makeText(activity,"该课程已下架",Toast.LENGTH_SHORT).show();
                            }else {
                                DayClassesDetailActivity.startSelf(activity, course.getProductId() + "",course.getUserId()+"");
                            }
                        }
                    });
                }
            } else if (getItemViewType(position) == 100) {
            }
        }

        @Override
        public int getItemCount() {
            // An empty list yields no rows at all, so no footer appears. Otherwise one extra
            // position follows the items: for example, 5 items give 6 rows, and position 5 is the
            // footer.
            return lists.size() == 0 ? 0 : lists.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // the extra last position is the footer
            if (position == lists.size()) {
                return 100;
            } else {
                // Any type outside 0 to 4 falls through to the base adapter's default view type of
                // 0, so such items are shown with the PUTONG layout.
                int type = lists.get(position).getType();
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
                } else {
                    return super.getItemViewType(position);
                }
            }
        }


    }

    private class MyHolderPT extends RecyclerView.ViewHolder {
        Personicture personicture;
        TextView count_pic;
        TextView cont;
        /**
         * Every item holder has year, month, day and line views, so setTime can be given the
         * fields of any holder.
         */
        TextView year, month, day;
        View line;

        View convertView;

        MyHolderPT(View itemView) {
            super(itemView);

            convertView = itemView;
            cont = (TextView) itemView.findViewById(R.id.cont);
            year = (TextView) convertView.findViewById(R.id.year);
            month = (TextView) convertView.findViewById(R.id.month);
            day = (TextView) convertView.findViewById(R.id.day);
            count_pic = (TextView) convertView.findViewById(R.id.count_pic);
            line = convertView.findViewById(R.id.xian);

            // Forces the row height to WRAP_CONTENT. getLayoutParams is non-null here because
            // onCreateViewHolder inflates each row with the RecyclerView as its parent; the other
            // item holders apply the same override.
            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);
            personicture = (Personicture) itemView.findViewById(R.id.tupong);
        }
    }

    private class MyHolderTopic extends RecyclerView.ViewHolder {
        TextView pinglun;
        DynamicTopic topic;
        TextView year, month, day;
        View line;

        View convertView;

        public MyHolderTopic(View itemView) {
            super(itemView);
            convertView = itemView;

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);

            pinglun = (TextView) convertView.findViewById(R.id.pinglun);
            topic = (DynamicTopic) convertView.findViewById(R.id.topic);
            year = (TextView) convertView.findViewById(R.id.year);
            month = (TextView) convertView.findViewById(R.id.month);
            day = (TextView) convertView.findViewById(R.id.day);
            line = convertView.findViewById(R.id.xian);

        }
    }

    private class MyHolderCourse extends RecyclerView.ViewHolder {
        TextView pinglun;
        DynamicCourse topic;
        TextView year, month, day;
        View line;

        View convertView;

        public MyHolderCourse(View itemView) {
            super(itemView);
            convertView = itemView;

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);

            pinglun = (TextView) convertView.findViewById(R.id.pinglun);
            topic = (DynamicCourse) convertView.findViewById(R.id.topic);
            year = (TextView) convertView.findViewById(R.id.year);
            month = (TextView) convertView.findViewById(R.id.month);
            day = (TextView) convertView.findViewById(R.id.day);
            line = convertView.findViewById(R.id.xian);
        }
    }

    private class MyHolderArticle extends RecyclerView.ViewHolder {
        ImageView head;
        TextView title;
        TextView content;
        TextView tv_title;
        TextView year, month, day;
        View line;

        View convertView;

        public MyHolderArticle(View itemView) {
            super(itemView);
            convertView = itemView;

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);

            year = (TextView) convertView.findViewById(R.id.year);
            head = (ImageView) convertView.findViewById(R.id.item_differ_article_head);
            title = (TextView) convertView.findViewById(R.id.item_differ_article_title);
            content = (TextView) convertView.findViewById(R.id.item_differ_article_content);
            tv_title = (TextView) convertView.findViewById(R.id.item_differ_article_tv_title);
            month = (TextView) convertView.findViewById(R.id.month);
            day = (TextView) convertView.findViewById(R.id.day);
            line = convertView.findViewById(R.id.xian);

        }
    }

    private class MyHolderArena extends RecyclerView.ViewHolder {
        DynamicArena arena;

        TextView year, month, day;
        View line;

        View convertView;

        public MyHolderArena(View itemView) {
            super(itemView);
            convertView = itemView;

            ViewGroup.LayoutParams layoutParams = convertView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            convertView.setLayoutParams(layoutParams);

            arena = (DynamicArena) convertView.findViewById(R.id.area);

            year = (TextView) convertView.findViewById(R.id.year);
            month = (TextView) convertView.findViewById(R.id.month);
            day = (TextView) convertView.findViewById(R.id.day);
            line = convertView.findViewById(R.id.xian);
        }
    }

    // shows the date only when it differs from the previous item, and the divider when the next item starts a new date
    private void setTime(int position, TextView year, TextView month, TextView day, View line, List<Dynamic> dynamic) {
        // All three labels are filled on every bind, and only their visibility differs between
        // rows.
        day.setText(getDay(dynamic.get(position).getCreateTime()));
        month.setText(getMonth(dynamic.get(position).getCreateTime()) + "月");
        year.setText(getYear(dynamic.get(position).getCreateTime()));
        // The first row always shows its full date; its divider is hidden when item 1 falls on the
        // same year, month and day.
        if (position == 0) {
            year.setVisibility(View.VISIBLE);
            month.setVisibility(View.VISIBLE);
            day.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            if (dynamic.size() > 1) {
                if (getYear(dynamic.get(0).getCreateTime()).equals(getYear(dynamic.get(1).getCreateTime()))
                        && getMonth(dynamic.get(0).getCreateTime()).equals(getMonth(dynamic.get(1).getCreateTime()))
                        && getDay(dynamic.get(0).getCreateTime()).equals(getDay(dynamic.get(1).getCreateTime()))) {
                    line.setVisibility(View.GONE);
                }
            }
        } else {
            // Later rows start with everything hidden. The divider then shows when the next item
            // has a different year, month or day, or when this row is the last one. For example,
            // with dates A, A, B: row 0 shows A without a divider, row 1 hides its date but shows
            // a divider before B, and row 2 shows B's month and day plus a divider as the last
            // row.
            year.setVisibility(View.GONE);
            month.setVisibility(View.GONE);
            day.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            if (position < dynamic.size() - 1) {
                if (!getYear(dynamic.get(position).getCreateTime()).equals(getYear(dynamic.get(position + 1).getCreateTime()))) {
                    line.setVisibility(View.VISIBLE);
                }
                if (!getMonth(dynamic.get(position).getCreateTime()).equals(getMonth(dynamic.get(position + 1).getCreateTime()))
                        || !getDay(dynamic.get(position).getCreateTime()).equals(getDay(dynamic.get(position + 1).getCreateTime()))) {
                    line.setVisibility(View.VISIBLE);
                }
            } else if (position == dynamic.size() - 1) {
                line.setVisibility(View.VISIBLE);
            }
            // The year shows only when it differs from the previous item, so a row starting a new
            // month in the same year shows its month and day without a year.
            if (getYear(dynamic.get(position).getCreateTime()).equals(getYear(dynamic.get(position - 1).getCreateTime()))) {
                year.setVisibility(View.GONE);
            } else {
                year.setVisibility(View.VISIBLE);
            }
            // Month and day are hidden only when year, month and day all match the previous item.
            if (getYear(dynamic.get(position).getCreateTime()).equals(getYear(dynamic.get(position - 1).getCreateTime()))
                    && getMonth(dynamic.get(position).getCreateTime()).equals(getMonth(dynamic.get(position - 1).getCreateTime()))
                    && getDay(dynamic.get(position).getCreateTime()).equals(getDay(dynamic.get(position - 1).getCreateTime()))) {
                month.setVisibility(View.GONE);
                day.setVisibility(View.GONE);
            } else {
                month.setVisibility(View.VISIBLE);
                day.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Creating this holder overwrites the fragment's three footer fields, which the scroll
     * listener, the request callbacks and the state methods then use.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);
            // Tapping the error footer switches back to the normal footer and retries the same
            // requestNext call.
            errorFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    normalFooter.setVisibility(View.VISIBLE);
                    errorFooter.setVisibility(View.GONE);
                    noDataFooter.setVisibility(View.GONE);
                    requestNext();
                }
            });
        }
    }
}
