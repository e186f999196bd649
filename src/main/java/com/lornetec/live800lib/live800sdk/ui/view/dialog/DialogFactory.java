/*
 * Builds the SDK's two dialog kinds as static helpers with no shared state. createDialog takes a
 * dialog from CloseDialogFactory with the given context and listener and lets a touch outside the
 * window cancel it. createLoadingDialog inflates the loading layout, starts the loading animation
 * on its image and puts the message into its text view. It then wraps the inner linear layout in a
 * dialog with the loading style that the back key cannot cancel.
 */
package com.lornetec.live800lib.live800sdk.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.ui.view.closedialog.CloseDialog;
import com.lornetec.live800lib.live800sdk.ui.view.closedialog.CloseDialogFactory;
import com.lornetec.live800lib.live800sdk.ui.view.closedialog.CloseDialogListener;
import com.lornetec.live800sdk.R;

public class DialogFactory {

    /**
     * 创建可点击外部关闭的提示框
     */
    public static Dialog createDialog(Context context, CloseDialogListener listener) {
        CloseDialogFactory factory = new CloseDialogFactory(context, listener);
        CloseDialog closeDialog = factory.create();
        closeDialog.setCanceledOnTouchOutside(true);
        return closeDialog;
    }

    /**
     * 创建加载的提示框
     */
    public static Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.liv_dialog_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.liv_dialog_view);// 加载布局
        ImageView img = (ImageView) v.findViewById(R.id.liv_img);


        TextView tipTextView = (TextView) v.findViewById(R.id.liv_tipTextView);// 提示文字

        // 加载动画
        Animation loadingAnimation = AnimationUtils.loadAnimation(context,
                R.anim.liv_loading_animation);

        // 使用ImageView显示动画

        img.startAnimation(loadingAnimation);
        tipTextView.setText(msg);// 设置加载信息

        Dialog loadingDialog = new Dialog(context, R.style.liv_loading_dialog);// 创建自定义样式dialog

        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Fills the dialog window in both directions; nothing here shows the dialog, so the caller
        // must call show() and later dismiss() it.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        return loadingDialog;

    }
}
