/*
 * Builds chat bubble and control drawables tinted with one shared colour string, bubbleColor. It
 * is a public static field, so any code can change it before the next call. Each drawable method
 * loads a resource through ChatData's application Context and tints it through DrawableTinter, so
 * all of them throw until that Context is set. createRoundedBackground instead builds a
 * GradientDrawable in code and uses bubbleColor for its outline.
 */
package com.lornetec.live800lib.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.DensityUtil;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.DrawableTinter;
import com.lornetec.live800sdk.R;

public class BubbleTheme {
    public static String bubbleColor = "#6199DE";

    public static String getBubbleColor() {
        return bubbleColor;
    }

    public static Drawable bubbleDrawable() {
        Drawable drawable = getAppContext().getResources().getDrawable(R.drawable.liv_bubble_colour);
        DrawableTinter.applyColorFilter(drawable, bubbleColor).mutate();
        return drawable;
    }

    public static Drawable bubbleDrawable2() {
        Drawable drawable = getAppContext().getResources().getDrawable(R.drawable.liv_bubble_colour_2);
        DrawableTinter.applyColorFilter(drawable, bubbleColor).mutate();
        return drawable;
    }

    public static Drawable playDrawable() {
        Drawable drawable = getAppContext().getResources().getDrawable(R.drawable.liv_chat_play_white);
        DrawableTinter.applyColorFilter(drawable, bubbleColor).mutate();
        return drawable;
    }

    public static Drawable suspendDrawable() {
        Drawable drawable = getAppContext().getResources().getDrawable(R.drawable.liv_chat_voice_suspend_b);
        DrawableTinter.applyColorFilter(drawable, bubbleColor).mutate();
        return drawable;
    }

    /**
     * Rounds only the left corners, by 16 dp converted to pixels, draws a 1 px outline in
     * bubbleColor and uses a fixed fill colour. An invalid bubbleColor string makes
     * Color.parseColor throw IllegalArgumentException.
     */
    public static GradientDrawable createRoundedBackground() {
        GradientDrawable myGrad = new GradientDrawable();
        int i = DensityUtil.dpToPx(16.0F);
        float[] radii = new float[8];
        radii[0] = i;//top-left
        radii[1] = i;//top-left
        radii[2] = 0;//top-right
        radii[3] = 0;//top-right
        radii[4] = 0;//bottom-right
        radii[5] = 0;//bottom-right
        radii[6] = i;//bottom-left
        radii[7] = i;//bottom-left
        myGrad.setCornerRadii(radii);
        myGrad.setStroke(1, Color.parseColor(bubbleColor));
        myGrad.setColor(Color.parseColor("#b397a5aa"));
        return myGrad;
    }

    private static Context getAppContext() {
        return ChatData.getInstance().getAppContext();
    }
}
