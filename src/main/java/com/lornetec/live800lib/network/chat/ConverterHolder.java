/*
 * Holds one shared MessageSender instance, created when the class loads.
 */
package com.lornetec.live800lib.network.chat;

class ConverterHolder {

    static final MessageSender converter = new MessageSender();
}
