/*
 * Binds the title bar, the category ListView and the TagListView of SelectJobActivity into its
 * fields once its layout is set, and reset clears the three references.
 */
package com.ixnelin.ixinghui.activity.activitylogin;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.MyTitle;
import com.ixnelin.ixinghui.view.TagView.TagListView;

public class SelectJobActivity$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description if an id is missing; each cast
   * assumes the matching view type.
   */
  public static void inject(ButterKnife.Finder finder, final SelectJobActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.my_title, "field 'myTitle'");
    target.myTitle = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
    target.listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tag, "field 'tag'");
    target.tag = (TagListView) view;
  }

  public static void reset(SelectJobActivity target) {
    target.myTitle = null;
    target.listView = null;
    target.tag = null;
  }
}
