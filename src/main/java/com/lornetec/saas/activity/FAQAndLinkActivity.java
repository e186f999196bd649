/*
 * Lets the user pick a reply text from three pages of content, company FAQ, personal FAQ and
 * links, and returns it to the calling activity. A ViewPager holding the three custom views is
 * kept in step with a segment tab bar in both directions. The pages report a choice by posting
 * SelectedFAQMessage on RxBus; this activity's subscriber stores the content and turns the OK
 * button on or off. Pressing OK puts the stored text into the "content" extra and finishes with
 * result code 1203. onDestroy disposes the bus subscription and tells each page view to
 * unsubscribe.
 */
package com.lornetec.saas.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lornetec.base.display.DisplayUtils;
import com.lornetec.base.display.KeyboardUtils;
import com.lornetec.saas.R;
import com.lornetec.saas.adapter.PagerAdapter;
import com.lornetec.saas.bean.message.event.SelectedFAQMessage;
import com.lornetec.saas.util.RxBus;
import com.lornetec.saas.view.faq.CompanyFaqView;
import com.lornetec.saas.view.faq.LinkView;
import com.lornetec.saas.view.faq.PrivateFaqView;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class FAQAndLinkActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R.id.cl)
    ConstraintLayout constraintLayout;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.back_rl)
    RelativeLayout backRl;
    @BindView(R.id.ok)
    TextView ok;
    @BindView(R.id.ok_rl)
    RelativeLayout okRl;
    @BindView(R.id.view_1)
    ImageView view1;
    private CompanyFaqView companyFaqView;
    private PrivateFaqView privateFaqView;
    private LinkView linkView;
    private Intent intent;
    private String selectedContent;
    private Disposable subscription;
    @Override
    public void initData(@Nullable Bundle saveInstanceState) {
        StatusBarUtil.setTranslucentForImageView(FAQAndLinkActivity.this, 0,view1);
        setContentView(R.layout.activity_faqand_link);
        intent=getIntent();
        ButterKnife.bind(this);
        // Sizes view1 to the status bar height after layout, inside a post, so the content starts
        // below the translucent status bar; the cast assumes view1 sits in a ConstraintLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view1.post(new Runnable() {
                @Override
                public void run() {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view1.getLayoutParams();
                    params.height = DisplayUtils.getStatusBarHeight(FAQAndLinkActivity.this);
                    view1.setLayoutParams(params);
                }
            });
        }
        // The order of views here must match the order of tab titles below, because tab index and
        // page index are used interchangeably by the listeners.
        ArrayList<View> viewList = new ArrayList<>();
        companyFaqView = new CompanyFaqView(this);
        viewList.add(companyFaqView);
        privateFaqView=new PrivateFaqView(this);
        viewList.add(privateFaqView);
        linkView=new LinkView(this);
        viewList.add(linkView);

        PagerAdapter pagerAdapter =new PagerAdapter(viewList);
        viewPager.setAdapter(pagerAdapter);

        String[] faq = {
                getResources().getString(R.string.faq_selection_title_company_faq),
                getResources().getString(R.string.faq_selection_title_personal_faq),
                getResources().getString(R.string.faq_selection_title_faq_link)
        };
        tabLayout.setTabData(faq);
    }
    @Override
    public void initView() {
        // Starts the RxBus subscription that receives the FAQ selections.
        redirectIfNotLoggedIn();
    }

    @Override
    public void initListener() {
        backRl.setOnClickListener(this);
        // Keeps the tab bar in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {
                // Switches pages without a scroll animation when a tab is tapped.
                viewPager.setCurrentItem(i,false);
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        okRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the launching intent as the result data, so any extras the caller sent
                // are returned along with "content".
                intent.putExtra("content",selectedContent);
                setResult(1203,intent);
                finish();
                KeyboardUtils.hideKeyboard(FAQAndLinkActivity.this);
            }
        });
        // OK starts disabled and becomes clickable only once a non-empty selection arrives from
        // the bus.
        okRl.setClickable(false);
    }

    @Override
    public void onBackPressed() {
        finish();
        KeyboardUtils.hideKeyboard(FAQAndLinkActivity.this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_rl:
                finish();
                KeyboardUtils.hideKeyboard(FAQAndLinkActivity.this);
                break;
        }
    }
    /**
     * Every SelectedFAQMessage posted while this activity is alive overwrites selectedContent, so
     * OK always returns the most recent selection.
     */
    private void redirectIfNotLoggedIn() {
        subscription = RxBus.getInstance().toFlowable(SelectedFAQMessage.class)
            .subscribe(new Consumer<SelectedFAQMessage>() {
                @Override
                public void accept(@NonNull SelectedFAQMessage selectedFAQMessage) throws Exception {
                    onFaqSelected(selectedFAQMessage);
                }

                public void onFaqSelected(@NonNull SelectedFAQMessage selectedFAQMessage) {
                    String content = selectedFAQMessage.getContent();
                    selectedContent = content;
                    // An empty or null content disables OK and dims its text to partly transparent
                    // white; any other value enables it with opaque white text.
                    if (TextUtils.isEmpty(content)) {
                        okRl.setClickable(false);
                        ok.setTextColor(Color.parseColor("#3CFFFFFF"));
                    } else {
                        okRl.setClickable(true);
                        ok.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                }
            });
    }

    @Override
    protected void onDestroy() {
        // The subscription and the page views are released before super.onDestroy; the null checks
        // cover the case where setup did not reach them.
        if (subscription != null) {
            subscription.dispose();
        }
        if(companyFaqView!=null){
            companyFaqView.unsubscribe();
        }
        if(privateFaqView!=null){
            privateFaqView.unsubscribe();
        }
        if(linkView!=null){
            linkView.unsubscribe();
        }
        super.onDestroy();
    }
}
