/*
 * Draws a round button that is idle or running: a ring with a filled rounded box when idle, and
 * while running a growing arc around the ring plus a box that shrinks toward a smaller rounded
 * square. A click routed through ProgressClickListener calls setState with the current state,
 * which toggles between the two. Starting a run resets the counters and schedules ProgressTask and
 * ShrinkTask on two daemon timers that tick every period milliseconds. Those tasks write
 * sweepAngle, currentRadiusX/Y and the elapsed counters into this view's package-private fields
 * and request redraws with postInvalidate, and onDraw reads the same fields.
 */
package com.lornetec.live800lib.live800sdk.ui.view.mediaprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

public class MediaProgressbar extends View {
    private int padding = 20;
    private int strokeWidth = 4;
    private int circleColor = 0xFF424242;
    private int arcColor = 0xFF6ECAEE;
    private int fillColor = 0xFFFF4A4A;
    /**
     * Captured once, at the first onDraw, from the computed radius and then kept; the shrink
     * animation scales from it.
     */
    float baseRadius;
    private Paint paint;
    private int center;
    private float radius;
    float sweepAngle;

    private final static int NORMAL = 0;
    private final static int PROCESSING = 1;
    private final static int FINISHED = 2;
    int state = NORMAL;
    private final long shrinkDuration = 200;
    private final long progressDuration = 8 * 1000;
    float currentRadiusX;
    float currentRadiusY;
    float shrinkRatio = 0.6f;
    int shrinkOffset = 20;

    private Timer progressTimer = null;
    private Timer shrinkTimer = null;

    /**
     * Timer tick in ms shared by both tasks: 8000 / 16 gives 500 progress ticks, and 200 / 16
     * rounds up to 13 shrink ticks.
     */
    long period = 16;

    /**
     * Called from setState and from ProgressTask when it reaches the end; nulling the field lets a
     * later start create a fresh Timer, since a cancelled Timer cannot schedule again.
     */
    final void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    final void cancelShrinkTimer() {
        if (shrinkTimer != null) {
            shrinkTimer.cancel();
            shrinkTimer = null;
        }
    }

    public MediaProgressbar(Context context) {
        this(context, null);
    }

    public MediaProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        setOnClickListener(new ProgressClickListener(this));
    }


    private void drawRing(Canvas canvas) {
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleColor);

        canvas.drawCircle(center, center, radius, paint);
    }

    private void drawProgressArc(Canvas canvas) {
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);

        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(arcColor);

        canvas.drawArc(oval, -90.f, sweepAngle, false, paint);
    }

    /**
     * The argument is stored first and the branches then read the stored value: PROCESSING goes
     * back to NORMAL and redraws, NORMAL becomes PROCESSING and starts both timers (the tasks then
     * redraw), FINISHED just redraws, and any other value is kept without a redraw. Both timers
     * are cancelled first so a stop or a repeated start leaves no old task running.
     */
    public void setState(int state_) {
        this.state = state_;

        cancelProgressTimer();
        cancelShrinkTimer();

        if (this.state == PROCESSING) {
            this.state = NORMAL;
        } else if (state == NORMAL) {
            this.state = PROCESSING;
            elapsed = 0L;
            shrinkElapsed = 0L;
            currentRadiusX = baseRadius - padding;
            currentRadiusY = baseRadius - padding;

            ProgressTask progressTask = new ProgressTask(this);
            progressTimer = new Timer(true);
            progressTimer.schedule(progressTask, 0, period);

            ShrinkTask shrinkTask = new ShrinkTask(this);
            shrinkTimer = new Timer(true);
            shrinkTimer.schedule(shrinkTask, 0, period);

            return;

        } else if (state != FINISHED)
            return;

        postInvalidate();
    }

    // radiusX sets the half size of the box, radiusY its corner radius
    private void drawBox(Canvas canvas, float radiusX, float radiusY) {
        RectF rect = new RectF(center - (radiusX - padding), center - (radiusX - padding),
                center + (radiusX - padding), center + (radiusX - padding));

        paint.setColor(fillColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawRoundRect(rect, radiusY, radiusY, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Both coordinates come from the width, so the drawing assumes a square view; width 200
        // gives center 100 and radius 100 - 4 / 2 = 98, so the stroke's outer edge meets the view
        // edge.
        center = getWidth() / 2;
        radius = center - strokeWidth / 2;
        if (baseRadius == 0)
            baseRadius = radius;

        if (state == NORMAL) {
            drawBox(canvas, radius, radius);
            drawRing(canvas);
        } else if (state == PROCESSING) {
            drawRing(canvas);
            drawProgressArc(canvas);
            drawBox(canvas, currentRadiusX, currentRadiusY);
        } else if (state == FINISHED) {
            drawBox(canvas, radius, radius);
        }
    }

    Long elapsed = 0L;
    long shrinkElapsed = 0L;

}
