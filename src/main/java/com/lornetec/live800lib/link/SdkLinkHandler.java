package com.lornetec.live800lib.link;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import com.lornetec.live800lib.live800sdk.ui.activity.MessageSender;
import com.lornetec.live800lib.live800sdk.ui.activity.WebActivity;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.util.UrlUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class SdkLinkHandler implements LinkHandler {


    MessageSender listener;

    public SdkLinkHandler() {
    }

    public SdkLinkHandler(MessageSender listener) {
        this.listener = listener;
    }


    @Override
    public void handleClick(View targetView, String url) {
        if (targetView == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("sdk://")) {

            // A null parameter map or a missing or empty msgmenucontent ends the click without
            // sending anything.
            Map<String, String> map = UrlUtil.getUrlParams(url);
            if (map == null) {
                return;
            }
            String msgContent = map.get("msgmenucontent");
            if (TextUtils.isEmpty(msgContent)) {
                return;
            }
            if (listener != null) {
                try {
                    // The parameter is URL-encoded HTML: decoding, then Html.fromHtml and
                    // toString, turns "%3Cb%3EHi%3C%2Fb%3E" into "<b>Hi</b>" and then "Hi", so
                    // only plain text is sent. Java requires UTF-8 support, so the catch is not
                    // expected to run.
                    msgContent = URLDecoder.decode(msgContent, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }

                Spanned spanned = Html.fromHtml(msgContent);

                msgContent = spanned.toString();


                listener.sendText(msgContent);
            }
        } else if (url.startsWith("customer://")) {

            // The map is only checked for null; no parameter from it is read.
            Map<String, String> map = UrlUtil.getUrlParams(url);
            if (map == null) {
                return;
            }
            if (this.listener != null) {

                // Stays null when no user info is stored, and that null is passed on to
                // switchToManualService.
                RoutingInfo routingInfo = null;
                LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
                if (userInfo != null) {
                    routingInfo = userInfo.getRoutingInfo();
                }


                this.listener.switchToManualService(routingInfo);


            }

        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // No scheme is added here, because only http and https links reach this branch.
            Context context = targetView.getContext();
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("path", url);
            context.startActivity(intent);
        }
    }
}
