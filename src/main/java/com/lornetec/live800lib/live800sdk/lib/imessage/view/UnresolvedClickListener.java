/*
 * Handles a tap on the unresolved button of an EvaluationView: on the first answer it sets status
 * 3, stores it on the message through the setter for its type, and calls the listener's onEnd with
 * the message id.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.RobotImageTextMessage;

class UnresolvedClickListener implements View.OnClickListener {
    final EvaluationView owner;

    UnresolvedClickListener(EvaluationView owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // only an unevaluated view (status 1) can be marked unresolved
        if(owner.viewStatus!=1){
            return;
        }
        // Setting status 3 first makes any further tap on either button return at the guard, since
        // both listeners share the owner's viewStatus.
        owner.viewStatus= 3;
        if(owner.iMessage!=null){
            if(owner.iMessage instanceof TextMessage){
                ((TextMessage) owner.iMessage).setPriority(owner.viewStatus);
            }else if(owner.iMessage instanceof RobotImageTextMessage){
                ((RobotImageTextMessage) owner.iMessage).setLevel(owner.viewStatus);
            }
            else if(owner.iMessage instanceof CardMessage){
                ((CardMessage) owner.iMessage).setIndex(owner.viewStatus);
            }
        }
        if(owner.evaluationListener!=null){
            owner.evaluationListener.onEnd(owner.messageId);
        }
    }
}
