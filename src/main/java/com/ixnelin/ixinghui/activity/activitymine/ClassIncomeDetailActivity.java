/*
 * Shows course income as a scrolling list: a header row with the amount passed in by the launching
 * screen, followed by one card per course returned by the income request. onCreate binds views and
 * reads the intent extra first, then fires the request. The callback fills the shared datas list
 * and only then attaches a new Adapter and layout manager to the RecyclerView. The adapter maps
 * position 0 to the header and every later position to datas shifted by one. Each course card
 * previews at most three detail entries and opens a detail screen with the course's totals when
 * its see-more area is tapped.
 */
package com.ixnelin.ixinghui.activity.activitymine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.mine_response.CourseIncomeResponse;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.utils.TimeUtil;
import com.ixnelin.ixinghui.view.MyTitle;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class ClassIncomeDetailActivity extends BaseActivity {
    private RecyclerView list;
    private MyTitle mytitle;
    private LinearLayout activityclassincomedetail;
    /**
     * Course rows from the income response, filled in onResponse and read by the adapter with an
     * offset of one because row 0 is the header.
     */
    List<CourseIncomeResponse.UserDividedListBean> datas = new ArrayList<>();
    Adapter adapter;
    private LinearLayoutManager manager;
    /**
     * Amount for the header row, read from the launching intent's "cantakeMoney" extra in
     * initView; getStringExtra gives null when that extra is absent.
     */
    String cantakeMoney;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_income_detail);
        // initView must run before request, because both callbacks use list and the header binding
        // reads cantakeMoney.
        initView();
        request();

    }

    /**
     * The RecyclerView gets its adapter only inside the callback, so nothing is listed until one
     * of the two branches runs.
     */
    private void request() {
        DayClassesRequest.getInstance().getIncomeDetails(new MDBaseResponseCallBack<CourseIncomeResponse>() {
            @Override
            public void onError(Exception error) {
                // datas is still empty here, and getItemCount returns datas.size() + 1, so this
                // adapter yields exactly one row.
                adapter = new Adapter();
                manager = new LinearLayoutManager(ClassIncomeDetailActivity.this);
                list.setLayoutManager(manager);
                list.setAdapter(adapter);
                Toast.makeText(ClassIncomeDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(CourseIncomeResponse response) {

                // The adapter is created only once data arrives, so the list stays empty until
                // then. An error response shows only the header row and a short message.
                datas.addAll(response.getUserDividedList());
                // Each run of the callback sets a fresh adapter and layout manager, replacing
                // earlier ones rather than notifying a change.
                adapter = new Adapter();
                manager = new LinearLayoutManager(ClassIncomeDetailActivity.this);
                list.setLayoutManager(manager);
                list.setAdapter(adapter);

            }
        });
    }


    private void initView() {
        list = (RecyclerView) findViewById(R.id.list);
        mytitle = (MyTitle) findViewById(R.id.mytitle);
        // Read before the adapter exists, so the header always binds the value from the intent
        // that started this screen.
        cantakeMoney = getIntent().getStringExtra("cantakeMoney");
        mytitle.setBack(this);
        mytitle.setTitleName("课程收入");

    }

    /**
     * View type 0 is the single header at position 0 and type 1 is a course card. Example: three
     * courses give getItemCount 4, and position 3 binds datas.get(2).
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new FirstHolder(LayoutInflater.from(ClassIncomeDetailActivity.this).inflate(R.layout.comission_first_item, parent, false));
            }
            return new ItemHolder(LayoutInflater.from(ClassIncomeDetailActivity.this).inflate(R.layout.comission_income_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position) {
            // The header binds only the amount, prefixed with the yuan sign.
            if (getItemViewType(position) == 0) {
                FirstHolder holder = (FirstHolder) mholder;
                holder.money.setText("￥"+cantakeMoney);
            } else {
                ItemHolder holder = (ItemHolder) mholder;
                // position - 1 skips the header, so position 1 maps to the first course.
                final CourseIncomeResponse.UserDividedListBean bean = datas.get(position - 1);
                // With no detail entries, both the preview block and the see-more area are hidden,
                // but the course totals further down are still bound.
                if (bean.getUserDividedDetails().size() == 0) {
                    holder.seemore.setVisibility(View.GONE);
                    holder.allgroup.setVisibility(View.GONE);
                } else {
                    holder.seemore.setVisibility(View.VISIBLE);
                    holder.allgroup.setVisibility(View.VISIBLE);
                    // Holders are recycled, so the branches for one, two and three entries each
                    // set the visibility of the second and third preview rows explicitly instead
                    // of relying on layout defaults. With one entry only the first row's views
                    // stay in use.
                    if (bean.getUserDividedDetails().size() == 1) {
                        holder.group2.setVisibility(View.GONE);
                        holder.group3.setVisibility(View.GONE);
                        holder.name2.setVisibility(View.GONE);
                        holder.time2.setVisibility(View.GONE);
                        holder.type2.setVisibility(View.GONE);

                        holder.name3.setVisibility(View.GONE);
                        holder.time3.setVisibility(View.GONE);
                        holder.type3.setVisibility(View.GONE);
                    } else if (bean.getUserDividedDetails().size() == 2) {
                        holder.group2.setVisibility(View.VISIBLE);
                        holder.group3.setVisibility(View.GONE);
                        holder.name2.setVisibility(View.VISIBLE);
                        holder.time2.setVisibility(View.VISIBLE);
                        holder.type2.setVisibility(View.VISIBLE);

                        holder.name3.setVisibility(View.GONE);
                        holder.time3.setVisibility(View.GONE);
                        holder.type3.setVisibility(View.GONE);

                        // createTime is parsed with the pattern yyyy-MM-dd HH:mm:ss and passed
                        // with the current time to TimeUtil.getDistanceTime. If anything throws,
                        // the exception is printed and time2 keeps whatever text it had.
                        try {
                            long time1 = TimeUtil.stringToLong(bean.getUserDividedDetails().get(1).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            long time2 = TimeUtil.getCurrentTime();
                            String time = TimeUtil.getDistanceTime(time1, time2);
                            holder.time2.setText(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Entry index 1 fills the second preview row; its price gets the yuan sign
                        // and its type becomes the row's name text.
                        holder.type2.setText("￥" + bean.getUserDividedDetails().get(1).getPrice());
                        holder.name2.setText("" + bean.getUserDividedDetails().get(1).getType());
                    } else if (bean.getUserDividedDetails().size() == 3) {
                        holder.group2.setVisibility(View.VISIBLE);
                        holder.group3.setVisibility(View.VISIBLE);
                        holder.name2.setVisibility(View.VISIBLE);
                        holder.time2.setVisibility(View.VISIBLE);
                        holder.type2.setVisibility(View.VISIBLE);

                        holder.name3.setVisibility(View.VISIBLE);
                        holder.time3.setVisibility(View.VISIBLE);
                        holder.type3.setVisibility(View.VISIBLE);
                        try {
                            long time1 = TimeUtil.stringToLong(bean.getUserDividedDetails().get(1).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            long time2 = TimeUtil.getCurrentTime();
                            String time = TimeUtil.getDistanceTime(time1, time2);
                            holder.time2.setText(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.type2.setText("￥" + bean.getUserDividedDetails().get(1).getPrice());
                        holder.name2.setText("" + bean.getUserDividedDetails().get(1).getType());
                        // Entry index 2 fills the third row, using the same parse-then-distance
                        // steps as the second.
                        try {
                            long time1 = TimeUtil.stringToLong(bean.getUserDividedDetails().get(2).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                            long time2 = TimeUtil.getCurrentTime();
                            String time = TimeUtil.getDistanceTime(time1, time2);
                            holder.time3.setText(time);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        holder.type3.setText("￥" + bean.getUserDividedDetails().get(2).getPrice());
                        holder.name3.setText("" + bean.getUserDividedDetails().get(2).getType());
                    }
                    // The first entry is bound after the branches for any non-empty list, so it
                    // also runs when the list holds more than three entries.
                    try {
                        long time1 = TimeUtil.stringToLong(bean.getUserDividedDetails().get(0).getCreateTime(), "yyyy-MM-dd HH:mm:ss");
                        long time2 = TimeUtil.getCurrentTime();
                        String time = TimeUtil.getDistanceTime(time1, time2);
                        holder.time1.setText(time);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.type1.setText("" + bean.getUserDividedDetails().get(0).getPrice());
                    holder.name1.setText("" + bean.getUserDividedDetails().get(0).getType());
                }
                // These course-level fields are set on every card, whether or not it has detail
                // entries. The "" + prefix turns numbers into text, and a null becomes the string
                // "null".
                holder.allmoney.setText("" + bean.getAllMoney());
                holder.nooutmoney.setText("" + bean.getNoOutMoney());
                holder.title.setText("" + bean.getName());
                holder.class_price.setText("￥"+bean.getPrice());
                // A new listener is set on every bind and captures the final bean, so a recycled
                // holder opens the course it currently shows. The area is visible only when the
                // course has at least one detail entry.
                holder.seemore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ClassIncomeDetailActivity.this, TeacherIncomeDeatailsActivity.class);
                        //课程收益详情列表(老师) productId=课程id&AllMoney=总金额&Name=课程名称&NoOutMoney=未出账金额
                        intent.putExtra("productId",""+bean.getProductId());
                        intent.putExtra("AllMoney",""+bean.getAllMoney());
                        intent.putExtra("Name",""+bean.getName());
                        intent.putExtra("NoOutMoney",""+bean.getNoOutMoney());
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The extra one accounts for the header row, so an empty datas still gives one row.
            return datas.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; onBindViewHolder relies on this to cast the holder to
            // the right class.
            return position == 0 ? 0 : 1;
        }

        /**
         * Caches the card's views: the course title, price and two totals, the see-more and
         * preview containers, and a name, time and type view for each of three preview rows.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            LinearLayout group2, group3;
            TextView nooutmoney, allmoney, class_price, title, name1, name2, name3,type1, type2, type3,time1, time2,time3;
            LinearLayout seemore,allgroup;

            ItemHolder(View itemView) {
                super(itemView);
                group2 = (LinearLayout) itemView.findViewById(R.id.group_2);
                group3 = (LinearLayout) itemView.findViewById(R.id.group_3);
                nooutmoney = (TextView) itemView.findViewById(R.id.nooutmoney);
                allmoney = (TextView) itemView.findViewById(R.id.allmoney);
                seemore = (LinearLayout) itemView.findViewById(R.id.see_more);
                allgroup = (LinearLayout) itemView.findViewById(R.id.allgroup);
                class_price = (TextView) itemView.findViewById(R.id.class_price);

                type3 = (TextView) itemView.findViewById(R.id.type3);
                time3 = (TextView) itemView.findViewById(R.id.time3);
                name3 = (TextView) itemView.findViewById(R.id.name3);

                type2 = (TextView) itemView.findViewById(R.id.type2);
                time2 = (TextView) itemView.findViewById(R.id.time2);
                name2 = (TextView) itemView.findViewById(R.id.name2);

                type1 = (TextView) itemView.findViewById(R.id.type1);
                time1 = (TextView) itemView.findViewById(R.id.time1);
                name1 = (TextView) itemView.findViewById(R.id.name1);
                title = (TextView) itemView.findViewById(R.id.title);
                // Replacing the params here makes each card fill the list width and wrap its own
                // height.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(params);
            }
        }

        class FirstHolder extends RecyclerView.ViewHolder {
            TextView money;

            public FirstHolder(View itemView) {
                super(itemView);
                money = (TextView) itemView.findViewById(R.id.money);
                // The header height is fixed at 56dp, converted to pixels for the screen by
                // SizeUtil, while its width fills the list.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtil.dpToPx(ClassIncomeDetailActivity.this, 56.0F));
                itemView.setLayoutParams(params);
            }


        }



    }
}
