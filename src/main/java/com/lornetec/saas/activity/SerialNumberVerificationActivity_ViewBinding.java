/*
 * Butter Knife view binding for SerialNumberVerificationActivity: the constructor looks up six
 * views in the source hierarchy and assigns them to the activity's fields, and unbind clears those
 * fields again. Each lookup throws an exception naming the field if the id is absent or the view
 * has a different type.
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

public class SerialNumberVerificationActivity_ViewBinding implements Unbinder {
    private SerialNumberVerificationActivity target;

    @UiThread
    public SerialNumberVerificationActivity_ViewBinding(SerialNumberVerificationActivity target, View source) {
        this.target = target;

        target.loginIllustrationTopIv = Utils.findRequiredViewAsType(source, R.id.login_illustration_top_iv, "field 'loginIllustrationTopIv'", ImageView.class);
        target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
        target.companyInputView = Utils.findRequiredViewAsType(source, R.id.company_input_view, "field 'companyInputView'", InputView.class);
        target.accountInputView = Utils.findRequiredViewAsType(source, R.id.account_input_view, "field 'accountInputView'", InputView.class);
        target.passwordInputView = Utils.findRequiredViewAsType(source, R.id.password_input_view, "field 'passwordInputView'", InputView.class);
        // The field named loginBt is bound to the view with id ok_bt.
        target.loginBt = Utils.findRequiredViewAsType(source, R.id.ok_bt, "field 'loginBt'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SerialNumberVerificationActivity target = this.target;
        // A second call to unbind throws instead of doing nothing, because target is nulled just
        // below on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginIllustrationTopIv = null;
        target.backIv = null;
        target.companyInputView = null;
        target.accountInputView = null;
        target.passwordInputView = null;
        target.loginBt = null;
    }
}
