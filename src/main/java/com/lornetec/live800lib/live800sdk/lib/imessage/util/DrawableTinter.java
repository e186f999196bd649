/*
 * Tints a drawable with a colour given as a string. SRC_ATOP paints the colour only where the
 * drawable is not transparent, so the shape keeps its outline.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableTinter {
    public static Drawable applyColorFilter(Drawable drawable, String colorString) {
        if (colorString == null || colorString.length() == 0) {
            throw new IllegalArgumentException("colorString is null");
        }
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for a string it cannot read.
        int color = Color.parseColor(colorString);
        // No copy is made: the filter is set on the caller's drawable, and that same object is
        // returned.
        Drawable tintDrawable = drawable;
        tintDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        return tintDrawable;
    }
}
