/*
 * Argument guards that throw IllegalArgumentException with the caller's message.
 */
package com.lornetec.base.display;

public class Preconditions {
    /**
     * Fails on a null array or on any null element; a call with no values passes.
     */
    public static void checkNotNull(String errorMessage, Object... array) {
        if(array==null){
            throw new IllegalArgumentException(errorMessage);
        }
        for (Object value: array) {
            if(value == null){
                throw new IllegalArgumentException(errorMessage);
            }
        }
    }
    /**
     * A null array, a null string or a zero-length string fails; whitespace-only strings pass.
     */
    public static void checkNotEmpty(String errorMessage, String ...args){
        if(args==null){
            throw new IllegalArgumentException(errorMessage);
        }
        for (String arg: args) {
            if(arg==null||arg.length()<=0){
                throw new IllegalArgumentException(errorMessage);
            }
        }
    }
}
