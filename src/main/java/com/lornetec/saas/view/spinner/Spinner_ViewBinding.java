/*
 * Binds Spinner's annotated fields: the constructor looks each view up by id in source and casts
 * it, failing if a required view is absent, and unbind clears the same five fields. A binding can
 * be unbound once; a second unbind throws.
 */
package com.lornetec.saas.view.spinner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class Spinner_ViewBinding implements Unbinder {
  private Spinner target;

  @UiThread
  public Spinner_ViewBinding(Spinner target, View source) {
    this.target = target;

    target.leftIv = Utils.findRequiredViewAsType(source, R.id.left_iv, "field 'leftIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.rightIv = Utils.findRequiredViewAsType(source, R.id.right_iv, "field 'rightIv'", ImageView.class);
    target.spinnerCl = Utils.findRequiredViewAsType(source, R.id.spinnerCl, "field 'spinnerCl'", ConstraintLayout.class);
    // The view field has type View, so no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    Spinner target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes the null check above reject any repeat call.
    this.target = null;

    target.leftIv = null;
    target.contentTv = null;
    target.rightIv = null;
    target.spinnerCl = null;
    target.view = null;
  }
}
