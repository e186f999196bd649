/*
 * Callback interface given a long time value at start and end.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.listener;

public interface EvaluationListener {

    void onStart(long time);

    void onEnd(long time);


}
