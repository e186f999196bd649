/*
 * Shows the operator sign-in screen, with chained company, account and password fields, an
 * online-status picker and a remember check box, and turns a login attempt into navigation.
 * onCreate binds views, asks for storage write permission, subscribes to LoginMessage events and
 * then fills the form, possibly from the saved Setting and Account, which can also start an
 * automatic login. doLogin locks all touch input and hands the form to LoginPresenter. The answer
 * comes back only through the event bus subscription, whose handler either opens the main screen
 * and finishes, or unlocks the form and routes to a message, code or token screen. A denied
 * permission ends with the activity finishing.
 */
package com.lornetec.saas.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lornetec.saas.R;
import com.lornetec.saas.core.SessionManager;
import com.lornetec.saas.logic.FaqPresenter;
import com.lornetec.saas.logic.LoginPresenter;
import com.lornetec.saas.logic.VisitorPresenter;
import com.lornetec.saas.logic.data.ChatManager;
import com.lornetec.saas.logic.data.SettingStore;
import com.lornetec.saas.bean.db.Account;
import com.lornetec.saas.bean.db.Setting;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.lornetec.saas.util.ActivityUtil;
import com.lornetec.saas.util.DisplayUtil;
import com.lornetec.saas.util.EncryptUtil;
import com.lornetec.saas.util.EventBus;
import com.lornetec.saas.view.input.InputView;
import com.lornetec.saas.view.loading_button.LoadingButton;
import com.lornetec.saas.view.spinner.Spinner;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class LoginActivity extends BaseActivity {

    /**
     * Checked on API 23 and above in onCreate; request code 1004 ties that request to
     * onRequestPermissionsResult.
     */
    private static final String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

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

    private LoginPresenter loginPresenter;
    private VisitorPresenter visitorPresenter;

    /**
     * Subscription to LoginMessage events; disposed in onDestroy so a later login result is not
     * handled by a destroyed screen.
     */
    Disposable loginDisposable;
    /**
     * Current mask state of the password field; starts masked and flips only through the password
     * image click.
     */
    private boolean passwordHidden = true;
    /**
     * Filled in setupViews, where resources are read; its four labels pair by index with
     * statusIcons and statusValues, so all three arrays must keep the same length and order.
     */
    String[] statusTexts = null;
    int[] statusIcons = new int[]{R.mipmap.login_icon_online, R.mipmap.login_icon_busy,
            R.mipmap.login_icon_leave, R.mipmap.login_icon_busy_invisible};
    /**
     * Status passed to the login call; a stored selected status n is mapped back to list index n -
     * 1, e.g. 3 selects the third entry.
     */
    int[] statusValues = new int[]{1, 2, 3, 4};
    /**
     * Emptiness flags for the three fields, updated by their text listeners and combined in
     * updateLoginButton.
     */
    private boolean companyFilled = false;
    private boolean accountFilled = false;
    private boolean passwordFilled = false;
    /**
     * False while the password came from a stored account, which blocks revealing it; set back to
     * true once the password field is emptied.
     */
    private boolean passwordToggleEnabled = true;
    /**
     * False from doLogin until a login result unlocks it; dispatchTouchEvent then swallows every
     * touch.
     */
    private boolean touchEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_layout_login);
        ButterKnife.bind(this);

        // Makes the status bar transparent with zero alpha so the top logo image shows beneath it.
        StatusBarUtil.setTranslucentForImageView(this, 0, loginLogoTopIv);

        // Only API 23 and above needs a runtime request; the answer arrives in
        // onRequestPermissionsResult with code 1004.
        if (Build.VERSION.SDK_INT >= 23 && !hasPermissions(storagePermissions)) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1004);
        }

        // Subscribing first means an automatic login started inside setupViews already has a
        // listener for its LoginMessage.
        initialize();
    }

    private void initialize() {
        initLoginSubscription();
        setupViews();
    }

    private void initLoginSubscription() {

        loginPresenter = new LoginPresenter();
        visitorPresenter = new VisitorPresenter();
        // No scheduler is set, so the handler runs on whichever thread the event bus emits on.
        loginDisposable = EventBus.getInstance()
                .toObservable(LoginMessage.class)
                .subscribe(new Consumer<LoginMessage>() {
                    @Override
                    public void accept(LoginMessage loginMessage) {
                        handleMessage(loginMessage);
                    }

                    public void handleMessage(final LoginMessage message) {

                        // Any code other than 0 to 4 matches no branch, so the form stays locked
                        // and the button keeps its loading state.
                        int state = message.getCode();

                        if (state == 0) {//登陆成功
                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                            //启动一个后台service用来监听新消息
                            Intent mainWindowIntent = new Intent(LoginActivity.this, ReceiveMessageService.class);
                            startService(mainWindowIntent);
                            // The session account must be non-null here; the FAQ load, client
                            // report and visitor collection below all read from it.
                            final Account account = SessionManager.getInstance().getAccount();

                            FaqPresenter faqManager = new FaqPresenter();
                            Logger.d("当前的版本分别为:公司常用语版本" + account.getCompanyFaqVer()
                                    + "常用网址版本" + account.getCommonlyUsedLinkVer()
                                    + "个人常用语版本" + account.getPrivateFaqVer());
                            // Both outcomes are only logged; the main screen has already been
                            // started and does not wait for them.
                            faqManager.loadFaq(account.getCompanyFaqVer(), account.getCommonlyUsedLinkVer(),
                                    account.getPrivateFaqVer(), account.isPrivateFaq(), new FaqPresenter.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            Logger.d("登陆后获取Faq成功");
                                        }

                                        @Override
                                        public void onFailure() {
                                            Logger.d("登陆后获取Faq失败");
                                        }
                                    });
                            // The OS string is "android" followed by the release, e.g. "android9".
                            visitorPresenter.reportClientInfo(account.getCompanyId(), account.getOperatorId(), com.lornetec.saas.util.AppUtil.getVersionName(App.getInstance()),
                                    "android" + Build.VERSION.RELEASE, account.getOperatorLoginName());
                            // The device description is built as "Product Model: " + model + "," +
                            // SDK + "," + release.
                            visitorPresenter.collectVisitorInfo(account.getCompanyId(), account.getOperatorId(), "Product Model: " + Build.MODEL
                                            + "," + Build.VERSION.SDK + "," + Build.VERSION.RELEASE, Build.PRODUCT,
                                    account.getOperatorLoginName(), "android", com.lornetec.saas.util.AppUtil.getVersionName(App.getInstance()), new VisitorPresenter.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            Logger.d("收集访客信息成功");
                                        }

                                        @Override
                                        public void onFailure() {
                                            Logger.d("收集访客信息失败");
                                        }
                                    });
                            // Finishing removes the login screen from the back stack, so back from
                            // the main screen does not return here.
                            LoginActivity.this.finish();
                        } else if (state == 1) {//登录失败
                            // Each non-success branch undoes doLogin's locking: touch back on,
                            // button label reset and loading stopped.
                            Toast.makeText(LoginActivity.this, message.getMessageContent(), Toast.LENGTH_SHORT).show();
                            LoginActivity.this.setTouchEnabled(true);
                            loginBt.setText(LoginActivity.this.getResources().getString(R.string.login_button_text));
                            loginBt.setLoading(false);
                        } else if (state == 3) {//无网络
                            Toast.makeText(LoginActivity.this, LoginActivity.this.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            LoginActivity.this.setTouchEnabled(true);
                            loginBt.setText(LoginActivity.this.getResources().getString(R.string.login_button_text));
                            loginBt.setLoading(false);
                        } else if (state == 2) {//需要输入验证码
                            LoginActivity.this.setTouchEnabled(true);
                            loginBt.setText(LoginActivity.this.getResources().getString(R.string.login_button_text));
                            loginBt.setLoading(false);
                            // Unlike code 4, this path asks for confirmation in a dialog before
                            // opening the verification code screen.
                            LoginActivity.this.showVerifyCodeDialog();
                        } else if (state == 4) {//输入令牌码
                            LoginActivity.this.setTouchEnabled(true);
                            loginBt.setText(LoginActivity.this.getResources().getString(R.string.login_button_text));
                            loginBt.setLoading(false);
                            // The login screen stays open underneath the token screen, so a later
                            // LoginMessage still reaches this subscriber.
                            Intent intent = new Intent(LoginActivity.this, VerificationTokenCodeActivity.class);
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.slide_in_left, 0);
                        }
                    }
                });
    }

    private void setupViews() {
        // Posted to run once the view is attached; the bar container becomes status bar height
        // plus 48dp, e.g. 72px + 144px = 216px at density 3, and the inner view matches the status
        // bar alone.
        if (Build.VERSION.SDK_INT >= 19) {
            statusBarView.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) statusBarCl.getLayoutParams();
                    params.height = DisplayUtil.getStatusBarHeight(LoginActivity.this) + DisplayUtil.dp2px(48.0F);
                    statusBarCl.setLayoutParams(params);

                    ConstraintLayout.LayoutParams params2 = (ConstraintLayout.LayoutParams) statusBarView.getLayoutParams();
                    params2.height = DisplayUtil.getStatusBarHeight(LoginActivity.this);
                    statusBarView.setLayoutParams(params2);
                }
            });
        }

        // Hides the keyboard, finishes and slides out to the right, matching onBackPressed.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.hideSoftKeyboard(LoginActivity.this);
                LoginActivity.this.finish();
                ActivityUtil.hideSoftKeyboard(LoginActivity.this);
                overridePendingTransition(0, android.R.anim.slide_out_right);
            }
        });

        // Order must match statusIcons and statusValues, since the spinner list is built by shared
        // index.
        statusTexts = new String[]{
                getResources().getString(R.string.online_online_status_text),
                getResources().getString(R.string.busy_online_status_text),
                getResources().getString(R.string.away_online_status_text),
                getResources().getString(R.string.hidden_online_status_text)
        };

        companyInputView.setDescribeContent(getResources().getString(R.string.company_id_login_field_name));
        companyInputView.setContentHint(getResources().getString(R.string.company_id_login_field_placeholder));
        companyInputView.setImage(R.mipmap.login_icon_input_delete);
        companyInputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                companyInputView.clearContent();
            }
        });
        // Emptying the company field also clears the account field, and the account listener does
        // the same for the password, so later fields are cleared whenever an earlier one empties.
        companyInputView.setTextChangeListener(new InputView.OnTextChangeListener() {
            @Override
            public void onTextChanged(boolean hasContent) {
                companyFilled = hasContent;
                if (!hasContent) {
                    accountInputView.clearContent();
                }
                updateLoginButton();
            }
        });

        accountInputView.setDescribeContent(getResources().getString(R.string.operator_id_login_field_name));
        accountInputView.setContentHint(getResources().getString(R.string.operator_id_login_field_placeholder));
        accountInputView.setImage(R.mipmap.login_icon_input_delete);
        // Unlike the company clear icon, this one also refreshes the login button directly.
        accountInputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                accountInputView.clearContent();
                updateLoginButton();
            }
        });
        accountInputView.setTextChangeListener(new InputView.OnTextChangeListener() {
            @Override
            public void onTextChanged(boolean hasContent) {
                accountFilled = hasContent;
                if (!hasContent) {
                    passwordInputView.clearContent();
                }
                updateLoginButton();
            }
        });

        passwordInputView.setDescribeContent(getResources().getString(R.string.password_login_field_name));
        passwordInputView.setContentHint(getResources().getString(R.string.password_login_field_placeholder));
        passwordInputView.setImage(R.mipmap.login_icon_input_hide);
        passwordInputView.setOnImageClickListenter(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                // Toggling needs text in the field and is refused while passwordToggleEnabled is
                // false, i.e. for a password loaded from a stored account.
                if (TextUtils.isEmpty(passwordInputView.getContent())) {
                    return;
                }

                if (!passwordToggleEnabled) {
                    return;
                }

                // Icon and masking are both set from the same new value, so they never disagree.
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
            public void onTextChanged(boolean hasContent) {
                passwordFilled = hasContent;
                // Emptying the password, e.g. after a stored one was loaded, allows the show/hide
                // toggle again for newly typed text.
                if (!hasContent) {
                    if (!passwordToggleEnabled) {
                        passwordToggleEnabled = true;
                    }
                }
                updateLoginButton();
            }
        });
        // A second image on the password field clears it, kept apart from the mask toggle on the
        // first image.
        passwordInputView.setImage1(R.mipmap.login_icon_input_delete);
        passwordInputView.setOnImageClickListenter1(new InputView.OnImageClickListener() {
            @Override
            public void onImageClick() {
                passwordInputView.clearContent();
            }
        });
        // Starts masked because passwordHidden begins as true.
        passwordInputView.setInputType(passwordHidden);
        passwordInputView.setPassWord(true);

        loginBt.setText(getResources().getString(R.string.login_button_text));

        // The same store serves the button click and the automatic login further down.
        final SettingStore store = ChatManager.getInstance().getSettingStore();
        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doLogin(store);
            }
        });

        // Seeds the flags from the current contents; unless all three hold text, the button is
        // made unclickable with the look 1 that updateLoginButton also uses for that state.
        companyFilled = !TextUtils.isEmpty(companyInputView.getContent());
        accountFilled = !TextUtils.isEmpty(accountInputView.getContent());
        passwordFilled = !TextUtils.isEmpty(passwordInputView.getContent());

        if (!companyFilled || !accountFilled || !passwordFilled) {
            loginBt.setClickable(false);
            loginBt.setbackground(1);
        }


        // One entry per status, carrying icon, label, status value and its own list index.
        ArrayList<Spinner.SpinnerBean> mDataSource = new ArrayList<>();
        for (int i = 0; i < statusTexts.length; i++) {
            Spinner.SpinnerBean bean = new Spinner.SpinnerBean();
            bean.setIcon(statusIcons[i]);
            bean.setText(statusTexts[i]);
            bean.setStatus(statusValues[i]);
            bean.setPosition(i);
            mDataSource.add(bean);
        }

        // Defaults to the first entry, status value 1, until a stored account picks another.
        spinner.setSpinnerBean(mDataSource.get(0));
        spinner.setData(mDataSource);

        // With no saved Setting, one with all four options on is stored and the same values are
        // copied into SessionManager, keeping both in agreement.
        final Setting setting = store.getSetting();
        if (setting == null) {
            final Setting st = new Setting();

            st.setIsQuakeAlert(true);
            st.setIsDisplayVisitors(true);
            st.setIsAutoFaq(true);
            st.setIsSoundAlert(true);
            store.saveSetting(st);
            SessionManager.getInstance().setQuakeAlert(true);
            SessionManager.getInstance().setSoundAlert(true);
            SessionManager.getInstance().setAutoFaq(true);
            SessionManager.getInstance().setDisplayVisitors(true);

        } else {

            // Otherwise the saved token and four options are copied into the session before any
            // prefill.
            SessionManager.getInstance().setToken(setting.getToken());
            SessionManager.getInstance().setQuakeAlert(setting.getIsQuakeAlert());
            SessionManager.getInstance().setSoundAlert(setting.getIsSoundAlert());
            SessionManager.getInstance().setAutoFaq(setting.getIsAutoFaq());
            SessionManager.getInstance().setDisplayVisitors(setting.getIsDisplayVisitors());

            final String loginCompany = setting.getLoginCompany();
            final String loginAccount = setting.getLoginAccount();

            Intent intent = getIntent();

            // The presence of a "fill_account" extra, whatever its value, turns off both the
            // prefill and the automatic login.
            boolean needInsertAccount = true;
            if (intent != null && intent.hasExtra("fill_account")) {
                needInsertAccount = false;
            }

            // Prefill needs both a saved company and a saved account, and a matching Account row.
            if (!TextUtils.isEmpty(loginAccount) && !TextUtils.isEmpty(loginCompany) && needInsertAccount) {

                final Account account = ChatManager.getInstance().getAccountDao().findAccount(loginCompany, loginAccount);
                if (account != null) {
                    int statusType = account.getSelectedLoginStatus();
                    // A positive stored status n selects entry n - 1, e.g. 2 picks index 1, the
                    // second label; 0 or less keeps the first entry. The list has four entries, so
                    // n is expected to be 1 to 4.
                    if (statusType > 0) {
                        spinner.setSpinnerBean(mDataSource.get(statusType - 1));
                        spinner.setData(mDataSource);
                    }

                    // Cleared before the password is filled in, so the stored password cannot be
                    // revealed with the toggle.
                    passwordToggleEnabled = false;
                    companyInputView.setContent(account.getCompanyId());
                    accountInputView.setContent(account.getOperatorId());
                    passwordInputView.setContent(account.getPassword());
                }

                // Auto login runs only for a stored account marked auto; the check box is ticked
                // first so the remember flag is sent again.
                if (account != null && account.getIsAuto()) {
                    radioButton.setChecked(true);
                    doLogin(store);
                }
            }
        }
    }

    /**
     * Locks the form and sends the typed values with the picked status; the result comes back only
     * as a LoginMessage. Null field contents become empty strings, and no verify code is sent from
     * here.
     */
    private void doLogin(SettingStore store) {
        loginBt.setLoading(true);
        loginBt.setText(getResources().getString(R.string.login_button_loading_text));
        setTouchEnabled(false);

        String company = companyInputView.getContent() == null ? "" : companyInputView.getContent();
        String account = accountInputView.getContent() == null ? "" : accountInputView.getContent();
        String password = passwordInputView.getContent() == null ? "" : passwordInputView.getContent();
        String checkCode = "";
        String token = "";
        final Setting st = store.getSetting();
        // The saved token is decrypted and sent only when both the typed company and account equal
        // those it was bound to; e.g. bound to A/x but typed A/y sends an empty token.
        if (st != null && company.equals(st.getBindTokenCompany())
                && account.equals(st.getBindTokenOperator())) {
            token = EncryptUtil.decrypt(st.getToken());
        }

        // The check box state is passed as the last argument.
        loginPresenter.login(LoginActivity.this, company, account, password,
                spinner.getSpinnerBean().getStatus(), checkCode, token, radioButton.isChecked());
    }

    /**
     * Clickable with look 0 only when all three flags are true; otherwise unclickable with look 1.
     */
    private void updateLoginButton() {
        if (accountFilled && companyFilled && passwordFilled) {
            loginBt.setClickable(true);
            loginBt.setbackground(0);
        } else {
            loginBt.setClickable(false);
            loginBt.setbackground(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null only if onCreate did not reach initialize.
        if (loginDisposable != null) {
            loginDisposable.dispose();
        }
    }

    /**
     * Cannot be closed by back or an outside tap; OK opens the verification code screen on top of
     * this one, cancel just closes the dialog.
     */
    private void showVerifyCodeDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.notice))
                .setMessage(getResources().getString(R.string.verify_code_tips_text))
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.slide_in_left, 0);
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Tapping the background hides the soft keyboard.
     */
    @OnClick({R.id.root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.root:
                ActivityUtil.hideSoftKeyboard(this);
                break;
        }
    }


    /**
     * Does not call super; it finishes itself and applies a slide-out-right exit instead of the
     * default.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityUtil.hideSoftKeyboard(this);
        overridePendingTransition(0, android.R.anim.slide_out_right);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true marks each event handled without passing it to any view, so taps are
        // ignored while a login is running.
        if (!touchEnabled) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called by the login result handler to unlock the form.
     */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /**
     * True only if each listed permission is granted; an empty array yields true.
     */
    private boolean hasPermissions(String[] permissions) {
        boolean isAllGranted = true;
        for (String p : permissions) {
            int result = checkCallingOrSelfPermission(p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                isAllGranted = false;
            }
        }
        return isAllGranted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request made in onCreate is handled.
        if (requestCode == 1004) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean isAllGranted = true;
                // An empty result array, as when the request is interrupted, counts as all
                // granted, so nothing happens.
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                    }
                }
                if (!isAllGranted) {
                    // 判断是否勾选禁止后不再询问
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRequestPermission) {
                        // 提示去设置页面开启权限
                        showPermissionDeniedDialog();
                    } else {
                        // A plain denial closes the screen; onCreate asks again the next time it
                        // opens.
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Every path ends by finishing: the dismiss listener finishes the activity, cancel dismisses
     * the dialog, and the positive button opens app settings and then finishes.
     */
    private void showPermissionDeniedDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.permissions_not_available))
                .setMessage(getResources().getString(R.string.permissions_setting))
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.turn_on_now),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openAppSettings();
                                finish();
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Opens this app's page in system settings, where the user can grant the permission.
     */
    private void openAppSettings() {
        final int REQUEST_CODE_APP_SETTINGS = 0x0067;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CODE_APP_SETTINGS);
    }
}
