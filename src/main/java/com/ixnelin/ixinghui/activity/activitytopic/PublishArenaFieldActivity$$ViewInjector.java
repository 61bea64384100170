/*
 * Binds the four views of PublishArenaFieldActivity's layout to its fields by resource id, and
 * clears them again. The activity calls inject after setContentView, because the views are looked
 * up in the inflated layout; reset sets every bound field back to null.
 */
package com.ixnelin.ixinghui.activity.activitytopic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyGridView;
import com.ixnelin.ixinghui.view.MyTitle;

public class PublishArenaFieldActivity$$ViewInjector {
  /**
   * Each found view is cast to the type its field declares. If an id is missing, the description
   * string names the field in the error.
   */
  public static void inject(ButterKnife.Finder finder, final PublishArenaFieldActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.my_field, "field 'my_field'");
    target.my_field = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.recommed_field, "field 'recommed_field'");
    target.recommed_field = (MyGridView) view;
    view = finder.findRequiredView(source, R.id.add_field, "field 'add_field'");
    target.add_field = (TextView) view;
  }

  /**
   * Afterwards the target no longer holds references to these four views.
   */
  public static void reset(PublishArenaFieldActivity target) {
    target.myTitle = null;
    target.my_field = null;
    target.recommed_field = null;
    target.add_field = null;
  }
}
