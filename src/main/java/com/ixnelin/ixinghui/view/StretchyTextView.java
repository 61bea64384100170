/*
 * Shows text with a tap image below it that switches the text between a clipped and a full view.
 * setContent marks the text as spread and clears flag. The next onLayout then either hides the
 * image for text of one line or less, or posts InnerRunnable to flip the state. A click on the
 * image clears flag and requests layout, which posts the next flip.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

/**
 * 自定义bottom image stretchy
 *
 */
public class StretchyTextView extends LinearLayout implements View.OnClickListener {

    private TextView contentText;// 内容

    private ImageView bottomImg;// 底部IMAGE
    private LinearLayout bottomTextLayout;// 底部文字区域

    /**
     * Cleared by setContent and onClick and set by the first onLayout after either call, so each
     * of those calls gets exactly one state check. Later layouts do nothing, including the one
     * that setMaxLines causes.
     */
    private boolean flag = false;
    private InnerRunnable runable;

    /**
     * Holds one of the three SPREADTEXT_STATE values. It starts at 0 (none) until setContent sets
     * it to spread.
     */
    private int mState;

    // 无需展开收起
    private static final int SPREADTEXT_STATE_NONE = 0;
    // 收起状态
    private static final int SPREADTEXT_STATE_RETRACT = 1;
    // 展开状态
    private static final int SPREADTEXT_STATE_SPREAD = 2;
    // 默认展开的最大行数
    private static final int DEFAULT_MAX_LINE_COUNT = 1;
    // 改变后的行数
    private int maxLineCount = DEFAULT_MAX_LINE_COUNT;

    public StretchyTextView(Context context) {
        this(context, null);
    }

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = inflate(context, R.layout.stretch_text_layout, this);
        view.setPadding(0, -1, 0, 0);
        contentText = (TextView) view.findViewById(R.id.content_textview);
        bottomImg = (ImageView) view.findViewById(R.id.img_bottom_touch);
        bottomTextLayout = (LinearLayout) view.findViewById(R.id.bottom_text_layout);
        setBottomTextGravity(Gravity.CENTER_HORIZONTAL);
        bottomImg.setOnClickListener(this);
        runable = new InnerRunnable();
    }

    /**
     * Only the bottom image uses this listener. The new layout pass lets onLayout post the next
     * flip.
     */
    @Override
    public void onClick(View v) {

        // 状态装换
        flag = false;
        // 需要重新绘制
        requestLayout();
    }

    public final void setContent(CharSequence charSequence) {

        contentText.setText(charSequence, TextView.BufferType.NORMAL);
        mState = SPREADTEXT_STATE_SPREAD;
        flag = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example with the defaults: two-line text after setContent is spread with lineCount 2, so
        // the runnable collapses it to maxLineCount lines. A retracted text always goes to the
        // else branch, whatever its line count.
        if (!flag) {
            flag = !flag;
            // 如果行数不超过默认最大展示行，则不显示图片
            if (mState != SPREADTEXT_STATE_RETRACT && contentText.getLineCount() <= DEFAULT_MAX_LINE_COUNT) {
                // One-line text ends here. The image is hidden, so nothing can toggle it, and the
                // runnable ignores the none state.
                mState = SPREADTEXT_STATE_NONE;
                bottomImg.setVisibility(View.GONE);
                contentText.setMaxLines(DEFAULT_MAX_LINE_COUNT + 1);
            } else {
                // Posted rather than run here, so maxLines changes after the current layout pass.
                post(runable);
            }
        }
    }

    /**
     * Flips between collapsed (maxLineCount lines, down image, retract) and expanded (no line
     * limit, up image, spread). In the none state it does nothing.
     */
    class InnerRunnable implements Runnable {
        @Override
        public void run() {
            if (mState == SPREADTEXT_STATE_SPREAD) {
                // 改变行数
                contentText.setMaxLines(maxLineCount);
                bottomImg.setVisibility(View.VISIBLE);
                bottomImg.setImageResource(R.drawable.down);
                mState = SPREADTEXT_STATE_RETRACT;
            } else if (mState == SPREADTEXT_STATE_RETRACT) {

                // 改变行数
                contentText.setMaxLines(Integer.MAX_VALUE);
                bottomImg.setVisibility(View.VISIBLE);
                bottomImg.setImageResource(R.drawable.up);
                mState = SPREADTEXT_STATE_SPREAD;
            }
        }

    }

    // 额外的自定义的变量-----------------------------------------

    /**
     * 设置内容的最大展示行数
     *
     * @param maxLineCount
     */
    public void setMaxLineCount(int maxLineCount) {
        // Read only when the runnable collapses the text, so a change shows at the next collapse.
        this.maxLineCount = maxLineCount;
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public void setContentTextColor(int color) {
        contentText.setTextColor(color);
    }

    /**
     * 设置字体大小
     *
     * @param size
     */
    public void setContentTextSize(float size) {
        contentText.setTextSize(size);
    }

    /**
     * 设置字体加粗
     */
    public void setContentTextBold() {
        contentText.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置底部文字区域的排列
     *
     * @param gravity
     */
    public void setBottomTextGravity(int gravity) {
        bottomTextLayout.setGravity(gravity);
    }
}
