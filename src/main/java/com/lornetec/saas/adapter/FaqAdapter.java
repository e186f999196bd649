/*
 * Binds FaqItem wrappers to a row layout given by the caller, showing an FAQ's title and content.
 * The content is folded by the item's expanded flag, and the row is tinted by its selected flag.
 */
package com.lornetec.saas.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.FAQ;
import com.lornetec.saas.view.faq.FaqItem;

import java.util.List;

public class FaqAdapter extends BaseQuickAdapter {

    public FaqAdapter(int item, List items) {
        super(item, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFaq(helper, (FaqItem) item);
    }

    protected void bindFaq(BaseViewHolder holder, FaqItem item) {
        FAQ faq = item.getFaq();
        boolean isExpanded = item.isExpanded();
        holder.setText(R.id.title_tv, faq.getTitle())
                .setText(R.id.content_tv, faq.getContent());
        // Taps on fold_iv are delivered to the adapter's item-child-click listener rather than to
        // the row click.
        holder.addOnClickListener(R.id.fold_iv);
        TextView contentTv = holder.getView(R.id.content_tv);
        if (isExpanded) {
            holder.setBackgroundRes(R.id.iv, R.mipmap.btn_list_open);
            // Expanded rows show up to 20 lines of content with the open icon. Collapsed rows show
            // a single line with the close icon.
            contentTv.setMaxLines(20);
        } else {
            holder.setBackgroundRes(R.id.iv, R.mipmap.btn_list_close);
            contentTv.setMaxLines(1);
        }
        // Selected rows get light grey #EEEEEE and all others white, so a recycled row never keeps
        // a stale tint.
        if (item.isSelected()) {
            holder.setBackgroundColor(R.id.root, Color.parseColor("#EEEEEE"));
        } else {
            holder.setBackgroundColor(R.id.root, Color.parseColor("#FFFFFF"));
        }
    }
}
