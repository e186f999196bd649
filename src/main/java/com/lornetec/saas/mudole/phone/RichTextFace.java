package com.lornetec.saas.mudole.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lornetec.imviewlibrary.util.RichTextListener;

/**
 * desc: 网址
 */
public class RichTextFace implements RichTextListener {

    @Override
    public String getRegexString() {
        // http or https addresses, the same form the chat sends as a link message.
        return "((https?)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|])";
    }

    /**
     * Opens the address in the browser.
     */
    @Override
    public void onRichTextClick(Context context, String url) {
        if (context == null || url == null || url.length() == 0) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Every non-empty match stays a link.
     */
    @Override
    public boolean isFilter(String str) {
        return str == null || str.length() == 0;
    }
}
