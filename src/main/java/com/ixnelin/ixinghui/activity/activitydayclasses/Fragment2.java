/*
 * Shows the lessons of one course in a paged RecyclerView and lets the user play, download,
 * bulk-download and delete them. requestFirst reads the product id, course and paid flag from the
 * host DayClassesDetailActivity, loads page one and replaces datas. requestNext appends further
 * pages when the footer row scrolls into view. solveData numbers each lesson and gives it a state
 * code (0 locked, 1 not downloaded, 2 downloading, 3 downloaded), which LessonRCAdapter uses to
 * choose the row icon and click action. Download progress reaches rows through CourseLoadManager
 * observers, and play progress and the current track are read from MySharedpreferences at bind
 * time.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.play.Play;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.executors.CourseLoadManager;
import com.ixnelin.ixinghui.datasqlite.executors.DownLoadObserver;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
import com.ixnelin.ixinghui.download.DownLoadManager;
import com.ixnelin.ixinghui.download.DownLoadUtil;
import com.ixnelin.ixinghui.fragment.BaseFragment;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.utils.LoadUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MineDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

/**
 * Must be hosted by a DayClassesDetailActivity, because init and requestFirst cast getActivity()
 * to it for the image, product id, course and paid flag.
 */
public class Fragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Adapter position of the row tapped last, or -1 before any tap; onBindViewHolder compares it
     * with each position to give that row the highlight colour.
     */
    int clickId = -1;
    private TextView tv_size;
    private TextView bt_load;

    private DayClassesLoadService.MyBinder myBinder;
    private SwipeMenuListView swiplistview;

    /**
     * Reports whether the list is scrolled to its last item; the scroll listener in init uses it
     * to trigger the next-page request.
     */
    public static boolean isVisBottom(RecyclerView recyclerView, LinearLayoutManager Rmanager) {
        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition = Rmanager.findLastVisibleItemPosition();
        //当前屏幕所看到的子项个数
        int visibleItemCount = Rmanager.getChildCount();
        //当前RecyclerView的所有子项个数
        int totalItemCount = Rmanager.getItemCount();
        //RecyclerView的滑动状态
        recyclerView.getScrollState();
        // The last item is the footer row, because getItemCount adds one slot after the lessons;
        // so this is true once the footer is on screen. An empty list has no children, which keeps
        // it false.
        if (visibleItemCount > 0 && lastVisibleItemPosition == totalItemCount - 1) {
            return true;
        } else {
            return false;
        }
    }

    //课时列表
    private List<Lesson> datas = new ArrayList<>();
    /**
     * 0 lists lessons in ascending order and 1 in descending order. It is sent with every page
     * request and also chooses how row numbers are displayed.
     */
    private int orderType = 0;
    View view;
    private EmptyAndNetErr eane_day_classes;

    //课程的是否已经付款，默认是非已付款
    private boolean isPay;

    //显示正序的btn
    private TextView bt_fragment2_index;
    //防止排序按钮在请求返回前重复点击
    private boolean isClick;
    private Course course;
    private ImageView iv_time;
    private MineDialog wifiDialog;

    /**
     * Pull-to-refresh callbacks: pulling down reloads page one, pulling up loads the next page.
     */
    private PullToRefreshBase.OnRefreshListener2 listener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            requestFirst();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            requestNext();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so init and its first request run only once per
        // fragment instance, not each time the view is recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment2, container, false);
            init(view);
        }
        return view;
    }

    /**
     * Taken from each page response. The scroll listener clears it before requesting, so one
     * scroll reaching the bottom sends one request; the next response sets it again.
     */
    private boolean isHasMore;
    private RecyclerView classlist;
    /**
     * Total lesson count reported by the first-page response. Bind uses it for descending row
     * numbers and for each lesson's list number, and passes it to the player.
     */
    private int totalCount;

    private LinearLayoutManager manager;

    /**
     * Binds the views, wires the scroll and sort listeners, shows free space and starts the
     * first-page request.
     */
    private void init(View view) {
        //获取传递过来的图片
        img = ((DayClassesDetailActivity) getActivity()).getImgUrl();
        tv_size = (TextView) view.findViewById(R.id.tv_fragment2_size);
        bt_load = (TextView) view.findViewById(R.id.bt_fragment2_load);
        bt_fragment2_index = (TextView) view.findViewById(R.id.bt_fragment2_index);
        classlist = (RecyclerView) view.findViewById(R.id.classlist);

        eane_day_classes = (EmptyAndNetErr) view.findViewById(R.id.eane_day_classes);


        bt_load.setOnClickListener(this);


        manager = new LinearLayoutManager(getContext());
        classlist.setLayoutManager(manager);
        // Paging is driven by scrolling: each scroll event checks whether the footer is visible
        // and more pages exist.
        classlist.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isVisBottom(classlist, manager) && isHasMore) {
                    // Cleared before the request so further scroll events do not send duplicate
                    // next-page requests while this one is in flight.
                    isHasMore=false;
                    requestNext();
                }
            }
        });
        //显示空间
        tv_size.setText("可用空间" + SizeUtil.getFree());

        //网络请求结果显示
        requestFirst();


        //排序的监听
        bt_fragment2_index.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClick blocks further sort taps until the first-page request ends.
                if (!isClick) {
                    isClick = true;
                    //判断按钮上显示的是什么字
                    if ("正序".equals(bt_fragment2_index.getText().toString())) {
                        // The button label records the current order. Tapping "正序" switches to
                        // descending (1) and labels the button "倒序"; tapping it again switches
                        // back to 0.
                        orderType = 1;
                        bt_fragment2_index.setText("倒序");
                        Drawable dw = getActivity().getResources().getDrawable(R.drawable.daoxu);
                        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                        bt_fragment2_index.setCompoundDrawables(dw, null, null, null);

                    } else {
                        orderType = 0;
                        bt_fragment2_index.setText("正序");
                        Drawable dw = getActivity().getResources().getDrawable(R.drawable.zhengxu);
                        dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                        bt_fragment2_index.setCompoundDrawables(dw, null, null, null);

                    }
                    // A change of order reloads from page one. isClick stays true until either
                    // callback of that request clears it.
                    requestFirst();
                }

            }
        });
    }

    private String img;


    @Override
    public void onResume() {
        super.onResume();
        // Rebinding re-reads play progress, the playing track and download state, which can change
        // while another screen is in front.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

        }
    }

    private String productId;


    /**
     * Fetches page one and rebuilds the list. It reads productId, course and isPay from the host
     * activity again on every call, so requestNext, solveData and loadMusic use the values from
     * the latest refresh.
     */
    public void requestFirst() {
        productId = ((DayClassesDetailActivity) getActivity()).getProductId();
        course = ((DayClassesDetailActivity) getActivity()).getCourse();
        isPay = ((DayClassesDetailActivity) getActivity()).getIsShow();
        DayClassesRequest.getInstance().getLessonListFirst(orderType, productId, new MDBaseResponseCallBack<GetLessonListResponse>() {
            @Override
            public void onError(Exception exception) {
                // Errors also clear isClick, so the sort button works again after a failed
                // request.
                isClick = false;
                eane_day_classes.setVisibility(View.VISIBLE);
                eane_day_classes.setShows(3);

            }

            @Override
            public void onResponse(GetLessonListResponse bean) {
                //是否更多
                isClick = false;
                // Decides whether scrolling to the footer may fetch another page; bind also uses
                // it to show the no-more-data footer.
                isHasMore = bean.isHasMore();
                //课程总数

                totalCount = bean.getTotalCount();

                // The old list is emptied and then replaced by the response list. Any next-page
                // request still pending holds a reference to the old list and will see that it is
                // no longer datas.
                if (datas != null) {
                    datas.clear();
                }
                datas = bean.getResult();
                // States must be computed before initData, because the new adapter reads each
                // lesson's type and id as soon as it binds.
                solveData();
                initData();
            }
        });

    }


    private LessonRCAdapter adapter;

    //加载下一页
    private void requestNext() {
        // Records which list this request belongs to, so the callback can tell whether a
        // first-page reload replaced datas in the meantime.
        final List<Lesson> requestDatas = datas;
        DayClassesRequest.getInstance().getLessonListNext(orderType, productId, new MDBaseResponseCallBack<GetLessonListResponse>() {
            @Override
            public void onError(Exception exception) {
                // Shows the error footer; tapping it calls requestNext again.
                setErrorLoad();
            }

            @Override
            public void onResponse(GetLessonListResponse bean) {
                // A response for a list that has since been replaced by requestFirst is dropped,
                // so stale pages never mix into a new order. solveData then renumbers the whole
                // list, including the appended rows.
                if (bean.getResult() != null && requestDatas == datas) {
                    isHasMore = bean.isHasMore();
                    datas.addAll(bean.getResult());
                    solveData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    /**
     * Builds a fresh adapter for each first-page result. A new adapter starts with isAllLoad false
     * and isFirstLoad true.
     */
    private void initData() {


        if (datas != null && datas.size() != 0) {
            adapter = new LessonRCAdapter(getContext(), datas, isPay, myBinder, productId);
            classlist.setAdapter(adapter);
            eane_day_classes.setVisibility(View.GONE);
        } else {
            // An empty or null result hides the list and shows the empty view in state 4 with a
            // no-lessons message.
            classlist.setVisibility(View.GONE);
            eane_day_classes.setVisibility(View.VISIBLE);
            eane_day_classes.setShows(4);
            eane_day_classes.setTV("暂时没有课时");
        }

    }



    /**
     * Recomputes id and type for every lesson from its position, its public flag, isPay and the
     * local download state. Example: a paid lesson while isPay is false becomes type 0 (locked)
     * whatever is on disk; the same lesson with isPay true becomes 2 if DownLoadManager reports it
     * loading, 3 if LoadUtil reports it complete, otherwise 1.
     */
    private void solveData() {
        //处理判断展示

        if (datas == null || datas.size() <= 0) {
            return;
        }
        // Ids are 1-based list positions, recomputed after each page is appended, so the third
        // lesson gets id 3 whichever page it came from.
        for (int i = 0; i < datas.size(); i++) {
            Lesson lesson = datas.get(i);
            lesson.setId(i + 1);
            // Key built as productId-lessonId-title. Both the completion check and getLoadedPath
            // use it, and getLoadedPath adds a user-id prefix.
            String id = lesson.getProductId() + "-" + lesson.getLessonId() + "-" + lesson.title;
            boolean loadedStatue = LoadUtil.getLoadedStatue(id, lesson.getAudioSize());
            boolean loading = DownLoadManager.getInstance().isLoading(lesson.getLessonId());
            // A lesson whose public flag is 1 is never locked; its state depends only on download
            // progress.
            if (lesson.getIsPublic() == 1) {//免费的判断是否下载，
                if (loading) {//判断是否正在下载
                    lesson.setType(2);
                } else if (loadedStatue) {//是否下载并下载完
                    lesson.setType(3);
                    // A completed download switches the lesson's audio source from its remote URL
                    // to the local file path found by getLoadedPath.
                    lesson.setMp3(getLoadedPath(id));
                } else {
                    lesson.setType(1);
                }
            } else {//收费的
                if (isPay) {
                    //判断是否正在下载
                    if (loading) {
                        lesson.setType(2);
                        continue;
                    }
                    //是否下载并下载完
                    if (loadedStatue) {
                        lesson.setType(3);
                        lesson.setMp3(getLoadedPath(id));
                    } else {
                        lesson.setType(1);
                    }
                } else {
                    // Unpaid, non-public lessons are type 0: bind shows a lock icon, and the row
                    // click ignores them.
                    lesson.setType(0);
                }
            }
        }
    }

    private boolean getLoadingStatue(String id, String mp3) {
        return myBinder.getLoadingStatue(id);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.bt_fragment2_load:
                // On Wi-Fi the bulk download starts at once; on any other network a confirmation
                // dialog asks first.
                if (SizeUtil.isWifi(getContext())) {//有wifi时
                    if (adapter != null) {
                        // Only lessons in type 1 that fit in free space are queued and then marked
                        // 2. Lessons already downloading, downloaded or locked are skipped, and a
                        // second tap does not queue them again.
                        for (int i = 0; i < datas.size(); i++) {

                            if (datas.get(i).getType() == 1 && adapter.isSpace(datas.get(i).getAudioSize())) {
                                loadMusic(datas.get(i), course);
                                datas.get(i).setType(2);
                            }
                        }
                        adapter.setIsAllLoad(true);
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    //wifi状态提示
                    wifiDialog = new MineDialog(getContext(), "提示", "非wifi网络状态,确认下载？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            wifiDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm branch does the same queueing as the Wi-Fi branch. It is
                            // skipped when no adapter exists yet, that is before the first
                            // non-empty page.
                            wifiDialog.dismiss();
                            if (adapter == null) {
                                return;
                            }
                            // Marks the adapter as in bulk-download mode, so bind runs the
                            // free-space check on each type 1 row and shows the out-of-space toast
                            // once.
                            adapter.setIsAllLoad(true);

                            for (int i = 0; i < datas.size(); i++) {
                                if (datas.get(i).getType() == 1 && adapter.isSpace(datas.get(i).getAudioSize())) {
                                    loadMusic(datas.get(i), course);
                                    datas.get(i).setType(2);
                                }
                            }
                            adapter.notifyDataSetChanged();

                        }
                    });
                    wifiDialog.show();

                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the download observers registered while rows were bound, so CourseLoadManager
        // stops calling back into this fragment's views.
        CourseLoadManager.getInstance().removeObserver();

    }


    /**
     * Holder for the footer row. It stores its three state views in the fragment fields, which
     * setNoDataState and setErrorLoad switch between.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);

            noDataFooter = itemView.findViewById(R.id.noDataFooter);
            errorFooter = itemView.findViewById(R.id.errorFooter);
            normalFooter = itemView.findViewById(R.id.normalFooter);

            // Tapping the error footer shows the normal footer again and retries the next-page
            // request that failed.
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

    /**
     * Footer state views from the most recently created FooterViewHolder; they stay null until a
     * footer row has been created.
     */
    View noDataFooter;
    View errorFooter;
    View normalFooter;

    /**
     * Requires that a first page has been shown, since adapter stays null until initData builds
     * it.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows only the no-more-data footer. It does nothing until a footer holder exists, which the
     * normalFooter null check detects.
     */
    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the error footer after a failed next-page request, guarded by the same null check
     * as setNoDataState.
     */
    public void setErrorLoad() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.GONE);
            errorFooter.setVisibility(View.VISIBLE);
            normalFooter.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the views of one lesson row, looked up once when the holder is created.
     */
    class LessonHoler extends RecyclerView.ViewHolder {
        ImageView iv_time;
        View view;
        RelativeLayout rl_item_root;
        TextView tv_code;
        TextView tv_progerss;
        ImageView laba;
        TextView tv_title;
        TextView tv_time;

        ImageView iv_right;
        TextView dpv;

        public LessonHoler(View itemView) {
            super(itemView);
            view = itemView;
            rl_item_root = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_progerss = (TextView) itemView.findViewById(R.id.tv_fragment2_progerss);
            laba = (ImageView) itemView.findViewById(R.id.laba);
            tv_title = (TextView) itemView.findViewById(R.id.tv_fragment2_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_fragment2_time);
            iv_right = (ImageView) itemView.findViewById(R.id.iv_fragment2_right);
            dpv = (TextView) itemView.findViewById(R.id.tv_progress);
            iv_time = (ImageView) itemView.findViewById(R.id.iv_fragment2_time);
        }
    }

    /**
     * Binds the lesson rows plus one trailing footer row. Each lesson's type decides the
     * right-hand icon and what tapping it does, and play progress and the current track are read
     * from MySharedpreferences on every bind.
     */
    class LessonRCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Position last passed to setSelect, -1 until then.
         */
        private int select = -1;
        /**
         * Set through setIsAllLoad after a bulk download. Nothing in this class sets it back to
         * false, so rows from later pages also go through the bulk free-space check.
         */
        private boolean isAllLoad = false;
        /**
         * Ensures the out-of-space toast during a bulk download appears at most once per adapter
         * instance.
         */
        private boolean isFirstLoad = true;
        private Context context;
        private List<Lesson> datas;
        private boolean isPay;
        private DayClassesLoadService.MyBinder myBinder;
        private String productId;
        /**
         * Dialog shown for network and delete confirmations started from this adapter's rows; it
         * is reassigned each time one opens.
         */
        private MineDialog wifiDialog;
        //百分，播放列表的提示
        private int baifenbi;

        /**
         * Holds the same list object as the fragment's datas, so appends from requestNext show up
         * here after notifyDataSetChanged.
         */
        public LessonRCAdapter(Context context, List<Lesson> datas, boolean isPay, DayClassesLoadService.MyBinder myBinder, String productId) {
            this.context = context;
            this.datas = datas;
            this.isPay = isPay;
            //加载服务
            this.myBinder = myBinder;
            this.productId = productId;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            // 100 is the footer type returned by getItemViewType for the slot after the last
            // lesson.
            if (viewType == 100) {
                View v = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
                holder = new FooterViewHolder(v);
            } else {
                holder = new LessonHoler(LayoutInflater.from(context).inflate(R.layout.item_fragment2, parent, false));
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
            if (getItemViewType(position) == 100) {
                // The footer switches to the no-more-data state once the last page has been
                // loaded.
                if (!isHasMore) {
                    setNoDataState();
                }
            } else {
                final LessonHoler holder = (LessonHoler) mholder;

                final Lesson lesson = datas.get(position);
                // Each lesson carries the course total as a string, taken from the fragment's
                // totalCount.
                lesson.setListNum(totalCount + "");
                //进度条
                holder.dpv.setTag(lesson.getLessonId()); //作为唯一标识
                // One observer per lesson id is registered on every bind. The dpv tag is set just
                // before it, so the progress callback writes only while this holder still shows
                // that lesson.
                CourseLoadManager.getInstance().registerObserver(lesson.getLessonId(), new DownLoadObserver() {
                    @Override
                    public void onPrepare(Lesson bean) {

                    }

                    @Override
                    public void onStart(Lesson bean) {

                    }

                    @Override
                    public void onProgress(Lesson b) {

                        // Recycled holders are rebound to other lessons, and this tag check stops
                        // an older lesson's progress from overwriting the text.
                        if (holder.dpv.getTag().equals(lesson.getLessonId())) {
                            holder.dpv.setText(b.getProgress() + "%");
                        }
                    }

                    @Override
                    public void onStop(Lesson bean) {

                    }

                    @Override
                    public void onFinish(Lesson bean) {
                        // A finished download turns the row into the downloaded state (delete
                        // icon) and rebinds the list.
                        lesson.setType(3);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Lesson bean) {

                    }

                    @Override
                    public void onDelete(Lesson bean) {

                    }


                });


                // Row tap plays the lesson. A downloaded copy plays at once; otherwise Wi-Fi plays
                // at once and any other network asks for confirmation first.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stored before the type check, so even a locked row becomes the
                        // highlighted one on the next bind.
                        clickId = position;
                        //没购买的课时不能播放
                        int type = lesson.getType();
                        // Type 0 rows are locked, and a tap on them does nothing.
                        if (type != 0) {
                            String url = lesson.getMp3();
                            if (TextUtils.isEmpty(url)) {
                                Toast.makeText(getActivity(), "音频地址异常", Toast.LENGTH_SHORT).show();
                            } else {
                                //判断自己是否下载,  自己下载的都可以播放的。
                                if (LoadUtil.getLoadedStatue(lesson.getMyId(), lesson.getAudioSize())) {
                                    // Marks the lesson heard on the server, then opens the player
                                    // with the course context, this position and the current
                                    // order.
                                    clearNew(lesson.getLessonId());

                                    // After the player starts, the row is marked read and recorded
                                    // through setSelect as the playing item, and the list is
                                    // rebound to update colours.
                                    PlayActivity.startSelf(getContext(), productId + "", totalCount + "", isPay, img, position, orderType, lesson.getLessonId());
                                    datas.get(position).setRead(true);
                                    adapter.setSelect(position);
                                    adapter.notifyDataSetChanged();
                                } else {
                                    //判断是否有wifi。
                                    if (SizeUtil.isWifi(getContext())) {

                                        // A new lesson loses its new flag locally, and hearLesson
                                        // reports it to the server; the callbacks ignore the
                                        // result.
                                        if (lesson.isIsNew()) {
                                            lesson.setIsNew(false);
                                            adapter.notifyDataSetChanged();
                                            TopicRequest.getInstance().hearLesson(lesson.getLessonId() + "", new MDBaseResponseCallBack<BaseResponse>() {
                                                @Override
                                                public void onError(Exception exception) {
                                                }

                                                @Override
                                                public void onResponse(BaseResponse bean) {
                                                }
                                            });
                                        }
                                        PlayActivity.startSelf(getContext(), productId + "", totalCount + "", isPay, img, position, orderType, lesson.getLessonId());
                                        datas.get(position).setRead(true);
                                        adapter.setSelect(position);
                                        adapter.notifyDataSetChanged();

                                    } else {//弹出提示window
                                        // On a network other than Wi-Fi, streaming waits for the
                                        // user to confirm in this dialog.
                                        wifiDialog = new MineDialog(getContext(), "提示", "非wifi网络状态,确认播放？", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                wifiDialog.dismiss();
                                            }
                                        }, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                wifiDialog.dismiss();

                                                if (lesson.isIsNew()) {
                                                    lesson.setIsNew(false);
                                                    adapter.notifyDataSetChanged();
                                                    TopicRequest.getInstance().hearLesson(lesson.getLessonId() + "", new MDBaseResponseCallBack<BaseResponse>() {
                                                        @Override
                                                        public void onError(Exception exception) {

                                                        }

                                                        @Override
                                                        public void onResponse(BaseResponse bean) {

                                                        }
                                                    });
                                                }
                                                // The type is read again at confirm time from the
                                                // list at this position, since it may have changed
                                                // while the dialog was open.
                                                int type = datas.get(position).getType();
                                                if (type != 0) {
                                                    PlayActivity.startSelf(getContext(), productId + "", totalCount + "", isPay, img, position, orderType, lesson.getLessonId());
                                                    datas.get(position).setRead(true);
                                                    adapter.setSelect(position);
                                                    adapter.notifyDataSetChanged();
                                                }


                                            }
                                        });
                                        wifiDialog.show();

                                    }

                                }
                            }

                        }
                    }
                });

                // During a bulk download, type 1 rows that fit in free space only have their new
                // flag cleared here. Rows that do not fit trigger the single out-of-space toast.
                if (isAllLoad) {//如果是点击的下载所有，此时处理是否可以下载，主要是借助内存
                    if (lesson.getType() == 1 && isSpace(lesson.getAudioSize())) {//此时此课时需要下载
                        if (lesson.isIsNew()) {
                            lesson.setIsNew(false);
                            TopicRequest.getInstance().hearLesson(lesson.getLessonId() + "", new MDBaseResponseCallBack<BaseResponse>() {
                                @Override
                                public void onError(Exception exception) {

                                }

                                @Override
                                public void onResponse(BaseResponse bean) {


                                }
                            });
                        }


                    } else if (lesson.getType() == 1 && !isSpace(lesson.getAudioSize())) {
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            Toast.makeText(context, "内存不足", Toast.LENGTH_SHORT).show();

                        }
                    }
                }

                // The row number comes from the 1-based id set by solveData.
                int i = lesson.getId();
                // Ascending order shows the id with a leading zero below 10, so id 3 shows "03"
                // and id 12 shows "12".
                if (orderType == 0) {
                    if (i >= 1 && i <= 9) {
                        holder.tv_code.setText("0" + i);
                    } else {
                        holder.tv_code.setText(i + "");
                    }
                } else {
                    // Descending order counts down from the total. With totalCount 20, id 1 shows
                    // "20" and id 15 shows 20+1-15 = 6, displayed as "06".
                    if (totalCount + 1 - i >= 1 && totalCount + 1 - i <= 9) {
                        holder.tv_code.setText("0" + (totalCount + 1 - i));
                    } else {
                        holder.tv_code.setText(totalCount + 1 - i + "");
                    }
                }

                if (!TextUtils.isEmpty(lesson.getTitle())) {
                    holder.tv_title.setText(lesson.getTitle());
                }


                if (!TextUtils.isEmpty(lesson.getDuration())) {
                    // A numeric duration is formatted by SizeUtil.dealTime after truncation to
                    // int; a value that does not parse is shown as it is.
                    try {
                        double time = Double.parseDouble(lesson.getDuration());
                        holder.tv_time.setText(SizeUtil.dealTime((int) time));
                    } catch (Exception e) {
                        holder.tv_time.setText(lesson.getDuration());
                    }

                } else {
                    holder.tv_time.setText("");
                }


                //处理背景
                boolean isRead = lesson.isRead();
                // Read lessons have their number, title, time and clock icon in the selected
                // state, which sets their look; the current-track branch below may clear it again.
                if (isRead) {
                    holder.tv_code.setSelected(true);

                    holder.tv_title.setSelected(true);
                    holder.tv_time.setSelected(true);
                    holder.iv_time.setSelected(true);

                } else {
                    holder.tv_code.setSelected(false);
                    holder.tv_title.setSelected(false);
                    holder.tv_time.setSelected(false);
                    holder.iv_time.setSelected(false);

                }
                // The type code chooses the right-hand widget: 0 lock icon, 1 download icon, 2
                // percent text, 3 delete icon.
                int type = lesson.getType();
                switch (type) {
                    case 0://没权限
                        holder.iv_right.setVisibility(View.VISIBLE);
                        holder.dpv.setVisibility(View.GONE);
                        holder.iv_right.setImageResource(R.drawable.suoding);
                        break;
                    case 1://没有下载
                        holder.iv_right.setVisibility(View.VISIBLE);
                        holder.dpv.setVisibility(View.GONE);
                        holder.iv_right.setImageResource(R.drawable.xiazai);
                        //没有下载
                        holder.iv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Single downloads also check free space first and stop with a
                                // toast when the file size exceeds it.
                                if (!isSpace(lesson.getAudioSize())) {
                                    Toast.makeText(context, "您的内存不足", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // On Wi-Fi the download starts straight away; otherwise this
                                // dialog asks for confirmation.
                                if (SizeUtil.isWifi(context)) {
                                    //下载操作
                                    loadMusic(lesson, course);
                                    // The row goes to type 2 at once, so the rebind shows the
                                    // percent text and a second tap cannot start another download.
                                    lesson.setType(2);
                                    notifyDataSetChanged();
                                    //处理是否新课时
                                    if (lesson.isIsNew()) {
                                        lesson.setIsNew(false);
                                        setNewHide(holder.tv_title);

                                        //请求服务器，hearLesson
                                        clearNew(lesson.getLessonId() + "");
                                    }
                                } else {//弹出提示
                                    // Same steps as the Wi-Fi branch, run only after the user
                                    // confirms.
                                    wifiDialog = new MineDialog(context, "提示", "非wifi网络状态,确认下载？", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            wifiDialog.dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            wifiDialog.dismiss();

                                            loadMusic(lesson, course);
                                            lesson.setType(2);
                                            notifyDataSetChanged();
                                            if (lesson.isIsNew()) {
                                                lesson.setIsNew(false);
                                                setNewHide(holder.tv_title);
                                                //请求服务器，hearLesson
                                                clearNew(lesson.getLessonId() + "");
                                            }

                                        }
                                    });
                                    wifiDialog.show();

                                }
                            }
                        });
                        break;
                    case 2://正在下载
                        // A downloading row shows "0%" at bind; the observer registered above then
                        // writes later percentages into the same view.
                        holder.iv_right.setVisibility(View.GONE);
                        holder.dpv.setVisibility(View.VISIBLE);
                        holder.dpv.setText("0%");
                        break;
                    case 3://已下载
                        // Downloaded rows show a delete icon, and tapping it removes the local
                        // file after confirmation.
                        holder.iv_right.setVisibility(View.VISIBLE);
                        holder.dpv.setVisibility(View.GONE);
                        holder.iv_right.setImageResource(R.drawable.laji);
                        //删除操作
                        holder.iv_right.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //删除
                                String id = lesson.getProductId() + "-" + lesson.getLessonId() + "-" + lesson.title + ".mp3";
                                // Scans the external cache directory for files whose names contain
                                // productId-lessonId-title.mp3, and opens one confirmation dialog
                                // for each matching regular file.
                                String gExternalCacheDir = FileUtil.getExternalCacheDir();
                                File file = new File(gExternalCacheDir);
                                File[] files = file.listFiles();
                                for (final File f : files) {
                                    if (f.getName().contains(id)) {
                                        if (f.isFile()) {

                                            wifiDialog = new MineDialog(context, "提示", "确定删除？", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    wifiDialog.dismiss();

                                                }
                                            }, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                    wifiDialog.dismiss();
                                                    // After the file goes, the lesson's download record
                                                    // is deleted and the course's stored count and size
                                                    // are reduced. Example: a count of 1 drops to 0, so
                                                    // the course record is deleted instead of updated.
                                                    f.delete();
                                                    //确定删除了，就删除数据库操作
                                                    DataBaseUtil.DeleteDownLoadById(lesson.getLessonId());
                                                    Course courseById = DataBaseUtil.getCourseById(lesson.getProductId());
                                                    if (courseById != null) {
                                                        courseById.setLoadNum(courseById.getLoadNum() - 1);
                                                        courseById.setLoadSize(courseById
                                                                .getLoadSize() - lesson.getAudioSize());
                                                        if (courseById.getLoadNum() <= 0) {
                                                            DataBaseUtil.DeleteCourseById(courseById.getProductId()
                                                                    + "");
                                                        } else {
                                                            DataBaseUtil.UpdateCourseById(courseById);
                                                        }
                                                        // The type falls back to 1 only when a course record
                                                        // was found, but the solveData call below recomputes
                                                        // every type from disk and loading state anyway.
                                                        lesson.setType(1);
                                                    }
                                                    solveData();
                                                    notifyDataSetChanged();


                                                }
                                            });
                                            wifiDialog.show();
                                        }

                                    }

                                }

                            }
                        });
                        break;
                    default:
                        break;

                }

                //显示播放到哪了
                if (MySharedpreferences.getLong(Play.getKey("" + lesson.getProductId(), lesson.getLessonId())) != 0) {
                    // A non-zero stored position for this product and lesson means it has been
                    // partly or fully played, so the progress label is shown.
                    holder.tv_progerss.setVisibility(View.VISIBLE);
                    try {
                        // baifenbi is the stored value times 10 divided by the duration and
                        // truncated, and is shown divided by 100. Example: stored 30000 with
                        // duration "600" gives 500, shown as "已播5.0%". A duration that does not
                        // parse leaves it at 0.
                        baifenbi = (int) (MySharedpreferences.getLong(Play.getKey("" + lesson.getProductId(), lesson
                                .getLessonId())) * 10 / Double.parseDouble(lesson.getDuration()));
                    } catch (Exception e) {
                        baifenbi = 0;
                    }
                    // At 9930 or more (99.3 after dividing by 100) the label reads fully played,
                    // and the value under getKey of the lesson's audio source is reset to 0.
                    if (baifenbi / 100.0 >= 99.3f) {
                        holder.tv_progerss.setText("已播完");
                        MySharedpreferences.putLong(getKey(lesson.getMp3()), 0);
                    } else {
                        holder.tv_progerss.setText("已播" + (baifenbi / 100.0) + "%");
                    }
                } else {
                    // baifenbi is a single adapter field shared by all rows, so it is reset for
                    // rows with no progress before the colour checks below read it.
                    baifenbi = 0;
                    holder.tv_progerss.setVisibility(View.GONE);
                }


                //处理播放列表显示
                if (MySharedpreferences.getString("playId").equals(productId + "&" + lesson.getLessonId()) && MySharedpreferences.getBoolean("isPlay")) {
                    // The row matching the stored playId while isPlay is true is the current
                    // track: the speaker icon is shown, and the texts are highlighted at full
                    // opacity and deselected.
                    holder.laba.setVisibility(View.VISIBLE);
                    // A stored "yes" under productId&&lessonId clears the lesson's new flag when
                    // the row is bound.
                    if (MySharedpreferences.getString(productId + "&&" + lesson.getLessonId()).equals("yes")) {
                        lesson.setIsNew(false);
                    }
                    holder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c15));
                    holder.tv_title.setTextColor(context.getResources().getColor(R.color.c15));
                    holder.tv_time.setTextColor(context.getResources().getColor(R.color.c15));
                    holder.tv_code.setTextColor(context.getResources().getColor(R.color.c15));
                    holder.tv_code.setSelected(false);
                    holder.tv_title.setAlpha(1f);
                    holder.tv_progerss.setAlpha(1f);
                    holder.tv_time.setAlpha(1f);
                    holder.tv_code.setAlpha(1f);

                    holder.tv_title.setSelected(false);
                    holder.tv_progerss.setSelected(false);
                    holder.tv_time.setSelected(false);
                    holder.iv_time.setSelected(false);
                } else {
                    // When the row is not the current track, the last tapped row still gets the
                    // highlight colour.
                    if (clickId == position) {//处理字体颜色
                        holder.laba.setVisibility(View.GONE);
                        if (MySharedpreferences.getString(productId + "&&" + lesson.getLessonId()).equals("yes")) {
                            lesson.setIsNew(false);
                        }
                        holder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c15));
                        holder.tv_progerss.setAlpha(1f);
                        holder.tv_title.setTextColor(context.getResources().getColor(R.color.c15));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.c15));
                        holder.tv_code.setTextColor(context.getResources().getColor(R.color.c15));
                        holder.tv_time.setAlpha(1f);
                        holder.tv_code.setAlpha(1f);
                    } else if (baifenbi / 100.0 >= 99.5) {//处理已播的字体颜色
                        holder.laba.setVisibility(View.GONE);
                        if (MySharedpreferences.getString(productId + "&&" + lesson.getLessonId()).equals("yes")) {
                            lesson.setIsNew(false);
                        }
                        holder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c8));

                        holder.tv_title.setTextColor(context.getResources().getColor(R.color.c8));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.c8));
                        holder.tv_code.setTextColor(context.getResources().getColor(R.color.c8));

                        holder.tv_title.setAlpha(0.5f);
                        holder.tv_progerss.setAlpha(0.5f);
                        holder.tv_time.setAlpha(0.5f);
                        holder.tv_code.setAlpha(0.5f);

                    } else {
                        // All other rows get the normal colour at half opacity, except the title,
                        // whose opacity is not changed here.
                        holder.laba.setVisibility(View.GONE);
                        holder.tv_progerss.setTextColor(context.getResources().getColor(R.color.c8));
                        holder.tv_progerss.setAlpha(0.5f);
                        holder.tv_title.setTextColor(context.getResources().getColor(R.color.c8));
                        holder.tv_time.setTextColor(context.getResources().getColor(R.color.c8));
                        holder.tv_code.setTextColor(context.getResources().getColor(R.color.c8));
                        holder.tv_time.setAlpha(0.5f);
                        holder.tv_code.setAlpha(0.5f);
                    }
                }

                // The new badge is drawn on the right side of the title only while the lesson's
                // new flag is set; otherwise the compound drawables are cleared.
                if (lesson.isIsNew()) {
                    Drawable dw = context.getResources().getDrawable(R.drawable.xin);
                    dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                    holder.tv_title.setCompoundDrawables(null, null, dw, null);//right

                } else {
                    Drawable dw = context.getResources().getDrawable(R.drawable.xin);
                    dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                    holder.tv_title.setCompoundDrawables(null, null, null, null);//right
                }


            }
        }

        @Override
        public int getItemViewType(int position) {
            // The slot just after the last lesson is the footer, so positions 0 to size-1 are
            // lessons.
            if (position == datas.size()) {
                return 100;
            } else {
                return 1;
            }
        }

        @Override
        public int getItemCount() {
            // An empty list has no rows at all, not even a footer; otherwise there is one extra
            // slot for it. For example, 10 lessons give 11 items.
            return datas.size() == 0 ? 0 : datas.size() + 1;
        }

        //去掉新背景
        private void setNewHide(TextView title) {
            // Clears the title's compound drawables, which removes the new badge right after a
            // download starts, before the next rebind.
            Drawable dw = context.getResources().getDrawable(R.drawable.xin);
            dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
            title.setCompoundDrawables(null, null, null, null);//right
        }


        /**
         * Same state rules as the fragment's solveData, except that the key comes from
         * lesson.getMyId() instead of being built from product, lesson and title.
         */
        private void solveData() {
            //处理判断展示

            if (datas == null || datas.size() <= 0) {
                return;
            }
            for (int i = 0; i < datas.size(); i++) {
                Lesson lesson = datas.get(i);
                lesson.setId(i + 1);
                // This key feeds both LoadUtil.getLoadedStatue and getLoadedPath, so a downloaded
                // lesson's mp3 becomes its local path.
                String id = lesson.getMyId();
                boolean loadedStatue = LoadUtil.getLoadedStatue(id, lesson.getAudioSize());
                boolean loading = DownLoadManager.getInstance().isLoading(lesson.getLessonId());
                if (lesson.getIsPublic() == 1) {//免费的判断是否下载，
                    if (loading) {//判断是否正在下载
                        lesson.setType(2);
                    } else if (loadedStatue) {//是否下载并下载完
                        lesson.setType(3);
                        lesson.setMp3(getLoadedPath(id));
                    } else {
                        lesson.setType(1);
                    }
                } else {//收费的
                    if (isPay) {
                        //判断是否正在下载
                        if (loading) {
                            lesson.setType(2);
                            continue;
                        }
                        //是否下载并下载完
                        if (loadedStatue) {
                            lesson.setType(3);
                            lesson.setMp3(getLoadedPath(id));
                        } else {
                            lesson.setType(1);
                        }
                    } else {

                        lesson.setType(0);
                    }
                }
            }
        }


        /**
         * Stores the playing item as "productId&lessonId", the same format bind compares with
         * playId to find the current track.
         */
        public void setSelect(int position) {
            MySharedpreferences.putString("playId", productId + "&" + datas.get(position).getLessonId());
            select = position;
        }

        public int getSelect() {
            return select;
        }


        /**
         * Starts a download through DownLoadUtil, using the URL that DownLoadManager holds for an
         * id already downloading, and the lesson's mp3 otherwise.
         */
        private void load(final Lesson lesson, TextView dpv) {
            String id = lesson.getMyId();
            String url = "";
            if (DownLoadManager.getInstance().isLoading(id)) {//判断正在下载,下载就返回自己
                url = DownLoadManager.getInstance().get(id);
            } else {
                url = lesson.getMp3();
            }
            if (!TextUtils.isEmpty(url)) {


                final String s = url;
                // The progress callback only compares URLs, and completion sets type 3 and rebinds
                // one second later.
                DownLoadUtil.load(id, url, new DownLoadUtil.ILoadListener() {

                    @Override
                    public void onProgress(int progress, String murl) {
                        if (s.equals(murl)) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        lesson.setType(3);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        }, 1000);

                    }
                });
                // The row becomes type 2 right away, and a rebind follows three seconds later.
                lesson.setType(2);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                }, 3000);


            } else {

                // An empty URL means no download is started; only a toast is shown.
                Toast.makeText(context, "音频地址异常", Toast.LENGTH_SHORT).show();

            }


        }

        /**
         * The fragment's bulk-download button calls this; bind then checks each type 1 row against
         * free space.
         */
        public void setIsAllLoad(boolean isLoad) {//界面全部下载监听
            isAllLoad = isLoad;

        }

        /**
         * A file fits when its size is at most the free space from SizeUtil.getFree2, so a size
         * equal to the free space still fits.
         */
        private boolean isSpace(long mp3) {//判断剩余空间是否足够
            long free = SizeUtil.getFree2();
                return mp3 <= free;


        }

        //获取键值
        public String getKey(String mp3) {
            if (mp3 != null) {
                // split takes a regular expression, so "mp3?" matches "mp" with an optional "3";
                // the text before the first match is the key. Example: "a/b.mp3?x" gives "a/b.". A
                // null source gives an empty string.
                return mp3.split("mp3?")[0];

            }
            return "";
        }
    }

    /**
     * Reports the lesson as heard to the server; both callbacks ignore the outcome.
     */
    private void clearNew(String lessonId) {

        TopicRequest.getInstance().hearLesson(lessonId, new MDBaseResponseCallBack<BaseResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(BaseResponse response) {

            }
        });
    }

    //开始下载，数据库的操作啊
    private void  loadMusic(Lesson lesson, Course course) {
        // Starting a download also reports the lesson as heard.
        clearNew(lesson.getLessonId()+"");
        // The download record is looked up by audio URL; if none exists, the lesson itself is
        // saved with download state 1 and used as the record.
        Lesson beanByUrl = DataBaseUtil.getDownLoadByUrl(lesson.getMp3());
        if (beanByUrl == null) {
            lesson.setDownloadState(1);
            beanByUrl = lesson;
            DataBaseUtil.insertDown(beanByUrl);

        }
        // The download is started only when MyApp.runMap has no entry for this lesson id, so
        // repeated taps or bulk runs do not start the same lesson twice.
        if (!MyApp.runMap.containsKey( lesson.getLessonId())) {
            CourseLoadManager.getInstance().download( lesson.getMp3(), beanByUrl, course);
        }
    }


    /**
     * Returns the path of the first cached file whose name starts with the current user id, a dash
     * and the given key, or null when none matches.
     */
    private String getLoadedPath(String id) {
        String gExternalCacheDir = FileUtil.getExternalCacheDir();
        File file = new File(gExternalCacheDir);
        File[] files = file.listFiles();
        for (File f : files) {
            String name = f.getName();
            if (name.startsWith(UserHelper.getHelper().getUserId() + "" + "-" + id)) {
                return f.getPath();
            }
        }
        return null;
    }

}
