/*
 * Caches the text view of one suggestion row so reused rows skip findViewById.
 */
package com.lornetec.live800lib.live800sdk.lib.inputview;

import android.widget.TextView;

class FaqViewHolder {
    TextView contentView;
    final FaqSpinnerAdapter adapter;

    FaqViewHolder(FaqSpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
