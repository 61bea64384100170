/*
 * Lists the courses stored in the local database as downloaded, with an optional header row
 * summing up lessons still downloading or paused, and lets the user pick courses to delete.
 * onResume reloads the course list and the isHasDownTask flag from DataBaseUtil, and the adapter
 * reads both together with MyApp.runMap to decide whether row 0 is the header. Binding the header
 * collects lessons with download state 1 or 2 into the shared lessons list and registers progress
 * observers with CourseLoadManager. Delete mode is driven by isShow, the Course delete flags and
 * deleteBean. The delete button removes database rows and matching files from the external cache
 * directory.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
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
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MineDialog;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.NumberProgressBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

public class FatherLoadActivity extends BaseActivity {


    private ImageView fathernothing;
    /**
     * Last lesson with download state 2 seen while binding the header; its title labels the
     * header, and nothing here resets it between binds.
     */
    private Lesson bean;
    private LinearLayout deletelayout;
    private TextView deletenum;
    private LinearLayout chooseall;
    private ImageView chooseallimage;
    private TextView cancledelete;
    private ImageView deleteshow;
    private MineDialog wifiDialog;
    private MyTitle activityfathertitle;
    private LinearLayout activityfatherload;
    private RecyclerView activityfatherlist;
    private MyListAdapter adapter;
    /**
     * Set in onResume to whether any download record has state 1 or 2, and set false after the
     * delete button has removed the running downloads.
     */
    private boolean isHasDownTask;
    /**
     * Lessons with download state 1 or 2, refilled each time the header row is bound; the delete
     * button walks this list to remove their records and cache files when downloads were part of
     * the selection.
     */
    List<Lesson> lessons = new ArrayList<>();
    /**
     * Courses from DataBaseUtil.getAllCourse(); the same list object is handed to MyListAdapter,
     * so clearing or refilling it here changes what the adapter shows after a notify.
     */
    private ArrayList<Course> datas=new ArrayList<>();
    /**
     * True while delete mode is on; only then does the adapter show each row's choose icon and
     * turn row clicks into selection toggles.
     */
    boolean isShow;
    /**
     * Toggle state of the select-all button: false means the next click selects every course, true
     * means it clears the selection.
     */
    private  boolean isClicked;
    /**
     * Courses marked for deletion; each entry also has its Course delete flag set, and every
     * toggle changes the list and the flag together.
     */
    private List<Course> deleteBean=new  ArrayList<>();
    /**
     * When true, the next delete also cancels every future held in MyApp.runMap.
     */
    boolean isDownloadChose=false;//是否全部选中了下载的课程
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_father_load);
        fathernothing = (ImageView) findViewById(R.id.father_nothing);
        deletelayout = (LinearLayout) findViewById(R.id.delete_layout);
        deletenum = (TextView) findViewById(R.id.delete_num);
        chooseall = (LinearLayout) findViewById(R.id.choose_all);
        chooseallimage = (ImageView) findViewById(R.id.choose_all_image);
        cancledelete = (TextView) findViewById(R.id.cancle_delete);
        deleteshow = (ImageView) findViewById(R.id.delete_show);
        activityfathertitle = (MyTitle) findViewById(R.id.activity_father_title);
        activityfatherload = (LinearLayout) findViewById(R.id.activity_father_load);
        setViewBackgroundColor(activityfatherload);
        activityfatherlist = (RecyclerView) findViewById(R.id.activity_father_list);
        // initData attaches listeners to the views looked up above, so it must run after them.
        initData();
    }

    /**
     * Syncs the select-all icon and the delete label with deleteBean. The all-selected icon shows
     * when the selected count equals the course count: with 3 courses and 3 picked it is yellow,
     * and with no courses at all (0 == 0) it also shows as selected. The label reads 删除(2) for two
     * picks and plain 删除 for none.
     */
    private void updataDeleteNum() {
        if(deleteBean.size()==datas.size()){
            chooseallimage.setImageResource(R.drawable.choose_yellow);
        }else {
            chooseallimage.setImageResource(R.drawable.load_nochoose);
        }
        if(deleteBean.size()>0){
            deletenum.setText("删除("+deleteBean.size()+")");
            deletenum.setTextColor(Color.WHITE);

        }else {
            deletenum.setText("删除");
            deletenum.setTextColor(Color.WHITE);
        }
    }

    /*******课程列表数据*******/
    private void initData() {
        activityfathertitle.setBack(this);
        activityfathertitle.setTitleName("我的下载");
        adapter = new MyListAdapter(datas);
        //设置布局管理者，方式一
        LinearLayoutManager manager = new LinearLayoutManager(this);
        activityfatherlist.setLayoutManager(manager);
        activityfatherlist.setAdapter(adapter);
        deleteshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters delete mode: shows the delete bar and cancel button, hides this icon, and
                // rebinds rows so each course shows its choose icon.
                isShow=true;
                deletelayout.setVisibility(View.VISIBLE);
                cancledelete.setVisibility(View.VISIBLE);
                v.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                updataDeleteNum();
            }
        });
        deletenum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the download header was part of select-all, every running task future is
                // cancelled with interruption and the map is emptied. Then each lesson collected
                // by the last header bind has its download record and cache files removed.
                if(isDownloadChose){
                    for (Iterator iter = MyApp.runMap.entrySet().iterator(); iter.hasNext(); ) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        Future<?> future = (Future<?>) entry.getValue();
                        if (future != null) {
                            future.cancel(true);
                        }
                    }
                    MyApp.runMap.clear();
                    for (int i = 0; i < lessons.size(); i++) {
                        Lesson bean=  lessons.get(i);
                        DataBaseUtil.DeleteDownLoadById(bean.getLessonId());
                        // Cache files are matched by a name containing productId-lessonId-title,
                        // e.g. 12-305-Intro for product 12, lesson 305 titled Intro; any file
                        // whose name contains that text is deleted.
                        String id = bean.getProductId()+ "-" + bean.getLessonId() + "-" + bean.title;
                        String root = FileUtil.getExternalCacheDir();
                        File file = new File(root);
                        File[] files = file.listFiles();
                        // listFiles returns null when the directory is missing or unreadable; that
                        // lesson's files are then skipped, though its record was already deleted
                        // above.
                        if (files == null) continue;
                        for (File f : files) {
                            if (f.getName().contains(id) && f.isFile()) {
                                f.delete();
                            }
                        }
                    }
                    // With runMap emptied and isHasDownTask cleared, getItemCount, getItemViewType
                    // and the course offset all drop the header row on the next notify.
                    isHasDownTask=false;
                    isDownloadChose=false;
                }
                // Each selected course is removed from the database and disk, then entries in
                // datas with the same product id are taken out of the shown list.
                for (int i = 0; i < deleteBean.size(); i++) {
                    deleteFileAndSqlite(deleteBean.get(i));
                    for(int j=0;j<datas.size();j++){
                        if(datas.get(j).getProductId()==deleteBean.get(i).getProductId()){
                            datas.remove(j);
                        }
                    }
                }
                // After deletion the selection and the select-all toggle are reset, while delete
                // mode itself (isShow) stays on.
                deleteBean.clear();
                isClicked=false;
                updataDeleteNum();
                adapter.notifyDataSetChanged();
            }
        });
        // If a download header is present, a click that selects all sets isDownloadChose, so the
        // next delete also cancels the downloads; a click that clears the selection resets it.
        chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MyApp.runMap.size()>0||isHasDownTask){
                    isDownloadChose=true;
                }
                if(!isClicked){
                    isClicked=true;
                    for (int i = 0; i <datas.size(); i++) {
                        // Only courses not yet flagged are added, so courses picked one by one
                        // before select-all are not put into deleteBean twice.
                        if(!datas.get(i).isDelete()){
                            datas.get(i).setDelete(true);
                            deleteBean.add(datas.get(i));
                        }
                    }
                }else {
                    isClicked=false;
                    isDownloadChose=false;
                    // Every flagged course is held in deleteBean, so unflagging that list clears
                    // all selections before it is emptied.
                    for (int i = 0; i <deleteBean.size(); i++) {
                        deleteBean.get(i).setDelete(false);
                    }
                    deleteBean.clear();
                }
                adapter.notifyDataSetChanged();
                updataDeleteNum();
            }
        });
        cancledelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow=false;
                for (int i = 0; i <deleteBean.size() ; i++) {
                    deleteBean.get(i).setDelete(false);
                }
                isDownloadChose=false;
                isClicked=false;
                // removeAll with the list itself empties deleteBean, after the loop above has
                // unflagged each course.
                deleteBean.removeAll(deleteBean);
                deletelayout.setVisibility(View.GONE);
                cancledelete.setVisibility(View.GONE);
                deleteshow.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });

    }

    /*****删除本地文件与数据库视频及下载记录******/
    private ArrayList<Lesson> downLoad = new ArrayList<>();
    /**
     * Deletes the course row by product id, then scans all download records. For each record with
     * that product id and download state 4, it deletes the record and every cache file whose name
     * contains productId-lessonId-title; records of the course in other states are left. It reuses
     * the shared downLoad list, which header binds also refill.
     */
    private void deleteFileAndSqlite(Course course) {
        //删除数据库视频
        DataBaseUtil.DeleteCourseById(String.valueOf(course.getProductId()));
        //删除本地视频
        downLoad.clear();
        downLoad.addAll(DataBaseUtil.getDownLoad());
        for (int i = 0; i < downLoad.size(); i++) {
            if (downLoad.get(i).getProductId() == course.getProductId()&&downLoad.get(i).getDownloadState()==4) {
                DataBaseUtil.DeleteDownLoadById(downLoad.get(i).getLessonId());
                String id = downLoad.get(i).getProductId() + "-" + downLoad.get(i).getLessonId() + "-" + downLoad.get(i).title;
                String root = FileUtil.getExternalCacheDir();
                File file = new File(root);
                File[] files = file.listFiles();
                if (files == null) continue;
                for (File f : files) {
                    if(f!=null){
                        if (f.getName().contains(id) && f.isFile()) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //是否有正在下载或暂停的任务
        try {
            ArrayList<Lesson>downloadRecords=  DataBaseUtil.getDownLoad();
            // Reset only after the query returns, so if getDownLoad throws, the flag keeps the
            // value from the last resume.
            isHasDownTask=false;
            for (int i = 0; i <downloadRecords.size() ; i++) {
                if(downloadRecords.get(i).getDownloadState()==1||  downloadRecords.get(i).getDownloadState()==2){
                    isHasDownTask=true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        datas.clear();
        datas.addAll(DataBaseUtil.getAllCourse());
        // The placeholder shows only when there are no courses, no stored state 1 or 2 record and
        // no entry in runMap, the same case in which getItemCount returns 0.
        if (datas.size() == 0&&!isHasDownTask&&MyApp.runMap.size()==0) {
            fathernothing.setVisibility(View.VISIBLE);
        } else {
            fathernothing.setVisibility(View.GONE);
        }
        // adapter is created in initData during onCreate, which runs before onResume.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Header binds register observers with the CourseLoadManager instance; removeObserver is
        // called on it when this activity is destroyed.
        CourseLoadManager.getInstance().removeObserver();
    }

    /**
     * Holder for the header row; its item is given a height of 110 dp converted to pixels,
     * whatever the layout file sets.
     */
    class LoadHodler extends RecyclerView.ViewHolder {
            View view;
            ImageView img;
            TextView title, speed, size,loadNum;
            NumberProgressBar bar;
            ImageView loadChoose;
            TextView load_stutas;

            public LoadHodler(View itemView) {
            super(itemView);
            view = itemView;
            load_stutas = (TextView) itemView.findViewById(R.id.load_stutas);
            title = (TextView) itemView.findViewById(R.id.tv_load_title);
            speed = (TextView) itemView.findViewById(R.id.fatheritem_loadspeed);
            size = (TextView) itemView.findViewById(R.id.fatheritem_loadsize);
            loadNum = (TextView) itemView.findViewById(R.id.load_num);
            bar =  (NumberProgressBar) itemView.findViewById(R.id.numberbar1);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(FatherLoadActivity.this, 110));
            itemView.setLayoutParams(params);
        }

    }


    /**
     * Holder for one course row, sized to full width with its content's height.
     */
    class CourseHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView img;
        ImageView choose;

        TextView title, size;

        public CourseHolder(View itemView) {
            super(itemView);
            view = itemView;
            choose=(ImageView) itemView.findViewById(R.id.fathercourse_choose);
            img = (ImageView) itemView.findViewById(R.id.iv_item_load);
            title = (TextView) itemView.findViewById(R.id.tv_item_load_title);
            size = (TextView) itemView.findViewById(R.id.tv_item_load_numAndSize);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }

    }

    /**
     * Adapter with at most one header row of type 1 at position 0, followed by one type 2 row per
     * course. The header exists when MyApp.runMap has entries or isHasDownTask is set;
     * getItemViewType, getItemCount and the course index in onBindViewHolder each test this, and
     * must stay in step.
     */
    class MyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Previous sample byte count and time for the speed shown in the header, shared by all
         * observers this adapter registers; prelongTim of 0 means no sample yet.
         */
        private long curentSize;
        private long prelongTim;
        private int speed;
        private ArrayList<Course> datas;
        public MyListAdapter(ArrayList<Course>  datas) {
            this.datas=datas;
        }

        @Override
        public int getItemViewType(int position) {

            // Example: with 3 courses and a paused download, positions 0 to 3 map to the header,
            // then courses 0, 1 and 2.
            if ((MyApp.runMap.size() > 0 && position == 0) || (isHasDownTask && position == 0)) {
                return 1;
            }
            return 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == 1) {
                View v = LayoutInflater.from(FatherLoadActivity.this).inflate(R.layout.fatheractivity_loading, parent, false);
                LoadHodler hodler = new LoadHodler(v);
                holder = hodler;
                // Tapping the header opens LoadingActivity.
                hodler.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(FatherLoadActivity.this,LoadingActivity.class));
                    }
                });
            } else {
                View v = LayoutInflater.from(FatherLoadActivity.this).inflate(R.layout.fatheractivity_deatail, parent, false);
                holder = new CourseHolder(v);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Binding the header rebuilds lessons from the database and registers an observer for
            // each lesson with state 1 or 2, so this runs again on every notifyDataSetChanged.
            if (getItemViewType(position) == 1) {
                downLoad.clear();
               lessons.clear();
                final LoadHodler loadHodler = (LoadHodler) holder;

                downLoad.addAll(DataBaseUtil.getDownLoad());
                for (int i = 0; i <downLoad.size(); i++) {
                    if(downLoad.get(i).getDownloadState()==2||downLoad.get(i).getDownloadState()==1){
                        lessons.add(downLoad.get(i));
                        CourseLoadManager.getInstance().registerObserver(downLoad.get(i).getLessonId(), new DownLoadObserver() {
                            @Override
                            public void onPrepare(Lesson bean) {

                            }

                            @Override
                            public void onStart(Lesson bean) {

                            }

                            @Override
                            public void onProgress(Lesson bean) {
                                if (!loadHodler.title.getText().toString().equals(bean.getTitle())) {
                                    loadHodler.title.setText(bean.getTitle());
                                }
                                loadHodler.bar.setProgress(bean.getProgress());
                                // The first callback only stores a baseline and shows 0kb/s. Later
                                // callbacks update the speed once at least 1000 ms have passed
                                // since the baseline, using the bytes gained since then; e.g.
                                // 1,048,576 bytes gained after 1.4 s are formatted and shown per
                                // second, and the baseline moves to the new time and size.
                                if (prelongTim == 0) {
                                    prelongTim = System.currentTimeMillis();
                                    curentSize = bean.getCurrentSize();
                                    loadHodler.speed.setText("0kb/s");
                                } else {
                                    long curTime = System.currentTimeMillis();
                                    if ((int) ((curTime - prelongTim) / 1000) >= 1) {
                                        speed = (int) (bean.getCurrentSize() - curentSize);
                                        loadHodler.speed.setText(DataBaseUtil.FormetFileSize(speed) + "/s");
                                        curentSize = bean.getCurrentSize();
                                        prelongTim = curTime;
                                    }
                                }
                                // Shown as current size over lesson size, both formatted by
                                // DataBaseUtil.FormetFileSize.
                                loadHodler.size.setText(DataBaseUtil.FormetFileSize(bean.getCurrentSize()) + "/" + DataBaseUtil.FormetFileSize(bean.getLessonSize()));
                            }

                            @Override
                            public void onStop(Lesson bean) {

                            }

                            @Override
                            public void onFinish(Lesson bean) {
                                // When a lesson finishes, the course list is reloaded from the
                                // database and the header views are reset. The notify then rebinds
                                // the header, which registers observers again for lessons still in
                                // state 1 or 2.
                                downLoad.clear();
                                lessons.clear();
                                CourseLoadManager.getInstance().removeObserver();
                                datas.clear();
                                datas.addAll(DataBaseUtil.getAllCourse());
                                loadHodler.title.setText("");
                                loadHodler.bar.setProgress(0);
                                loadHodler.size.setText("0M/0M");
                                notifyDataSetChanged();

                            }
                            @Override
                            public void onError(Lesson bean) {

                            }
                            @Override
                            public void onDelete(Lesson bean) {

                            }
                        });
                        // bean becomes the last state-2 lesson in record order; if there is none,
                        // it keeps its earlier value.
                        if( downLoad.get(i).getDownloadState()==2){
                            bean=  downLoad.get(i);
                        }
                    }
                }
                // The status text depends only on whether runMap has entries: 正在下载 if any task is
                // held there, 暂停中 otherwise, while loadNum shows how many lessons were collected.
                if( lessons.size()>0){
                    if(MyApp.runMap.size()>0){
                        loadHodler.load_stutas.setText("正在下载");
                    }else {
                        loadHodler.load_stutas.setText("暂停中");
                    }
                    loadHodler.loadNum.setVisibility(View.VISIBLE);
                    loadHodler.loadNum.setText(""+ lessons.size());
                    if(bean!=null){
                        loadHodler.title.setText(bean.getTitle());
                    }
                }else {
                    loadHodler.loadNum.setVisibility(View.GONE);
                    loadHodler.bar.setProgress(0);
                }

            } else if (getItemViewType(position) == 2) {
                final  CourseHolder courseHolder= (CourseHolder) holder;
                final Course course;
                // Position 0 is the header under the same condition as getItemViewType, so courses
                // start at position 1 and the index is shifted down by one.
                if (MyApp.runMap.size() > 0 || isHasDownTask) {
                    course = datas.get(position - 1);
                } else {
                    course = datas.get(position);
                }
                if(isShow){
                    //判断选择状态
                    if(course.isDelete()){
                        ((CourseHolder) holder).choose.setImageResource(R.drawable.choose_yellow);
                    }else {
                        ((CourseHolder) holder).choose.setImageResource(R.drawable.load_nochoose);
                    }
                    ((CourseHolder) holder).choose.setVisibility(View.VISIBLE);
                    ((CourseHolder) holder).choose.setOnClickListener(new View.OnClickListener() {
                        // The choose icon and the row click apply the same toggle, each updating
                        // the flag, the icon, deleteBean and the counter together.
                        @Override
                        public void onClick(View v) {
                            if(!course.isDelete()){
                                course.setDelete(true);
                                courseHolder.choose.setImageResource(R.drawable.choose_yellow);
                                deleteBean.add(course);
                                updataDeleteNum();
                            }else {
                                course.setDelete(false);
                                courseHolder.choose.setImageResource(R.drawable.load_nochoose);
                                deleteBean.remove(course);
                                updataDeleteNum();
                            }
                        }
                    });
                }else {
                    ((CourseHolder) holder).choose.setVisibility(View.GONE);
                }
                ((CourseHolder) holder).title.setText(course.getName());
                ((CourseHolder) holder).size.setText(course.getLoadNum() + "集/" + DataBaseUtil.FormetFileSize(course.getLoadSize()));
                // Loads the course head image into a 65 by 80 dp image view.
                GlideUtils.loadRoundImage(FatherLoadActivity.this, SizeUtil.dpToPx(FatherLoadActivity.this, 65), SizeUtil.dpToPx(FatherLoadActivity.this, 80), ((CourseHolder) holder).img, course.getHeadImage(), 6);
                ((CourseHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Outside delete mode, a row click opens SonLoadActivity with the product
                        // id, paid flag, image and name as extras.
                        if(isShow){
                            if(!course.isDelete()){
                                course.setDelete(true);
                                courseHolder.choose.setImageResource(R.drawable.choose_yellow);
                                deleteBean.add(course);
                                updataDeleteNum();
                            }else {
                                course.setDelete(false);
                                courseHolder.choose.setImageResource(R.drawable.load_nochoose);
                                deleteBean.remove(course);
                                updataDeleteNum();
                            }
                        }else {
                            Intent intent = new Intent(FatherLoadActivity.this, SonLoadActivity.class);
                            intent.putExtra("productId", course.getProductId());
                            intent.putExtra("ispay", course.isIspay());
                            intent.putExtra("circleimg", course.getImage());
                            intent.putExtra("name", course.getName());
                            startActivity(intent);
                        }
                    }
                });
            }
        }


        @Override
        public int getItemCount() {
            // One extra row for the header, under the same condition as getItemViewType; e.g. 3
            // courses plus a running task give 4 rows.
            if (MyApp.runMap.size() > 0 || isHasDownTask) {
                return datas.size() + 1;
            } else {
                return datas.size();
            }
        }

    }
}
