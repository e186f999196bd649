/*
 * Finds FlashActivity's four views by id at construction and assigns them to its fields, then sets
 * those fields to null on unbind.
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

public class FlashActivity_ViewBinding implements Unbinder {
  private FlashActivity target;

  @UiThread
  public FlashActivity_ViewBinding(FlashActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has another
    // type.
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.start_page_login_btn, "field 'loginBtn'", Button.class);
    target.mobileTokenBtn = Utils.findRequiredViewAsType(source, R.id.mobile_token_btn, "field 'mobileTokenBtn'", Button.class);
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    target.officialWebsiteTv = Utils.findRequiredViewAsType(source, R.id.flash_aty_official_website_tv, "field 'officialWebsiteTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlashActivity target = this.target;
    // A second unbind call throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBtn = null;
    target.mobileTokenBtn = null;
    target.iv = null;
    target.officialWebsiteTv = null;
  }
}
