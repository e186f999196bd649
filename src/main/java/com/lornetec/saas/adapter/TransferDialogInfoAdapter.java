/*
 * Lists operators for a transfer dialog, tinting the selected row grey and highlighting a search
 * keyword inside each name. The keyword is stored in the adapter and read only during binding, so
 * after setKeyword the rows show it only once they are rebound.
 */
package com.lornetec.saas.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.OperatorBean;

import java.util.List;

public class TransferDialogInfoAdapter extends BaseQuickAdapter {
    /**
     * An empty keyword means no highlighting, and the plain name is set.
     */
    private String keyword = "";

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOperator(helper, (OperatorBean) item);
    }

    public TransferDialogInfoAdapter(List items) {
        super(R.layout.item_transfer_dialog_item_view, items);
    }

    protected void bindOperator(BaseViewHolder holder, OperatorBean operator) {
        String name = operator.getOperator().getName();
        // Only the first occurrence is coloured. For the name "Alice" and the keyword "li",
        // indexOf gives 1 and the span covers characters 1 to 3.
        if (!TextUtils.isEmpty(keyword)) {
            SpannableStringBuilder builder = new SpannableStringBuilder(name);
            ForegroundColorSpan match = new ForegroundColorSpan(Color.parseColor("#51A6FF"));
            int index = name.indexOf(keyword);
            if (index != -1) {
                builder.setSpan(match, index, index + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.setText(R.id.content_tv, builder);
            }
        } else {
            holder.setText(R.id.content_tv, name);
        }

        if (operator.isSelected()) {
            holder.setBackgroundColor(R.id.root, Color.parseColor("#EEEEEE"));
        } else {
            holder.setBackgroundColor(R.id.root, Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Does not refresh the list itself.
     */
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }
}
