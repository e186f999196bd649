/*
 * Package-private callback that TelClickHandler's call dialog runs when its confirm button is
 * tapped.
 */
package com.lornetec.live800lib.link;

interface ConfirmCallback{
    public void onConfirm();
}
