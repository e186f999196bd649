/*
 * Adapts the chat screen to the message-list library's BaseDefaultConfig callbacks. Images are
 * loaded with Glide, optionally after a first request that only reports the image's width and
 * height. Taps on images, files and remote videos open a preview screen, a share action or a video
 * screen. File downloads, voice taps and resend actions are handed straight to the ChattingView
 * given at construction. Emoticon text is converted using the visitor info read once in the
 * constructor, and GIF emoticon playback is delegated to the BitmapCache singleton.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.glide.ImageResource;
import com.lornetec.base.glide.RequestOptionsBuilder;
import com.lornetec.base.log.LogFacade;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.config.BaseDefaultConfig;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.util.RichTextListener;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.mudole.emoticon.BitmapCache;
import com.lornetec.saas.util.MimeUtil;
import com.lornetec.saas.util.file.VideoThumbnail;

import java.util.ArrayList;

public class MessageListConfigImpl extends BaseDefaultConfig {
    /**
     * Read once from chatController in the constructor and used only for the imtp value passed to
     * emoticon conversion.
     */
    VisitorInfo visitorInfo;
    ChattingView chatController;

    /**
     * chatController must be non-null, since getVisitorInfo is called on it immediately.
     */
    public MessageListConfigImpl(Context context, ArrayList<RichTextListener> emoticonContentListener, ChattingView chatController) {
        super(context, emoticonContentListener);
        this.chatController = chatController;
        visitorInfo = chatController.getVisitorInfo();
    }

    @Override
    public void loadDisplayFileByUrl(final ImageView imageView, final String url, boolean needImageSize, final BaseConfig.ImageLoadListener imageLoadListener) {
        // With needImageSize the image is requested twice: first decoded as ImageResource to
        // report its size, then loaded again by loadImage for display, so the listener gets
        // onImageSize before onResourceReady or onLoadFailed.
        if (needImageSize) {
            // Resolve the image size first, then load the image into the view
            Glide.with(ApplicationHelper.getApplicationContext())
                    .as(ImageResource.class)
                    .apply(new RequestOptionsBuilder())
                    .load(url)
                    .into(new SimpleTarget() {
                        @Override
                        public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                            // The target is a raw SimpleTarget, so the resource arrives as Object;
                            // the cast matches the as(ImageResource.class) request above.
                            onImageReady((ImageResource) resource, transition);
                        }

                        public void onImageReady(@NonNull ImageResource e, @Nullable Transition<? super ImageResource> transition) {
                            imageLoadListener.onImageSize(e.getWidth(), e.getHeight());
                            loadImage(imageView, url, imageLoadListener);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // When this size request fails, loadImage is never called, so the
                            // listener sees only onLoadFailed.
                            imageLoadListener.onLoadFailed();
                            super.onLoadFailed(errorDrawable);
                        }
                    });
        } else {
            loadImage(imageView, url, imageLoadListener);
        }
    }

    /**
     * Returns without any listener callback when the view is null or its Activity is already
     * destroyed, because Glide rejects loads bound to a destroyed Activity.
     */
    private void loadImage(ImageView imageView, String url, final BaseConfig.ImageLoadListener imageLoadListener) {
        if (imageView == null) {
            return;
        }

        if (imageView.getContext() instanceof Activity) {
            Activity activity = (Activity) imageView.getContext();
            if (activity.isDestroyed()) {
                return;
            }
        }

        Glide.with(imageView)
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // A default Glide.with(view).load(url) request yields a Drawable, so the
                        // raw Object is cast here.
                        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        imageLoadListener.onLoadFailed();
                        // Returning false leaves Glide's normal handling in place, so the
                        // request's error handling and view update still happen after the listener
                        // is notified.
                        return false;
                    }

                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        imageLoadListener.onResourceReady();
                        return false;
                    }
                })
                .into(imageView);
    }

    @Override
    public void loadDisplayFile(ImageView imageView, String url) {
        // A null or empty url loads plain white into the view, replacing whatever image it showed
        // before.
        if (url == null || url.length() == 0) {
            Glide.with(ApplicationHelper.getApplicationContext())
                    .load(R.color.white)
                    .into(imageView);
        } else {
            Glide.with(ApplicationHelper.getApplicationContext())
                    .load(url)
                    .into(imageView);
        }

    }

    @Override
    public void downFile(DefaultFileMessage message) {
        chatController.updateFileMessage(message);
    }

    @Override
    public void onImageMessageClick(String filePath) {
        // The file path is sent to the preview screen under the extra key "path".
        Intent intent = new Intent(context, PreviewViewActivity.class);
        intent.putExtra("path", filePath);
        context.startActivity(intent);
    }

    @Override
    public void onFileMessageClick(String filePath) {
        try {
            // Any exception while sharing is logged with the path, reported through LogFacade and
            // shown to the user as a long toast.
            MimeUtil.shareFile(filePath, context);
        } catch (Exception e) {
            LogFacade.log("MessageListConfigImpl", "cannot open file path=" + filePath);
            LogFacade.postException(e);
            Toast.makeText(context, context.getResources().getString(R.string.the_file_cannot_be_opened), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onVoiceMessageClick(long key) {
        chatController.removeMessageById(key);
    }

    @Override
    public void onRemoteVideoMessageClick(String videoThumbnailUrl, String videoUrl) {
        // Both URLs are passed as extras under the keys "videoThumbnailUrl" and "videoUrl".
        Intent intent = new Intent(context, ShowVideoActivity.class);
        intent.putExtra("videoThumbnailUrl", videoThumbnailUrl);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }

    @Override
    public Drawable errorVideoThumbnail(String uri) {
        // Uses the cached thumbnail for this uri when one exists; otherwise falls back to the
        // error_image mipmap.
        VideoThumbnail videoThumbnail = VideoThumbnail.get(uri);
        Drawable cachedThumbnail = videoThumbnail.getCachedThumbnail();
        if (cachedThumbnail != null) {
            return cachedThumbnail;
        }
        return ContextCompat.getDrawable(ApplicationHelper.getApplicationContext(), R.mipmap.error_image);
    }

    /**
     * Each resend and redownload hook only passes the list position to one ChattingView method and
     * does no work of its own.
     */
    @Override
    public void reSendTextMessage(int position) {
        chatController.setUnreadCount(position);
    }

    @Override
    public void reSendImageMessage(int position) {
        chatController.showPendingCount(position);
    }

    @Override
    public void reSendVoiceMessage(int position) {
        chatController.showTyping(position);
    }

    @Override
    public void reDownloadVoiceMessage(int position) {
        chatController.showStatus(position);
    }

    @Override
    public SpannableString content2EmoticonContentListener(String str) {
        // Uses the imtp of the visitor captured at construction, so every message in this list is
        // converted with the same value.
        return EmojiManager.getInstance().toSpannable(true, str, visitorInfo.getImtp());
    }

    @Override
    public void playGifEmoticon(TextView textView) {
        BitmapCache.getInstance().play(textView);
    }

    @Override
    public void stopGifEmoticon(TextView textView) {
        BitmapCache.getInstance().stop(textView);
    }
}
