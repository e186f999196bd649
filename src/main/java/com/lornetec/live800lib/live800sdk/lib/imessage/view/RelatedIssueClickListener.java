/*
 * Handles a tap on a related-issue list row by looking up that row's question string in the
 * adapter and passing it to the Issue listener's onResult, ignoring taps when the listener is
 * null.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;
import android.widget.AdapterView;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;

class RelatedIssueClickListener implements AdapterView.OnItemClickListener {
    final RelatedIssuesView view;
    final Issue listener;
    final RelatedIssuesAdapter adapter;

    RelatedIssueClickListener(RelatedIssuesView view, Issue listener, RelatedIssuesAdapter adapter) {
        this.view = view;
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (null != listener) {
            // The position from the list is used to fetch the question text; getItem returns a
            // String because the adapter's backing list holds question strings.
            listener.onResult((String) adapter.getItem(position));
        }
    }
}
