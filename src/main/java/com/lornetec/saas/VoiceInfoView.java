/*
 * Overlay that switches its icon and prompt by code: 0 shows the slide-up-to-cancel prompt with a
 * frame animation, 1 release-to-cancel, 2 a too-short warning, and 1 and 2 stop any animation.
 * currentCode remembers the shown state so repeated 0 calls leave a running animation alone, and
 * hiding with GONE forgets it.
 */
package com.lornetec.saas;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VoiceInfoView extends RelativeLayout {

    /**
     * -1 means no state shown; it starts here and returns whenever the view is made GONE.
     */
    private int currentCode = -1;

    private ImageView imageView;
    private TextView textView;

    public VoiceInfoView(Context context) {
        super(context);
        initView(context);
    }

    public VoiceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VoiceInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout's children here, so the lookups on the
        // returned view search this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.view_voice_info, this);
        imageView = view.findViewById(R.id.iv);
        textView = view.findViewById(R.id.tv);
    }

    @Override
    public void setVisibility(int visibility) {
        // Forgetting the state here makes the next setCode(0) after a hide reload the drawable and
        // start its animation again; INVISIBLE keeps the state.
        if (visibility == GONE) {
            currentCode = -1;
        }
        super.setVisibility(visibility);
    }

    /**
     * Code 1 shows "release finger to cancel sending", 0 "slide finger up to cancel sending", 2
     * "speaking time too short"; other codes change nothing.
     */
    public void setCode(int code) {
        switch (code) {
            case 1:
                currentCode = code;
                textView.setText("松开手指，取消发送");
                imageView.setImageResource(R.drawable.chat_pop_cancel);
                Drawable drawable1 = imageView.getDrawable();
                if (drawable1 instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable1).stop();
                }
                break;
            case 0:
                // Unlike codes 1 and 2, code 0 is skipped when already current, because
                // setImageResource would put in a fresh drawable and restart the animation on
                // every call.
                if (currentCode != code) {
                    currentCode = code;
                    textView.setText("手指上滑，取消发送");
                    imageView.setImageResource(R.drawable.animation2);
                    Drawable drawable0 = imageView.getDrawable();
                    if (drawable0 instanceof AnimationDrawable) {
                        ((AnimationDrawable) drawable0).start();
                    }
                }
                break;
            case 2:
                currentCode = code;
                textView.setText("说话时间太短");
                imageView.setImageResource(R.drawable.chat_pop_warning);
                Drawable drawable2 = imageView.getDrawable();
                if (drawable2 instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable2).stop();
                }
                break;
            default:
                break;
        }
    }
}
