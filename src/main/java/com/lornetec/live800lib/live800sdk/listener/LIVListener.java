package com.lornetec.live800lib.live800sdk.listener;

/**
 * Common type of the SDK's callbacks.
 */
public interface LIVListener {
}
