/*
 * When a phone number is clicked, shows a full-width confirmation dialog at the bottom of the
 * screen. Confirming requests the CALL_PHONE permission through PermissionRequest and, once it is
 * granted, opens the dialer with the number. If the permission is denied permanently, a second
 * dialog offers to open this app's settings page. The clicked view's context is cast to Activity
 * in several places, so it must belong to an Activity.
 */
package com.lornetec.live800lib.link;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800lib.permission.PermissionCallback;
import com.lornetec.live800lib.permission.PermissionRequest;
import com.lornetec.live800sdk.R;

import java.util.List;

public class TelClickHandler implements LinkHandler {

    @Override
    public void handleClick(final View targetView, final String url) {
        if (targetView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Context context = targetView.getContext();

        final Dialog dialog = createCallDialog(context, url, new ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Runs when the call button is tapped, before the confirmation dialog is
                // dismissed.
                requestCallPermission((Activity) context, url);
            }
        });


        Window window = dialog.getWindow();
        // A dialog without a window cannot be sized or placed, so it is dismissed and nothing is
        // shown.
        if (window == null) {
            dialog.dismiss();
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        // The dialog width is set to the display width in pixels; for example a 1080-px-wide
        // display gives p.width 1080.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); //获取对话框当前的参数值

        Point point = new Point();
        d.getSize(point);
        p.width = point.x;
        // With BOTTOM gravity, y is an offset from the bottom edge, so the dialog sits 2 pixels
        // above it.
        p.y = 2;

        // Width and offset are applied to the window before the dialog is shown.
        dialog.getWindow().setAttributes(p);     //设置生效
        dialog.show();

    }

    private Dialog createCallDialog(final Context context, final String url, final ConfirmCallback callback) {
        // Inflated without a parent; setContentView below supplies MATCH_PARENT layout params
        // instead.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.liv_dialog_call_tel, null);
        TextView tv_dialog_content = (TextView) dialogView.findViewById(R.id.title_tv);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.call_tv);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.cancel_tv);
        final Dialog dialog = new Dialog(context, R.style.liv_loading_dialog);
        // Not cancelable, so back and outside touches do nothing; only the cancel and call buttons
        // close it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ((Activity) context).getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        // The string resource is a format pattern that takes the number; for example, with a
        // pattern "Call %s?" and the number "12345", the title would read "Call 12345?".
        String content = context.getString(R.string.dialog_call_phone_content);
        String showText = String.format(content, url);
        tv_dialog_content.setText(showText);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        // The confirm callback runs first and the dialog is dismissed afterwards, whatever the
        // callback does.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });


        return dialog;
    }

    /**
     * Two outcomes are handled: all granted opens the dialer; denied with neverAskAgain shows the
     * settings dialog. A denial without neverAskAgain, or a partial grant, does nothing.
     */
    private void requestCallPermission(final Activity activity, final String phone) {
        PermissionRequest.with(activity)
                .addPermission(Manifest.permission.CALL_PHONE)
                .request(new PermissionCallback() {
                    @Override
                    public void onPermissionsResult(List<String> permissions, List<String> deniedPermissions, boolean neverAskAgain) {
                        if (neverAskAgain) {
                            showPermissionDeniedDialog(activity);
                        }
                    }

                    @Override
                    public void onPermissionsGranted(List<String> grantedPermissions, boolean isAllGranted) {
                        if (isAllGranted) {
                            dialPhone(activity, phone);
                        }
                    }
                });
    }

    /**
     * The number is appended to the tel: scheme as is; "12345" gives "tel:12345". ACTION_DIAL
     * opens the dialer with the number filled in but does not place the call.
     */
    private void dialPhone(Context context, String phoneNum) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Not cancelable: the positive button opens this app's settings page, and the negative button
     * only dismisses.
     */
    final void showPermissionDeniedDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(context.getResources().getString(R.string.dialog_permissions_always_deny_title))
                .setMessage(context.getResources().getString(R.string.dialog_permissions_always_deny_content))
                .setPositiveButton(context.getResources().getString(R.string.dialog_permissions_always_deny_confirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.button_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Builds a "package:" URI from this app's own package name, so the settings screen opens on
     * this app's details page.
     */
    final void openAppSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

}
