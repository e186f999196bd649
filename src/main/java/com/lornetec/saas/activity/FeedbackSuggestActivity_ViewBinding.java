/*
 * Binds FeedbackSuggestActivity's three view fields by id and sends clicks on the back view to
 * onViewClicked; unbind nulls the fields and removes the listener.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class FeedbackSuggestActivity_ViewBinding implements Unbinder {
  private FeedbackSuggestActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view that received it.
   */
  private View backView;

  @UiThread
  public FeedbackSuggestActivity_ViewBinding(final FeedbackSuggestActivity target, View source) {
    this.target = target;

    View view;
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    // The back view is first looked up as a plain View so it can be both cast into the field and
    // given the click listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one another, so a rapid
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackSuggestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.back = null;
    target.linearLayout = null;

    // Removing the listener releases the reference it holds to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
