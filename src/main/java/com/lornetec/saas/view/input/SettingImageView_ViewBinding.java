/*
 * ButterKnife binding for SettingImageView: the constructor assigns the seven bound fields from
 * source, and unbind sets them back to null and throws if called a second time.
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

public class SettingImageView_ViewBinding implements Unbinder {
  private SettingImageView target;

  @UiThread
  public SettingImageView_ViewBinding(SettingImageView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type; partingLine is fetched as a plain View, so any view type fits there.
    target.showIv = Utils.findRequiredViewAsType(source, R.id.show_iv, "field 'showIv'", ImageView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.partingLine = Utils.findRequiredView(source, R.id.parting_line, "field 'partingLine'");
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.status_iv, "field 'statusIv'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are, so a repeat call hits the
    // null check.
    SettingImageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showIv = null;
    target.contentTv = null;
    target.root = null;
    target.image = null;
    target.partingLine = null;
    target.statusIv = null;
    target.statusTv = null;
  }
}
