/*
 * Connects TransferDialogActivity's fields to views in its layout and sends clicks on the back
 * view to onViewClicked. Each view is looked up by id and cast to the field's type, and binding
 * fails when one is absent or of another type. unbind nulls the fields and removes the back
 * listener, and may be called only once.
 */
package com.lornetec.saas.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class TransferDialogActivity_ViewBinding implements Unbinder {
    private TransferDialogActivity target;

    /**
     * Kept so that unbind can remove the listener it attached.
     */
    private View backView;

    @UiThread
    public TransferDialogActivity_ViewBinding(final TransferDialogActivity target, View source) {
        this.target = target;

        target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
        target.rc = Utils.findRequiredViewAsType(source, R.id.rc, "field 'rc'", RecyclerView.class);
        target.okTv = Utils.findRequiredViewAsType(source, R.id.ok_tv, "field 'okTv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", RelativeLayout.class);
        backView = view;
        // A debounced listener forwards clicks to onViewClicked and drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", RelativeLayout.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", ImageView.class);
        target.et = Utils.findRequiredViewAsType(source, R.id.et, "field 'et'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TransferDialogActivity target = this.target;
        // A second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cl = null;
        target.rc = null;
        target.okTv = null;
        target.back = null;
        target.ok = null;
        target.view = null;
        target.et = null;

        // Removing the listener drops its reference to the activity, which the anonymous listener
        // holds through target.
        backView.setOnClickListener(null);
        backView = null;
    }
}
