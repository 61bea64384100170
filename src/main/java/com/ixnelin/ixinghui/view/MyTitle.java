/*
 * Title bar built in code, at least 48dp tall, with a square left image, a centred single-line
 * title and a right area rl holding both a text button and an image button. The left image and rl
 * start hidden. setBack, setBackButton or setLeftButton show the left image, and the
 * setRightButton overloads show rl with just one of its two children. setBackgroundColor turns the
 * title and right text white on dark colours.
 */
package com.ixnelin.ixinghui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Title bar: a left (back) button, the centred title and a right button that shows either a text
 * or an image. The left and right buttons stay hidden until a screen sets them.
 */
public class MyTitle extends RelativeLayout {

    private ImageView back;
    private TextView titleName;
    /**
     * Container for rightText and rightImage; its visibility alone decides whether either right
     * button is seen.
     */
    private RelativeLayout rl;
    private TextView rightText;
    private ImageView rightImage;

    public MyTitle(Context context) {
        super(context);
        initView(context);
    }

    public MyTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        int height = SizeUtil.dpToPx(context, 48);
        setMinimumHeight(height);
        // Runs only when no XML background exists. This call goes through the setBackgroundColor
        // override below while titleName is still null.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        back = new ImageView(context);
        back.setScaleType(ImageView.ScaleType.CENTER);
        back.setImageResource(R.drawable.fanhui);
        LayoutParams backParams = new LayoutParams(height, height);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        back.setVisibility(GONE);
        addView(back, backParams);

        titleName = new TextView(context);
        titleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleName.setTextColor(Color.parseColor("#333333"));
        titleName.setSingleLine(true);
        titleName.setEllipsize(TextUtils.TruncateAt.END);
        titleName.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Equal margins of one button width plus 12dp on both sides keep the ellipsized title
        // centred and clear of the left button.
        titleParams.leftMargin = height + SizeUtil.dpToPx(context, 12);
        titleParams.rightMargin = height + SizeUtil.dpToPx(context, 12);
        addView(titleName, titleParams);

        rl = new RelativeLayout(context);
        LayoutParams rlParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        rlParams.addRule(ALIGN_PARENT_RIGHT);
        rlParams.addRule(CENTER_VERTICAL);
        rl.setVisibility(GONE);
        addView(rl, rlParams);

        int padding = SizeUtil.dpToPx(context, 15);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.parseColor("#333333"));
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(padding, 0, padding, 0);
        // Both children share rl's top-left spot; the setRightButton overloads keep only one of
        // them visible.
        rl.addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        rightImage = new ImageView(context);
        rightImage.setScaleType(ImageView.ScaleType.CENTER);
        rightImage.setPadding(padding, 0, padding, 0);
        rl.addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * On a dark bar (SweepAddActivity paints c4) the title and right text turn white.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        // The null check skips the call made from initView before the views exist. For example,
        // white has luminance 1 and keeps the dark text, while black has 0 and turns both texts
        // white.
        if (titleName != null && Color.luminance(color) < 0.3f) {
            titleName.setTextColor(Color.WHITE);
            rightText.setTextColor(Color.WHITE);
        }
    }

    public void setTitleName(String name) {
        titleName.setText(name);
    }

    /**
     * The back button closes the screen.
     */
    public void setBack(final Activity activity) {
        back.setVisibility(VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    /**
     * With asBackKey the back button acts as the back key, so the screen's own onBackPressed
     * decides where it goes (the detail screens opened from a push go on to the main screen).
     */
    public void setBack(final Activity activity, boolean asBackKey) {
        // Passing false falls back to the plain finish behaviour.
        if (!asBackKey) {
            setBack(activity);
            return;
        }
        back.setVisibility(VISIBLE);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through the activity's onBackPressed, so any override there runs instead
                // of a direct finish.
                activity.onBackPressed();
            }
        });
    }

    /**
     * resId -1 keeps the current image.
     */
    public void setBackButton(int resId, OnClickListener listener) {
        // -1 is the sentinel for keeping the current image; any other value is set as a drawable
        // resource.
        if (resId != -1) {
            back.setImageResource(resId);
        }
        back.setVisibility(VISIBLE);
        // Replaces any listener set earlier by setBack.
        back.setOnClickListener(listener);
    }

    public void setLeftButton(int resId, OnClickListener listener) {
        // Only another name for setBackButton; both change the left image.
        setBackButton(resId, listener);
    }

    public void setRightButton(String text, OnClickListener listener) {
        rl.setVisibility(VISIBLE);
        // Text and image are exclusive: showing the text hides the image, and the image overload
        // does the reverse.
        rightImage.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightText.setOnClickListener(listener);
    }

    public void setRightButton(int resId, OnClickListener listener) {
        rl.setVisibility(VISIBLE);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(resId);
        rightImage.setOnClickListener(listener);
    }

    public void setRightBtnText(String text) {
        // Changes the text only; rl stays hidden unless setRightButton or setRightButtonVisible
        // has shown it.
        rightText.setText(text);
    }

    public void setRightButtonVisible(boolean visible) {
        // Toggles the whole right area, keeping whichever child was chosen before.
        rl.setVisibility(visible ? VISIBLE : GONE);
    }

    public void hideRightBtn() {
        rl.setVisibility(GONE);
    }

    public TextView getRightTextView() {
        // Exposed so callers can restyle the right text directly, such as its colour.
        return rightText;
    }

    public ImageView getRightImageView() {
        return rightImage;
    }

    public RelativeLayout getRl() {
        return rl;
    }
}
