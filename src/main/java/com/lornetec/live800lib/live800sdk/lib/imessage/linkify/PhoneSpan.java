/*
 * Click span for one phone number found by LinkifyHelper.linkifyPhones; a tap passes the matched
 * text, unchanged, to the listener's onPhoneClick.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.linkify;

import android.support.annotation.NonNull;
import android.text.style.ClickableSpan;
import android.view.View;

class PhoneSpan extends ClickableSpan {
    final LinkifyHelper helper;
    final LinkClickListener listener;
    /**
     * The raw matched text, which may include -, |, ( or ).
     */
    final String phone;

    PhoneSpan(LinkifyHelper helper, LinkClickListener clickListener, String pone) {

        this.helper = helper;
        this.listener = clickListener;
        this.phone = pone;
    }

    @Override
    public void onClick(@NonNull View widget) {
        listener.onPhoneClick(widget,phone);
    }
}
