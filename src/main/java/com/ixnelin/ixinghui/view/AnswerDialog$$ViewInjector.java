/*
 * Binds the two rating buttons of an AnswerDialog to their layout views through ButterKnife's
 * finder, and clears them again on reset. The finder resolves ids in the source it is given, so
 * inject only works after that source's layout is in place.
 */
package com.ixnelin.ixinghui.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

public class AnswerDialog$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AnswerDialog target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_support, "field 'btnSupport'");
        target.btnSupport = (TextView) view;
        view = finder.findRequiredView(source, R.id.btn_unsupport, "field 'btnUnsupport'");
        target.btnUnsupport = (TextView) view;
    }

    /**
     * Drops both button references so the dialog no longer points at the old views.
     */
    public static void reset(AnswerDialog target) {
        target.btnSupport = null;
        target.btnUnsupport = null;
    }
}
