/*
 * Binds VerificationCodeActivity's six view fields from a source view and sends clicks on back,
 * the captcha image and Confirm to onViewClicked. unbind clears the fields, removes the three
 * click listeners, and can run only once.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  private View backView;

  /**
   * Kept together with backView and confirmView so that unbind can detach every listener it set.
   */
  private View verificationCodeView;

  private View confirmView;

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The input field only needs its type checked, because it gets no click listener here.
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verification_code_iv, "field 'verificationCodeIv' and method 'onViewClicked'");
    target.verificationCodeIv = Utils.castView(view, R.id.verification_code_iv, "field 'verificationCodeIv'", ImageView.class);
    verificationCodeView = view;
    // The debouncing listener ignores rapid repeat taps, so a quick double tap does not start two
    // captcha downloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt' and method 'onViewClicked'");
    target.confirmBt = Utils.castView(view, R.id.confirm_bt, "field 'confirmBt'", AppCompatButton.class);
    confirmView = view;
    // setOnClickListener makes the view clickable, so setConfirmEnabled(false) must run after this
    // binding for Confirm's disabled state to hold.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A second unbind fails here and does not touch the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.et = null;
    target.verificationCodeIv = null;
    target.progressBar = null;
    target.confirmBt = null;
    target.view = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    verificationCodeView.setOnClickListener(null);
    verificationCodeView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
