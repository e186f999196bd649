/*
 * Callback interface that receives one string result through onSuccess.
 */
package com.lornetec.live800lib.live800sdk.lib.imessage.listener;

public interface ActionListener {

    void onSuccess(String data);

}
