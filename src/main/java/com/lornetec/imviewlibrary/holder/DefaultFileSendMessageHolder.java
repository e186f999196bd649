/*
 * Binds a sent file message row, following the received-file holder but using statuses 4 to 7 and
 * a sender name taken from the message. The status controls the progress, download and resend
 * views, the file type picks an icon, and the size text comes from this class's own
 * convertFileSize. The download icon calls config.downFile, and the row calls
 * config.onFileMessageClick only when the status is 6. Finally, the download icon's drawable is
 * tinted with the textColorWhite colour.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DrawableUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;
import java.util.Locale;

public class DefaultFileSendMessageHolder extends IHolder<DefaultFileMessage> {
    @Override
    public void bind(BaseViewHolder holder, DefaultFileMessage content, BaseConfig config, List<IMessage> messages) {

        // Logs on every bind under the downloadModule tag.
        Log.d("downloadModule","更新消息DefaultFileSendMessageHolder");

        Context context = holder.itemView.getContext();

        int messageStatus = content.getMessageStatus();
        // Status 4 shows download only; 5 shows progress at the current value; 6 shows none; 7
        // shows download and resend. Values outside 4 to 7, including the received statuses 0 to
        // 3, leave visibility unchanged.
        if(messageStatus == 4){
            holder.setVisible(R.id.progress,false);
            holder.setVisible(R.id.download_iv,true);
            holder.setVisible(R.id.resend_iv,false);
        }else if(messageStatus == 5){
            holder.setVisible(R.id.progress,true).setProgress(R.id.progress,content.getProgress());
            holder.setVisible(R.id.download_iv,false);
            holder.setVisible(R.id.resend_iv,false);
        }else if(messageStatus == 6){
            holder.setVisible(R.id.progress,false);
            holder.setVisible(R.id.download_iv,false);
            holder.setVisible(R.id.resend_iv,false);
        }else if(messageStatus == 7){
            holder.setVisible(R.id.progress,false);
            holder.setVisible(R.id.download_iv,true);
            holder.setVisible(R.id.resend_iv,true);
        }

        holder.setText(R.id.file_name_tv,content.getName());
        int imageId = R.mipmap.chat_ic_unknown;
        // Same mapping as the received holder: 1 to 6 select an icon, and anything else keeps the
        // unknown one.
        switch (content.getFileType()) {
            case 1:
                imageId = R.mipmap.chat_ic_excl;
                break;
            case 2:
                imageId = R.mipmap.chat_ic_word;
                break;
            case 3:
                imageId = R.mipmap.chat_ic_ppt;
                break;
            case 4:
                imageId = R.mipmap.chat_ic_pdf;
                break;
            case 5:
                imageId = R.mipmap.chat_ic_txt;
                break;
            case 6:
                imageId = R.mipmap.chat_ic_zip;
                break;
            default:
                break;
        }

        holder.setBackgroundRes(R.id.imageView,imageId);

        holder.setText(R.id.file_size_tv,convertFileSize(content.getSize()));

        holder.setOnClickListener(R.id.download_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.downFile(content);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time against 6, the sent-side counterpart of status 2 in the
                // received holder.
                if(content.getMessageStatus() != 6){
                    return;
                }

                config.onFileMessageClick(content.getPath());
            }
        });

        if (content.getCreateTime() > 0) {
            holder.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeFormatter.format(content.getCreateTime()));
        } else {
            holder.setVisible(R.id.message_time_tv, false);
        }

        // Own messages show the localized me string in the my-account colour; others show getOna()
        // in the other-account colour.
        if(content.isOperatorForMe()){
            holder.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.my_account_name_color))
                    .setText(R.id.name_tv, context.getResources().getString(R.string.me));
        }else{
            holder.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.other_account_name_color))
                    .setText(R.id.name_tv, content.getOna());
        }

        ImageView downloadView = holder.getView(R.id.download_iv);
        // getColor returns a packed ARGB int. toHexString turns an opaque colour such as
        // 0xFFFFFFFF into ffffffff, which parseColor reads back with the added hash.
        int color = downloadView.getContext().getResources().getColor(R.color.textColorWhite);

        String colorStr = Integer.toHexString(color);

        // Takes the icon's current drawable, tints it and sets the result back; mutate() gives
        // that drawable its own state so the tint is not shared through the resource's constant
        // state.
        downloadView.setImageDrawable(DrawableUtils.tint(downloadView.getDrawable(),
                ColorStateList.valueOf(Color.parseColor("#"+colorStr)))
                .mutate());
    }

    /**
     * Same rules as the received holder's formatter; for example, 1048576 gives 1.0 MB and
     * 157286400 gives 150 MB.
     */
    public static String convertFileSize(long size) {
        final long GB = 1024 * 1024 * 1024;
        final long MB = 1024 * 1024;
        final long KB = 1024;
        if ((size / GB) >= 1) {
            return String.format(Locale.US, "%.1f GB", (float) size / GB);
        } else if ((size / MB) >= 1) {
            float sizeInMB = (float) size / MB;
            String format = sizeInMB > 100 ? "%.0f MB" : "%.1f MB";
            return String.format(Locale.US, format, sizeInMB);
        } else if ((size / KB) >= 1) {
            float sizeInKB = (float) size / KB;
            String format = sizeInKB > 100 ? "%.0f KB" : "%.1f KB";
            return String.format(Locale.US, format, sizeInKB);
        } else {
            return String.format(Locale.US, "%d B", size);
        }
    }
}
