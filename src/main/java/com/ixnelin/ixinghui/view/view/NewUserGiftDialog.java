/*
 * Shows a fixed-size, non-cancelable dialog listing a new user's gift: one row for a coin amount
 * and up to two coupon rows. The constructor inflates the layout, looks up every row view, wires
 * the confirm button, and only then calls initData, which fills or hides the rows from the
 * response. Confirming calls the caller's listener and then dismisses the dialog.
 */
package com.ixnelin.ixinghui.view.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.response.login_response.NewGiftResponse;
import com.ixnelin.ixinghui.utils.SizeUtil;

public class NewUserGiftDialog extends Dialog {

    //蜗牛币
    private TextView howuseone;
    private TextView contentone;
    private TextView typeone;
    //代金券
    private TextView howusetwo;
    private TextView contenttwo;
    private TextView typetwo;
    private TextView howusethree;
    private TextView contentthree;
    private TextView typethree;
    //确定按钮
    private ImageView makesure;
    //升级蜗牛App
    private ImageView updataapp;
    /**
     * Gift data read by initData; it must be assigned before initData runs.
     */
    private NewGiftResponse giftResponse;
    /**
     * Row containers: group_1 holds the coin amount, group_2 and group_3 hold the first and second
     * coupons.
     */
    RelativeLayout group_1;
    RelativeLayout group_2;
    RelativeLayout group_3;

    public NewUserGiftDialog(Context context,NewGiftResponse giftResponse, final ClickListener clickListener) {

        super(context);
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        this.giftResponse=giftResponse;
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCancelable(false);
        View view = View.inflate(context, R.layout.new_user_gift, null);
        // Content is pinned to 300x410 dp rather than wrapping its layout.
        setContentView(view, new ViewGroup.LayoutParams(SizeUtil.dpToPx(context,300), SizeUtil.dpToPx(context,410)));
        howusethree=(TextView)view.findViewById(R.id.howuse_three);
        group_1=(RelativeLayout)view.findViewById(R.id.group_1);
        group_2=(RelativeLayout)view.findViewById(R.id.group_2);
        group_3=(RelativeLayout)view.findViewById(R.id.group_3);
        typethree=(TextView)view.findViewById(R.id.type_three);
        contentthree=(TextView)view.findViewById(R.id.content_three);
        howusetwo=(TextView)view.findViewById(R.id.howuse_two);
        typetwo=(TextView)view.findViewById(R.id.type_two);
        contenttwo=(TextView)view.findViewById(R.id.content_two);
        howuseone=(TextView)view.findViewById(R.id.howuse_one);
        typeone=(TextView)view.findViewById(R.id.type_one);
        contentone=(TextView)view.findViewById(R.id.content_one);
        makesure=(ImageView)view.findViewById(R.id.makesure);
        updataapp=(ImageView)view.findViewById(R.id.updata_app);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        this.setCanceledOnTouchOutside(false);
        // The listener runs before dismiss, so it still sees the dialog as showing.
        makesure.setOnClickListener(new  View.OnClickListener(){
            @Override
            public void onClick(View v) {
                clickListener.makeSure();
                dismiss();
            }
        });
        // Runs last because it writes into the views looked up above.
        initData();
    }

    /**
     * A zero coin amount uses GONE, collapsing that row, while missing coupons use INVISIBLE,
     * keeping their space so the layout does not shift. Only the first two coupons are shown; with
     * three coupons, the third is ignored.
     */
    private void initData(){
        if (giftResponse.getMoney()==0){
            group_1.setVisibility(View.GONE);
        }else {
            group_1.setVisibility(View.VISIBLE);
            contentone.setText("蜗牛壳："+giftResponse.getMoney());
            howuseone.setText("全平台可用");
        }
        // Both coupon rows get the same coupon background regardless of how many coupons exist.
        group_2.setBackgroundResource(R.drawable.newusergift_quan);
        group_3.setBackgroundResource(R.drawable.newusergift_quan);
        if (giftResponse.getDiscountCouponList().size()==0){
            group_2.setVisibility(View.INVISIBLE);
            group_3.setVisibility(View.INVISIBLE);
        }else if (giftResponse.getDiscountCouponList().size()==1){
            group_3.setVisibility(View.INVISIBLE);
            contenttwo.setText(giftResponse.getDiscountCouponList().get(0).getDiscount());
            // Concatenating with an empty string turns the value into text for setText whatever
            // its type.
            howusetwo.setText(""+giftResponse.getDiscountCouponList().get(0).getOtherRestrictions());
            typetwo.setText(""+giftResponse.getDiscountCouponList().get(0).getCouponIntroduce());
        }else {
            contenttwo.setText(giftResponse.getDiscountCouponList().get(0).getDiscount());
            howusetwo.setText(""+giftResponse.getDiscountCouponList().get(0).getOtherRestrictions());
            typetwo.setText(""+giftResponse.getDiscountCouponList().get(0).getCouponIntroduce());
            contentthree.setText(giftResponse.getDiscountCouponList().get(1).getDiscount());
            howusethree.setText(""+giftResponse.getDiscountCouponList().get(1).getOtherRestrictions());
            typethree.setText(""+giftResponse.getDiscountCouponList().get(1).getCouponIntroduce());
        }
    }

    public interface ClickListener {
        void makeSure();

    }
}
