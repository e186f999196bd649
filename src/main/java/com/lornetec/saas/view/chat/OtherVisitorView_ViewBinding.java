/*
 * Fills OtherVisitorView's rvList with the rv_list view found under the given root and fails if
 * that view is missing or not a RecyclerView. unbind clears the field and may run only once.
 */
package com.lornetec.saas.view.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class OtherVisitorView_ViewBinding implements Unbinder {
  private OtherVisitorView target;

  @UiThread
  public OtherVisitorView_ViewBinding(OtherVisitorView target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherVisitorView target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
  }
}
