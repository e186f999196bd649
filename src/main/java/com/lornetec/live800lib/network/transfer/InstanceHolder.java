/*
 * Holds the FileTransfer instance that FileTransfer.getInstance returns.
 */
package com.lornetec.live800lib.network.transfer;

class InstanceHolder {
    static final FileTransfer INSTANCE = new FileTransfer();
}
