/*
 * Image loader handed to the card list adapter. Each call loads the requested item image with the
 * error drawable as fallback. It then reloads the row avatar from the card message's text, falling
 * back to the robot head drawable.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.ImageLoader;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;
import com.lornetec.live800sdk.R;

class CardImageLoader implements ImageLoader {

    final CardMessageBinder holder;


    final BaseConfig callback;


    final Context context;


    /**
     * Row holder whose photo_iv view receives the avatar again on every item image load.
     */
    final ViewHolder holder1;


    final CardMessage data;

    CardImageLoader(CardMessageBinder holder, BaseConfig callback, Context context, ViewHolder holder1, CardMessage data) {
        this.holder = holder;
        this.callback = callback;
        this.context = context;
        this.holder1 = holder1;
        this.data = data;
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        callback.loadImage(imageView, url, R.drawable.liv_error);
        ImageView avatarIv = holder1.findView(R.id.photo_iv);
        callback.loadImage(avatarIv, data.getText(), R.drawable.liv_chat_head_robot);
    }
}
