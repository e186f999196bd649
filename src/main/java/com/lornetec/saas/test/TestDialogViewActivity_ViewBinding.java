/*
 * ButterKnife binding for TestDialogViewActivity. The constructor finds the login button, stores
 * it in the activity's field and routes its clicks to onViewClicked, and unbind undoes both.
 * unbind works once, because it clears target first and a second call throws.
 */
package com.lornetec.saas.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class TestDialogViewActivity_ViewBinding implements Unbinder {
  private TestDialogViewActivity target;

  /**
   * Kept so unbind can still remove the click listener after target.button has been set to null.
   */
  private View loginButtonView;

  @UiThread
  public TestDialogViewActivity_ViewBinding(final TestDialogViewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout has no view with
    // R.id.login_btn.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'button' and method 'onViewClicked'");
    target.button = Utils.castView(view, R.id.login_btn, "field 'button'", Button.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores further clicks until the current one is handled, so rapid
    // taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TestDialogViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.button = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
