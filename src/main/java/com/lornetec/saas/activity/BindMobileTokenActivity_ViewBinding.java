/*
 * Binds BindMobileTokenActivity's five view fields to views found by id inside a source view, and
 * clears them on unbind. All lookups happen at once in the constructor. unbind may run only once;
 * a second call throws.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;
import com.lornetec.saas.view.input.InputView;

public class BindMobileTokenActivity_ViewBinding implements Unbinder {
  private BindMobileTokenActivity target;

  @UiThread
  public BindMobileTokenActivity_ViewBinding(BindMobileTokenActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.inputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'inputView'", InputView.class);
    target.loginIllustrationTopIv = Utils.findRequiredViewAsType(source, R.id.login_illustration_top_iv, "field 'loginIllustrationTopIv'", ImageView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.helpIv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'helpIv'", ImageView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindMobileTokenActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity drop its references to the views.
    target.inputView = null;
    target.loginIllustrationTopIv = null;
    target.backIv = null;
    target.helpIv = null;
    target.okBtn = null;
  }
}
