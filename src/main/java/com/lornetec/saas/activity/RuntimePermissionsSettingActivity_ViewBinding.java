/*
 * Binds the six views of RuntimePermissionsSettingActivity by id from a root view and clears them
 * again on unbind. No click handlers are set here; the activity attaches its own listeners in
 * initListener.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class RuntimePermissionsSettingActivity_ViewBinding implements Unbinder {
  private RuntimePermissionsSettingActivity target;

  @UiThread
  public RuntimePermissionsSettingActivity_ViewBinding(RuntimePermissionsSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has a different type, so the layout must
    // contain all six views.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.brandTipsBtn = Utils.findRequiredViewAsType(source, R.id.brand_tips_btn, "field 'brandTipsBtn'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", Button.class);
    target.brandTipsBtn1 = Utils.findRequiredViewAsType(source, R.id.brand_tips_btn_1, "field 'brandTipsBtn1'", TextView.class);
    target.brandDeprecatedTv = Utils.findRequiredViewAsType(source, R.id.brand_deprecated_tv, "field 'brandDeprecatedTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RuntimePermissionsSettingActivity target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.back = null;
    target.brandTipsBtn = null;
    target.confirm = null;
    target.brandTipsBtn1 = null;
    target.brandDeprecatedTv = null;
  }
}
