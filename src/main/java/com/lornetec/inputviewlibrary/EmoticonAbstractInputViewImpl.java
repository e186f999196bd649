/*
 * Input-bar part for the emoticon button: initView hands the config's emoticon settings to the
 * emoticon view, and setViewStatusByIsClick enables or disables the button along with the rest of
 * the bar. Clicks on this button are picked up by InputView's panel helper, which matches its view
 * id.
 */
package com.lornetec.inputviewlibrary;

import android.annotation.SuppressLint;
import android.widget.ImageView;

import com.lornetec.emotioinviewlibrary.EmoticonView1;
import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

public class EmoticonAbstractInputViewImpl extends BaseInputView<ImageView, EmoticonView1> {
    private ImageView emoticonBtn;
    private EmoticonView1 emoticonView;

    public EmoticonAbstractInputViewImpl(ImageView btn, EmoticonView1 tagView, BaseInputViewConfig inputViewConfig, IInputView inputView) {
        super(btn, tagView, inputViewConfig, inputView);
        // The same view is kept in a typed field as well as in the base class's tagView.
        this.emoticonView = tagView;
        this.emoticonBtn = btn;
    }

    @Override
    public void initView() {
        BaseInputViewConfig config = inputViewConfig;
        emoticonView.setConfig(config.getEmoticonConfig());
        setOnClickListener();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setViewStatusByIsClick(boolean isClick) {
        emoticonBtn.setEnabled(isClick);
    }

    @Override
    public void setOnClickListener() {

    }
}
