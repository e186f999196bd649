/*
 * Connects SettingView's fields to views found by id in a source view, and clears them again on
 * unbind. The constructor looks up every required view, checking its type where a class is given.
 * unbind can succeed only once: it sets target to null, so a second call throws.
 */
package com.lornetec.saas.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;
import com.lornetec.saas.view.input.SettingImageView;

public class SettingView_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind and null afterwards, which is how a repeated unbind is
   * detected.
   */
  private SettingView target;

  @UiThread
  public SettingView_ViewBinding(SettingView target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing id or a wrong view type reports
    // which field failed. view1 is fetched as a plain View with no type check.
    target.systemSettingsSv = Utils.findRequiredViewAsType(source, R.id.system_settings_sv, "field 'systemSettingsSv'", com.lornetec.saas.view.input.SettingView.class);
    target.informSettingsSv = Utils.findRequiredViewAsType(source, R.id.inform_settings_sv, "field 'informSettingsSv'", com.lornetec.saas.view.input.SettingView.class);
    target.oneTimePasswordSv = Utils.findRequiredViewAsType(source, R.id.one_time_password_sv, "field 'oneTimePasswordSv'", com.lornetec.saas.view.input.SettingView.class);
    target.autoAnswer = Utils.findRequiredViewAsType(source, R.id.auto_answer, "field 'autoAnswer'", com.lornetec.saas.view.input.SettingView.class);
    target.updateFaq = Utils.findRequiredViewAsType(source, R.id.update_faq, "field 'updateFaq'", com.lornetec.saas.view.input.SettingView.class);
    target.accountSv = Utils.findRequiredViewAsType(source, R.id.account_sv, "field 'accountSv'", com.lornetec.saas.view.input.SettingView.class);
    target.changePasswordSv = Utils.findRequiredViewAsType(source, R.id.change_password_sv, "field 'changePasswordSv'", com.lornetec.saas.view.input.SettingView.class);
    target.helpSv = Utils.findRequiredViewAsType(source, R.id.help_sv, "field 'helpSv'", com.lornetec.saas.view.input.SettingView.class);
    target.aboutSv = Utils.findRequiredViewAsType(source, R.id.about_sv, "field 'aboutSv'", com.lornetec.saas.view.input.SettingView.class);
    target.accountStatusSv = Utils.findRequiredViewAsType(source, R.id.account_status_sv, "field 'accountStatusSv'", SettingImageView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.runtimePermissionsSv = Utils.findRequiredViewAsType(source, R.id.runtime_permissions_sv, "field 'runtimePermissionsSv'", com.lornetec.saas.view.input.SettingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field assigned in the constructor, so SettingView no longer keeps references to
    // the bound views.
    target.systemSettingsSv = null;
    target.informSettingsSv = null;
    target.oneTimePasswordSv = null;
    target.autoAnswer = null;
    target.updateFaq = null;
    target.accountSv = null;
    target.changePasswordSv = null;
    target.helpSv = null;
    target.aboutSv = null;
    target.accountStatusSv = null;
    target.view1 = null;
    target.runtimePermissionsSv = null;
  }
}
