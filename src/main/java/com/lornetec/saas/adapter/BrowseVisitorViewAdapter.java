/*
 * Adapter that fills the rows of a list of browsing visitors from BrowseVisitorView.VisitorItem.
 * convert passes each row to a chain of binders that read the item's VisitorInfo and set the
 * channel avatar, display name, tag, search-engine icon, visit count and browse time. The item's
 * checked flag decides whether the row shows the agree button or a spinning loading image. Taps on
 * agree_btn go to the adapter's child-click listener rather than being handled here.
 */
package com.lornetec.saas.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.view.chat.BrowseVisitorView;

import java.util.List;

public class BrowseVisitorViewAdapter extends BaseQuickAdapter<BrowseVisitorView.VisitorItem, BaseViewHolder> {

    private Context context;
    /**
     * A single Animation instance is loaded in the constructor and shared by every row's loading
     * image.
     */
    private Animation loadingAnimation;

    public BrowseVisitorViewAdapter(int layoutResId, List<BrowseVisitorView.VisitorItem> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        loadingAnimation = AnimationUtils.loadAnimation(context,R.anim.liv_loading_animation);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseVisitorView.VisitorItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, BrowseVisitorView.VisitorItem data) {
        bindItemView(holder, data);
    }

    /**
     * Returns without touching the row when either argument is null, so a recycled row keeps
     * whatever it showed before.
     */
    private void bindItemView(@Nullable BaseViewHolder holder, @Nullable BrowseVisitorView.VisitorItem item) {
        if (holder == null || item == null) {
            return;
        }

        VisitorInfo visitorInfo = item.getVisitor();

        bindAvatar(holder, visitorInfo);

        bindName(holder, visitorInfo);

        bindTag(holder, visitorInfo);

        bindSearchEngine(holder, visitorInfo);

        bindVisitCount(holder, visitorInfo);

        bindBrowseTime(holder, visitorInfo);

        ImageView loadingProgress = holder.getView(R.id.loading_progress);
        // A checked item shows the spinning loading image in place of the agree button; unchecked
        // rows clear the animation so a recycled view does not keep spinning.
        if (item.isChecked()) {
            holder.setVisible(R.id.agree_btn, false)
                    .setVisible(R.id.loading_progress, true);
            loadingProgress.startAnimation(loadingAnimation);
        } else {
            holder.setVisible(R.id.agree_btn, true)
                    .setVisible(R.id.loading_progress, false);
            loadingProgress.clearAnimation();
        }
        // Registers agree_btn as a child click target, so its taps reach the adapter's item-child
        // click listener.
        holder.addOnClickListener(R.id.agree_btn);
    }

    private void bindBrowseTime(@Nullable BaseViewHolder holder,
                                @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        long browseTime = visitorInfo.getBrowseTime();
        // Only a negative time falls back to now, and zero is formatted as it is; for example, -1
        // shows the current time.
        if (browseTime < 0) {
            browseTime = System.currentTimeMillis();
        }
        holder.setText(R.id.input_time_content_tv, TimeFormatter.formatTime(browseTime));
    }

    private void bindVisitCount(BaseViewHolder holder, VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        int visitCount = visitorInfo.getVisitCount();
        // Zero or negative counts are shown as 1, so 0 and -3 both display "1".
        if (visitCount <= 0) {
            visitCount = 1;
        }
        holder.setText(R.id.input_number_number_tv, Integer.toString(visitCount));
    }

    private void bindSearchEngine(BaseViewHolder holder, VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        String engineName = visitorInfo.getSearchEngines();
        ImageView imageView = holder.getView(R.id.search_engines_iv);
        imageView.setVisibility(View.VISIBLE);

        // Matching ignores case except for "goo", which must match exactly, and "mbaidu" shares
        // the baidu icon. A null or unknown name reaches the else branch and hides the view, but
        // Glide still loads this baidu default into the hidden view.
        int imageDrawableId = R.mipmap.baidu;
        if ("360".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.s360;
        } else if ("baidu".equalsIgnoreCase(engineName) || "mbaidu".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.baidu;
        } else if ("biglobe".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.biglobe;
        } else if ("bing".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.bing;
        } else if ("goo".equals(engineName)) {
            imageDrawableId = R.mipmap.goo;
        } else if ("google".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.google;
        } else if ("qq".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.qq;
        } else if ("sina".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.sina;
        } else if ("sm".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.sm;
        } else if ("sogou".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.sogou;
        } else if ("sohu".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.sohu;
        } else if ("soso".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.soso;
        } else if ("yahoo".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.yahoo;
        } else if ("youdao".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.youdao;
        } else if ("zhongsou".equalsIgnoreCase(engineName)) {
            imageDrawableId = R.mipmap.zhongsou;
        } else {
            imageView.setVisibility(View.GONE);
        }

        Glide.with(context).load(imageDrawableId).into(imageView);
    }

    private void bindTag(@Nullable BaseViewHolder holder,
                         @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }

        String tag = visitorInfo.getKey();
        // A null or empty key shows the no_tag_data string instead.
        tag = !TextUtils.isEmpty(tag) ? tag : context.getResources().getString(R.string.no_tag_data);
        holder.setText(R.id.tag_message_content, tag);
    }

    private void bindName(@Nullable BaseViewHolder holder,
                          @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        String visitorName = context.getResources().getString(R.string.anonymous_visitors);
        String tmpVisitorName = visitorInfo.getVisitorName();
        String visitorId = visitorInfo.getVisitorId();

        // The name falls back in order: visitor name, then visitor ID, then the anonymous-visitor
        // string; for example, an empty name with ID "v1" shows "v1".
        if (TextUtils.isEmpty(tmpVisitorName)) {
            if (!TextUtils.isEmpty(visitorId)) {
                tmpVisitorName = visitorId;
            }
        }
        if (!TextUtils.isEmpty(tmpVisitorName)) {
            visitorName = tmpVisitorName;
        }

        holder.setText(R.id.name_tv, visitorName);
    }

    private void bindAvatar(@Nullable BaseViewHolder holder, @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }

        String channelNumber = visitorInfo.getImtp();

        int channelImageResourceId = R.mipmap.list_head_pc;

        // A non-empty imtp is matched case-sensitively, and any value not listed keeps the PC
        // icon. Only when imtp is empty does the phone flag pick the web icon.
        if (!TextUtils.isEmpty(channelNumber)) {
            switch (channelNumber) {
                case "wechat":
                    channelImageResourceId = R.mipmap.list_head_wechat;
                    break;
                case "qq":
                    channelImageResourceId = R.mipmap.list_head_qq;
                    break;
                case "msn":
                    channelImageResourceId = R.mipmap.list_head_msn;
                    break;
                case "sdkchat":
                    channelImageResourceId = R.mipmap.list_head_sdk;
                    break;
                default:
                    break;
            }
        } else {
            if (visitorInfo.getIsPhone()) {
                channelImageResourceId = R.mipmap.list_head_web;
            }
        }

        Glide.with(context).load(channelImageResourceId).into((ImageView) holder.getView(R.id.channels_iv));
    }
}
