/*
 * Binds the lesson fragment's layout views to its fields, and later unbinds them. inject looks up
 * each view by resource id through the ButterKnife finder and casts it to the field's declared
 * type. reset sets the same eleven fields back to null. inject must run after the layout exists,
 * and reset after the fragment's view is destroyed. Together they bound the window in which the
 * fragment may touch these fields.
 */
package com.ixnelin.ixinghui.enterprisemode.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.EmptyAndNetErr;
import com.ixnelin.ixinghui.view.MyTitle;

public class EnterpriseLessonFragment$$ViewInjector {
  /**
   * The source is the inflated fragment view. The third argument to findRequiredView names the
   * field, for the failure message given when an id is not found in the layout. A view whose
   * actual class differs from the field type fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final EnterpriseLessonFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (MyTitle) view;
    view = finder.findRequiredView(source, R.id.lesson_recycle, "field 'lessonRecycle'");
    target.lessonRecycle = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.my_role_tv, "field 'myRoleTv'");
    target.myRoleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.my_power_tv, "field 'myPowerTv'");
    target.myPowerTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.role_layout, "field 'roleLayout'");
    target.roleLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.bottom_left_view, "field 'bottomLeftView'");
    // bottomLeftView, bottomRightView and transparent are plain View fields, so they are assigned
    // without a cast.
    target.bottomLeftView = view;
    view = finder.findRequiredView(source, R.id.bottom_right_view, "field 'bottomRightView'");
    target.bottomRightView = view;
    view = finder.findRequiredView(source, R.id.bottom_view_layout, "field 'bottomViewLayout'");
    target.bottomViewLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.transparent, "field 'transparent'");
    target.transparent = view;
    view = finder.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.statusView = (EmptyAndNetErr) view;
    view = finder.findRequiredView(source, R.id.mainview, "field 'mainview'");
    target.mainview = (RelativeLayout) view;
  }

  /**
   * After this runs, any code still holding the fragment sees null for every injected view.
   */
  public static void reset(EnterpriseLessonFragment target) {
    target.title = null;
    target.lessonRecycle = null;
    target.myRoleTv = null;
    target.myPowerTv = null;
    target.roleLayout = null;
    target.bottomLeftView = null;
    target.bottomRightView = null;
    target.bottomViewLayout = null;
    target.transparent = null;
    target.statusView = null;
    target.mainview = null;
  }
}
