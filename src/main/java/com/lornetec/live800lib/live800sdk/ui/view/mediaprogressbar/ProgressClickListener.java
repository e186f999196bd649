/*
 * Turns each click on a MediaProgressbar into setState with its current state, which toggles it
 * between idle and running.
 */
package com.lornetec.live800lib.live800sdk.ui.view.mediaprogressbar;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {
    private final MediaProgressbar owner;

    ProgressClickListener(MediaProgressbar owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.setState(owner.state);
    }
}
