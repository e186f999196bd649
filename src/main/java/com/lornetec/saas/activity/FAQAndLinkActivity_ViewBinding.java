/*
 * Finds the seven views FAQAndLinkActivity declares by id at construction and assigns them to its
 * fields, then nulls those fields on unbind.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.lornetec.saas.R;

public class FAQAndLinkActivity_ViewBinding implements Unbinder {
  private FAQAndLinkActivity target;

  @UiThread
  public FAQAndLinkActivity_ViewBinding(FAQAndLinkActivity target, View source) {
    this.target = target;

    // Each lookup fails if the view with that id is missing or has a different type, and the
    // string names the field in the error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", SegmentTabLayout.class);
    target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.backRl = Utils.findRequiredViewAsType(source, R.id.back_rl, "field 'backRl'", RelativeLayout.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", TextView.class);
    target.okRl = Utils.findRequiredViewAsType(source, R.id.ok_rl, "field 'okRl'", RelativeLayout.class);
    target.view1 = Utils.findRequiredViewAsType(source, R.id.view_1, "field 'view1'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FAQAndLinkActivity target = this.target;
    // Unbinding twice throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.constraintLayout = null;
    target.viewPager = null;
    target.backRl = null;
    target.ok = null;
    target.okRl = null;
    target.view1 = null;
  }
}
