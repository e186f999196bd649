/*
 * Shows the account's company FAQ list, parsed from a JSON string in the shared chat data into
 * FaqItem wrappers held in one list that the adapter also displays. Tapping a row's fold icon
 * keeps at most one row expanded. Tapping the row itself toggles a single selection and posts it
 * on RxBus with code 1. The view also listens on that bus and clears its own selection when a
 * SelectedFAQMessage with another code arrives, so a pick made in another panel cancels this one.
 * Call unsubscribe() when the view is discarded so the listener is disposed.
 */
package com.lornetec.saas.view.faq;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.saas.R;
import com.lornetec.saas.adapter.FaqAdapter;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.FAQ;
import com.lornetec.saas.bean.message.event.SelectedFAQMessage;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.util.data_parse.json.GsonParse;
import com.lornetec.saas.util.data_parse.xml.xmlMessage.Xml816Message;
import com.lornetec.saas.view.network_error.NetWorkErrorView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CompanyFaqView extends RelativeLayout {

    @BindView(R.id.network_error_view)
    NetWorkErrorView networkErrorView;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * Code stamped on every SelectedFAQMessage this view posts; the bus listener compares against
     * it to skip this view's own posts.
     */
    private final int type = 1;
    /**
     * Index of the one expanded row, or -1 when none is; it must stay in step with the expanded
     * flags in items.
     */
    private int expandedPosition = -1;
    /**
     * Index of the one selected row, or -1; it is reset both by tapping the same row again and by
     * messages from other codes.
     */
    private int selectedPosition = -1;
    /**
     * Backing list shared with the adapter, so flags changed here show once notifyDataSetChanged
     * runs.
     */
    List<FaqItem> items;
    private FaqAdapter adapter;
    /**
     * Stays null when the constructor returns early, because subscribeSelection() is reached only
     * after a non-empty FAQ list is parsed.
     */
    private Disposable subscription;

    public CompanyFaqView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_faq_and_link_view, this);
        ButterKnife.bind(this);

        String companyFaqStr = ChatData.getInstance().getAccount().getCompanyFaq();
        items = new ArrayList<>();
        // The adapter is attached before any data check so each early return below still has an
        // adapter on which to set the empty layout.
        adapter = new FaqAdapter(R.layout.item_faq_view, items);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);

        // An empty string, a failed parse and a message with no FAQ entries all end the same way:
        // the empty layout shows, and no click listeners or bus subscription are set up.
        if (TextUtils.isEmpty(companyFaqStr)) {
            adapter.setEmptyView(R.layout.null_company_faq, (ViewGroup) rvList.getParent());
            return;
        }

        GsonParse gsonParse = new GsonParse();
        Xml816Message xml816Message = gsonParse.from(companyFaqStr, Xml816Message.class);
        if (xml816Message == null) {
            adapter.setEmptyView(R.layout.null_company_faq, (ViewGroup) rvList.getParent());
            return;
        }
        ArrayList<FAQ> faqs = xml816Message.getFaqApis();
        if (faqs == null || faqs.size() == 0) {
            adapter.setEmptyView(R.layout.null_company_faq, (ViewGroup) rvList.getParent());
            return;
        }
        // Expansion toggle: with row 2 expanded, tapping row 5's fold icon expands 5, collapses 2
        // and sets expandedPosition to 5; tapping 5 again collapses it and sets -1.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.fold_iv) {
                    FaqItem item = items.get(position);
                    if (expandedPosition == -1) {
                        //没有一条被展开
                        item.setExpanded(true);
                        expandedPosition = position;
                    } else {
                        if (expandedPosition == position) {
                            //收起已经展开的
                            item.setExpanded(false);
                            expandedPosition = -1;
                        } else {
                            //展开这条，收起之前展开的
                            item.setExpanded(true);
                            items.get(expandedPosition).setExpanded(false);
                            expandedPosition = position;
                        }
                    }
                    // The whole list is refreshed because up to two rows changed state.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Selection works the same way as expansion but on its own flag, so a row can be selected
        // without being expanded.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                FaqItem item = items.get(position);
                if (selectedPosition == -1) {
                    item.setSelected(true);
                    selectedPosition = position;
                } else {
                    if (selectedPosition == position) {
                        //去掉选中状态
                        item.setSelected(false);
                        selectedPosition = -1;
                    } else {
                        item.setSelected(true);
                        items.get(selectedPosition).setSelected(false);
                        selectedPosition = position;
                    }
                }

                SelectedFAQMessage message = new SelectedFAQMessage();
                message.setCode(type);
                // On deselection the content is an empty string, so listeners receive an event for
                // both picking and un-picking.
                message.setContent(item.isSelected() ? item.getFaq().getContent() : "");
                // Posted before the local refresh; this view's own listener receives it too but
                // returns early because the code matches type.
                RxBus.getInstance().post(message);
                adapter.notifyDataSetChanged();
            }
        });

        // Items are added only after the listeners are set, and setNewData is handed the same list
        // instance the adapter was built with.
        for (int i = 0; i < faqs.size(); i++) {
            items.add(new FaqItem(faqs.get(i)));
        }
        adapter.setNewData(items);
        subscribeSelection();
    }

    private void subscribeSelection(){

        // Every SelectedFAQMessage on the bus reaches this consumer, including the ones this view
        // posts.
        subscription = RxBus.getInstance().toFlowable(SelectedFAQMessage.class)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        onSelectedMessage((SelectedFAQMessage) o);
                    }

                    public void onSelectedMessage(@NonNull SelectedFAQMessage message) {
                        if (message.getCode() == type) {//屏蔽自己发的
                            return;
                        }
                        // A message with another code clears any current selection locally without
                        // posting back, so clears are not echoed between views.
                        if (selectedPosition >= 0) {
                            items.get(selectedPosition).setSelected(false);
                            adapter.notifyDataSetChanged();
                            selectedPosition = -1;
                        }
                    }
                });
    }
    /**
     * Does nothing when the constructor returned before subscribing, because subscription is then
     * null.
     */
    public void unsubscribe(){
        if (subscription != null){
            subscription.dispose();
        }
    }

}
