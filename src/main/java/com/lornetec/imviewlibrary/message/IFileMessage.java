/*
 * Abstract IMessage subtype whose subclasses must supply package-private getUrl and getPath.
 */
package com.lornetec.imviewlibrary.message;

public abstract class IFileMessage extends IMessage {
    abstract String getUrl();
    abstract String getPath();
}
