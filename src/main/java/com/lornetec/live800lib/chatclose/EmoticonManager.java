/*
 * Turns bracketed emoticon tags in text into inline images and edits an EditText's text with them.
 * The tag list and the tag-to-file map are built once, from a string-array resource, when the
 * eagerly created singleton is constructed. parseEmoticons looks up each matched tag in the map
 * and decodes the matching asset into an ImageSpan. insertEmoticon picks a tag from the list by
 * index and re-parses the whole text.
 */
package com.lornetec.live800lib.chatclose;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800sdk.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmoticonManager {

    /**
     * Created when the class is initialized, so ChatData's app context must be set before
     * EmoticonManager is first used.
     */
    private static EmoticonManager instance = new EmoticonManager();

    /**
     * Non-greedy, so each match runs from a '[' to the nearest following ']', e.g. "[smile]" in
     * "hi[smile]".
     */
    private final String emoticonRegex = "\\[.*?\\]";
    private Pattern emoticonPattern = Pattern.compile(emoticonRegex, Pattern.CASE_INSENSITIVE);

    private String assetDir = "emoticon/";
    /**
     * Fetched from the first context passed to openAsset and reused after that.
     */
    private AssetManager assets = null;
    private ArrayList<String> emoticonTags = new ArrayList<String>();
    private HashMap<String, String> emoticonFiles = new HashMap<String, String>();

    private InputStream openAsset(Context context, String filename) {

        // Returns null when opening fails; a null context or an empty name throws instead.
        if (context == null || TextUtils.isEmpty(filename)) {
            throw new RuntimeException();
        }
        try {
            if (assets == null) {
                assets = context.getResources().getAssets();
            }
            return assets.open(filename);
        } catch (IOException e) {
            // 读取失败时返回null
        }
        return null;
    }

    public static EmoticonManager getInstance() {
        return instance;
    }

    private EmoticonManager() {
        String[] emoticonFileNames = ChatData.getInstance().getAppContext().getResources().getStringArray(R.array.liv_emotion);
            for (String fileName : emoticonFileNames) {
                String baseName = fileName.split("\\.")[0];
                String tagName = "[" + baseName + "]";
                // List order follows the resource array, and insertEmoticon's index refers to that
                // order. A repeated base name adds the tag twice, but the map keeps a single
                // entry.
                emoticonTags.add(tagName);
                emoticonFiles.put(tagName, "file:///android_asset/"+assetDir + baseName+".gif");
            }

    }

    private Pattern getPattern() {
        return emoticonPattern;
    }

    public SpannableString parseEmoticons(String text) {

        if(text == null) {
            text = "";
        }

        SpannableString content = new SpannableString(text);

        Matcher localMatcher = getPattern().matcher(content);

        while (localMatcher.find()) {
            String emoticonTag = localMatcher.group();

            // Bracketed text that is not a known tag stays as plain text. "[[smile]" matches as a
            // whole, is not a key, and so is not replaced.
            if (emoticonFiles.containsKey(emoticonTag)) {
                String emoticonUrl = emoticonFiles.get(emoticonTag);
                // 直接读取asset中的gif流并解析
                String filePath = emoticonUrl.replace("file:///android_asset/",
                        "");
                InputStream is = openAsset(ChatData.getInstance().getAppContext(), filePath);
                // A known tag whose asset cannot be opened throws and aborts the whole parse.
                if (is == null) {

                    throw new RuntimeException();
                }
                Bitmap bitmap;
                try {
                    bitmap = BitmapFactory.decodeStream(is);
                } finally {
                    // The stream is closed even if decoding throws.
                    try {
                        is.close();
                    } catch (IOException e) {
                        // 关闭失败时忽略
                    }
                }
                BitmapDrawable drawable = new BitmapDrawable(
                        bitmap);
                int dp = 30;

                // Each image is drawn as a 30 dp square converted to pixels.
                drawable.setBounds(0, 0,
                        DensityUtil.dp2px(dp),
                        DensityUtil.dp2px(dp));
                ImageSpan imageSpan = new ImageSpan(drawable);
                int i = localMatcher.start();
                // The start plus the tag length equals the match end, so the span covers exactly
                // the tag's characters.
                int j = localMatcher.start()
                        + emoticonTag.length();
                content.setSpan(imageSpan, i, j,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return content;
    }

    /**
     * Returns the internal list itself, so changes made by callers alter what insertEmoticon
     * indexes.
     */
    public ArrayList<String> getEmoticonTags() {
        return emoticonTags;
    }

    //删除表情
    public void deleteEmoticon(EditText inputEt) {
        // Sends a single DEL key-down through the view, so deletion follows the EditText's normal
        // backspace handling.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEt.dispatchKeyEvent(event);
    }

    //增加表情
    public void insertEmoticon(EditText inputEt, int imgId) {

        // getSelectionStart is -1 when there is no selection, so the index is clamped to 0 and the
        // tag goes at the front.
        int index = Math.max(inputEt.getSelectionStart(), 0);
        StringBuilder sb = new StringBuilder(inputEt.getText());
        // An imgId outside the tag list throws IndexOutOfBoundsException.
        String emoticonTag = emoticonTags.get(imgId);
        sb.insert(index, emoticonTag);
        // The whole text is re-parsed, so tags already present are rendered again along with the
        // new one.
        SpannableString spannableString = parseEmoticons(sb.toString());
        inputEt.setText(spannableString);
        // E.g. text "hi" with the cursor at 2 and the tag "[smile]" gives "hi[smile]", and the
        // cursor moves to 9.
        inputEt.setSelection(index + emoticonTag.length());
    }

    /**
     * Returns the internal map itself; parseEmoticons reads from the same object.
     */
    public HashMap<String, String> getEmoticonFiles() {
        return emoticonFiles;
    }


}
