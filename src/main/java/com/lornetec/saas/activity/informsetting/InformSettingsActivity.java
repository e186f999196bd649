/*
 * Shows the notification settings screen: a status line and a link for system notification
 * permission, then seven switches, each bound to an InformType. Each switch starts from the status
 * InformManager has stored and forwards user flips to InformSettingsPresenter through one shared
 * listener. The presenter calls back here to ask for a close confirmation or to report an upload
 * failure. The activity owns at most one confirm dialog and one failure snackbar at a time,
 * replacing any earlier one.
 */
package com.lornetec.saas.activity.informsetting;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.imviewlibrary.module.LinkMovementClickMethod;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.BaseActivity;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformStatus;
import com.lornetec.saas.mudole.notify.InformType;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

public class InformSettingsActivity extends BaseActivity implements InformSettingsView {

    private InformSettingsPresenter presenter;

    private ImageView statusView;
    private ImageView backButton;

    private TextView systemPermissionStatusText;
    private TextView systemPermissionDescText;

    private SettingSwitchView vibrationSwitch;
    private SettingSwitchView voiceSwitch;
    private SettingSwitchView transferRequestSwitch;
    private SettingSwitchView transferRejectedSwitch;
    private SettingSwitchView sufferVisitorSwitch;
    private SettingSwitchView conversationConnectedSwitch;
    private SettingSwitchView waitForAcceptSwitch;

    private Dialog confirmDialog;
    private TSnackbar failureSnackbar;

    /**
     * Inflates the layout and binds every view field; initView and initListener dereference these
     * fields.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Makes the status bar translucent so the layout draws under it, and statusView below acts
        // as a spacer of the status bar's height.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        setContentView(R.layout.activity_notification_settings);

        statusView = findViewById(R.id.inform_settings_status_iv);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posted so it runs after the view is attached and laid out, when getLayoutParams is
            // available to resize.
            statusView.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) statusView.getLayoutParams();
                    linearParams.height = DisplayUtils.getStatusBarHeight(InformSettingsActivity.this);
                    statusView.setLayoutParams(linearParams);
                }
            });
        }
        backButton = findViewById(R.id.inform_settings_back_iv);

        systemPermissionStatusText = findViewById(R.id.notification_setting_system_permission_status);
        systemPermissionDescText = findViewById(R.id.notification_setting_system_permission_desc);

        vibrationSwitch = findViewById(R.id.notification_setting_vibration_set);
        voiceSwitch = findViewById(R.id.notification_setting_voice_set);
        transferRequestSwitch = findViewById(R.id.notification_setting_transfer_request_set);
        transferRejectedSwitch = findViewById(R.id.notification_setting_transfer_rejected_set);
        sufferVisitorSwitch = findViewById(R.id.notification_setting_suffer_visitor_set);
        conversationConnectedSwitch = findViewById(R.id.notification_setting_conversation_connected_set);
        waitForAcceptSwitch = findViewById(R.id.notification_setting_wait_for_accept_set);
    }

    @Override
    public void initView() {
        // Every switch callback, the span click and onResume read presenter, so this must run
        // before any of them.
        presenter = new InformSettingsPresenter(this);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(getString(R.string.notification_setting_system_notification_desc));

        SpannableStringBuilder goSettingSpan = new SpannableStringBuilder(getString(R.string.notification_setting_system_notification_go));
        // Each of the three spans below covers the whole "go" text, from 0 to this length, so the
        // link is coloured, underlined and clickable as one piece.
        final int goSettingSpanLength = goSettingSpan.length();
        goSettingSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                presenter.openSystemNotificationSettings();
            }
        }, 0, goSettingSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        goSettingSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#51a6ff")), 0, goSettingSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goSettingSpan.setSpan(new UnderlineSpan(), 0, goSettingSpanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending keeps the spans, so only the appended "go" part is clickable, not the
        // description before it.
        spannableStringBuilder.append(goSettingSpan);
        systemPermissionDescText.setText(spannableStringBuilder);

        // Without a movement method the TextView does not send touches to ClickableSpan, and the
        // link would do nothing.
        systemPermissionDescText.setMovementMethod(LinkMovementClickMethod.getInstance());

        vibrationSwitch.setDividingLineVisible(true);
        voiceSwitch.setDividingLineVisible(false);
        transferRequestSwitch.setDividingLineVisible(true);
        transferRejectedSwitch.setDividingLineVisible(true);
        sufferVisitorSwitch.setDividingLineVisible(true);
        conversationConnectedSwitch.setDividingLineVisible(true);
        waitForAcceptSwitch.setDividingLineVisible(false);

        vibrationSwitch.setDescText(R.string.system_setting_vibration_alert);
        voiceSwitch.setDescText(R.string.system_setting_sound_alert);
        transferRequestSwitch.setDescText(R.string.inform_setting_transfer_request);
        transferRejectedSwitch.setDescText(R.string.inform_setting_transfer_rejected);
        sufferVisitorSwitch.setDescText(R.string.inform_setting_suffer_visitor);
        conversationConnectedSwitch.setDescText(R.string.inform_setting_conversation_connected);
        waitForAcceptSwitch.setDescText(R.string.inform_setting_wait_for_accept);

        // Sets each switch from its stored status before the listener is attached.
        // SettingSwitchView reports only pressed changes in any case, so these calls start no
        // upload.
        initSwitchState(vibrationSwitch, InformType.VIBRATION);
        initSwitchState(voiceSwitch, InformType.VOICE);
        initSwitchState(transferRequestSwitch, InformType.TRANSFER_REQUEST);
        initSwitchState(transferRejectedSwitch, InformType.TRANSFER_REJECTED);
        initSwitchState(sufferVisitorSwitch, InformType.SUFFER_VISITOR);
        initSwitchState(conversationConnectedSwitch, InformType.CONVERSATION_CONNECTED);
        initSwitchState(waitForAcceptSwitch, InformType.WAIT_FOR_ACCEPT);

        // The presenter picks the handling path from this type, so each switch must get its type
        // before the user can flip it.
        vibrationSwitch.setInformType(InformType.VIBRATION);
        voiceSwitch.setInformType(InformType.VOICE);
        transferRequestSwitch.setInformType(InformType.TRANSFER_REQUEST);
        transferRejectedSwitch.setInformType(InformType.TRANSFER_REJECTED);
        sufferVisitorSwitch.setInformType(InformType.SUFFER_VISITOR);
        conversationConnectedSwitch.setInformType(InformType.CONVERSATION_CONNECTED);
        waitForAcceptSwitch.setInformType(InformType.WAIT_FOR_ACCEPT);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // One listener serves all seven switches; the presenter tells them apart by the type
        // stored on the SettingSwitchView passed in.
        vibrationSwitch.setOnCheckedChangeListener(switchListener);
        voiceSwitch.setOnCheckedChangeListener(switchListener);
        transferRequestSwitch.setOnCheckedChangeListener(switchListener);
        transferRejectedSwitch.setOnCheckedChangeListener(switchListener);
        sufferVisitorSwitch.setOnCheckedChangeListener(switchListener);
        conversationConnectedSwitch.setOnCheckedChangeListener(switchListener);
        waitForAcceptSwitch.setOnCheckedChangeListener(switchListener);
    }

    /**
     * Maps ON to checked and OFF to unchecked; any other InformStatus value throws
     * IllegalArgumentException.
     */
    private void initSwitchState(SettingSwitchView switchView, InformType type) {
        InformStatus status = InformManager.getInstance().getStatus(type);
        switch (status) {
            case OFF:
                switchView.setChecked(false);
                break;
            case ON:
                switchView.setChecked(true);
                break;
            default:
                throw new IllegalArgumentException("unknown status.");
        }
    }

    /**
     * Built while the activity is constructed, before presenter exists, so presenter is read only
     * when a switch is flipped.
     */
    private SettingSwitchView.OnSwitchCheckedListener switchListener = new SettingSwitchView.OnSwitchCheckedListener() {
        @Override
        public void onSwitchCheckedChanged(SettingSwitchView settingSwitchView, boolean checked) {
            presenter.onSwitchChecked(settingSwitchView, checked);
        }
    };

    @Override
    public void onInformStatusChangeFailed(SettingSwitchView switchView, InformStatus currentStatus) {
        // Reverts the user's flip. The switch still shows the attempted state, so e.g. a failed
        // upload of ON moves it from checked back to unchecked. toggle is not a press, so the
        // revert starts no new upload.
        switchView.toggle();

        // Dismisses any earlier failure snackbar so repeated failures do not stack.
        if (failureSnackbar != null) {
            failureSnackbar.dismiss();
        }
        // Attached to the window's root view rather than the content view.
        failureSnackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView(), getResources().getString(R.string.change_toast_failed), -1, 0);
        failureSnackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dp2px(32f), DisplayUtils.dp2px(32f));
        failureSnackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
        failureSnackbar.show();
    }

    /**
     * Nothing to do here: the switch already shows the new state the user set.
     */
    @Override
    public void onInformStatusChanged(SettingSwitchView switchView, InformStatus newStatus) {

    }

    @Override
    public void showCloseWarning(final SettingSwitchView switchView, String warnText) {
        // Drops any open dialog first, so at most one confirm dialog exists.
        dismissConfirmDialog();

        confirmDialog = ConfirmDialogBuilder.create(this)
            .setWarningText(warnText)
            .setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a confirmed close uploads OFF. Until then the switch shows unchecked
                    // while the stored status is still ON.
                    presenter.uploadInformStatus(switchView, InformStatus.OFF);
                    dismissConfirmDialog();
                }
            })
            .setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Undoes the user's flip to off. A programmatic setChecked is not reported by
                    // SettingSwitchView, so nothing is uploaded.
                    switchView.setChecked(true);
                    dismissConfirmDialog();
                }
            })
            .build();
        confirmDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the status line updates after the user returns from the
        // system settings opened by the link.
        if (presenter.isSystemNotificationEnabled()) {
            systemPermissionStatusText.setText(R.string.notification_setting_system_notification_on_desc);
        } else {
            systemPermissionStatusText.setText(R.string.notification_setting_system_notification_off_desc);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dialog with the activity so it does not outlive the activity's window.
        dismissConfirmDialog();
    }

    private void dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Cleared even when already null, so a later dismiss call does nothing.
        confirmDialog = null;
    }
}
