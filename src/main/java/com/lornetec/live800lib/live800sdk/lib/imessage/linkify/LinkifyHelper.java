/*
 * Turns chat text, plain or with <a> tags, into clickable spans and installs it on a TextView.
 * linkify copies the input into a SpannableStringBuilder and runs up to three passes, chosen by
 * flag bits and always in the order anchors, URLs, phones. Each later pass skips any range that
 * already carries a CharacterStyle, so text linked earlier is not linked again. setLinkText puts
 * the result on the TextView with the shared LinkTouchMovement, so taps reach the spans, which
 * call the given LinkClickListener.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.linkify;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkifyHelper {

    /**
     * Passed to Color.parseColor for every link, so it must be a color string that method accepts,
     * or styling a link throws IllegalArgumentException.
     */
    private String linkColor;
    private static String highlightColor="#FFFFFFFF";

    /**
     * Group 1 is a double-quoted href, group 2 a single-quoted one, and group 3 the inner text,
     * matched lazily up to the first closing </a>.
     */
    private Pattern anchorPattern= Pattern.compile("<a\\b[^>]+\\bhref=(?:\"([^\"]*)\"|'([^']*)')[^>]*>([\\s\\S]*?)</a>");
    private Pattern urlPattern=Pattern.compile("((https?)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z0-9]{2,})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|([a-zA-Z0-9\\.\\-]+\\.(?=[a-zA-Z0-9]*[a-zA-Z])([a-zA-Z0-9]{2,})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
    /**
     * Candidates are runs of digits, -, |, ( and ), so (010)1234567 is one 12-character candidate;
     * the length checks come later in linkifyPhones.
     */
    private Pattern phonePattern=Pattern.compile("([0-9|\\-()]+)");

    public LinkifyHelper(String linkColor) {
        this.linkColor = linkColor;
    }


    private SpannableStringBuilder linkifyPhones(SpannableStringBuilder src,LinkClickListener clickListener){
        if (clickListener == null) {
            throw new IllegalArgumentException("clickListener is null.");
        }
        if(src==null){
            return src;
        }
        if(src.length()<=0){
            return src;
        }
        Matcher matcher=phonePattern.matcher(src);
        while (matcher.find()){
            String phone=matcher.group();
            int start=matcher.start();
            int end=matcher.end();
            // a phone number is 7 to 15 characters long and has no "--"
            if(phone==null || phone.length()==0 || phone.length()<7 || phone.length()>15 || phone.contains("--")){
                continue;
            }
            // Skips a candidate that overlaps any styled range, such as digits inside a URL
            // already linked by linkifyUrls.
            CharacterStyle[] old=src.getSpans(start,end,CharacterStyle.class);
            if(old!=null && old.length>0){
                continue;
            }
            // Spans are set on src itself, and each link gets three over the same range: the click
            // span, an underline and the link color.
            src.setSpan(new PhoneSpan(this,clickListener, phone), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            src.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            src.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return src;
    }


    private SpannableStringBuilder linkifyUrls(SpannableStringBuilder src,LinkClickListener clickListener){
        if (clickListener == null) {
            throw new IllegalArgumentException("clickListener is null.");
        }
        if(src==null){
            return src;
        }
        if(src.length()<=0){
            return src;
        }
        Matcher matcher=urlPattern.matcher(src);
        while (matcher.find()){
            String url=matcher.group();
            int start=matcher.start();
            int end=matcher.end();
            // A URL inside anchor text that linkifyAnchors already colored is skipped here.
            CharacterStyle[] old=src.getSpans(start,end,CharacterStyle.class);
            if(old!=null && old.length>0){
                continue;
            }
            src.setSpan(new UrlSpan(this,clickListener,url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            src.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            src.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return src;
    }


    private SpannableStringBuilder linkifyAnchors(SpannableStringBuilder src,LinkClickListener clickListener){
        if (clickListener == null) {
            throw new IllegalArgumentException("clickListener is null.");
        }
        if(src==null){
            return src;
        }
        if(src.length()<=0){
            return src;
        }
        // Replacing tags with their inner text changes the text length, so a new builder is
        // assembled from the pieces between matches instead of setting spans on src.
        SpannableStringBuilder result=new SpannableStringBuilder();
        Matcher matcher=anchorPattern.matcher(src);
        int last=0;
        while (matcher.find()){
            String anchorText=matcher.group();
            String doubleQuotes=matcher.group(1);
            String singleQuote=matcher.group(2);
            String content=matcher.group(3);
            int start=matcher.start();
            int end=matcher.end();
            // subSequence of a SpannableStringBuilder keeps its spans, so styling from the input
            // survives around the tags.
            result.append(src.subSequence(last,start));
            SpannableStringBuilder child=new SpannableStringBuilder(content);
            // For href="" group 1 is empty and group 2 is null, so url is null and AnchorSpan
            // ignores the tap.
            String url=TextUtils.isEmpty(doubleQuotes)?singleQuote:doubleQuotes;
            child.setSpan(new AnchorSpan(this,url,src,clickListener,anchorText,content), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            child.setSpan(new ForegroundColorSpan(Color.parseColor(linkColor)), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            result.append(child);
            last=end;
        }
        // With no match last stays 0 and src is returned as it is; a match always ends past offset
        // 0, so last>0 means at least one tag was replaced.
        if(last>0){
            result.append(src.subSequence(last,src.length()));
        }else {
            return src;
        }
        return result;
    }


    /**
     * The bits of flag pick the passes: 1 anchors, 2 URLs, 4 phones. With flag 6 the anchor tags
     * stay as literal text, while a URL in an href can still be linked.
     */
    public CharSequence linkify(CharSequence src, int flag, LinkClickListener clickListener){
        if (clickListener == null) {
            throw new IllegalArgumentException("clickListener is null.");
        }
        if(src==null){
            return src;
        }
        if(src.length()<=0){
            return src;
        }
        SpannableStringBuilder builder=new SpannableStringBuilder(src);
        if((flag & 1)==1){
            builder=linkifyAnchors(builder,clickListener);
        }
        if((flag & 2)==2){
            builder=linkifyUrls(builder,clickListener);
        }
        if((flag & 4)==4){
            builder=linkifyPhones(builder,clickListener);
        }
        return builder;
    }


    /**
     *
     * @param src CharSequence
     * @param linkTypeFlag 1 will linkify anchor type link, 2 will linkify url link
     *                    , 4 will linkify phone number, and you can use 1 | 2 | 4 to match all types link.
     * @param listener When click a link ,this listener will be callback.
     */
    public void setLinkText(TextView textView, CharSequence src, int linkTypeFlag,LinkClickListener listener){
        if (listener == null) {
            throw new IllegalArgumentException("clickListener is null.");
        }
        // Empty input clears the text but leaves the TextView's movement method and highlight
        // color as they were.
        if(src==null || src.length()<=0){
            textView.setText("");
        }else {
            textView.setText(linkify(src,linkTypeFlag,listener));
            textView.setHighlightColor(Color.parseColor(highlightColor));
            textView.setMovementMethod(LinkTouchMovement.getInstance());
        }
    }


    /**
     * links all types; you can use {@link #setLinkText(TextView, CharSequence, int, LinkClickListener)} to specify the types of link to bind.
     */
    public void setLinkText(TextView tv,CharSequence src,LinkClickListener listener){
        setLinkText(tv,src, 7,listener);
    }


}
