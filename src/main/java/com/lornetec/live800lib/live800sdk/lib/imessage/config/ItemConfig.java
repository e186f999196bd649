/*
 * Pairs one row layout resource with the MessageBinder that fills it, plus the config that created
 * the pair; ConfigAdapter registers the layout and calls the binder.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.config;

import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.MessageBinder;

/**
 * Description : 布局 和 布局对应的 绑定数据接口
 */
public class ItemConfig {

    final BaseConfig owner;
    private int layoutRes;
    private MessageBinder binder;

    public ItemConfig(BaseConfig owner, int layoutRes, MessageBinder binder) {
        this.owner = owner;
        this.layoutRes = layoutRes;
        this.binder = binder;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public MessageBinder getBinder() {
        return binder;
    }

}
