/*
 * Checkout screen for one course, which is passed in the launching intent together with a buy-type
 * flag and the account balance. The needmoney text holds the price to pay, and every selection
 * path rewrites it. The member-price option and the coupon option each set their own flag and
 * clear the other, so at most one discount is sent. A server query supplies the first usable
 * coupon, and CouponChooseActivity can replace it. Paying parses needmoney, places the order if
 * the balance covers it, then checks for gift coupons before finishing with result code 2.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelin.ixinghui.BaseActivity;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.bean.Course;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.CouponOutCourseGivingResponse;
import com.ixnelin.ixinghui.response.dayclassesresponse.DiscountCouponOutListByCourseListResponse;
import com.ixnelin.ixinghui.utils.GlideUtils;
import com.ixnelin.ixinghui.utils.SizeUtil;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

import java.io.Serializable;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class CommitPriceActivity extends BaseActivity {

    private ImageView ishascoupon;
    private TextView couponname;
    private LinearLayout activitycommitprice;
    private TextView money;
    private ImageView picture;
    private TextView title;
    /**
     * Read from the "course" extra; every method dereferences it, so the launching intent must
     * supply a Course.
     */
    private Course course;
    private TextView btpay;
    private TextView needmoney;
    /**
     * Balance from the "yuE" extra, defaulting to 0 when absent; commitPay compares it with the
     * displayed price.
     */
    private double yuE;
    /**
     * When true, the member-price row is shown and preselected, and a server coupon is stored but
     * not applied.
     */
    private boolean isBuyType = false;
    /**
     * True when a coupon is applied; commitPay then sends couponOutBean's id.
     */
    boolean isHasCouponChoose =false;
    private EmptyAndNetErr loadview;
    DiscountCouponOutListByCourseListResponse.DiscountCouponOutBean couponOutBean;
    /**
     * True when the member price is selected; commitPay then sends buyType "2".
     */
    boolean isHasCouponChoose_1 = false;
    LinearLayout member_amount_group;
    ImageView ishascoupon_1;
    LinearLayout click_group_1;
    LinearLayout click_group_2;
    /**
     * Set only when the server returns a usable first coupon; until then, taps on the coupon row
     * are ignored, which keeps couponOutBean non-null whenever that row applies it.
     */
    boolean isClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_price);
        MyTitle mytitle = (MyTitle) findViewById(R.id.mytitle);
        loadview = (EmptyAndNetErr) findViewById(R.id.loadview);
        btpay = (TextView) findViewById(R.id.bt_pay);
        ishascoupon_1 = (ImageView) findViewById(R.id.ishascoupon_1);
        member_amount_group = (LinearLayout) findViewById(R.id.member_amount_group);
        needmoney = (TextView) findViewById(R.id.need_money);
        click_group_1 = (LinearLayout) findViewById(R.id.click_group_1);
        click_group_2 = (LinearLayout) findViewById(R.id.click_group_2);

        couponname = (TextView) findViewById(R.id.coupon_name);
        ishascoupon = (ImageView) findViewById(R.id.ishascoupon);
        money = (TextView) findViewById(R.id.money);
        title = (TextView) findViewById(R.id.title);
        picture = (ImageView) findViewById(R.id.picture);
        course = (Course) getIntent().getSerializableExtra("course");
        isBuyType = getIntent().getBooleanExtra("isBuyType", false);

        // The member row shows as selected with the preferential price, but isHasCouponChoose_1 is
        // left false until the row is tapped.
        if (isBuyType) {
            member_amount_group.setVisibility(View.VISIBLE);
            ishascoupon_1.setImageResource(R.drawable.coupon_choose);
            needmoney.setText("" + course.getPreferentialPrice());
        } else {
            member_amount_group.setVisibility(View.GONE);
        }
        yuE = getIntent().getDoubleExtra("yuE", 0);
        mytitle.setTitleName("结算台");
        mytitle.setBack(this);

        // Rounded image of 65×80 dp with corner value 6, using bg_holder_2 as the placeholder.
        GlideUtils.loadRoundImageRectFitXYAndR(R.drawable.bg_holder_2, this, SizeUtil.dpToPx(this, 65), SizeUtil.dpToPx(this, 80), picture, course.getHeadImage(), 6);
        title.setText("" + course.getName());
        money.setText("￥" + course.getPrice());
        getDiscountCouponOutListByCourse();
        btpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commitPay();
            }
        });

        // Toggles the member price. Selecting it deselects the coupon, so only one discount is
        // active; deselecting reverts the payable amount to the full price.
        click_group_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isHasCouponChoose_1) {
                    isHasCouponChoose_1 = false;
                    ishascoupon_1.setImageResource(R.drawable.coupon_nochoose);
                    needmoney.setText("" + course.getPrice());
                } else {
                    isHasCouponChoose_1 = true;
                    isHasCouponChoose = false;
                    ishascoupon_1.setImageResource(R.drawable.coupon_choose);
                    ishascoupon.setImageResource(R.drawable.coupon_nochoose);
                    needmoney.setText("" + course.getPreferentialPrice());
                }
            }
        });

        // Toggles the stored coupon. Selecting it deselects the member price and shows the
        // coupon's reduced price, clamped so that, for example, -5 displays as "0".
        click_group_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClicked) {
                    if (isHasCouponChoose) {
                        isHasCouponChoose = false;
                        ishascoupon.setImageResource(R.drawable.coupon_nochoose);
                        needmoney.setText("" + course.getPrice());
                    } else {
                        isHasCouponChoose = true;
                        isHasCouponChoose_1 = false;
                        ishascoupon.setImageResource(R.drawable.coupon_choose);
                        ishascoupon_1.setImageResource(R.drawable.coupon_nochoose);
                        if (couponOutBean.getReducedPrice()>=0){
                            needmoney.setText("" + couponOutBean.getReducedPrice());
                        }else{
                            needmoney.setText("0");
                        }
                    }
                }
            }
        });

        couponname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CommitPriceActivity.this, CouponChooseActivity.class);
                intent.putExtra("course", course);
                // The answer is handled in onActivityResult by result code 2; this request code is
                // not checked there.
                startActivityForResult(intent, 2);
            }
        });

    }

    //商品优惠券查询(首次购买)
    private void getDiscountCouponOutListByCourse() {
        loadview.setShows(1);
        // Sends price, product id, subject and first class label as strings plus the constant 1;
        // only the first coupon in the response is considered.
        DayClassesRequest.getInstance().getDiscountCouponOutListByCourseFirst("" + course.getPrice(), "" + course.getProductId(), "" + course.getSubject(), "" + course.getClassLabelOne(), 1, new MDBaseResponseCallBack<DiscountCouponOutListByCourseListResponse>() {
            @Override
            public void onError(Exception e) {
                loadview.setShows(3);
            }

            @Override
            public void onResponse(final DiscountCouponOutListByCourseListResponse response) {
                loadview.setShows(2);
                // With no coupons, the payable amount is the preferential price under buy type and
                // the full price otherwise.
                if (response.getDiscountCouponOut() == null || response.getDiscountCouponOut().size() == 0) {
                    couponname.setText("无可用优惠券");
                    if (isBuyType) {
                        needmoney.setText("" + course.getPreferentialPrice());
                    } else {
                        needmoney.setText("" + course.getPrice());
                    }
                } else {
                    //判断优惠券是否可用
                    if (response.getDiscountCouponOut().get(0).getUsable()==1){
                        // A usable first coupon is kept and enables the coupon row; outside buy
                        // type it is also applied at once, showing its discount and its reduced
                        // price clamped at 0.
                        couponOutBean = response.getDiscountCouponOut().get(0);
                        isHasCouponChoose = !isBuyType;
                        isClicked =true;
                        if (!isBuyType) {
                            ishascoupon.setImageResource(R.drawable.coupon_choose);
                            couponname.setText("" + response.getDiscountCouponOut().get(0).getDiscount());
                            if (response.getDiscountCouponOut().get(0).getReducedPrice()>=0) {
                                needmoney.setText("" + response.getDiscountCouponOut().get(0).getReducedPrice());
                            }else{
                                needmoney.setText("0");
                            }
                        }
                    }else{
                        // First coupon not usable: treated the same as an empty list.
                        couponname.setText("无可用优惠券");
                        if (isBuyType) {
                            needmoney.setText("" + course.getPreferentialPrice());
                        } else {
                            needmoney.setText("" + course.getPrice());
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 is treated as a coupon choice: it becomes the coupon the order sends.
        if (resultCode == 2) {
            couponOutBean = (DiscountCouponOutListByCourseListResponse.DiscountCouponOutBean) data.getSerializableExtra("coupon");
            // A coupon picked in the chooser is labelled with getOtherRestrictions, whereas a
            // coupon from the server query shows getDiscount.
            couponname.setText("" + couponOutBean.getOtherRestrictions());
            isHasCouponChoose = true;
            isHasCouponChoose_1 = false;
            ishascoupon.setImageResource(R.drawable.coupon_choose);
            ishascoupon_1.setImageResource(R.drawable.coupon_nochoose);
            if (couponOutBean.getReducedPrice()>=0) {
                needmoney.setText("" + couponOutBean.getReducedPrice());
            }else{
                needmoney.setText("0");
            }
        }
    }


    private void commitPay() {
        // The price comes back from the displayed text, so needmoney must hold a parseable number
        // at this point. For example, with yuE 50, "30" places the order, while with yuE 20 it
        // opens the recharge screen.
        double payprice = Double.parseDouble(needmoney.getText().toString());
        if (yuE >= payprice) {
            // A null coupon id or buy type sends no coupon or member discount with the order.
            String discountCouponId = null;
            if (isHasCouponChoose) {
                discountCouponId = "" + couponOutBean.getDiscountCouponId();
            }
            String buyType = null;
            if (isHasCouponChoose_1) {
                buyType ="2";
            }
            //增加订单
            DayClassesRequest.getInstance().insertOrder(buyType, "" + payprice, discountCouponId,null, "" + course.getProductId(), new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(CommitPriceActivity.this, "订阅失败，请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(BaseResponse response) {
                    Toast.makeText(CommitPriceActivity.this, "订阅成功", Toast.LENGTH_SHORT).show();

                    // 根据商品id查看优惠券赠送列表
                    DayClassesRequest.getInstance().getDiscountCouponOutCourseGiving("" + course.getProductId(), new MDBaseResponseCallBack<CouponOutCourseGivingResponse>() {
                        @Override
                        public void onError(Exception e) {
                            Intent intent = new Intent();
                            intent.putExtra("isBuy", 1);
                            setResult(2, intent);
                            finish();
                        }

                        @Override
                        public void onResponse(CouponOutCourseGivingResponse response) {
                            if (response.getDiscountCouponOut() == null || response.getDiscountCouponOut().size() == 0) {
                                Intent intent = new Intent();
                                intent.putExtra("isBuy", 1);
                                setResult(2, intent);
                                finish();
                            } else {
                                //显示赠送优惠券页面，然后关闭当前页面
                                Intent intenta = new Intent();
                                intenta.putExtra("isBuy", 1);
                                // The result is set before HandselActivity starts, so the caller
                                // still receives isBuy when this screen finishes; the gift list is
                                // cast to Serializable so it can travel as an extra.
                                setResult(2, intenta);
                                Intent intent = new Intent(CommitPriceActivity.this, HandselActivity.class);
                                intent.putExtra("handsellist", (Serializable) response.getDiscountCouponOut());
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
                }
            });

        } else {
            // The balance is below the payable amount, so no order is placed and the user is sent
            // to recharge.
            Toast.makeText(this, "余额不足，请充值后购买", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CommitPriceActivity.this, MoneyActivity.class);
            this.startActivity(intent);
        }
    }

}
