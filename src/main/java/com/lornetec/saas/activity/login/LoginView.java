/*
 * Callbacks the login presenter uses to fill the form, open the main screen or report a login
 * result.
 */
package com.lornetec.saas.activity.login;

import com.lornetec.saas.MvpView;
import com.lornetec.saas.bean.message.event.LoginMessage;

public interface LoginView extends MvpView {
    void showLoginInfo(LoginInfo loginInfo);
    void openMainScreen();
    void showLoginResult(LoginMessage message);
}
