/*
 * Fills ChatView's seven bound view fields from the inflated layout and clears them on unbind.
 * ButterKnife.bind(this) in the ChatView constructor is what creates it.
 */
package com.lornetec.saas.view.main_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.lornetec.saas.R;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

public class ChatView_ViewBinding implements Unbinder {

    /**
     * Held only until unbind, which uses its null state to detect a second call.
     */
    private ChatView target;

    @UiThread
    public ChatView_ViewBinding(ChatView target, View source) {
        this.target = target;

        // Each lookup finds the child by id under source, casts it to the field type, and fails
        // with the quoted field name when the id is missing. The lookups are independent of one
        // another, so their order does not matter.
        target.networkErrorView = Utils.findRequiredViewAsType(source, R.id.network_error_view, "field 'networkErrorView'", NetWorkErrorView.class);
        target.sendDialogHintsTv = Utils.findRequiredViewAsType(source, R.id.send_dialog_hints_tv, "field 'sendDialogHintsTv'", TextView.class);
        target.sendDialogHintsCl = Utils.findRequiredViewAsType(source, R.id.send_dialog_hints_cl, "field 'sendDialogHintsCl'", ConstraintLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", CommonTabLayout.class);
        target.cl = Utils.findRequiredViewAsType(source, R.id.cl, "field 'cl'", ConstraintLayout.class);
        // view1 is a plain View, so the untyped lookup is used and no cast is needed.
        target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
        target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatView target = this.target;
        // Unbinding twice throws, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops ChatView's references to its child views, so any later use of
        // them through ChatView would fail.
        target.networkErrorView = null;
        target.sendDialogHintsTv = null;
        target.sendDialogHintsCl = null;
        target.tabLayout = null;
        target.cl = null;
        target.view1 = null;
        target.vp = null;
    }
}
