/*
 * Lists visitors with status 6 in a RecyclerView. The list is first filled from VisitorManager,
 * then kept current by RxBus VisitorChangeMessage events handled on the main thread. Each event
 * removes the visitor by id and re-adds it only if its status is still 6, showing an empty layout
 * when nothing is left. Rows have no click handling, and dispose ends the event subscription.
 */
package com.lornetec.saas.view.chat;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lornetec.saas.R;
import com.lornetec.saas.app.VisitorManager;
import com.lornetec.saas.adapter.OhterVisitorViewAdapter;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.bean.message.event.VisitorChangeMessage;
import com.lornetec.saas.util.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class OtherVisitorView extends RelativeLayout {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The adapter is built on this same list, so changes here appear after notifyDataSetChanged.
     */
    private final ArrayList<VisitorInfo> visitors = new ArrayList<>();
    private OhterVisitorViewAdapter adapter;
    private Disposable disposable;

    public OtherVisitorView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_other_visitor_view, this);
        ButterKnife.bind(this);
        // The list is filled before the adapter wraps it, and the adapter must exist before the
        // RecyclerView and the event handler use it.
        loadVisitors();
        initAdapter();
        setupRecyclerView();
        subscribeVisitorChanges();
        // An empty list at startup shows the ohter_null_chat layout in the RecyclerView's parent
        // in place of rows.
        if (visitors.size() == 0) {
            //显示静态页面
            adapter.setEmptyView(R.layout.ohter_null_chat, (ViewGroup) rvList.getParent());
        }
        adapter.notifyDataSetChanged();

    }
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
    }

    private void loadVisitors() {
        for (VisitorInfo info : VisitorManager.getInstance().getAllVisitors()) {
            // Only status 6 is kept, the same rule addVisitor applies to later changes.
            if (info.getVisitorStatus() == 6) {
                visitors.add(info);
            }
        }
    }

    private void subscribeVisitorChanges() {
        disposable = RxBus.getInstance().toFlowable(VisitorChangeMessage.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object object) {
                        handleVisitorChange((VisitorChangeMessage) object);
                    }

                    public void handleVisitorChange(VisitorChangeMessage message) {
                        VisitorInfo info = message.getInfo();
                        // Each change message removes the visitor by id and re-adds it only if its
                        // status is 6, so a visitor leaving status 6 drops out here.
                        updateVisitor(info);
                        if (visitors.size() == 0) {
                            //显示静态页面
                            adapter.setEmptyView(R.layout.ohter_null_chat, (ViewGroup) rvList.getParent());
                        } else {
                            adapter.setNewData(visitors);
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
    /**
     * 刷新访客状态
     */
    public void updateVisitor(VisitorInfo info) {
        removeVisitor(info);
        addVisitor(info);
    }

    /**
     * 加入列表
     */
    public void addVisitor(VisitorInfo info) {
        // This notifies the adapter itself, so a change event that re-adds a visitor leads to two
        // notify calls.
        if (info != null && info.getVisitorStatus() == 6) {
            visitors.add(info);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 从列表中删除
     *
     * @param info 访客信息
     * @return 删除的位置
     */
    private int removeVisitor(VisitorInfo info) {
        if (info != null) {
            String visitorId = info.getVisitorId();
            // Removes only the first entry whose id matches; a null or empty id in info removes
            // nothing and returns -1.
            for (int i = 0; i < visitors.size(); i++) {
                VisitorInfo temp = visitors.get(i);
                if (temp != null && !TextUtils.isEmpty(visitorId)) {
                    if (visitorId.equals(temp.getVisitorId())) {
                        visitors.remove(i);
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void initAdapter() {
        adapter = new OhterVisitorViewAdapter(R.layout.item_other_visitor_info, visitors,getContext());
    }

    public void dispose() {
        // Ends the change-event subscription and does nothing if it was never created.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
