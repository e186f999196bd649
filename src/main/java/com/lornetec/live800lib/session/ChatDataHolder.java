/*
 * Holds the single ChatData, created when this class is first initialized.
 */
package com.lornetec.live800lib.session;

import android.annotation.SuppressLint;

class ChatDataHolder {

    @SuppressLint("StaticFieldLeak")
    static final ChatData instance = new ChatData();

}
