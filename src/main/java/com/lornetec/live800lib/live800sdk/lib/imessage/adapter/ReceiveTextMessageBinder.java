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
import com.lornetec.live800lib.live800sdk.lib.imessage.message.EvaluationStatusListenerA;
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

/**
 * Binds a text row: content, evaluation, related issues, time header, link list, turn-to-man
 * entry, then sizes the bubble to the measured content.
 */
public class ReceiveTextMessageBinder implements MessageBinder<EvaluationStatusListenerA> {

    /**
     * One highlighter per binder, shared by every row it binds; the link colour is given as a hex
     * string.
     */
    private LinkifyHelper highlighter=new LinkifyHelper("#6199DE");

    @Override
    public void bind(ViewHolder holder, EvaluationStatusListenerA message, BaseConfig baseConfig2, List<ChatMessage> list) {
        Context context = holder.itemView.getContext();

        TextView contentView= (TextView) holder.findView(R.id.content_tv);
        // Max width is 60% of the screen width, truncated to int; e.g. a 1080 px screen gives 648.
        // The same bound is reused for the issues view, the link list and the turn-to-man view.
        int maxWidth= (int) ((baseConfig2.getScreenWidth()/100.0)*60);


        contentView.setMaxWidth(maxWidth);
        highlighter.setLinkText(contentView, message.getContent(),baseConfig2.getTheme());
        // Text rows never show progress or resend; both are reset because holders are recycled.
        holder.setVisible(R.id.progressBar,false)
                .setVisible(R.id.resend_iv,false);

        boolean isExp=message.isExpanded();
        EvaluationView eva_View = (EvaluationView) holder.findView(R.id.evaluation_view);
        // Both branches set visibility so a recycled holder does not keep the previous row's
        // state.
        if (!isExp){
            eva_View.setVisibility(View.GONE);
        }else{
            eva_View.setVisibility(View.VISIBLE);
        }
        eva_View.setIMessage(message);
        eva_View.setViewStatus(message.getPriority());
        eva_View.setMessageId(message.getTimestamp());
        // The evaluation listener is attached only when the config supplies one.
        if (baseConfig2.getEmojiSet()!=null){
            eva_View.setEvaluationListener(baseConfig2.getEmojiSet());
        }

        //tags标签
        ArrayList<String> tags=message.getTags();
        RelatedIssuesView issues_view = (RelatedIssuesView) holder.findView(R.id.related_issues_view);
        // Only null hides the issues; a non-null empty list still shows the view.
        if (tags==null){
            issues_view.setVisibility(View.GONE);
        }else{
            issues_view.setVisibility(View.VISIBLE);
            issues_view.setIssues(tags, new LinkCallbackListener(this,baseConfig2), message.getLink(),maxWidth);
        }

        //time显示位置
        MessageTimeView time_view= (MessageTimeView) holder.findView(R.id.time_view);
        // Row 0 always shows its time. Later rows show it when more than 60000 ms (one minute)
        // passed since the previous entry, or when pinned; e.g. a 59 s gap hides it. The list must
        // match adapter positions.
        int pos=holder.getPosition();
        if (pos==0){
            time_view.setVisibility(View.VISIBLE);
            time_view.setTime(TimeFormatter.format(message.getSequence()));
        }else{
            if (message.getSequence()-list.get(pos-1).getSequence()>60000L||message.isPinned()){
                time_view.setVisibility(View.VISIBLE);
                time_view.setTime(TimeFormatter.format(message.getSequence()));
            }else{
                time_view.setVisibility(View.GONE);
            }
        }

        //上下穿梭
        ArrayList<LinkItem> list1=message.getElements();
        LinkSynchronizationView view_LinkSync= (LinkSynchronizationView) holder.findView(R.id.link_synchronization_view);
        // Null or empty element lists hide the view.
        if (list1==null||list1.size()==0){
            view_LinkSync.setVisibility(View.GONE);
        }else{
            view_LinkSync.setVisibility(View.VISIBLE);
            view_LinkSync.setBackgroundRes(R.drawable.liv_drawable_link_synchronization_white);
            ArrayList<LinkSyncItem> lsite=new ArrayList<>();

            for (int j=0;j<list1.size();j++){
                LinkItem lystatic=list1.get(j);
                LinkSyncItem l_sic=new LinkSyncItem(lystatic.getTitle(),lystatic.getSubtitle(),lystatic.getUrl(),lystatic.getIcon(),lystatic.getId());

                lsite.add(l_sic);
            }

            // The width passed is maxWidth plus 22 dp, the same horizontal padding added to the
            // bubble below.
            view_LinkSync.bindItems(lsite,new ButtonCallbackListener(this,baseConfig2), ViewUtils.dpToPx(view_LinkSync.getContext(),22)+maxWidth,baseConfig2);


        }


        contentView.setOnLongClickListener(new CopyLongClickListener(this,holder,context,baseConfig2));

        View content_v= holder.findView(R.id.content_view);

        //转人工服务
        String title=message.getTitle();
        TurnToManView to_man_view=(TurnToManView) holder.findView(R.id.turn_to_man_view);
        // The max width is set even when the view ends up hidden, so a recycled view keeps the
        // same bound.
        to_man_view.setMax(maxWidth);

        // Null or empty title hides the entry.
        if (!TextUtils.isEmpty(title)){
            to_man_view.setVisibility(View.VISIBLE);
            to_man_view.setText(title);
        }else{
            to_man_view.setVisibility(View.GONE);
        }
        to_man_view.setOnClickListener(new TurnToManClickListener(this,baseConfig2,message));

        //计算宽高
        content_v.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
        int width=content_v.getMeasuredWidth();
        int height=content_v.getMeasuredHeight();

        ViewGroup viewContent= (ViewGroup) holder.findView(R.id.constraintLayout);
        ViewGroup.LayoutParams param1=viewContent.getLayoutParams();
        // The bubble is content plus 22 dp wide and 24 dp tall; at density 2 a 300×100 px content
        // gives 344×148 px. content_rl gets the same size.
        param1.width=ViewUtils.dpToPx(viewContent.getContext(),22)+width;
        param1.height=ViewUtils.dpToPx(viewContent.getContext(),24)+height;

        viewContent.setLayoutParams(param1);

        RelativeLayout viewContent_RL= (RelativeLayout) holder.findView(R.id.content_rl);
        ViewGroup.LayoutParams param2=viewContent_RL.getLayoutParams();
        param2.width=width+ViewUtils.dpToPx(viewContent_RL.getContext(),22);
        param2.height=height+ViewUtils.dpToPx(viewContent_RL.getContext(),24);
        viewContent_RL.setLayoutParams(param2);

        ImageView imView= (ImageView) holder.findView(R.id.photo_iv);

        // Only the fallback avatar differs: service when visible, robot otherwise.
        if (message.isVisible()){
            baseConfig2.loadImage(imView,message.getText(),R.drawable.liv_chat_head_service);
        }else{
            baseConfig2.loadImage(imView,message.getText(),R.drawable.liv_chat_head_robot);
        }

        View layV=holder.findView(R.id.root);
        layV.setOnClickListener(new ReceiveTextRootClickListener(this,baseConfig2));
    }


}
