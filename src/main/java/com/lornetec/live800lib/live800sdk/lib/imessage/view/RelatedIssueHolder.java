/*
 * Caches the question text view and divider of one related-issue row for reuse by the adapter.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;
import android.widget.TextView;

class RelatedIssueHolder {
    TextView questionView;
    View dividerView;
    final RelatedIssuesAdapter adapter;

    RelatedIssueHolder(RelatedIssuesAdapter adapter) {
        this.adapter = adapter;
    }
}
