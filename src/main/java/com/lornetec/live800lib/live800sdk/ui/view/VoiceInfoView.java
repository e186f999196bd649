/*
 * Shows the recording hint popup, an icon and label inflated from liv_view_voice_info and switched
 * by setCode. Code 0 shows the slide-up hint with an animated icon, code 1 the release-to-cancel
 * hint with a cancel icon, and code 2 the too-short warning; other codes change nothing.
 * currentCode remembers the last code so that repeated 0 calls do not restart the animation.
 * Hiding the view with GONE resets it to -1, so the next 0 starts fresh.
 */
package com.lornetec.live800lib.live800sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

public class VoiceInfoView extends RelativeLayout {

    private ImageView icon;
    private TextView label;
    private AnimationDrawable animation;
    /**
     * -1 means no code has been applied since creation or since the view was last set to GONE.
     */
    private int currentCode = -1;


    public VoiceInfoView(Context context) {
        super(context);
        initViews(context);
    }

    public VoiceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public VoiceInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.liv_view_voice_info, this);
        icon = (ImageView) view.findViewById(R.id.iv);
        label = (TextView) view.findViewById(R.id.tv);
    }

    public void setCode(int code) {
        Drawable drawable;
        switch (code) {
            case 0:
                // Only code 0 skips repeats: 0 then 0 does nothing the second time, but 0, 1, 0
                // starts the animation again because currentCode became 1.
                if (currentCode != code) {
                    currentCode = code;
                    //滑动要取消发送文字提示
                    label.setText(getContext().getString(R.string.slide_up_and_cancel_sending));
                    //语音动画
                    icon.setImageResource(R.drawable.liv_animation2);
                    drawable = icon.getDrawable();
                    // The animation starts only if the inflated drawable really is an
                    // AnimationDrawable.
                    if (drawable instanceof AnimationDrawable) {
                        animation = (AnimationDrawable) icon.getDrawable();
                        animation.start();
                    }
                }

                break;
            case 1:
                currentCode = code;
                //松手手指取消发送文字提示
                label.setText(getContext().getString(R.string.release_finger_and_cancel_sending));
                //切换成取消图标
                icon.setImageResource(R.drawable.liv_chat_pop_cancel);
                drawable = icon.getDrawable();
                // The animation field is updated only when the new image itself animates.
                if (drawable instanceof AnimationDrawable) {
                    animation = (AnimationDrawable) icon.getDrawable();
                    animation.stop();
                }

                break;
            case 2:
                currentCode = code;
                //录音时间过短提示
                label.setText(getContext().getString(R.string.record_time_too_short));
                icon.setImageResource(R.drawable.liv_chat_pop_warning);
                drawable = icon.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    animation = (AnimationDrawable) icon.getDrawable();
                    animation.stop();
                }

                break;
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // INVISIBLE keeps currentCode, so a 0 after hiding that way does not restart the
        // animation.
        if (visibility == View.GONE) {
            currentCode = -1;
        }
        super.setVisibility(visibility);
    }
}
