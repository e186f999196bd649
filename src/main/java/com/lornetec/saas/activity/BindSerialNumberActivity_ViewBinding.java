/*
 * Binds the five annotated view fields of BindSerialNumberActivity to views found by id in a given
 * root, and clears them again. The constructor does every lookup at once and unbind undoes them,
 * so they pair up, each used once.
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

public class BindSerialNumberActivity_ViewBinding implements Unbinder {
  private BindSerialNumberActivity target;

  @UiThread
  public BindSerialNumberActivity_ViewBinding(BindSerialNumberActivity target, View source) {
    this.target = target;

    target.serialNumberInputView = Utils.findRequiredViewAsType(source, R.id.serial_number_input_view, "field 'serialNumberInputView'", InputView.class);
    target.loginIllustrationTopIv = Utils.findRequiredViewAsType(source, R.id.login_illustration_top_iv, "field 'loginIllustrationTopIv'", ImageView.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.helpIv = Utils.findRequiredViewAsType(source, R.id.help_iv, "field 'helpIv'", ImageView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind throw rather than repeat. The view fields are
    // then nulled so the activity no longer holds them.
    BindSerialNumberActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.serialNumberInputView = null;
    target.loginIllustrationTopIv = null;
    target.backIv = null;
    target.helpIv = null;
    target.okBtn = null;
  }
}
