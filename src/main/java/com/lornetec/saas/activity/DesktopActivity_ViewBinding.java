/*
 * Attaches the RecyclerView with id rl to DesktopActivity's recyclerView field at construction and
 * clears it again on unbind.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class DesktopActivity_ViewBinding implements Unbinder {
  private DesktopActivity target;

  @UiThread
  public DesktopActivity_ViewBinding(DesktopActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DesktopActivity target = this.target;
    // A second unbind call fails, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
