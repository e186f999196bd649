/*
 * Second login step. initData reads the LoginInfo parcel and finds the views, and initListener
 * wires the back and confirm buttons, so it relies on confirmBt having been set first. A non-empty
 * entry goes to login, which shows a loading dialog, hides the keyboard, stores the token as the
 * login alias and calls LoginModule.login. On success it starts ReceiveMessageService, opens
 * MainActivity and finishes this screen and LoginActivity2. On failure it shows the server's
 * message or a connection hint.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.login.LoginActivity2;
import com.lornetec.saas.activity.login.LoginInfo;
import com.lornetec.saas.activity.login.LoginModule;
import com.lornetec.saas.bean.message.event.LoginMessage;
import com.lornetec.saas.receive.ReceiveMessageService;
import com.lornetec.saas.util.DialogUtils;

/**
 * Asks for the dynamic token (login result code 4) and logs in again with login_info and the typed
 * token.
 */
public class VerificationTokenCodeActivity extends BaseActivity {

    private EditText et;
    private View confirmBt;
    private LoginInfo loginInfo;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_verification_token);
        // login reuses and changes this object rather than building a new one.
        loginInfo = getIntent().getParcelableExtra("login_info");
        et = (EditText) findViewById(R.id.et);
        confirmBt = findViewById(R.id.confirm_bt);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends no request; text made only of spaces is still sent.
                if (TextUtils.isEmpty(et.getText())) {
                    return;
                }
                login(et.getText().toString());
            }
        });
    }

    private void login(String token) {
        final Dialog dialog = DialogUtils.createLoadingDialog(this, getResources().getString(R.string.verifying));
        dialog.show();
        KeyboardUtils.hideKeyboard(this);
        // The typed token travels in the login alias field of the same login info.
        loginInfo.setLoginAlias(token);
        new LoginModule().login(loginInfo, true, new LoginModule.LoginCallback() {
            @Override
            public void onSuccess(LoginMessage loginMessage) {
                startService(new Intent(VerificationTokenCodeActivity.this, ReceiveMessageService.class));
                openActivity(MainActivity.class);
                // The dialog is dismissed before finish so it does not outlive its window.
                dialog.dismiss();
                finish();
                finishActivityOfClass(LoginActivity2.class);
            }

            @Override
            public void onFailure(LoginMessage message) {
                String messageContent = message.getMessageContent();
                // A failure without its own text falls back to the connection-check string.
                if (TextUtils.isEmpty(messageContent)) {
                    messageContent = getResources().getString(R.string.check_to_see_if_the_internet_is_connected);
                }
                dialog.dismiss();
                Toast.makeText(VerificationTokenCodeActivity.this, messageContent, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden as the screen closes so it does not stay up over the previous
        // one.
        finish();
        KeyboardUtils.hideKeyboard(this);
    }
}
