/*
 * Base for an input-bar part: it holds a trigger view, the view that trigger controls, the shared
 * config and the host callback. The subclasses here call setOnClickListener from initView, and
 * setViewStatusByIsClick enables or disables the part.
 */
package com.lornetec.inputviewlibrary;

import android.view.View;

import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

public abstract class BaseInputView<A extends View, B extends View> {
    A btn;
    B tagView;
    BaseInputViewConfig inputViewConfig;
    IInputView inputView;

    public BaseInputView(A btn, B tagView, BaseInputViewConfig inputViewConfig, IInputView inputView) {
        this.btn = btn;
        this.tagView = tagView;
        this.inputViewConfig = inputViewConfig;
        this.inputView = inputView;
    }

    public abstract void initView();

    public abstract void setOnClickListener();

    public abstract void setViewStatusByIsClick(boolean isClick);
}
