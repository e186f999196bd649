/*
 * Callback that later passes its stored URL, two strings and two integers to
 * MessageSender.sendVideoInternal. The constructor stores contentDisposition in userAgent,
 * fileSize in width and videoDuration in height, and call passes them on in that order.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class WebDownloadTask implements Callback {
    WebDownloadTask(MessageSender parent, String url, String contentDisposition, String mimetype, int fileSize, int videoDuration) {
        this.parent = parent;
        this.url = url;
        this.userAgent = contentDisposition;
        this.mimeType = mimetype;
        this.width = fileSize;
        this.height = videoDuration;
    }

    final MessageSender parent;
    final String url;
    final String userAgent;
    final String mimeType;
    final int width;
    final int height;

    @Override
    public void call() {
        parent.sendVideoInternal(url, userAgent, mimeType, width, height);
    }
}
