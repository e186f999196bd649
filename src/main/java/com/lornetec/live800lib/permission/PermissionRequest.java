/*
 * Builds and runs a one-time runtime permission request for an activity. Callers chain with, then
 * addPermission or addPermissions, then request. request checks every permission against those the
 * manifest declares, and reports success at once below M or when all are already held. Otherwise
 * it hands the set to a PermissionFragment. The static checks share the same manifest check, which
 * throws for any undeclared permission. After request the builder is emptied and its activity
 * cleared, so the instance cannot be used again.
 */
package com.lornetec.live800lib.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.live800lib.util.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PermissionRequest {

    private Activity activity;
    /**
     * A set, so a permission added twice is requested only once; the order in which permissions
     * were added is not kept.
     */
    private Set<String> permissions = new HashSet<>(4);

    /**
     * Reachable only through with, and a null activity fails here; this is why request's own null
     * check trips only on a second use.
     */
    private PermissionRequest(Activity activity) {
        if (activity == null)
            throw new IllegalArgumentException("activity is null.");
        this.activity = activity;
    }

    public static PermissionRequest with(@NonNull Activity activity) {
        return new PermissionRequest(activity);
    }

    /**
     * Returns the permissions that the app's manifest requests, or null when it declares none; a
     * lookup failure for the app's own package becomes an unchecked exception.
     */
    private static List<String> getManifestPermissions(@NonNull Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] pers = packageInfo.requestedPermissions;
            if (pers == null || pers.length == 0) return null;
            return Arrays.asList(pers);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("getPackageInfo failed.", e);
        }
    }

    /**
     * The manifest check runs first, so an undeclared permission throws instead of returning
     * false; below M there is no runtime denial, so the answer is false.
     */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        Preconditions.checkNotNull("activity is null.", activity);
        Preconditions.checkNotNull("permission is null.", (Object) permission);
        checkManifestPermission(activity, permission);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // True when the permission is currently denied and the system no longer offers a rationale
        // for it; PermissionFragment calls this right after the user answers.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED &&
                !activity.shouldShowRequestPermissionRationale(permission);
    }

    public static boolean hasPermission(Context context, String permission) {
        Preconditions.checkNotNull("context is null.", context);
        Preconditions.checkNotNull("permission is null.", (Object) permission);
        checkManifestPermission(context, permission);
        // Below M, every declared permission is treated as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns false at the first denied permission; a null or empty list throws in the manifest
     * check instead of returning true.
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        Preconditions.checkNotNull("context is null.", context);
        checkManifestPermissions(context, permissions);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return true;
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED)
                return false;
        }
        return true;
    }

    /**
     * Reads the package info from PackageManager again on each call; a null permission fails with
     * the empty-request message.
     */
    private static void checkManifestPermission(@NonNull Context context, String permission) {
        Preconditions.checkNotNull("requestPermissions is empty.", (Object) permission);
        List<String> pms = getManifestPermissions(context);
        if (pms == null || pms.size() == 0)
            throw new RuntimeException("No permissions are registered in the manifest file.");

        if (!pms.contains(permission))
            throw new RuntimeException(permission + ": Permissions are not registered in the manifest file.");

    }

    /**
     * The list form of the same check: every entry must be declared, and the exception names the
     * first one that is not.
     */
    private static void checkManifestPermissions(@NonNull Context context, List<String> permissions) {
        if (permissions == null || permissions.size() <= 0)
            throw new RuntimeException("requestPermissions is empty.");
        List<String> pms = getManifestPermissions(context);
        if (pms == null || pms.size() == 0)
            throw new RuntimeException("No permissions are registered in the manifest file.");
        for (String permission : permissions) {
            if (!pms.contains(permission)) {
                throw new RuntimeException(permission + ": Permissions are not registered in the manifest file.");
            }
        }
    }

    /**
     * Rejects null or empty names, and returns this so calls can be chained.
     */
    public PermissionRequest addPermission(String permission) {
        if (TextUtils.isEmpty(permission))
            throw new IllegalArgumentException("permission is empty.");
        permissions.add(permission);
        return this;
    }

    /**
     * Adds the whole array to the set, so duplicates collapse; a null or empty array throws.
     */
    public PermissionRequest addPermissions(String[] pms) {
        if (pms == null || pms.length <= 0)
            throw new IllegalArgumentException("permissions is empty.");
        permissions.addAll(Arrays.asList(pms));
        return this;
    }

    public void request(@NonNull PermissionCallback callback) {
        try {
            //callback is required
            if (callback == null)
                throw new IllegalArgumentException("callback is null.");
            //an instance can only be used for one request
            if (activity == null)
                throw new RuntimeException("The LIVPermissions class is not reusable. " +
                        "Do not use LIVPermissions as member variables.");
            //check manifest permissions
            checkManifestPermissions(activity, new ArrayList<String>(permissions));

            // Below M nothing is shown to the user, and every permission is reported as granted
            // with allGranted true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                callback.onPermissionsGranted(new ArrayList<String>(permissions), true);
            } else if (!hasPermissions(activity, new ArrayList<String>(permissions))) {
                // Reached only on M and later when at least one permission is missing; the
                // fragment asks for the whole set, including permissions already held.
                PermissionFragment.newInstance()
                        .prepareRequest(permissions.toArray(new String[permissions.size()]), callback)
                        .injectActivity(activity);
            } else {
                // When every permission is already held, success is reported at once and no dialog
                // appears.
                callback.onPermissionsGranted(new ArrayList<String>(permissions), true);
            }
        } finally {
            // Runs even when a check throws, so a failed or finished request leaves the instance
            // unusable. The fragment received its own array from toArray, so clearing the set does
            // not affect it.
            activity = null;
            permissions.clear();
        }
    }
}
