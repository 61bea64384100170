/*
 * Lists the discount coupons handed over in the intent extra "handsellist" and lets the user claim
 * all of them with one tap. The same list feeds the RecyclerView adapter, which draws one coupon
 * row per entry. It also feeds the claim button, which joins every coupon id into one
 * comma-separated string for a single insertReceiveCoupon request. The list is not changed after
 * onCreate, so the rows and the claim request cover the same coupons.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CouponOutCourseGivingResponse;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.PullToRelashLayout;

import java.util.ArrayList;
import java.util.List;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class HandselActivity extends BaseActivity {

    Adapter adapter;

    /**
     * Filled once from the intent and read by both the adapter and the claim handler, so it must
     * be set before either runs.
     */
    List<CouponOutCourseGivingResponse.DiscountCouponOutBean> handsellist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handsel);

        LinearLayout layout = (LinearLayout) findViewById(R.id.activity_handsel);
        TextView getall = (TextView) findViewById(R.id.getall);
        PullToRelashLayout listview = (PullToRelashLayout) findViewById(R.id.listview);
        MyTitle title = (MyTitle) findViewById(R.id.title);
        // The extra must be an ArrayList of coupon beans; the cast fails for any other type.
        handsellist = (ArrayList<CouponOutCourseGivingResponse.DiscountCouponOutBean>) getIntent().getSerializableExtra("handsellist");

        adapter = new Adapter();
        listview.getSupperRecyclerView().setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        listview.getSupperRecyclerView().setLayoutManager(linearLayoutManager);
        listview.setAdapter(adapter);
        listview.removeFooter();
        listview.removeHeader();
        title.setBack(this);
        title.setTitleName("赠送优惠券");

        getall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the ids separated by commas with no trailing comma: ids 7, 9 and 12 give
                // "7,9,12".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < handsellist.size(); i++) {
                    if (i == handsellist.size() - 1) {
                        builder.append(handsellist.get(i).getDiscountCouponId());
                    } else {
                        builder.append(handsellist.get(i).getDiscountCouponId() + ",");
                    }
                }
                // One request carries every id, so the screen gets a single success or error for
                // the whole batch.
                DayClassesRequest.getInstance().insertReceiveCoupon(builder.toString(), new MDBaseResponseCallBack<BaseResponse>() {

                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(HandselActivity.this, "领取失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(BaseResponse rs) {
                        // The screen closes only after the claim succeeds. On error it stays open
                        // and shows a message so the user can try again.
                        finish();
                    }
                });
            }
        });
    }

    class Holder extends RecyclerView.ViewHolder {
        private TextView money, name, usetime, coursename, howuse;
        ImageView notused_type;
        private LinearLayout rightbg;

        public Holder(View itemView) {
            super(itemView);
            notused_type = (ImageView) itemView.findViewById(R.id.notused_type);
            usetime = (TextView) itemView.findViewById(R.id.use_time);
            coursename = (TextView) itemView.findViewById(R.id.course_name);
            name = (TextView) itemView.findViewById(R.id.name);
            rightbg = (LinearLayout) itemView.findViewById(R.id.right_bg);
            howuse = (TextView) itemView.findViewById(R.id.how_use);
            money = (TextView) itemView.findViewById(R.id.money);
        }
    }

    /**
     * Every row uses the same layout, so there is a single view type.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        boolean itemType;

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(HandselActivity.this).inflate(R.layout.coupon_item_eable, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Position maps straight to the list index, because there is no header row.
            CouponOutCourseGivingResponse.DiscountCouponOutBean bean = handsellist.get(position);
            // Appending an empty string produces a String, so setText shows the value as text
            // whatever its type.
            holder.money.setText(bean.getDiscount() + "");
            holder.name.setText(bean.getCouponIntroduce() + "");
            // Every row shows the same fixed prompt in place of a validity period.
            holder.usetime.setText("领取后查看有效期");
            // For restriction type 4, the text from getOtherRestrictions() is shown as a course
            // name under the label "特定课程"; for every other type, that text is shown as the usage
            // rule.
            if (bean.getOtherRestrictionsType() == 4) {
                holder.howuse.setText("特定课程");
                holder.coursename.setVisibility(View.VISIBLE);
                holder.coursename.setText(bean.getOtherRestrictions() + "");
            } else {
                // INVISIBLE rather than GONE keeps the course name's space in the row layout.
                holder.coursename.setVisibility(View.INVISIBLE);
                holder.howuse.setText(bean.getOtherRestrictions() + "");
            }


        }

        @Override
        public int getItemCount() {
            return handsellist.size();
        }
    }
}
