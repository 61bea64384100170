/*
 * Builds a scrollable profile page for the user whose id arrives in the "userId" intent extra. The
 * page is a header row, then that user's courses, then their articles, all in one RecyclerView.
 * onCreate fires three independent requests. Each callback updates its own shared field or list
 * and then calls initData, which creates the adapter on the first call and only refreshes it on
 * later calls. Responses can come back in any order, so the header row is left unbound until
 * teacherInfo has arrived, and the next refresh fills it in.
 */
package com.ixnelin.ixinghui.activity.activitynews;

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
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitydayclasses.DayClassesDetailActivity;
import com.ixnelin.ixinghui.activity.activitytopic.EssayDetailActivity;
import com.ixnelin.ixinghui.bean.ArticleListBean;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.request.request.TopicRequest;
import com.ixnelin.ixinghui.response.dayclassesresponse.GetCourseListResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.TeacherInformationResponse;
import com.ixnelin.ixinghui.response.essay_response.EssayListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.MathUtil;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class TeacherHomeActivity extends BaseActivity{
    private RecyclerView listView;
    private RelativeLayout activitymoney;
    private LinearLayout title;
    private MyTitle titlebar;
    /**
     * Read from the intent in onCreate and passed to all three requests.
     */
    String userId;
    private TeacherInformationResponse.TeacherInfoBean teacherInfo;
    /**
     * Cleared and refilled in place rather than replaced, so the adapter always reads the current
     * contents through this same reference.
     */
    List<Course> courses = new ArrayList<>();
    List<ArticleListBean> articles = new ArrayList<>();
    private LinearLayoutManager manager;

    /**
     * View types returned by getItemViewType and used by both onCreateViewHolder and
     * onBindViewHolder to choose the row layout and binding branch.
     */
    private static final int INFORMATION = 1;
    private static final int COURSE = 2;
    private static final int ARTICLE = 3;

    //    lifecycle--------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_home);
        listView = (RecyclerView) findViewById(R.id.listView);
        activitymoney = (RelativeLayout) findViewById(R.id.activity_money);
        title = (LinearLayout) findViewById(R.id.title);
        titlebar = (MyTitle) findViewById(R.id.titlebar);
        titlebar.setBack(this);
        titlebar.setTitleName("");
        // userId must be set before request() runs, because every request sends it.
        userId = getIntent().getStringExtra("userId");
        request();
    }

    /**
     * Stays null until the first response callback calls initData; initData uses that null to
     * decide between creating the adapter and just refreshing it.
     */
    MyAdapter adapter;
    /**
     * The three calls are not chained, so their callbacks may run in any order, and each one
     * triggers its own refresh.
     */
    private void request() {
        requestinformation();
        requestCourse();
        requestarticle();
    }
    private void requestarticle() {
        TopicRequest.getInstance().getCollectArticleListFirst(1000, userId, 2, new MDBaseResponseCallBack<EssayListResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(TeacherHomeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(EssayListResponse response) {

                // Clearing before adding makes a repeated response replace the article rows
                // instead of appending to them.
                if(articles!=null){
                    articles.clear();
                }
                // A null article list leaves articles empty, so no article rows are shown.
                if(response.getArticleList()!=null) {
                    articles.addAll(response.getArticleList());
                }
                initData();
            }
        });
    }

    private void requestCourse() {
        DayClassesRequest.getInstance().getMyCourseListFirst(1000, userId, new MDBaseResponseCallBack<GetCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(TeacherHomeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(GetCourseListResponse response) {
                if (courses != null) {
                    courses.clear();
                }
                // Course rows are added only when the course list is present and its total count
                // is non-zero; otherwise courses stays empty.
                if (response.getCourseList()!=null&&response.getCourseList().getTotalCount() != 0) {
                    courses.addAll(response.getCourseList().getResult());
                }
                initData();
            }
        });
    }

    private void requestinformation() {
        DayClassesRequest.getInstance().getTeacherIndex(userId, new MDBaseResponseCallBack<TeacherInformationResponse>() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(TeacherHomeActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(TeacherInformationResponse response) {
                // May be set to null if the response carries no teacher info, in which case the
                // header row stays unbound.
                teacherInfo = response.getTeacherInfo();
                initData();
            }
        });
    }

    /**
     * The first caller attaches the adapter and a vertical LinearLayoutManager. Every later caller
     * rebinds all rows, which is how the header gets filled once teacherInfo arrives after a list.
     */
    private void initData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyAdapter();
            manager = new LinearLayoutManager(this);
            listView.setLayoutManager(manager);
            listView.setAdapter(adapter);
        }
    }

    //    class----------
    class InformationHolder extends RecyclerView.ViewHolder {
        CircleImageView headimage;
        TextView information;
        LinearLayout group;
        TextView companyposition;
        TextView name;

        public InformationHolder(View itemView) {
            super(itemView);
            headimage = (CircleImageView) itemView.findViewById(R.id.head_image);
            information = (TextView) itemView.findViewById(R.id.information);
            companyposition = (TextView) itemView.findViewById(R.id.company_position);
            group = (LinearLayout) itemView.findViewById(R.id.group);
            // Paints the content group white and sets the row to full width and wrap-content
            // height.
            group.setBackgroundColor(Color.WHITE);
            name = (TextView) itemView.findViewById(R.id.name);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

        }
    }
    /**
     * Views of one course row. iv_day_classes is shown only on the first course row.
     */
    class CourseHolder extends RecyclerView.ViewHolder{
        RelativeLayout iv_day_classes;
        TextView tv_update_tv;
        ImageView head;
        ImageView new_img;
        TextView title;//标题
        TextView name;//教师 认证
        TextView desp;//摘要
        TextView price;//费用

        TextView blues;//章数
        TextView status;//更新状态
        TextView totalLookNum;//上线日期

        public CourseHolder(View itemView) {
            super(itemView);
            iv_day_classes = (RelativeLayout) itemView.findViewById(R.id.iv_day_classes);
            tv_update_tv = (TextView) itemView.findViewById(R.id.tv_update_tv);
            head = (ImageView) itemView.findViewById(R.id.iv_day_classes_head);
            new_img = (ImageView) itemView.findViewById(R.id.new_img);
            title = (TextView) itemView.findViewById(R.id.tv_day_classes_title);
            name = (TextView) itemView.findViewById(R.id.tv_day_classes_name);
            desp = (TextView) itemView.findViewById(R.id.tv_day_classes_desp);
            price = (TextView) itemView.findViewById(R.id.tv_day_classes_price);

            blues = (TextView) itemView.findViewById(R.id.tv_day_classes_blues);
            status = (TextView) itemView.findViewById(R.id.tv_day_classes_status);
            totalLookNum = (TextView) itemView.findViewById(R.id.tv_day_classes_totalLookNum);
            // Paints the row white and sets it to full width and wrap-content height.
            itemView.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);

        }
    }
    /**
     * Views of one article row. iv_day_classes is shown only on the first article row.
     */
    class ArticleHolder extends RecyclerView.ViewHolder{
        RelativeLayout iv_day_classes;
        ImageView essay_image;
        TextView essay_title;
        TextView essay_time;
        public ArticleHolder(View itemView) {
            super(itemView);
            iv_day_classes = (RelativeLayout) itemView.findViewById(R.id.iv_day_classes);

            essay_image = (ImageView) itemView.findViewById(R.id.essay_image);
            essay_title = (TextView) itemView.findViewById(R.id.essay_title);
            essay_time = (TextView) itemView.findViewById(R.id.essay_time);
            itemView.setBackgroundColor(Color.WHITE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(params);
        }
    }
  /**
   * Reads teacherInfo, courses and articles directly from the activity. Position 0 is the header,
   * positions 1 to courses.size() are courses, and every later position is an article.
   */
  class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
          // Any view type other than INFORMATION or COURSE gets an article row.
          return viewType == INFORMATION ? new InformationHolder(LayoutInflater.from(TeacherHomeActivity.this).inflate(R.layout.information_item_teacherhome, parent, false))
                  :viewType == COURSE ? new CourseHolder(LayoutInflater.from(TeacherHomeActivity.this).inflate(R.layout.item_day_classes_other, parent, false))
                  : new ArticleHolder(LayoutInflater.from(TeacherHomeActivity.this).inflate(R.layout.collection_essay, parent, false));
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder mholder, final int position) {
          if(getItemViewType(position)== INFORMATION) {
              // teacher info may arrive after the course or article list
              if (teacherInfo == null) {
                  return;
              }
              InformationHolder holder = (InformationHolder) mholder;
              holder.name.setText(teacherInfo.getName());
              holder.companyposition.setText(teacherInfo.getLabel());
              Glide.with(TeacherHomeActivity.this).load(teacherInfo.getHeadURL()).into(holder.headimage);
              holder.information.setText(teacherInfo.getAuthorInfo());
          }else if(getItemViewType(position)== COURSE){
              CourseHolder holder = (CourseHolder) mholder;
              // position 1 is the first course row, so only that row shows the iv_day_classes
              // block.
              if (position - 1 == 0) {
                  holder.iv_day_classes.setVisibility(View.VISIBLE);
              } else {
                  holder.iv_day_classes.setVisibility(View.GONE);
              }
              // Subtracts one for the header row, so position 1 maps to courses index 0.
              Course model = courses.get(position - 1);
              // The 75 by 100 dp cover size is converted to pixels for the current screen before
              // loading.
              GlideUtils.loadRoundImage(TeacherHomeActivity.this,
                      SizeUtil.dpToPx(TeacherHomeActivity.this, 75),
                      SizeUtil.dpToPx(TeacherHomeActivity.this, 100),
                      holder.head, model.getHeadImage(), 6);

              holder.title.setText(model.getName());
              if (model.getUser() != null) {
                  holder.name.setText(model.getUser().getName()
                          + "·" + model.getLabel());
              }
              holder.desp.setText(model.getDigest());

              holder.blues.setText(model.getBlues() + "集");
              // An updstatus of 2 gets the in-progress label; any other value gets the finished
              // label. The same rule drives tv_update_tv below.
              if (model.getUpdstatus() == 2) {
                  holder.status.setText("更新中");
              } else {
                  holder.status.setText("已完结");
              }
              // Purchased courses show the bought label in color c3. Otherwise the price is turned
              // into a string, passed through MathUtil.rvZeroAndDot and shown in color c15.
              if (model.isIspay()) {
                  holder.price.setText("已购");
                  holder.price.setTextColor(getResources().getColor(R.color.c3));
              } else {
                  holder.price.setText("￥" + MathUtil.rvZeroAndDot("" + model.getPrice()));
                  holder.price.setTextColor(getResources().getColor(
                          R.color.c15));
              }
              // Calling equals on the literal "1" also handles a null isNew, which falls to GONE.
              if ("1".equals(model.getIsNew())) {
                  holder.new_img.setVisibility(View.VISIBLE);
              } else {
                  holder.new_img.setVisibility(View.GONE);
              }
              if (model.getUpdstatus() == 2)
                  holder.tv_update_tv.setText("更新到" + model.getBlues() + "集");
              else
                  holder.tv_update_tv.setText("已完结");

              holder.totalLookNum.setText("上线日期：" + TimeUtil.datePart(model.getCreatetime()));

              // The listener captures the bind-time position and reads courses at click time. For
              // example, position 3 opens courses.get(2).
              holder.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      // The product id and user id are turned into strings by concatenation for
                      // startSelf.
                      Course course = courses.get(position - 1);
                      int productId = course.getProductId();
                      DayClassesDetailActivity.startSelf(
                              TeacherHomeActivity.this, productId + "",
                              course.getUserId()+"");
                  }
              });

          }else{
              // Article index is position minus the header and all course rows. With 2 courses,
              // position 3 maps to articles index 0 and position 5 maps to index 2.
              ArticleHolder holder = (ArticleHolder) mholder;
              holder.itemView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      Intent intent = new Intent(TeacherHomeActivity.this, EssayDetailActivity.class);
                      intent.putExtra("articleId", articles.get(position - 1-courses.size()).getArticleId()+"");
                      intent.putExtra("articleUrl", articles.get(position - 1-courses.size()).getArticleUrl());
                      intent.putExtra("isCollect", articles.get(position - 1-courses.size()).getIsCollect()+"");
                      startActivity(intent);
                  }
              });
              // Index 0 is the first article row, the only one that shows the iv_day_classes
              // block.
              if(position-1-courses.size()==0)
                  holder.iv_day_classes.setVisibility(View.VISIBLE);
              else
                  holder.iv_day_classes.setVisibility(View.GONE);
              // The cover is an 85 by 85 dp square converted to pixels.
              GlideUtils.loadRoundImageRect(TeacherHomeActivity.this,
                      SizeUtil.dpToPx(TeacherHomeActivity.this, 85),
                      SizeUtil.dpToPx(TeacherHomeActivity.this, 85),
                      holder.essay_image, articles.get(position - 1-courses.size()).getCoverImage(), 6);
              holder.essay_title.setText(articles.get(position - 1-courses.size()).getTitle());
              // Expected in "yyyy-MM-dd HH:mm:ss" form to match the parse below.
              String postedTime = articles.get(position - 1-courses.size()).getPostedTime();
              // If postedTime fails to parse, essay_time is cleared and the exception is
              // printed.
              try {
                  // The posted time and the current time are both turned into longs, and
                  // getDistanceTime turns the pair into the text shown in essay_time.
                  long time1 = TimeUtil.stringToLong(postedTime, "yyyy-MM-dd HH:mm:ss");
                  long time2 = TimeUtil.getCurrentTime();
                  String time = TimeUtil.getDistanceTime(time1, time2);
                  holder.essay_time.setText(time);
              } catch (Exception e) {
                  holder.essay_time.setText("");
                  e.printStackTrace();
              }
          }
      }

      @Override
      public int getItemCount() {
          // The header row is always counted, even before teacherInfo arrives. For example, 2
          // courses and 3 articles give 6 rows.
          return 1+courses.size()+articles.size();
      }

      @Override
      public int getItemViewType(int position) {
          // With courses.size() equal to 2, position 0 is INFORMATION, positions 1 and 2 are
          // COURSE, and position 3 onward is ARTICLE.
          return position==0?INFORMATION:position>0&&position<courses.size()+1?COURSE:ARTICLE;
      }
  }
}
