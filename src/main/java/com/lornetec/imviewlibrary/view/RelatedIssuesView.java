/*
 * A LinearLayout that inflates view_related_issues into itself and keeps its RecyclerView. Callers
 * fill the list through initRelatedIssuesAdapter, which attaches a vertical LinearLayoutManager
 * and a new RelatedIssuesAdapter. The recycler is found at construction, so that call works any
 * time after the view exists.
 */
package com.lornetec.imviewlibrary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lornetec.imviewlibrary.R;
import com.lornetec.imviewlibrary.listener.RelatedIssuesListener;

import java.util.ArrayList;

public class RelatedIssuesView extends LinearLayout {


    private RecyclerView recyclerView;

    /**
     * Each call creates a new layout manager and adapter, so calling it again rebuilds the list
     * rather than adding to it; numberOfRows is passed to RelatedIssuesAdapter unchanged.
     */
    public void initRelatedIssuesAdapter(ArrayList<String> relatedQuestions, RelatedIssuesListener relatedIssuesListener, int numberOfRows) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RelatedIssuesAdapter relatedIssuesAdapter = new RelatedIssuesAdapter(relatedQuestions,relatedIssuesListener,numberOfRows);
        recyclerView.setAdapter(relatedIssuesAdapter);
    }


    public RelatedIssuesView(Context context) {
        super(context);
        initView(context);
    }

    public RelatedIssuesView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RelatedIssuesView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_related_issues,this);
        // initRelatedIssuesAdapter depends on this lookup, and fails if the layout has no R.id.rv.
        recyclerView = view.findViewById(R.id.rv);
    }
}
