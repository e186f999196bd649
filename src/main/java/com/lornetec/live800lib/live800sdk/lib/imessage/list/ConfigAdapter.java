/*
 * Adapts a list of ChatMessage rows to a ListView using the type table from a BaseConfig. Each
 * key's layout is registered for inflation, and each row is bound by that key's binder, which also
 * gets the config and the whole list.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.list;

import android.content.Context;
import android.util.SparseArray;

import com.lornetec.live800lib.live800sdk.lib.imessage.adapter.MessageBinder;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.ItemConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;

import java.util.List;

/**
 * Description : 基于辅助ViewHolder和多Item分布处理的转发适配器，用来处理不同聊天布局及其显示
 */
public class ConfigAdapter extends MultiItemAdapter<ChatMessage> {

    private final SparseArray<ItemConfig> configs;
    private final BaseConfig config;
    private List<ChatMessage> dataList;

    public ConfigAdapter(Context context, List<ChatMessage> dataList, BaseConfig config) {
        super(context, dataList);
        this.dataList = dataList;
        this.config = config;
        configs = config.getItemConfigs();
        // An empty table would leave no layouts registered, so the constructor fails here at once
        // rather than at the first getView.
        if (configs.size() == 0) {
            throw new RuntimeException("createConfig未正确配置");
        }
        for (int i = 0; i < configs.size(); i++) {
            registerLayout(configs.keyAt(i), configs.valueAt(i).getLayoutRes());
        }
    }

    @Override
    protected void bind(ViewHolder iHolder, ChatMessage iMessage) {
        // The message's item type must be a key in the table; otherwise get returns null and the
        // getBinder call throws before the null check below.
        MessageBinder binder = configs.get(iMessage.getItemType()).getBinder();
        if (binder == null) {
            throw new RuntimeException("iHolder配置出错");
        }
        binder.bind(iHolder, iMessage, config, dataList);
    }

}
