/*
 * Input-bar part for the FAQ button and an auto-suggest list. openAutoFaq fills a RecyclerView
 * with suggestions and sizes its container by row count; tapping a row writes that text into the
 * edit field through IInputView, moves the cursor to its end and reports the stored key to the
 * config. Button clicks are forwarded to IInputView.onFaqClick. initView must run before
 * openAutoFaq, because it creates the adapter that openAutoFaq refreshes.
 */
package com.lornetec.inputviewlibrary;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.inputviewlibrary.config.BaseInputViewConfig;

import java.util.ArrayList;

public class FaqAbstractInputViewImpl extends BaseInputView<ImageView, View> {
    private ImageView faqBtn;
    private RelativeLayout autoFaqRl;
    private RecyclerView autoFaqRv;

    /**
     * Set when a suggestion is picked; the next openAutoFaq call then hides the list and clears
     * the flag, whatever list it receives.
     */
    private boolean isFaqActivityOpen = false;
    private FaqSpinnerAdapter faqSpinnerAdapter;
    /**
     * The adapter is built over this same list, so openAutoFaq changes it in place and only needs
     * notifyDataSetChanged.
     */
    private ArrayList<String> faqSpinnerList = new ArrayList<String>();
    private String key;

    public FaqAbstractInputViewImpl(ImageView btn, View tagView, BaseInputViewConfig inputViewConfig, IInputView inputView, RelativeLayout autoFaqRl, RecyclerView autoFaqRv) {
        super(btn, tagView, inputViewConfig, inputView);
        this.faqBtn = btn;
        this.autoFaqRl = autoFaqRl;
        this.autoFaqRv = autoFaqRv;
    }

    @Override
    public void initView() {
        BaseInputViewConfig config = inputViewConfig;
        IInputView inputView = this.inputView;
        setOnClickListener();

        faqSpinnerAdapter = new FaqSpinnerAdapter(faqSpinnerList);
        autoFaqRv.setAdapter(faqSpinnerAdapter);
        autoFaqRv.setLayoutManager(new LinearLayoutManager(faqBtn.getContext()));

        faqSpinnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The field is cleared before the flag is raised, so anything reacting to this
                // first write still sees the flag false; the second write happens with it true.
                inputView.setEditViewContent("");
                isFaqActivityOpen = true;

                String selectItem = faqSpinnerList.get(position);
                inputView.setEditViewContent(selectItem);

                if (!TextUtils.isEmpty(selectItem)) {
                    // Reports the key from the most recent openAutoFaq call, not the row text.
                    config.onSelectFaq(key);
                    inputView.setEditViewSelection(selectItem.length());
                }
            }
        });
    }

    @Override
    public void setOnClickListener() {
        faqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputView.onFaqClick(v);
            }
        });
    }

    public void openAutoFaq(ArrayList<String> faqList, String key) {
        // The key is stored even when the list ends up hidden.
        this.key = key;
        if (faqList != null && faqList.size() > 0 && !isFaqActivityOpen) {
            faqSpinnerList.clear();
            faqSpinnerList.addAll(faqList);
            faqSpinnerAdapter.notifyDataSetChanged();
            ViewGroup.LayoutParams lp = autoFaqRl.getLayoutParams();
            // One row gets 38dp and two rows 76dp (2 × 38). Three or more are capped at 114dp
            // (3 × 38), so longer lists scroll.
            if (faqList.size() == 1) {
                lp.height = DisplayUtils.dp2px(38.0F);
            } else if (faqList.size() == 2) {
                lp.height = DisplayUtils.dp2px(76.0F);
            } else {
                lp.height = DisplayUtils.dp2px(114.0F);
            }
            autoFaqRl.setLayoutParams(lp);
            autoFaqRl.setVisibility(View.VISIBLE);
        } else {
            isFaqActivityOpen = false;
            autoFaqRl.setVisibility(View.GONE);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setViewStatusByIsClick(boolean isClick) {
        faqBtn.setEnabled(isClick);
    }
}
