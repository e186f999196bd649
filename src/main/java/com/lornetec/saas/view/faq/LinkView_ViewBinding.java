/*
 * Finds the two views the inflated layout must contain by id and assigns them to the LinkView
 * fields; unbind() nulls them again.
 */
package com.lornetec.saas.view.faq;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

public class LinkView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind() can clear the same view's fields later.
   */
  private LinkView target;

  @UiThread
  public LinkView_ViewBinding(LinkView target, View source) {
    this.target = target;

    // The required lookup fails with a message naming the field if the id is absent or the view
    // has the wrong type.
    target.networkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error_view, "field 'networkErrorView'", NetWorkErrorView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkView target = this.target;
    // A second unbind throws, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkErrorView = null;
    target.rvList = null;
  }
}
