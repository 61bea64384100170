/*
 * Shows the lessons of one product as a checklist for batch download and starts downloads for the
 * checked ones. onCreate reads the product id, order type and course from the intent, then calls
 * requestLesson. Its response refills the shared lessons list, solveData marks each lesson as
 * downloadable, downloading or downloaded, and notifyChooseSizeAndcount rebuilds chooseDatas and
 * the summary text. Row taps and the select-all button change isSelected on lessons, then refresh
 * the adapter and recount. The load button hands each downloadable chosen lesson to loadMusic,
 * then closes this screen and opens LoadingActivity.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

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
import android.widget.TextView;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.datasqlite.executors.CourseLoadManager;
import com.ixnelin.ixinghui.datasqlite.uitl.DataBaseUtil;
import com.ixnelin.ixinghui.download.DownLoadManager;
import com.ixnelin.ixinghui.request.request.EnterpriseRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetLessonListResponse;
import com.ixnelin.ixinghui.utils.LoadUtil;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;
import sdk.md.com.mdlibrary.tools.ToastUtils;

public class WantLoadListActivity extends BaseActivity {
    private LinearLayout activitywantloadlist;
    private TextView load;
    private ImageView chooseall;
    private TextView chooseinformation;
    private RecyclerView listView;
    private LessonRCAdapter lessonRCAdapter;
    /**
     * Rebuilt from the isSelected flags by notifyChooseSizeAndcount after every change. The load
     * button reads it, so it is only current after that recount.
     */
    List<Lesson> chooseDatas = new ArrayList<>();


    /**
     * Sent with the lesson request and also decides row numbering: 0 counts up from 1, and any
     * other value counts down from the list size.
     */
    private int orderType;
    /**
     * Shared by the adapter and both click handlers. Each response clears it and refills it in
     * server order before solveData and the recount run.
     */
    private List<Lesson> lessons = new ArrayList<>();
    private String productId;
    /**
     * Passed unchanged to every download started from this screen.
     */
    Course course;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_want_load_list);
        activitywantloadlist = (LinearLayout) findViewById(R.id.activity_want_load_list);
        load = (TextView) findViewById(R.id.load);
        chooseall = (ImageView) findViewById(R.id.chooseall);
        chooseinformation = (TextView) findViewById(R.id.choose_information);
        listView = (RecyclerView) findViewById(R.id.listView);
        title = (MyTitle) findViewById(R.id.title);
        title.setTitleName("批量下载");

        load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chooseDatas.size()>0)
                {
                    // Only chosen lessons still of type 1 are started and moved to type 2, so a
                    // lesson already downloading or downloaded is skipped even if it was in the
                    // selection.
                    for (int i = 0; i < chooseDatas.size() ; i++) {
                        if(chooseDatas.get(i).getType()==1)
                        {
                            loadMusic(chooseDatas.get(i),course);
                            chooseDatas.get(i).setType(2);
                        }
                    }
                    ToastUtils.showShort("正在下载，请稍后");
                    finish();
                    Intent intent  =new Intent(WantLoadListActivity.this,LoadingActivity.class);
                    startActivity(intent);

                }else{
                    ToastUtils.showShort("当前无可下载文件");
                }
            }
        });

        chooseall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before it is applied. It is synced from the real counts after
                // each load, so the first tap selects all when nothing is selected.
                // notifyChooseSizeAndcount then resets the flag from the real counts.
                if(ischooseAll)
                {
                    ischooseAll =false;
                }else{
                    ischooseAll =true;
                }
                // Rows of type 2 or 3 are always cleared, so select-all never marks a lesson that
                // is downloading or downloaded.
                for (int i = 0; i <lessons.size() ; i++) {
                    if(lessons.get(i).getType()!=3 && (lessons.get(i).getType() !=2))
                    {
                        lessons.get(i).setIsSelected(ischooseAll);
                    }else{
                        lessons.get(i).setIsSelected(false);
                    }
                }
                if (lessonRCAdapter != null) {
                    lessonRCAdapter.notifyDataSetChanged();
                }
                notifyChooseSizeAndcount();
            }
        });

        // These extras are read before requestLesson runs, which needs productId and orderType.
        productId =  getIntent().getStringExtra("productId");
        orderType =  getIntent().getIntExtra("orderType",0);
        course = (Course) getIntent().getSerializableExtra("course");
        title.setLeftButton(R.drawable.fanhui_balck,new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        requestLesson();

    }
    /**
     * Mirrors whether every selectable row is selected. It starts true and is overwritten by each
     * notifyChooseSizeAndcount.
     */
    boolean  ischooseAll =true;
    public void  requestLesson() {
        EnterpriseRequest.getInstance().getLessonListFirst(orderType,productId, MySharedpreferences.getString("userId"), new MDBaseResponseCallBack<GetLessonListResponse>() {
            @Override
            public void onError(Exception e) {

            }
            @Override
            public void onResponse(GetLessonListResponse response) {
                if (lessons != null) {
                    lessons.clear();
                }
                lessons.addAll(response.getResult());
                // Types must be set before the recount, because the recount's total of selectable
                // rows depends on them.
                solveData();
                notifyChooseSizeAndcount();
                // The adapter is created and attached on the first response only; later responses
                // just notify it.
                if (lessonRCAdapter == null) {
                    lessonRCAdapter = new LessonRCAdapter();
                    LinearLayoutManager manager = new LinearLayoutManager(WantLoadListActivity.this);
                    listView.setLayoutManager(manager);
                    listView.setAdapter(lessonRCAdapter);
                } else {
                    lessonRCAdapter.notifyDataSetChanged();
                }

            }
        });
    }
    private MyTitle title;

    /**
     * Walks lessons once. Rows not of type 2 or 3 add to the selectable total, and selected rows
     * go into chooseDatas and add their audio size. When the total equals the number chosen, the
     * button shows the checked icon and the flag is true. For example, with three downloadable
     * rows and one downloaded, two selected: total 3, chosen 2, so the unchecked icon and false.
     * With no selectable rows and none chosen, 0 equals 0 and it reads as all selected.
     */
    public  void  notifyChooseSizeAndcount()
    {
        int count =0 ;
        int size  = 0;
        int toatalnum = 0;
        chooseDatas.clear();
        for (int i = 0; i < lessons.size() ; i++) {
            if(lessons.get(i).getType()!=2 && lessons.get(i).getType() !=3)
            {
                toatalnum++;
            }



            if(lessons.get(i).isSelected)
            {
                chooseDatas.add(lessons.get(i));
                count++;
                size+=lessons.get(i).getAudioSize();
            }
        }

        if(toatalnum==chooseDatas.size())
        {
            chooseall.setImageResource(R.drawable.choose_yellow);
            ischooseAll =true;
        }else{
            chooseall.setImageResource(R.drawable.load_nochoose);
            ischooseAll =false;
        }
        // Shows the selected count and their summed audio size as formatted by
        // DataBaseUtil.FormetFileSize.
        chooseinformation.setText("已选择"+count+"项，共"+DataBaseUtil.FormetFileSize(size));

    }


    // Type: 1 = can be downloaded, 2 = downloading, 3 = already downloaded
    private void solveData() {
        if (lessons != null && lessons.size() > 0) {
            for (int i = 0; i < lessons.size(); i++) {
                Lesson lesson =lessons.get(i);
                // Ids are 1-based list positions, reassigned on each load.
                lesson.setId(i+1);
                String id =lesson.getMyId();
                // Finished status is checked by getMyId and the expected audio size, while the
                // in-progress check uses getLessonId.
                boolean isdown= LoadUtil.getLoadedStatue(id,lesson.getAudioSize());
                boolean isLoading = DownLoadManager.getInstance().isLoading(lesson.getLessonId());
                // Both branches use the same order: an active download wins over a finished file,
                // so a lesson is type 3 only when not loading. For type 3, the mp3 field is
                // pointed at the path from getLoadedPath.
                if(lesson.getIsPublic()==1)
                {
                    if (isLoading)
                    {
                        lesson.setType(2);

                    } else if (isdown) {
                        lesson.setType(3);
                        lesson.setMp3(getLoadedPath(id));

                    } else {
                        lesson.setType(1);

                    }


                }else{

                    if (isLoading)
                    {
                        lesson.setType(2);

                    } else if (isdown) {
                        lesson.setType(3);
                        lesson.setMp3(getLoadedPath(id));
                    } else {
                        lesson.setType(1);
                    }

                }


            }
        }


    }


    /**
     * Renders rows straight from the activity's lessons list, so its count and contents follow
     * whatever that list holds.
     */
    class LessonRCAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LessonHoler(LayoutInflater.from(WantLoadListActivity.this).inflate(R.layout.item_load_list, parent, false));
        }




        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            LessonHoler holder = (LessonHoler) mholder;
            final Lesson lesson = lessons.get(position);
            // The icon is first chosen by type (selectable or not), then replaced by the checked
            // icon if the lesson is selected.
            if(lesson.getType()==1)
            {
                holder.loadchoose.setImageResource(R.drawable.load_nochoose);
            }else{
                holder.loadchoose.setImageResource(R.drawable.load_cannotchoose);

            }
            if(lesson.isSelected)
            {
                holder.loadchoose.setImageResource(R.drawable.choose_yellow);
            }
            holder.tvfragment2title.setText(lesson.getTitle());
            // For example, with five lessons, position 0 shows "1." when orderType is 0 and "5."
            // otherwise.
            if (orderType == 0) {
                holder.tvcode.setText(position + 1 + ".");
            } else {
                holder.tvcode.setText(lessons.size() - position + ".");
            }
            if (!TextUtils.isEmpty(lesson.getDuration())) {
                // The duration is parsed as a number and truncated to int for SizeUtil.dealTime.
                // Text that does not parse is shown as it is.
                try {
                    double time = Double.parseDouble(lesson.getDuration());
                    holder.tvfragment2time.setText(SizeUtil.dealTime((int) time));
                } catch (Exception e) {
                    holder.tvfragment2time.setText(lesson.getDuration());
                }
            }
            holder.tvfragment2size.setText(DataBaseUtil.FormetFileSize(lesson.getAudioSize()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps on downloading or downloaded rows do nothing. Other rows toggle, then
                    // trigger a full refresh and recount.
                    if(lesson.getType()==3 || (lesson.getType() ==2))
                    {

                    }else{
                        if(lesson.isSelected)
                        {
                            lesson.setIsSelected(false);
                        }else{
                            lesson.setIsSelected(true);

                        }
                        lessonRCAdapter.notifyDataSetChanged();
                        notifyChooseSizeAndcount();
                    }
                }
            });
        }






        public LessonRCAdapter() {
            super();
        }

        @Override
        public int getItemCount() {
            return lessons.size();
        }
    }
    /**
     * Holds the row views, looked up once per inflated item layout.
     */
    class LessonHoler extends RecyclerView.ViewHolder {

        TextView tvfragment2size;
        TextView tvfragment2time;
        LinearLayout aaa;
        TextView tvfragment2title;
        TextView tvcode;
        ImageView loadchoose;
        public LessonHoler(View itemView) {
            super(itemView);
            tvfragment2size = (TextView) itemView.findViewById(R.id.tv_fragment2_size);
            tvfragment2time = (TextView) itemView.findViewById(R.id.tv_fragment2_time);
            aaa = (LinearLayout) itemView.findViewById(R.id.aaa);
            tvfragment2title = (TextView) itemView.findViewById(R.id.tv_fragment2_title);
            tvcode = (TextView) itemView.findViewById(R.id.tv_code);
            loadchoose = (ImageView) itemView.findViewById(R.id.load_choose);
        }
    }


    /**
     * A lesson already stored under the same mp3 URL reuses that stored record for the download.
     * Otherwise the lesson itself is marked with download state 1 and inserted first.
     */
    private void loadMusic(Lesson lesson,Course cours) {
        Lesson bean = DataBaseUtil.getDownLoadByUrl(lesson.getMp3());
        if (bean == null) {
            bean = lesson;
            bean.setDownloadState(1);
            DataBaseUtil.insertDown(bean);
        }
        // MyApp.runMap is keyed by lesson id. A lesson already present there gets no second
        // download call, though its database record is still ensured above.
        if (!MyApp.runMap.containsKey(lesson.getLessonId())) {
            CourseLoadManager.getInstance().download(lesson.getMp3(), bean,cours);
        }
    }

}
