/*
 * Links the annotated fields of AccountManagerActivity to views found under a source view, wires
 * the back view to onViewClicked, and clears them again in unbind. The constructor looks up each
 * required view by id and casts it to the field's type; unbind nulls every field, detaches the
 * back listener and throws if it is called a second time.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class AccountManagerActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; that null is how a second unbind is detected.
     */
    private AccountManagerActivity target;

    /**
     * Kept apart from target.back so unbind can still remove the listener after it nulls the
     * field.
     */
    private View backView;

    @UiThread
    public AccountManagerActivity_ViewBinding(AccountManagerActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another, so
        // rapid taps call onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked();
            }
        });
        target.titleNameTv = Utils.findRequiredViewAsType(source, R.id.title_name_tv, "field 'titleNameTv'", TextView.class);
        target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.newAccount = Utils.findRequiredViewAsType(source, R.id.new_account, "field 'newAccount'", LinearLayout.class);
        target.logoutLl = Utils.findRequiredViewAsType(source, R.id.logout_ll, "field 'logoutLl'", LinearLayout.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleNameTv = null;
        target.okTv = null;
        target.rv = null;
        target.newAccount = null;
        target.logoutLl = null;
        target.view = null;

        // The listener is removed through backView, because target.back was already set to null
        // above.
        backView.setOnClickListener(null);
        backView = null;
    }
}
