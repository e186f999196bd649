package com.lornetec.base.display;

import android.content.Context;
import android.content.res.Resources;
import android.widget.TextView;

/**
 * Screen size and unit helpers.
 */
public final class DisplayUtils {

    /**
     * dp to pixels on this device, rounded to the nearest pixel.
     */
    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * dp to pixels on this device, rounded to the nearest pixel.
     */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Height of the status bar in pixels, 0 when the system does not say.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * dp to pixels on this device, rounded to the nearest pixel.
     */
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Width in pixels of the text drawn with the view's paint.
     */
    public static int measureTextWidth(TextView textView, String text) {
        return text == null ? 0 : (int) Math.ceil(textView.getPaint().measureText(text));
    }
}
