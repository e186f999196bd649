/*
 * Binds PreviewViewActivity's back button, photo view, placeholder image, title text and
 * constraint layout from a root view, and routes back-button clicks to onViewClicked. unbind nulls
 * every bound field, detaches the click listener and throws if it is called a second time.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.chrisbanes.photoview.PhotoView;
import com.lornetec.saas.R;

public class PreviewViewActivity_ViewBinding implements Unbinder {
  private PreviewViewActivity target;

  /**
   * Keeps the back button so unbind can remove the listener set on it.
   */
  private View view;

  @UiThread
  public PreviewViewActivity_ViewBinding(final PreviewViewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    this.view = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession after one has been
    // handled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreviewViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.photoView = null;
    target.view = null;
    target.titleNameTv = null;
    target.cl = null;

    // Removing the listener drops its reference to the activity; the field is cleared after that.
    view.setOnClickListener(null);
    view = null;
  }
}
