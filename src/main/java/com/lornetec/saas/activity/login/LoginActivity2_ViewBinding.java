/*
 * Connects and disconnects the view fields of LoginActivity2 in the ButterKnife binding style. The
 * constructor finds each view by id under source and stores it in the matching activity field.
 * ButterKnife's findRequiredView calls throw when an id is missing or the view has the wrong type,
 * and the quoted field name appears in the error. unbind sets every field and the stored target
 * back to null, and a second call throws IllegalStateException. The ids and field names here must
 * match the @BindView annotations in LoginActivity2.
 */
package com.lornetec.saas.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;
import com.lornetec.saas.view.input.InputView;
import com.lornetec.saas.view.loading_button.LoadingButton;
import com.lornetec.saas.view.spinner.Spinner;

public class LoginActivity2_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as cleared.
   */
  private LoginActivity2 target;

  @UiThread
  public LoginActivity2_ViewBinding(LoginActivity2 target, View source) {
    this.target = target;

    target.loginBt = Utils.findRequiredViewAsType(source, R.id.ok_bt, "field 'loginBt'", LoadingButton.class);
    // statusBarView is a plain View, so it needs no type check.
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.statusBarCl = Utils.findRequiredViewAsType(source, R.id.status_bar_cl, "field 'statusBarCl'", ConstraintLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", CheckBox.class);
    target.loginLogoTopIv = Utils.findRequiredViewAsType(source, R.id.login_logo_top_iv, "field 'loginLogoTopIv'", ImageView.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
    target.companyInputView = Utils.findRequiredViewAsType(source, R.id.company_input_view, "field 'companyInputView'", InputView.class);
    target.accountInputView = Utils.findRequiredViewAsType(source, R.id.account_input_view, "field 'accountInputView'", InputView.class);
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_input_view, "field 'passwordInputView'", InputView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity2 target = this.target;
    // Guards against a second unbind, since target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginBt = null;
    target.statusBarView = null;
    target.statusBarCl = null;
    target.backIv = null;
    target.radioButton = null;
    target.loginLogoTopIv = null;
    target.root = null;
    target.companyInputView = null;
    target.accountInputView = null;
    target.passwordInputView = null;
    target.spinner = null;
  }
}
