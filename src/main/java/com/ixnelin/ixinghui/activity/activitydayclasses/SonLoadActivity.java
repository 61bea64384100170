/*
 * Shows the downloaded lessons of one product, taken from the local download table, as a sorted
 * list, and lets the user play a lesson or delete a batch of them from the database and the
 * external cache directory. onCreate binds the views and then calls initData, which reads the
 * intent extras, wires the button listeners, fills datas and attaches MyListAdapter, which shares
 * that same list. Selection state is kept both in each Lesson's deleteLoad flag and in deleteBean,
 * and the handlers keep the two in step. isShow switches the rows between play mode and select
 * mode. Progress and play state are read from shared preferences on every bind, so onResume only
 * has to rebind.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.play.Play;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.datasqlite.uitl.FileUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SonLoadActivity extends BaseActivity {
    /**
     * Lessons shown in the list; the adapter holds this same list object, so removals made by the
     * delete handler appear after notifyDataSetChanged.
     */
    private ArrayList<Lesson> datas = new ArrayList<Lesson>();
    private int productId;
    private String name;
    private String circleimg;
    private boolean ispay;
    private MyTitle activitysontitle;
    private LinearLayout deletelayout; //控制删除的状态
    private LinearLayout chooseall; //选择全部
    private ImageView chooseallimage; //选择全部的图片
    private RecyclerView activitysonlist;
    private LinearLayout activitysonload;
    private LinearLayout laodMore;//更多按钮
    private TextView deletenum; //删除多少个
    private TextView cancledelete; //取消删除
    private ImageView deleteshow; //显示批量删除按钮
    /**
     * Lessons picked for deletion; each entry has its deleteLoad flag set, and every handler that
     * empties this list resets those flags first.
     */
    private List<Lesson> deleteBean = new ArrayList<>();
    /**
     * True while batch-delete mode is on; the adapter reads it on each bind to show the check
     * icons and to turn row taps into selection instead of playback.
     */
    private boolean isShow;
    /**
     * Select-all toggle: false means the next tap on chooseall selects everything, true means the
     * next tap clears the selection.
     */
    private boolean isClicked;
    private MyListAdapter adapter;
    /**
     * Progress value written by each bind; dividing it by 100 gives the percent shown, so 9930 is
     * read as 99.3%.
     */
    private int baifenbi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_son_load);
        deletelayout = (LinearLayout) findViewById(R.id.delete_layout);
        deletenum = (TextView) findViewById(R.id.delete_num);
        chooseall = (LinearLayout) findViewById(R.id.choose_all);
        chooseallimage = (ImageView) findViewById(R.id.choose_all_image);
        activitysonload = (LinearLayout) findViewById(R.id.activity_son_load);
        activitysonlist = (RecyclerView) findViewById(R.id.activity_son_list);
        laodMore = (LinearLayout) findViewById(R.id.laodMore);
        cancledelete = (TextView) findViewById(R.id.cancle_delete);
        deleteshow = (ImageView) findViewById(R.id.delete_show);
        activitysontitle = (MyTitle) findViewById(R.id.activity_son_title);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // adapter is created in initData during onCreate, which always runs first; rebinding here
        // rereads progress and play state from shared preferences that may have changed while
        // another screen was open.
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes the select-all icon and the delete button label from the sizes of deleteBean and
     * datas; call it after every change to the selection.
     */
    private void updataDeleteNum() {
        // Only sizes are compared, not contents; with both lists empty, 0 equals 0 and the icon
        // shows as selected.
        if (deleteBean.size() == datas.size()) {
            chooseallimage.setImageResource(R.drawable.choose_yellow);
        } else {
            chooseallimage.setImageResource(R.drawable.load_nochoose);
        }
        if (deleteBean.size() > 0) {
            // For example, three picked lessons give the label 删除(3); with none picked it reads
            // just 删除.
            deletenum.setText("删除(" + deleteBean.size() + ")");
            deletenum.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            deletenum.setText("删除");
            deletenum.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    private void initData() {
        Intent intent = getIntent();
        circleimg = intent.getStringExtra("circleimg");
        // productId defaults to 0 when the extra is absent, and it is the filter used below to
        // pick this product's lessons.
        productId = intent.getIntExtra("productId", 0);
        ispay = intent.getBooleanExtra("ispay", false);
        name = intent.getStringExtra("name");
        activitysonload = (LinearLayout) findViewById(R.id.activity_son_load);
        activitysonlist = (RecyclerView) findViewById(R.id.activity_son_list);
        laodMore = (LinearLayout) findViewById(R.id.laodMore);
        activitysontitle = (MyTitle) findViewById(R.id.activity_son_title);
        activitysontitle.setBack(this);
        // String concatenation turns a missing name extra into the text "null" rather than
        // throwing.
        activitysontitle.setTitleName("" + name);

        deleteshow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering delete mode shows the delete bar and the cancel link, hides this
                // button, and rebinds so every row shows its check icon.
                isShow = true;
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
                // Loaded once, from the first lesson whose file is deleted; every lesson here
                // shares the activity's productId, so one Course record covers the whole batch.
                Course course = null;
                // For each selected lesson the database row is removed first; then files in the
                // external cache directory whose names contain productId-lessonId-title are
                // deleted.
                for (int j = 0; j < deleteBean.size(); j++) {
                    //从数据库中删除
                    DataBaseUtil.DeleteDownLoadById(deleteBean.get(j).getLessonId());
                    //从SD卡中删除
                    String id = deleteBean.get(j).getProductId() + "-" + deleteBean.get(j).getLessonId() + "-" + deleteBean.get(j).title;
                    String root = FileUtil.getExternalCacheDir();
                    File file = new File(root);
                    File[] files = file.listFiles();
                    // listFiles gives null when the directory is missing or unreadable; the
                    // lesson's database row is already gone at this point, but the lesson stays in
                    // datas and the course counts are left unchanged.
                    if (files == null) {
                        continue;
                    }
                    for (File f : files) {
                        if (f.getName().contains(id)) {
                            if (f.isFile()) {
                                // Only a successful delete removes the lesson from the list and
                                // lowers the course's count and size, once for each matching file
                                // deleted; for example, a course with loadNum 5 and loadSize 100
                                // that loses one lesson of size 20 becomes 4 and 80.
                                if (f.delete()) {
                                    datas.remove(deleteBean.get(j));
                                    if (course == null) {
                                        course = DataBaseUtil.getCourseById(deleteBean.get(j).getProductId());
                                    }
                                    course.setLoadNum(course.getLoadNum() - 1);
                                    course.setLoadSize((int) (course.getLoadSize() - deleteBean.get(j).getLessonSize()));
                                }
                            }
                        }
                    }
                }
                if (course != null) {
                    // When no downloaded lessons remain for the course its record is removed;
                    // otherwise the reduced counts are saved.
                    if (course.getLoadNum() <= 0) {
                        DataBaseUtil.DeleteCourseById(String.valueOf(course.getProductId()));
                    } else {
                        DataBaseUtil.UpdateCourseById(course);
                    }
                }
                // Flags are cleared before deleteBean is emptied, including on lessons still in
                // datas because their files were not found, so those rows show as unselected.
                for (int i = 0; i < deleteBean.size(); i++) {
                    deleteBean.get(i).setDeleteLoad(false);
                }
                deleteBean.clear();
                updataDeleteNum();
                adapter.notifyDataSetChanged();
            }
        });
        chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap marks every lesson not yet picked and appends it, so deleteBean
                // ends up holding each lesson once; the second tap unmarks them all and empties
                // it.
                if (!isClicked) {
                    isClicked = true;
                    for (int i = 0; i < datas.size(); i++) {
                        if (!datas.get(i).isDeleteLoad()) {
                            datas.get(i).setDeleteLoad(true);
                            deleteBean.add(datas.get(i));
                        }
                    }
                } else {
                    isClicked = false;
                    for (int i = 0; i < deleteBean.size(); i++) {
                        deleteBean.get(i).setDeleteLoad(false);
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
                // Leaving delete mode resets both toggles, drops the selection together with its
                // flags, and swaps the bar back for the delete button.
                isShow = false;
                isClicked = false;
                for (int i = 0; i < deleteBean.size(); i++) {
                    deleteBean.get(i).setDeleteLoad(false);
                }
                deleteBean.clear();
                deletelayout.setVisibility(View.GONE);
                cancledelete.setVisibility(View.GONE);
                deleteshow.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            }
        });
        laodMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product's detail screen, passing the id as text.
                DayClassesDetailActivity.startSelf(SonLoadActivity.this, "" + productId, "0");
            }
        });
        //设置下载内容列
        ArrayList<Lesson> lessons = DataBaseUtil.getDownLoad();
        if (lessons != null) {
            for (int i = 0; i < lessons.size(); i++) {
                // Only rows of this product whose download state equals 4 are shown; their mp3 is
                // replaced with the path that getLoadedPath builds from the same
                // productId-lessonId-title name used when deleting files.
                if (lessons.get(i).getProductId() == productId && lessons.get(i).getDownloadState() == 4) {
                    String local_id = lessons.get(i).getProductId() + "-" + lessons.get(i).getLessonId() + "-" + lessons.get(i).title;
                    lessons.get(i).setMp3(getLoadedPath(local_id));
                    datas.add(lessons.get(i));
                }
            }
        }
        // Sorting relies on Lesson's natural ordering, so both the list order and the numbers
        // shown in each title follow it.
        Collections.sort(datas);
        adapter = new MyListAdapter(datas);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        activitysonlist.setLayoutManager(manager);
        activitysonlist.setAdapter(adapter);
    }

    /**
     * Gives the preference key under which a finished lesson's saved position is reset to 0.
     */
    public String getKey(String path) {
        if (path != null) {
            // The split argument is a regular expression in which "?" makes the 3 optional, so the
            // cut falls at the first "mp": "/x/a.mp3" gives "/x/a.". A path with no "mp" comes
            // back whole, and null gives an empty string.
            return path.split("mp3?")[0];
        } else {
            return "";
        }
    }

    /**
     * Binds lessons to item_son rows; its list is the activity's datas, and it reads and changes
     * activity state (isShow, deleteBean, baifenbi, productId) as it binds.
     */
    class MyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<Lesson> datas;

        public MyListAdapter(ArrayList<Lesson> datas) {
            this.datas = datas;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(SonLoadActivity.this).inflate(R.layout.item_son, parent, false);
            return new LessonHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            final LessonHolder holder = (LessonHolder) mholder;
            final Lesson lesson = datas.get(position);
            // Listeners are set again on each bind and capture this position's lesson, so a
            // recycled row never acts on the lesson it showed before.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In delete mode a row tap toggles the lesson's flag and its place in
                    // deleteBean, then refreshes the counter; outside delete mode the tap opens
                    // playback of this lesson.
                    if (isShow) {
                        if (!lesson.isDeleteLoad()) {
                            lesson.setDeleteLoad(true);
                            holder.sonload_choose.setImageResource(R.drawable.choose_yellow);
                            deleteBean.add(lesson);
                            updataDeleteNum();
                        } else {
                            lesson.setDeleteLoad(false);
                            holder.sonload_choose.setImageResource(R.drawable.chose1);
                            deleteBean.remove(lesson);
                            updataDeleteNum();
                        }
                    } else {
                        PlayActivity.startSelf(SonLoadActivity.this, "" + productId, "100", ispay, circleimg, -2, lesson.getLessonId(), "1");
                    }
                }
            });


            // The check icon's state is rebuilt from the lesson's flag on every bind, because rows
            // are recycled between lessons.
            if (isShow) {
                holder.sonload_choose.setVisibility(View.VISIBLE);
                if (lesson.isDeleteLoad()) {
                    holder.sonload_choose.setImageResource(R.drawable.choose_yellow);
                } else {
                    holder.sonload_choose.setImageResource(R.drawable.load_nochoose);
                }
                // Tapping the icon itself toggles selection in the same way as tapping the row.
                holder.sonload_choose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!lesson.isDeleteLoad()) {
                            lesson.setDeleteLoad(true);
                            holder.sonload_choose.setImageResource(R.drawable.choose_yellow);
                            deleteBean.add(lesson);
                            updataDeleteNum();
                        } else {
                            lesson.setDeleteLoad(false);
                            holder.sonload_choose.setImageResource(R.drawable.load_nochoose);
                            deleteBean.remove(lesson);
                            updataDeleteNum();
                        }
                    }
                });
            } else {
                holder.sonload_choose.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(lesson.getTitle())) {
                // Titles are numbered from the adapter position; for example, position 0 shows
                // "1.".
                holder.tv_title.setText((position + 1) + "." + lesson.getTitle());
            }
            //观看进度
            if (MySharedpreferences.getLong(Play.getKey("" + lesson.productId, lesson.lessonId)) > 0) {
                try {
                    // The value is the stored position times 10 divided by the duration,
                    // truncated; for example, a stored 30000 with duration "600" gives 500,
                    // displayed as 5.0%. A duration that does not parse falls back to 0.
                    baifenbi = (int) (10 * MySharedpreferences.getLong(Play.getKey("" + lesson.productId, lesson.lessonId)) / Double.parseDouble(lesson.getDuration()));
                } catch (Exception e) {
                    baifenbi = 0;
                }
                // 99.3 percent corresponds to a value of 9930 or more; such rows read as finished,
                // and the saved position under getKey(mp3) is set back to 0.
                if (baifenbi / 100.0d >= 99.3f) {
                    holder.tv_progerss.setText("已播完");
                    MySharedpreferences.putLong(getKey(lesson.getMp3()), 0l);
                } else {
                    holder.tv_progerss.setText("已播" + (baifenbi / 100.0d) + "%");
                }
            } else {
                baifenbi = 0;
                holder.tv_progerss.setText("未播放");
            }
            //处理时长
            if (!TextUtils.isEmpty(lesson.getDuration())) {
                // Durations may be stored as decimal text, so they are parsed as double and
                // truncated to whole units for SizeUtil.dealTime; text that does not parse is
                // shown unchanged.
                try {
                    double time = Double.parseDouble(lesson.getDuration());
                    //支持双精度的
                    holder.tv_time.setText(SizeUtil.dealTime((int) time));
                } catch (Exception e) {
                    holder.tv_time.setText(lesson.getDuration());
                }
            } else {
                holder.tv_time.setText("");
            }
            lesson.isRead();
            // Lessons were filtered to the activity's productId, so this write keeps the same
            // value that the play-state keys below use.
            productId = lesson.getProductId();
            //判断播放视频的播放状态
            if (MySharedpreferences.getString("playId").equals(productId + "&" + lesson.getLessonId()) && MySharedpreferences.getBoolean("isPlay")) {
                if (MySharedpreferences.getString(productId + "&&" + lesson.getLessonId()).equals("yes")) {
                    lesson.setIsNew(false);
                }
                holder.tv_progerss.setTextColor(getResources().getColor(R.color.c15));
                holder.tv_title.setTextColor(getResources().getColor(R.color.c15));
                holder.tv_time.setTextColor(getResources().getColor(R.color.c15));
                holder.tv_code.setTextColor(getResources().getColor(R.color.c15));
                holder.tv_code.setSelected(false);
                holder.tv_title.setAlpha(1.0f);
                holder.tv_progerss.setAlpha(1.0f);
                holder.tv_time.setAlpha(1.0f);
                holder.tv_code.setAlpha(1.0f);
                holder.tv_title.setSelected(false);
                holder.tv_progerss.setSelected(false);
                holder.tv_time.setSelected(false);
            } else {
                // Other rows are dimmed: at 9950 or more (99.5%) the title, progress, time and
                // code all go to half opacity; below that only progress, time and code do.
                if (baifenbi / 100.0d >= 99.5) {
                    lesson.setIsNew(false);
                    holder.tv_progerss.setTextColor(getResources().getColor(R.color.c8));
                    holder.tv_title.setTextColor(getResources().getColor(R.color.contents_text));
                    holder.tv_time.setTextColor(getResources().getColor(R.color.c8));
                    holder.tv_code.setTextColor(getResources().getColor(R.color.contents_text));
                    holder.tv_title.setAlpha(0.5f);
                    holder.tv_progerss.setAlpha(0.5f);
                    holder.tv_time.setAlpha(0.5f);
                    holder.tv_code.setAlpha(0.5f);

                } else {
                    lesson.setIsNew(false);
                    holder.tv_progerss.setTextColor(getResources().getColor(R.color.c8));
                    holder.tv_progerss.setAlpha(0.5f);
                    holder.tv_title.setTextColor(getResources().getColor(R.color.contents_text));
                    holder.tv_time.setTextColor(getResources().getColor(R.color.c8));
                    holder.tv_code.setTextColor(getResources().getColor(R.color.contents_text));
                    holder.tv_time.setAlpha(0.5f);
                    holder.tv_code.setAlpha(0.5f);
                }
            }
            // setCompoundDrawables needs explicit bounds, so the marker is sized to its minimum
            // width and height before it is placed to the right of the title.
            if (lesson.isIsNew()) {
                Drawable drawable = getResources().getDrawable(R.drawable.xin);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_title.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.xin);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.tv_title.setCompoundDrawables(null, null, null, null);
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    /**
     * Holds the views of one item_son row.
     */
    class LessonHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView sonload_choose;
        TextView tv_progerss;
        RelativeLayout rl_item_root;
        TextView tv_code;
        TextView tv_title;
        TextView tv_time;

        public LessonHolder(View itemView) {
            super(itemView);
            view = itemView;
            sonload_choose = (ImageView) itemView.findViewById(R.id.sonload_choose);
            tv_progerss = (TextView) itemView.findViewById(R.id.tv_fragment2_progerss);
            rl_item_root = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_title = (TextView) itemView.findViewById(R.id.tv_fragment2_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_fragment2_time);
            // Replaces the inflated layout params so that each row spans the full list width and
            // wraps its height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }

}
