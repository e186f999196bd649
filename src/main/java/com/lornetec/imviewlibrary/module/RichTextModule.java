/*
 * Turns matches of caller-supplied regular expressions in a message's text into underlined,
 * coloured, clickable spans. For each listener, it gets all matches of that listener's pattern
 * from RichTextUtil, skips the ones the listener filters out, and attaches a click that hands the
 * matched text back to the listener. It then installs the tap-only movement method and sets the
 * text on the view.
 */
package com.lornetec.imviewlibrary.module;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lornetec.imviewlibrary.util.MatcherResult;
import com.lornetec.imviewlibrary.util.RichTextListener;
import com.lornetec.imviewlibrary.util.RichTextUtil;

import java.util.ArrayList;

public class RichTextModule {

    /**
     * RichTextUtil has no fields, so one shared instance gives the same results as a new one per
     * call.
     */
    private static RichTextUtil richTextUtil = new RichTextUtil();

    private static final String COLOR_STRING = "#FFFFFFFF";

    //给文本消息添加正则识别
    public static void addRichTextRecognition(@NonNull TextView textView, @NonNull SpannableString msgContent, @NonNull ArrayList<RichTextListener> mRichTextListeners, @NonNull String color) {
        // With an empty list, the method returns before setHighlightColor and setText, so the
        // view's text and movement method stay as they were.
        if (mRichTextListeners.size() == 0) {
            return; //如果正则列表为空，则不使用正则验证
        }
        for (int i = 0; i < mRichTextListeners.size(); i++) {

            // All listeners add spans to the same spannable in list order, so a later pattern does
            // not remove spans that an earlier one attached.
            addRecognition(msgContent, color, mRichTextListeners.get(i));
        }
        //设置点击时文本背景色
        setHighlightColor(textView);
        //给textView赋值
        textView.setText(msgContent);


    }

    private static void addRecognition(SpannableString msgContent, String color, final RichTextListener richTextListener) {
        // Throws IllegalArgumentException if the listener's regex is null or empty.
        final ArrayList<MatcherResult> matcherList = richTextUtil.getMatcherListFromContentByRegexStatus(msgContent, richTextListener.getRegexString());
        if (matcherList.size() == 0) {
            return; //如果这个文本不存在此正则，则跳过
        } else {
            for (int j = 0; j < matcherList.size(); j++) {
                int startIndex = matcherList.get(j).getStartIndex();
                int endIndex = matcherList.get(j).getEndIndex();
                final String group = matcherList.get(j).getGroup();

                // The filter sees the matched text: a listener that filters "123" leaves that
                // match as plain text, while other digit runs become links.
                if (!richTextListener.isFilter(group)) {
                    richTextUtil.setClickableSpan(msgContent, startIndex, endIndex, new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            // Each span captures its own match text, so a tap reports that span's
                            // group, not the last one found.
                            richTextListener.onRichTextClick(widget.getContext(), group);//执行回叫

                        }
                    });
                    richTextUtil.setForegroundColorSpan(msgContent, color, startIndex, endIndex);
                    richTextUtil.setUnderlineSpan(msgContent, startIndex, endIndex);
                }
            }
        }
    }

    //给textView显示效果
    private static void setHighlightColor(TextView textView) {
        // The fixed colour string sets the background drawn behind a span while it is selected.
        textView.setHighlightColor(Color.parseColor(COLOR_STRING));
        textView.setMovementMethod(LinkMovementClickMethod.getInstance());
    }

}
