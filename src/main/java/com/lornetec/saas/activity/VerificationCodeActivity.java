/*
 * Captcha screen used on two paths. It downloads a captcha image when it opens and again on every
 * tap on the image, and Confirm becomes usable only while text is entered. If isLoginActivity is
 * true, Confirm logs in through LoginModule with the login_info extra and the typed captcha; on
 * success it starts ReceiveMessageService, opens MainActivity and closes LoginActivity2. Otherwise
 * Confirm checks the serial number through SerialNumberVerifier with serialNumberLoginInfo and the
 * captcha; on success it saves the serial number and opens TokenInfoActivity in bind mode. A
 * failed login or a failed check finishes the screen with a toast.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.mudole.MessageDownloader;
import com.lornetec.saas.mudole.SerialNumberVerifier;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.DigestUtil;
import com.jaeger.library.StatusBarUtil;

public class VerificationCodeActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.et)
    EditText et;
    @BindView(R.id.verification_code_iv)
    ImageView verificationCodeIv;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.confirm_bt)
    AppCompatButton confirmBt;


    @BindView(R.id.view)
    ImageView view;

    /**
     * Created on the first serial check and reused for later ones.
     */
    private SerialNumberVerifier tokenVerifier;

    private Dialog loadingDialog;

    MessageDownloader captchaLoader;

    //序列号
    private String serialNumber;
    //请求登录接口时需要的参数
    private LoginInfo serialLoginInfo;
    /**
     * Chooses the Confirm path; when the extra is absent the serial-number path is used.
     */
    private boolean isLoginActivity = false;

    /**
     * Read only on the login path, where it must be present.
     */
    private LoginInfo loginInfo;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(this, 0, view);
        setContentView(R.layout.activity_verification);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        serialNumber = intent.getStringExtra("serialNumber");
        serialLoginInfo = intent.getParcelableExtra("serialNumberLoginInfo");
        isLoginActivity = intent.getBooleanExtra("isLoginActivity", false);
        loginInfo = intent.getParcelableExtra("login_info");
        if (Build.VERSION.SDK_INT >= 19) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(VerificationCodeActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void initView() {
        captchaLoader = new MessageDownloader();

        // The first captcha load also starts Confirm in its disabled state.
        loadCaptcha();
    }

    @Override
    public void initListener() {

        et.addTextChangedListener(new VerificationCodeActivity.CodeTextWatcher());

    }

    private void loadCaptcha() {
        // Each load disables Confirm and image taps and shows a gray placeholder. Only the text
        // watcher turns Confirm back on, so after a reload it stays off until the input changes.
        setConfirmEnabled(false);
        verificationCodeIv.setClickable(false);
        progressBar.setVisibility(View.VISIBLE);
        verificationCodeIv.setImageResource(R.color.textColorGray4);
        String url = ServerConfig.getServerUrl() + ServerConfig.getFigureFileName();
        // The current time in the t query parameter gives every request a distinct URL; the image
        // is saved with a .jpg suffix.
        captchaLoader.downloadFile(url + "?t=" + System.currentTimeMillis(), ".jpg", new MessageDownloader.DownloadCallback() {
            @Override
            public void onSuccess(final String path) {
                // View.post runs these view updates on the UI thread, whatever thread delivers the
                // callback.
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        verificationCodeIv.setClickable(true);
                        verificationCodeIv.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        // Glide is given the application context, so the load is not tied to this
                        // activity.
                        Glide.with(ApplicationHelper.getApplicationContext()).load(path).into(verificationCodeIv);
                    }
                });

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onFailure() {
                progressBar.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image stays clickable after a failure, so tapping the failure
                        // picture starts a new load.
                        verificationCodeIv.setClickable(true);
                        progressBar.setVisibility(View.GONE);
                        Glide.with(ApplicationHelper.getApplicationContext()).load(R.mipmap.login_img_fail).into(verificationCodeIv);
                    }
                });
            }
        });
    }

    @OnClick({R.id.back, R.id.confirm_bt, R.id.verification_code_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.confirm_bt:
                // One loading dialog is created for both paths.
                final Dialog dialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.verifying));
                dialog.show();
                // Serial path: this dialog closes at once, verifyToken shows its own, and the
                // return skips the keyboard hiding below.
                if (!isLoginActivity) {
                    dialog.dismiss();
                    verifyToken();
                    return;
                } else {
                    // When a serial number is stored, DigestUtil turns it into a token that is
                    // sent as loginAlias; when none is stored, an empty alias is sent.
                    String s = ChatData.getInstance().getSerialNumber();
                    String serial = "";
                    if (!TextUtils.isEmpty(s)) {
                        serial = DigestUtil.generateToken(ChatData.getInstance().getSerialNumber());
                    }
                    // The typed captcha text is carried in loginInfo's serverName field.
                    loginInfo.setServerName(et.getText().toString());
                    loginInfo.setLoginAlias(serial);
                    new LoginModule().login(loginInfo, true, new LoginModule.LoginCallback() {
                        @Override
                        public void onSuccess(LoginMessage loginMessage) {
                            // On success the message service starts, MainActivity opens, and both
                            // this screen and any LoginActivity2 finish.
                            Intent intent = new Intent(VerificationCodeActivity.this,
                                            ReceiveMessageService.class);
                            startService(intent);
                            openActivity(MainActivity.class);
                            dialog.dismiss();
                            finish();
                            finishActivityOfClass(LoginActivity2.class);
                        }

                        @Override
                        public void onFailure(LoginMessage message) {
                            String messageContent = message.getMessageContent();
                            // When the server sends no text, the message falls back to asking the
                            // user to check the connection.
                            if (TextUtils.isEmpty(messageContent)) {
                                messageContent = getResources().getString(R.string.check_to_see_if_the_internet_is_connected);
                            }
                            dialog.dismiss();
                            Toast.makeText(VerificationCodeActivity.this, messageContent,
                                            Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                }
                KeyboardUtils.hideKeyboard(this);
                break;
            case R.id.verification_code_iv:
                // Tapping the image fetches a fresh captcha.
                loadCaptcha();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Enables Confirm while the input has at least one character. For example, typing "a" enables
     * it and clearing the field to "" disables it.
     */
    class CodeTextWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
            boolean enabled = false;
            if (s != null) {
                int length = s.toString().length();
                if (length > 0) {
                    enabled = true;
                }
            }
            setConfirmEnabled(enabled);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 设置登录按钮是否可用
     *
     * @param enabled
     */
    private void setConfirmEnabled(boolean enabled) {
        // The disabled look is clickable off plus white text at alpha 0x99, about 60%; the
        // button's enabled flag is left unchanged.
        if (enabled) {
            confirmBt.setClickable(true);
            confirmBt.setTextColor(0xffffffff);
        } else {
            confirmBt.setClickable(false);
            confirmBt.setTextColor(0x99ffffff);
        }
    }

    private void verifyToken() {
        if (tokenVerifier == null) {
            tokenVerifier = new SerialNumberVerifier(this);
        }

        // The account is read before the request because the success callback saves the serial
        // number under its company and operator ids.
        final Account account = ChatData.getInstance().getAccount();
        loadingDialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.token_verify_action_button_loading_title));
        loadingDialog.show();
        // On this path a missing serialNumberLoginInfo extra is a hard error.
        if (serialLoginInfo == null) {
            throw new RuntimeException("serialNumberVerifyLoginInfo is null.");
        }
        serialLoginInfo.validate();
        // The arguments are the company id, operator name and password from the extra, the typed
        // captcha, and the serial number from the intent.
        tokenVerifier.verifySerialNumber(serialLoginInfo.getCompanyId(), serialLoginInfo.getOperatorName(), serialLoginInfo.getPassword(), et.getText().toString(), serialNumber, new SerialNumberVerifier.SerialVerifyCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(VerificationCodeActivity.this, TokenInfoActivity.class);
                intent.putExtra("TAG", "bind");
                // The serial number is kept both in memory and in the settings store before
                // TokenInfoActivity opens with TAG "bind".
                ChatData.getInstance().setSerialNumber(serialNumber);
                DatabaseManager.getInstance().getSettingModule().saveSerialNumber(serialNumber, account.getCompanyId(), account.getOperatorId());
                VerificationCodeActivity.this.startActivity(intent);
                VerificationCodeActivity.this.finish();
                KeyboardUtils.hideKeyboard(VerificationCodeActivity.this);
                dismissLoading();
            }


            @Override
            public void onError2(int code, String message) {
                // An error code is ignored; the screen closes and shows the message as a toast.
                VerificationCodeActivity.this.finish();
                KeyboardUtils.hideKeyboard(VerificationCodeActivity.this);
                dismissLoading();
                Toast.makeText(VerificationCodeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void dismissLoading() {
        // The null check covers calls made before verifyToken has created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
