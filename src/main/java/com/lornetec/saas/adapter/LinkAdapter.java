/*
 * Binds LinkItem wrappers to a row layout given by the caller, showing each link's title and URL.
 * The row is painted light grey when the item is selected and white otherwise.
 */
package com.lornetec.saas.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.Links;
import com.lornetec.saas.view.faq.LinkItem;

import java.util.List;

public class LinkAdapter extends BaseQuickAdapter {
    public LinkAdapter(int item, List items) {
        super(item, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLink(helper, (LinkItem) item);
    }

    protected void bindLink(BaseViewHolder holder, LinkItem item) {
        Links links = item.getLinks();
        holder.setText(R.id.title_tv, links.getTitle())
                .setText(R.id.content_tv, links.getUrl());
        // Both branches set a colour, so a recycled row never keeps the previous item's selection
        // tint.
        if (item.isSelected()) {
            holder.setBackgroundColor(R.id.root, Color.parseColor("#EEEEEE"));
        } else {
            holder.setBackgroundColor(R.id.root, Color.parseColor("#FFFFFF"));
        }
    }
}
