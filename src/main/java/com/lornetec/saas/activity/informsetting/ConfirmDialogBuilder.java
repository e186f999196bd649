/*
 * Builds a bottom-anchored confirm dialog that spans the screen width, with a warning text and
 * confirm and cancel buttons. The create, setter and build calls chain in that order. build checks
 * that the activity and both listeners are still reachable and that the text is non-empty, then
 * inflates the layout and wires the listeners to the buttons. The dialog cannot be cancelled with
 * the back key or an outside tap, so only the two buttons close it.
 */
package com.lornetec.saas.activity.informsetting;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lornetec.saas.R;

import java.lang.ref.WeakReference;

/**
 * Builds the bottom-aligned, full-width, non-cancelable confirm dialog. The builder holds the
 * activity only weakly and keeps the listeners; once built, the dialog's buttons hold the listeners.
 */
public class ConfirmDialogBuilder {

    /**
     * Held weakly so a pending builder does not keep the activity alive, and build rejects it once
     * the activity has been collected.
     */
    private WeakReference<Activity> activityRef;

    private String warningText;

    /**
     * Read through get() in build, so both listener setters must be called before build.
     */
    private WeakReference<View.OnClickListener> confirmListener;
    private WeakReference<View.OnClickListener> cancelListener;

    // Strong references keep the listeners reachable until build.
    private View.OnClickListener confirmListenerStrong;
    private View.OnClickListener cancelListenerStrong;

    public static ConfirmDialogBuilder create(Activity activity) {
        return new ConfirmDialogBuilder(activity);
    }

    private ConfirmDialogBuilder(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public ConfirmDialogBuilder setWarningText(String warningText) {
        this.warningText = warningText;
        return this;
    }

    public ConfirmDialogBuilder setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = new WeakReference<>(confirmListener);
        this.confirmListenerStrong = confirmListener;
        return this;
    }

    public ConfirmDialogBuilder setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = new WeakReference<>(cancelListener);
        this.cancelListenerStrong = cancelListener;
        return this;
    }

    public Dialog build() {
        // Rejects the build if the activity has been collected, a listener is gone, or the warning
        // text is null or "".
        if (activityRef.get() == null || confirmListener.get() == null || cancelListener.get() == null || TextUtils.isEmpty(warningText)) {
            throw new IllegalArgumentException("arguments not allowed null or empty");
        }

        return createDialog(activityRef.get(), warningText, confirmListener.get(), cancelListener.get());
    }

    private Dialog createDialog(Activity activity, String warningText, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(activity, R.style.liv_loading_dialog);
        // Inflated with no parent, so the view has no layout params until setContentView attaches
        // it.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_notification_setting_close, null);

        TextView warnTextView = (TextView) contentView.findViewById(R.id.dialog_notification_setting_close_warn_tv);
        TextView confirmTextView = (TextView) contentView.findViewById(R.id.dialog_notification_setting_close_confirm_tv);
        TextView cancelTextView = (TextView) contentView.findViewById(R.id.dialog_notification_setting_close_cancel_tv);

        dialog.setContentView(contentView);

        // This must follow setContentView: attaching the view gives it layout params, and before
        // that getLayoutParams returns null.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Forces the content to the full screen width in pixels, e.g. 1080 on a 1080-pixel-wide
        // screen, whatever width the dialog style would give.
        layoutParams.width = activity.getResources().getDisplayMetrics().widthPixels;//占满屏幕
        contentView.setLayoutParams(layoutParams);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.BottomDialog_Animation);
        }

        // Blocks the back key and outside taps, so the dialog closes only through the listeners'
        // own dismiss calls.
        dialog.setCancelable(false);

        warnTextView.setText(warningText);
        cancelTextView.setOnClickListener(cancelListener);
        confirmTextView.setOnClickListener(confirmListener);

        return dialog;
    }
}
