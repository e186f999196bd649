/*
 * Shows the stored sign-ins in a list and lets the user switch to one, delete one, add a new one
 * or sign out, by turning taps into confirm dialogs and calls on an AccountManagerPresenter.
 * createPresenter builds the presenter and the adapter together from the presenter's loadAccounts,
 * and initListener then wires the header buttons and row clicks to that adapter. The presenter
 * answers through the AccountManagerView callbacks: getStackTraceText reloads the list after a
 * switch, showError and showSnackbar report failures, and restartLogin finishes the tracked
 * activities and opens the login screens. progressDialog is shared by every dialog path, and each
 * of these callbacks dismisses it first.
 */
package com.lornetec.saas.activity.accountmanager;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.BaseMVPActivity;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.FlashActivity;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.mudole.SignOutRequester;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.DialogUtils;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.ArrayList;

public class AccountManagerActivity2 extends BaseMVPActivity implements AccountManagerView {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.rv)
    RecyclerView accountRv;
    @BindView(R.id.new_account)
    LinearLayout newAccount;
    @BindView(R.id.logout_ll)
    LinearLayout logoutLl;
    @BindView(R.id.view)
    ImageView view;

    /**
     * Holds the list built in redirectIfNotLoggedIn; every listener in initListener reads rows and
     * the edit mode from it, so it must exist before initListener runs.
     */
    private AccountManagerAdapter adapter;
    private AccountManagerPresenter presenter2;
    private TSnackbar snackbar;
    /**
     * Loading dialog from the last confirmed switch or sign-out; it is replaced on each confirm
     * and closed by dismissDialog in every view callback and in onDestroy.
     */
    private Dialog progressDialog;

    @Override
    public Presenter createPresenter() {
        // Building the presenter here also creates the adapter and attaches it to accountRv,
        // because redirectIfNotLoggedIn does all three.
        return redirectIfNotLoggedIn();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Makes the status bar translucent over the view image with alpha 0; the spacer is then
        // sized to the status bar height below so the content starts under the bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_account_manager);
        ButterKnife.bind(this);
        //修改状态栏高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posting runs the resize after the current layout pass; the spacer's height becomes
            // the status bar height in pixels from DisplayUtils.
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(AccountManagerActivity2.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * Builds the presenter from the database account and setting modules plus new sign-out, FAQ
     * and login helpers, then shows the presenter's loadAccounts result in accountRv as a vertical
     * list.
     */
    public AccountManagerPresenter redirectIfNotLoggedIn() {
        presenter2 = new AccountManagerPresenter(this, DatabaseManager.getInstance().getAccountModule(),
                DatabaseManager.getInstance().getSettingModule(), new SignOutRequester(), new FaqTask(),
                new LoginModule());
        adapter = new AccountManagerAdapter(presenter2.loadAccounts());
        accountRv.setLayoutManager(new LinearLayoutManager(this));
        accountRv.setAdapter(adapter);
        return presenter2;
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountManagerActivity2.this.finish();
            }
        });
        // Toggles between the two adapter modes; the label names the action of the next tap, Done
        // while editing and edit otherwise.
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter.getEditMode() == AccountManagerAdapter.MODE_NORMAL) {
                    okTv.setText(getResources().getString(R.string.Done));
                    adapter.setEditMode(AccountManagerAdapter.MODE_EDIT);
                } else if (adapter.getEditMode() == AccountManagerAdapter.MODE_EDIT) {
                    okTv.setText(getResources().getString(R.string.edit));
                    adapter.setEditMode(AccountManagerAdapter.MODE_NORMAL);
                }

            }
        });
        // Only the delete icon is a child click target. Deleting the selected row, the account
        // signed in now, asks to sign out with POLICY_ACCOUNT_LOGOUT, which also erases it from
        // storage; any other row is deleted from storage and from the list at once, with no
        // dialog.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter1, View view, int position) {
                if (view.getId() == R.id.delete_iv) {
                    if (adapter.isItemSelected(position)) {
                        showConfirmDialog(getResources().getString(R.string.account_management_logout_alert_title),
                                AccountManagerPresenter.POLICY_ACCOUNT_LOGOUT);
                    } else {
                        presenter2.deleteAccount(adapter.getAccount(position));
                        adapter.removeAccount(position);
                    }
                }
            }
        });
        // Tapping the current account does nothing. For another row, OK shows the loading dialog
        // and has the presenter sign out and log in as that row's account; position is final so
        // the dialog callback can still read it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, final int position) {
                //点击的是已经选中的帐号
                if (adapter.isItemSelected(position)) {
                    return;
                }
                new AlertDialog.Builder(AccountManagerActivity2.this)
                        .setTitle(getResources().getString(R.string.account_management_switch_account_alert_title))
                        .setMessage(getResources().getString(R.string.account_management_switch_account_alert_content))
                        .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //切换账号
                                progressDialog = DialogUtils.createLoadingDialog(AccountManagerActivity2.this,
                                        getResources().getString(R.string.account_management_logout_alert_title_dialog));
                                progressDialog.show();
                                presenter2.switchAccount(adapter.getAccount(position));
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        newAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Policy 2 matches neither presenter constant, so after signing out the stored
                // accounts and settings are left as they are and the user is sent to login.
                showConfirmDialog(getResources().getString(R.string.account_management_new_account_text), 2);
            }
        });
        // Signs out but keeps the current account saved, so it stays in the list on the next
        // visit.
        logoutLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getResources().getString(R.string.account_management_logout_alert_title),
                        AccountManagerPresenter.POLICY_ACCOUNT_RETAIN);
            }
        });
    }

    /**
     * Called after a switch succeeds; rebuilds the rows from storage so that the newly signed-in
     * account is the one marked selected.
     */
    @Override
    public void getStackTraceText() {
        dismissDialog();
        adapter.setAccounts(presenter2.loadAccounts());
    }

    @Override
    public void showError(String companyId, String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // When the message contains neither marker text, an error dialog is shown and login
        // restarts once it closes; otherwise login restarts right after the toast.
        if (!message.contains("登录信息有误") && !message.contains("Password")) {
            Dialog errorDialog = DialogUtils.createLoginErrorDialog(this, message, companyId);
            // After any login failure, the user is sent back to the login flow once the dialog closes.
            errorDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    restartLogin();
                }
            });
            errorDialog.show();
            return;
        }
        restartLogin();
    }

    @Override
    public void showSnackbar(String message) {
        dismissDialog();
        // Keeps one snackbar at a time: a visible earlier one is dismissed before the new one
        // takes its place in the field.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
        snackbar = TSnackbar.make((ViewGroup) findViewById(android.R.id.content).getRootView(), message, 0, 0);
        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(32.0F));
        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
        snackbar.show();
    }

    @Override
    public void restartLogin() {
        dismissDialog();
        // Finishes every activity ChatData tracks, then starts FlashActivity and LoginActivity2 on
        // top, passing fill_account as false to the login screen.
        ArrayList<Activity> activityList = ChatData.getInstance().getActivityList();
        for (int i = 0; i < activityList.size(); i++) {
            activityList.get(i).finish();
        }
        startActivity(new Intent(this, FlashActivity.class));
        Intent loginIntent = new Intent(this, LoginActivity2.class);
        loginIntent.putExtra("fill_account", false);
        startActivity(loginIntent);
    }

    private void dismissDialog() {
        DialogUtils.dismissSafely(progressDialog);
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog and detaches the presenter from this view through release; the
        // null check covers an activity destroyed before the presenter was built.
        super.onDestroy();
        dismissDialog();
        if (presenter2 != null) {
            presenter2.release();
        }
    }

    /**
     * Shared confirm for the sign-out paths: OK shows the loading dialog and passes policy to the
     * presenter's logout. Because it is not cancelable, back or an outside tap can't close it;
     * only a button can.
     */
    private void showConfirmDialog(String title, final int policy) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(getResources().getString(R.string.account_management_switch_account_alert_content))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog = DialogUtils.createLoadingDialog(AccountManagerActivity2.this,
                                getResources().getString(R.string.account_management_logout_alert_title_dialog));
                        progressDialog.show();
                        presenter2.logout(policy);
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).show();
    }
}
