/*
 * Fills the input edit with the suggestion clicked in a list. The text comes from the input view's
 * faqItems at the clicked position, the cursor moves to its end and the related layout is hidden.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    final InputView1 inputView;

    SuggestionItemClickListener(InputView1 inputView1) {
        this.inputView = inputView1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        inputView.inputEdit.setText("");//先清空
        String faqContent = inputView.faqItems.get(position);
        inputView.inputEdit.setText(faqContent);
        // For an empty or null entry the edit stays blank and the related layout stays visible.
        if (!TextUtils.isEmpty(faqContent)) {
            inputView.setSelection(faqContent.length());
            inputView.relatedLayout.setVisibility(View.GONE);
        }
    }
}
