/*
 * Card view that lists link items: initView inflates a ListView inside a LinearLayout container,
 * and bindItems fills the list through a new LinkSyncAdapter and routes row taps through
 * LinkItemClickListener.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.OnLinkClickListener;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;

public class LinkSynchronizationView extends LinearLayout {

    private ListView listView;
    private LinearLayout container;

    public LinkSynchronizationView(Context context) {
        super(context);
        initView(context);
    }

    public LinkSynchronizationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LinkSynchronizationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        View root= LayoutInflater.from(context).inflate(R.layout.liv_view_link_synchronization,this);
        listView= (ListView) root.findViewById(R.id.link_sync_lv);
        container= (LinearLayout) root.findViewById(R.id.link_sync_ll);
    }


    /**
     * Each call replaces the adapter and the click handler. maxWidth sets the list's width and is
     * also passed to the adapter, and a null onItemClickListener makes taps do nothing.
     */
    public void bindItems(ArrayList<LinkSyncItem> links, OnLinkClickListener onItemClickListener, int maxWidth, BaseConfig imageLoader){
        LinkSyncAdapter adapter=new LinkSyncAdapter(getContext(),links,maxWidth,imageLoader);
        ViewGroup.LayoutParams params=listView.getLayoutParams();
        params.width=maxWidth;
        // Setting the parameters again makes the ListView request a layout with the changed width.
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LinkItemClickListener(this,onItemClickListener,adapter));
    }

    /**
     * The background goes on the inner container, not on this view itself.
     */
    public void setBackgroundRes(@DrawableRes int resId){
        container.setBackgroundResource(resId);
    }

}
