/*
 * Converts dp to pixels using the app context's display metrics; dpToPx and dip2px just call
 * dp2px.
 */
package com.lornetec.live800lib.util;

import com.lornetec.live800lib.session.ChatData;

/**
 * dp to pixels with the app's display density.
 */
public class DensityUtil {

    public static int dp2px(float dp) {
        float density = ChatData.getInstance().getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    public static int getScreenWidth() {
        return ChatData.getInstance().getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
