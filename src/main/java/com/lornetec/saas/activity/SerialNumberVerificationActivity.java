/*
 * Activation screen for a serial number. The user enters a company id, an operator account and a
 * password, and these are verified against the server together with the serial number from the
 * launching intent. Three flags track whether each field has text, and updateLoginButtonState
 * enables the confirm button only when all three are set. Pressing the button shows a loading
 * dialog and calls requestVerification. Its callback either stores the activated serial and moves
 * on to TokenInfoActivity, shows the server's message, opens a verification-code screen, or
 * switches to a new server address and retries.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.mudole.SerialNumberVerifier;
import com.lornetec.saas.mudole.data.DatabaseManager;
import com.lornetec.saas.request.Network;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.view.input.InputView;

//校验序列号激活码界面
public class SerialNumberVerificationActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.login_illustration_top_iv)
    ImageView loginIllustrationTopIv;
    @BindView(R.id.company_input_view)
    InputView companyInputView;
    @BindView(R.id.account_input_view)
    InputView accountInputView;
    @BindView(R.id.password_input_view)
    InputView passwordInputView;
    @BindView(R.id.ok_bt)
    AppCompatButton loginBt;

    /**
     * Created on each confirm press; dismissed on success and on the 1924 and 1923 error codes.
     */
    private Dialog loadingDialog;
    /**
     * Created lazily on the first request, then reused for retries and later presses.
     */
    private SerialNumberVerifier verifier;
    private String serialNumber;

    /**
     * The three validity flags are written only by the text-change callbacks and read by
     * updateLoginButtonState.
     */
    private boolean companyValid = false;//标识填了公司账号为true
    private boolean accountValid = false;//标识填了账号为true
    private boolean passwordValid = false;//标识填了密码为true

    private boolean passwordChecked = true;

    /**
     * true means the password is masked; the eye icon toggles it.
     */
    private boolean passwordHidden = true;//密码是否以密文显示


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_serial_number_verification);
        ButterKnife.bind(this);
        companyInputView.setContentHint(getResources().getString(R.string.company_id_login_field_name));
        companyInputView.setImage(R.mipmap.login_icon_input_delete);
        accountInputView.setContentHint(getResources().getString(R.string.operator_id_login_field_name));
        accountInputView.setImage(R.mipmap.login_icon_input_delete);
        passwordInputView.setContentHint(getResources().getString(R.string.password_login_field_name));
        passwordInputView.setImage(R.mipmap.login_icon_input_hide);
        passwordInputView.setImage1(R.mipmap.login_icon_input_delete);

        //隐藏密码输入框，点击密码输入框的小眼镜变换图片和密码明文
        passwordInputView.setInputType(passwordHidden);
        passwordInputView.setPassWord(true);

        // All flags start false, so the button begins disabled with the gray style.
        updateLoginButtonState();
    }

    @Override
    public void initView() {
        // The serial number arrives in the "serialNumber" extra and is sent with every
        // verification request.
        serialNumber = getIntent().getStringExtra("serialNumber");

    }

    @Override
    public void initListener() {
        //返回键的监听
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtils.hideKeyboard(SerialNumberVerificationActivity.this);

            }
        });

        loginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //为激活码添加注册激活的请求，
                if (TextUtils.isEmpty(companyInputView.getContent()) || TextUtils.isEmpty(accountInputView.getContent())
                        || TextUtils.isEmpty(passwordInputView.getContent())) {
                    showToast(getString(R.string.please_enter_all_account_information));
                    return;
                }
                loadingDialog = DialogUtils.createLoadingDialog(SerialNumberVerificationActivity.this, getResources().getString(R.string.update_toast));
                loadingDialog.show();

                requestVerification();

            }
        });


        companyInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                //在公司输入框中点击删除图标
                companyInputView.clearContent();
            }
        });
        companyInputView.setTextChangeListener(new InputView.TextChangeListener() {
            @Override
            public void onHasTextChanged(boolean hasContent) {
                //在公司输入框中输入或者删除字符的回调
                companyValid = hasContent;
                if (!hasContent) {
                    //当删除其中一个字符，为空时，把账号和密码的输入框都置为空
                    accountInputView.clearContent();

                }
                updateLoginButtonState();
            }
        });

        accountInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                accountInputView.clearContent();
                // Unlike the company field's delete icon, this one also refreshes the button state
                // at once.
                updateLoginButtonState();
            }
        });
        accountInputView.setTextChangeListener(new InputView.TextChangeListener() {
            @Override
            public void onHasTextChanged(boolean hasContent) {
                accountValid = hasContent;
                if (!hasContent) {
                    //当删除其中一个字符，为空时，把密码的输入框都置为空
                    passwordInputView.clearContent();
                }
                updateLoginButtonState();
            }
        });

        // The password field's first image is the eye toggle. It does nothing while the field is
        // empty; otherwise it flips passwordHidden and swaps the icon and the input type together,
        // so the icon always matches the masking.
        passwordInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                //当密码输入框没有输入东西时，点击图标不做处理
                if (TextUtils.isEmpty(passwordInputView.getContent())) {
                    return;
                }

                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    passwordInputView.setImage(R.mipmap.login_icon_input_hide);

                } else {
                    passwordInputView.setImage(R.mipmap.login_icon_input_display);

                }
                passwordInputView.setPasswordInputType(passwordHidden);

            }
        });
        //密码输入框只要有东西输入，小眼睛和显示密码功能即可以使用
        passwordInputView.setTextChangeListener(new InputView.TextChangeListener() {
            @Override
            public void onHasTextChanged(boolean hasContent) {
                passwordValid = hasContent;
                if (!hasContent) {
                    if (!passwordChecked) {
                        passwordChecked = true;
                    }
                }
                updateLoginButtonState();


            }
        });
        // The password field's second image is the delete icon.
        passwordInputView.setOnImageClickListener1(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                passwordInputView.clearContent();
            }
        });



    }


    /**
     * Builds a LoginInfo from the three fields, runs its validate step, and sends company,
     * operator, password and the intent's serial number to SerialNumberVerifier. It may call
     * itself again from the callback when the server reports a moved address.
     */
    private void requestVerification() {

        if (verifier == null) {
            verifier = new SerialNumberVerifier(this);
        }

        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setCompanyId(companyInputView.getContent());
        loginInfo.setOperatorName(accountInputView.getContent());
        loginInfo.setPassword(passwordInputView.getContent());
        loginInfo.validate();


        verifier.verifySerialNumber(loginInfo.getCompanyId(), loginInfo.getOperatorName(), loginInfo.getPassword(), "", serialNumber, new SerialNumberVerifier.SerialVerifyCallback() {
            @Override
            public void onSuccess() {
                //注册激活成功后跳转界面
                Intent intent = new Intent(SerialNumberVerificationActivity.this, TokenInfoActivity.class);
                intent.putExtra("TAG", "bind");
                //保存序列号
                ChatData.getInstance().setSerialNumber(serialNumber);
                //保存激活的序列号信息
                DatabaseManager.getInstance().getSettingModule().saveSerialNumber(serialNumber, companyInputView.getContent(), accountInputView.getContent());
                // The serial number is stored in both ChatData and the settings database before
                // navigating. The bind screen and this screen are then closed, so back does not
                // return to them.
                startActivity(intent);
                finishActivityOfClass(BindSerialNumberActivity.class);
                finishActivityOfClass(SerialNumberVerificationActivity.class);
                dismissLoadingDialog();
            }

            @Override
            public void onError2(int errorCode, String errorMessage) {
                // 1924 only shows the server's message. 1923 also opens VerificationCodeActivity
                // with the serial number and the LoginInfo, which therefore travels as a
                // serializable or parcelable extra.
                if (errorCode == 1924) {
                    dismissLoadingDialog();
                    showToast(errorMessage);
                } else if (errorCode == 1923) {
                    dismissLoadingDialog();
                    showToast(errorMessage);
                    Intent intent = new Intent(SerialNumberVerificationActivity.this, VerificationCodeActivity.class);
                    intent.putExtra("serialNumber", serialNumber);
                    intent.putExtra("serialNumberLoginInfo", loginInfo);
                    startActivity(intent);
                } else if (errorCode == 1925) {
                    //服务器地址变更，更新地址后重新请求
                    ServerConfig.setServerUrl(errorMessage + "/");
                    // For 1925 the error message carries the new server base address. A slash is
                    // appended, the network host is rebuilt from it, and the same request is sent
                    // again while the loading dialog stays open; each further 1925 reply repeats
                    // this step.
                    Network.getInstance().initHost();
                    requestVerification();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(this);
    }

    /**
     * Example: with company and account filled but the password empty, passwordValid is false, so
     * the button is disabled and given style 2.
     */
    private void updateLoginButtonState() {
        if (companyValid && accountValid && passwordValid) {
            loginBt.setEnabled(true);
            setButtonStyle(loginBt, 1);

        } else {
            loginBt.setEnabled(false);
            setButtonStyle(loginBt, 2);

        }
    }

    /**
     * @param button 按钮
     * @param style 1：蓝色背景   2：灰色背景
     */

    public void setButtonStyle(Button button, int style) {

        // Values other than 1 and 2 leave the background unchanged.
        switch (style) {
            case 1:
                button.setBackgroundResource(R.drawable.shape_corners_blue_button);
                break;
            case 2:
                button.setBackgroundResource(R.drawable.shape_corners_gray_button);

                break;

            default:
                break;


        }
    }

    /**
     * 销毁对话框
     */
    private void dismissLoadingDialog() {
        // Null until the first confirm press creates the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
