/*
 * Turns HTML character references in a string back into characters in one regex scan and copies
 * all other text, tags included, unchanged.
 */
package com.lornetec.saas.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTML文本工具
 */
public class HtmlUtils {
    /**
     * Matches three forms: &#x with hex digits, &# with decimal digits, or &name. Group 1 holds
     * the part between the & and the ;.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|[a-zA-Z]+);");

    /**
     * Replaces character references (&lt; &gt; &amp; &quot; &apos; &nbsp; and numeric ones) by their
     * characters; tags and unknown names are left as they are. One pass, so "&amp;lt;" gives "&lt;".
     */
    public static String decodeHtml(String html) {
        if (html == null) {
            return null;
        }
        Matcher matcher = ENTITY.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value;
            if (name.startsWith("#x")) {
                // For "&#x41;" the digits "41" in base 16 give 65, which is the character A.
                value = decodeCodePoint(name.substring(2), 16, matcher.group());
            } else if (name.startsWith("#")) {
                value = decodeCodePoint(name.substring(1), 10, matcher.group());
            } else if ("lt".equals(name)) {
                value = "<";
            } else if ("gt".equals(name)) {
                value = ">";
            } else if ("amp".equals(name)) {
                value = "&";
            } else if ("quot".equals(name)) {
                value = "\"";
            } else if ("apos".equals(name)) {
                value = "'";
            } else if ("nbsp".equals(name)) {
                value = " ";
            } else {
                value = matcher.group();
            }
            // quoteReplacement keeps a decoded $ or \ literal; without it, appendReplacement would
            // read them as group references or escapes.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    private static String decodeCodePoint(String digits, int radix, String original) {
        try {
            return new String(Character.toChars(Integer.parseInt(digits, radix)));
        } catch (IllegalArgumentException e) {
            // Digits beyond int range throw NumberFormatException, and values beyond the Unicode
            // range make toChars throw. Both are IllegalArgumentException, so the reference stays
            // as written.
            return original;
        }
    }
}
