/*
 * Recolors drawables in two ways. tint applies a ColorStateList through the support DrawableCompat
 * wrapper. getTintedDrawable loads a resource and recolors it with a PorterDuff color filter.
 */
package com.lornetec.base.display;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 与{@link android.graphics.drawable.Drawable} 相关的工具类
 */

public class DrawableUtils {

    /**
     * 对给出的Drawable使用给出的状态着色列表给颜色
     *
     * @param d                  来源Drawable
     * @param colorStateListCompat ColorState
     * @return 应用了ColorState的Drawable
     */
    public static Drawable tint(Drawable d, ColorStateList colorStateListCompat) {
        // Callers must use the returned wrapper, not d, because the tint list is set on the
        // wrapper.
        Drawable wrappedDrawable = DrawableCompat.wrap(d);
        DrawableCompat.setTintList(wrappedDrawable, colorStateListCompat);

        return wrappedDrawable;
    }

    /**
     * 获取经过着色的Drawable
     * @param context 上下文
     * @param drawableId 图片资源ID
     * @param colorInt 指定颜色
     * @return 经过颜色过滤之后的Drawable
     */
    public static Drawable getTintedDrawable(Context context, @DrawableRes int drawableId, @ColorInt int colorInt){
        if (context==null){
            throw new IllegalArgumentException("context is null.");
        }
        // mutate gives this drawable its own state, so the color filter does not spread to other
        // drawables loaded from the same resource.
        @SuppressWarnings("deprecation") Drawable originDrawable = context.getResources().getDrawable(drawableId).mutate();
        // SRC_ATOP keeps the image's alpha and paints colorInt over its visible pixels; e.g. a red
        // filter turns an opaque grey icon solid red in the same shape.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(colorInt, PorterDuff.Mode.SRC_ATOP);
        originDrawable.setColorFilter(filter);

        return originDrawable.mutate();
    }

}
