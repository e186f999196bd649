/*
 * Shows the two evaluation buttons under a chat message and tracks whether the user has answered.
 * The package-private fields are shared with ResolvedClickListener and UnresolvedClickListener,
 * which initView attaches, and these read the message, its id and the listener at click time, so
 * those should be set before a tap. A tap changes viewStatus and notifies the listener but does
 * not redraw the icons; the icons follow only setViewStatus.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ChatMessage;
import com.lornetec.live800sdk.R;

public class EvaluationView extends LinearLayout {

    private ImageView resolvedView;
    private ImageView unresolvedView;

    /**
     * Receives the chosen status through a setter that depends on its type when a button is
     * tapped.
     */
    ChatMessage iMessage;

    /**
     * Passed to the EvaluationListener callbacks; it is not read from iMessage.
     */
    long messageId;

    EvaluationListener evaluationListener;

    // 1 = not evaluated yet, 2 = resolved, 3 = unresolved
    int viewStatus = 1;

    public EvaluationView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EvaluationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Statuses 2 and 3 both draw on resolvedView and hide unresolvedView, so one icon shows the
     * outcome; values outside 1 to 3 leave the icons untouched.
     */
    private void updateStatusIcons(int status){
        switch (status){
            case 1:
                resolvedView.setImageResource(R.drawable.liv_chat_resolved_no);
                unresolvedView.setImageResource(R.drawable.liv_chat_unresolved_no);
                unresolvedView.setVisibility(VISIBLE);
                break;
            case 2:
                resolvedView.setImageResource(R.drawable.liv_chat_resolved);
                unresolvedView.setVisibility(GONE);
                break;
            case 3:
                resolvedView.setImageResource(R.drawable.liv_chat_unresolved);
                unresolvedView.setVisibility(GONE);
                break;
            default:
                break;
        }

    }


    private void initView(Context context) {
        View root= LayoutInflater.from(context).inflate(R.layout.liv_view_evaluation,this);
        resolvedView= (ImageView) root.findViewById(R.id.resolved_iv);
        resolvedView.setOnClickListener(new ResolvedClickListener(this));
        unresolvedView= (ImageView) root.findViewById(R.id.unresolved_iv);
        unresolvedView.setOnClickListener(new UnresolvedClickListener(this));

    }


    public ChatMessage getIMessage() {
        return iMessage;
    }


    public long getMessageId() {
        return messageId;
    }

    public void setEvaluationListener(EvaluationListener listener) {
        this.evaluationListener = listener;
    }

    public void setIMessage(ChatMessage iMessage) {
        this.iMessage = iMessage;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    /**
     * Sets both the guard used by the click listeners and the icons, so after setViewStatus(2)
     * further taps on either button do nothing.
     */
    public void setViewStatus(int status){
        this.viewStatus=status;
        updateStatusIcons(status);
    }

}
