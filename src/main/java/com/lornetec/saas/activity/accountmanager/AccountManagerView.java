/*
 * Callbacks the account manager presenter uses to report to its screen: errors, sign-out failure,
 * refresh after a switch and a restart of login.
 */
package com.lornetec.saas.activity.accountmanager;

import com.lornetec.saas.MvpView;

public interface AccountManagerView extends MvpView {

    void showError(String title, String errmsg);

    void showSnackbar(String errmsg);

    void getStackTraceText();

    void restartLogin();
}
