/*
 * Receives a permission request's outcome: the granted permissions with an all-granted flag, and
 * the denied ones with those denied permanently split out.
 */
package com.lornetec.live800lib.permission;

import java.util.List;

public interface PermissionCallback {

    void onPermissionsResult(List<String> deniedPermissions,
                             List<String> permanentlyDeniedPermissions,
                             boolean anyPermanentlyDenied);

    void onPermissionsGranted(List<String> grantedPermissions,
                              boolean allGranted);

}
