/*
 * Connects the activity's @BindView fields to views in an inflated layout and later clears them.
 * The constructor looks up each id under source and casts it to the field's type, and unbind drops
 * the target and sets the same eleven fields back to null.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class AutoChattingContentActivity_ViewBinding implements Unbinder {
  private AutoChattingContentActivity target;

  @UiThread
  public AutoChattingContentActivity_ViewBinding(AutoChattingContentActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, with the quoted field description in the
    // message, instead of leaving the field null.
    target.numberEt = Utils.findRequiredViewAsType(source, R.id.number_et, "field 'numberEt'", EditText.class);
    target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", RelativeLayout.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    target.contentLengthInfoTv = Utils.findRequiredViewAsType(source, R.id.content_length_info_tv, "field 'contentLengthInfoTv'", TextView.class);
    target.contentEtLl = Utils.findRequiredViewAsType(source, R.id.content_et_ll, "field 'contentEtLl'", LinearLayout.class);
    target.numberEtLl = Utils.findRequiredViewAsType(source, R.id.number_et_ll, "field 'numberEtLl'", LinearLayout.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoChattingContentActivity target = this.target;
    // The target reference is cleared on the first call, so a second unbind finds it null and
    // throws; each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberEt = null;
    target.okTv = null;
    target.ok = null;
    target.contentEt = null;
    target.back = null;
    target.titleNameTv = null;
    target.view = null;
    target.contentLengthInfoTv = null;
    target.contentEtLl = null;
    target.numberEtLl = null;
    target.describe = null;
  }
}
