/*
 * Settings screen with three switches initialised from ChatData. Automatic logon and auto-FAQ take
 * effect immediately and are saved through DatabaseManager on each toggle. Display-visitors is
 * passed to NoVisitorChecker.checkNoVisitor as "1" or "0" and is stored only when that call
 * succeeds. A loading dialog covers the request, and redirectIfNotLoggedIn closes it on either
 * outcome.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.mudole.NoVisitorChecker;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.util.DialogUtils;
import com.jaeger.library.StatusBarUtil;

public class SystemSettingActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.automatic_logon_button)
    Switch automaticLogonButton;
    @BindView(R.id.faq_button)
    Switch faqButton;
    @BindView(R.id.display_visitors_button)
    Switch displayVisitorsButton;
    @BindView(R.id.view)
    ImageView view;
    private NoVisitorChecker noVisitorChecker;
    private boolean displayVisitors;
    private Dialog loadingDialog;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_system_setinig);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The image becomes a spacer exactly as tall as the status bar; this is done only on
            // KitKat and later.
            view.post(new Runnable() {
                @Override
                public void run() {
                    //获取到状态栏高度
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(SystemSettingActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {
        final ChatData chatData = ChatData.getInstance();
        // Each switch is set to its stored value before its listener is attached, so this initial
        // setChecked does not trigger a save.
        automaticLogonButton.setChecked(chatData.getAccount().getIsAuto());
        automaticLogonButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Account account = ChatData.getInstance().getAccount();
                account.setIsAuto(isChecked);
                // The account object from ChatData is changed in place and then saved, so the
                // in-memory value and the saved value stay the same.
                DatabaseManager.getInstance().getAccountModule().saveAccount(account);
            }
        });

        faqButton.setChecked(chatData.isAutoFaq());
        faqButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chatData.setAutoFaq(isChecked);
                DatabaseManager.getInstance().getSettingModule().saveAutoFaq(isChecked);
            }
        });

        displayVisitorsButton.setChecked(chatData.isDisplayVisitor());
        displayVisitorsButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // On a Switch, a tap toggles the checked state before the click listener runs, so
                // displayVisitors already holds the new value when onClick below reads it.
                displayVisitors = isChecked;
            }
        });
        displayVisitorsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays up until one of the two callbacks below closes it through
                // redirectIfNotLoggedIn.
                loadingDialog = DialogUtils.createLoadingDialog(SystemSettingActivity.this, getResources().getString(R.string.update_toast));
                loadingDialog.show();
                if (noVisitorChecker == null) {
                    noVisitorChecker = new NoVisitorChecker();
                }
                // The new setting is sent as "1" to show visitors and "0" to hide them.
                String bitStr = "0";
                if (displayVisitors) {
                    bitStr = "1";
                }
                noVisitorChecker.checkNoVisitor(bitStr, new NoVisitorChecker.NoVisitorCallback() {
                    @Override
                    public void onSuccess() {
                        // Only a successful request updates ChatData and the saved setting.
                        chatData.setDisplayVisitor(displayVisitors);
                        DatabaseManager.getInstance().getSettingModule().saveDisplayVisitors(displayVisitors);
                        redirectIfNotLoggedIn();
                    }

                    @Override
                    public void onFailure() {
                        showToast(getResources().getString(R.string.change_toast_failed));
                        //请求失败后恢复
                        displayVisitors = !displayVisitors;
                        chatData.setDisplayVisitor(displayVisitors);
                        displayVisitorsButton.setChecked(displayVisitors);
                        redirectIfNotLoggedIn();
                    }
                });
            }
        });
    }

    @OnClick(R.id.back)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 关闭加载对话框
     */
    private void redirectIfNotLoggedIn() {
        // loadingDialog must already exist when this runs; both callers run only from the
        // callbacks of the request created together with it.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
