/*
 * Fills LoadingButton's iv, tv and root fields from the inflated view tree, and clears them again
 * on unbind.
 */
package com.lornetec.saas.view.loading_button;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornetec.saas.R;

public class LoadingButton_ViewBinding implements Unbinder {
    private LoadingButton target;

    @UiThread
    public LoadingButton_ViewBinding(LoadingButton target, View source) {
        this.target = target;

        // Each lookup finds the child by id under source and casts it to the field's type. It
        // fails with the quoted field name when the id is absent.
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoadingButton target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv = null;
        target.tv = null;
        target.root = null;
    }
}
