/*
 * Shows one image as a pager page. The caller stores a drawable resource id with setImgId before
 * the view is built. onCreateView then inflates the page layout and puts that image into its
 * ImageView.
 */
package com.ixnelin.ixinghui.wel;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnelin.ixinghui.R;

public class WelcomeFragment extends Fragment{
    /**
     * Holds the value from the last setImgId call, or 0 if it was never called.
     */
    private int _id;
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View v = layoutInflater.inflate(R.layout.item_splash_pager,null);
        ImageView img = (ImageView) v.findViewById(R.id.mImageView);
        img.setImageResource(getImgId());
        return v;
    }
    public int getImgId() {
        return _id;
    }

    public void setImgId(int _id) {
        this._id = _id;
    }
}
