/*
 * Butter Knife view binding for SystemSettingActivity. It assigns five view fields of the activity
 * and routes clicks on the back image to onViewClicked. unbind nulls those fields and detaches the
 * click listener.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
    private SystemSettingActivity target;

    private View backClickView;

    @UiThread
    public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        // The back view is kept so unbind can remove its click listener, which holds a reference
        // to the activity.
        backClickView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has run its
        // posted reset, so a fast double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.automaticLogonButton = Utils.findRequiredViewAsType(source, R.id.automatic_logon_button, "field 'automaticLogonButton'", Switch.class);
        target.faqButton = Utils.findRequiredViewAsType(source, R.id.faq_button, "field 'faqButton'", Switch.class);
        target.displayVisitorsButton = Utils.findRequiredViewAsType(source, R.id.display_visitors_button, "field 'displayVisitorsButton'", Switch.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SystemSettingActivity target = this.target;
        // Calling unbind twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.automaticLogonButton = null;
        target.faqButton = null;
        target.displayVisitorsButton = null;
        target.view = null;

        backClickView.setOnClickListener(null);
        backClickView = null;
    }
}
