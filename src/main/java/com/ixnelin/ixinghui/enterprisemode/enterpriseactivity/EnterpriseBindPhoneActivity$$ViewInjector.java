/*
 * Binds the six annotated view fields of EnterpriseBindPhoneActivity and clears them again. inject
 * runs through ButterKnife.inject after the content view is set, and reset runs through
 * ButterKnife.reset in onDestroy.
 */
package com.ixnelin.ixinghui.enterprisemode.enterpriseactivity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixnelin.ixinghui.R;
import com.ixnelin.ixinghui.view.VervifyCodeButton;

public class EnterpriseBindPhoneActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EnterpriseBindPhoneActivity target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, which fails with the quoted field description
    // when the id is absent from the source; the view is then cast to the field's type.
    view = finder.findRequiredView(source, R.id.frame_title_change_mobile, "field 'frameTitleChangeMobile'");
    target.frameTitleChangeMobile = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_tip_change_mobile, "field 'tvTipChangeMobile'");
    target.tvTipChangeMobile = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_old_pwd_change_mobile, "field 'etOldPwdChangeMobile'");
    target.etOldPwdChangeMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode'");
    target.tvGetCode = (VervifyCodeButton) view;
    view = finder.findRequiredView(source, R.id.btn_next_change_mobile, "field 'btnNextChangeMobile'");
    target.btnNextChangeMobile = (Button) view;
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = (EditText) view;
  }

  public static void reset(EnterpriseBindPhoneActivity target) {
    // Nulling every field drops the references to the activity's views once it is destroyed.
    target.frameTitleChangeMobile = null;
    target.tvTipChangeMobile = null;
    target.etOldPwdChangeMobile = null;
    target.tvGetCode = null;
    target.btnNextChangeMobile = null;
    target.et_code = null;
  }
}
