/*
 * Binds an image message sent from this side into a rounded image view with a fixed 125dp height
 * and a width chosen by orientation, then resizes the two surrounding layouts to match. The image
 * is loaded from the local path after layout. The status drives the progress and resend icons, and
 * image clicks go to a listener stored on the message. A timestamp appears only on the first row,
 * after a gap of more than a minute from the previous message, or when the message forces it.
 */
package com.lornetec.imviewlibrary.holder;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.listener.ImageMessageClickListener;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.IMessage;
import com.lornetec.imviewlibrary.view.MessageTimeView;
import com.lornetec.imviewlibrary.view.RoundPhotoView;

import java.util.List;

public class DefaultSendImageHolderNew extends IHolder<DefaultImageMessage> {
  /**
   * 1分钟的毫秒
   */
  public static final int ONE_MINUTE = 60000;

  @Override
  public void bind(final BaseViewHolder helper, final DefaultImageMessage defaultImageMessage, final BaseConfig config, List<IMessage> messageList) {
    final RoundPhotoView rivImage = (RoundPhotoView) helper.getView(R.id.content_iv);
    final int with = defaultImageMessage.getWith();
    final int height = defaultImageMessage.getHeight();
    final ViewGroup.LayoutParams layoutParams = rivImage.getLayoutParams();
    layoutParams.height = DisplayUtils.dpToPx(125.0F);
    // When either dimension is unknown, the width and the container sizes are left as they already
    // were; only the 125dp height is assigned.
    if (with > 0 && height > 0) {
      // A landscape image such as 1920x1080 gets 167dp, a portrait image gets 94dp, and a square
      // image gets 125dp.
      if (with > height) {
        layoutParams.width = DisplayUtils.dpToPx(167.0F);
      } else if (with < height) {
        layoutParams.width = DisplayUtils.dpToPx(94.0F);
      } else {
        layoutParams.width = DisplayUtils.dpToPx(125.0F);
      }
      rivImage.setLayoutParams(layoutParams);
      ConstraintLayout constraintLayout = (ConstraintLayout) helper.getView(R.id.constraintLayout);
      ViewGroup.LayoutParams layoutParams1 = constraintLayout.getLayoutParams();
      // Both containers are made 8dp wider and 10dp taller than the image, so they follow its
      // chosen size.
      layoutParams1.width = layoutParams.width + DisplayUtils.dpToPx(8.0F);
      layoutParams1.height = layoutParams.height + DisplayUtils.dpToPx(10.0F);
      constraintLayout.setLayoutParams(layoutParams1);

      RelativeLayout rlContent = (RelativeLayout) helper.getView(R.id.content_rl);
      ViewGroup.LayoutParams layoutParams2 = rlContent.getLayoutParams();
      layoutParams2.width = layoutParams.width + DisplayUtils.dpToPx(8.0F);
      layoutParams2.height = layoutParams.height + DisplayUtils.dpToPx(10.0F);
      rlContent.setLayoutParams(layoutParams2);
    }
    // Loading is deferred with post until after the new layout params take effect, and the view is
    // fetched again through the helper when the task runs.
    rivImage.post(new Runnable() {
      @Override
      public void run() {
        config.loadDisplayFile((ImageView) helper.getView(R.id.content_iv), defaultImageMessage.getPath());
      }
    });


    int messageTransferStatus = defaultImageMessage.getMessageStatus();
    // Statuses 5 and 7 show the progress bar or resend icon; any other status hides both.
    if (messageTransferStatus == 5) {
      helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
    } else if (messageTransferStatus == 6) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    } else if (messageTransferStatus == 7) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
    } else {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    }
    helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A message with no click listener attached makes the click do nothing.
        ImageMessageClickListener imageMessageClickListener = defaultImageMessage.getImageMessageClickListener();
        if (imageMessageClickListener != null) {
          imageMessageClickListener.onImageMessageClick(defaultImageMessage.getPath());
        }
      }
    });

    helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The resend click passes only this row's adapter position; the config does the resend
        // work.
        config.reSendImageMessage(helper.getAdapterPosition());
      }
    });

    int adapterPosition = helper.getAdapterPosition();
    MessageTimeView tvTime = (MessageTimeView) helper.getView(R.id.time_view);
    /**第一个，显示时间， 否则，判断时间戳差值，大于1分钟，显示时间，或需强制显示*/
    if (adapterPosition == 0 || (defaultImageMessage.getCreateTime() - messageList.get(adapterPosition - 1).getCreateTime() > ONE_MINUTE) || defaultImageMessage.isForceDisplayTimestamp()) {
      tvTime.setVisibility(View.VISIBLE);
      tvTime.setTime(TimeFormatter.format(defaultImageMessage.getCreateTime()));
    } else {
      tvTime.setVisibility(View.GONE);
    }
  }




}
