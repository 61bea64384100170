/*
 * Binds the publish screen's title bar, text input and image grid to the activity's fields by view
 * id, and sets those fields back to null on reset.
 */
package com.ixnelin.ixinghui.activity.activityhome;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.InputView;
import com.ixnelin.ixinghui.view.MyTitle;

public class PublishDynamicActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of the three ids fails here instead
   * of leaving a null field; the quoted string names the field in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final PublishDynamicActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.input, "field 'input'");
    target.input = (InputView) view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'gridView'");
    target.gridView = (GridView) view;
  }

  /**
   * Nulls the three bound fields; the activity reaches this through ButterKnife.reset in
   * onDestroy.
   */
  public static void reset(PublishDynamicActivity target) {
    target.myTitle = null;
    target.input = null;
    target.gridView = null;
  }
}
