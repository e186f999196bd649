/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lornetec.live800lib.network.chat;

class SenderStub {
}
