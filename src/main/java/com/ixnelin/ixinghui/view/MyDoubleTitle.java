/*
 * Two-tab title bar: it inflates a layout with a left row (message) and a right row (adress), and
 * highlights whichever side is selected by showing that row's underline view and switching text
 * colors between c15 and c8. Selection lives in treggle. Clicking a row calls toggle, which flips
 * the highlight, updates which row is clickable and then runs the caller's MAListener. setLeft and
 * setRight change the selection directly without a callback. setTV and setDoubleImg fill in the
 * two labels and the side icons.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class MyDoubleTitle extends LinearLayout {
    private LinearLayout message_linear;
    private LinearLayout adress_linear;
    private TextView message;
    private TextView adress;
    private View message_view;
    private View adress_view;
    /**
     * false means the left (message) tab is selected and true the right (adress) tab; toggle,
     * setLeft and setRight keep it in step with the visible highlight, and the set*Listener
     * methods derive row clickability from it.
     */
    private Boolean treggle =false;
    private ImageView add;
    private ImageView left;
    private ImageView red;
    private ImageView redL;
    public MyDoubleTitle(Context context) {
        super(context);
        initView(context);
    }

    public MyDoubleTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyDoubleTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context){
        LayoutInflater inflater=LayoutInflater.from(context);
        // With attachToRoot true the inflated children are added to this layout and the returned
        // view is this layout itself, so the lookups below search its children.
        View view = inflater.inflate(R.layout.my_double_title,this,true);
        red=(ImageView)view.findViewById(R.id.red);
        redL=(ImageView)view.findViewById(R.id.red_left);
        message_linear=(LinearLayout)view.findViewById(R.id.message_linear);
        message=(TextView)view.findViewById(R.id.message);
        message_view=view.findViewById(R.id.message_view);
        // Registering a click listener later makes this row clickable again, so the set*Listener
        // methods re-apply the clickable state of the current tab.
        message_linear.setClickable(false);
        adress_linear=(LinearLayout)view.findViewById(R.id.adress_linear);
        adress=(TextView)view.findViewById(R.id.adress);
        adress_view=view.findViewById(R.id.adress_view);
        add=(ImageView)view.findViewById(R.id.add);
        left=(ImageView)view.findViewById(R.id.left_image);
        setInit();
    }
    /**
     * Starts on the left tab but only sets the underlines and the right label's color; the left
     * label's color and the clickability of the adress row are left to the layout and to later
     * calls.
     */
    private void setInit(){
        treggle=false;
        message_view.setVisibility(VISIBLE);
        adress_view.setVisibility(INVISIBLE);
        adress.setTextColor(getResources().getColor(R.color.c8));
    }
    public interface MAListener{
        void setMAListener();
    }
    /**
     * Each call flips the tab: from false (left) the else branch makes the right side highlighted,
     * makes only the message row clickable and sets treggle to true, and the next call reverses
     * this. The selected row is made unclickable, so only tapping the other tab triggers a switch.
     */
    public void toggle(MAListener listener){
        if (treggle){
            message_linear.setClickable(false);
            adress_linear.setClickable(true);
            adress_view.setVisibility(INVISIBLE);
            adress.setTextColor(getResources().getColor(R.color.c8));
            message_view.setVisibility(VISIBLE);
            message.setTextColor(getResources().getColor(R.color.c15));
            treggle=!treggle;
        }else {
            message_linear.setClickable(true);
            adress_linear.setClickable(false);
            message_view.setVisibility(INVISIBLE);
            message.setTextColor(getResources().getColor(R.color.c8));
            adress_view.setVisibility(VISIBLE);
            adress.setTextColor(getResources().getColor(R.color.c15));
            treggle=!treggle;
        }
        // The listener runs after the highlight and treggle have already changed, so it sees the
        // new tab; a null listener throws here after the switch has happened.
        listener.setMAListener();
    }
    public void setMessageListener(final MAListener listener){
        message_linear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(listener);
            }
        });
        // The message row is clickable only while the right tab is selected (treggle true).
        message_linear.setClickable(treggle);
    }
    public void setAdressListener(final MAListener listener){
        adress_linear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle(listener);
            }
        });
        // The adress row is clickable only while the left tab is selected (treggle false).
        adress_linear.setClickable(!treggle);
    }
    public void setAddListener(OnClickListener listener){
        add.setOnClickListener(listener);
    }

    /**
     * Shows the left tab as selected without calling any listener. treggle is set to false to
     * match the visible tab.
     */
    public void setLeft(){
            message_linear.setClickable(false);
            adress_linear.setClickable(true);
            adress_view.setVisibility(INVISIBLE);
            adress.setTextColor(getResources().getColor(R.color.c8));
            message_view.setVisibility(VISIBLE);
            message.setTextColor(getResources().getColor(R.color.c15));
            treggle=false;
    }
    /**
     * Mirror of setLeft for the right tab. treggle is likewise assigned, here to true.
     */
    public void setRight(){
            message_linear.setClickable(true);
            adress_linear.setClickable(false);
            message_view.setVisibility(INVISIBLE);
            message.setTextColor(getResources().getColor(R.color.c8));
            adress_view.setVisibility(VISIBLE);
            adress.setTextColor(getResources().getColor(R.color.c15));
            treggle=true;
    }
    /**
     * Shows the left icon with its click handler and sets both labels; the right icon only gets a
     * new image, and its visibility and click handler are left unchanged.
     */
    public void setTV(int left,String strleft,String strright,int right,OnClickListener listenerl){
        this.left.setVisibility(VISIBLE);
        this.left.setImageResource(left);
        this.left.setOnClickListener(listenerl);
        message.setText(strleft);
        adress.setText(strright);
        add.setImageResource(right);
    }
    /**
     * Unlike setTV, this also makes the right icon visible and attaches its own click handler.
     */
    public void setDoubleImg(int left,String strleft,String strright,int right,OnClickListener listenerl,OnClickListener listenerR){
        this.left.setVisibility(VISIBLE);
        this.left.setImageResource(left);
        this.left.setOnClickListener(listenerl);
        add.setVisibility(VISIBLE);
        add.setImageResource(right);
        add.setOnClickListener(listenerR);
        message.setText(strleft);
        adress.setText(strright);
    }
    public ImageView getLeftImage(){
        return left;
    }
    public ImageView getRightImage(){
        return add;
    }
    /**
     * Nothing here changes red or redL; callers use these getters to show or hide them.
     */
    public ImageView getRed(){
        return red;
    }
    public ImageView getRedL(){
        return redL;
    }
}
