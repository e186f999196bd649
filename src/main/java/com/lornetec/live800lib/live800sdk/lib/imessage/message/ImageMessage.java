/*
 * An image entry of the message list: a URL plus a score out of a maximum, with a read flag and an
 * action callback.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.message;

import com.lornetec.live800lib.live800sdk.lib.imessage.listener.ActionListener;

public class ImageMessage extends HeadBodyMessage {

    private int score;
    private int maxScore;

    /**
     * read starts false and enabled true; this class has no setter for either of them or for
     * callback.
     */
    private boolean read = false;
    private boolean enabled = true;
    private ActionListener callback;


    public int getScore() {
        return score;
    }

    public int getMaxScore() {
        return maxScore;
    }


    /**
     * The URL is the body with an empty head; score is not checked against maxScore.
     */
    public ImageMessage(int type, String url, int score, int maxScore) {
        super("", url);
        super.setType(type);

        this.score = score;
        this.maxScore = maxScore;
    }

    public ActionListener getCallback() {
        return callback;
    }


    public boolean isRead() {
        return read;
    }


}
