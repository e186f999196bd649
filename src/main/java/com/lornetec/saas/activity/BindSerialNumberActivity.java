/*
 * Lets the user type a serial number, checks it locally with SerialNumberVerifier and, when it
 * passes, opens SerialNumberVerificationActivity with the number as an intent extra. initListener
 * wires clicks to the fields that initData binds, so initData has to run first. The OK button
 * stays disabled and gray until the input view reports text. A failed check either shows a short
 * toast or, once no retry is allowed, clears the input and shows an error dialog. The help dialog
 * is the only state kept across callbacks, so that onDestroy can close it.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.util.DialogUtils;
import com.lornetec.saas.util.SerialNumberVerifier;
import com.lornetec.saas.view.input.InputView;
import com.jaeger.library.StatusBarUtil;

/**
 * 输入序列号的Activity
 */
public class BindSerialNumberActivity extends BaseActivity {

    /**
     * Holds the last help dialog opened. Each tap on the help icon replaces it with a new one, and
     * onDestroy dismisses it if it is still on screen.
     */
    private Dialog helpDialog ;

    @BindView(R.id.serial_number_input_view)
    InputView serialNumberInputView;
    @BindView(R.id.login_illustration_top_iv)
    ImageView loginIllustrationTopIv;
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.help_iv)
    ImageView helpIv;
    @BindView(R.id.ok_btn)
    Button okBtn;

    @Override
    public void initView() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because bind looks the annotated views
        // up in it and each binding is required.
        setContentView(R.layout.activity_bind_serial_number);
        StatusBarUtil.setTranslucentForImageView(this,0,loginIllustrationTopIv);
        ButterKnife.bind(this);

        serialNumberInputView.setContentHint(getResources().getString(R.string.bind_serial_number_title));
        serialNumberInputView.setImage(R.mipmap.login_icon_input_delete);

        // The button starts gray to match the disabled state set at the end of initListener; style
        // 2 is the gray background.
        setButtonStyle(okBtn, 2);
    }

    @Override
    public void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same close path as onBackPressed: finish, then hide the soft keyboard.
                BindSerialNumberActivity.this.finish();
                KeyboardUtils.hideKeyboard(BindSerialNumberActivity.this);
            }
        });

        serialNumberInputView.setOnImageClickListener(new InputView.ImageClickListener() {
            @Override
            public void onImageClick() {
                serialNumberInputView.clearContent();
            }
        });

        serialNumberInputView.setTextChangeListener(new InputView.TextChangeListener()
        {
            @Override
            public void onHasTextChanged(boolean hasText)
            {
                // Enabled state and background change together, so the button's look follows
                // whether it can be pressed. For example, deleting the last character reports
                // false and turns the button gray and disabled.
                if (hasText) {
                    okBtn.setEnabled(true);
                    setButtonStyle(okBtn, 1);
                } else {
                    okBtn.setEnabled(false);
                    setButtonStyle(okBtn, 2);
                }
            }
        });

        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helpDialog = DialogUtils.createTokenHelpDialog(BindSerialNumberActivity.this);
                helpDialog.show();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A number that passes the local check is handed to
                // SerialNumberVerificationActivity; the content is read a second time for the
                // extra.
                if (SerialNumberVerifier.verify(serialNumberInputView.getContent())) {
                    startVerification(BindSerialNumberActivity.this, serialNumberInputView.getContent());
                } else {
                    // On failure the verifier decides the path. While retries remain, only a toast
                    // with its message is shown; once canRetry is false, the input is emptied and
                    // the message goes into a dialog instead.
                    if (SerialNumberVerifier.canRetry()) {
                        String message = SerialNumberVerifier.getErrorMessage();
                        Toast.makeText(BindSerialNumberActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        String message = SerialNumberVerifier.getErrorMessage();
                        serialNumberInputView.setContent("");
                        showVerifyErrorDialog(BindSerialNumberActivity.this, message);
                    }
                }
            }
        });
        // The button starts disabled because the input starts empty; only the text-change listener
        // above enables it.
        okBtn.setEnabled(false);
    }

    /**
     * 弹出序列号校验错误弹框
     */
    private void showVerifyErrorDialog(@NonNull Context context, String message) {
        // The dialog is cancelable, so the back key also closes it, and its single positive button
        // just cancels it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        AlertDialog dialog = builder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.serial_number_verify_error_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create();
        dialog.show();
    }

    private void startVerification(Context context, String serialNumber) {
        // This does not finish the current activity, so leaving the verification screen returns
        // here. The receiver must read the same "serialNumber" extra key.
        Intent intent = new Intent(context, SerialNumberVerificationActivity.class);
        intent.putExtra("serialNumber", serialNumber);
        startActivity(intent);
    }

    /**
     * Replaces the default back handling without calling super: it closes the screen and hides the
     * keyboard in the same order as the back icon does.
     */
    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(this);
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here. The reference is cleared only in that case.
        if (helpDialog != null && helpDialog.isShowing())
        {
            helpDialog.dismiss();
            helpDialog = null;
        }
    }

    /**
     * Maps a style code to a background: 1 is the blue enabled look, 2 the gray disabled look, and
     * any other value leaves the background unchanged. It never touches the enabled state, so
     * callers set that separately.
     */
    public void setButtonStyle(Button button, int type) {
        switch (type) {
            case 1://enable
                button.setBackgroundResource(R.drawable.shape_corners_blue_button);
                break;
            case 2://unable
                button.setBackgroundResource(R.drawable.shape_corners_gray_button);
                break;
        }
    }
}
