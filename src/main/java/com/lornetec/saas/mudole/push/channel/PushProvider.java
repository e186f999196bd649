package com.lornetec.saas.mudole.push.channel;

import android.content.Context;

/**
 * 推送服务商
 */
public abstract class PushProvider {

    /**
     * 初始化接口
     */
    public abstract void initialize(Context context);
}
