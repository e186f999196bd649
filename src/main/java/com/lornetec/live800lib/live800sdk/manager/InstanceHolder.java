/*
 * Holds the one SdkManager, created when getInstance first touches this class.
 */
package com.lornetec.live800lib.live800sdk.manager;

class InstanceHolder {
    final static SdkManager instance = new SdkManager();
}
