/*
 * Finds each of the token verification screen's views by id in the inflated layout and stores it
 * in the matching field of TokenVerificationActivity, then clears those fields on unbind.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;
import com.lornetec.saas.view.input.InputView;

/**
 * Token 验证页面的视图绑定
 */

public class TokenVerificationActivity_ViewBinding implements Unbinder {
    private TokenVerificationActivity target;

    /**
     * Each lookup searches source for the id and casts the view to the given type; the quoted
     * field name appears in the error raised when a required view is missing.
     */
    @UiThread
    public TokenVerificationActivity_ViewBinding(TokenVerificationActivity target, View source) {
        this.target = target;

        target.loginIllustrationTopIv = Utils.findRequiredViewAsType(source, R.id.login_illustration_top_iv,"field 'loginIllustrationTopIv'", ImageView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv,"field 'backIv'", ImageView.class);

        //企业ID文字输入框
        target.companyInputView = Utils.findRequiredViewAsType(source, R.id.company_input_view, "field 'companyInputView'", InputView.class);

        //操作员ID文字输入框
        target.accountInputView = Utils.findRequiredViewAsType(source, R.id.account_input_view, "field 'accountInputView'", InputView.class);

        //密码输入框
        target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_input_view, "field 'passwordInputView'", InputView.class);

        target.loginBt = Utils.findRequiredViewAsType(source, R.id.ok_bt, "field 'loginBt'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // unbind may run only once: target is set to null first, so a second call throws. Clearing
        // the six fields drops the activity's references to its views.
        TokenVerificationActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.loginIllustrationTopIv = null;
        target.backIv = null;
        target.companyInputView = null;
        target.accountInputView = null;
        target.passwordInputView = null;
        target.loginBt = null;
    }
}
