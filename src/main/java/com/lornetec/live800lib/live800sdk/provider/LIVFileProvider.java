/*
 * Subclasses the support library FileProvider unchanged, so the SDK has a provider class of its
 * own.
 */
package com.lornetec.live800lib.live800sdk.provider;

import android.support.v4.content.FileProvider;

public class LIVFileProvider extends FileProvider {
}
