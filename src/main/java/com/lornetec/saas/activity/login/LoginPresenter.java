/*
 * Connects a LoginView to LoginModule. autoLogin prefills the view from the stored Setting and
 * Account. login attaches a serial-number token when the stored binding matches, then runs the
 * module login with saving enabled. On success it requests FAQ updates, tags crash reports,
 * reports device statistics and opens the main screen; failures go to showLoginResult. release
 * drops the view and both collaborators.
 */
package com.lornetec.saas.activity.login;

import android.os.Build;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.mudole.LoginStatsTask;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.mudole.data.SettingModule;
import com.lornetec.saas.util.DigestUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class LoginPresenter extends Presenter<LoginView> {

    private LoginModule loginModule;
    private FaqTask faqUpdater;

    LoginPresenter(LoginView view, LoginModule loginModule, FaqTask faqUpdater) {
        super(view);
        this.loginModule = loginModule;
        this.faqUpdater = faqUpdater;
    }

    /**
     * On the first run there is no Setting, so defaults with visitors and auto-FAQ enabled are
     * saved and mirrored into ChatData, and nothing is prefilled. Otherwise the stored flags are
     * copied into ChatData and the last company and operator are looked up; with no matching
     * account the view stays empty.
     */
    public void autoLogin() {
        SettingModule settingModule = DatabaseManager.getInstance().getSettingModule();
        Setting setting = settingModule.getSetting();
        if (setting == null) {
            setting = new Setting();
            setting.setIsDisplayVisitors(true);
            setting.setIsAutoFaq(true);
            settingModule.saveSetting(setting);
            ChatData.getInstance().setAutoFaq(true);
            ChatData.getInstance().setDisplayVisitor(true);
            return;
        }
        ChatData.getInstance().setSerialNumber(setting.getSerialNumber());
        ChatData.getInstance().setAutoFaq(setting.getIsAutoFaq());
        ChatData.getInstance().setDisplayVisitor(setting.getIsDisplayVisitors());
        String loginCompany = setting.getLoginCompany();
        String loginAccount = setting.getLoginAccount();
        Account account = DatabaseManager.getInstance().getAccountModule().findAccount(loginCompany, loginAccount);
        if (account == null) {
            return;
        }
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setCompanyId(account.getCompanyId());
        loginInfo.setOperatorName(account.getOperatorId());
        loginInfo.setPassword(account.getPassword());
        loginInfo.setStatus(account.getSelectedLoginStatus());
        loginInfo.setRemember(account.getIsAuto());
        getView().showLoginInfo(loginInfo);
    }

    /**
     * The token is non-empty only when a Setting exists and both the company id and the operator
     * name equal the bound values. For example, the same company with a different operator gives
     * "". The token travels in the login alias into the request's token field.
     */
    public void login(final LoginInfo info) {
        info.validate();
        SettingModule settingModule = DatabaseManager.getInstance().getSettingModule();
        Setting setting = settingModule.getSetting();
        String token = "";
        if (setting != null && info.getCompanyId().equals(setting.getBindSerialNumberCompany()) && info.getOperatorName().equals(setting.getBindSerialNumberOperator())) {
            ChatData.getInstance().setSerialNumber(setting.getSerialNumber());
            token = DigestUtil.generateToken(setting.getSerialNumber());
        }

        info.setLoginAlias(token);

        loginModule.login(info, true, new LoginModule.LoginCallback() {
            @Override
            public void onSuccess(LoginMessage message) {
                updateFaqs();
                CrashReport.setUserId(info.getCompanyId() + "," + info.getOperatorName());
                reportLoginInfo(info);
                String extraId = message.getMessageSuccessContent();
                if (!TextUtils.isEmpty(extraId)) {
                    ChatData.getInstance().setExtraId(extraId);
                }
                getView().openMainScreen();
            }

            @Override
            public void onFailure(LoginMessage message) {
                // Code 5 cannot arrive here normally, because LoginModule either retries on the
                // new server or turns it into code 7; reaching this branch throws.
                if (message.getCode() == 5) {
                    throw new RuntimeException("Login module should switch server auto.");
                }
                getView().showLoginResult(message);
            }
        });
    }

    /**
     * Skipped once release has cleared faqUpdater. Versions are read from the account that
     * saveLoginResult just wrote, and the outcome is ignored.
     */
    private void updateFaqs() {
        if (faqUpdater == null) {
            return;
        }
        Account account = ChatData.getInstance().getAccount();
        faqUpdater.requestFaq(account.getCompanyFaqVer(),
                account.getCommonlyUsedLinkVer(),
                account.getPrivateFaqVer(),
                account.isPrivateFaq(),
                new FaqTask.FaqCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * The device description has the form "Product Model: <model>,<sdk int>,<release>"; the
     * outcome of the report is ignored.
     */
    private void reportLoginInfo(LoginInfo info) {
        LoginStatsTask loginStatsTask = new LoginStatsTask();
        loginStatsTask.requestLoginStats(
                info.getCompanyId(),
                ChatData.getInstance().getAccount().getOperatorId(),
                "Product Model: " + Build.MODEL + ","
                        + Build.VERSION.SDK_INT + ","
                        + Build.VERSION.RELEASE,
                Build.PRODUCT,
                "android",
                ApplicationHelper.getVersionName(ApplicationHelper.getApplicationContext()),
                new LoginStatsTask.LoginStatsCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure() {

                    }
                });
    }

    /**
     * After this call, updateFaqs returns early because faqUpdater is null.
     */
    public void release() {
        releaseView();
        loginModule = null;
        faqUpdater = null;
    }
}
