/*
 * Lets the user change the password by entering the old and a new one, checks the new one locally,
 * and sends both through PasswordRequester. Two TextWatchers keep a filled flag per field and make
 * the OK area clickable, with bright text, only while both fields are non-empty. On submit the new
 * password must be 8 to 20 characters, differ from the old one, and contain both a letter and a
 * digit; otherwise a toast explains the problem and nothing is sent. While the request runs a
 * loading dialog is shown. The callback dismisses it, then either closes the screen or shows a red
 * failure snackbar.
 */
package com.lornetec.saas.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.mudole.PasswordRequester;
import com.lornetec.saas.util.DialogUtils;
import com.jaeger.library.StatusBarUtil;
import com.trycatch.mysnackbar.TSnackbar;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.old_pass_word_et)
    EditText oldPassWordEt;
    @BindView(R.id.new_pass_word_et)
    EditText newPassWordEt;
    @BindView(R.id.image_cl)
    ConstraintLayout imageCl;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.ok_tv)
    TextView okTv;
    @BindView(R.id.ok)
    RelativeLayout ok;
    @BindView(R.id.image_cl1)
    ConstraintLayout imageCl1;
    @BindView(R.id.view)
    ImageView view;
    /**
     * These flags track whether each field currently has text. Both watchers read both flags, so
     * OK becomes clickable only when both are true.
     */
    private boolean oldPassWordFilled = false;
    private boolean newPassWordFilled = false;
    /**
     * Toggle state for the eye icon. While true, a tap switches the new password to visible text;
     * while false, a tap hides it again.
     */
    private boolean passwordVisible = true;
    /**
     * Kept so that a failure snackbar still on screen can be dismissed before a new one is shown.
     */
    private TSnackbar snackbar;
    /**
     * Created on the first submit that passes every check, then reused for later ones.
     */
    private PasswordRequester passwordUpdater;
    /**
     * A new loading dialog is created on each submit. redirectIfNotLoggedIn dismisses it and needs
     * it to be non-null.
     */
    private Dialog loadingDialog;
    /**
     * Two lookaheads at the start: the first fails when the whole string has no letter, the second
     * when it has no digit. For example, "abcdefgh" is all non-digits, so it fails, while
     * "abc12345" passes both and .+ matches.
     */
    private Pattern complexityPattern = Pattern.compile("^(?![^a-zA-Z]+$)(?!\\D+$).+", Pattern.CASE_INSENSITIVE);

    @Override
    public void initView() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageView(ChangePasswordActivity.this, 0, view);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        // This runs only on API 19 and up, where the status bar can be translucent. view.post
        // waits until the view is laid out so its LayoutParams exist. The cast requires the parent
        // to be a LinearLayout, and the height becomes the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //动态设置view高度
            view.post(new Runnable() {
                @Override
                public void run() {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.height = DisplayUtils.getStatusBarHeight(ChangePasswordActivity.this);
                    view.setLayoutParams(layoutParams);
                }
            });
        }
    }

    @Override
    public void initListener() {
        imageCl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordVisible) {
                    passwordVisible = false;
                    // The visible-password type shows the characters, and the icon switches to the
                    // display image.
                    newPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    image.setBackgroundResource(R.mipmap.login_icon_input_display);
                } else {
                    passwordVisible = true;
                    newPassWordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    image.setBackgroundResource(R.mipmap.login_icon_input_hide);
                }
                // Changing the input type can move the cursor, so it is put back at the end of any
                // existing text.
                Editable s = newPassWordEt.getText();
                if (s != null && !TextUtils.isEmpty(s.toString())) {
                    newPassWordEt.setSelection(s.toString().length());
                }
            }
        });
        imageCl1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the new-password watcher, which also drops the filled
                // flag and makes OK unclickable; the clear button is hidden here as well.
                newPassWordEt.setText("");
                imageCl1.setVisibility(View.GONE);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                KeyboardUtils.hideKeyboard(ChangePasswordActivity.this);
            }
        });
        oldPassWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty or null text counts as unfilled.
                oldPassWordFilled = !TextUtils.isEmpty(s);

                // Same rule as in the new-password watcher: OK is clickable with full white text
                // only when both fields have text. Otherwise it is unclickable, and the text is
                // white at alpha 0x3C, about a quarter opacity.
                if (oldPassWordFilled && newPassWordFilled) {
                    ok.setClickable(true);
                    okTv.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    ok.setClickable(false);
                    okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        newPassWordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the new password has text.
                if (TextUtils.isEmpty(s)) {
                    newPassWordFilled = false;
                    imageCl1.setVisibility(View.GONE);
                } else {
                    newPassWordFilled = true;
                    imageCl1.setVisibility(View.VISIBLE);
                }
                if (oldPassWordFilled && newPassWordFilled) {
                    ok.setClickable(true);
                    okTv.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    ok.setClickable(false);
                    okTv.setTextColor(Color.parseColor("#3CFFFFFF"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null text is read as an empty string, so the checks below always work on a
                // String.
                Editable oldEditable = oldPassWordEt.getText();
                String oldPassword = "";
                if (oldEditable != null) {
                    oldPassword = oldEditable.toString();
                }
                Editable newEditable = newPassWordEt.getText();
                String newPassword = "";
                if (newEditable != null) {
                    newPassword = newEditable.toString();
                }
                // The checks run in order and stop at the first failure: too long, too short, same
                // as the old password, then complexity. For example, a 25-character entry gets the
                // too-long toast even if it also equals the old password.
                if (newPassword.length() > 20) {
                    showToast(getResources().getString(R.string.change_password_toast_longer_than_longest_length));
                    return;
                } else if (newPassword.length() < 8) {
                    showToast(getResources().getString(R.string.change_password_toast_less_than_least_length));
                    return;
                } else if (oldPassword.equals(newPassword)) {
                    showToast(getResources().getString(R.string.change_password_toast_same_old_password));
                    return;
                }

                // noMatch turns false once the complexity pattern finds a match. The pattern is
                // anchored at the input start, so at most one match is possible.
                boolean noMatch = true;
                Matcher m = complexityPattern.matcher(newPassword);
                while (m.find()) {
                    noMatch = false;
                }
                if (noMatch) {
                    showToast(getResources().getString(R.string.change_password_toast_password_complexity));
                    return;
                }
                if (passwordUpdater == null) {
                    passwordUpdater = new PasswordRequester();
                }
                // The loading dialog is shown before the request starts, so both callbacks have a
                // dialog to dismiss.
                loadingDialog = DialogUtils.createLoadingDialog(ChangePasswordActivity.this, getResources().getString(R.string.update_toast));
                loadingDialog.show();
                passwordUpdater.changePassword(oldPassword, newPassword, new PasswordRequester.PasswordCallback() {
                    @Override
                    public void onSuccess() {
                        // On success the dialog is closed, the screen finished and the keyboard
                        // hidden.
                        redirectIfNotLoggedIn();
                        finish();
                        KeyboardUtils.hideKeyboard(ChangePasswordActivity.this);
                    }

                    @Override
                    public void onFailure() {
                        redirectIfNotLoggedIn();
                        // Any failure snackbar still showing is dismissed so failures do not
                        // stack. The new one is attached to the root view with a 32 dp fail icon
                        // and a red background.
                        if (snackbar != null && snackbar.isShown()) {
                            snackbar.dismiss();
                        }
                        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content).getRootView();
                        snackbar = TSnackbar.make(viewGroup, getResources().getString(R.string.change_password_toast_failed), 0, 0);
                        snackbar.addIcon(R.mipmap.toast_fail, DisplayUtils.dpToPx(32.0f), DisplayUtils.dpToPx(32.0f));
                        snackbar.setBackgroundColor(Color.parseColor("#FE6B6B"));
                        snackbar.show();
                    }
                });
            }
        });
        // This comes after setOnClickListener, which makes a view clickable, so OK starts
        // unclickable until both fields have text.
        ok.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(ChangePasswordActivity.this);
    }

    /**
     * Dismisses the loading dialog only when it is showing. loadingDialog is assigned on submit,
     * so this must not run before a dialog has been created.
     */
    private void redirectIfNotLoggedIn() {
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
