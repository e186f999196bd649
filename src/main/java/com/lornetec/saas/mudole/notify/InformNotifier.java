/*
 * Shows in-app prompts for transfer requests, rejected transfers, visitor gains, connected
 * conversations and waiting visitors. Each appears only when InformManager has that type switched
 * ON. The switch is checked on the calling thread, while the UI work is posted to a main-looper
 * Handler and targets whatever BaseActivity reports as the top activity at that moment. The four
 * snackbar tips share snackbarRef, so showing one dismisses any tip still on screen. The
 * rejected-transfer prompt is a modal dialog instead.
 */
package com.lornetec.saas.mudole.notify;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.BaseActivity;
import com.lornetec.saas.activity.MainActivity;
import com.lornetec.saas.view.main_activity.ChatView;
import com.trycatch.mysnackbar.TSnackbar;

import java.lang.ref.WeakReference;

public class InformNotifier {
    /**
     * Points at the most recent tip, held weakly so that this static field does not keep a
     * finished snackbar alive.
     */
    private static WeakReference<TSnackbar> snackbarRef;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread whichever thread
     * called the show method.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void showTransferRequestTip() {
        // The switch is read before posting, so turning it OFF between the post and the run still
        // shows the tip.
        if (!InformManager.getInstance().isOn(InformType.TRANSFER_REQUEST)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = BaseActivity.getTopActivity();
                // With no activity in front, the prompt is dropped, not queued.
                if (topActivity == null) {
                    return;
                }

                // This tip checks only the MainActivity tab. The visitor and connected tips also
                // check the ChatView page, and the waiting tip checks nothing.
                if (topActivity instanceof MainActivity
                        && MainActivity.currentPosition == 0) {
                    // 已在对应页面，不需要提示
                    return;
                }

                // Dismissing the previous tip first keeps at most one of these snackbars visible.
                // A reference that has been collected yields null and is skipped.
                if (snackbarRef != null) {
                    TSnackbar tSnackbar = snackbarRef.get();
                    if (tSnackbar != null) {
                        tSnackbar.dismiss();
                    }
                }

                // The snackbar is attached to the root of the window's view tree, reached through
                // the content view.
                View decorView = topActivity.findViewById(android.R.id.content).getRootView();
                String remindText = ApplicationHelper.getString(R.string.chat_request_tips_transfer_toast_text);
                TSnackbar snackbar = TSnackbar.make((ViewGroup) decorView, remindText,
                        -1, 0);
                snackbar.addIcon(R.mipmap.toast_afferent,
                        DisplayUtils.dpToPx(32.0F),
                        DisplayUtils.dpToPx(32.0F));
                snackbar.setBackgroundColor(Color.parseColor("#FFB05B"));
                snackbar.show();

                // Recorded after show, so the next tip of any of the four kinds can dismiss this
                // one.
                snackbarRef = new WeakReference<>(snackbar);
            }
        });
    }

    public static void showTransferRejectedDialog(final String reason) {
        if (!InformManager.getInstance().isOn(InformType.TRANSFER_REJECTED)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                BaseActivity activity = BaseActivity.getTopActivity();
                if (activity == null) {
                    return;
                }

                String title = ApplicationHelper.getString(R.string.notice);
                String content = ApplicationHelper.getString(R.string.alert_transfer_request_rejected_content);
                // The reason is appended only when non-empty. For example, reason "busy" gives the
                // rejected-content text, then the reason label, then ":busy".
                if (!TextUtils.isEmpty(reason)) {
                    content += ApplicationHelper.getString(R.string.reason);
                    content += ":";
                    content += reason;
                }

                // Not cancelable, so back presses and outside touches do not close it; only the OK
                // button does. It does not touch snackbarRef, so an open tip stays visible.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(title)
                        .setMessage(content)
                        .setPositiveButton(ApplicationHelper.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
    }

    public static void showSufferVisitorTip() {
        if (!InformManager.getInstance().isOn(InformType.SUFFER_VISITOR)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = BaseActivity.getTopActivity();
                if (topActivity == null) {
                    return;
                }

                // The tip is skipped only on MainActivity tab 0 with ChatView page 1. Any other
                // tab or page still shows it.
                if (topActivity instanceof MainActivity
                        && MainActivity.currentPosition == 0
                        && ChatView.currentPage == 1) {
                    // 已在对应页面，不需要提示
                    return;
                }

                if (snackbarRef != null) {
                    TSnackbar tSnackbar = snackbarRef.get();
                    if (tSnackbar != null) {
                        tSnackbar.dismiss();
                    }
                }

                View decorView = topActivity.findViewById(android.R.id.content).getRootView();
                String remindText = ApplicationHelper.getString(R.string.inform_suffer_visitor_remind_text);
                TSnackbar snackbar = TSnackbar.make((ViewGroup) decorView, remindText,
                        -1, 0);
                snackbar.addIcon(R.mipmap.toast_prompt,
                        DisplayUtils.dpToPx(32.0F),
                        DisplayUtils.dpToPx(32.0F));
                snackbar.setBackgroundColor(Color.parseColor("#FFB05B"));
                snackbar.show();

                snackbarRef = new WeakReference<>(snackbar);
            }
        });
    }

    public static void showConversationConnectedTip() {
        if (!InformManager.getInstance().isOn(InformType.CONVERSATION_CONNECTED)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                Activity topActivity = BaseActivity.getTopActivity();
                if (topActivity == null) {
                    return;
                }

                // Same check as the visitor tip, but for ChatView page 0.
                if (topActivity instanceof MainActivity
                        && MainActivity.currentPosition == 0
                        && ChatView.currentPage == 0) {
                    // 已在对应页面，不需要提示
                    return;
                }

                if (snackbarRef != null) {
                    TSnackbar tSnackbar = snackbarRef.get();
                    if (tSnackbar != null) {
                        tSnackbar.dismiss();
                    }
                }

                View decorView = topActivity.findViewById(android.R.id.content).getRootView();
                String remindText = ApplicationHelper.getString(R.string.inform_conversation_connected_remind_text);
                TSnackbar snackbar = TSnackbar.make((ViewGroup) decorView, remindText,
                        -1, 0);
                snackbar.addIcon(R.mipmap.toast_prompt,
                        DisplayUtils.dpToPx(32.0F),
                        DisplayUtils.dpToPx(32.0F));
                snackbar.setBackgroundColor(Color.parseColor("#FFB05B"));
                snackbar.show();

                snackbarRef = new WeakReference<>(snackbar);
            }
        });
    }

    public static void showWaitForAcceptTip() {
        if (!InformManager.getInstance().isOn(InformType.WAIT_FOR_ACCEPT)) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the other tips, this one has no current-page check, so it shows over any
                // top activity.
                Activity topActivity = BaseActivity.getTopActivity();
                if (topActivity == null) {
                    return;
                }

                if (snackbarRef != null) {
                    TSnackbar tSnackbar = snackbarRef.get();
                    if (tSnackbar != null) {
                        tSnackbar.dismiss();
                    }
                }

                View decorView = topActivity.findViewById(android.R.id.content).getRootView();
                String remindText = ApplicationHelper.getString(R.string.inform_wait_for_accept_remind_text);
                TSnackbar snackbar = TSnackbar.make((ViewGroup) decorView, remindText,
                        -1, 0);
                snackbar.addIcon(R.mipmap.toast_prompt,
                        DisplayUtils.dpToPx(32.0F),
                        DisplayUtils.dpToPx(32.0F));
                snackbar.setBackgroundColor(Color.parseColor("#FFB05B"));
                snackbar.show();

                snackbarRef = new WeakReference<>(snackbar);
            }
        });
    }
}
