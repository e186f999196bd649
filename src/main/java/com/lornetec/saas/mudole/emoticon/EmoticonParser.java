/*
 * Base for emoticon parsers: a subclass supplies the token regex, the emoticon table, drawable
 * creation and the two text conversions, and this class turns matched tokens in a SpannableString
 * into image spans. Instances must come from create, which runs init; init compiles the regex,
 * converts the icon size to pixels and loads the list, and getPattern, applySpans and every key
 * query depend on that. EmoticonList keeps a key-to-bean map plus an ordered key list and lazily
 * caches the enabled subsets.
 */
package com.lornetec.saas.mudole.emoticon;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.base.display.DisplayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class EmoticonParser {

    /**
     * Compiled from getRegex in init and null before it.
     */
    private Pattern pattern;

    private EmoticonList emoticonList;

    /**
     * Icon size in pixels; 0 or less means drawable bounds are left untouched.
     */
    private int iconSize;

    /**
     * Fetched on the first openAsset call and reused afterwards.
     */
    private AssetManager assets = null;

    protected EmoticonParser() {
    }

    public static EmoticonParser create(Class<? extends EmoticonParser> clazz) {
        try {
            // getConstructor only finds a public no-argument constructor, so each subclass needs
            // one; reflection failures are rethrown unchecked.
            EmoticonParser parser = clazz.getConstructor().newInstance();
            parser.init();
            return parser;
        } catch (InstantiationException | InvocationTargetException |
                IllegalAccessException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getRegex and getIconSize are read before loadEmoticonList runs; an empty regex or an empty
     * list makes create throw.
     */
    private void init() {
        String regex = getRegex();
        if (regex == null || regex.length() == 0) {
            throw new RuntimeException("regex is empty.");
        }
        iconSize = DisplayUtils.dpToPx(getIconSize());
        pattern = Pattern.compile(regex);
        emoticonList = loadEmoticonList();
        if (emoticonList == null || emoticonList.size() <= 0) {
            throw new RuntimeException("parseEmoticon method return a empty EmoticonList.");
        }
    }

    /**
     * Mutates and returns the same SpannableString, except that null or empty input yields a new
     * empty one. With useDrawablePreLoad each match goes straight to createDrawable; otherwise
     * loadDrawable is used, which for GIF beans fetches the configured frame.
     */
    public SpannableString applySpans(boolean useDrawablePreLoad, SpannableString spannableString) {
        if (spannableString == null || spannableString.length() <= 0) {
            return new SpannableString("");
        }

        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            EmoticonBean emoticonBean = emoticonList.get(key);
            // Text that matches the regex but isn't a loaded key is left as plain text.
            if (emoticonBean == null) {
                continue;
            }

            Drawable drawable;
            if (useDrawablePreLoad) {
                drawable = createDrawable(emoticonBean);
            } else {
                drawable = loadDrawable(key);
            }
            if (drawable == null) {
                continue;
            }
            // Forces square bounds of iconSize so every emoticon draws at the same size; ImageSpan
            // draws using the drawable's bounds.
            if (iconSize > 0) {
                if (drawable.getBounds().width() != iconSize ||
                        drawable.getBounds().height() != iconSize) {
                    drawable.setBounds(0, 0, iconSize, iconSize);
                }
            }
            ImageSpan span = new ImageSpan(drawable);
            // start plus the token length equals the match end, e.g. "hi [--smile--]" gives start
            // 3, length 11 and end 14.
            int end = matcher.start() + key.length();
            // Removes image spans already on this range, so applying spans again to the same
            // string doesn't stack images.
            ImageSpan[] spans = spannableString.getSpans(matcher.start(), end, ImageSpan.class);
            if (spans != null) {
                for (ImageSpan tempSpan : spans) {
                    spannableString.removeSpan(tempSpan);
                }
            }
            spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    @Nullable
    private Drawable loadDrawable(String key) {
        EmoticonBean emoticonBean = emoticonList.get(key);
        if (emoticonBean == null) {
            return null;
        }

        Drawable drawable;
        if (emoticonBean.isGif()) {
            String path = emoticonBean.getUrl().replace("file:///android_asset/", "");
            drawable = ChatController.getInstance().getGifDrawable(ApplicationHelper.getApplicationContext(),
                    path, emoticonBean.getFrameIndex());
        } else {
            drawable = createDrawable(emoticonBean);
        }
        return drawable;
    }

    //---对外暴露的接口------------------------------------------------------------------------------

    abstract public Drawable createDrawable(EmoticonBean emoticonBean);

    /**
     * Package-private so parsers in this package can reuse the compiled token regex.
     */
    Pattern getPattern() {
        return pattern;
    }

    /**
     * 转换为存储格式
     */
    abstract public String toStorageFormat(String content);

    abstract public String getRegex();

    abstract public String toDisplayFormat(String content);

    abstract public EmoticonList loadEmoticonList();

    /**
     * Returns the cached enabled-only map, built on first call.
     */
    public Map<String, EmoticonBean> getEmoticonMap() {
        return emoticonList.getEnabledMap();
    }

    /**
     * Returns the list's own key list rather than a copy, so changing it changes the loaded order
     * and membership.
     */
    public List<String> getAllKeys() {
        return emoticonList.getKeys();
    }

    public List<String> getEnabledKeys() {
        return emoticonList.getEnabledKeys();
    }

    public boolean contains(String key) {
        return emoticonList.contains(key);
    }

    /**
     * Opens a path relative to the assets root; an open failure is rethrown unchecked, and the
     * caller must close the stream.
     */
    protected InputStream openAsset(String name) {
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("fileName is empty.");
        }

        if (assets == null) {
            assets = ApplicationHelper.getApplicationContext().getResources().getAssets();
        }

        InputStream inputStream;
        try {
            inputStream = assets.open(name);
        } catch (IOException e) {
            throw new RuntimeException("cannot open fileName=" + name, e);
        }
        return inputStream;
    }

    //---子类可配置---------------------------------------------------------------------------------

    /**
     * 表情大小
     *
     * @return 大小为0时表示不作处理
     */
    protected int getIconSize() {
        // Default of 20 dp; a subclass may return 0 to skip resizing.
        return 20;
    }

    /**
     * Keeps insertion order in keys and lookup in emoticons; insert keeps the two in step.
     */
    public static class EmoticonList {

        private Map<String, EmoticonBean> emoticons;

        private List<String> keys;

        private List<String> enabledKeys;

        private Map<String, EmoticonBean> enabledMap;

        {
            // An instance initializer, so both collections exist however the list is constructed.
            emoticons = new HashMap<>();
            keys = new ArrayList<>(20);
        }

        public int size() {
            return keys.size();
        }

        public boolean contains(String key) {
            // A linear search of the key list.
            return keys.contains(key);
        }

        @Nullable
        public EmoticonBean get(String key) {
            return emoticons.get(key);
        }

        public Map<String, EmoticonBean> getEnabledMap() {
            // Cached on first call and not rebuilt, so emoticons inserted later are missing from
            // it; the list should be complete before this is called.
            if (enabledMap != null) {
                return enabledMap;
            }

            Map<String, EmoticonBean> map = new HashMap<>();
            for (String key : keys) {
                EmoticonBean emoticonBean = emoticons.get(key);
                if (emoticonBean.isEnabled()) {
                    map.put(key, emoticonBean);
                }
            }
            enabledMap = map;
            return enabledMap;
        }

        public List<String> getKeys() {
            return keys;
        }

        public List<String> getEnabledKeys() {
            // Same caching rule as getEnabledMap, keeping the keys' insertion order.
            if (enabledKeys != null) {
                return enabledKeys;
            }

            List<String> list = new ArrayList<>();
            for (String key : keys) {
                if (emoticons.get(key).isEnabled()) {
                    list.add(key);
                }
            }
            enabledKeys = list;
            return enabledKeys;
        }

        public void insert(int index, String key, EmoticonBean emoticonBean) {
            if (contains(key)) {
                throw new IllegalArgumentException("emoticonKey is exists,emoticonKey=" + key);
            }
            // index may equal the current size, which appends.
            if (index < 0 || index > keys.size()) {
                throw new IllegalArgumentException("index out of bounds.");
            }
            if (key == null || key.length() == 0) {
                throw new IllegalArgumentException("emoticonFlag is empty.");
            }
            if (emoticonBean == null || emoticonBean.getUrl() == null ||
                    emoticonBean.getUrl().length() == 0) {
                throw new IllegalArgumentException("emoticonBean is illegal.");
            }

            // The map entry and the list position are written together so size, contains and get
            // agree.
            emoticons.put(key, emoticonBean);
            keys.add(index, key);
        }

        public void add(String key, EmoticonBean emoticonBean) {
            insert(keys.size(), key, emoticonBean);
        }

        /**
         * Builds an enabled bean with no title or type, so isGif is false for it.
         */
        public void addFromUrl(String key, String url) {
            EmoticonBean emoticonBean = new EmoticonBean();
            emoticonBean.setKey(key);
            emoticonBean.setUrl(url);
            emoticonBean.setEnabled(true);
            insert(keys.size(), key, emoticonBean);
        }
    }

}
