/*
 * Maps every message to no chat item: createIMessage returns null, so convert skips the common
 * fields and the caller receives null instead of an exception.
 */
package com.lornetec.live800lib.uimessage;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornetec.live800lib.live800sdk.db.bean.Message;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

public class EmptyMessageConverter extends MessageConverter
{
    @Override
    @Nullable
    protected ChatMessage createIMessage(@NonNull Message message)
    {
        return null;
    }
}
