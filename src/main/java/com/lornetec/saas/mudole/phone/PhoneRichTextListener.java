/*
 * Handles phone-number spans in rich text. The regex picks candidate numbers, isFilter rejects
 * those of the wrong length, and a click opens a confirmation dialog at the bottom of the screen.
 * Confirming requests CALL_PHONE and, once every requested permission is granted, opens the dialer
 * with the number filled in. The context given to the click must be an Activity, because the
 * dialog sizing, the window layout and the permission request all cast it.
 */
package com.lornetec.saas.mudole.phone;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lornetec.base.permission.PermissionCallback;
import com.lornetec.base.permission.PermissionRequest;
import com.lornetec.imviewlibrary.util.RichTextListener;
import com.lornetec.saas.R;

import java.util.List;

/**
 * desc: 电话
 */
public class PhoneRichTextListener implements RichTextListener {

    private static final String[] permissions = {Manifest.permission.CALL_PHONE};

    private String phoneNumber;

    @Override
    public String getRegexString() {
        // Matches runs of digits, hyphens, parentheses and '|' characters, for example
        // "(010)1234-5678".
        return "([0-9|\\-|\\(\\|\\)]+)";
    }

    @Override
    public void onRichTextClick(final Context context, final String phoneNumber) {
        if (context == null || phoneNumber == null || phoneNumber.length() == 0) {
            return;
        }

        this.phoneNumber = phoneNumber;

        // The confirm action captures the parameter, not the field, so a later click on another
        // number cannot change what this dialog dials.
        Dialog dialog = createDialog(context, phoneNumber, new ConfirmListener() {
            @Override
            public void onConfirm() {
                PermissionRequest.create((Activity) context)
                        .addPermissions(permissions)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> ignoredList, boolean allGranted) {
                                if (allGranted) {
                                    dial(context, phoneNumber);
                                }
                            }

                            @Override
                            public void onDenied(List<String> requestList, List<String> deniedList, boolean alwaysDenied) {
                                // Only a permanent denial shows the settings hint; an ordinary
                                // denial does nothing.
                                if (alwaysDenied) {
                                    Toast.makeText(context, R.string.permissions_setting, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        });
            }
        });

        Window window = dialog.getWindow();
        // If the dialog has no window, it is never shown.
        if (window == null) {
            return;
        }

        // 设置显示位置
        window.setGravity(Gravity.BOTTOM);
        // 获取屏幕宽、高用
        WindowManager manager = ((Activity) context).getWindowManager();
        Display defaultDisplay = manager.getDefaultDisplay();
        // 设置dialog宽度
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The dialog spans the full display width and sits at the bottom edge with a 2-pixel
        // offset.
        attributes.width = defaultDisplay.getWidth();
        attributes.y = 2;

        dialog.getWindow().setAttributes(attributes);

        dialog.show();
    }

    @Override
    public boolean isFilter(String str) {
        // Returns false only for lengths of 7 to 15 characters. For example, "12345" (5
        // characters) gives true and "010-12345678" (12 characters) gives false.
        if (str == null || str.length() == 0
                || str.length() < 7
                || str.length() > 15) {
            return true;
        }

        return false;
    }

    private Dialog createDialog(final Context context, String phoneNumber, final ConfirmListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.liv_dialog_call_tel, null);
        TextView titleTextView = (TextView) v.findViewById(R.id.title_tv);
        TextView callTextView = (TextView) v.findViewById(R.id.call_tv);
        TextView cancelTextView = (TextView) v.findViewById(R.id.cancel_tv);

        final Dialog dialog = new Dialog(context, R.style.liv_loading_dialog);//创建Dialog并设置样式主题
        dialog.setCancelable(false);//设置Dialog不可取消
        // The content is set to match-parent in both directions. The activity's own window is then
        // also set to match-parent, which makes the Activity cast a precondition here as well.
        dialog.setContentView(v, new LinearLayout.LayoutParams(-1, -1));//设置布局
        ((Activity) context).getWindow().setLayout(-1, -1);

        titleTextView.setText(String.format(context.getString(R.string.call_phone_content), phoneNumber));

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        callTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request starts before the dialog closes, and the dialog is
                // dismissed whatever the request's outcome.
                listener.onConfirm();
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * ACTION_DIAL only opens the dialer with the number prefilled, for example "tel:010-12345678";
     * the user still places the call.
     */
    private void dial(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        context.startActivity(intent);
    }

    interface ConfirmListener {
        void onConfirm();
    }
}
