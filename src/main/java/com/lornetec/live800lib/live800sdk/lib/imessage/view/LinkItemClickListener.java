/*
 * Forwards a tap on a row of the link list to the OnLinkClickListener, passing that row's link URL
 * through the listener's onError method; with a null listener, taps are ignored.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;
import android.widget.AdapterView;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.OnLinkClickListener;

class LinkItemClickListener implements AdapterView.OnItemClickListener {

    final LinkSynchronizationView owner;
    final OnLinkClickListener listener;
    final LinkSyncAdapter adapter;

    LinkItemClickListener(LinkSynchronizationView owner, OnLinkClickListener listener, LinkSyncAdapter adapter) {
        this.owner = owner;
        this.listener = listener;
        this.adapter=adapter;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(listener!=null){
            // Reads the row from the adapter, so the position maps onto the same list the row was
            // drawn from.
            LinkSyncItem linkView= (LinkSyncItem) adapter.getItem(position);
            listener.onError(linkView.getLinkUrl());
        }
    }
}
