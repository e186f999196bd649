/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lornetec.live800lib.live800sdk.manager;

class SdkHolder {
}
