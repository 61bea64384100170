/*
 * Builds a single row from the custom_linear layout: a left label plus a right-hand slot that
 * shows exactly one of a text, an image or a MySwitch. Callers set the label and content through
 * the setters. setRightContent picks which right-hand view is visible. getSwitch hands out the
 * switch itself so callers can work with it directly.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class CustomLinear extends LinearLayout {
    private TextView tv;
    private ImageView iv;
    private TextView text;
    /**
     * Modes for setRightContent. Each mode makes one right-hand view visible and hides the other
     * two.
     */
    public static final int TEXT=0;
    public static final int IMAGE=1;
    public static final int SWITCH=2;
    private MySwitch iv_switch;

    public CustomLinear(Context context) {
        super(context);
        initView(context);
    }

    public CustomLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomLinear(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    private void initView(Context context) {
        // Inflating with attachToRoot true adds the children to this layout and returns this
        // layout, so the lookups below search inside it.
        View  view = LayoutInflater.from(context).inflate(R.layout.custom_linear, this, true);
        tv = (TextView)view. findViewById(R.id.tv);
        text = (TextView)view.findViewById(R.id.text);
        iv = (ImageView)view.findViewById(R.id.iv);
        iv_switch=(MySwitch)view.findViewById(R.id.iv_switch);
        // This background is set in code after the super constructor has applied XML attributes,
        // so it overrides any background given in layout XML.
        setBackgroundColor(getResources().getColor(R.color.c4));
    }


    public void setTV(String text){
        tv.setText(text);
    }


    /**
     * Values other than TEXT, IMAGE or SWITCH change nothing and keep the current visibilities.
     */
    public void setRightContent(int s){
        switch (s){
            case TEXT:
                iv.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                iv_switch.setVisibility(View.GONE);
                break;
            case IMAGE:
                iv.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                iv_switch.setVisibility(View.GONE);
                break;
            case SWITCH:
                iv_switch.setVisibility(View.VISIBLE);
                text.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Setting content does not make its view visible; setRightContent controls that separately.
     */
    public void setImage(Drawable drawable){
        iv.setImageDrawable(drawable);
    }

    public void setRightText(String content){
        text.setText(content);
    }

    public MySwitch getSwitch(){
        return iv_switch;
    }
}
