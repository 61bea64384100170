/*
 * Shows a two-button rating dialog that keeps a three-state mark in type (0 none, 1 support, 2
 * unsupport) and mirrors it onto an ImageView the caller passes in. The constructor inflates the
 * layout, injects the buttons and draws the starting state. setListener then wires each button to
 * step the state, close the dialog and report the new type. Pressing the button that matches the
 * current state clears it to 0. Pressing the other button switches to that state.
 */
package com.ixnelin.ixinghui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixnelin.ixinghui.R;

public class AnswerDialog extends Dialog {

    @InjectView(R.id.btn_support)
    TextView btnSupport;
    @InjectView(R.id.btn_unsupport)
    TextView btnUnsupport;

    /**
     * The caller's view: each state change swaps its drawable and, for support or unsupport, its
     * selected flag.
     */
    ImageView imageView;
    /**
     * Current mark. Values other than 0, 1 or 2 draw nothing in initStatus, are left unchanged by
     * both clicks, and are passed to the listener as they are.
     */
    int type;
    public AnswerDialog(Context context , ImageView imageView , int type) {
        super(context);
        this.imageView = imageView;
        this.type = type;
        init();
    }




    private void init(){
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mark);
        // Injection has to follow setContentView so the button ids resolve, and initStatus needs
        // the buttons, so this order is fixed.
        ButterKnife.inject(this);
        initStatus();
    }

    private void initStatus() {
        switch (type){
            case 0:
                setC();
                break;
            case 1:
                setSupport();
                break;
            case 2:
                setUnSupport();
                break;
        }
    }

    /**
     * Support toggle: 1 goes to 0, while 0 or 2 go to 1.
     */
    private void setSupportStatus(){
        switch (type){
            case 0:
                setSupport();
                break;
            case 1:
                setC();
                break;
            case 2:
                setSupport();
                break;
        }
    }

    /**
     * Unsupport toggle: 2 goes to 0, while 0 or 1 go to 2.
     */
    private void setUnsupportStatus(){
        switch (type){
            case 0:
                setUnSupport();
                break;
            case 1:
                setUnSupport();
                break;
            case 2:
                setC();
                break;
        }
    }

    /**
     * Clicks do nothing until this is called. Type is updated before the listener runs, so the
     * listener gets the new state; for example, starting at 2 and pressing unsupport reports 0.
     */
    public void setListener(final StatusListener listener){
        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSupportStatus();
                dismiss();
                listener.statusListener(type);
            }
        });
        btnUnsupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setUnsupportStatus();
                dismiss();
                listener.statusListener(type);
            }
        });
    }

    private void setSupport(){
        btnSupport.setSelected(true);
        btnUnsupport.setSelected(false);
        imageView.setImageResource(R.drawable.mark_stutas_selector);
        imageView.setSelected(true);
        type = 1;
    }

    private void setUnSupport(){
        btnSupport.setSelected(false);
        btnUnsupport.setSelected(true);
        imageView.setImageResource(R.drawable.mark_stutas_selector);
        imageView.setSelected(false);
        type = 2;
    }

    /**
     * The neutral state swaps in a different drawable and leaves the image's selected flag as it
     * was.
     */
    private void setC(){
        btnSupport.setSelected(false);
        btnUnsupport.setSelected(false);
        imageView.setImageResource(R.drawable.triangle1);
        type = 0;
    }

    public interface StatusListener{
        public void statusListener(int status);
    }


}
