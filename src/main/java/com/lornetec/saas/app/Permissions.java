/*
 * Camera permission held as an array, the form runtime permission requests take.
 */
package com.lornetec.saas.app;

import android.Manifest;

public class Permissions {
    public static final String[] cameraPermission = new String[]{
            Manifest.permission.CAMERA
    };
}
