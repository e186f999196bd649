/*
 * Binds TransferDialogInfoActivity's four view fields from a source view and sends clicks on back
 * and ok to onViewClicked. unbind clears those fields, removes both click listeners, and can run
 * only once.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class TransferDialogInfoActivity_ViewBinding implements Unbinder {
  private TransferDialogInfoActivity target;

  /**
   * Both clickable views are kept so that unbind can detach their listeners.
   */
  private View backView;

  private View okView;

  @UiThread
  public TransferDialogInfoActivity_ViewBinding(final TransferDialogInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
    backView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap on ok cannot start two
    // transfer requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", RelativeLayout.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferDialogInfoActivity target = this.target;
    // A second unbind fails here and does not touch the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ok = null;
    target.et = null;
    target.view = null;

    backView.setOnClickListener(null);
    backView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
