/*
 * Shrinks the box over 200 ms in period-sized steps, clamping the last step to 200 and cancelling
 * its timer. At the end the half-size value falls to baseRadius * shrinkRatio and the corner
 * radius to shrinkOffset; with baseRadius 98 that is 58.8 and 20.
 */
package com.lornetec.live800lib.live800sdk.ui.view.mediaprogressbar;

import java.util.TimerTask;

class ShrinkTask extends TimerTask {
    private final MediaProgressbar owner;

    ShrinkTask(MediaProgressbar owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // shrinking runs for 200 ms
        if ((owner.shrinkElapsed + owner.period) >= 200L) {
            owner.shrinkElapsed = 200L;
            owner.cancelShrinkTimer();
        } else
            owner.shrinkElapsed += owner.period;

        owner.currentRadiusX = (float) (owner.baseRadius - (owner.baseRadius - 1.0 * owner.baseRadius * owner.shrinkRatio) * owner.shrinkElapsed / 200.0);
        owner.currentRadiusY = owner.baseRadius - (owner.baseRadius - owner.shrinkOffset) * owner.shrinkElapsed / 200.0F;
        owner.postInvalidate();
    }
}
