/*
 * Binds outgoing video messages: bind sets nothing, so the row shows the layout defaults or
 * whatever an earlier binding of the recycled view left.
 */
package com.lornetec.imviewlibrary.holder;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.message.DefaultVideoMessage;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.List;

public class DefaultVideoRightHolder extends IHolder<DefaultVideoMessage> {

    @Override
    public void bind(BaseViewHolder holder, DefaultVideoMessage defaultVideoMessage, BaseConfig config, List<IMessage> data) {


    }

}
