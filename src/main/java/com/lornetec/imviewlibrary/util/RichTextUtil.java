/*
 * Finds all matches of a regular expression in a spannable's text and attaches colour, click and
 * underline spans to given ranges. Each span setter checks the range first and returns the same
 * SpannableString it changed, so calls can be chained on one object.
 */
package com.lornetec.imviewlibrary.util;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtil {

    @NonNull
    public ArrayList<MatcherResult> getMatcherListFromContentByRegexStatus(@NonNull SpannableString content, String regexStatus) {
        if (regexStatus == null || regexStatus.length() == 0) {
            throw new IllegalArgumentException("regex is null");
        }

        ArrayList<MatcherResult> matcherList = new ArrayList<>();
        String s = content.toString();

        Pattern p = Pattern.compile(regexStatus);
        Matcher matcher = p.matcher(s);

        // Collects the non-overlapping matches from left to right: \d+ on "call 123 or 45" gives
        // (5, 8, "123") and (12, 14, "45").
        while (matcher.find()) {
            String group = matcher.group();

            int startIndex = matcher.start();
            int endIndex = matcher.end();
            matcherList.add(new MatcherResult(startIndex, endIndex, group));
        }
        return matcherList;
    }

    @NonNull
    public SpannableString setForegroundColorSpan(@NonNull SpannableString content, @NonNull String color, int startIndex, int endIndex) {
        String str = content.toString();
        if (str == null) {
            throw new IllegalArgumentException("content is null");
        }

        checkIndex(str.length(), startIndex, endIndex);

        //添加改变文本字体颜色功能
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(color));
        // The span covers start through end minus one, matching Matcher.end, which points one past
        // the match.
        content.setSpan(colorSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return content;
    }


    //设置点击事件
    public SpannableString setClickableSpan(@NonNull SpannableString content,  int startIndex, int endIndex, ClickableSpan clickableSpan) {
        String str = content.toString();

        if (str == null) {
            throw new IllegalArgumentException("content is null");
        }

        checkIndex(str.length(), startIndex, endIndex);

        //添加给文本添加点击事件
        content.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return content;
    }

    public SpannableString setUnderlineSpan(@NonNull SpannableString content, int startIndex, int endIndex) {
        String str = content.toString();

        if (str == null) {
            throw new IllegalArgumentException("content is null");
        }

        checkIndex(str.length(), startIndex, endIndex);

        //添加给文本添加下划线
        content.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return content;
    }

    /**
     * Requires 0 <= start <= end <= length: (2, 6) on a 5-character text fails the length check,
     * while (3, 3) passes.
     */
    private void checkIndex(int strlen, int startIndex, int endIndex) {
        if (startIndex < 0 || endIndex < 0) {
            throw new IllegalArgumentException("index < 0");
        }

        if (startIndex > strlen || endIndex > strlen) {
            throw new IllegalArgumentException("index > content.length()");
        }

        if (startIndex > endIndex) {
            throw new IllegalArgumentException("startIndex > endIndex");
        }
    }
}
