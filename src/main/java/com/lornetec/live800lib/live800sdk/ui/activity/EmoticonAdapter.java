/*
 * Adapts the emoticon panel configuration to this chat screen. Parsing, inserting and deleting
 * emoticon text all go to the EmoticonManager singleton. Showing an emoticon looks up its image by
 * position: the index selects a key from keys, and that key selects the URL in imageUrls, so the
 * two collections must agree. The image loader from ChatData draws the image when it returns one,
 * and Glide draws it otherwise.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.content.Context;
import android.text.SpannableString;
import android.widget.EditText;
import android.widget.ImageView;

import com.lornetec.live800lib.chatclose.EmoticonManager;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.lib.emoticon.EmoticonConfig;
import com.lornetec.live800lib.live800sdk.manager.ImageLoader;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class EmoticonAdapter extends EmoticonConfig {

    /**
     * Ordered emoticon keys; a panel index is a position in this list.
     */
    private List<String> keys;
    private Map<String, String> imageUrls;
    /**
     * Stores the EditText last passed to setEditText; getEditText returns null until it is set.
     */
    private EditText editText2;
    private ChatView host;

    /**
     * @param keys       图片地址的key
     * @param imageUrls  所有的图片地址
     */
    public EmoticonAdapter(List<String> keys, Map<String, String> imageUrls, int totalCount, ChatView host) {
        // The total count comes from the caller, while 3 and 6 are fixed for every instance.
        super(totalCount, 3, 6);
        this.keys = keys;
        this.imageUrls = imageUrls;
        this.host = host;
    }

    @Override
    public SpannableString parseEmoticon(String data) {
        return EmoticonManager.getInstance().parseEmoticons(data);
    }

    @Override
    public void showEmoticon(Context context, ImageView imageView, int index) {
        ImageLoader imageLoader = ChatData.getInstance().getConnection();
        if (imageLoader != null) {
            // An index outside keys throws, and a key missing from imageUrls passes a null URL on
            // to the loader.
            imageLoader.loadImage(context, imageView, imageUrls.get(keys.get(index)), -1);
        }else {
            Glide.with(context).load(imageUrls.get(keys.get(index))).into(imageView);
        }
    }

    @Override
    public void deleteEmoticon(EditText editText) {
        EmoticonManager.getInstance().deleteEmoticon(editText);
    }

    @Override
    public void insertEmoticon(EditText editText, int index) {
        EmoticonManager.getInstance().insertEmoticon(editText, index);
    }

    @Override
    public void setEditText(EditText editText) {
        editText2 = editText;
    }

    @Override
    public EditText getEditText() {
        return editText2;
    }
}
