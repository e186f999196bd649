/*
 * Callbacks the presenter uses to report upload results and to ask for confirmation before a
 * server-side notification is turned off.
 */
package com.lornetec.saas.activity.informsetting;

import com.lornetec.saas.MvpView;
import com.lornetec.saas.mudole.notify.InformStatus;

public interface InformSettingsView extends MvpView {

    void onInformStatusChanged(SettingSwitchView switchView, InformStatus newStatus);
    void showCloseWarning(SettingSwitchView switchView, String warnText);
    void onInformStatusChangeFailed(SettingSwitchView switchView, InformStatus currentStatus);
}
