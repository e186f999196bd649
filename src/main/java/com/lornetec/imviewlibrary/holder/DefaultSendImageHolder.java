/*
 * Binds an image message sent from this side. It shows a placeholder, sizes the view from the
 * stored dimensions, and then loads the image: a non-empty URL goes through the config's URL
 * loader, otherwise the local path is loaded directly. The load callbacks and the message status
 * together drive the progress and resend icons. The resend icon either asks the config to resend a
 * local image or repeats the remote load. The sender label reads "me" or the operator name,
 * followed by an optional timestamp.
 */
package com.lornetec.imviewlibrary.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultImageMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public class DefaultSendImageHolder extends IHolder<DefaultImageMessage> {

  @Override
  public void bind(final BaseViewHolder helper, final DefaultImageMessage defaultImageMessage, final BaseConfig config, List<IMessage> messageList) {
    final ImageView imageView = (ImageView) helper.getView(R.id.content_iv);
    final Context context = imageView.getContext();

    // The placeholder is set first, so a recycled row does not show the previous message's image
    // while the new one loads.
    imageView.setImageResource(R.mipmap.error_image);
    adjustImageViewBounds(imageView, defaultImageMessage.getWith(), defaultImageMessage.getHeight());
    helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);

    final String url = defaultImageMessage.getUrl();
    if (!TextUtils.isEmpty(url)) {
      // The size is requested only when either stored dimension is missing. For example, width 0
      // with height 300 still asks for it.
      final boolean needGetImageSize = defaultImageMessage.getWith() <= 0 || defaultImageMessage.getHeight() <= 0;
      config.loadDisplayFileByUrl(imageView, url, needGetImageSize, new BaseConfig.ImageLoadListener() {
        @Override
        public void onLoadFailed() {
          helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
        }

        @Override
        public void onImageSize(int width, int height) {
          // Storing the measured size on the message means later binds size the view up front and
          // skip the measurement.
          if (needGetImageSize) {
            defaultImageMessage.setWith(width);
            defaultImageMessage.setHeight(height);
            adjustImageViewBounds(imageView, width, height);
          }
        }

        @Override
        public void onResourceReady() {
          helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
        }
      });
      // For a remote image, clicks hand the URL to the config; for a local image, the click at the
      // else branch hands over the path.
      helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          config.onImageMessageClick(url);
        }
      });
    } else {
      final String path = defaultImageMessage.getPath();
      config.loadDisplayFile(imageView, path);
      // A local file needs no network load, so both indicators are hidden immediately.
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
      helper.setOnClickListener(R.id.content_iv, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          config.onImageMessageClick(path);
        }
      });
    }

    // This runs after the load is set up, so statuses 5, 6 and 7 override the visibility set
    // above, and any other status hides both indicators. Load callbacks that arrive later can
    // still change them again.
    int fileTransferStatus = defaultImageMessage.getMessageStatus();
    if (fileTransferStatus == 6) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    } else if (fileTransferStatus == 7) {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
    } else if (fileTransferStatus == 5) {
      helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
    } else {
      helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
    }
    helper.setOnClickListener(R.id.resend_iv, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        helper.setVisible(R.id.progressBar, true).setVisible(R.id.resend_iv, false);
        // LOCAL images are resent by the config at this row's adapter position. REMOTE images
        // repeat the same URL load as bind, with the same size handling. Any other source throws a
        // RuntimeException.
        switch (defaultImageMessage.getSource()) {
          case LOCAL:
            config.reSendImageMessage(helper.getAdapterPosition());
            break;
          case REMOTE:
            final boolean needGetImageSize = defaultImageMessage.getWith() <= 0 || defaultImageMessage.getHeight() <= 0;
            config.loadDisplayFileByUrl(imageView, defaultImageMessage.getUrl(), needGetImageSize, new BaseConfig.ImageLoadListener() {
              @Override
              public void onLoadFailed() {
                helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, true);
              }

              @Override
              public void onImageSize(int width, int height) {
                if (needGetImageSize) {
                  defaultImageMessage.setWith(width);
                  defaultImageMessage.setHeight(height);
                  adjustImageViewBounds(imageView, width, height);
                }
              }

              @Override
              public void onResourceReady() {
                helper.setVisible(R.id.progressBar, false).setVisible(R.id.resend_iv, false);
              }
            });
            break;
          default:
            throw new RuntimeException("unknown source.");
        }

      }
    });
    // Own messages show the localized "me" label in the account colour; others show getOna() in
    // the other-account colour.
    if (defaultImageMessage.isOperatorForMe()) {
      helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.my_account_name_color))
          .setText(R.id.name_tv, context.getResources().getString(R.string.me));
    } else {
      helper.setTextColor(R.id.name_tv, context.getResources().getColor(R.color.other_account_name_color))
          .setText(R.id.name_tv, defaultImageMessage.getOna());
    }

    // A create time of zero or less hides the timestamp view instead of showing a formatted time.
    if (defaultImageMessage.getCreateTime() > 0) {
      helper.setVisible(R.id.message_time_tv, true).setText(R.id.message_time_tv, TimeFormatter.format(defaultImageMessage.getCreateTime()));
    } else {
      helper.setVisible(R.id.message_time_tv, false);
    }
  }

  private int dp2px(Context context, float dp) {
    // The 0.5 added before truncation rounds to the nearest pixel. For example, 10dp at density
    // 2.75 gives 27.5 + 0.5, which becomes 28.
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

}
