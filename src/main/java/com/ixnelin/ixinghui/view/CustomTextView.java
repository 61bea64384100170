/*
 * Renders one comment line where the speaker's name, and the name being replied to if there is
 * one, are highlighted in colour c10 at 15dp. The base text uses colour c8 at size 14. setTV
 * builds the string, records the character ranges of the names, and applies color and size spans
 * to those ranges.
 */
package com.ixnelin.ixinghui.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixnelin.ixinghui.R;

public class CustomTextView extends TextView {
 public CustomTextView(Context context) {
        super(context);
        initView(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomTextView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
     initView(context);

    }
    public void initView(Context context){
        setTextColor(getResources().getColor(R.color.c8));
        // setTextSize(float) is in sp, so plain text is 14sp, while the name spans use 15 in dp
        // because the AbsoluteSizeSpan flag is true.
        setTextSize(14);

    }
    public void setTV(String oneName,String twoName,String content) {
        // -1 marks an unused range. end2 stays -1 unless both names are given, which decides the
        // span branch below.
        int start1=-1,end1=-1,start2=-1,end2=-1;
        String strs;
        if(oneName!=null){
            if(twoName!=null){
                strs=oneName+"回复"+twoName+":"+content;
                start1=0;
                end1=oneName.length();
                // Skips the two-character "回复" separator. For example, "Tom", "Ann", "hi" gives
                // "Tom回复Ann:hi", with spans 0–3 and 5–8.
                start2=end1+2;
                end2=start2+twoName.length();
            }else{
                // With one name, "Tom", "hi" gives "Tom:hi", and only 0–3 is highlighted.
                strs=oneName+":"+content;
                start1=0;
                end1=oneName.length();
            }
        }else{
            // Without a first name, twoName is ignored and the content is shown with no highlight.
            strs=content;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(strs);
        if(end2==-1){
        if(end1!=-1){
            // EXCLUSIVE_EXCLUSIVE keeps the highlight from spreading onto text inserted at either
            // edge of a name.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c10)),start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设定指定位置textview的前景色
            style.setSpan(new AbsoluteSizeSpan(15,true), start1,end1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }else{
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c10)),start1, end1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设定指定位置textview的前景色
            style.setSpan(new AbsoluteSizeSpan(15,true), start1,end1,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c10)),start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设定指定位置textview的前景色
            style.setSpan(new AbsoluteSizeSpan(15,true), start2,end2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(style);
    }

 }
