/*
 * Settings screen for the auto-reply and auto-welcome features, which reads and writes the shared
 * configuration message kept in ChatData. Its fields are bound by ButterKnife after the layout is
 * set. redirectIfNotLoggedIn copies the cached configuration into the two switches and text rows.
 * Each switch click sends a changed configuration through AutoChatSaver while a loading dialog
 * shows, then stores the result on success or shows a snackbar and reloads the screen on failure.
 * The four setting rows open AutoChattingContentActivity with a "TAG" extra that names the row.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.mudole.AutoChatSaver;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml890Message;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.Locale;

/**
 * 自动聊天
 */

public class AutoChattingActivity extends BaseActivity {
    @BindView(R.id.view)
    ImageView view;
    @BindView(R.id.auto_reply_setting_comment_auto_reply_tv)
    TextView autoReplySettingCommentAutoReplyTv;
    @BindView(R.id.auto_reply_setting_comment_auto_welcome_tv)
    TextView autoReplySettingCommentAutoWelcomeTv;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.auto_switch_button)
    Switch autoSwitchButton;
    @BindView(R.id.welcome_switch_button)
    Switch welcomeSwitchButton;
    @BindView(R.id.auto_content_item)
    ConstraintLayout autoContentItem;
    @BindView(R.id.auto_chat_time_item)
    ConstraintLayout autoChatTimeItem;
    @BindView(R.id.auto_chat_number_item)
    ConstraintLayout autoChatNumberItem;
    @BindView(R.id.auto_welcome_content_item)
    ConstraintLayout autoWelcomeContentItem;
    @BindView(R.id.automatic_reply_content_tv)
    TextView automaticReplyContentTv;
    @BindView(R.id.automatic_reply_time_content_tv)
    TextView automaticReplyTimeContentTv;
    @BindView(R.id.automatic_reply_time_number_tv)
    TextView automaticReplyTimeNumberTv;
    @BindView(R.id.welcome_content_tv)
    TextView welcomeContentTv;

    /**
     * Mirrors autoSwitchButton's checked state; redirectIfNotLoggedIn sets it from the switch, and
     * the click handler flips it before building the save request.
     */
    private boolean autoResponseEnabled;
    /**
     * Mirrors welcomeSwitchButton's checked state, kept the same way as autoResponseEnabled.
     */
    private boolean autoWelcomeEnabled;
    /**
     * Loading dialog shown during a save; each click replaces it, and getStackTraceText dismisses
     * it when the save callback arrives.
     */
    private Dialog updateDialog;
    /**
     * Created on the first switch click and reused by later clicks.
     */
    private AutoChatSaver autoReplyHelper;
    /**
     * Kept so a second failure can dismiss the snackbar still showing before a new one is made.
     */
    private TSnackbar failSnackbar;

    @Override
    public void initView() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_auto_chatting);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Deferred with post so the height change runs after the view is attached, making the
            // image as tall as the status bar.
            view.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(AutoChattingActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
        // Fills the switches and texts from the cached configuration, if there is one, and sets
        // the row visibility.
        redirectIfNotLoggedIn();
    }

    @Override
    public void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtils.hideKeyboard(AutoChattingActivity.this);
            }
        });
        // Fires on every checked change, including programmatic setChecked calls, so row
        // visibility follows the switch in every case.
        autoSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoReplyVisibility(isChecked);
            }
        });
        // By the time onClick runs, the Switch has already toggled its own checked state.
        autoSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Xml890Message cached = ChatData.getInstance().getXml890Message();
                if (cached == null) {
                    // With no cached configuration nothing can be saved, so the toggle that the
                    // click made is undone and nothing is sent.
                    autoSwitchButton.setChecked(autoResponseEnabled);
                    return;
                }
                // Flips to match the switch's new state; for example, true becomes false when the
                // user turns auto-reply off.
                autoResponseEnabled = !autoResponseEnabled;
                updateDialog = DialogUtils.createLoadingDialog(AutoChattingActivity.this, getResources().getString(R.string.update_toast));
                updateDialog.show();
                if (autoReplyHelper == null) {
                    autoReplyHelper = new AutoChatSaver();
                }
                Account account = ChatData.getInstance().getAccount();
                // The flag is set on the object returned by cloneXml890, and only onSuccess stores
                // that object back into ChatData.
                final Xml890Message message = cached.cloneXml890();
                // "1" means enabled and "0" disabled, which matches redirectIfNotLoggedIn, where
                // only "1" turns the switch on.
                message.setEnableAutoResponse(autoResponseEnabled ? "1" : "0");
                autoReplyHelper.saveAutoChatContent(account.getOid(), message, new AutoChatSaver.AutoChatCallback() {
                    @Override
                    public void onSuccess() {
                        // The new configuration becomes the cached one only after the server call
                        // succeeds.
                        ChatData.getInstance().setXml890Message(message);
                        getStackTraceText();
                    }

                    @Override
                    public void onFailure() {
                        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        if (failSnackbar != null && failSnackbar.isShown()) {
                            failSnackbar.dismiss();
                        }
                        failSnackbar = TSnackbar.make(rootView, getResources().getString(R.string.change_toast_failed), 0, 0);
                        failSnackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(32.0F));
                        failSnackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                        failSnackbar.show();
                        // Re-reads the configuration ChatData still holds, so the switch and
                        // autoResponseEnabled go back to the stored state instead of the one the
                        // user clicked.
                        redirectIfNotLoggedIn();
                        // The dialog is dismissed on both outcomes, so it never stays on screen
                        // after a reply.
                        getStackTraceText();
                    }
                });
            }
        });
        welcomeSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAutoWelcomeVisibility(isChecked);
            }
        });
        // Same flow as the auto-reply switch click, but it changes the welcome flag and uses a
        // different failure message.
        welcomeSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Xml890Message cached = ChatData.getInstance().getXml890Message();
                if (cached == null) {
                    welcomeSwitchButton.setChecked(autoWelcomeEnabled);
                    return;
                }
                autoWelcomeEnabled = !autoWelcomeEnabled;
                updateDialog = DialogUtils.createLoadingDialog(AutoChattingActivity.this, getResources().getString(R.string.update_toast));
                updateDialog.show();
                if (autoReplyHelper == null) {
                    autoReplyHelper = new AutoChatSaver();
                }
                Account account = ChatData.getInstance().getAccount();
                final Xml890Message message = cached.cloneXml890();
                message.setEnableAutoWelcome(autoWelcomeEnabled ? "1" : "0");
                // Uses the same account oid lookup and the same success and failure handling as
                // the auto-reply save.
                autoReplyHelper.saveAutoChatContent(account.getOid(), message, new AutoChatSaver.AutoChatCallback() {
                    @Override
                    public void onSuccess() {
                        ChatData.getInstance().setXml890Message(message);
                        getStackTraceText();
                    }

                    @Override
                    public void onFailure() {
                        ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        if (failSnackbar != null && failSnackbar.isShown()) {
                            failSnackbar.dismiss();
                        }
                        failSnackbar = TSnackbar.make(rootView, getResources().getString(R.string.change_online_status_toast_failed), 0, 0);
                        failSnackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dpToPx(32.0F), DisplayUtils.dpToPx(32.0F));
                        failSnackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                        failSnackbar.show();
                        redirectIfNotLoggedIn();
                        getStackTraceText();
                    }
                });
            }
        });
        // All four rows open the same activity; only the "TAG" extra differs, and it names the row
        // that was tapped.
        autoContentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoChattingActivity.this, AutoChattingContentActivity.class);
                intent.putExtra("TAG", "autoContentItem");
                startActivity(intent);
            }
        });
        autoChatTimeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoChattingActivity.this, AutoChattingContentActivity.class);
                intent.putExtra("TAG", "autoChatTimeItem");
                startActivity(intent);
            }
        });
        autoChatNumberItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoChattingActivity.this, AutoChattingContentActivity.class);
                intent.putExtra("TAG", "autoChatNumberItem");
                startActivity(intent);
            }
        });
        autoWelcomeContentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AutoChattingActivity.this, AutoChattingContentActivity.class);
                intent.putExtra("TAG", "autoWelcomeContentItem");
                startActivity(intent);
            }
        });
    }

    /**
     * 根据 890 配置刷新自动回复与欢迎语的开关、内容和组件显示状态
     */
    private void redirectIfNotLoggedIn() {
        // When this is null, the switches keep their current states and the texts keep whatever
        // they already show.
        Xml890Message message = ChatData.getInstance().getXml890Message();
        if (message != null) {
            String autoResponseStatus = message.getEnableAutoResponse();
            // Any value other than "1", including null or empty, leaves the switch off.
            if(!TextUtils.isEmpty(autoResponseStatus) && autoResponseStatus.equals("1")) {
                autoSwitchButton.setChecked(true);
            } else {
                autoSwitchButton.setChecked(false);
            }
            String responseContent = message.getResponseContent();
            // Empty fields leave the existing text in place instead of blanking it.
            if (!TextUtils.isEmpty(responseContent)) {
                automaticReplyContentTv.setText(responseContent);
            }
            String autoResponseSlice = message.getAutoResponseSlice();
            if (!TextUtils.isEmpty(autoResponseSlice)) {
                // Adds an "S" suffix to the slice value, so "30" is shown as "30S".
                automaticReplyTimeContentTv.setText(String.format(Locale.US, "%sS", autoResponseSlice));
            }
            String autoResponseCnt = message.getAutoResponseCnt();
            if (!TextUtils.isEmpty(autoResponseCnt)) {
                automaticReplyTimeNumberTv.setText(autoResponseCnt);
            }

            String welcomeStatus = message.getEnableAutoWelcome();
            if(!TextUtils.isEmpty(welcomeStatus) && welcomeStatus.equals("1")){
                welcomeSwitchButton.setChecked(true);
            }else {
                welcomeSwitchButton.setChecked(false);
            }

            String welcomeContent = message.getWelcomeContent();
            if (!TextUtils.isEmpty(welcomeContent)) {
                welcomeContentTv.setText(welcomeContent);
            }

        }
        // setChecked notifies the change listener only when the state actually changes, so
        // visibility is also applied here explicitly, and the fields are re-synced from the
        // switches.
        autoResponseEnabled = autoSwitchButton.isChecked();
        setAutoReplyVisibility(autoResponseEnabled);
        autoWelcomeEnabled = welcomeSwitchButton.isChecked();
        setAutoWelcomeVisibility(autoWelcomeEnabled);
    }

    /**
     * 设置自动欢迎语组件隐藏状态
     */
    private void setAutoWelcomeVisibility(boolean isChecked) {
        // Checked shows the welcome-content row and hides the explanatory text; unchecked does the
        // reverse.
        if (isChecked) {
            autoWelcomeContentItem.setVisibility(View.VISIBLE);
            autoReplySettingCommentAutoWelcomeTv.setVisibility(View.GONE);
        } else {
            autoWelcomeContentItem.setVisibility(View.GONE);
            autoReplySettingCommentAutoWelcomeTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置自动聊天组件隐藏状态
     */
    private void setAutoReplyVisibility(boolean open) {
        // The three auto-reply rows and the explanatory text are always in opposite visibility
        // states.
        if (open) {
            autoContentItem.setVisibility(View.VISIBLE);
            autoChatTimeItem.setVisibility(View.VISIBLE);
            autoChatNumberItem.setVisibility(View.VISIBLE);
            autoReplySettingCommentAutoReplyTv.setVisibility(View.GONE);
        } else {
            autoContentItem.setVisibility(View.GONE);
            autoChatTimeItem.setVisibility(View.GONE);
            autoChatNumberItem.setVisibility(View.GONE);
            autoReplySettingCommentAutoReplyTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, so values changed while another screen was in
        // front show up here.
        redirectIfNotLoggedIn();
    }


    /**
     * 关闭正在显示的更新对话框
     */
    private void getStackTraceText() {
        // Dismisses only a dialog that is still showing; callers invoke it after a switch click
        // has created the dialog.
        if (updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity by calling finish directly.
        this.finish();
    }

}
