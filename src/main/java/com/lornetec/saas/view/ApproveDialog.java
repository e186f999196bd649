/*
 * A confirmation dialog shows a title, confirm and cancel labels and a check box. It reports taps
 * on the labels and changes to the check box to an ApproveListener. The texts are held from the
 * constructor until onCreate inflates the layout and fills the views. The window is then set to
 * 80% of the screen width.
 */
package com.lornetec.saas.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lornetec.saas.R;

public class ApproveDialog extends Dialog {

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;
    private CheckBox checkBox;

    private String title;
    private String confirmText;
    private String cancelText;
    private Context context;
    private ApproveListener listener;

    /**
     * Only stores the texts; nothing is inflated until the dialog is first created, so every view
     * field is null before then.
     */
    public ApproveDialog(@NonNull Context context,String title,String confirmText, String cancelText) {
        super(context, R.style.runtimePermissionsDialog);
        this.context = context;
        this.title = title;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.approve_dialog, null);
        // Taps outside the window leave the dialog open.
        setCanceledOnTouchOutside(false);
        setContentView(view);
        titleView = (TextView) view.findViewById(R.id.title);
        confirmView = (TextView) view.findViewById(R.id.confirm);
        cancelView = (TextView) view.findViewById(R.id.cancel);
        checkBox = (CheckBox) view.findViewById(R.id.cb_issele);

        titleView.setText(title);
        confirmView.setText(confirmText);
        cancelView.setText(cancelText);

        confirmView.setOnClickListener(new ClickHandler());
        cancelView.setOnClickListener(new ClickHandler());
        checkBox.setOnCheckedChangeListener(new ClickHandler());

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Example: a display 1080 px wide gives a window 864 px wide; the int cast drops any
            // fraction.
            attributes.width = (int) (width * 0.8);
            window.setAttributes(attributes);
        }
    }

    /**
     * Must be set before the user taps a label or toggles the check box, because the handler calls
     * the listener directly.
     */
    public void setListener(ApproveListener listener) {
        this.listener = listener;
    }

    /**
     * One class serves both labels, told apart by view id, and the check box. The labels do not
     * dismiss the dialog, so the listener has to.
     */
    private class ClickHandler implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm:
                    listener.onConfirm();
                    break;
                case R.id.cancel:
                    listener.onCancel();
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            listener.onChecked(b);
        }
    }

    /**
     * onChecked receives the new checked state on each toggle, separately from confirm or cancel.
     */
    public interface ApproveListener{
        void onConfirm();

        void onChecked(boolean b);

        void onCancel();
    }
}
