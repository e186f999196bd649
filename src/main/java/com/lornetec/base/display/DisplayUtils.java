package com.lornetec.base.display;

import android.content.res.Resources;

/**
 * 屏幕尺寸与单位换算的帮助类，使用系统的显示参数，不需要Context
 */
public class DisplayUtils {

    /**
     * dp转px，四舍五入到整像素
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * dp转px，四舍五入到整像素
     */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 屏幕宽度，单位px
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
