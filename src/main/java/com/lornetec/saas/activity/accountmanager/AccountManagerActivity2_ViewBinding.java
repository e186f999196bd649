/*
 * Binds the six view fields of AccountManagerActivity2 from an inflated view tree and clears them
 * again. The constructor looks up each id and fails if a view is missing or has the wrong type,
 * and unbind nulls the same fields.
 */
package com.lornetec.saas.activity.accountmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class AccountManagerActivity2_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; unbind uses it as the marker that bindings are still
     * live.
     */
    private AccountManagerActivity2 target;

    @UiThread
    public AccountManagerActivity2_ViewBinding(AccountManagerActivity2 target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
        target.accountRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'accountRv'", RecyclerView.class);
        target.newAccount = Utils.findRequiredViewAsType(source, R.id.new_account, "field 'newAccount'", LinearLayout.class);
        target.logoutLl = Utils.findRequiredViewAsType(source, R.id.logout_ll, "field 'logoutLl'", LinearLayout.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManagerActivity2 target = this.target;
        // A second unbind throws because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.okTv = null;
        target.accountRv = null;
        target.newAccount = null;
        target.logoutLl = null;
        target.view = null;
    }
}
