/*
 * Two no-argument callbacks: one for resolved, one for unresolved outcomes.
 */
package com.lornetec.imviewlibrary.listener;

public interface EvaluationListener {
    void onResolved();
    void onUnresolved();
}
