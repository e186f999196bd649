/*
 * Screen that takes a token from the launching intent, collects a company ID, operator ID and
 * password, and logs in with that token. Each field's text listener records whether that field is
 * filled and calls updateLoginButton, so the login button is clickable only while all three flags
 * are true. Tapping the button shows a loading dialog and calls login. On success the callback
 * binds the token to the entered IDs and opens TokenInfoActivity. On failure it reacts to the
 * code, which may mean running login again against a new host. The token is kept both in a field
 * and in SessionManager.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.core.HostConfig;
import com.lornetec.saas.core.SessionManager;
import com.lornetec.saas.logic.manager.ChatManager;
import com.lornetec.saas.logic.manager.LoginRequest;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.ActivityUtil;
import com.lornetec.saas.util.DialogUtil;
import com.lornetec.saas.view.input.InputView;
import com.orhanobut.logger.Logger;

/**
 * Token 验证页面
 */

public class TokenVerificationActivity extends BaseActivity {
    /**
     * These views are assigned by TokenVerificationActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate and are set back to null on unbind, so they cannot be used before binding.
     */
    @BindView(R.id.login_illustration_top_iv)
    ImageView loginIllustrationTopIv;

    @BindView(R.id.back_iv)
    ImageView backIv;

    @BindView(R.id.company_input_view)
    InputView companyInputView;

    @BindView(R.id.account_input_view)
    InputView accountInputView;

    @BindView(R.id.password_input_view)
    InputView passwordInputView;

    @BindView(R.id.ok_bt)
    AppCompatButton loginBt;

    /**
     * One Toast is reused by showToast, so a new message replaces the text currently shown instead
     * of queueing another toast.
     */
    private Toast toast;
    private LoginRequest loginRequest;
    /**
     * Read from the "token" extra, so it is null when the extra is absent; the same value goes to
     * the session, the login request and the token binder.
     */
    private String token;
    /**
     * A new dialog is created on every login tap; it stays null until the first tap, which is why
     * dismissDialog checks it.
     */
    private Dialog loadingDialog;
    /**
     * The filled flags are written by the text listeners and read only by updateLoginButton; all
     * start false, so the button starts unclickable.
     */
    private boolean companyFilled = false;
    private boolean accountFilled = false;
    private boolean passwordFilled = false;
    private boolean passwordResetPending = true;
    /**
     * True means the password is masked; it drives both the eye icon and InputView masking, and it
     * is applied once at start through setInputType.
     */
    private boolean passwordHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_token_verification);
        ButterKnife.bind(this);

        token = getIntent().getStringExtra("token");
        // The token is stored in the session right away, before any login attempt.
        SessionManager.getInstance().setToken(token);

        // The back icon does the same as the system back key in onBackPressed: it finishes,
        // notifies ActivityUtil and slides the screen out to the right.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                ActivityUtil.onFinish(TokenVerificationActivity.this);
                overridePendingTransition(0, android.R.anim.slide_out_right);
            }
        });

        //企业ID文字输入框
        companyInputView.setDescribeContent(getResources().getString(R.string.company_id_login_field_name));//描述内容
        companyInputView.setContentHint(getResources().getString(R.string.company_id_login_field_placeholder));//提示内容
        companyInputView.setImage(R.mipmap.login_icon_input_delete);
        companyInputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                companyInputView.clearContent();//内容清空
            }
        });
        companyInputView.setTextChangeListener(new InputView.OnTextChangeListener() {
            @Override
            public void onTextChanged(boolean filled) {
                companyFilled = filled;
                // Emptying the company ID also clears the operator ID field.
                if (!filled) {
                    accountInputView.clearContent();
                }
                updateLoginButton();
            }
        });

        //操作员ID文字输入框
        accountInputView.setDescribeContent(getResources().getString(R.string.operator_id_login_field_name));
        accountInputView.setContentHint(getResources().getString(R.string.operator_id_login_field_placeholder));
        accountInputView.setImage(R.mipmap.login_icon_input_delete);
        accountInputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                accountInputView.clearContent();
                updateLoginButton();
            }
        });
        accountInputView.setTextChangeListener(new InputView.OnTextChangeListener() {
            @Override
            public void onTextChanged(boolean filled) {
                accountFilled = filled;
                // Emptying the operator ID also clears the password field.
                if (!filled) {
                    passwordInputView.clearContent();
                }
                updateLoginButton();
            }
        });

        //密码输入框
        passwordInputView.setDescribeContent(getResources().getString(R.string.password_login_field_name));
        passwordInputView.setContentHint(getResources().getString(R.string.password_login_field_placeholder));
        passwordInputView.setImage(R.mipmap.login_icon_input_hide);
        passwordInputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                // With no password typed, the eye icon does nothing, so the mask state cannot
                // change on an empty field.
                if (TextUtils.isEmpty(passwordInputView.getContent())) {
                    return;
                }
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    passwordInputView.setImage(R.mipmap.login_icon_input_hide);
                } else {
                    passwordInputView.setImage(R.mipmap.login_icon_input_display);
                }
                passwordInputView.setPasswordHidden(passwordHidden);
            }
        });
        passwordInputView.setTextChangeListener(new InputView.OnTextChangeListener() {
            @Override
            public void onTextChanged(boolean filled) {
                passwordFilled = filled;
                if (!filled && !passwordResetPending) {
                    passwordResetPending = true;
                }
                updateLoginButton();
            }
        });
        // The password field has a second icon that clears it, separate from the first icon that
        // toggles masking.
        passwordInputView.setImage1(R.mipmap.login_icon_input_delete);//清空按钮
        passwordInputView.setOnImageClickListenter1(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                passwordInputView.clearContent();
            }
        });
        passwordInputView.setInputType(passwordHidden);
        passwordInputView.setPassWord(true);

        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the request, so it stays up for the whole call,
                // including any host-switch retry; every callback path except that retry dismisses
                // it.
                loadingDialog = DialogUtil.createLoadingDialog(TokenVerificationActivity.this, getResources().getString(R.string.update_toast));
                loadingDialog.show();
                login();
            }
        });
        updateLoginButton();
    }

    /**
     * Copies the three field values into the session account, then sends them with the token and
     * an empty fourth argument through a single LoginRequest that is created once and reused. The
     * callbacks read the fields again when they run, so edits made during the request reach the
     * token binding.
     */
    private void login() {
        if (loginRequest == null) {
            loginRequest = new LoginRequest(this);
        }

        Account account = SessionManager.getInstance().getAccount();
        account.setCompanyId(companyInputView.getContent());
        account.setOperatorId(accountInputView.getContent());
        account.setPassword(passwordInputView.getContent());

        loginRequest.login(companyInputView.getContent(), accountInputView.getContent(), passwordInputView.getContent(), "", token,
                new LoginRequest.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        Logger.d("成功跳转到下一个页面");
                        Intent intent = new Intent(TokenVerificationActivity.this, TokenInfoActivity.class);
                        intent.putExtra("TAG", "bind");

                        // The token is written to the session again before TokenInfoActivity
                        // starts, even though onCreate already stored it.
                        SessionManager.getInstance().setToken(token);

                        //绑定 token 与账号
                        ChatManager.getInstance().getTokenBinder().bind(token, companyInputView.getContent(), accountInputView.getContent());

                        startActivity(intent);
                        overridePendingTransition(android.R.anim.slide_in_left, 0);
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Logger.d("失败了需要分情况");
                        // 1924 shows the server message. 1923 also opens VerificationCodeActivity
                        // with the same token. 1925 switches host and retries. Any other code
                        // closes the loading dialog and shows the message.
                        if (code == 1924) {//显示错误信息
                            dismissDialog();
                            showToast(msg);
                        } else if (code == 1923) {//用于监测是否需要输入验证码弹框
                            dismissDialog();
                            showToast(msg);
                            Intent intent = new Intent(TokenVerificationActivity.this, VerificationCodeActivity.class);
                            intent.putExtra("token", token);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                        } else if (code == 1925) {//用于监测域名地址是否切换
                            // The message is used as the new host with a trailing slash added.
                            // Network rebuilds its host, and then login runs again with the dialog
                            // still showing. Each further 1925 reply triggers another retry.
                            HostConfig.setHost(msg + "/");
                            Network.getInstance().initHost();
                            login();
                        } else {
                            dismissDialog();
                            showToast(msg);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        finish();
        ActivityUtil.onFinish(this);
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    /**
     * Alpha 0xff gives opaque white text when all fields are filled, and 0x99 (about 60% opacity)
     * dims the text otherwise; only clickability is switched.
     */
    private void updateLoginButton() {
        if (accountFilled && companyFilled && passwordFilled) {
            loginBt.setClickable(true);
            loginBt.setTextColor(0xffffffff);
        } else {
            loginBt.setClickable(false);
            loginBt.setTextColor(0x99ffffff);
        }
    }

    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * Null until the first login tap creates a dialog.
     */
    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
