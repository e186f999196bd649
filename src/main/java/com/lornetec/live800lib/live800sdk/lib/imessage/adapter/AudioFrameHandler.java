/*
 * Draws one frame of the voice playback animation on an ImageView: each message's what value picks
 * a frame drawable, which is then tinted with the themeColor2 resource and set on the view.
 * AudioAnimationTask posts values 0–17 from a timer thread, and AudioMessageBinder posts 0 or 3
 * when stopping or restarting. Because the handler is built without a Looper, it handles these on
 * the thread that constructed it.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800sdk.R;

import java.lang.ref.WeakReference;

class AudioFrameHandler extends Handler {
    /**
     * Held weakly so a pending frame message cannot keep a scrolled-away or destroyed ImageView
     * alive; once the reference is cleared, messages are dropped.
     */
    private WeakReference<ImageView> imageRef;

    AudioFrameHandler(ImageView imageView) {
        imageRef = new WeakReference<>(imageView);
    }

    @Override
    public void handleMessage(Message msg) {

        if (imageRef != null && imageRef.get() != null) {
            ImageView imageView = imageRef.get();
            int drawableId;
            // Values 2–18 pick the matching frame, and any other value falls to frame 1. That
            // includes the 0 and 1 the timer produces and the 0 sent by stopAnimation.
            switch (msg.what) {
                case 2:
                    drawableId = R.drawable.liv_audio_playing_1_2;
                    break;
                case 3:
                    drawableId = R.drawable.liv_audio_playing_1_3;
                    break;
                case 4:
                    drawableId = R.drawable.liv_audio_playing_1_4;
                    break;
                case 5:
                    drawableId = R.drawable.liv_audio_playing_1_5;
                    break;
                case 6:
                    drawableId = R.drawable.liv_audio_playing_1_6;
                    break;
                case 7:
                    drawableId = R.drawable.liv_audio_playing_1_7;
                    break;
                case 8:
                    drawableId = R.drawable.liv_audio_playing_1_8;
                    break;
                case 9:
                    drawableId = R.drawable.liv__audio_playing_1_9;
                    break;
                case 10:
                    drawableId = R.drawable.liv_audio_playing_1_10;
                    break;
                case 11:
                    drawableId = R.drawable.liv_audio_playing_1_11;
                    break;
                case 12:
                    drawableId = R.drawable.liv_audio_playing_1_12;
                    break;
                case 13:
                    drawableId = R.drawable.liv_audio_playing_1_13;
                    break;
                case 14:
                    drawableId = R.drawable.liv_audio_playing_1_14;
                    break;
                case 15:
                    drawableId = R.drawable.liv_audio_playing_1_15;
                    break;
                case 16:
                    drawableId = R.drawable.liv_audio_playing_1_16;
                    break;
                case 17:
                    drawableId = R.drawable.liv_audio_playing_1_17;
                    break;
                case 18:
                    drawableId = R.drawable.liv_audio_playing_1_18;
                    break;
                default:
                    drawableId = R.drawable.liv_audio_playing_1_1;
                    break;
            }

            imageView.setImageResource(drawableId);
            Drawable drawable = imageView.getDrawable();
            // The ARGB int becomes a hex string for DrawableTinter; for example, 0xFF2196F3 gives
            // "#ff2196f3".
            int themeColor2 = imageView.getContext().getResources().getColor(R.color.themeColor2);
            String color = "#" + Integer.toHexString(themeColor2);
            drawable = DrawableTinter.applyColorFilter(drawable, color);
            imageView.setImageDrawable(drawable.mutate());
        }
    }
}
