/*
 * Fills a received text-message row: the content text with highlighted links, then the optional
 * evaluation, related-issue tags, time header, link-sync cards and transfer-to-agent button, each
 * shown or hidden from the message's fields. Click handlers built here capture the config, and the
 * message where needed, so taps route back to the config. Only after all of this is set is the
 * content box measured and the bubble containers sized from it, so that order must be kept.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lornetec.live800lib.live800sdk.lib.imessage.list.ViewHolder;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.BaseConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.LinkItem;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.TimeFormatter;
import com.lornetec.live800lib.live800sdk.lib.imessage.util.ViewUtils;
import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkifyHelper;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.EvaluationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.LinkSynchronizationView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.LinkSyncItem;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.MessageTimeView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.RelatedIssuesView;
import com.lornetec.live800lib.live800sdk.lib.imessage.view.TurnToManView;
import com.lornetec.live800sdk.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTextMessageBinder implements MessageBinder<TextMessage> {

    /**
     * One link helper is shared by every row this binder fills.
     */
    private LinkifyHelper highlighter=new LinkifyHelper("#6199DE");

    @Override
    public void bind(ViewHolder holder, TextMessage message, BaseConfig config, List<ChatMessage> list) {
        Context context = holder.itemView.getContext();

        TextView contentView= holder.findView(R.id.content_tv);
        // Content is capped at 60% of the config's screen width; for example 1080 gives
        // 1080/100.0*60 = 648.
        int maxWidth= (int) ((config.getScreenWidth()/100.0)*60);


        contentView.setMaxWidth(maxWidth);
        highlighter.setLinkText(contentView, message.getContent(),config.getLinkClickListener());
        // A received row never shows sending progress or a resend icon, so both are hidden on
        // every bind, which also clears them from a recycled holder.
        holder.setVisible(R.id.progressBar,false)
                .setVisible(R.id.resend_iv,false);

        boolean evaluationShown=message.isExpanded();
        EvaluationView evaluationView = holder.findView(R.id.evaluation_view);
        if (!evaluationShown){
            evaluationView.setVisibility(View.GONE);
        }else{
            evaluationView.setVisibility(View.VISIBLE);
        }
        evaluationView.setIMessage(message);
        evaluationView.setViewStatus(message.getPriority());
        evaluationView.setMessageId(message.getTimestamp());
        // With no evaluation listener in the config, the view's existing listener is left
        // unchanged.
        if (config.getEvaluationListener()!=null){
            evaluationView.setEvaluationListener(config.getEvaluationListener());
        }

        //tags标签
        ArrayList<String> tags=message.getTags();
        RelatedIssuesView issuesView = holder.findView(R.id.related_issues_view);
        // Only a null tag list hides the view; an empty list still shows it and is passed on.
        if (tags==null){
            issuesView.setVisibility(View.GONE);
        }else{
            issuesView.setVisibility(View.VISIBLE);
            issuesView.setIssues(tags, new LinkCallbackListener(this,config), message.getLink(),maxWidth);
        }

        //time显示位置
        MessageTimeView timeView= holder.findView(R.id.time_view);
        int pos=holder.getPosition();
        // The first row always shows the time; a later row shows it when its sequence exceeds the
        // previous row's by more than 60000, or when the message is pinned. For example, 100000
        // then 170000 differ by 70000, so the time shows.
        if (pos==0){
            timeView.setVisibility(View.VISIBLE);
            timeView.setTime(TimeFormatter.format(message.getSequence()));
        }else{
            // list.get(pos-1) relies on list indices matching holder positions.
            if (message.getSequence()-list.get(pos-1).getSequence()>60000L||message.isPinned()){
                timeView.setVisibility(View.VISIBLE);
                timeView.setTime(TimeFormatter.format(message.getSequence()));
            }else{
                timeView.setVisibility(View.GONE);
            }
        }

        //上下穿梭
        ArrayList<LinkItem> elements=message.getElements();
        LinkSynchronizationView linkSyncView= holder.findView(R.id.link_synchronization_view);
        // Cards are built only for a non-empty element list; each LinkItem is copied field by
        // field into a LinkSyncItem, keeping the order.
        if (elements==null||elements.size()==0){
            linkSyncView.setVisibility(View.GONE);
        }else{
            linkSyncView.setVisibility(View.VISIBLE);
            linkSyncView.setBackgroundRes(R.drawable.liv_drawable_link_synchronization_white);
            ArrayList<LinkSyncItem> linkSyncItems=new ArrayList<>();

            for (int j=0;j<elements.size();j++){
                LinkItem element=elements.get(j);
                LinkSyncItem linkSyncItem=new LinkSyncItem(element.getTitle(),element.getSubtitle(),element.getUrl(),element.getIcon(),element.getId());

                linkSyncItems.add(linkSyncItem);
            }

            // The cards get the text cap plus 22 dp, the same 22 dp that is added to the bubble
            // width below.
            linkSyncView.bindItems(linkSyncItems,new ButtonCallbackListener(this,config), ViewUtils.dpToPx(linkSyncView.getContext(),22)+maxWidth,config);


        }


        contentView.setOnLongClickListener(new CopyLongClickListener(this,holder,context,config));

        View contentBox= holder.findView(R.id.content_view);

        //转人工服务
        String title=message.getTitle();
        TurnToManView turnToManView=holder.findView(R.id.turn_to_man_view);
        // The width cap is applied even when the button ends up hidden, and the click listener is
        // attached whether or not a title exists.
        turnToManView.setMax(maxWidth);

        if (!TextUtils.isEmpty(title)){
            turnToManView.setVisibility(View.VISIBLE);
            turnToManView.setText(title);
        }else{
            turnToManView.setVisibility(View.GONE);
        }
        turnToManView.setOnClickListener(new TurnToManClickListener(this,config,message));

        //计算宽高
        contentBox.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        // With UNSPECIFIED specs the box reports its natural size, text width held by the max
        // width set earlier; running after the setup above means those changes are counted.
        int width=contentBox.getMeasuredWidth();
        int height=contentBox.getMeasuredHeight();

        ViewGroup viewContent= holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams param1=viewContent.getLayoutParams();
        // Both containers get the measured size plus 22 dp wide and 24 dp tall; if dpToPx
        // multiplies by a density of 2, a 400x100 px box becomes 444x148 px.
        param1.width=ViewUtils.dpToPx(viewContent.getContext(),22)+width;
        param1.height=ViewUtils.dpToPx(viewContent.getContext(),24)+height;

        viewContent.setLayoutParams(param1);

        RelativeLayout contentLayout= holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams param2=contentLayout.getLayoutParams();
        param2.width=width+ViewUtils.dpToPx(contentLayout.getContext(),22);
        param2.height=height+ViewUtils.dpToPx(contentLayout.getContext(),24);
        contentLayout.setLayoutParams(param2);

        ImageView photoView= holder.findView(R.id.photo_iv);

        // isVisible picks the avatar placeholder, the service head when true and the robot head
        // otherwise, while getText supplies the image source.
        if (message.isVisible()){
            config.loadImage(photoView,message.getText(),R.drawable.liv_chat_head_service);
        }else{
            config.loadImage(photoView,message.getText(),R.drawable.liv_chat_head_robot);
        }

        View rootView=holder.findView(R.id.root);
        // Tapping anywhere on the row closes the config's input panels.
        rootView.setOnClickListener(new ReceiveTextRootClickListener(this,config));
    }


}
