/*
 * Shows a list of question strings, one per row, each in a text view whose width can be capped.
 * Rows are inflated once and reused through a RelatedIssueHolder tag; the divider under each row
 * is removed on the last one. The row's position maps straight to the list index, which
 * RelatedIssueClickListener uses to pass the tapped question on.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lornetec.live800sdk.R;

import java.util.List;

public class RelatedIssuesAdapter extends BaseAdapter {
    private Context context;
    private List<String> questions;
    /**
     * Maximum width in pixels for the question text; zero or a negative value leaves the layout's
     * own width rule in place.
     */
    private int maxWidth;

    public RelatedIssuesAdapter(Context context, List<String> questions, int maxWidth) {
        this.context = context;
        this.questions = questions;
        this.maxWidth = maxWidth;
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        RelatedIssueHolder holder;
        // A null convertView means a new row: inflate it and store a holder with its question and
        // divider views as the tag; reused rows read that holder back.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.liv_item_view_related_issues, null);
            holder = new RelatedIssueHolder(this);
            holder.questionView = (TextView) v.findViewById(R.id.question_tv);
            holder.dividerView = v.findViewById(R.id.view);
            v.setTag(holder);
        } else {
            holder = (RelatedIssueHolder) v.getTag();
        }

        String question = questions.get(position);
        // The cap is applied on every bind, not only on inflate; since one adapter has one
        // maxWidth, reused rows keep the same limit.
        if (maxWidth > 0) {
            holder.questionView.setMaxWidth(maxWidth);
        }
        holder.questionView.setText(question);
        // GONE drops the divider's space entirely on the last row, unlike INVISIBLE. Example: with
        // 4 questions only position 3 loses it, and the else branch restores it on recycled rows.
        if (position == questions.size() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }
        return v;
    }
}
