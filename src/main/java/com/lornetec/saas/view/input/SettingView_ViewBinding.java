/*
 * ButterKnife binding for SettingView that assigns its five bound fields from the source view and
 * clears them in unbind.
 */
package com.lornetec.saas.view.input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class SettingView_ViewBinding implements Unbinder {
  private SettingView target;

  @UiThread
  public SettingView_ViewBinding(SettingView target, View source) {
    this.target = target;

    // Any id that is absent from source or has another view type fails here with an exception
    // naming the field.
    target.showIv = Utils.findRequiredViewAsType(source, R.id.show_iv, "field 'showIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.partingLine = Utils.findRequiredView(source, R.id.parting_line, "field 'partingLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingView target = this.target;
    // target is nulled before the fields, so unbinding twice throws instead of silently clearing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showIv = null;
    target.contentTv = null;
    target.root = null;
    target.image = null;
    target.partingLine = null;
  }
}
