/*
 * Runs a clickable span in a TextView only on a quick tap. A press highlights the span under the
 * finger and records the time, and a release within half a second runs that span's click. A touch
 * that misses every span clears the selection and goes to the standard link handling. getInstance
 * returns one shared instance, so every view that uses it shares the recorded press time.
 */
package com.lornetec.imviewlibrary.module;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {
    private long lastClickTime;
    private static final long CLICK_DELAY = 500; //延迟时间 0.5s
    private static LinkMovementClickMethod sInstance;


    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {

        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll: a touch at x 120 with 16 left padding and no scroll maps to 104.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);

            if (links.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // A release 300 ms after the press runs the click, and one 700 ms after does
                    // not; both are consumed.
                    if (System.currentTimeMillis() - lastClickTime < CLICK_DELAY) {
                        links[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection((Spannable) buffer, buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0]));

                    lastClickTime = System.currentTimeMillis();
                }

                return true;
            } else {
                Selection.removeSelection((Spannable) buffer);
            }
        }

        // Reached for other actions such as move or cancel, or when no span lies under the touch.
        return super.onTouchEvent(widget, buffer, event);
    }

    public static LinkMovementClickMethod getInstance() {
        if (sInstance == null) {
            sInstance = new LinkMovementClickMethod();
        }

        return sInstance;
    }
}
