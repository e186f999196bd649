/*
 * Carries out account list actions against local storage and the remote sign-out and login,
 * reporting back through AccountManagerView. loadAccounts and deleteAccount work on AccountModule
 * directly. logout and switchAccount both start with SignOutRequester; on success clearAccountData
 * posts a chat event, resets ChatData and applies the storage policy, then logout asks the view to
 * restart login while switchAccount builds a LoginInfo and calls loginAccount. loginAccount posts
 * refresh events, requests FAQ data and calls getStackTraceText on success, or maps the failure
 * code to text for showError.
 */
package com.lornetec.saas.activity.accountmanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.BaseActivity;
import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.AccountBean;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.bean.message.event.CleanVisitorViewMessage;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.mudole.SignOutRequester;
import com.lornetec.saas.mudole.data.AccountModule;
import com.lornetec.saas.mudole.data.SettingModule;
import com.lornetec.saas.util.DigestUtil;
import com.lornetec.saas.util.RxBus;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerPresenter extends Presenter<AccountManagerView> {
    private AccountModule accountDao;
    private SettingModule settingDao;
    private SignOutRequester logoutHelper;
    private LoginModule loginPresenter;
    private FaqTask syncManager;

    AccountManagerPresenter(@NonNull final AccountManagerView view, AccountModule rDao, SettingModule setDao,
                            SignOutRequester signOutRequester, FaqTask syncManager, LoginModule loginPresenter) {
        super(view);
        accountDao = rDao;
        settingDao = setDao;
        this.logoutHelper = signOutRequester;
        this.syncManager = syncManager;
        this.loginPresenter = loginPresenter;
    }

    /**
     * Marks as selected the stored account whose operator id and company id both match the account
     * in ChatData.
     */
    public List<AccountBean> loadAccounts() {
        Account curAccount = ChatData.getInstance().getAccount();
        List<Account> accounts = accountDao.getAllAccounts();
        List<AccountBean> ret = new ArrayList<AccountBean>(accounts.size());
        Account item;
        AccountBean accountBean;
        for (int i = 0; i < accounts.size(); i++) {
            item = accounts.get(i);
            accountBean = new AccountBean(item, false);
            // Skips entries with no account number or company id, so the returned list can be
            // shorter than the stored one.
            if (item == null || TextUtils.isEmpty(item.getAccountNumber()) || TextUtils.isEmpty(item.getCompanyId())) {
                continue;
            }
            if (item.getOperatorId().equals(curAccount.getOperatorId()) && item.getCompanyId().equals(curAccount.getCompanyId())) {
                accountBean.setSelected(true);
            }
            ret.add(accountBean);
        }
        return ret;
    }

    /**
     * A null bean, or one without an Account, is ignored.
     */
    public void deleteAccount(AccountBean account) {
        if (account == null || account.getAccount() == null) {
            return;
        }
        accountDao.deleteAccount(account.getAccount());
    }

    public static final int POLICY_ACCOUNT_RETAIN = 0;//保存账号信息
    public static final int POLICY_ACCOUNT_LOGOUT = 1;//清除账号信息

    /**
     * 登出，回到登录界面
     */
    public void logout(final int type) {
        // Stored data is cleared only after a successful sign-out; a failure leaves everything in
        // place and shows a snackbar.
        logoutHelper.signOut(new SignOutRequester.SignOutCallback() {
            @Override
            public void onSuccess() {
                clearAccountData(type);
                getView().restartLogin();
            }

            @Override
            public void onFailure() {
                getView().showSnackbar(ApplicationHelper.getString(R.string
                        .account_management_toast_logout_failed));
            }
        });
    }

    /**
     * 注销当前账号，并登录account
     */
    public void switchAccount(final AccountBean accountBean) {
        if (accountBean == null || accountBean.getAccount() == null) {
            return;
        }
        final Account account = accountBean.getAccount();
        // The target account is captured before sign-out because clearAccountData resets ChatData
        // on success.
        logoutHelper.signOut(new SignOutRequester.SignOutCallback() {
            @Override
            public void onSuccess() {
                // 3 matches neither policy constant, so only the chat event and the ChatData reset
                // apply; stored accounts and settings stay.
                clearAccountData(3);
                //初始化参数
                Setting setting = settingDao.getSetting();
                String token;
                // A token from the stored serial number is used only when the setting is bound to
                // this same company and operator; otherwise the login alias is empty.
                if (setting != null && account.getCompanyId().equals(setting.getBindSerialNumberCompany())
                        && account.getOperatorId().equals(setting.getBindSerialNumberOperator())) {
                    token = DigestUtil.generateToken(setting.getSerialNumber());
                } else {
                    token = "";
                }
                // Logs in again with the chosen account's saved password and login status, with
                // remember set to false.
                LoginInfo logIn = new LoginInfo();
                logIn.setCompanyId(account.getCompanyId());
                logIn.setOperatorName(account.getOperatorId());
                logIn.setPassword(account.getPassword());
                logIn.setStatus(account.getSelectedLoginStatus());
                logIn.setServerName("");
                logIn.setLoginAlias(token);
                logIn.setRemember(false);
                loginAccount(logIn);
            }

            @Override
            public void onFailure() {
                getView().showSnackbar(ApplicationHelper.getString(R.string
                        .account_management_toast_logout_failed));
            }
        });
    }

    /**
     * Reads the current account before ChatData.reset so the policy step still has it. RETAIN
     * saves it; LOGOUT deletes it and blanks the saved login account and company, creating a
     * Setting if none exists; any other value changes no storage.
     */
    private void clearAccountData(final int policy) {
        final Account curAccount = ChatData.getInstance().getAccount();
        RxBus.getInstance().post(new ChatMessage(1));
        ChatData.getInstance().reset();
        switch (policy) {
            case POLICY_ACCOUNT_RETAIN:
                accountDao.saveAccount(curAccount);
                break;
            case POLICY_ACCOUNT_LOGOUT:
                accountDao.deleteAccount(curAccount);
                Setting setting = settingDao.getSetting();
                if (setting == null) {
                    setting = new Setting();
                }
                setting.setLoginAccount("");
                setting.setLoginCompany("");
                settingDao.saveSetting(setting);
                break;
            default:
                break;
        }
    }

    private void loginAccount(final LoginInfo info) {
        loginPresenter.login(info, true, new LoginModule.LoginCallback() {
            @Override
            public void onSuccess(LoginMessage loginMessage) {
                String successNotice = loginMessage.getMessageSuccessContent();
                // An empty success notice shows no alert.
                if (!TextUtils.isEmpty(successNotice)) {
                    showAlert(ApplicationHelper.getString(R.string.notice), successNotice);
                }
                RxBus.getInstance().post(new CleanVisitorViewMessage(0));
                RxBus.getInstance().post(new ChatMessage(0));
                final Account account = ChatData.getInstance().getAccount();
                // FAQ sync uses the version fields of the newly signed-in account in ChatData; its
                // result callbacks are empty, so its outcome is ignored.
                syncManager.requestFaq(account.getCompanyFaqVer(), account.getCommonlyUsedLinkVer(), account.getPrivateFaqVer(), account.isPrivateFaq(), new FaqTask.FaqCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure() {
                    }
                });
                getView().getStackTraceText();
            }


            @Override
            public void onFailure(LoginMessage loginMessage) {
                getView().showError(info.getCompanyId(), getLoginErrorMessage(loginMessage));
            }
        });
    }


    /**
     * Maps the login code to text: 1 uses the server's message, 2 and 4 the verification-failed
     * string, 3 no network, 7 the server URL notice, and null or any other code unknown error;
     * code 5 throws.
     */
    private String getLoginErrorMessage(LoginMessage loginMessage) {
        if (loginMessage == null) {
            return ApplicationHelper.getString(R.string.unknown_error);
        }
        int errorCode = loginMessage.getCode();
        switch (errorCode) {
            case 1:
                return loginMessage.getMessageContent();
            case 2:
                return ApplicationHelper.getString(R.string.account_verified_failed);
            case 3:
                return ApplicationHelper.getString(R.string.no_network);
            case 4:
                return ApplicationHelper.getString(R.string.account_verified_failed);
            case 5:
                throw new RuntimeException("login module should switch server login auto.");
            case 7:
                return ApplicationHelper.getString(R.string.server_url_error_notice_info);
            default:
                return ApplicationHelper.getString(R.string.unknown_error);
        }
    }

    public void release() {
        releaseView();
    }


    /**
     * Shows the alert on whichever BaseActivity is on top; with none, the notice is dropped.
     */
    private void showAlert(String title, String notice) {
        BaseActivity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            return;
        }
        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(notice)
                .setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .create();
        activity.showDialog(dialog);
    }
}
