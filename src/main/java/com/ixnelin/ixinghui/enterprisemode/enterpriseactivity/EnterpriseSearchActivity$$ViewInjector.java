/*
 * Connects the ten widget fields of EnterpriseSearchActivity to views found by id in a source
 * object, and detaches them again. inject looks up each id in turn and stores the result, cast to
 * the field's type, straight into the target's package-visible field. reset sets the same fields
 * back to null, so it belongs after the views are no longer used.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.view.View;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class EnterpriseSearchActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, which throws instead of returning null when the id
   * is absent, so a missing view fails here with the quoted field description. A view of another
   * class fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSearchActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_ed, "field 'searchEd'");
    target.searchEd = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.search_del, "field 'searchDel'");
    target.searchDel = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.cancle_tv, "field 'cancleTv'");
    target.cancleTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.clear_all_history, "field 'clearAllHistory'");
    target.clearAllHistory = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.search_flow, "field 'searchFlow'");
    target.searchFlow = (com.ixnelin.ixinghui.view.view.Flow) view;
    view = finder.findRequiredView(source, R.id.search_history, "field 'searchHistory'");
    target.searchHistory = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_result_recycle, "field 'searchResultRecycle'");
    target.searchResultRecycle = (android.support.v7.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_result, "field 'searchResult'");
    target.searchResult = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.search_a, "field 'searchA'");
    target.searchA = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.statusView, "field 'statusView'");
    target.statusView = (com.ixnelin.ixinghui.view.EmptyAndNetErr) view;
  }

  /**
   * Drops the references to all ten views, so the activity no longer holds them.
   */
  public static void reset(com.ixnelin.ixinghui.enterprisemode.enterpriseactivity.EnterpriseSearchActivity target) {
    target.searchEd = null;
    target.searchDel = null;
    target.cancleTv = null;
    target.clearAllHistory = null;
    target.searchFlow = null;
    target.searchHistory = null;
    target.searchResultRecycle = null;
    target.searchResult = null;
    target.searchA = null;
    target.statusView = null;
  }
}
