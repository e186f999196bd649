/*
 * Binds the nine annotated view fields of ChangePasswordActivity to views found by id in a given
 * root, and clears them again on unbind. The constructor does every lookup up front, and unbind
 * may be called once after it.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", RelativeLayout.class);
    target.oldPassWordEt = Utils.findRequiredViewAsType(source, R.id.old_pass_word_et, "field 'oldPassWordEt'", EditText.class);
    target.newPassWordEt = Utils.findRequiredViewAsType(source, R.id.new_pass_word_et, "field 'newPassWordEt'", EditText.class);
    target.imageCl = Utils.findRequiredViewAsType(source, R.id.image_cl, "field 'imageCl'", ConstraintLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.imageCl1 = Utils.findRequiredViewAsType(source, R.id.image_cl1, "field 'imageCl1'", ConstraintLayout.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first means a second unbind throws. Every field is then set to null in the
    // order it was bound, so the activity keeps no view references.
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.okTv = null;
    target.ok = null;
    target.oldPassWordEt = null;
    target.newPassWordEt = null;
    target.imageCl = null;
    target.image = null;
    target.imageCl1 = null;
    target.view = null;
  }
}
