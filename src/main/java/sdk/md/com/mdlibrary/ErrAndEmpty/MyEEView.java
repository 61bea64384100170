/*
 * Layout that shows an error or empty state by inflating that layout into itself and adding itself
 * to a given parent. In the error layout, a reload image calls the caller's retry callback. Call
 * one show method per instance: the view can have only one parent.
 */
package sdk.md.com.mdlibrary.ErrAndEmpty;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sdk.md.com.mdlibrary.R;

public class MyEEView extends LinearLayout {


    private LayoutInflater mInflate;
    interface Re_request {

        void re_request();
    }

    public MyEEView(Context context) {
        super(context);
        mInflate = LayoutInflater.from(context);
    }

    public MyEEView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflate = LayoutInflater.from(context);

    }

    public MyEEView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflate = LayoutInflater.from(context);
    }


    public void showErr(ViewGroup root, final Re_request re_request) {
        //显示的时候获取 父控件布局添加进去．．
        View viewerr = mInflate.inflate(R.layout.err, this, true);
        ImageView iv_reload = (ImageView) viewerr.findViewById(R.id.iv_reload);
        iv_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is invoked only on tap, so a null re_request fails only when the
                // image is pressed.
                re_request.re_request();
            }
        });
        // Adds this view to root, which throws if the view already has a parent, for example after
        // an earlier showErr or showEmpty.
        root.addView(viewerr);


    }


    public void hideErr(ViewGroup root) {
    }

    public void showEmpty(ViewGroup root) {
        // Like showErr, this inflates into this view and attaches this view to root, with no retry
        // handling.
        View view = mInflate.inflate(R.layout.empty, this, true);
        root.addView(view);
    }


}
