/*
 * Shows one comment line in either of two forms: a plain comment (name and content) or a reply
 * (name1 to name2 with content). setShow makes exactly one of the two containers visible and fills
 * only that one's text views.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class EvaluateTextView extends LinearLayout {

    private LinearLayout evaluate;
    private TextView name;
    private TextView content;
    private LinearLayout redux;
    private TextView name1;
    private TextView name2;
    private TextView re_content;

    public EvaluateTextView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluateTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The views are cached once at construction, so setShow can be called repeatedly to switch
     * forms.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.evaluate_tv, this, true);
        evaluate = (LinearLayout) view.findViewById(R.id.evaluate);
        name = (TextView) view.findViewById(R.id.name);
        content = (TextView) view.findViewById(R.id.content);
        redux = (LinearLayout) view.findViewById(R.id.redux);
        name1 = (TextView) view.findViewById(R.id.name1);
        name2 = (TextView) view.findViewById(R.id.name2);
        re_content = (TextView) view.findViewById(R.id.re_content);

    }

    /**
     * When isOk is true, the reply form is used and name is ignored; otherwise name1 and name2 are
     * ignored. For example, setShow(true, "A", "B", "C", "hi") shows B, C and "hi" and hides the
     * plain row. The same content string fills whichever text view is visible.
     */
    public void setShow(boolean isOk, String name, String name1, String name2, String content) {
        if (isOk) {
            redux.setVisibility(VISIBLE);
            evaluate.setVisibility(GONE);
            this.name1.setText(name1);
            this.name2.setText(name2);
            this.re_content.setText(content);
        } else {
            evaluate.setVisibility(VISIBLE);
            redux.setVisibility(GONE);
            this.name.setText(name);
            this.content.setText(content);
        }
    }


}
