/*
 * Argument checks that throw IllegalArgumentException with the caller's message, which comes
 * first. checkNotNull rejects null, and checkNotEmpty rejects null or zero-length strings.
 */
package com.lornetec.live800lib.util;

public class Preconditions {
    public static void checkNotNull(String message, Object reference) {
        if (reference == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkNotEmpty(String message, String string) {
        if (string == null || string.length() <= 0) {
            throw new IllegalArgumentException(message);
        }
    }
}
