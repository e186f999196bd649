/*
 * Binds a list of chat messages to a RecyclerView, using one layout and one IHolder per item type
 * taken from the config's SparseArray. The constructor reads config.createConfig() once and
 * registers each key's layout with the base adapter. convert and onViewRecycled look up the same
 * entry by the view holder's item type and hand the work to its IHolder, along with the config and
 * the full message list. onDestroy groups the current messages by item type and passes each group
 * to the holder registered for that type.
 */
package com.lornetec.imviewlibrary.adapter;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.imviewlibrary.config.BaseConfig;
import com.lornetec.imviewlibrary.config.Resources;
import com.lornetec.imviewlibrary.holder.IHolder;
import com.lornetec.imviewlibrary.message.IMessage;

import java.util.LinkedList;
import java.util.List;

/**
 * Package:com.lornetec.imviewlibrary.adapter
 *
 * ClassName:IMAdapter
 */

public class IMAdapter extends BaseMultiItemQuickAdapter<IMessage, BaseViewHolder> {


    /**
     * Maps item type to layout and holder; fixed at construction and read by convert,
     * onViewRecycled and onDestroy.
     */
    private final SparseArray<Resources> itemMap;
    private final BaseConfig config;
    /**
     * The same list given to the base adapter, passed unchanged to every holder call.
     */
    private List<IMessage> data;

    public IMAdapter(List<IMessage> data, BaseConfig config) {
        super(data);

        this.data = data;
        this.config = config;

        itemMap = config.createConfig();
        for (int i = 0; i < itemMap.size(); i++) {
            final int key = itemMap.keyAt(i);
            addItemType(key, itemMap.get(key).getLayoutResId());
        }

    }


    @Override
    @SuppressWarnings("unchecked")
    protected void convert(BaseViewHolder helper, IMessage item) {
        // The view type is the key the layout was registered under, so this lookup returns the
        // entry this row was inflated from.
        int itemType = helper.getItemViewType();
        Resources resources = itemMap.get(itemType);
        IHolder holder = resources.getIHolder();
        if (holder != null) {
            holder.bind(helper, item, config, data);
        } else {
            // A null holder fails with a RuntimeException rather than leaving the row unbound.
            throw new RuntimeException("IHolder配置出错");
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        // Base bookkeeping runs first, then the holder for the row's item type gets the same
        // recycle callback with config and data.
        super.onViewRecycled(holder);
        int itemType = holder.getItemViewType();
        Resources resources = itemMap.get(itemType);
        IHolder itemHolder = resources.getIHolder();
        if (itemHolder != null) {
            itemHolder.onViewRecycled(holder, config, data);
        } else {
            throw new RuntimeException("IHolder配置出错");
        }
    }

    public void onDestroy() {
        // Without data there is nothing to hand out, so no holder is called.
        if (itemMap == null || data == null) return;

        SparseArray<List<IMessage>> messageArray = divideMessagesByItemType();

        // Every registered holder is checked for null, even for types with no messages, but only
        // types with at least one message get an onDestroy call.
        for (int i = 0; i < itemMap.size(); i++) {
            IHolder holder = itemMap.valueAt(i).getIHolder();
            if (holder == null) {
                throw new RuntimeException("IHolder配置出错");
            }

            List<IMessage> messages = messageArray.get(itemMap.keyAt(i));
            if (messages != null) {
                holder.onDestroy(messages);
            }
        }
    }


    /**
     * 将消息按照 itemType 分类
     */
    private SparseArray<List<IMessage>> divideMessagesByItemType() {
        if (data == null) {
            return new SparseArray<>(0);
        }

        // Example: item types [0, 1, 0] yield {0: [m0, m2], 1: [m1]}, keeping list order within
        // each group.
        SparseArray<List<IMessage>> resultMap = new SparseArray<>();
        for (int i = 0; i < data.size(); i++) {
            int itemType = data.get(i).getItemType();
            List<IMessage> messages = resultMap.get(itemType);
            if (messages == null) {
                messages = new LinkedList<>();
                resultMap.put(itemType, messages);
            }

            messages.add(data.get(i));
        }
        return resultMap;
    }
}
