/*
 * Opens a clicked link inside WebActivity, passing the address under the "path" extra. A null view
 * or an empty url is ignored.
 */
package com.lornetec.live800lib.link;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.lornetec.live800lib.live800sdk.ui.activity.WebActivity;

public class HttpLinkHandler implements LinkHandler {


    @Override
    public void handleClick(View targetView, String url) {
        if (targetView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Context context = targetView.getContext();
        String newUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            newUrl = "http://" + url;
        }

        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("path", newUrl);
        context.startActivity(intent);
    }
}
