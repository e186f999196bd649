/*
 * Supplies the emoticon panel with icons and handles inserting and deleting emoticons in the input
 * field. Each position maps through the key list to an EmoticonBean in the map. GIF beans are
 * drawn by EmojiManager, and the others are loaded as bitmaps with Glide. Insertion and deletion
 * go through EmojiManager, with the visitor's imtp passed along on insert.
 */
package com.lornetec.saas.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lornetec.emotioinviewlibrary.EmoticonConfig;
import com.lornetec.saas.app.ServerConfig;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.mudole.EmojiManager;
import com.lornetec.saas.mudole.emoticon.EmoticonBean;
import com.lornetec.saas.mudole.statistics.EmoticonStatistics;

import java.util.List;
import java.util.Map;

public class EmoticonAdapter extends EmoticonConfig {

    private List<String> emoticonKeys;
    private Map<String, EmoticonBean> emoticonMap;
    private VisitorInfo visitorInfo;

    public EmoticonAdapter(List<String> emoticonKeys, Map<String, EmoticonBean> emoticonMap, int emoticonCount, ChattingView chattingView) {
        super(emoticonCount, 4, 7);
        this.emoticonKeys = emoticonKeys;
        this.emoticonMap = emoticonMap;
        // Read once, so later changes to the view's visitor info are not seen here.
        this.visitorInfo = chattingView.getVisitorInfo();
    }

    @Override
    public void loadEmoticonIcon(ImageView imageView, int pos) {
        // Positions at or past the number of keys load nothing.
        if (pos >= emoticonKeys.size()) {
            return;
        }

        Context context = imageView.getContext();
        // Glide throws when a load is started for a destroyed Activity, so icons in such a screen
        // are skipped.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }

        EmoticonBean bean = emoticonMap.get(emoticonKeys.get(pos));
        if (bean.isGif()) {
            EmojiManager.getInstance().setImage(imageView, bean);
        } else {
            Glide.with(context)
                    .asBitmap()
                    .load(bean.getUrl())
                    .into(imageView);
        }
    }

    @Override
    public void insertEmoticon(EditText editText, int pos) {
        EmoticonBean bean = emoticonMap.get(emoticonKeys.get(pos));
        // Usage is reported only when visitor info exists and ServerConfig.isBlank holds for imtp.
        // Insertion happens either way.
        if (visitorInfo != null && ServerConfig.isBlank(visitorInfo.getImtp())) {
            //保存所选表情 [--emoticon_4--] -> emoticon_4
            EmoticonStatistics.getInstance().increment(visitorInfo.getVisitorId(), bean.getKey()
                    .replace("[--", "").replace("--]", ""));
        }
        // The imtp is null when no visitor info was available at construction.
        EmojiManager.getInstance().insertEmoticon(editText, bean, visitorInfo == null ? null : visitorInfo.getImtp());
    }

    @Override
    public void deleteEmoticon(EditText editText) {
        EmojiManager.getInstance().deleteChar(editText);
    }
}
