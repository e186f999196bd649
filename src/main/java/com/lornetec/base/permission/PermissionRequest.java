/*
 * One-shot builder for runtime permission requests. create binds an Activity, addPermission and
 * addPermissions collect names into a set, and request decides the outcome. request first checks
 * that every name is declared in the app manifest. It then reports all as granted below API 23 or
 * when each is already held, and otherwise hands the set to a PermissionFragment to ask the user.
 * The static helpers answer whether permissions are granted or permanently denied, and each first
 * verifies manifest registration, throwing RuntimeException for undeclared names.
 */
package com.lornetec.base.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lornetec.base.display.Preconditions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 权限统一管理
 */

public class PermissionRequest {


    private Activity activity;
    /**
     * A set, so adding the same permission twice requests it once.
     */
    private Set<String> permissions = new HashSet<>(4);


    private PermissionRequest(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity is null.");
        }
        this.activity = activity;
    }

    public static PermissionRequest create(@NonNull Activity activity) {
        return new PermissionRequest(activity);
    }

    public PermissionRequest addPermissions(String[] permissions) {
        // A null or empty array throws; the entries themselves are added as given.
        if (permissions == null || permissions.length <= 0) {
            throw new IllegalArgumentException("permissions is empty.");
        }
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest addPermission(String permission) {
        if (TextUtils.isEmpty(permission)) {
            throw new IllegalArgumentException("permission is empty.");
        }
        this.permissions.add(permission);
        return this;
    }

    /**
     * 请求权限处理
     *
     * @param callback 请求权限处理结果回调
     */
    public void request(@NonNull PermissionCallback callback) {
        // The finally block runs on every path, including exceptions, and clears both the activity
        // and the set. A second request on the same object therefore fails at the activity check
        // below, so each request needs a new instance.
        try {
            if (callback == null) {
                throw new IllegalArgumentException("callback is null.");
            }

            if (activity == null) {
                throw new RuntimeException("The LIVPermissions class is not reusable. Do not use LIVPermissions as member variables.");
            }

            // Throws if the set is empty or any permission is missing from the manifest, even
            // before the API-level shortcut.
            checkRegistered(activity, new ArrayList<String>(permissions));


            if (android.os.Build.VERSION.SDK_INT < 23) {
                // A copy is handed out, so clearing the set in finally does not empty the list the
                // callback received.
                callback.onGranted(new ArrayList<String>(permissions), true);
                return;
            }
            if (isGranted(activity, new ArrayList<String>(permissions))) {
                callback.onGranted(new ArrayList<String>(permissions), true);
                return;
            }

            // toArray copies the set into a new array, so the fragment keeps its permissions after
            // finally clears the set.
            PermissionFragment permissionFragment = PermissionFragment.newInstance(permissions.toArray(new String[permissions.size()]));
            permissionFragment.injectActivity(activity, callback);
        } finally {
            activity = null;
            permissions.clear();
        }
    }

    /**
     * 判断指定的权限是否已全部授予
     *
     * @param context
     * @param permissions 权限组
     * @return true：已全部授予；false：未全部授予
     */
    public static boolean isGranted(Context context, List<String> permissions) {
        Preconditions.checkNotNull("context is null.", context);

        checkRegistered(context, permissions);

        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // Stops at the first permission reported as denied.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断指定的权限是否已授予
     *
     * @param context
     * @param permission 权限
     * @return true：已授予；false：未授予
     */
    public static boolean isGranted(Context context, String permission) {
        Preconditions.checkNotNull("context is null.", context);
        Preconditions.checkNotNull("permission is null.", permission);

        checkRegistered(context, permission);

        // Below API 23 install-time permissions count as granted.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            return true;
        }

        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 判断用户是否拒绝了某权限
     *
     * @param activity
     * @param permission 权限
     * @return true:用户拒绝并勾选了'不再提示'；false:未拒绝或拒绝但未勾选'不再提示'
     */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        Preconditions.checkNotNull("activity is null.", activity);
        Preconditions.checkNotNull("permission is null.", permission);

        checkRegistered(activity, permission);

        if (android.os.Build.VERSION.SDK_INT < 23) {
            return false;
        }

        // True only when the permission is currently denied and the platform would not show a
        // rationale for it.
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED &&
                !activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 在 AndroidManifest.xml 中找到所有注册的权限
     *
     * @param context
     */
    private static List<String> getRegisteredPermissions(@NonNull Context context) {
        // 获取 AndroidManifest.xml 中注册的权限
        PackageManager packageManager = context.getPackageManager();
        try {
            // GET_PERMISSIONS fills requestedPermissions with the permissions this app's manifest
            // declares.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String permissions[] = packageInfo.requestedPermissions;
            // Returns null rather than an empty list when none are declared; both checkRegistered
            // variants treat that as an error.
            if (permissions == null || permissions.length == 0) return null;
            return Arrays.asList(permissions);
        } catch (PackageManager.NameNotFoundException e) {
            // 不可能走到此分支，直接抛出异常
            throw new RuntimeException("getPackageInfo failed.", e);
        }
    }

    /**
     * Re-reads the manifest on every call. A null or empty request list, a manifest with no
     * permissions, or any undeclared name each raise RuntimeException. E.g. asking for
     * android.permission.CAMERA when only INTERNET is declared throws with the message
     * "android.permission.CAMERA: Permissions are not registered in the manifest file."
     */
    private static void checkRegistered(@NonNull Context context, List<String> permissions) {
        // 检查请求的权限是否为空
        if (permissions == null || permissions.size() <= 0)
            throw new RuntimeException("requestPermissions is empty.");

        List<String> registeredPermissions = getRegisteredPermissions(context);

        // 检查 AndroidManifest.xml 中是否注册了权限
        if (registeredPermissions == null || registeredPermissions.size() == 0)
            throw new RuntimeException("No permissions are registered in the manifest file.");

        // 检查请求的权限是否已注册在 AndroidManifest.xml 中
        for (String permission : permissions) {
            if (!registeredPermissions.contains(permission))
                throw new RuntimeException(permission + ": Permissions are not registered in the manifest file.");
        }
    }

    /**
     * Single-name form of the check above, failing in the same cases.
     */
    private static void checkRegistered(@NonNull Context context, String permission) {
        // 检查请求的权限是否为空
        Preconditions.checkNotNull("requestPermissions is empty.", permission);

        List<String> registeredPermissions = getRegisteredPermissions(context);

        // 检查 AndroidManifest.xml 中是否注册了权限
        if (registeredPermissions == null || registeredPermissions.size() == 0)
            throw new RuntimeException("No permissions are registered in the manifest file.");

        // 检查请求的权限是否已注册在 AndroidManifest.xml 中
        if (!registeredPermissions.contains(permission))
            throw new RuntimeException(permission + ": Permissions are not registered in the manifest file.");
    }
}
