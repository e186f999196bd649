/*
 * Handles a tap on the resolved button of an EvaluationView: on the first answer it sets status 2,
 * stores it on the message, and calls the listener's onStart with the message id.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.view;

import android.view.View;

import com.lornetec.live800lib.live800sdk.lib.imessage.message.CardMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.RobotImageTextMessage;

class ResolvedClickListener implements View.OnClickListener {
    final EvaluationView owner;

    ResolvedClickListener(EvaluationView owner) {

        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // only an unevaluated view (status 1) can be marked resolved
        if(owner.viewStatus!=1){
            return;
        }
        // The status is set before the callbacks, so a second tap, even one made from inside
        // onStart, returns at the guard.
        owner.viewStatus= 2;
        if(owner.iMessage!=null){
            // Only these three message types take the status; for any other type the message is
            // left unchanged.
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
            owner.evaluationListener.onStart(owner.messageId);
        }
    }
}
