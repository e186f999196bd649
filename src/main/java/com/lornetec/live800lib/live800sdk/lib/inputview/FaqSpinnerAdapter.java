/*
 * Adapts a list of suggestion strings for a drop-down list and highlights the first match of the
 * current keyword in each row in red. Rows are inflated once and reused through a FaqViewHolder
 * tag. The caller supplies the list by reference, so it can refill it, call setKeyword and then
 * notifyDataSetChanged to refresh the rows.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

import java.util.List;

public class FaqSpinnerAdapter extends BaseAdapter {
    /**
     * Text to highlight; null or empty means rows are shown without highlighting.
     */
    private String keyword;
    List<String> items;
    private Context context;

    public FaqSpinnerAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Takes effect only on the next getView, so the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = items.get(position);

        FaqViewHolder holder;
        // A null convertView means a new row, so inflate it and store its text view in a holder
        // tag; reused rows read that holder back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.liv_item_view_faq_spinner_popup_window, null);
            holder = new FaqViewHolder(this);
            holder.contentView = (TextView) convertView.findViewById(R.id.content_tv);
            convertView.setTag(holder);
        } else {
            holder = (FaqViewHolder) convertView.getTag();
        }

        // Tracks whether a highlighted text was set, so the plain text below is only used when
        // there was no keyword or no match.
        boolean setColor = false;
        if (!TextUtils.isEmpty(keyword)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(item);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF5151"));

            // The search is case sensitive and only the first match is coloured. Example: item
            // "reset password" with keyword "pass" gives start 6 and end 10, so characters 6 to 9
            // turn red.
            int startIndex = item.indexOf(keyword);
            if (startIndex != -1) {
                int endIndex = startIndex + keyword.length();

                spannableStringBuilder.setSpan(foregroundColorSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.contentView.setText(spannableStringBuilder);
                setColor = true;
            }
        }

        // Reached when the keyword is empty or not in the item; setting plain text also clears any
        // highlight left on a reused row.
        if (!setColor) {
            holder.contentView.setText(item);
        }

        return convertView;
    }
}
