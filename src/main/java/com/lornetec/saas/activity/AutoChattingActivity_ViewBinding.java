/*
 * ButterKnife binding for AutoChattingActivity. The constructor looks up each bound view by its id
 * under the given root and assigns it to the matching activity field. unbind nulls those same
 * fields and clears the stored target, and a second unbind call throws because the target is
 * already gone.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class AutoChattingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private AutoChattingActivity target;

  @UiThread
  public AutoChattingActivity_ViewBinding(AutoChattingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type; the quoted field name is used in that error message.
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    target.autoReplySettingCommentAutoReplyTv = Utils.findRequiredViewAsType(source, R.id.auto_reply_setting_comment_auto_reply_tv, "field 'autoReplySettingCommentAutoReplyTv'", TextView.class);
    target.autoReplySettingCommentAutoWelcomeTv = Utils.findRequiredViewAsType(source, R.id.auto_reply_setting_comment_auto_welcome_tv, "field 'autoReplySettingCommentAutoWelcomeTv'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.autoSwitchButton = Utils.findRequiredViewAsType(source, R.id.auto_switch_button, "field 'autoSwitchButton'", Switch.class);
    target.welcomeSwitchButton = Utils.findRequiredViewAsType(source, R.id.welcome_switch_button, "field 'welcomeSwitchButton'", Switch.class);
    target.autoContentItem = Utils.findRequiredViewAsType(source, R.id.auto_content_item, "field 'autoContentItem'", ConstraintLayout.class);
    target.autoChatTimeItem = Utils.findRequiredViewAsType(source, R.id.auto_chat_time_item, "field 'autoChatTimeItem'", ConstraintLayout.class);
    target.autoChatNumberItem = Utils.findRequiredViewAsType(source, R.id.auto_chat_number_item, "field 'autoChatNumberItem'", ConstraintLayout.class);
    target.autoWelcomeContentItem = Utils.findRequiredViewAsType(source, R.id.auto_welcome_content_item, "field 'autoWelcomeContentItem'", ConstraintLayout.class);
    target.automaticReplyContentTv = Utils.findRequiredViewAsType(source, R.id.automatic_reply_content_tv, "field 'automaticReplyContentTv'", TextView.class);
    target.automaticReplyTimeContentTv = Utils.findRequiredViewAsType(source, R.id.automatic_reply_time_content_tv, "field 'automaticReplyTimeContentTv'", TextView.class);
    target.automaticReplyTimeNumberTv = Utils.findRequiredViewAsType(source, R.id.automatic_reply_time_number_tv, "field 'automaticReplyTimeNumberTv'", TextView.class);
    target.welcomeContentTv = Utils.findRequiredViewAsType(source, R.id.welcome_content_tv, "field 'welcomeContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local so the field can be cleared before the views are released.
    AutoChattingActivity target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is cleared here, so the activity no longer holds
    // references to its views.
    target.view = null;
    target.autoReplySettingCommentAutoReplyTv = null;
    target.autoReplySettingCommentAutoWelcomeTv = null;
    target.back = null;
    target.autoSwitchButton = null;
    target.welcomeSwitchButton = null;
    target.autoContentItem = null;
    target.autoChatTimeItem = null;
    target.autoChatNumberItem = null;
    target.autoWelcomeContentItem = null;
    target.automaticReplyContentTv = null;
    target.automaticReplyTimeContentTv = null;
    target.automaticReplyTimeNumberTv = null;
    target.welcomeContentTv = null;
  }
}
