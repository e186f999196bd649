/*
 * Callback interface that receives a single string result through onResult.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.listener;

public interface Issue {

    void onResult(String result);

}
