/*
 * ButterKnife binding for InputView: the constructor fills each bound field from the inflated
 * source view, and unbind clears them again and may run only once.
 */
package com.lornetec.saas.view.input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class InputView_ViewBinding implements Unbinder {
  private InputView target;

  @UiThread
  public InputView_ViewBinding(InputView target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source or has
    // the wrong type, so a layout missing any of these ids breaks construction.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.inputEt = Utils.findRequiredViewAsType(source, R.id.input_et, "field 'inputEt'", EditText.class);
    target.imageCl = Utils.findRequiredViewAsType(source, R.id.image_cl, "field 'imageCl'", ConstraintLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.imageT = Utils.findRequiredViewAsType(source, R.id.image_t, "field 'imageT'", ImageView.class);
    target.image1ClT = Utils.findRequiredViewAsType(source, R.id.image1_cl_t, "field 'image1ClT'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputView target = this.target;
    // Because this.target is cleared right after this check, a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.inputEt = null;
    target.imageCl = null;
    target.view = null;
    target.imageT = null;
    target.image1ClT = null;
  }
}
