/*
 * Binds a file message to its list row. The status selects which of the progress bar, download
 * icon and resend icon are visible, the type picks a file icon, and the size is formatted by
 * formatFileSize. It attaches a download-icon listener and a whole-row listener, and shows the
 * time label unless the previous message is within 60000 of this one.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800sdk.R;

import java.util.List;
import java.util.Locale;

/**
 * 文件消息的绑定
 */

public class FileMessageBinder implements MessageBinder<FileMessage> {

    /**
     * 当文件小于1024时显示B, 小于1024*1024时显示K, 小于1024*1024*1024时显示M, 否则为G
     */
    public static String formatFileSize(long length) {
        // Each constant is computed as an int and widened to long; 1024³ still fits in an int.
        long GB = 1024 * 1024 * 1024;//定义GB的计算常量
        long MB = 1024 * 1024;//定义MB的计算常量
        long KB = 1024;//定义KB的计算常量

        String size_str = null;
        // Each branch divides by the largest unit that fits. For example, 1536 gives "1.5 KB",
        // 153600 gives "150 KB" because 150 > 100 drops the decimal, and 3221225472 gives "3.0
        // GB".
        if (length >= GB) {
            size_str = String.format(Locale.US, "%.1f GB", (float) length / GB);
        } else if (length >= MB) {
            float f = (float) length / MB;
            size_str = String.format(Locale.US, f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (length >= KB) {
            float f = (float) length / KB;
            size_str = String.format(Locale.US, f > 100 ? "%.0f KB" : "%.1f KB", f);
        } else {
            // Lengths under 1024, including 0 and negative values, print as whole bytes, such as
            // "500 B".
            size_str = String.format(Locale.US, "%d B", length);
        }
        return size_str;
    }

    @Override
    public void bind(final ViewHolder holder, final FileMessage message, final BaseConfig listener, List<ChatMessage> messageList) {
        holder.itemView.getContext();

        int currentStatus = message.getStatus();
        // Status values outside 0–3 leave the three indicators as they were from the row's
        // previous binding.
        switch (currentStatus) {
            case 0:
                holder.setVisible(R.id.progress, false).setVisible(R.id.download_iv, true)
                        .setVisible(R.id.resend_iv, false);
                break;
            case 1:
                // While in progress, getStatus2 supplies the progress bar value.
                holder.setVisible(R.id.progress, true).setProgress(R.id.progress, message.getStatus2())
                        .setVisible(R.id.download_iv, false)
                        .setVisible(R.id.resend_iv, false);
                break;
            case 2:
                holder.setVisible(R.id.progress, false)
                        .setVisible(R.id.download_iv, false)
                        .setVisible(R.id.resend_iv, false);
                break;
            case 3:
                holder.setVisible(R.id.progress, false).setVisible(R.id.download_iv, true)
                        .setVisible(R.id.resend_iv, true);
                break;
        }

        /*
          修改文件名
         */
        holder.setText(R.id.file_name_tv, message.getText2());

        /*
          修改图标
         */
        int fileResId = R.mipmap.liv_chat_ic_unknown;
        // Types outside 1–6 keep the unknown-file icon.
        switch (message.getType()) {
            case 1:
                fileResId = R.mipmap.liv_chat_ic_excl;
                break;
            case 2:
                fileResId = R.mipmap.liv_chat_ic_word;
                break;
            case 3:
                fileResId = R.mipmap.liv_chat_ic_ppt;
                break;
            case 4:
                fileResId = R.mipmap.liv_chat_ic_pdf;
                break;
            case 5:
                fileResId = R.mipmap.liv_chat_ic_txt;
                break;
            case 6:
                fileResId = R.mipmap.liv_chat_ic_zip;
                break;
        }

        holder.setBackgroundRes(R.id.imageView, fileResId);

        /*
          修改文件大小
         */
        holder.setText(R.id.file_size_tv, formatFileSize(message.getTimestamp2()));

        holder.setOnClickListener(R.id.download_iv, new MessageClickListener(this, listener, message));

        // A tap on the whole row goes to FileOpenClickListener, separately from the download icon's
        // listener.
        holder.itemView.setOnClickListener(new FileOpenClickListener(this, message, listener));

       /*
          显示时间
         */
        int position = holder.getPosition();
        // Unlike the voice binder, there is no playing override: the label hides whenever a
        // previous message lies within 60000, for example 1050000 after 1000000.
        if (position != 0 && message.getSequence() - messageList.get(position - 1).getSequence() <= 60 * 1000) {
            holder.setVisible(R.id.message_time_tv, false);
        } else {
            holder.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv,
                    TimeFormatter.format(message.getSequence()));
        }
    }
}
