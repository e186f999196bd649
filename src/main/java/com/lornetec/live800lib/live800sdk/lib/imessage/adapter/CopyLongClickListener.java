/*
 * Long-click handler for a received text bubble: it copies the text currently shown in the row's
 * content view to the clipboard, formatted through the config's buildSpannable, and confirms with
 * a short toast.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ClipboardUtil;
import com.lornetec.live800sdk.R;

class CopyLongClickListener implements View.OnLongClickListener{
    final ReceiveTextMessageBinder binder;
    final ViewHolder holder;
    final Context context;
    final BaseConfig config;
    CopyLongClickListener(ReceiveTextMessageBinder binder, ViewHolder holder, Context context, BaseConfig config){

        this.binder=binder;
        this.holder=holder;
        this.context=context;
        this.config=config;
    }
    @Override
    public boolean onLongClick(View v) {
        // The text is read from the holder's view at click time, so it copies whatever that row
        // displays now rather than a string captured at construction.
        TextView textView= holder.findView(R.id.content_tv);
        Context context = textView.getContext();
        String content = textView.getText().toString();
        ClipboardUtil.copyToClipboard(config.buildSpannable(content), context);
        Toast.makeText(context, context.getResources().getString(R.string.lib_recycler_copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
