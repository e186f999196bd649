/*
 * Captures the ArrayList<String> type for Gson through a TypeToken subclass, since the generic
 * argument is otherwise erased at runtime.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import java.util.ArrayList;

class StringListTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<String>> {
    final LIVChatActivity activity;

    StringListTypeToken(LIVChatActivity activity) {
        super();
        this.activity = activity;
    }
}
