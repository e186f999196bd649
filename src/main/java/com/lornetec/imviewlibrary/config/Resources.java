/*
 * Pairs a layout resource id with the IHolder that binds messages of type T into it; IMAdapter
 * registers the layout and sends binding work to the holder. Both fields are set once in the
 * constructor and have no setters.
 */
package com.lornetec.imviewlibrary.config;

import com.lornetec.imviewlibrary.holder.IHolder;
import com.lornetec.imviewlibrary.message.IMessage;

/**
 * Package:com.lornetec.imviewlibrary.config
 *
 * ClassName:Resources
 * <p>
 * Description:不同消息之间的配置，需要使用者进行客制化配置
 */

public class Resources<T extends IMessage> {

    private int layoutResId;//布局文件
    private IHolder<T> iHolder;//数据对holder的绑定

    public Resources(int layoutResId, IHolder<T> iHolder) {
        this.layoutResId = layoutResId;
        this.iHolder = iHolder;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public IHolder<T> getIHolder() {
        return iHolder;
    }
}
