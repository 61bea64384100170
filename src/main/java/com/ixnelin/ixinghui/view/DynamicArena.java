/*
 * Shows an arena topic inside a feed item. A quoted line, hidden by default, sits above a grey
 * padded card. The card holds a bold title of up to two lines and single-line pro and con rows.
 * initView builds the whole tree once per constructor. The two setData overloads only change texts
 * and the quoted line's visibility, so either call fully resets a recycled view unless the model
 * is null.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnelin.ixinghui.bean.Topic;
import com.ixnelin.ixinghui.utils.SizeUtil;

/**
 * Arena (debate) card in a feed: an optional quoted line (the dynamic's own text), the arena
 * title and its pro and con views.
 */
public class DynamicArena extends LinearLayout {

    /**
     * The quoted line above the card. title is the arena title inside the card, zheng the pro row
     * and fan the con row.
     */
    private TextView tv_title;
    private TextView title;
    private TextView zheng;
    private TextView fan;

    public DynamicArena(Context context) {
        super(context);
        initView(context);
    }

    public DynamicArena(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicArena(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);

        tv_title = text(context, 15, "#333333");
        // Starts GONE, so a card bound with no quoted text takes no space above the grey card.
        tv_title.setVisibility(GONE);
        LayoutParams quoteParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        quoteParams.bottomMargin = SizeUtil.dpToPx(context, 8);
        addView(tv_title, quoteParams);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(VERTICAL);
        card.setBackgroundColor(Color.parseColor("#f5f5f5"));
        int padding = SizeUtil.dpToPx(context, 10);
        card.setPadding(padding, padding, padding, padding);
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        title = text(context, 15, "#333333");
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        card.addView(title);

        zheng = text(context, 13, "#ff9130");
        // Single line with an end ellipsis, so a long side text is cut rather than making the card
        // taller.
        zheng.setSingleLine(true);
        zheng.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams zhengParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        zhengParams.topMargin = SizeUtil.dpToPx(context, 6);
        card.addView(zheng, zhengParams);

        fan = text(context, 13, "#0ac2c7");
        fan.setSingleLine(true);
        fan.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams fanParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        fanParams.topMargin = SizeUtil.dpToPx(context, 4);
        card.addView(fan, fanParams);
    }

    /**
     * Builds a TextView with the size in sp and the colour parsed from a #rrggbb string;
     * Color.parseColor throws on a malformed string.
     */
    private TextView text(Context context, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    /**
     * The arena's title and views, with httpContent as the quoted line above them (hidden when
     * empty). A null model leaves the view unchanged.
     */
    public void setData(Topic model, String httpContent) {
        if (model == null) {
            return;
        }
        bindArena(model, model.getTitle());
        if (TextUtils.isEmpty(httpContent)) {
            tv_title.setVisibility(GONE);
        } else {
            tv_title.setVisibility(VISIBLE);
            tv_title.setText(httpContent);
        }
    }

    /**
     * A non-empty httpContent replaces the arena title and there is no quoted line.
     */
    public void setData(Topic model, String httpContent, int y) {
        if (model == null) {
            return;
        }
        // For example, an httpContent of "A or B?" is shown as the title, while null or "" falls
        // back to model.getTitle().
        bindArena(model, TextUtils.isEmpty(httpContent) ? model.getTitle() : httpContent);
        // Hidden every time, so a view first bound by the two-argument setData loses its quoted
        // line here.
        tv_title.setVisibility(GONE);
    }

    private void bindArena(Topic model, String titleText) {
        title.setText(titleText);
        // A null side becomes an empty string after the prefix, so the row shows just 正方： rather
        // than the word null.
        zheng.setText("正方：" + (model.getObverse() == null ? "" : model.getObverse()));
        fan.setText("反方：" + (model.getReverse() == null ? "" : model.getReverse()));
    }
}
