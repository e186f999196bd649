/*
 * Binds a received file message row. The status chooses which of the progress bar, download icon
 * and resend icon are shown, the file type chooses an icon, and the size is formatted for display.
 * Tapping the download icon hands the message to config.downFile, while tapping the row opens the
 * path through config.onFileMessageClick only when the status is 2. The name comes from the
 * config's BindingViewListener, and the time line shows only for a positive create time.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;
import java.util.Locale;

public class DefaultFileMessageHolder extends IHolder<DefaultFileMessage> {

    @Override
    public void bind(BaseViewHolder holder, DefaultFileMessage content, BaseConfig config, List<IMessage> messages) {
        Context context = holder.itemView.getContext();

        int messageStatus = content.getMessageStatus();
        // Status 0 shows download only; 1 shows progress at the current value; 2 shows none of the
        // three; 3 shows download and resend. Any other value leaves the visibility the recycled
        // row already had.
        if(messageStatus == 0){
            holder.setVisible(R.id.progress,false);
            holder.setVisible(R.id.download_iv,true);
            holder.setVisible(R.id.resend_iv,false);
        }else if(messageStatus == 1){
            holder.setVisible(R.id.progress,true).setProgress(R.id.progress,content.getProgress());
            holder.setVisible(R.id.download_iv,false);
            holder.setVisible(R.id.resend_iv,false);
        }else if(messageStatus == 2){
            holder.setVisible(R.id.progress,false);
            holder.setVisible(R.id.download_iv,false);
            holder.setVisible(R.id.resend_iv,false);
        }else if(messageStatus == 3){
            holder.setVisible(R.id.progress,false);
            holder.setVisible(R.id.download_iv,true);
            holder.setVisible(R.id.resend_iv,true);
        }

        holder.setText(R.id.file_name_tv,content.getName());
        int imageId = R.mipmap.chat_ic_unknown;
        // Types 1 to 6 select a specific icon; any other value keeps the unknown icon.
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

        // Applied as the view's background, not as its image source.
        holder.setBackgroundRes(R.id.imageView,imageId);

        holder.setText(R.id.file_size_tv,convertFileSize(content.getSize()));

        holder.setOnClickListener(R.id.download_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                config.downFile(content);
            }
        });

        // The status is read at click time, not bind time, so a message whose status changed after
        // binding is checked against its current value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(content.getMessageStatus() != 2){
                    return;
                }

                config.onFileMessageClick(content.getPath());
            }
        });

        holder.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.visitor_name_color))
                .setText(R.id.name_tv, config.getBindingViewListener().getVisitorName());

        // A zero or negative create time hides the time view instead of formatting it.
        if (content.getCreateTime() > 0) {
            holder.setVisible(R.id.message_time_tv, true)
                    .setText(R.id.message_time_tv, TimeFormatter.format(content.getCreateTime()));
        } else {
            holder.setVisible(R.id.message_time_tv, false);
        }
    }

    /**
     * Picks the largest unit with at least one whole unit and drops the decimal above 100 MB or
     * 100 KB. Example: 1536 gives 1.5 KB, 204800 gives 200 KB and 500 gives 500 B. Negative sizes
     * fall through to the byte branch.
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
