/*
 * Callback that, when called, sends its stored text through MessageSender.sendTextInternal; the
 * field url holds the text given as sendMessage.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

class StringActionTask implements Callback {
    StringActionTask(MessageSender parent, String sendMessage) {
        this.parent = parent;
        this.url = sendMessage;
    }

    final MessageSender parent;
    final String url;

    @Override
    public void call() {
        parent.sendTextInternal(url);
    }
}
