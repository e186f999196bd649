/*
 * Long-press handler for a text bubble: it passes the displayed text through the host's
 * buildSpannable, copies the result to the clipboard and confirms with a short toast.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ClipboardUtil;
import com.lornetec.live800sdk.R;

class TextLongClickListener implements View.OnLongClickListener {
    final ViewHolder holder;
    final Context context;
    final BaseConfig callback;
    final TextMessageBinder binder;

    TextLongClickListener(TextMessageBinder textMessageBinder, ViewHolder viewHolder, Context context2, BaseConfig callback2) {
        this.binder = textMessageBinder;
        this.holder = viewHolder;
        this.context = context2;
        this.callback = callback2;
    }

    @Override
    public boolean onLongClick(View v) {
        // The text is read from the holder at press time, so it reflects whatever message the
        // recycled row currently shows.
        TextView contentTv1 = (TextView) this.holder.findView(R.id.content_tv);
        Context context1 = contentTv1.getContext();
        String text = contentTv1.getText().toString();

        ClipboardUtil.copyToClipboard(this.callback.buildSpannable(text), context1);
        Toast.makeText(context1, context1.getResources().getString(R.string.lib_recycler_copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
        // Returning false leaves the long press unconsumed, so other handling of that press can
        // still run.
        return false;
    }
}
