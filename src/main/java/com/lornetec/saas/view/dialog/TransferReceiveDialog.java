/*
 * Builds a dialog that asks the user to accept or refuse, showing a name, a time and an optional
 * reason. Builder.build inflates the layout and wires the two buttons to the Callback. After the
 * first layout pass it decides how the reason text is aligned. show picks the most recent activity
 * from ChatData as the context, makes the dialog non-cancelable and returns it without displaying
 * it.
 */
package com.lornetec.saas.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.view.CenterTextView;

import java.util.ArrayList;

public class TransferReceiveDialog extends Dialog {

    public TransferReceiveDialog(Context context, int theme) {
        super(context, theme);
    }

    public interface Callback{
        void onAccept();

        void onRefuse();
    }

    public static class Builder {
        private Context context = null;
        private Callback callback = null;

        public Builder(Context context,Callback callback){
            this.context = context;
            this.callback = callback;
        }

        /**
         * Returns a bare dialog with no content when the inflater service is unavailable.
         */
        public TransferReceiveDialog build(String name,String time,String reason){
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final TransferReceiveDialog dialog = new TransferReceiveDialog(context,
                    R.style.liv_Dialog);

            if (inflater == null){
                return dialog;
            }

            View layout = inflater.inflate(R.layout.activity_transfer_reivce_dialog, null);

            Button refuse_bt = (Button)layout.findViewById(R.id.refuse_bt);
            Button ok_bt = (Button)layout.findViewById(R.id.ok_bt);

            refuse_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In both buttons the callback runs before dismiss, so the callback passed to
                    // the Builder must not be null.
                    callback.onRefuse();
                    dialog.dismiss();
                }
            });

            ok_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callback.onAccept();
                    dialog.dismiss();
                }
            });

            TextView name_tv = (TextView) layout.findViewById(R.id.name_tv);
            name_tv.setText(name);
            TextView time_tv = (TextView) layout.findViewById(R.id.time_tv);
            time_tv.setText(time);

            final CenterTextView content_tv = (CenterTextView) layout.findViewById(R.id.content_tv);
            // An empty or null reason hides the text view, and no layout listener is added.
            if (TextUtils.isEmpty(reason)) {
                content_tv.setVisibility(View.GONE);
            } else {
                content_tv.setVisibility(View.VISIBLE);
                content_tv.setText(reason);
                content_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                // The line count is only known after layout, so alignment is decided in the first
                // global layout pass and the listener removes itself at once.
                content_tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        content_tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // One line is centred both ways. Longer text is start-aligned and
                        // scrollable, and if it contains explicit line breaks CenterTextView's
                        // wrap mode draws each line centred instead. Example: "a\nb" turns
                        // wrapping on, while one long sentence that wraps only by width stays
                        // start-aligned.
                        if (content_tv.getLineCount() == 1){
                            content_tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        } else {
                            CharSequence text = content_tv.getText();

                            boolean isMultiLine = false;

                            if (!TextUtils.isEmpty(text)){
                                isMultiLine = text.toString().contains("\n") || text.toString().contains("\r");
                            }

                            if (isMultiLine){
                                content_tv.setWrap(true);
                            }
                            content_tv.setGravity(Gravity.START);
                        }
                    }
                });
            }

            dialog.addContentView(layout, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /**
     * The newest entry in ChatData's activity list supplies the context. With no activity the
     * method returns null, so callers must check for it.
     */
    public static Dialog show(Callback callback, String name, String time, String reason){
        ArrayList<Activity> activity_list = ChatData.getInstance().getActivityList();

        if (activity_list.size() == 0){
            return null;
        }

        TransferReceiveDialog dialog = new TransferReceiveDialog.Builder(
                        activity_list.get(activity_list.size() - 1),callback)
                .build(name,time,reason);
        // Neither outside taps nor the back key close the dialog; only the two buttons dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }
}
