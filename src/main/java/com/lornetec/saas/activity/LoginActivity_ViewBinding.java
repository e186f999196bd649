/*
 * Wires LoginActivity's view fields to the views under a given root and later clears them. The
 * constructor looks up each required view by id, casting where a type is named, and stores it on
 * the target; the root view also gets a debounced click listener that forwards to onViewClicked.
 * unbind may run only once: it nulls every field and removes that listener.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;
import com.lornetec.saas.view.input.InputView;
import com.lornetec.saas.view.loading_button.LoadingButton;
import com.lornetec.saas.view.spinner.Spinner;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View rootView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails if the id is missing from the layout or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.loginBt = Utils.findRequiredViewAsType(source, R.id.ok_bt, "field 'loginBt'", LoadingButton.class);
    target.statusBarView = Utils.findRequiredView(source, R.id.status_bar_view, "field 'statusBarView'");
    target.statusBarCl = Utils.findRequiredViewAsType(source, R.id.status_bar_cl, "field 'statusBarCl'", ConstraintLayout.class);
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radioButton, "field 'radioButton'", CheckBox.class);
    target.loginLogoTopIv = Utils.findRequiredViewAsType(source, R.id.login_logo_top_iv, "field 'loginLogoTopIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onViewClicked'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", ConstraintLayout.class);
    rootView = view;
    // The debouncing listener drops clicks that arrive too soon after another before forwarding.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.companyInputView = Utils.findRequiredViewAsType(source, R.id.company_input_view, "field 'companyInputView'", InputView.class);
    target.accountInputView = Utils.findRequiredViewAsType(source, R.id.account_input_view, "field 'accountInputView'", InputView.class);
    target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_input_view, "field 'passwordInputView'", InputView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call set target to null.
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

    // Removing the listener keeps the root view from calling back into the unbound activity.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
