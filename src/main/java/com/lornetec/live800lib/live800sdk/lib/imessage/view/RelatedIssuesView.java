/*
 * Lists suggested question strings under a title in a chat message. setIssues fills the title,
 * builds a RelatedIssuesAdapter over the strings, and attaches a RelatedIssueClickListener that
 * receives the adapter and the Issue callback; each call replaces the adapter and the handler.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.Issue;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

public class RelatedIssuesView extends LinearLayout {

    private ListViewForScrollView issueList;
    private TextView titleView;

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
        View root= LayoutInflater.from(context).inflate(R.layout.liv_view_related_issues,this);
        issueList= (ListViewForScrollView) root.findViewById(R.id.rv);
        titleView= (TextView) root.findViewById(R.id.tv);
    }


    /**
     * The issues list is handed to the adapter as it is, without copying.
     */
    public void setIssues(ArrayList<String> issues,Issue clickListener,String title,int maxWidth){
        // A null or empty title falls back to a fixed default caption.
        if(!TextUtils.isEmpty(title)){
            titleView.setText(title);
        }else {
            titleView.setText("相关推荐");
        }
        // The title is capped at the same maxWidth that is passed to the adapter; zero means no cap.
        titleView.setMaxWidth(maxWidth > 0 ? maxWidth : Integer.MAX_VALUE);
        // The title is made visible on every call, whatever its visibility in the layout.
        titleView.setVisibility(VISIBLE);
        RelatedIssuesAdapter adapter=new RelatedIssuesAdapter(getContext(),issues,maxWidth);
        issueList.setAdapter(adapter);
        issueList.setOnItemClickListener(new RelatedIssueClickListener(this,clickListener,adapter));
    }


}
