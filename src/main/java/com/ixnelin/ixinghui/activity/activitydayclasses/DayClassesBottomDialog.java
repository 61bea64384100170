/*
 * Shows a dialog anchored to the bottom in one of two layouts. Type 0 uses address_dialog2 at
 * 170dp tall, and type 1 uses address_dialog3 at 240dp and highlights the speed stored in
 * MyApp.speedNum. Each view present in the loaded layout gets a click handler. Every button or
 * speed click dismisses the dialog first and then reports to the IOnClickListener, while the join
 * row opens MembersActivity directly. setIOnClickListener must be called before the user taps,
 * since onClick calls the listener without a null check.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.activity.activitymine.MembersActivity;
import com.ixnelin.ixinghui.utils.SizeUtil;

public class DayClassesBottomDialog extends Dialog implements View.OnClickListener {


    private TextView play_speed_a, play_speed_b, play_speed_c, play_speed_d, play_speed_e;
    /**
     * Stays 0 unless init receives 1; setWindow and setUpViews read it, so it has to be set before
     * they run.
     */
    private int type;

    public DayClassesBottomDialog(Context context, int theme,int type) {
        super(context, theme);
        init(context,type);
    }
    private void init(Context context,int type) {
        // Any type other than 0 or 1 sets no content view and leaves the field at 0.
        if(type==0){
            setContentView(R.layout.address_dialog2);// 加载布局
        }else if(type==1){
            this.type=1;
            setContentView(R.layout.address_dialog3);// 加载布局
        }
        setWindow(context);//设置位置
        setUpViews(context);
    }

    /**
     * Width is fixed at 359dp and height follows the type; the decor view gets 25px of side
     * padding and a transparent background.
     */
    private void setWindow(Context context) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = SizeUtil.dpToPx(context,359);
        if(type==0){
            lp.height = SizeUtil.dpToPx(context,170);
        }else{
            lp.height = SizeUtil.dpToPx(context,240);
        }
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.popwin_anim_style);// 添加动画
        window.getDecorView().setPadding(25,0,25,0);
        window.getDecorView().setBackgroundColor(context.getResources().getColor(R.color.transparent));

    }
    /**
     * Views missing from the loaded layout come back null, so each listener is attached behind a
     * null check.
     */
    private void setUpViews(Context context) {
        TextView bt_yu_e = findViewById(R.id.bt_yu_e);
        LinearLayout join = findViewById(R.id.join);
        TextView bt_cancel = findViewById(R.id.bt_cancel);
        play_speed_a=findViewById(R.id.play_speed_a);
        play_speed_b=findViewById(R.id.play_speed_b);
        play_speed_c=findViewById(R.id.play_speed_c);
        play_speed_d=findViewById(R.id.play_speed_d);
        play_speed_e=findViewById(R.id.play_speed_e);
        if(type==1){
            // speedNum 0 to 4 maps to options a to e; any other value highlights nothing.
            if(MyApp.speedNum==0){
                changColor(play_speed_a);
            }else  if(MyApp.speedNum==1){
                changColor(play_speed_b);
            }else  if(MyApp.speedNum==2){
                changColor(play_speed_c);
            }else  if(MyApp.speedNum==3){
                changColor(play_speed_d);
            }else  if(MyApp.speedNum==4){
                changColor(play_speed_e);
            }
        }
        if(play_speed_a!=null){
            play_speed_a.setOnClickListener(this);
        }
        if(play_speed_b!=null){
            play_speed_b.setOnClickListener(this);
        }
        if(play_speed_c!=null){
            play_speed_c.setOnClickListener(this);
        }
        if(play_speed_d!=null){
            play_speed_d.setOnClickListener(this);
        }
        if(play_speed_e!=null){
            play_speed_e.setOnClickListener(this);
        }

        if(bt_cancel!=null){
            bt_cancel.setOnClickListener(this);
        }
        if(bt_yu_e!=null){
            bt_yu_e.setOnClickListener(this);
        }
        if(join!=null){
            // Opens MembersActivity with the dialog's context and closes the dialog, without going
            // through IOnClickListener.
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MembersActivity.class));
                    DayClassesBottomDialog.this.dismiss();
                }
            });
        }
    }
    /**
     * Sets play_speed_a to black, then the chosen view to orange, so the chosen view ends orange
     * even when it is play_speed_a.
     */
    private void changColor(TextView textView){
        play_speed_a.setTextColor(Color.parseColor("#000000"));
        play_speed_a.setTextColor(Color.parseColor("#000000"));
        play_speed_a.setTextColor(Color.parseColor("#000000"));
        play_speed_a.setTextColor(Color.parseColor("#000000"));
        play_speed_a.setTextColor(Color.parseColor("#000000"));
        textView.setTextColor(Color.parseColor("#ff9130"));
    }

    private IOnClickListener listener;

    public void setIOnClickListener(IOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each case dismisses first, then calls the matching listener method; other ids are
        // ignored.
        switch (v.getId()) {
            case R.id.bt_yu_e:
                this.dismiss();
                listener.onYEClickListener();
                break;
            case R.id.bt_cancel:
                this.dismiss();
                listener.canclelickListener();
                break;
            case R.id.play_speed_a:
                this.dismiss();
                listener.speedAlickListener();
                break;
            case R.id.play_speed_b:
                this.dismiss();
                listener.speedBlickListener();
                break;
            case R.id.play_speed_c:
                this.dismiss();
                listener.speedClickListener();
                break;
            case R.id.play_speed_d:
                this.dismiss();
                listener.speedDlickListener();
                break;
            case R.id.play_speed_e:
                this.dismiss();
                listener.speedElickListener();
                break;
        }
    }

    /**
     * One callback each for bt_yu_e, bt_cancel and the speed options a to e.
     */
    public interface IOnClickListener {
        void onYEClickListener();

        void canclelickListener();

        void speedAlickListener();

        void speedBlickListener();

        void speedClickListener();

        void speedDlickListener();

        void speedElickListener();
    }

}
