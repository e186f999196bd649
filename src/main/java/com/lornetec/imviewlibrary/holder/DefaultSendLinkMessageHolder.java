/*
 * Binds a link message sent from this side as text capped at five-eighths of the screen width and
 * starts GIF emoticon playback through the config. The message status sets the progress and resend
 * icons, and resend asks the config to resend the text at this row's position. A long press
 * anywhere on the row copies the content, converted by the config, to the clipboard and shows a
 * toast. onViewRecycled stops the GIF playback that bind started.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.ClipboardUtils;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultLinkMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public class DefaultSendLinkMessageHolder extends IHolder<DefaultLinkMessage> {


  @Override
  public void bind(final BaseViewHolder helper, final DefaultLinkMessage defaultLinkMessage, final BaseConfig config, List<IMessage> messageList) {
    final TextView tvContent = (TextView) helper.getView(R.id.content_tv);
    final Context context = tvContent.getContext();
    // The division happens first. For example, a 1080px screen gives 135 * 5 = 675px, and 1079px
    // gives 134 * 5 = 670px.
    tvContent.setMaxWidth(DisplayUtils.getScreenWidth() / 8 * 5);

    tvContent.setText(defaultLinkMessage.getMessageContent());
    config.playGifEmoticon(tvContent);

    int fileTransferStatus = defaultLinkMessage.getMessageStatus();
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

    if (defaultLinkMessage.isOperatorForMe()) {
      helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.my_account_name_color))
          .setText(R.id.name_tv, context.getResources().getString(R.string.me));
    } else {
      helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.other_account_name_color))
          .setText(R.id.name_tv, defaultLinkMessage.getOna());
    }
    if (defaultLinkMessage.getCreateTime() > 0) {
      helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeFormatter.format(defaultLinkMessage.getCreateTime()));
    } else {
      helper.setVisible(R.id.message_time_tv, false);
    }

    helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        config.reSendTextMessage(helper.getAdapterPosition());
      }
    });
    // The listener is on the whole row view. Returning false reports the long press as not
    // consumed.
    helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {

        // The text view is read again through the helper at press time, so the copy uses the text
        // currently on screen.
        final TextView tvContent = (TextView) helper.getView(R.id.content_tv);
        Context context = tvContent.getContext();
        // The displayed text goes through content2EmoticonContentListener before copying, so the
        // clipboard receives the config's emoticon form of the content.
        ClipboardUtils.copyToClipboard(config.content2EmoticonContentListener(tvContent.getText().toString()), context);
        Toast.makeText(context, context.getResources().getString(R.string.copy_content_to_paste_board), Toast.LENGTH_SHORT).show();
        return false;
      }
    });

  }

  @Override
  public void onViewRecycled(BaseViewHolder holder, BaseConfig config, List<IMessage> messageList) {
    // Stopping GIF playback here pairs with the playGifEmoticon call in bind, so a recycled row
    // does not keep animating content it no longer shows.
    super.onViewRecycled(holder, config, messageList);
    final TextView tvContent = (TextView) holder.getView(R.id.content_tv);
    config.stopGifEmoticon(tvContent);
  }
}
