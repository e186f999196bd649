/*
 * BaseDefaultConfig subclass that the list tests pass to IMAdapter. It answers the visitor-name
 * lookup with a fixed name, and each callback a row makes through the config is written as a
 * string into the shared calls list. The image-load listener from the latest URL load is kept so a
 * test can drive it by hand. Drawing hooks return fixed values, and the GIF hooks do nothing.
 */
package com.lornetec.imviewlibrary;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.imviewlibrary.config.BaseDefaultConfig;
import com.lornetec.imviewlibrary.message.DefaultFileMessage;
import com.lornetec.imviewlibrary.util.RichTextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A message-list config for tests: it names the visitor and writes down every callback the rows make.
 */
public class RecordingConfig extends BaseDefaultConfig {
    /**
     * Entries are appended in call order as a verb followed by arguments separated by spaces, so
     * tests can compare the whole list with an exact expected sequence.
     */
    public final List<String> calls = new ArrayList<>();
    /**
     * Overwritten by each URL load, so it holds the listener of the last row bound with a URL. It
     * stays null until one is loaded.
     */
    public ImageLoadListener lastImageLoadListener;

    public RecordingConfig(Context context) {
        // Passes an empty list of rich-text listeners.
        super(context, new ArrayList<RichTextListener>());
        setBindingViewListener(new BindingViewListener() {
            @Override
            public String getVisitorName() {
                return "visitor";
            }
        });
    }

    @Override
    public void onRemoteVideoMessageClick(String tunnelName, String sid) {
        // The two arguments are joined with a single space, so an empty first argument gives
        // "video  <url>" with two spaces.
        calls.add("video " + tunnelName + " " + sid);
    }

    @Override
    public void onVoiceMessageClick(long messageId) {
        calls.add("voice " + messageId);
    }

    @Override
    public void onImageMessageClick(String path) {
        calls.add("image " + path);
    }

    @Override
    public void reSendTextMessage(int position) {
        calls.add("resendText " + position);
    }

    @Override
    public void reSendImageMessage(int position) {
        calls.add("resendImage " + position);
    }

    @Override
    public void reSendVoiceMessage(int position) {
        calls.add("resendVoice " + position);
    }

    @Override
    public void reDownloadVoiceMessage(int position) {
        calls.add("redownloadVoice " + position);
    }

    @Override
    public void loadDisplayFile(ImageView imageView, String path) {
        calls.add("load " + path);
    }

    @Override
    public void loadDisplayFileByUrl(ImageView imageView, String url, boolean needSize, ImageLoadListener imageLoadListener) {
        // needSize is printed as true or false, letting tests tell loads that must report an image
        // size from those that need not.
        calls.add("loadUrl " + url + " " + needSize);
        lastImageLoadListener = imageLoadListener;
    }

    @Override
    public Drawable errorVideoThumbnail(String path) {
        // An opaque black drawable stands in for any video thumbnail that fails.
        return new ColorDrawable(0xFF000000);
    }

    @Override
    public SpannableString content2EmoticonContentListener(String content) {
        // Turns the smiley emoji into the "[smile]" code, so the copy test can check that
        // emoticons go to the clipboard as codes.
        return new SpannableString(content.replace("🙂", "[smile]"));
    }

    @Override
    public void playGifEmoticon(TextView contentView) {
    }

    @Override
    public void stopGifEmoticon(TextView contentView) {
    }

    @Override
    public void downFile(DefaultFileMessage message) {
        calls.add("downFile " + message.getName());
    }

    @Override
    public void onFileMessageClick(String path) {
        calls.add("openFile " + path);
    }
}
