/*
 * Connects the views of TokenInfoActivity's layout to its fields and later releases them. The
 * constructor looks up each view by id inside the given source view and casts it to the field's
 * type. Utils.findRequiredViewAsType fails with the field name in its message if a view is missing
 * or has another type. unbind reverses this by nulling every field, so the activity no longer
 * holds the views.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class TokenInfoActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, which marks the binding as
     * already released.
     */
    private TokenInfoActivity target;

    @UiThread
    public TokenInfoActivity_ViewBinding(TokenInfoActivity target, View source) {
        this.target = target;

        // Every lookup is required, so the layout must contain each of these ids with a matching
        // view type, or binding fails here.
        target.okBt = Utils.findRequiredViewAsType(source, R.id.ok_bt, "field 'okBt'", Button.class);
        target.companyIdTv = Utils.findRequiredViewAsType(source, R.id.company_id_tv, "field 'companyIdTv'", TextView.class);
        target.operatorIdTv = Utils.findRequiredViewAsType(source, R.id.operator_id_tv, "field 'operatorIdTv'", TextView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
        target.cancelBt = Utils.findRequiredViewAsType(source, R.id.cancel_bt, "field 'cancelBt'", RelativeLayout.class);
        target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.number1Iv = Utils.findRequiredViewAsType(source, R.id.number1_iv, "field 'number1Iv'", ImageView.class);
        target.number2Iv = Utils.findRequiredViewAsType(source, R.id.number2_iv, "field 'number2Iv'", ImageView.class);
        target.number3Iv = Utils.findRequiredViewAsType(source, R.id.number3_iv, "field 'number3Iv'", ImageView.class);
        target.number4Iv = Utils.findRequiredViewAsType(source, R.id.number4_iv, "field 'number4Iv'", ImageView.class);
        target.number5Iv = Utils.findRequiredViewAsType(source, R.id.number5_iv, "field 'number5Iv'", ImageView.class);
        target.number6Iv = Utils.findRequiredViewAsType(source, R.id.number6_iv, "field 'number6Iv'", ImageView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TokenInfoActivity target = this.target;
        // A second unbind call throws instead of doing nothing, because target is already null
        // after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is cleared, including ones the activity never reads, so the activity
        // keeps no view references after unbind.
        target.okBt = null;
        target.companyIdTv = null;
        target.operatorIdTv = null;
        target.view = null;
        target.cancelBt = null;
        target.ll = null;
        target.titleNameTv = null;
        target.number1Iv = null;
        target.number2Iv = null;
        target.number3Iv = null;
        target.number4Iv = null;
        target.number5Iv = null;
        target.number6Iv = null;
        target.progress = null;
        target.back = null;
    }
}
