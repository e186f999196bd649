/*
 * Lists every stored account and lets the user switch accounts, delete them, add a new one or log
 * out. initListener builds one AccountBean row per database account, and it marks a row as
 * selected when both its operator id and company id match ChatData's account; okTv toggles every
 * row between normal and edit display. Each action that leaves the current account first asks for
 * confirmation, shows a loading dialog and calls SignOutRequester. A switch then logs in with the
 * stored credentials through doLogin, while logout, delete-current and add-account go through
 * logoutAndOpenLogin to the login screen. Login results posted on RxBus are handled by the
 * subscription made in initView, which onDestroy disposes.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.adapter.AccountAdapter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.AccountBean;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.message.event.ChatMessage;
import com.lornetec.saas.bean.message.event.CleanVisitorViewMessage;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.mudole.SignOutRequester;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.DigestUtil;
import com.lornetec.saas.util.RxBus;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AccountManagerActivity extends BaseActivity {

    /**
     * Loading dialog shared by every sign-out path; it is replaced on each confirm, and
     * dismissProgress closes it only while it is showing, so calling it twice is harmless.
     */
    private Dialog progressDialog;
    /**
     * Created on the first confirmed sign-out and reused afterwards.
     */
    private SignOutRequester signOutRequester;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title_name_tv)
    TextView titleNameTv;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.new_account)
    LinearLayout newAccount;
    @BindView(R.id.logout_ll)
    LinearLayout logoutLl;
    /**
     * Database snapshot the rows are built from; when null no rows are built, and the bus handler
     * skips the rebuild.
     */
    private List<Account> accounts;
    /**
     * Rows given to accountAdapter; it is cleared and refilled in place and never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<AccountBean> accountBeans = new ArrayList<>();
    private AccountAdapter accountAdapter;
    /**
     * Kept so a failure snackbar still on screen can be dismissed before a new one is shown.
     */
    private TSnackbar snackbar;
    /**
     * Bus subscription made in redirectIfNotLoggedIn; disposed in onDestroy so login events stop
     * reaching this activity.
     */
    Disposable loginDisposable;
    private Disposable messageDisposable;
    @BindView(R.id.view)
    ImageView view;

    private final int modeNormal = 0; //普通模式
    private final int modeEditing = 1; //编辑模式
    /**
     * Starts in normal mode; only okTv's click listener changes it.
     */
    private int currentMode = modeNormal;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        // On KitKat and later the placeholder view is resized to the status-bar height; post
        // defers this until the view is attached. The cast requires the view's parent in the
        // layout to be a LinearLayout, otherwise it throws ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(AccountManagerActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void initView() {
        // The call only registers the bus subscription for login results; no navigation happens
        // here.
        redirectIfNotLoggedIn();
    }

    @Override
    public void initListener() {
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Normal to editing: the label becomes Done and every row gets edit true; the else
                // branch reverses both. The whole adapter is refreshed because every row's display
                // changes.
                if (currentMode == modeNormal) {
                    okTv.setText(getResources().getString(R.string.Done));
                    currentMode = modeEditing;
                    for (int i = 0; i < accountBeans.size(); i++) {
                        accountBeans.get(i).setEdit(true);
                    }
                    accountAdapter.notifyDataSetChanged();
                } else {
                    currentMode = modeNormal;
                    okTv.setText(getResources().getString(R.string.edit));
                    for (int i = 0; i < accountBeans.size(); i++) {
                        accountBeans.get(i).setEdit(false);
                    }
                    accountAdapter.notifyDataSetChanged();
                }
            }
        });
        // This list is read here and reused to rebuild the rows after a bus login message; doLogin
        // reads it again. Rows removed below are removed from accountBeans and the database, not
        // from this list.
        accounts = DatabaseManager.getInstance().getAccountModule().getAllAccounts();
        // Used only to pick the selected row, comparing its operator and company ids with equals
        // against each stored account.
        final Account currentAccount = ChatData.getInstance().getAccount();

        if (accounts != null) {
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                AccountBean accountBean = new AccountBean(account, false);

                // Both ids must match, so the same operator id stored under another company stays
                // unselected.
                if (account.getOperatorId().equals(currentAccount.getOperatorId())
                        && account.getCompanyId().equals(currentAccount.getCompanyId())) {
                    accountBean.setSelected(true);
                }
                accountBeans.add(accountBean);
            }
        }
        accountAdapter = new AccountAdapter(accountBeans);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(accountAdapter);
        accountAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the delete icon is handled; other child clicks are ignored.
                if (view.getId() == R.id.delete_iv) {
                    AccountBean bean = accountBeans.get(position);
                    if (bean.isSelected()) { //是当前账号，需要loginOut
                        // Type 1 makes logoutAndOpenLogin, after a successful sign-out, delete the
                        // account and blank the saved login account and company.
                        showLogoutConfirm(getResources().getString(R.string.account_management_logout_alert_title), bean.getAccount(), 1);
                    } else { //直接移除，对当前账号无影响
                        DatabaseManager.getInstance().getAccountModule().deleteAccount(bean.getAccount());
                        accountBeans.remove(position);
                        // A full refresh redraws the list, so every later row moves up one
                        // position.
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        logoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Account currentAccount = ChatData.getInstance().getAccount();
                // Type 0: after sign-out the current account is saved back to the database before
                // the login screen opens.
                showLogoutConfirm(getResources().getString(R.string.account_management_logout_alert_title), currentAccount, 0);
            }
        });
        accountAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Tapping the row of the current account does nothing.
                if (accountBeans.get(position).isSelected()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AccountManagerActivity.this);
                builder.setTitle(getResources().getString(R.string.account_management_switch_account_alert_title));
                builder.setMessage(getResources().getString(R.string.account_management_switch_account_alert_content));
                builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (signOutRequester == null) {
                            signOutRequester = new SignOutRequester();
                        }
                        progressDialog = DialogUtils.createLoadingDialog(AccountManagerActivity.this, getResources().getString(R.string.account_management_logout_alert_title_dialog));
                        progressDialog.show();
                        signOutRequester.signOut(new SignOutRequester.SignOutCallback() {

                            @Override
                            public void onSuccess() {
                                // Sign-out succeeded: the target account is taken from the tapped
                                // row, and the outgoing account is saved before ChatData is reset.
                                // saveAccount reads ChatData, so running reset first would lose
                                // that account.
                                RxBus.getInstance().post(new ChatMessage(1));
                                Account account = accountBeans.get(position).getAccount();
                                DatabaseManager.getInstance().getAccountModule().saveAccount(ChatData.getInstance().getAccount());
                                ChatData.getInstance().reset();

                                Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();
                                // The token stays empty unless a setting exists whose bound
                                // company and bound operator both equal the target account's; only
                                // then is it derived from the stored serial number.
                                String token = "";
                                if (setting != null) {
                                    if (account.getCompanyId().equals(setting.getBindSerialNumberCompany())
                                            && account.getOperatorId().equals(setting.getBindSerialNumberOperator())) {
                                        token = DigestUtil.generateToken(setting.getSerialNumber());
                                    }
                                }
                                // The request carries the stored password and the account's chosen
                                // login status. The operator id goes in as operator name, the
                                // server name is empty, the token is sent as login alias and
                                // remember is off.
                                LoginInfo loginInfo = new LoginInfo();
                                loginInfo.setCompanyId(account.getCompanyId());
                                loginInfo.setOperatorName(account.getOperatorId());
                                loginInfo.setPassword(account.getPassword());
                                loginInfo.setStatus(account.getSelectedLoginStatus());
                                loginInfo.setServerName("");
                                loginInfo.setLoginAlias(token);
                                loginInfo.setRemember(false);

                                doLogin(loginInfo);
                            }

                            @Override
                            public void onFailure() {
                                dismissProgress();
                                Toast.makeText(AccountManagerActivity.this,
                                        getResources().getString(R.string.account_management_toast_logout_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        newAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Account currentAccount = ChatData.getInstance().getAccount();
                // Type 2: after sign-out the login screen opens with fill_account false, and
                // nothing stored is changed.
                showLogoutConfirm(getResources().getString(R.string.account_management_new_account_text), currentAccount, 2);
            }
        });

    }

    /**
     * Success closes the loading dialog, rebuilds rows from a fresh database read, posts bus
     * events and requests FAQ data; failure closes the dialog and reacts according to the result
     * code.
     */
    private void doLogin(LoginInfo loginInfo) {
        LoginModule loginModule = new LoginModule();
        loginModule.login(loginInfo, true, new LoginModule.LoginCallback() {
            @Override
            public void onSuccess(LoginMessage loginMessage) {
                dismissProgress();
                // Rows are rebuilt from the accounts read again from the database, and selection is
                // recomputed from ChatData after login. CleanVisitorViewMessage is posted only when
                // that list exists.
                accounts = DatabaseManager.getInstance().getAccountModule().getAllAccounts();
                if (accounts != null) {
                    if (accountBeans != null) {
                        accountBeans.clear();
                    }
                    Account currentAccount = ChatData.getInstance().getAccount();
                    // These ids come from ChatData, which now holds the newly logged-in account,
                    // so selection moves to every row matching both ids.
                    String operatorId = currentAccount.getOperatorId();
                    for (int i = 0; i < accounts.size(); i++) {
                        Account account = accounts.get(i);
                        AccountBean accountBean = new AccountBean(account, false);
                        if (operatorId.equals(account.getOperatorId())
                                && currentAccount.getCompanyId().equals(account.getCompanyId())) {
                            accountBean.setSelected(true);
                        } else {
                            accountBean.setSelected(false);
                        }
                        if (accountBeans != null) {
                            accountBeans.add(accountBean);
                        }
                    }
                    if (accountAdapter != null) {
                        accountAdapter.notifyDataSetChanged();
                    }
                    RxBus.getInstance().post(new CleanVisitorViewMessage(0));
                }
                // ChatMessage(0) is posted whether or not the list was rebuilt.
                RxBus.getInstance().post(new ChatMessage(0));
                Account account = ChatData.getInstance().getAccount();

                // FAQ data is requested with the version fields of the new account; both callbacks
                // are empty, so the outcome is not reported here.
                FaqTask task = new FaqTask();
                task.requestFaq(account.getCompanyFaqVer(), account.getCommonlyUsedLinkVer(),
                        account.getPrivateFaqVer(), account.isPrivateFaq(), new FaqTask.FaqCallback() {
                            @Override
                            public void onSuccess() {
                            }

                            @Override
                            public void onFailure() {
                            }
                        }
                );
            }

            @Override
            public void onFailure(LoginMessage loginMessage) {
                dismissProgress();
                int code = loginMessage.getCode();
                // Code 1 toasts the server's own message text, while codes 2 and 4 share a fixed
                // string; all three then call getStackTraceText, which resets ChatData, finishes
                // the tracked activities and opens the login screen. Code 3 only shows the
                // no-network toast; unlisted codes only close the dialog.
                if (code != 7) {
                    switch (code) {
                        case 1:
                            Toast.makeText(AccountManagerActivity.this, loginMessage.getMessageContent(), Toast.LENGTH_SHORT).show();
                            getStackTraceText();
                            break;
                        case 2:
                            Toast.makeText(AccountManagerActivity.this,
                                    getResources().getString(R.string.account_verified_failed), Toast.LENGTH_SHORT).show();
                            getStackTraceText();
                            break;
                        case 3:
                            Toast.makeText(AccountManagerActivity.this,
                                    getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(AccountManagerActivity.this,
                                    getResources().getString(R.string.account_verified_failed), Toast.LENGTH_SHORT).show();
                            getStackTraceText();
                            break;
                        default:
                            break;
                    }
                } else {
                    // Code 7 shows a dialog built from these strings and a fixed address instead
                    // of a toast, then still sends the user to the login screen.
                    String button = getResources().getString(R.string.login_fail_button_text);
                    String message = getResources().getString(R.string.server_url_error_notice_info);
                    DialogUtils.showMedicalVersionDialog(AccountManagerActivity.this, button, message,
                            "https://downloads.example/fileupload/ipa/medical/client.apk");
                    getStackTraceText();
                }
            }
        });
    }

    /**
     * Handles login results posted on the bus.
     */
    private void redirectIfNotLoggedIn() {
        // The raw Consumer receives Object, so each event is cast back to LoginMessage before it
        // is handled.
        loginDisposable = RxBus.getInstance().toFlowable(LoginMessage.class)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        handleLoginMessage((LoginMessage) o);

                    }

                    public void handleLoginMessage(@NonNull LoginMessage loginMessage) {
                        // The loading dialog is closed for every code, including codes with no
                        // branch.
                        dismissProgress();
                        int code = loginMessage.getCode();
                        // Code 0 performs the same row rebuild, bus posts and FAQ request as the
                        // success path of doLogin.
                        if (code == 0) {
                            if (accounts != null) {
                                if (accountBeans != null) {
                                    accountBeans.clear();
                                }
                                Account currentAccount = ChatData.getInstance().getAccount();
                                String operatorId = currentAccount.getOperatorId();
                                for (int i = 0; i < accounts.size(); i++) {
                                    Account account = accounts.get(i);
                                    AccountBean accountBean = new AccountBean(account, false);
                                    if (operatorId.equals(account.getOperatorId())
                                            && currentAccount.getCompanyId().equals(account.getCompanyId())) {
                                        accountBean.setSelected(true);
                                    } else {
                                        accountBean.setSelected(false);
                                    }
                                    if (accountBeans != null) {
                                        accountBeans.add(accountBean);
                                    }
                                }
                                if (accountAdapter != null) {
                                    accountAdapter.notifyDataSetChanged();
                                }
                                RxBus.getInstance().post(new CleanVisitorViewMessage(0));
                            }
                            RxBus.getInstance().post(new ChatMessage(0));
                            Account account = ChatData.getInstance().getAccount();

                            FaqTask task = new FaqTask();
                            task.requestFaq(account.getCompanyFaqVer(), account.getCommonlyUsedLinkVer(),
                                    account.getPrivateFaqVer(), account.isPrivateFaq(), new FaqTask.FaqCallback() {
                                        @Override
                                        public void onSuccess() {
                                        }

                                        @Override
                                        public void onFailure() {
                                        }
                                    }
                            );
                        } else if (code == 1) {
                            Toast.makeText(AccountManagerActivity.this, loginMessage.getMessageContent(), Toast.LENGTH_SHORT).show();
                            getStackTraceText();
                        } else if (code == 2) {
                            Toast.makeText(AccountManagerActivity.this,
                                    getResources().getString(R.string.account_verified_failed), Toast.LENGTH_SHORT).show();
                            getStackTraceText();
                        } else if (code == 3) {
                            Toast.makeText(AccountManagerActivity.this,
                                    getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        } else if (code == 4) {
                            Toast.makeText(AccountManagerActivity.this,
                                    getResources().getString(R.string.account_verified_failed), Toast.LENGTH_SHORT).show();
                            getStackTraceText();
                        }
                    }
                });
    }

    /**
     * Logs out the current account and reopens the login screen.
     */
    private void getStackTraceText() {
        // Operation 3 opens the login screen with fill_account false and saves or deletes nothing.
        Account currentAccount = ChatData.getInstance().getAccount();
        logoutAndOpenLogin(currentAccount, 3);
    }

    /**
     * Shown when a confirmed sign-out fails; a visible snackbar is dismissed first so two do not
     * stack.
     */
    private void showLogoutFailure() {
        dismissProgress();
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView(),
                getResources().getString(R.string.account_management_toast_logout_failed),
                0, 0);
        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dp2px(32.0F), DisplayUtils.dp2px(32.0F));
        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
        snackbar.show();
    }

    /**
     * Ends the session locally: posts ChatMessage(1), resets ChatData, finishes every activity in
     * its list, then starts FlashActivity and LoginActivity2, with changes for each operation in
     * between.
     */
    private void logoutAndOpenLogin(Account account, int operation) {

        RxBus.getInstance().post(new ChatMessage(1));

        ChatData.getInstance().reset();
        ArrayList<Activity> activities = ChatData.getInstance().getActivityList();
        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }
        Setting setting = DatabaseManager.getInstance().getSettingModule().getSetting();
        // A missing setting is replaced by a blank one, so case 1 can still clear the login fields
        // and save them.
        if (setting == null) {
            setting = new Setting();
        }

        // FlashActivity is started before LoginActivity2, so the login screen is launched last.
        startActivity(new Intent(this, FlashActivity.class));
        Intent intent = new Intent(this, LoginActivity2.class);

        // Operation 0 saves the account and leaves fill_account unset; 1 deletes it and blanks the
        // saved login account and company; 2 and 3 change nothing stored. Any other value only
        // opens the login screen.
        switch (operation) {
            case 0: //logout
                DatabaseManager.getInstance().getAccountModule().saveAccount(account);
                break;
            case 1: //delete current account
                DatabaseManager.getInstance().getAccountModule().deleteAccount(account);
                setting.setLoginAccount("");
                setting.setLoginCompany("");
                DatabaseManager.getInstance().getSettingModule().saveSetting(setting);
                intent.putExtra("fill_account", false);
                break;
            case 2://add account
                intent.putExtra("fill_account", false);
                break;
            case 3://login failed
                intent.putExtra("fill_account", false);
                break;
        }

        startActivity(intent);
        // The loading dialog is closed last, after both activities have been started.
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog so it is not left attached to the destroyed activity.
        dismissProgress();
        // Each disposable is null-checked because it may never have been set.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
        if (messageDisposable != null) {
            messageDisposable.dispose();
        }
        super.onDestroy();
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        this.finish();
    }

    /**
     * On confirm this signs out through SignOutRequester. Success runs logoutAndOpenLogin with the
     * given account and type (0 logout, 1 delete current, 2 add account); failure shows a
     * snackbar.
     */
    private void showLogoutConfirm(String title, final Account currentAccount, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountManagerActivity.this);
        builder.setTitle(title);
        // Every title uses the same switch-account content string as its message.
        builder.setMessage(getResources().getString(R.string.account_management_switch_account_alert_content));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (signOutRequester == null) {
                    signOutRequester = new SignOutRequester();
                }
                progressDialog = DialogUtils.createLoadingDialog(AccountManagerActivity.this, getResources().getString(R.string.account_management_logout_alert_title_dialog));
                progressDialog.show();
                signOutRequester.signOut(new SignOutRequester.SignOutCallback() {

                    @Override
                    public void onSuccess() {
                        logoutAndOpenLogin(currentAccount, type);
                    }

                    @Override
                    public void onFailure() {
                        showLogoutFailure();
                    }
                });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog cannot be cancelled, so it closes only through its buttons.
        builder.setCancelable(false);
        builder.show();
    }
}
