/*
 * Connects the ten @BindView fields of AccountStatusActivity to views in a given view tree, and
 * releases them again. The constructor resolves each id inside source and assigns the typed view
 * to the matching field. unbind clears the same fields and may succeed only once.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class AccountStatusActivity_ViewBinding implements Unbinder {
  private AccountStatusActivity target;

  @UiThread
  public AccountStatusActivity_ViewBinding(AccountStatusActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view has another type, so a layout mismatch fails at binding time.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.onlineIv = Utils.findRequiredViewAsType(source, R.id.online_iv, "field 'onlineIv'", ImageView.class);
    target.onlineCl = Utils.findRequiredViewAsType(source, R.id.online_cl, "field 'onlineCl'", ConstraintLayout.class);
    target.leaveIv = Utils.findRequiredViewAsType(source, R.id.leave_iv, "field 'leaveIv'", ImageView.class);
    target.leaveCl = Utils.findRequiredViewAsType(source, R.id.leave_cl, "field 'leaveCl'", ConstraintLayout.class);
    target.busyIv = Utils.findRequiredViewAsType(source, R.id.busy_iv, "field 'busyIv'", ImageView.class);
    target.busyCl = Utils.findRequiredViewAsType(source, R.id.busy_cl, "field 'busyCl'", ConstraintLayout.class);
    target.invisibleIv = Utils.findRequiredViewAsType(source, R.id.invisible_iv, "field 'invisibleIv'", ImageView.class);
    target.invisibleCl = Utils.findRequiredViewAsType(source, R.id.invisible_cl, "field 'invisibleCl'", ConstraintLayout.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call hits the check above and throws.
    this.target = null;

    // Nulling each field drops the activity's references to the views of its layout.
    target.back = null;
    target.onlineIv = null;
    target.onlineCl = null;
    target.leaveIv = null;
    target.leaveCl = null;
    target.busyIv = null;
    target.busyCl = null;
    target.invisibleIv = null;
    target.invisibleCl = null;
    target.view = null;
  }
}
