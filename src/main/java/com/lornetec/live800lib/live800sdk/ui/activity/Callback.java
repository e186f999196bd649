/*
 * Declares a callback with no arguments and no result, invoked through call().
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

public interface Callback {
    void call();
}
