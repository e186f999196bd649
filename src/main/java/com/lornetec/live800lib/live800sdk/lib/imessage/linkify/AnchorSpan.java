/*
 * Makes the inner text of an <a href> tag clickable: LinkifyHelper.linkifyAnchors creates one per
 * tag, and a tap hands the href, the full tag text and the inner text to the LinkClickListener.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.linkify;

import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

class AnchorSpan extends ClickableSpan {
    final LinkifyHelper helper;
    final LinkClickListener listener;
    /**
     * The href value, which is null when the tag used href="" because the single-quote group then
     * took no part in the match.
     */
    final String url;
    /**
     * The whole matched tag, e.g. <a href='x'>Hi</a>, while content holds just Hi.
     */
    final String matchText;
    final String content;
    /**
     * The builder as it was before its anchor tags were replaced.
     */
    final SpannableStringBuilder source;

    AnchorSpan(LinkifyHelper helper, String url, SpannableStringBuilder source, LinkClickListener clickListener, String matchText, String content) {

        this.helper = helper;
        this.url = url;
        this.source=source;
        this.listener = clickListener;
        this.matchText=matchText;
        this.content=content;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // An anchor with an empty href does nothing on click.
        if(TextUtils.isEmpty(url)){
            return;
        }
        listener.onAnchorClick(widget,matchText,url,content);
    }


    /**
     * don't show underline when link start with sdk:// or customer://
     * @param ds TextPaint
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // Since super is not called, this only sets the underline, and the text color comes from
        // the ForegroundColorSpan added beside this span; a null url falls to the else branch and
        // is underlined.
        if(url != null && (url.startsWith("sdk://") || url.startsWith("customer://"))){
            ds.setUnderlineText(false);
        }else {
            ds.setUnderlineText(true);
        }
    }
}
