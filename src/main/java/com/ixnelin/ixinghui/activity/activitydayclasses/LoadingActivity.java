/*
 * Lists the lessons whose local download state is 1 or 2, shows live progress for each, and lets
 * the user select and delete lessons or start and stop all downloads. Rows come from
 * DataBaseUtil.getDownLoad() into datas, which backs MyListAdapter, and each bind registers a
 * DownLoadObserver with CourseLoadManager that writes progress, speed and size into that row's
 * holder. Delete mode is driven by two flags on each Lesson, showDelete and deleteLoad, with the
 * selected lessons mirrored in deleteLeesons. Starting and stopping work on the futures held in
 * MyApp.runMap, and a start requests each lesson's course before handing it to
 * CourseLoadManager.download.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.executors.CourseLoadManager;
import com.ixnelin.ixinghui.datasqlite.executors.DownLoadObserver;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseResponse;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.NumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class LoadingActivity extends BaseActivity {

    private ImageView deleteshow;
    private LinearLayout deletelayout;
    private TextView deletenum;
    private TextView cancledelete;
    private LinearLayout chooseall;
    /**
     * Backing list for the adapter. It is filled once in initData and shrinks when lessons are
     * deleted or finish downloading, so positions shift after either event.
     */
    private ArrayList<Lesson> datas = new ArrayList<>();
    private RecyclerView loadinglist;
    private ImageView startandpause;
    private ArrayList<Lesson> downLoad;
    private MyTitle mytitle;
    /**
     * Set when any loaded lesson has state 2; it is read only to choose the start/pause icon when
     * the screen opens.
     */
    private boolean isHasLoading;
    private LinearLayout activityloading;
    /**
     * Toggle state of the select-all button: the first click selects all and the next clears. The
     * cancel button resets it to false.
     */
    private boolean isClicked;
    private ImageView chooseallimage;
    /**
     * Collects the lessons matched during a delete click so they can be removed from datas and
     * deleteLeesons after the matching loops finish.
     */
    private ArrayList<Lesson> removedList = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    private MyListAdapter adapter;
    private boolean isLoading;
    /**
     * Selected lessons. They are the same Lesson objects held in datas, so their deleteLoad flag
     * is shared with the rows.
     */
    private List<Lesson> deleteLeesons = new ArrayList<>();


    /**
     * Views are looked up before initData runs because initData attaches listeners to them and
     * sets their initial images.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);


        cancledelete = (TextView) findViewById(R.id.cancle_delete);
        deleteshow = (ImageView) findViewById(R.id.delete_show);
        deletelayout = (LinearLayout) findViewById(R.id.delete_layout);
        deletenum = (TextView) findViewById(R.id.delete_num);
        chooseall = (LinearLayout) findViewById(R.id.choose_all);
        chooseallimage = (ImageView) findViewById(R.id.choose_all_image);
        startandpause = (ImageView) findViewById(R.id.startandpause);
        mytitle = (MyTitle) findViewById(R.id.mytitle);

        activityloading = (LinearLayout) findViewById(R.id.activity_loading);
        loadinglist = (RecyclerView) findViewById(R.id.loadinglist);

        initData();

    }

    /**
     * 根据已选数量更新全选图标和删除按钮文字
     */
    private void updataDeleteNum() {
        // Both lists empty also counts as all selected (0 == 0), so an empty list shows the
        // selected icon. With 3 rows and 3 selected the icon is choose_yellow; with 2 of 3 it is
        // load_nochoose.
        if (deleteLeesons.size()==datas.size()) {
            chooseallimage.setImageResource(R.drawable.choose_yellow);
        }else {
            chooseallimage.setImageResource(R.drawable.load_nochoose);
        }
        // With 2 lessons selected the label reads "删除(2)" in white; with none it returns to the
        // bare label.
        if (deleteLeesons.size() > 0) {
            deletenum.setText("删除(" + deleteLeesons.size() + ")");
            deletenum.setTextColor(Color.WHITE);
        } else {
            deletenum.setText("删除");
        }
    }
    private void initData() {

        mytitle.setBack(this);
        mytitle.setTitleName("正在下载");
        // Entering delete mode sets showDelete on every row so onBindViewHolder shows each row's
        // selection icon after the refresh.
        deleteshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletelayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setShowDelete(true);
                }
                adapter.notifyDataSetChanged();

                deleteshow.setVisibility(View.GONE);
                cancledelete.setVisibility(View.VISIBLE);
            }
        });
        chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first click only unselected rows are flagged and appended, so rows the
                // user already picked are not added to deleteLeesons twice. The second click
                // unflags exactly the lessons in deleteLeesons and empties it.
                if (!isClicked) {
                    isClicked = true;
                    for (int i = 0; i < datas.size(); i++) {
                        if (!datas.get(i).isDeleteLoad()) {
                            datas.get(i).setDeleteLoad(true);
                            deleteLeesons.add(datas.get(i));

                        }
                    }

                } else {
                    isClicked = false;
                    for (int i = 0; i < deleteLeesons.size(); i++) {
                        deleteLeesons.get(i).setDeleteLoad(false);
                    }
                    deleteLeesons.clear();
                }
                adapter.notifyDataSetChanged();
                updataDeleteNum();
            }
        });
        deletenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected lesson is matched to rows in datas by lessonId with equals. Each
                // match has its task cancelled if one exists, its database row removed and its
                // cache files deleted, and it is recorded in removedList.
                for (int i = 0; i < deleteLeesons.size(); i++) {
                    for (int j = 0; j < datas.size(); j++) {
                        if (datas.get(j).getLessonId().equals(deleteLeesons.get(i).getLessonId())) {
                            // Both branches hide the row's selection icon and record it for
                            // removal. When runMap has entries, the future stored under this
                            // lessonId is also removed and cancelled with interruption.
                            if (MyApp.runMap.size() > 0) {
                                Future<?> future = MyApp.runMap.remove(datas.get(j).getLessonId());
                                if (future != null) {
                                    future.cancel(true);
                                }
                                datas.get(j).setShowDelete(false);
                                removedList.add(datas.get(j));
                            } else {
                                datas.get(j).setShowDelete(false);
                                removedList.add(datas.get(j));
                            }

                            DataBaseUtil.DeleteDownLoadById(datas.get(j).getLessonId());


                            // Cache files are matched by name containing productId-lessonId-title.
                            // For example, productId 12, lessonId "7" and title "Intro" give
                            // "12-7-Intro", and every regular file in the external cache directory
                            // whose name contains that text is deleted. Directories are skipped.
                            String id = datas.get(j).getProductId() + "-" + datas.get(j).getLessonId() + "-" + datas.get(j).title;
                            String root = FileUtil.getExternalCacheDir();
                            File file = new File(root);
                            File[] files = file.listFiles();
                            // File.listFiles returns null when the path is not a directory or
                            // cannot be read, so the loop is skipped in that case.
                            if (files != null) {
                                for (File f : files) {
                                    if (f.getName().contains(id) && f.isFile()) {
                                        f.delete();
                                    }
                                }
                            }

                        }
                    }


                }
                // Rows are removed only after both loops, so the inner loop's indexes into datas
                // are not shifted while it is still matching.
                datas.removeAll(removedList);
                deleteLeesons.removeAll(removedList);
                adapter.notifyDataSetChanged();

                cancledelete.setVisibility(View.GONE);
                deleteshow.setVisibility(View.VISIBLE);
                deletelayout.setVisibility(View.GONE);
                deletenum.setText("删除");
            }
        });


        // Cancelling leaves delete mode and clears both flags on every row. Removing deleteLeesons
        // from itself empties the list, so the label check below always resets the text.
        cancledelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancledelete.setVisibility(View.GONE);
                deleteshow.setVisibility(View.VISIBLE);
                deletelayout.setVisibility(View.GONE);
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).setShowDelete(false);
                    datas.get(i).setDeleteLoad(false);
                }
                adapter.notifyDataSetChanged();
                deleteLeesons.removeAll(deleteLeesons);
                isClicked = false;
                if (deleteLeesons.size() == 0) {
                    deletenum.setText("删除");
                }
            }
        });


        // Only rows with download state 2 or 1 are shown, in the order the database returns them.
        downLoad = DataBaseUtil.getDownLoad();

        for (int i = 0; i < downLoad.size(); i++) {
            if (downLoad.get(i).getDownloadState() == 2 || downLoad.get(i).getDownloadState() == 1) {

                if (downLoad.get(i).getDownloadState() == 2) {
                    isHasLoading = true;
                }

                datas.add(downLoad.get(i));
            }
        }

        // The zanting icon is shown only when runMap holds tasks and some lesson has state 2;
        // every other combination shows quanbukaishi.
        if (MyApp.runMap.size() > 0) {
            if (isHasLoading) {
                startandpause.setImageResource(R.drawable.zanting);
            } else {
                startandpause.setImageResource(R.drawable.quanbukaishi);
            }

        } else {
            startandpause.setImageResource(R.drawable.quanbukaishi);
        }
        // Does nothing when there are no rows. Whether downloads are running is judged only by
        // runMap being non-empty, not by the lessons' states.
        startandpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datas.size() > 0) {
                    isLoading = MyApp.runMap.size() > 0;

                    if (isLoading) {
                        startandpause.setImageResource(R.drawable.quanbukaishi);
                        // Each stored future is cancelled with interruption. The map is cleared
                        // only after the iteration has finished.
                        for (Iterator iter = MyApp.runMap.entrySet().iterator(); iter.hasNext(); ) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            Future<?> future = (Future) entry.getValue();
                            if (future != null) {
                                future.cancel(true);
                            }
                        }
                        MyApp.runMap.clear();
                    } else {
                        startandpause.setImageResource(R.drawable.zanting);
                        for (int i = 0; i < datas.size(); i++) {
                            // The state is set to 2 before the course request returns. If the
                            // request fails, onError restores the previous state and no download
                            // is started for that lesson.
                            final int preState = datas.get(i).getDownloadState();
                            datas.get(i).setDownloadState(2);
                            // The lesson is copied into a final local so the anonymous callback can
                            // read it when the response arrives.
                            final Lesson lesson = datas.get(i);
                            // The product id is turned into a string by appending "". One request
                            // is made per row, so n rows start n independent course requests.
                            DayClassesRequest.getInstance().getcourse(datas.get(i).getProductId() + "", new MDBaseResponseCallBack<GetCourseResponse>() {
                                @Override
                                public void onError(Exception e) {
                                    lesson.setDownloadState(preState);
                                }

                                @Override
                                public void onResponse(GetCourseResponse response) {
                                    Course result = response.getResult();
                                    // The lesson may have been deleted or finished while the
                                    // request was in flight. If datas no longer contains it, as
                                    // judged by contains, no download is started.
                                    if (!datas.contains(lesson)) {
                                        return;
                                    }
                                    // The download is keyed by lessonId, the same key the delete
                                    // handler looks up in MyApp.runMap and the adapter uses to
                                    // register observers.
                                    CourseLoadManager.getInstance().download

                                            (lesson.getLessonId(), lesson, result);


                                }
                            }, "", false);
                        }
                    }
                }
            }

        });
        // The adapter is created after the listeners above, which read it only when clicked, so it
        // is set before any click can reach them.
        adapter = new MyListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        loadinglist.setLayoutManager(manager);
        loadinglist.setAdapter(adapter);
        request();


    }

    /**
     * Fetches the course list and appends the result to courses. A failed request is ignored and
     * leaves courses unchanged.
     */
    private void request() {

        DayClassesRequest.getInstance().getCourseListFirst(new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                courses.addAll(response.getCourseList().getResult());
            }
        });
    }

    /**
     * Each item is the lesson at the same position in datas.
     */
    class MyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public MyListAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(LoadingActivity.this).inflate(R.layout.item_loading, parent, false);
            return new LoadingHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // onCreateViewHolder only ever creates LoadingHolder, so this cast holds for every
            // bound row.
            final LoadingHolder holder = (LoadingHolder) mholder;
            final Lesson bean = datas.get(position);
            holder.loadingtitle.setText(bean.getTitle() +"");

            // Holders are recycled, so the progress fields are reset to their defaults here. The
            // observer registered below overwrites them as progress arrives.
            holder.loadnumberbar.setProgress(0);
            holder.loadspeed.setText("0KB/S");
            holder.loadstatus.setText("等待中");
            holder.loadaddNum.setText("0M/0M");

            // The icon mirrors deleteLoad so a rebind after notifyDataSetChanged shows the current
            // selection.
            if (bean.isShowDelete()) {
                if (!bean.isDeleteLoad()) {
                    holder.delete.setImageResource(R.drawable.load_nochoose);

                } else {
                    holder.delete.setImageResource(R.drawable.choose_yellow);
                }

                holder.delete.setVisibility(View.VISIBLE);
                // Tapping the icon toggles the selection: it adds the lesson to deleteLeesons or
                // removes its first equal entry, then refreshes the count label. Row taps below do
                // the same only in delete mode.
                holder.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!bean.isDeleteLoad()) {
                            holder.delete.setImageResource(R.drawable.choose_yellow);
                            bean.setDeleteLoad(true);
                            deleteLeesons.add(bean);
                            updataDeleteNum();
                        } else {
                            holder.delete.setImageResource(R.drawable.load_nochoose);
                            bean.setDeleteLoad(false);
                            deleteLeesons.remove(bean);
                            updataDeleteNum();
                        }
                    }
                });

            } else {
                holder.delete.setVisibility(View.GONE);
            }
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.isShowDelete()) {
                        if (!bean.isDeleteLoad()) {
                            holder.delete.setImageResource(R.drawable.choose_yellow);
                            bean.setDeleteLoad(true);
                            deleteLeesons.add(bean);

                            updataDeleteNum();
                        } else {
                            holder.delete.setImageResource(R.drawable.load_nochoose);
                            bean.setDeleteLoad(false);
                            deleteLeesons.remove(bean);
                            updataDeleteNum();
                        }
                    }
                }
            });
            // A new observer is registered on every bind. It captures this holder, so its updates
            // go to whichever row view the holder is showing.
            CourseLoadManager.getInstance().registerObserver(bean.getLessonId(), new DownLoadObserver() {
                /**
                 * The speed-sampling fields live on each observer, so every lesson keeps its own
                 * timestamp and byte count.
                 */
                private long prelongTim = 0;
                long curentSize;
                int speed;

                @Override
                public void onPrepare(Lesson bean) {
                    holder.loadstatus.setText("等待中");
                }

                @Override
                public void onStart(Lesson bean) {

                }

                @Override
                public void onProgress(Lesson bean) {
                    // At progress 0 or 1 the matching row in datas is found by lessonId rather
                    // than by reference and given state 2.
                    if (bean.getProgress() == 1 || bean.getProgress() == 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            if (bean.getLessonId().equals(datas.get(i).getLessonId())) {
                                datas.get(i).setDownloadState(2);
                                break;
                            }
                        }
                    }
                    holder.loadstatus.setText("下载中");
                    holder.loadnumberbar.setProgress(bean.getProgress());
                    // 计算网速
                    if (prelongTim == 0) {
                        prelongTim = System.currentTimeMillis();
                        curentSize = bean.getCurrentSize();
                        holder.loadspeed.setText("0kb/s");
                    } else {
                        long curTime = System.currentTimeMillis();
                        // The elapsed time is cut to whole seconds, so the speed text changes at
                        // most about once per second. For example, 1,000,000 bytes at the baseline
                        // and 1,300,000 bytes 1.2 s later gives routeTime 1 and speed 300,000,
                        // which is shown through FormetFileSize followed by "/s".
                        int routeTime = (int) ((curTime - prelongTim) / 1000);
                        if (routeTime >= 1) {
                            speed = (int) (bean.getCurrentSize() - curentSize);
                            holder.loadspeed.setText(DataBaseUtil.FormetFileSize(speed) + "/s");
                            curentSize = bean.getCurrentSize();
                            prelongTim = curTime;
                        }
                    }

                    // Shows the downloaded size against the lesson's total size, both formatted by
                    // FormetFileSize.
                    holder.loadaddNum.setText(DataBaseUtil.FormetFileSize(bean.getCurrentSize()) + "/" + DataBaseUtil.FormetFileSize(bean.getLessonSize()));
                }

                @Override
                public void onStop(Lesson bean) {
                    holder.loadstatus.setText("暂停中");
                }

                @Override
                public void onFinish(Lesson bean) {
                    holder.loadstatus.setText("完成下载");
                    for (int i = 0; i < deleteLeesons.size(); i++) {
                        if (bean.getLessonId().equals(deleteLeesons.get(i).getLessonId())) {
                            deleteLeesons.remove(i);
                            break;
                        }
                    }
                    for (int i = 0; i < datas.size(); i++) {
                        if (bean.getLessonId().equals(datas.get(i).getLessonId())) {
                            datas.remove(i);
                            break;
                        }
                    }
                    updataDeleteNum();
                    notifyDataSetChanged();
                }

                @Override
                public void onError(Lesson bean) {

                }

                @Override
                public void onDelete(Lesson bean) {

                }

            });
        }


        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Caches the row's child views so binds and observer callbacks do not look them up again.
     */
    class LoadingHolder extends RecyclerView.ViewHolder {
        ImageView delete;
        TextView loadaddNum;
        TextView loadspeed;
        NumberProgressBar loadnumberbar;
        TextView loadstatus;
        TextView loadingtitle;
        View view;

        public LoadingHolder(View itemView) {
            super(itemView);
            view = itemView;
            delete = (ImageView) itemView.findViewById(R.id.loading_delete);
            loadaddNum = (TextView) itemView.findViewById(R.id.load_addNum);
            loadspeed = (TextView) itemView.findViewById(R.id.load_speed);
            loadnumberbar = (NumberProgressBar) itemView.findViewById(R.id.load_numberbar);
            loadstatus = (TextView) itemView.findViewById(R.id.load_status);
            loadingtitle = (TextView) itemView.findViewById(R.id.loading_title);
            //设置RecyclerView中item子项的宽和高
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
}
