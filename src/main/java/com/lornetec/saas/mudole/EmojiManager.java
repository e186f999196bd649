/*
 * Converts chat text between its stored and display forms and renders emoticons, choosing parsers
 * by channel id. A known channel maps to one EmoticonParser through selectProcessor. An empty
 * channel id instead chains three parsers: toSpannable runs them in one order, while encodeText
 * and decodeText both run them in the reverse order. Bitmaps are loaded from BitmapCache off the
 * main thread and set on the ImageView on the main thread. The class also inserts emoticons at the
 * EditText cursor and deletes text with a simulated key press.
 */
package com.lornetec.saas.mudole;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.ThreadUtils;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.mudole.emoticon.BitmapCache;
import com.lornetec.saas.mudole.emoticon.ConfigEmoticonParser;
import com.lornetec.saas.mudole.emoticon.ConfigLoader;
import com.lornetec.saas.mudole.emoticon.EmoticonBean;
import com.lornetec.saas.mudole.emoticon.EmoticonHandler;
import com.lornetec.saas.mudole.emoticon.EmoticonParser;
import com.lornetec.saas.mudole.emoticon.Emotion2018Parser;
import com.lornetec.saas.mudole.emoticon.TextEncoder;

import java.util.List;
import java.util.Map;

public class EmojiManager {
    private static EmojiManager instance = new EmojiManager();

    /**
     * Five parsers are built once from handler classes. selectProcessor returns plainProcessor,
     * markupCodec or textEncoder. emoticonProcessor and tagEncoder are used in the empty-channel
     * chains.
     */
    private EmoticonParser plainProcessor = EmoticonParser.create(ConfigLoader.class);
    private EmoticonParser emoticonProcessor = EmoticonParser.create(EmoticonHandler.class);
    private EmoticonParser tagEncoder = EmoticonParser.create(Emotion2018Parser.class);
    private EmoticonParser textEncoder = EmoticonParser.create(TextEncoder.class);
    private EmoticonParser markupCodec = EmoticonParser.create(ConfigEmoticonParser.class);
    
    private EmojiManager() {
    }

    public static EmojiManager getInstance() {
        return instance;
    }

    /** 字符串转换为 Spannable
     * @param smallSize 传给表情解析器的标志
     * @param text 输入字符串
     * @param channelId 渠道 ID
     * @return 包含表情图标的 Spannable
     */
    public SpannableString toSpannable(boolean smallSize, String text, String channelId) {
        // Null or empty text gives an empty SpannableString, never null.
        if (TextUtils.isEmpty(text)) {
            return new SpannableString("");
        }

        SpannableString spannableString = new SpannableString(text);
        if (isEmpty(channelId)) {
            // Each parser works on the result of the previous one: emoticonProcessor first, then
            // tagEncoder, then textEncoder.
            spannableString = emoticonProcessor.applySpans(smallSize, spannableString);
            spannableString = tagEncoder.applySpans(smallSize, spannableString);
            spannableString = textEncoder.applySpans(smallSize, spannableString);
        } else {
            EmoticonParser processor = selectProcessor(channelId);
            spannableString = processor.applySpans(smallSize, spannableString);
        }

        return spannableString;
    }

    @Nullable
    private Bitmap loadBitmap(EmoticonBean emoticon) {
        if (emoticon == null) return null;

        String assetPath = emoticon.getUrl().replace("file:///android_asset/", "");
        int frameIndex = emoticon.getFrameIndex();

        return BitmapCache.getInstance().getBitmap(
                ApplicationHelper.getApplicationContext(),
                assetPath,
                frameIndex
        );
    }

    private void setImageSafely(final ImageView imageView, EmoticonBean emoticon) {
        // Must run off the main thread because it loads the bitmap through BitmapCache; setImage
        // arranges this by moving to a background thread.
        if (ThreadUtils.isMainThread()) {
            throw new RuntimeException("require call in thread.");
        }

        final Bitmap bitmap = loadBitmap(emoticon);
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The view is touched only on the main thread. A null emoticon yields a null
                // bitmap, which clears the image.
                imageView.setImageBitmap(bitmap);
            }
        });
    }

    /** 在 ImageView 里设置表情图片
     * @param avatarView 需要设置表情图片的 ImageView
     * @param emoticon 表情图标的配置
     */
    public void setImage(final ImageView avatarView, final EmoticonBean emoticon) {
        // From the main thread the work moves to a background thread. From any other thread it
        // runs directly, so setImageSafely's thread check does not trip.
        if (ThreadUtils.isMainThread()) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    setImageSafely(avatarView, emoticon);
                }
            });
        } else {
            setImageSafely(avatarView, emoticon);
        }
    }

    /** 按渠道编码文本
     * @param text 原始字符串
     * @param channelId 渠道 ID
     * @return 编码后的文本
     * @see #decodeText(String, String)
     */
    public String encodeText(String text, String channelId) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Empty channel: textEncoder, then tagEncoder, then emoticonProcessor, each calling
        // toDisplayFormat on the previous result.
        if (isEmpty(channelId)) {
            text = textEncoder.toDisplayFormat(text);
            text = tagEncoder.toDisplayFormat(text);
            text = emoticonProcessor.toDisplayFormat(text);
        } else {
            EmoticonParser processor = selectProcessor(channelId);
            text = processor.toDisplayFormat(text);
        }

        return text;
    }

    /** 按渠道解码文本
     * @param text 包含编码字符的输入文本
     * @param channelId 渠道 ID
     * @return 解码后的文本
     * @see #encodeText(String, String)
     */
    public String decodeText(String text, String channelId) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        // Same parser order as encodeText, but each step calls toStorageFormat.
        if (isEmpty(channelId)) {
            text = textEncoder.toStorageFormat(text);
            text = tagEncoder.toStorageFormat(text);
            text = emoticonProcessor.toStorageFormat(text);
        } else {
            EmoticonParser processor = selectProcessor(channelId);
            text = processor.toStorageFormat(text);
        }

        return text;
    }

    /**
     * 在光标处插入表情
     * @param editText 需要插入表情的EditText
     * @param emotionKey 需要插入的表情
     * @param channelId 渠道 ID
     */
    public void insertEmoticon(final EditText editText, EmoticonBean emotionKey, String channelId) {
        if (editText == null) {
            throw new IllegalArgumentException("editText is null.");
        }

        // getSelectionStart is -1 when the EditText has no selection or cursor; max clamps it to
        // 0, so the emoticon then goes at the start.
        int startIndex = Math.max(editText.getSelectionStart(), 0);
        // The key goes through toSpannable with the flag off, then the cursor moves past what was
        // inserted. For example, a result of length 4 inserted at 10 leaves the cursor at 14.
        SpannableString spannableString = toSpannable(false, emotionKey.getKey(), channelId);
        editText.getText().insert(startIndex, spannableString);
        editText.setSelection(startIndex + spannableString.length());
    }

    /**
     * 删除文字、表情
     * @param editText 需要删除文字或表情的EditText
     */
    public void deleteChar(EditText editText) {
        // Only a key-down DEL event is dispatched, which the EditText handles like a backspace
        // press.
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    /**
     * 获取支持的表情名
     * @param channelType 渠道ID
     * @return 表情名
     */
    public List<String> getEmoticonNames(String channelType) {
        return selectProcessor(channelType).getEnabledKeys();
    }

    public Map<String, EmoticonBean> getEmoticonMap(String channelType) {
        return selectProcessor(channelType).getEmoticonMap();
    }

    private boolean isCompanyType(String channelId) {
        // Calls equals on the configured channel value, so a null channelId is simply no match.
        return ServerConfig.getWechatChannel().equals(channelId);
    }

    private boolean isPrivateType(String channelId) {
        return ServerConfig.getSdkChannel().equals(channelId);
    }

    private boolean isEmpty(String channelId) {
        return TextUtils.isEmpty(channelId);
    }

    /**
     * Any id matching neither configured channel, including null or empty, falls back to
     * textEncoder. getEmoticonNames and getEmoticonMap go through here without the empty-channel
     * chain.
     */
    private EmoticonParser selectProcessor(String channelId) {
        if (isCompanyType(channelId)) {
            return plainProcessor;
        } else if (isPrivateType(channelId)) {
            return markupCodec;
        } else {
            return textEncoder;
        }
    }
}
