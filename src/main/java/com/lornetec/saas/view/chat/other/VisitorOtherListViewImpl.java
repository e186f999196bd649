/*
 * Screen for the other-visitors list: it creates the presenter, which loads status 6 visitors and
 * subscribes to changes, then binds the adapter to the presenter's own list so later changes show
 * on refreshList. Calling release removes the subscription and drops the presenter.
 */
package com.lornetec.saas.view.chat.other;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lornetec.saas.R;

public class VisitorOtherListViewImpl extends RelativeLayout implements VisitorOtherListView {

    private VisitorOtherListPresenter presenter;

    private RecyclerView recyclerView;

    private VisitorOtherListAdapter adapter;


    public VisitorOtherListViewImpl(Context context) {
        super(context);
        // Created first because the adapter below takes the presenter's list.
        presenter = new VisitorOtherListPresenter(this);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_other_visitor_view,this).findViewById(R.id.rv_list);
        adapter = new VisitorOtherListAdapter(R.layout.item_other_visitor_info,presenter.getVisitors(), getContext());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshList();
    }

    @Override
    public void refreshList() {
        // The empty layout is set only while the list is empty, and the adapter shows it in place
        // of rows.
        if (presenter.getVisitors().size() <= 0){
            adapter.setEmptyView(R.layout.ohter_null_chat,(ViewGroup) recyclerView.getParent());
        }
        adapter.notifyDataSetChanged();
    }

    public void release(){
        presenter.release();
        presenter = null;
    }
}
