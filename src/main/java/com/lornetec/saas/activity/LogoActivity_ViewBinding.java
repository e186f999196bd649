/*
 * Assigns LogoActivity's iv field from the required ImageView with id iv inside the source view,
 * failing if it is missing or of another type. unbind clears that field and throws if the binding
 * was already cleared.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class LogoActivity_ViewBinding implements Unbinder {
  private LogoActivity target;

  @UiThread
  public LogoActivity_ViewBinding(LogoActivity target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv = null;
  }
}
