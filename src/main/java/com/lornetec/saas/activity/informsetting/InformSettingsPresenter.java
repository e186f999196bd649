/*
 * Presenter for the notification settings screen, deciding what each switch flip does. VIBRATION,
 * VOICE and any other type not listed in requiresCloseWarning are stored locally at once. The five
 * listed types upload their new status through InformConfigRequest, and turning one off first goes
 * through the view's confirm dialog. Upload results update InformManager and are posted to the
 * main thread before the view is told.
 */
package com.lornetec.saas.activity.informsetting;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.R;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.mudole.BaseModule;
import com.lornetec.saas.mudole.notify.InformConfigRequest;
import com.lornetec.saas.mudole.notify.InformManager;
import com.lornetec.saas.mudole.notify.InformStatus;
import com.lornetec.saas.mudole.notify.InformType;
import com.lornetec.saas.request.api.cmd379_notification_config.InformConfigApi;
import com.lornetec.saas.util.NotificationUtil;

public class InformSettingsPresenter extends Presenter<InformSettingsView> {

    /**
     * The view callbacks touch views, so they are posted to the main looper whatever thread the
     * upload callback runs on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private InformConfigRequest informConfigUploader;

    public InformSettingsPresenter(@NonNull InformSettingsView view) {
        super(view);
        informConfigUploader = new InformConfigRequest();
    }

    boolean isSystemNotificationEnabled() {
        return NotificationUtil.getInstance().areNotificationsEnabled();
    }

    void openSystemNotificationSettings() {
        NotificationUtil.getInstance().openNotificationSettings();
    }

    private String getCloseWarning(InformType type) {
        // Stays "" for types without a warning. The only caller reaches this after
        // requiresCloseWarning returned true, so the dialog gets real text.
        String warnText = "";
        switch (type) {
            case TRANSFER_REQUEST:
                warnText = ApplicationHelper.getString(R.string.inform_setting_transfer_request_close_warning);
                break;
            case TRANSFER_REJECTED:
                warnText = ApplicationHelper.getString(R.string.inform_setting_transfer_rejected_close_warning);
                break;
            case SUFFER_VISITOR:
                warnText = ApplicationHelper.getString(R.string.inform_setting_suffer_visitor_close_warning);
                break;
            case CONVERSATION_CONNECTED:
                warnText = ApplicationHelper.getString(R.string.inform_setting_conversation_connected_close_warning);
                break;
            case WAIT_FOR_ACCEPT:
                warnText = ApplicationHelper.getString(R.string.inform_setting_wait_for_accept_close_warning);
                break;
            default:
        }
        return warnText;
    }

    /**
     * True for exactly the five server-side types; VIBRATION, VOICE and any other type fall
     * through to false.
     */
    private boolean requiresCloseWarning(InformType informType) {
        boolean result = false;
        switch (informType) {
            case TRANSFER_REQUEST:
            case TRANSFER_REJECTED:
            case SUFFER_VISITOR:
            case CONVERSATION_CONNECTED:
            case WAIT_FOR_ACCEPT:
                result = true;
                break;
            default:
        }
        return result;
    }

    void onSwitchChecked(SettingSwitchView switchView, boolean checked) {
        // local-only settings are stored directly, server-side ones are uploaded
        if (!requiresCloseWarning(switchView.getInformType())) {
            InformManager.getInstance().setStatus(switchView.getInformType(), checked ? InformStatus.ON : InformStatus.OFF);
            return;
        }

        // Turning on uploads at once. Turning off only asks the view to confirm, and the view's
        // confirm button later calls uploadInformStatus with OFF.
        if (checked) {
            uploadInformStatus(switchView, InformStatus.ON);
        } else {
            getView().showCloseWarning(switchView, getCloseWarning(switchView.getInformType()));
        }
    }

    void uploadInformStatus(final SettingSwitchView switchView, final InformStatus status) {
        InformType type = switchView.getInformType();

        // The JSON describes the requested status, not the stored one, which stays unchanged until
        // the server accepts it.
        String config = InformManager.getInstance().getInform(type).toJson(status);
        String userID = ChatData.getInstance().getAccount().getOid();

        informConfigUploader.requestConfig(InformConfigApi.Type.UPLOAD, userID, config, new BaseModule.ResultCallback() {
            @Override
            public void onSuccess() {
                // Stored only on success, so after a failure InformManager still holds the old
                // status, matching the reverted switch.
                InformManager.getInstance().setStatus(switchView.getInformType(), status);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getView().onInformStatusChanged(switchView, status);
                    }
                });
            }

            @Override
            public void onFailure() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Passes the status that failed to upload, so the view receives the
                        // attempted status rather than the stored one.
                        getView().onInformStatusChangeFailed(switchView, status);
                    }
                });
            }
        });
    }
}
