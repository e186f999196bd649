/*
 * RecyclerView adapter for FAQ suggestions: BaseQuickAdapter inflates the popup item layout for
 * each row, and convert puts that row's string into its content TextView. The list given to the
 * superclass is also kept in data.
 */
package com.lornetec.inputviewlibrary;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FaqSpinnerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    List<String> data;

    public FaqSpinnerAdapter(List<String> data) {
        super(R.layout.item_view_faq_spinner_popup_window, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, String content) {
        TextView textView = helper.getView(R.id.content_tv);
        textView.setText(content);
    }
}
