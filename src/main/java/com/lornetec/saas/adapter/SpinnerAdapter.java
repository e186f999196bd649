/*
 * Fills the rows of a spinner popup list. Each SpinnerItem's title goes into a text view, and its
 * icon resource is loaded into an image view through Glide. The last row swaps view_bottom for
 * view_bottom_all.
 */
package com.lornetec.saas.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.saas.R;
import com.lornetec.saas.view.spinner.Spinner;

import java.util.List;

public class SpinnerAdapter extends BaseQuickAdapter {
    List<Spinner.SpinnerItem> items;
    /**
     * Used only as the context Glide loads icons with.
     */
    private final Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (Spinner.SpinnerItem) item);
    }

    public SpinnerAdapter(List<Spinner.SpinnerItem> items, Context context) {
        super(R.layout.item_view_spinner_popup_window, items);
        this.items = items;
        this.context = context;
    }

    protected void bindItem(BaseViewHolder holder, Spinner.SpinnerItem item) {
        ImageView imageView = holder.getView(R.id.left_iv);
        TextView tv = holder.getView(R.id.content_tv);
        tv.setText(item.getTitle());
        Glide.with(context).load(item.getIconRes()).into(imageView);
        // Both branches set both lines, so a recycled row never shows both of them or neither. The
        // list size read here is taken from the list passed at construction.
        if (holder.getAdapterPosition() == items.size() - 1) {
            //判断是否是最后一项
            holder.setVisible(R.id.view_bottom, false).setVisible(R.id.view_bottom_all, true);
        } else {
            holder.setVisible(R.id.view_bottom, true).setVisible(R.id.view_bottom_all, false);
        }
    }
}
