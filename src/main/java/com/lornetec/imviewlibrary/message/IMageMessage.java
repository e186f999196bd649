/*
 * Abstract IMessage subtype declaring package-private getUrl and getPath for its subclasses.
 */
package com.lornetec.imviewlibrary.message;

public abstract class IMageMessage extends IMessage {
    abstract String getUrl();
    abstract String getPath();
}
