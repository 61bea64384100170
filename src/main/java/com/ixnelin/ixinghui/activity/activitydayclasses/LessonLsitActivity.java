/*
 * Shows a product's lessons in a vertical list. requestFirst reads productId and orderType from
 * the launching Intent and fetches the lesson list. initData then either shows an empty or error
 * panel or builds a LessonRCAdapter over the shared datas list. The adapter binds each Lesson row:
 * it marks the lesson saved under the playId preference as playing, shades read lessons, and
 * updates a public-lesson sign when the response's pay flag is 0. Its click handlers either start
 * PlayActivity after storage and Wi-Fi checks, or return the tapped position to the caller with
 * result code 10.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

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

import com.hyphenate.easeui.controller.UserHelper;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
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

public class LessonLsitActivity extends BaseActivity {
    private RecyclerView classlist;
    /**
     * Lesson list shared by reference with the adapter. requestFirst clears and refills it in
     * place rather than replacing it.
     */
    private List<Lesson> datas = new ArrayList<>();
    private LessonRCAdapter adapter;
    private DayClassesLoadService.MyBinder myBinder;
    ImageView imageView3;
    View noDataFooter, normalFooter, errorFooter;
    /**
     * Position of the last row whose play handler ran, or -1 before any has run.
     */
    int clickId = -1;
    private LinearLayoutManager manager;
    private String productId;
    private boolean isPay;
    private MineDialog wifiDialog;
    /**
     * Read from the Intent extra orderType, default 0, and passed both to the list request and to
     * PlayActivity.
     */
    private int orderType = 0;
    private String img;
    /**
     * Total lesson count from the last response. Each bound Lesson gets it as a string through
     * setListNum, and PlayActivity receives it as well.
     */
    private int totalCount;
    /**
     * Panel shown in place of the list: state 3 after a failed request, with a retry that calls
     * requestFirst again, and state 4 with a text message when the list is empty.
     */
    private EmptyAndNetErr eane_day_classes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_lsit);
        init();
    }

    /**
     * Wires the back arrow to finish, sets up the linear layout manager and issues the first
     * request. The retry listener is set here so that an error panel shown later can call
     * requestFirst.
     */
    private void init() {
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        classlist = (RecyclerView) findViewById(R.id.classlist);
        eane_day_classes = (EmptyAndNetErr) findViewById(R.id.eane_day_classes);
        manager = new LinearLayoutManager(this);
        classlist.setLayoutManager(manager);
        eane_day_classes.setRequstAgin(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFirst();
            }
        });
        requestFirst();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on return redraws the speaker icons from the current playId and isPlay
        // preferences. adapter is still null until a non-empty response has arrived, hence the
        // check.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 请求数据
     */
    public void requestFirst() {
        // The extras are read again on every call, so a retry uses the same product and order type
        // as the first request.
        productId = getIntent().getStringExtra("productId");
        orderType = getIntent().getIntExtra("orderType", 0);
        DayClassesRequest.getInstance().getLessonListFirst(orderType, productId, new MDBaseResponseCallBack<GetLessonListResponse>() {
            @Override
            public void onError(Exception e) {
                eane_day_classes.setVisibility(View.VISIBLE);
                // State 3 is what this class shows for a failed request; datas and any adapter
                // already set are left as they were.
                eane_day_classes.setShows(3);
            }

            @Override
            public void onResponse(GetLessonListResponse response) {
                // totalCount is stored before initData runs, so rows bound by the new adapter
                // already see the new count.
                totalCount = response.getTotalCount();
                // Clearing before addAll keeps a retry from appending a second copy of the
                // lessons.
                if (datas != null) {
                    datas.clear();
                }
                datas.addAll(response.getResult());
                // Kept for binding: when it is 0, each row's public-lesson sign is set from the
                // lesson's isPublic value.
                isPaynum = response.getIsPay();
                initData();

            }
        });
    }


    /**
     * 绑定数据并设置适配器
     */
    private void initData() {

        // An empty result hides the list and shows state 4 with the no-lessons text instead of
        // attaching an empty adapter.
        if (datas == null || datas.size() == 0) {
            classlist.setVisibility(View.GONE);
            eane_day_classes.setVisibility(View.VISIBLE);
            eane_day_classes.setShows(4);
            eane_day_classes.setTV("暂时没有课时");

        } else {
            // A new adapter is built on every non-empty response, so it starts with no selection
            // and with isFirstLoad set again.
            adapter = new LessonRCAdapter(this, datas, isPay, myBinder, productId);
            classlist.setAdapter(adapter);
            eane_day_classes.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        // Redraws every row from datas. It needs initData to have created the adapter first.
        adapter.notifyDataSetChanged();
    }


    public void setNoDataState() {
        if (normalFooter != null) {
            noDataFooter.setVisibility(View.VISIBLE);
            errorFooter.setVisibility(View.GONE);
            normalFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Pay flag from the last list response, compared with 0 in onBindViewHolder.
     */
    private int isPaynum;

    /**
     * Adapter over the activity's lesson list. Its fields of the same names hold the values passed
     * to the constructor, while clickId, img, orderType, totalCount and isPaynum are read from the
     * enclosing activity.
     */
    class LessonRCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int select = -1;
        private boolean isAllLoad = false;
        /**
         * Lets the low-storage toast appear once per adapter rather than once per bound row.
         */
        private boolean isFirstLoad = true;
        private Context context;
        private List<Lesson> datas;
        private boolean isPay;
        private DayClassesLoadService.MyBinder myBinder;
        private String productId;
        private MineDialog wifiDialog;
        private int baifenbi;

        public LessonRCAdapter(Context context, List<Lesson> datas, boolean isPay, DayClassesLoadService.MyBinder myBinder, String productId) {
            this.context = context;
            this.datas = datas;
            this.isPay = isPay;
            this.myBinder = myBinder;
            this.productId = productId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new LessonHoler(LayoutInflater.from(context).inflate(R.layout.item_playlsit, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            LessonHoler holder = (LessonHoler) mholder;
            Lesson lesson = datas.get(position);
            // Every bind writes the current total onto the lesson, so its list number follows the
            // latest response.
            lesson.setListNum(totalCount + "");

            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickId = position;
                    int type = lesson.getType();
                    // Only lessons whose type is not 0 can play. An empty mp3 URL shows an error
                    // toast instead.
                    if (type != 0) {
                        String url = lesson.getMp3();
                        if (TextUtils.isEmpty(url)) {
                            Toast.makeText(LessonLsitActivity.this, "音频地址异常", Toast.LENGTH_SHORT).show();
                        } else {
                            // When LoadUtil reports the lesson loaded for its id and audio size,
                            // playback starts at once without the Wi-Fi check.
                            if (LoadUtil.getLoadedStatue(lesson.getMyId(), lesson.getAudioSize())) {
                                PlayActivity.startSelf(LessonLsitActivity.this, productId + "", totalCount + "", isPay, img, position, orderType, lesson.getLessonId());
                                datas.get(position).setRead(true);
                                // setSelect saves productId&lessonId as playId before
                                // notifyDataSetChanged, so the rebind shows the playing icon on
                                // this row.
                                adapter.setSelect(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                //判断是不是Wifi状态
                                if (SizeUtil.isWifi(LessonLsitActivity.this)) {
                                    // A new lesson has its new flag cleared locally before the
                                    // hearLesson request is sent. Both callbacks are empty, so a
                                    // failed request still leaves the flag cleared.
                                    if (lesson.isIsNew()) {
                                        lesson.setIsNew(false);
                                        adapter.notifyDataSetChanged();
                                        TopicRequest.getInstance().hearLesson(lesson.getLessonId() + "", new MDBaseResponseCallBack<BaseResponse>() {
                                            @Override
                                            public void onError(Exception e) {
                                            }
                                            @Override
                                            public void onResponse(BaseResponse response) {
                                            }
                                        });
                                    }
                                    PlayActivity.startSelf(LessonLsitActivity.this, productId + "", totalCount + "", isPay, img, position, orderType, lesson.getLessonId());
                                    datas.get(position).setRead(true);
                                    adapter.setSelect(position);
                                    adapter.notifyDataSetChanged();

                                } else {
                                    //提供一个dialog
                                    wifiDialog = new MineDialog(LessonLsitActivity.this, "提示", "非wifi网络状态,确认播放？", new View.OnClickListener() {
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
                                                    public void onError(Exception e) {
                                                    }

                                                    @Override
                                                    public void onResponse(BaseResponse response) {
                                                    }
                                                });
                                            }
                                            // The type is read again from datas at the same
                                            // position, and nothing is started for type 0.
                                            int type = datas.get(position).getType();
                                            if (type == 0) {
                                            } else {

                                                PlayActivity.startSelf(LessonLsitActivity.this, productId + "", totalCount + "", isPay, img, position, orderType, lesson.getLessonId());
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


            // When isAllLoad is set, a type 1 lesson larger than the free space from getFree2
            // triggers the low-storage toast once per adapter. A type 1 lesson that fits has its
            // new flag cleared.
            if (isAllLoad) {
                if (lesson.getType() == 1) {
                    if (!isSpace(lesson.getAudioSize())) {
                        if (isFirstLoad) {
                            isFirstLoad = false;
                            Toast.makeText(context, "内存不足", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (lesson.isIsNew()) {
                            lesson.setIsNew(false);
                        }
                    }
                }
            }

            //判断isPubulic 是否是公开课
            if (isPaynum == 0) {
                // The sign is shown for lessons with isPublic 1 and hidden for any other value.
                if (lesson.getIsPublic() == 1) {
                    holder.adution_sign.setVisibility(View.VISIBLE);
                } else {
                    holder.adution_sign.setVisibility(View.GONE);
                }
            }

            // A row matches when the saved playId equals productId&lessonId, for example 12&305.
            // Only then does isPlay choose between the playing and stopped icons.
            if (MySharedpreferences.getString("playId").equals((lesson.getProductId() + "&" + lesson.getLessonId()))) {
                if (MySharedpreferences.getBoolean("isPlay")) {
                    holder.laba.setImageResource(R.drawable.play_playlsit);

                } else {
                    holder.laba.setImageResource(R.drawable.stop_home);
                }
            } else {
                holder.laba.setImageResource(R.drawable.stop_home);

            }

            // Tapping the row puts its position into the launching Intent as positionNum and
            // finishes with result code 10, so the caller can tell which lesson was chosen.
            holder.itemView.setOnClickListener(new View.OnClickListener() { //返回选中的位置
                @Override
                public void onClick(View v) {
                    final Intent intent = getIntent();
                    intent.putExtra("positionNum", position);
                    setResult(10, intent);
                    finish();
                }
            });
            // Rows are numbered from 1, so position 0 shows "1.".
            holder.tv_code.setText(position + 1 + ".");
            if (!TextUtils.isEmpty(lesson.getTitle())) {
                holder.tv_title.setText(lesson.getTitle());
            }
            if (!TextUtils.isEmpty(lesson.getDuration())) {
                try {
                    // Duration is parsed as a double and truncated for dealTime, so 125.7 becomes
                    // 125. Text that fails to parse is shown unchanged.
                    double time = Double.parseDouble(lesson.getDuration());
                    holder.tv_time.setText(SizeUtil.dealTime((int) time));
                } catch (Exception e) {
                    holder.tv_time.setText(lesson.getDuration());

                }

            } else {
                holder.tv_time.setText("");
            }
            boolean isRead = lesson.isRead();
            // The selected state on the three texts lets the layout style read lessons differently
            // from unread ones.
            if (isRead) {
                holder.tv_code.setSelected(true);
                holder.tv_title.setSelected(true);
                holder.tv_time.setSelected(true);

            } else {
                holder.tv_code.setSelected(false);
                holder.tv_title.setSelected(false);
                holder.tv_time.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public void setSelect(int position) {
            // Uses the same productId&lessonId form that onBindViewHolder compares against when
            // choosing the playing icon.
            MySharedpreferences.putString("playId", productId + "&" + datas.get(position).getLessonId());
            select = position;
        }

        public int getSelect() {
            return select;
        }

        public void setIsAllLoad(boolean isLoad) {
            isAllLoad = isLoad;
        }

        private boolean isSpace(long size) {
            // A size equal to the free space still counts as fitting.
            long space = SizeUtil.getFree2();
            return size <= space;
        }


        public String getKey(String path) {
            // Keeps the part before the first "mp3?", so URLs that differ only in their query give
            // the same key. For example, a/b.mp3?t=1 gives a/b.; a path without "mp3?" is returned
            // whole, and null gives an empty string.
            return path != null ? path.split("mp3\\?")[0] : "";
        }

    }


    /**
     * Holds a row's views. The constructor gives every inflated row full width and wrapped height.
     */
    class LessonHoler extends RecyclerView.ViewHolder {
        View view;
        ImageView adution_sign;

        TextView tv_code;
        TextView tv_title;
        TextView tv_time;
        RelativeLayout rl_item_root;

        ImageView laba;

        public LessonHoler(View itemView) {
            super(itemView);
            view = itemView;
            adution_sign = (ImageView) itemView.findViewById(R.id.adution_sign);
            rl_item_root = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            laba = (ImageView) itemView.findViewById(R.id.laba);
            tv_title = (TextView) itemView.findViewById(R.id.tv_fragment2_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_fragment2_time);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

    /**
     * Returns the first file in the external cache directory whose name starts with userId-id, or
     * null if there is none. The id is productId-lessonId-title, as getMyId builds it.
     */
    @Override
    public String getLoadedPath(String id) {
        String root = FileUtil.getExternalCacheDir();

        File file = new File(root);
        File[] files = file.listFiles();
        String path = null;
        // listFiles returns null when the directory is missing or cannot be read, and null is
        // returned then, just as when no file matches.
        if (files == null) {
            return path;
        }
        for (File f : files) {
            String name = f.getName();
            // A prefix match; the title after the lesson id keeps lesson 42 from matching 420.
            if (name.startsWith(UserHelper.getHelper().getUserId() + "-" + id)) {
                path = f.getPath();
                // The first match in listFiles order wins. That order is not defined, so if
                // several files match, any one of them may be returned.
                break;
            }
        }
        return path;
    }
}
