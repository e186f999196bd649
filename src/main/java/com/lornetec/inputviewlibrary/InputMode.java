/*
 * Two-state toggle: each constant's switchMode returns the other, so two calls return to the
 * start.
 */
package com.lornetec.inputviewlibrary;

/**
 * 输入的模式（文本/ 语音模式）
 */
public enum InputMode {
    TEXT {
        @Override
        public InputMode switchMode() {
            return VOICE;
        }
    },
    VOICE {
        @Override
        public InputMode switchMode() {

            return TEXT;
        }
    };

    public abstract InputMode switchMode();
}
