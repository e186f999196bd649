/*
 * Sets an audio row's waveform image from frame indices posted by AnimationTask and
 * AudioMessageRenderer. The work runs on the thread that created the handler rather than on the
 * Timer thread. The handler holds its view only weakly and maps each index to one of eighteen
 * frame drawables, tinting every new image with the white auxiliary colour. The renderer replaces
 * the handler whenever it starts animating a view.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800sdk.R;

import java.lang.ref.WeakReference;

class FrameHandler extends Handler {
    /**
     * Held weakly so that pending messages do not keep a view alive; once the view is collected,
     * messages are dropped.
     */
    private WeakReference<ImageView> imageRef;

    FrameHandler(ImageView image) {
        this.imageRef = new WeakReference<>(image);
    }

    @Override
    public void handleMessage(Message message) {
        if (this.imageRef != null) {
            if (this.imageRef.get() == null) {
                return;
            }
            ImageView image = this.imageRef.get();

            int frameResId;
            // Indices 2–18 pick the frame of that number, and 0, 1 or any other value falls to the
            // first frame. AnimationTask posts 0–17, and the renderer posts 0 to reset and 3
            // before switching views.
            switch (message.what) {
                case 2:
                    frameResId = R.drawable.liv_audio_playing_1_2;
                    break;
                case 3:
                    frameResId = R.drawable.liv_audio_playing_1_3;
                    break;
                case 4:
                    frameResId = R.drawable.liv_audio_playing_1_4;
                    break;
                case 5:
                    frameResId = R.drawable.liv_audio_playing_1_5;
                    break;
                case 6:
                    frameResId = R.drawable.liv_audio_playing_1_6;
                    break;
                case 7:
                    frameResId = R.drawable.liv_audio_playing_1_7;
                    break;
                case 8:
                    frameResId = R.drawable.liv_audio_playing_1_8;
                    break;
                case 9:
                    frameResId = R.drawable.liv__audio_playing_1_9;
                    break;
                case 10:
                    frameResId = R.drawable.liv_audio_playing_1_10;
                    break;
                case 11:
                    frameResId = R.drawable.liv_audio_playing_1_11;
                    break;
                case 12:
                    frameResId = R.drawable.liv_audio_playing_1_12;
                    break;
                case 13:
                    frameResId = R.drawable.liv_audio_playing_1_13;
                    break;
                case 14:
                    frameResId = R.drawable.liv_audio_playing_1_14;
                    break;
                case 15:
                    frameResId = R.drawable.liv_audio_playing_1_15;
                    break;
                case 16:
                    frameResId = R.drawable.liv_audio_playing_1_16;
                    break;
                case 17:
                    frameResId = R.drawable.liv_audio_playing_1_17;
                    break;
                case 18:
                    frameResId = R.drawable.liv_audio_playing_1_18;
                    break;
                default:
                    frameResId = R.drawable.liv_audio_playing_1_1;
            }

            // setImageResource replaces the drawable, so the tint is applied again on every frame.
            image.setImageResource(frameResId);
            Drawable drawable = image.getDrawable();
            image.setImageDrawable(DrawableTinter.applyColorFilter(drawable, "#" + Integer.toHexString(image.getContext().getResources().getColor(R.color.auxiliaryColorWhite))).mutate());
        }
    }
}
