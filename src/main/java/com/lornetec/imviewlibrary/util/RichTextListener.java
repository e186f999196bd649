/*
 * Supplies one pattern, a filter on its matches, and the click action for them.
 */
package com.lornetec.imviewlibrary.util;

import android.content.Context;

public interface RichTextListener {

    //指定过滤某写信息，比如关键字。
    boolean isFilter(String info);

    //正则表达式
    String getRegexString();

    //当点击时执行的逻辑
    void onRichTextClick(Context context, String group);
}
