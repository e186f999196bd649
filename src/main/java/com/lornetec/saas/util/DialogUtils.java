/*
 * Builds and shows the app's dialogs: a non-cancelable loading spinner, a login-failure dialog
 * whose colored link opens the feedback screen or starts an SDK chat, a token-help dialog, and an
 * alert that launches another installed app or falls back to a web link. parseColor turns #hex,
 * rgb(...) and rgba(...) strings into color ints and supplies the link color. Each builder ties
 * its Dialog to the passed context, so that context must be able to host a window, normally an
 * Activity.
 */
package com.lornetec.saas.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.live800lib.live800sdk.manager.SdkManager;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RequestInfo;
import com.lornetec.saas.R;
import com.lornetec.saas.activity.FeedbackSuggestActivity;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.request.Network;

/**
 * 对话框工具类
 */
@SuppressWarnings("ALL")
public class DialogUtils {

    //安全隐藏
    public static void dismissSafely(Dialog dialog) {
        // Swallows any exception, such as dismissing after the hosting Activity has gone, so
        // cleanup code can call it without checks.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignore) {
        }
    }

    //创建一个以文字提示为内容的加载中样式的Dialog.
    public static Dialog createLoadingDialog(Context context, String status) {
        // 获得layout view
        View layout = LayoutInflater.from(context).inflate(R.layout.liv_dialog_loading, null);
        // Only this inner view of the inflated layout becomes the dialog's content.
        LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.liv_dialog_view);
        ImageView loadingImageView = (ImageView) layout.findViewById(R.id.liv_img);
        TextView tipTextView = (TextView) layout.findViewById(R.id.liv_tipTextView);
        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.liv_loading_animation);
        // 使用ImageView显示动画
        loadingImageView.startAnimation(loadingAnimation);
        tipTextView.setText(status);
        // 创建自定义样式dialog
        Dialog loadingDialog = new Dialog(context, R.style.liv_loading_dialog);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // Returned unshown; the caller must call show() and later dismiss it, since it cannot be
        // canceled by the user.
        return loadingDialog;
    }

    //创建一个SDK登陆失败的对话框
    public static Dialog createLoginErrorDialog(final Context context, String status, final String serialNumber) {
        // Created first and declared final so the click handlers below can dismiss it.
        final Dialog loadingDialog = new Dialog(context, R.style.liv_loading_dialog);// 创建自定义样式dialog
        // 获得layout view
        View layout = LayoutInflater.from(context).inflate(R.layout.liv_dialog_login_error, null);
        RelativeLayout linearLayout = (RelativeLayout) layout.findViewById(R.id.liv_dialog_view);
        // The same variable is reused: first for the status line, then for the help prompt that
        // carries the link.
        TextView tipTextView = (TextView) layout.findViewById(R.id.liv_tipTextView1);
        tipTextView.setText(status);
        tipTextView = (TextView) layout.findViewById(R.id.liv_tipTextView2);
        String tips = context.getResources().getString(R.string.online_help_prompt);
        SpannableString spannableString = new SpannableString(tips);
        // Start offset of the colored, clickable tail of the help string, chosen by language; it
        // must not exceed the string's length or setSpan throws.
        int start = (ApplicationHelper.isChinese()) ? 5 : 18;
        spannableString.setSpan(new ForegroundColorSpan(parseColor("#51A6FF")), start, tips.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span runs from start to the end of the prompt, e.g. a 25-character prompt with start
        // 18 makes characters 18 to 24 clickable.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the link color but removes the underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);

            }

            @Override
            public void onClick(@NonNull View widget) {
                // A configurable server goes straight to feedback; otherwise SDK info is fetched
                // first and decides between an SDK chat and feedback.
                if (ServerConfig.isConfigurable()) {
                    openFeedback(context);
                    loadingDialog.dismiss();
                } else {
                    // The dialog stays open until this request answers, and both outcomes dismiss
                    // it.
                    Network.getInstance().getSDKInfo(new Network.ResponseCallback() {
                        @Override
                        public void onSuccess(String response) {
                            startSdkLogin(context, serialNumber);
                            loadingDialog.dismiss();
                        }

                        @Override
                        public void onError(int code, Exception exception) {
                            openFeedback(context);
                            loadingDialog.dismiss();
                        }
                    });
                }

            }
        }, start, tips.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // hides the press flash.
        tipTextView.setMovementMethod(LinkMovementMethod.getInstance());
        tipTextView.setHighlightColor(context.getResources().getColor(
                android.R.color.transparent));
        tipTextView.setText(spannableString);

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        loadingDialog.setContentView(linearLayout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));// 设置布局
        // accept_tv must sit inside liv_dialog_view, since only that view is set as content.
        TextView acceptTv = (TextView) layout.findViewById(R.id.accept_tv);
        acceptTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
        return loadingDialog;
    }

    public static Dialog createTokenHelpDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.liv_dialog_token_help, null);
        RelativeLayout root = (RelativeLayout) view.findViewById(R.id.root);
        ImageView close = (ImageView) view.findViewById(R.id.close_iv);
        final Dialog dialog = new Dialog(context, R.style.liv_loading_dialog);// 创建自定义样式dialog
        dialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the root view is used as content, keeping its own layout params.
        dialog.setContentView(root);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    //解析颜色
    public static int parseColor(String colorString) {
        //已经是16进制颜色
        if (colorString.charAt(0) == '#') {
            // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException
            // otherwise; an empty colorString already fails at charAt(0).
            return Color.parseColor(colorString);
        }
        // Prefixes, the closing parenthesis and spaces are stripped in turn, e.g. "rgba(81, 166,
        // 255, 200)" becomes "81,166,255,200".
        if ((colorString.startsWith("rgba") && colorString.endsWith(")")) || colorString.startsWith("rgb")) {
            String values = colorString.replaceAll("rgba\\(", "");
            values = values.replaceAll("rgb\\(", "");
            values = values.replace(")", "");
            values = values.replaceAll(" ", "");
            String[] numbers = values.split(",");

            // Three parts give an opaque color; each part must parse as an int or
            // NumberFormatException escapes.
            if (numbers.length == 3) {
                return Color.rgb(Integer.parseInt(numbers[0]),
                        Integer.parseInt(numbers[1]),
                        Integer.parseInt(numbers[2]));
            }

            // With four parts the last is alpha and must also be an integer, so a fractional alpha
            // like 0.5 throws; the example above gives argb(200, 81, 166, 255).
            if (numbers.length == 4) {
                return Color.argb(Integer.parseInt(numbers[3]), Integer.parseInt(numbers[0]),
                        Integer.parseInt(numbers[1]),
                        Integer.parseInt(numbers[2]));
            }
        }
        // Reached for any other format and for rgb/rgba input with a part count other than three
        // or four.
        throw new IllegalArgumentException("Unknown color");
    }

    private static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackSuggestActivity.class);
        context.startActivity(intent);
    }

    private static void startSdkLogin(Context context, String accountId) {
        // Signs in to the chat SDK as a trusted user whose id and display name both prefix the
        // account id with saas_, e.g. account 42 becomes saas_42.
        LIVUserInfo userInfo = new LIVUserInfo();
        userInfo.setTrustUser(true);
        userInfo.setUserId("saas_" + accountId);
        userInfo.setName("saas_" + accountId);
        RequestInfo requestInfo = new RequestInfo();
        // The enter URL and referrer mark the chat as coming from the Android login-failure path,
        // with the app version appended.
        requestInfo.setEnterUrl("platform=android&version=" +
                ApplicationHelper.getVersionName());
        requestInfo.setReferrer("SAAS_Login_Failed");
        userInfo.setRequestInfo(requestInfo);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        SdkManager.getInstance().startChatActivity((Activity) context,
                userInfo, ServerConfig.getSdkAppSecret());
    }

    /**
     * 显示医疗版提示对话框
     * @param context
     * @param title
     * @param content
     * @param url
     */
    public static void showMedicalVersionDialog(final Context context, String title, String content, final String url) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setIcon(R.mipmap.live800_icon);
        dialog.setMessage(content);
        dialog.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(context.getResources().getString(R.string.open_medical_version), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens the installed app when its package has a launch activity; otherwise the
                // url is opened with ACTION_VIEW.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.lornetec.ml");
                if (intent != null) {
                    context.startActivity(intent);
                } else {
                    // url must be non-null for Uri.parse, and startActivity throws
                    // ActivityNotFoundException when nothing can view it.
                    Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                    dialog.dismiss();
                }
            }
        });
        dialog.create().show();
    }
}
