/*
 * Drives the button that switches between voice and keyboard input, and the tag view that is shown
 * only in voice mode. A click does not change the UI itself. It asks inputView to switch mode, and
 * the caller then reports the new mode through notifyUiByInputMode, which swaps the icon and shows
 * or hides the tag. btn and tagView are the two views passed to the BaseInputView constructor.
 */
package com.lornetec.inputviewlibrary;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

/**
 * 包名： com.lornetec.inputviewlibrary
 * 描述： 处理语音和键盘的切换
 */
public class VoiceViewInputImpl extends BaseInputView<ImageView, TextView> {

    public VoiceViewInputImpl(ImageView btn, TextView tagView, BaseInputViewConfig baseInputViewConfig, IInputView inputView) {
        super(btn, tagView, baseInputViewConfig, inputView);

    }

    @Override
    public void initView() {
        setOnClickListener();
    }

    @Override
    public void setOnClickListener() {
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.switchInputMode();
            }
        });
    }

    /**
     * In TEXT mode the button shows the voice icon and the tag is removed from layout; in VOICE
     * mode it shows the keyboard icon and the tag appears. Any other value, including null, leaves
     * both views unchanged.
     */
    public void notifyUiByInputMode(InputMode inputMode) {

        if (InputMode.TEXT == inputMode) {
            btn.setImageResource(R.mipmap.panel_but_voice_un);
            tagView.setVisibility(View.GONE);
        } else if (InputMode.VOICE == inputMode) {
            btn.setImageResource(R.mipmap.panel_but_keyboard);
            tagView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setViewStatusByIsClick(boolean isClick) {
        btn.setEnabled(isClick);
    }

    /**
     * The returned view is visible only after notifyUiByInputMode(VOICE), so it receives touches
     * only in voice mode.
     */
    public View getVoiceTouchView() {
        return tagView;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button also gives up its layout space.
     */
    public void setNeedToRecordUI(boolean isShowVoiceUI) {
        if (isShowVoiceUI) {
            btn.setVisibility(View.VISIBLE);
        } else {
            btn.setVisibility(View.GONE);
        }
    }
}
