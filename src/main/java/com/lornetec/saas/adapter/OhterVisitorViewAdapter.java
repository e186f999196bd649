/*
 * Adapter that fills rows for visitors as plain VisitorInfo objects and sets the channel avatar,
 * display name, search-engine icon, serving operator's name and start time. The operator name
 * comes from the shared ChatData operator map. The other binders follow the same rules as
 * BrowseVisitorViewAdapter, except that a row here has no checked or loading state. Taps on
 * agree_btn are sent to the adapter's child-click listener.
 */
package com.lornetec.saas.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lornetec.base.display.TimeFormatter;
import com.lornetec.saas.R;
import com.lornetec.saas.app.ChatData;
import com.lornetec.saas.bean.db.Operator;
import com.lornetec.saas.bean.db.VisitorInfo;

import java.util.HashMap;
import java.util.List;

public class OhterVisitorViewAdapter extends BaseQuickAdapter<VisitorInfo, BaseViewHolder> {

    private Context context;

    public OhterVisitorViewAdapter(int layoutResId, List<VisitorInfo> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VisitorInfo item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, VisitorInfo data) {
       bindVisitor(holder,data);
    }

    /**
     * With both arguments non-null, every row gets all five binders and agree_btn is registered
     * for child clicks; a null argument leaves a recycled row unchanged.
     */
    private void bindVisitor(BaseViewHolder holder, VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }

        bindAvatar(holder, visitorInfo);

        bindName(holder, visitorInfo);

        bindSearchEngine(holder, visitorInfo);

        bindOperator(holder, visitorInfo);

        bindBeginTime(holder, visitorInfo);
        holder.addOnClickListener(R.id.agree_btn);
    }

    private void bindBeginTime(@Nullable BaseViewHolder holder,
                               @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        long beginTime = visitorInfo.getBeginTime();
        // A negative start time is replaced with the current time, while zero is formatted as it
        // is.
        if (beginTime < 0){
            beginTime = System.currentTimeMillis();
        }
        holder.setText(R.id.input_time_content_tv, TimeFormatter.formatTime(beginTime));
    }

    private void bindOperator(@Nullable BaseViewHolder holder,
                              @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        String operatorId = visitorInfo.getOperatorId();
        // Operators are looked up by ID in the map held by ChatData.
        HashMap<String, Operator> opera = ChatData.getInstance().getOperatorMap();
        String operatorName = context.getResources().getString(R.string.cs_name__chat_with_others_cell_additional_name);

        // With no operator ID the text view is cleared.
        if (!TextUtils.isEmpty(operatorId)) {
            // An ID that is not in the map, or an operator with an empty name, keeps the
            // placeholder text from cs_name__chat_with_others_cell_additional_name.
            Operator operator = opera.get(operatorId);
            if (operator != null && !TextUtils.isEmpty(operator.getName())){
                operatorName = operator.getName();
            }
            holder.setText(R.id.input_number_number_tv, operatorName);
        } else {
            holder.setText(R.id.input_number_number_tv, "");
        }
    }

    private void bindSearchEngine(BaseViewHolder holder, VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        String engineName = visitorInfo.getSearchEngines();
        // Logs the visitor ID, name and engine at debug level each time a row is bound.
        Log.d("TAG", "访客id"+visitorInfo.getVisitorId()+"访客姓名" +visitorInfo.getVisitorName()+"搜索引擎"+visitorInfo.getSearchEngines());
        ImageView imageView = holder.getView(R.id.search_engines_iv);
        imageView.setVisibility(View.VISIBLE);

        // Matching ignores case except for the exact-case "goo". A null or unknown engine hides
        // the view, yet this baidu default is still loaded into it.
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

    private void bindName(@Nullable BaseViewHolder holder,
                          @Nullable VisitorInfo visitorInfo) {
        if (holder == null || visitorInfo == null) {
            return;
        }
        String visitorName = context.getResources().getString(R.string.anonymous_visitors);
        String tmpVisitorName = visitorInfo.getVisitorName();
        String visitorId = visitorInfo.getVisitorId();

        // The display name falls back from visitor name to visitor ID to the anonymous-visitor
        // string.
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

        // A non-empty imtp picks the icon by exact match and otherwise keeps the PC icon; an empty
        // imtp with the phone flag set shows the web icon.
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
