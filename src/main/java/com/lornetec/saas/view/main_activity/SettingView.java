/*
 * Builds the settings screen. The constructor inflates layout_setting_view, binds the rows through
 * ButterKnife, then gives each row its text, icon, click action and two display flags. Most rows
 * just start an activity. The one-time password row chooses between binding a serial number and
 * viewing token info. The FAQ row runs an update behind a loading dialog and shows a snackbar if
 * it fails. The feedback row either opens the feedback screen or starts the live800 SDK chat,
 * depending on ServerConfig and a network result. The FAQ and feedback rows share loadingDialog.
 * refreshAccountStatus rebuilds the status row so it shows the account's current login status.
 */
package com.lornetec.saas.view.main_activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RequestInfo;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.activity.AboutActivity;
import com.lornetec.saas.activity.AccountStatusActivity;
import com.lornetec.saas.activity.AutoChattingActivity;
import com.lornetec.saas.activity.BindSerialNumberActivity;
import com.lornetec.saas.activity.ChangePasswordActivity;
import com.lornetec.saas.activity.FeedbackSuggestActivity;
import com.lornetec.saas.activity.RuntimePermissionsSettingActivity;
import com.lornetec.saas.activity.SystemSettingActivity;
import com.lornetec.saas.activity.TokenInfoActivity;
import com.lornetec.saas.activity.accountmanager.AccountManagerActivity2;
import com.lornetec.saas.activity.informsetting.InformSettingsActivity;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.mudole.LoginStatsTask;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.view.input.SettingImageView;
import com.trycatch.mysnackbar.TSnackbar;

public class SettingView extends RelativeLayout {

    /**
     * Rows assigned by SettingView_ViewBinding during ButterKnife.bind. Each id must be present in
     * layout_setting_view with a matching type, or binding throws before initSettingItems runs.
     */
    @BindView(R.id.system_settings_sv)
    com.lornetec.saas.view.input.SettingView systemSettingsSv;
    @BindView(R.id.inform_settings_sv)
    com.lornetec.saas.view.input.SettingView informSettingsSv;
    @BindView(R.id.one_time_password_sv)
    com.lornetec.saas.view.input.SettingView oneTimePasswordSv;
    @BindView(R.id.auto_answer)
    com.lornetec.saas.view.input.SettingView autoAnswer;
    @BindView(R.id.update_faq)
    com.lornetec.saas.view.input.SettingView updateFaq;
    @BindView(R.id.account_sv)
    com.lornetec.saas.view.input.SettingView accountSv;
    @BindView(R.id.change_password_sv)
    com.lornetec.saas.view.input.SettingView changePasswordSv;
    @BindView(R.id.help_sv)
    com.lornetec.saas.view.input.SettingView helpSv;
    @BindView(R.id.about_sv)
    com.lornetec.saas.view.input.SettingView aboutSv;
    @BindView(R.id.account_status_sv)
    SettingImageView accountStatusSv;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.runtime_permissions_sv)
    com.lornetec.saas.view.input.SettingView runtimePermissionsSv;
    private LoginStatsTask settingsStore;
    /**
     * The last failure snackbar from the FAQ row. It is kept so that a new failure can dismiss one
     * that is still showing.
     */
    private TSnackbar updateSnackbar;
    /**
     * One loading dialog shared by the FAQ and feedback rows. Each click dismisses the previous
     * dialog before replacing this reference, so no dialog is left on screen without a reference.
     */
    private Dialog loadingDialog;

    /**
     * The order is required. Inflating must come before bind so the rows exist, and bind must come
     * before initSettingItems, which dereferences every bound row.
     */
    public SettingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_setting_view, this);
        ButterKnife.bind(this);
        initSettingItems();
    }

    /**
     * The last two arguments of each call go to setLv and setShowPartingLine. Every row passes
     * true, true except the FAQ row (false, false) and the runtime permissions row (true, false).
     */
    private void initSettingItems() {
        if (settingsStore == null) {
            settingsStore = new LoginStatsTask();
        }

        setupSettingItem(systemSettingsSv,
                getResources().getString(R.string.settings_item_system_settings),
                R.mipmap.set_ic_system,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        Context context = getContext();
                        Intent intent = new Intent(context, SystemSettingActivity.class);
                        context.startActivity(intent);
                    }
                }, true, true);
        setupSettingItem(informSettingsSv,
                getResources().getString(R.string.settings_item_inform_settings),
                R.mipmap.set_ic_inform,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        Context context = getContext();
                        Intent intent = new Intent(context, InformSettingsActivity.class);
                        context.startActivity(intent);
                    }
                }, true, true);

        setupSettingItem(oneTimePasswordSv,
                getResources().getString(R.string.settings_item_token),
                R.mipmap.set_ic_password,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Casts the context to Activity, so this view must be created with an
                        // Activity context for this row to work.
                        Activity context = (Activity) getContext();
                        // TextUtils.isEmpty is true for both null and a zero-length serial number.
                        // In that case the user goes to bind one; otherwise token info opens with
                        // the TAG extra set to see.
                        if (TextUtils.isEmpty(ChatData.getInstance().getSerialNumber())) {
                            Intent intent = new Intent(context, BindSerialNumberActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, TokenInfoActivity.class);
                            intent.putExtra("TAG", "see");
                            context.startActivity(intent);
                        }
                    }
                }, true, true);

        setupSettingItem(autoAnswer,
                getResources().getString(R.string.settings_item_auto_reply),
                R.mipmap.set_ic_answer,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        Context context = getContext();
                        Intent intent = new Intent(context, AutoChattingActivity.class);
                        context.startActivity(intent);
                    }
                }, true, true);

        setupSettingItem(updateFaq,
                getResources().getString(R.string.settings_item_update_faq),
                R.mipmap.set_ic_comment,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Created on the first click and reused for later ones.
                        if (faqUpdater == null) {
                            faqUpdater = new FaqTask();
                        }

                        // Any dialog from an earlier click is dismissed first, because the
                        // reference is about to be overwritten.
                        dismissLoadingDialog();
                        loadingDialog = DialogUtils.createLoadingDialog(getContext(), getResources().getString(R.string.update_toast));
                        loadingDialog.show();

                        Account account = ChatData.getInstance().getAccount();
                        // Sends the account's company FAQ, common link and private FAQ versions
                        // plus its private-FAQ flag. Success only closes the dialog; failure also
                        // shows a snackbar.
                        faqUpdater.requestFaq(account.getCompanyFaqVer(),
                                account.getCommonlyUsedLinkVer(),
                                account.getPrivateFaqVer(),
                                account.isPrivateFaq(),
                                new FaqTask.FaqCallback() {
                                    @Override
                                    public void onSuccess() {
                                        dismissLoadingDialog();
                                    }

                                    @Override
                                    public void onFailure() {
                                        dismissLoadingDialog();
                                        // Keeps at most one failure snackbar on screen by
                                        // dismissing a still-visible earlier one before a new one
                                        // is made.
                                        if (updateSnackbar != null && updateSnackbar.isShown()) {
                                            updateSnackbar.dismiss();
                                        }

                                        // The snackbar is attached to the root of this view
                                        // hierarchy rather than to this layout.
                                        ViewGroup viewGroup = (ViewGroup) getRootView();
                                        updateSnackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.update_faq_failed_toast), 0, 0);
                                        updateSnackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(32.0F));
                                        updateSnackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                                        updateSnackbar.show();
                                    }
                                });
                    }
                }, false, false);

        setupSettingItem(accountSv,
                getResources().getString(R.string.settings_item_account_management),
                R.mipmap.set_ic_account,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        getContext().startActivity(new Intent(getContext(), AccountManagerActivity2.class));
                    }
                }, true, true);

        setupSettingImageItem(accountStatusSv,
                getResources().getString(R.string.settings_item_online_status),
                R.mipmap.set_ic_state,
                new SettingImageView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        getContext().startActivity(new Intent(getContext(), AccountStatusActivity.class));
                    }
                }, true, true);

        setupSettingItem(changePasswordSv,
                getResources().getString(R.string.settings_item_password),
                R.mipmap.set_ic_modify,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        getContext().startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                    }
                }, true, true);
        setupSettingItem(runtimePermissionsSv,
                getResources().getString(R.string.running_permission_settings),
                R.drawable.settings_runtime_permissions_icon,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        getContext().startActivity(new Intent(getContext(), RuntimePermissionsSettingActivity.class));
                    }
                }, true, false);

        setupSettingItem(helpSv,
                getResources().getString(R.string.settings_item_feedback),
                R.mipmap.set_ic_help,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Same replace-then-show steps as the FAQ row, but calling
                        // DialogUtils.dismissSafely directly.
                        DialogUtils.dismissSafely(loadingDialog);
                        final Context context = getContext();

                        loadingDialog = DialogUtils.createLoadingDialog(context, getResources().getString(R.string.update_toast));
                        loadingDialog.show();

                        // When ServerConfig is configurable, the feedback screen opens straight
                        // away. Otherwise the SDK info request decides: success starts the SDK
                        // chat and any error falls back to the feedback screen. On every path the
                        // dialog is dismissed right after the next screen is started.
                        if (ServerConfig.isConfigurable()) {
                            openFeedbackActivity(context);
                            DialogUtils.dismissSafely(loadingDialog);
                        } else {
                            Network.getInstance().getSDKInfo(new Network.ResponseCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    startLiveChat(context);
                                    DialogUtils.dismissSafely(loadingDialog);
                                }

                                @Override
                                public void onError(int errorCode, Exception e) {
                                    openFeedbackActivity(context);
                                    DialogUtils.dismissSafely(loadingDialog);
                                }
                            });
                        }
                    }
                }, true, true);

        setupSettingItem(aboutSv,
                getResources().getString(R.string.settings_item_about),
                R.mipmap.set_ic_about,
                new com.lornetec.saas.view.input.SettingView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        getContext().startActivity(new Intent(getContext(), AboutActivity.class));
                    }
                }, true, true);
    }

    /**
     * Fills in an LIVUserInfo marked as a trusted user for the SDK chat. It needs an Activity
     * context because of the cast in the last line.
     */
    private void startLiveChat(Context context) {
        LIVUserInfo userInfo = new LIVUserInfo();
        userInfo.setTrustUser(true);

        RequestInfo requestInfo = new RequestInfo();
        requestInfo.setReferrer("SAAS_Setting_Feedback");
        // The enter URL is a query-style string that carries the platform and the app's version
        // name.
        requestInfo.setEnterUrl("platform=android&version=" + ApplicationHelper.getVersionName());
        userInfo.setRequestInfo(requestInfo);

        Account account = ChatData.getInstance().getAccount();
        // The user id is cpid_accountNumber. The name is operatorLoginName_cpid, or
        // operatorId_cpid when the login name is empty. For example, cpid 100, account number 5,
        // an empty login name and operator id 42 give the id 100_5 and the name 42_100.
        userInfo.setUserId(account.getCpid() + "_" + account.getAccountNumber());
        if (TextUtils.isEmpty(account.getOperatorLoginName())) {
            userInfo.setName(account.getOperatorId() + "_" + account.getCpid());
        } else {
            userInfo.setName(account.getOperatorLoginName() + "_" + account.getCpid());
        }

        SdkManager.getInstance().startChatActivity((Activity) context, userInfo, ServerConfig.getSdkAppSecret());
    }

    private void openFeedbackActivity(Context context) {
        Intent intent = new Intent(context, FeedbackSuggestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Applies the same five settings to a row. The two boolean flags are passed straight to setLv
     * and setShowPartingLine with no interpretation here.
     */
    private void setupSettingItem(com.lornetec.saas.view.input.SettingView settingView,
                                  String content, int imageId,
                                  com.lornetec.saas.view.input.SettingView.ItemClickListener clickListener,
                                  boolean isLV, boolean showPartingLine) {
        settingView.setContent(content);
        settingView.setImage(imageId);
        settingView.setClickListener(clickListener);
        settingView.setLv(isLV);
        settingView.setShowPartingLine(showPartingLine);
    }

    /**
     * Same as setupSettingItem, plus the login status. That status is read from ChatData each time
     * this runs, which is why calling it again refreshes the row.
     */
    private void setupSettingImageItem(SettingImageView settingImageView,
                                       String content, int imageId,
                                       SettingImageView.ItemClickListener clickListener,
                                       boolean isLV, boolean showPartingLine) {
        settingImageView.setContent(content);
        settingImageView.setImage(imageId);
        settingImageView.setClickListener(clickListener);
        settingImageView.setLv(isLV);
        settingImageView.setShowPartingLine(showPartingLine);
        settingImageView.setLoginStatus(ChatData.getInstance().getAccount().getSelectedLoginStatus());
    }

    /**
     * Reapplies the whole status row setup, including a new click listener, so the row shows the
     * login status currently selected in ChatData. Callers decide when this is needed.
     */
    public void refreshAccountStatus() {
        setupSettingImageItem(accountStatusSv,
                getResources().getString(R.string.settings_item_online_status),
                R.mipmap.set_ic_state,
                new SettingImageView.ItemClickListener() {
                    @Override
                    public void onItemClick() {
                        getContext().startActivity(new Intent(getContext(), AccountStatusActivity.class));
                    }
                }, true, true);
    }

    /**
     * Created lazily by the FAQ row's first click and kept for later clicks.
     */
    private FaqTask faqUpdater;

    /**
     * Used by the FAQ row and its callbacks. The feedback row calls DialogUtils.dismissSafely
     * directly instead.
     */
    private void dismissLoadingDialog() {
        DialogUtils.dismissSafely(loadingDialog);
    }
}
