/*
 * Callbacks reporting whether an evaluation was resolved or unresolved.
 */
package com.lornetec.imviewlibrary.listener;

public interface EvaluationLisitoner {
    void onResolved();
    void onUnresolved();
}
