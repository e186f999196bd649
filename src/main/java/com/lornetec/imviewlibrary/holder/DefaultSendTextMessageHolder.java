/*
 * Binds a text message sent from this side. Its width cap, GIF playback, status indicators, sender
 * label, timestamp and resend handling follow the same pattern as the link holder. The long-press
 * copy is attached to the text view rather than the whole row. When the config supplies rich text
 * listeners, the same spannable content is also passed to RichTextModule for recognition.
 * onViewRecycled stops the GIF playback that bind started.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.ClipboardUtils;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultTextMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.module.RichTextModule;
import com.lornetec.imviewlibrary.util.RichTextListener;

import java.util.ArrayList;
import java.util.List;

public class DefaultSendTextMessageHolder extends IHolder<DefaultTextMessage> {


  @Override
  public void bind(final BaseViewHolder helper, final DefaultTextMessage defaultTextMessage, final BaseConfig config, List<IMessage> messageList) {
    final TextView tvContent = (TextView) helper.getView(R.id.content_tv);
    final Context context = tvContent.getContext();
    // The cap is five-eighths of the screen width with integer division first. For example, 1080px
    // gives 675px.
    tvContent.setMaxWidth(DisplayUtils.getScreenWidth() / 8 * 5);

    // The same SpannableString is shown here and later handed to the rich text module, so both
    // work on one instance.
    SpannableString spannableString = defaultTextMessage.getMessageContent();
    tvContent.setText(spannableString);
    config.playGifEmoticon(tvContent);


    int fileTransferStatus = defaultTextMessage.getMessageStatus();
    // Statuses 4 and 6 hide both indicators, 5 shows progress and 7 shows resend. Any other value
    // leaves them as an earlier bind set them.
    if (fileTransferStatus == 4) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    }
    if (fileTransferStatus == 5) {
      helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
    } else if (fileTransferStatus == 6) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    } else if (fileTransferStatus == 7) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
    }

    if (defaultTextMessage.isOperatorForMe()) {
      helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.my_account_name_color))
          .setText(R.id.name_tv, context.getResources().getString(R.string.me));
    } else {
      helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.other_account_name_color))
          .setText(R.id.name_tv, defaultTextMessage.getOna());
    }
    if (defaultTextMessage.getCreateTime() > 0) {
      helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeFormatter.format(defaultTextMessage.getCreateTime()));
    } else {
      helper.setVisible(R.id.message_time_tv, false);
    }
    helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The resend click passes this row's adapter position to the config's text resend.
        config.reSendTextMessage(helper.getAdapterPosition());
      }
    });
    // Only the text view responds to the long press. Returning false reports the event as not
    // consumed.
    tvContent.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        final TextView tvContent = (TextView) helper.getView(R.id.content_tv);
        Context context = tvContent.getContext();
        // The visible text is converted by content2EmoticonContentListener before it is copied to
        // the clipboard.
        ClipboardUtils.copyToClipboard(config.content2EmoticonContentListener(tvContent.getText().toString()), context);
        Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
        return false;
      }
    });
    ArrayList<RichTextListener> listeners = config.getRichTextListeners();
    // Rich text recognition runs only when the config returns a non-null list with at least one
    // listener, and "#FFFFFF" is passed as the colour string.
    if (listeners != null && listeners.size() > 0) {
      RichTextModule.addRichTextRecognition(tvContent, spannableString, listeners, "#FFFFFF");
    }
  }

  @Override
  public void onViewRecycled(BaseViewHolder holder, BaseConfig config, List<IMessage> messageList) {
    // This stops the GIF playback started by playGifEmoticon in bind, so recycled rows stop
    // animating old content.
    super.onViewRecycled(holder, config, messageList);
    final TextView tvContent = (TextView) holder.getView(R.id.content_tv);
    config.stopGifEmoticon(tvContent);
  }
}
