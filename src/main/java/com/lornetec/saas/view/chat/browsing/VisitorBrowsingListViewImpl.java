/*
 * Screen for the browsing list: it inflates the layout, creates the presenter and binds an adapter
 * to the presenter's live item list. Presenter changes therefore appear once refreshList or
 * refreshItem is called. A tap on a row's agree button goes to presenter.invite with the row
 * position, and the presenter calls back for the loading dialog, the failure toast and row
 * refreshes. release must be called to unregister the presenter from visitor changes.
 */
package com.lornetec.saas.view.chat.browsing;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.saas.R;
import com.lornetec.saas.util.DialogUtils;

public class VisitorBrowsingListViewImpl extends RelativeLayout implements VisitorBrowsingListView {

    private VisitorBrowsingListPresenter presenter;
    private RecyclerView recyclerView ;
    private VisitorBrowsingListAdapter adapter ;
    private Dialog loadingDialog;

    public VisitorBrowsingListViewImpl(Context context) {
        super(context);
        recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.layout_browse_visitor_view,this).findViewById(R.id.rv_list);

        // Built before the adapter, which is given presenter.getItems(); the presenter's
        // constructor already loads visitors and registers for changes.
        presenter = new VisitorBrowsingListPresenter(this);

        adapter = new VisitorBrowsingListAdapter(R.layout.item_browse_visitor_info, presenter.getItems(), getContext());
        adapter.setEmptyView(R.layout.null_visitor,(ViewGroup) recyclerView.getParent());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        refreshList();

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.agree_btn){
                    presenter.invite(position);
                }
            }
        });
    }

    @Override
    public void showInviteFailedToast() {
        Toast.makeText(getContext(), getResources().getString(R.string.failed_to_invite_visitor), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        // Each call makes a new dialog and keeps only the latest one, which hideLoading dismisses.
        loadingDialog = DialogUtils.createLoadingDialog(getContext(), "正在接入");
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void refreshList() {
        // The empty layout is set again whenever the list has emptied, before the full redraw.
        if (presenter.getItems().size() <= 0){
            adapter.setEmptyView(R.layout.null_visitor,(ViewGroup) recyclerView.getParent());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(int position) {
        // Positions outside 0..size-1 are ignored rather than passed to the adapter.
        if (position < 0 || position > presenter.getItems().size() -1){
            return;
        }
        adapter.notifyItemChanged(position);
    }

    public void release(){
        presenter.release();
        presenter = null;
    }
}
