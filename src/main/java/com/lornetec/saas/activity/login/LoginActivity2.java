/*
 * Runs the login screen. It binds the views, builds a LoginPresenter, and answers the presenter
 * through the LoginView callbacks. Building the presenter also starts a storage permission
 * request, fills the status spinner and calls autoLogin. The three InputViews, the spinner and the
 * remember checkbox are read into a LoginInfo, which doLogin hands to presenter3.login; the
 * presenter replies through showLoginInfo, openMainScreen or showLoginResult. The touchEnabled
 * flag swallows every touch from doLogin until showLoginResult runs. updateLoginButton enables the
 * button only while all three fields hold text, and emptying the company or account field clears
 * the field below it.
 */
package com.lornetec.saas.activity.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.base.permission.PermissionCallback;
import com.lornetec.base.permission.PermissionRequest;
import com.lornetec.saas.BaseMVPActivity;
import com.lornetec.saas.Presenter;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.activity.VerificationCodeActivity;
import com.lornetec.saas.activity.VerificationTokenCodeActivity;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.mudole.FaqTask;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.view.input.InputView;
import com.lornetec.saas.view.loading_button.LoadingButton;
import com.lornetec.saas.view.spinner.Spinner;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity2 extends BaseMVPActivity implements LoginView {
    @BindView(R.id.ok_bt)
    LoadingButton loginBt;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.status_bar_cl)
    ConstraintLayout statusBarCl;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.radioButton)
    CheckBox radioButton;
    @BindView(R.id.login_logo_top_iv)
    ImageView loginLogoTopIv;
    @BindView(R.id.root)
    ConstraintLayout root;
    @BindView(R.id.company_input_view)
    InputView companyInputView;
    @BindView(R.id.account_input_view)
    InputView accountInputView;
    @BindView(R.id.password_input_view)
    InputView passwordInputView;
    @BindView(R.id.spinner)
    Spinner spinner;

    /**
     * Created in initPresenter; doLogin sends credentials through it and onDestroy releases it
     * only if it was created.
     */
    private LoginPresenter presenter3;
    /**
     * Bundle key under which onSaveInstanceState stores the whole form as a LoginInfo and
     * onRestoreInstanceState reads it back.
     */
    private final String stateKey = "loginInfo";
    /**
     * When false, tapping the password icon does nothing. showLoginInfo sets it false after
     * filling in saved credentials, and the password text listener sets it true again once that
     * field becomes empty.
     */
    private boolean passwordToggleEnabled = true;
    /**
     * Current masking state of the password field; it starts hidden and flips on each accepted tap
     * of the toggle icon.
     */
    private boolean passwordHidden = true;
    /**
     * Set false by doLogin and back to true by showLoginResult; while false, dispatchTouchEvent
     * drops every touch.
     */
    private boolean touchEnabled = true;
    /**
     * Records whether the launching intent carried a "fill_account" extra.
     */
    private boolean hasFillAccount = false;

    @Override
    public Presenter createPresenter() {
        // Delegates to initPresenter, so creating the presenter also fires the permission request,
        // the spinner setup and the auto-login attempt.
        return initPresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_layout_login);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // every view field used below is null until this runs.
        ButterKnife.bind(this);
        // Remember is checked by default; showLoginInfo or a restored state may later uncheck it.
        radioButton.setChecked(true);
        // Makes the status bar translucent with no added offset above the logo image.
        StatusBarUtil.setTranslucentForImageView(this, 0, loginLogoTopIv);
        hasFillAccount = getIntent().hasExtra("fill_account");
        initInputViews();
        loginBt.setText(getResources().getString(R.string.login_button_text));
        // Sets the button's first enabled state from the three fields.
        updateLoginButton();

        // Runs only on API 19 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Posted so the code runs after the views have been laid out. The bar container's
            // height becomes the status bar height plus 48 dp, and the spacer view matches the
            // status bar height exactly.
            statusBarView.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) statusBarCl.getLayoutParams();
                    layoutParams1.height = DisplayUtils.getStatusBarHeight(LoginActivity2.this) + DisplayUtils.dp(48.0F);
                    statusBarCl.setLayoutParams(layoutParams1);
                    ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
                    layoutParams2.height = DisplayUtils.getStatusBarHeight(LoginActivity2.this);
                    statusBarView.setLayoutParams(layoutParams2);
                }
            });
        }
    }

    /**
     * Sets hints and icons for the three fields.
     */
    private void initInputViews() {
        companyInputView.setContentHint(getResources().getString(R.string.company_id_login_field_name));
        companyInputView.setImage(R.mipmap.login_icon_input_delete);
        accountInputView.setContentHint(getResources().getString(R.string.operator_id_login_field_name));
        accountInputView.setImage(R.mipmap.login_icon_input_delete);
        passwordInputView.setContentHint(getResources().getString(R.string.password_login_field_name));
        // The password field carries two icons: setImage1 sets the clear icon and setImage the
        // show/hide toggle, and initListener attaches one listener to each.
        passwordInputView.setImage1(R.mipmap.login_icon_input_delete);
        passwordInputView.setImage(R.mipmap.login_icon_input_hide);
        // Applies the starting masked state so the field matches passwordHidden = true.
        passwordInputView.setInputType(passwordHidden);
        passwordInputView.setPassWord(true);
    }

    public LoginPresenter initPresenter() {
        presenter3 = new LoginPresenter(LoginActivity2.this, new LoginModule(), new FaqTask());
        // Asks for external storage read and write. Granting adds nothing. On denial, a userBan of
        // true leads to the settings dialog; otherwise the activity finishes and shows a toast.
        PermissionRequest.create(this)
                .addPermission("android.permission.READ_EXTERNAL_STORAGE")
                .addPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> perms, boolean allGranted) {

                    }

                    @Override
                    public void onDenied(List<String> permsDenied,
                                         List<String> permissionDeniedForever, boolean userBan) {

                        if (userBan) {
                            showPermissionDialog();
                        } else {
                            finish();
                            Toast.makeText(ApplicationHelper.getApplicationContext(),
                                    getResString(R.string.permissions_setting),
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
        // initSpinner runs before autoLogin, so the spinner already holds its items if the
        // presenter fills the form and selects a status.
        initSpinner();
        presenter3.autoLogin();
        return presenter3;
    }

    /**
     * Builds the four presence choices with status values 1 to 4, the same range
     * LoginInfo.validate keeps, and item ids 0 to 3 in list order.
     */
    private void initSpinner() {
        Spinner.SpinnerItem onlineItem = new Spinner.SpinnerItem();
        onlineItem.setIconRes(R.mipmap.login_icon_online);
        onlineItem.setTitleRes(R.string.online_online_status_text);
        onlineItem.setStatus(1);
        onlineItem.setItemId(0);

        Spinner.SpinnerItem busyItem = new Spinner.SpinnerItem();
        busyItem.setIconRes(R.mipmap.login_icon_busy);
        busyItem.setTitleRes(R.string.busy_online_status_text);
        busyItem.setStatus(2);
        busyItem.setItemId(1);

        Spinner.SpinnerItem awayItem = new Spinner.SpinnerItem();
        awayItem.setIconRes(R.mipmap.login_icon_leave);
        awayItem.setTitleRes(R.string.away_online_status_text);
        awayItem.setStatus(3);
        awayItem.setItemId(2);

        Spinner.SpinnerItem hiddenItem = new Spinner.SpinnerItem();
        hiddenItem.setIconRes(R.mipmap.login_icon_busy_invisible);
        hiddenItem.setTitleRes(R.string.hidden_online_status_text);
        hiddenItem.setStatus(4);
        hiddenItem.setItemId(3);

        ArrayList<Spinner.SpinnerItem> list = new ArrayList<>(4);
        list.add(onlineItem);
        list.add(busyItem);
        list.add(awayItem);
        list.add(hiddenItem);
        spinner.setData(list);
        // Preselects the item whose id is 1, which in this list is busyItem.
        spinner.selectById(1);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button, and both buttons finish the
     * activity; the positive one first opens the app settings with request code 103.
     */
    private void showPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.permissions_not_available))
                .setMessage(getResources().getString(R.string.permissions_setting))
                .setPositiveButton(getResources().getString(R.string.turn_on_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApplicationHelper.openAppSettings(LoginActivity2.this, 103);
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void initListener() {
        // Tapping any blank area of the layout hides the soft keyboard.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(LoginActivity2.this);
            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(LoginActivity2.this);
                finish();
                KeyboardUtils.hideKeyboard(LoginActivity2.this);
            }
        });

        // Clear icon for the company field: empties that field only.
        companyInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                companyInputView.clearContent();
            }
        });

        // Clearing the account field also re-checks whether the login button may be enabled.
        accountInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                accountInputView.clearContent();
                updateLoginButton();
            }
        });

        passwordInputView.setOnImageClickListener1(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                passwordInputView.clearContent();
            }
        });

        // Show/hide toggle. It is ignored when the field is empty or when the password was filled
        // in by showLoginInfo, so saved passwords cannot be shown this way.
        passwordInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                //点击密码文本框的占位image时触发

                if (TextUtils.isEmpty(passwordInputView.getContent())) {
                    return;
                }

                if (!passwordToggleEnabled) {
                    return;
                }

                // Flips the state, swaps the icon to match it, then applies the masking to the
                // text.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    passwordInputView.setImage(R.mipmap.login_icon_input_hide);
                } else {
                    passwordInputView.setImage(R.mipmap.login_icon_input_display);
                }
                passwordInputView.setPasswordInputType(passwordHidden);
            }
        });

        // Emptying the company field also clears the account field, keeping the form filled from
        // the top down.
        companyInputView.setTextChangeListener(new InputView.TextChangeListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                if (!hasText) {
                    accountInputView.clearContent();
                }
                updateLoginButton();
            }
        });

        // Likewise, emptying the account field clears the password field.
        accountInputView.setTextChangeListener(new InputView.TextChangeListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                if (!hasText) {
                    passwordInputView.clearContent();
                }
                updateLoginButton();
            }
        });

        passwordInputView.setTextChangeListener(new InputView.TextChangeListener() {
            @Override
            public void onHasTextChanged(boolean hasText) {
                // Once the password field is emptied, typing a new password lets the toggle reveal
                // it again.
                if (!hasText && !passwordToggleEnabled) {
                    passwordToggleEnabled = true;
                }
                updateLoginButton();
            }
        });

        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before doLogin so it does not cover the loading button or
                // the toasts.
                KeyboardUtils.hideKeyboard(LoginActivity2.this);
                doLogin();
            }
        });
    }

    @Override
    public void showLoginInfo(LoginInfo loginInfo) {
        companyInputView.setContent(loginInfo.getCompanyId());
        accountInputView.setContent(loginInfo.getOperatorName());
        passwordInputView.setContent(loginInfo.getPassword());
        spinner.selectById(loginInfo.getStatus());
        radioButton.setChecked(loginInfo.isRemember());
        passwordToggleEnabled = false;

        if (loginInfo != null) {
            if (!loginInfo.isRemember()) {
                radioButton.setChecked(false);
            }
        }

        // Re-checks the button because the filled fields may now all hold text.
        updateLoginButton();
    }

    /**
     * Starts ReceiveMessageService, opens MainActivity, and finishes this screen so that back does
     * not return to the login form.
     */
    @Override
    public void openMainScreen() {
        Intent service = new Intent(this, ReceiveMessageService.class);
        startService(service);
        openActivity(MainActivity.class);
        finish();
    }

    /**
     * Handles each login outcome. It first turns touches back on and resets the button text and
     * loading state, so the form is usable again before any branch runs.
     */
    @Override
    public void showLoginResult(LoginMessage message) {
        touchEnabled = true;
        loginBt.setText(getResources().getString(R.string.login_button_text));
        loginBt.setLoading(false);

        // A null message gets both the unknown-error toast and the error dialog with the typed
        // company id.
        if (message == null) {
            Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
            DialogUtils.createLoginErrorDialog(this, getString(R.string.unknown_error), companyInputView.getContent()).show();
            return;
        }
        // Code 1 is a server error message, 2 asks for a verification code, 3 means no network, 4
        // opens the token verification screen, 6 is an unknown error and 7 is a server address
        // error. Code 5 and any unlisted code throw.
        switch (message.getCode()) {
            case 1:
                String messageContent = message.getMessageContent();
                Toast.makeText(this, messageContent, Toast.LENGTH_SHORT).show();
                // Messages containing either of the two fixed phrases get only the toast; any
                // other message also opens the error dialog.
                if (!messageContent.contains("登录信息有误") && !messageContent.contains("Password")) {
                    DialogUtils.createLoginErrorDialog(this, messageContent, companyInputView.getContent()).show();
                }
                break;
            case 2:
                if (message.getLoginInfo() == null) {
                    Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Passes the LoginInfo on to the dialog, which forwards it to the verification
                // screen.
                showVerifyCodeDialog(message.getLoginInfo());
                break;
            case 3:
                Toast.makeText(this, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                break;
            case 4:
                if (message.getLoginInfo() == null) {
                    Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                    DialogUtils.createLoginErrorDialog(this, getString(R.string.unknown_error), companyInputView.getContent()).show();
                    return;
                }
                Intent intent = new Intent(this, VerificationTokenCodeActivity.class);
                // VerificationTokenCodeActivity receives the LoginInfo under the key "login_info".
                intent.putExtra("login_info", message.getLoginInfo());
                startActivity(intent);
                break;
            case 5:
                // Code 5 is expected to be handled inside LoginPresenter by switching servers, so
                // reaching it here throws.
                throw new RuntimeException("LoginPresenter should auto login by switch server code.");
            case 6:
                DialogUtils.createLoginErrorDialog(this, getString(R.string.unknown_error), companyInputView.getContent()).show();
                Toast.makeText(this, getString(R.string.unknown_error), Toast.LENGTH_SHORT).show();
                break;
            case 7:
                // Shows the failure dialog with the server address notice and a fixed download
                // address.
                DialogUtils.showMedicalVersionDialog(this,
                        getResources().getString(R.string.login_fail_button_text),
                        getResources().getString(R.string.server_url_error_notice_info),
                        "https://files.example/fileupload/ipa/medical/app.apk");
                break;
            default:
                throw new RuntimeException("未知的code=" + message.getCode());
        }
    }

    private void showVerifyCodeDialog(@NonNull final LoginInfo loginInfo) {
        // On confirm, copies the typed credentials into the shared ChatData account, turning null
        // into an empty string. It then opens VerificationCodeActivity with the LoginInfo and
        // isLoginActivity set to true. Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.notice))
                .setMessage(getResources().getString(R.string.verify_code_tips_text))
                .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Account account = ChatData.getInstance().getAccount();
                        account.setCompanyId(companyInputView.getContent() == null ? "" : companyInputView.getContent());
                        account.setOperatorId(accountInputView.getContent() == null ? "" : accountInputView.getContent());
                        account.setPassword(passwordInputView.getContent() == null ? "" : passwordInputView.getContent());
                        ChatData.getInstance().setAccount(account);
                        Intent intent = new Intent(LoginActivity2.this, VerificationCodeActivity.class);
                        intent.putExtra("isLoginActivity", true);
                        intent.putExtra("login_info", loginInfo);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void doLogin() {
        // The loading state and touch blocking are set before validation runs; showLoginResult is
        // what clears them.
        loginBt.setLoading(true);
        loginBt.setText(getResources().getString(R.string.login_button_loading_text));
        touchEnabled = false;

        // Built from the live form values, including the selected status and the remember flag.
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setCompanyId(companyInputView.getContent());
        loginInfo.setOperatorName(accountInputView.getContent());
        loginInfo.setPassword(passwordInputView.getContent());
        loginInfo.setStatus(spinner.getSelectedStatus());
        loginInfo.setRemember(radioButton.isChecked());

        // Calls presenter3.login only when company, operator and password are all non-empty;
        // otherwise it shows the account error toast.
        if (TextUtils.isEmpty(loginInfo.getCompanyId())
                || TextUtils.isEmpty(loginInfo.getOperatorName())
                || TextUtils.isEmpty(loginInfo.getPassword())) {
            Toast.makeText(this, getString(R.string.login_account_error), Toast.LENGTH_SHORT).show();
        } else {
            presenter3.login(loginInfo);
        }
    }

    /**
     * Enables the button only while all three fields hold text. setBackground is given 1 in the
     * disabled case and 0 in the enabled case.
     */
    private void updateLoginButton() {
        String companyId = companyInputView.getContent();
        String operatorName = accountInputView.getContent();
        String password = passwordInputView.getContent();
        if (TextUtils.isEmpty(companyId)
                || TextUtils.isEmpty(operatorName)
                || TextUtils.isEmpty(password)) {
            loginBt.setEnabled(false);
            loginBt.setBackground(1);
        } else {
            loginBt.setEnabled(true);
            loginBt.setBackground(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter after the base teardown, but only if initPresenter ever created
        // it.
        super.onDestroy();
        if (presenter3 != null) {
            presenter3.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the whole form, password included, as one Parcelable under stateKey.
        super.onSaveInstanceState(outState);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setCompanyId(companyInputView.getContent());
        loginInfo.setOperatorName(accountInputView.getContent());
        loginInfo.setPassword(passwordInputView.getContent());
        loginInfo.setStatus(spinner.getSelectedStatus());
        loginInfo.setRemember(radioButton.isChecked());
        outState.putParcelable(stateKey, loginInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // If the key is absent the bundle yields null, and the form is left as initData set it.
        LoginInfo loginInfo = savedInstanceState.getParcelable(stateKey);
        if (loginInfo == null) {
            return;
        }
        companyInputView.setContent(loginInfo.getCompanyId());
        accountInputView.setContent(loginInfo.getOperatorName());
        passwordInputView.setContent(loginInfo.getPassword());
        spinner.selectById(loginInfo.getStatus());
        radioButton.setChecked(loginInfo.isRemember());
    }

    /**
     * Does not call super: it finishes the activity, then hides the keyboard.
     */
    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            return super.dispatchTouchEvent(ev);
        }
        return true;
    }
}
