/*
 * Advances the progress arc by one timer period per run, clamping at 8000 ms and cancelling its
 * own timer there; elapsed 4000 gives a sweep of 180 degrees, and the end gives 360.
 */
package com.lornetec.live800lib.live800sdk.ui.view.mediaprogressbar;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
    private final MediaProgressbar owner;

    ProgressTask(MediaProgressbar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // progress runs for 8000 ms
        if ((owner.elapsed + owner.period) >= 8000L) {
            owner.elapsed = 8000L;
            owner.cancelProgressTimer();
        } else
            owner.elapsed += owner.period;

        owner.sweepAngle = (float) (1.0 * owner.elapsed / 8000.0 * 360);
        owner.postInvalidate();
    }
}
