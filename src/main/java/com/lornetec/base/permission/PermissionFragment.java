/*
 * Runs one runtime-permission request through an invisible Fragment and turns the platform result
 * into PermissionCallback calls. newInstance stores the permissions and a fresh request code in
 * the arguments. injectActivity must come next: it registers the callback in a static map under
 * that code and adds the fragment, whose onCreate then calls requestPermissions.
 * onRequestPermissionsResult splits the answer into granted and denied lists, calls the callback,
 * then drops the callback and removes the fragment. Below API 23 the callback is told everything
 * is granted and no fragment is added.
 */
package com.lornetec.base.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.lornetec.base.display.Preconditions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 权限请求Fragment 中转
 */

public class PermissionFragment extends Fragment {
    private static final String KEY_PERMISSION = "argument_permission";
    private static final String KEY_REQUEST_CODE = "argument_request_code";

    /**
     * Shared by all instances; it starts at 1 and is incremented before use, so the first code
     * handed out is 2.
     */
    private static int requestCounter = 1;
    /**
     * Static so that a callback registered in injectActivity is found again when the result
     * arrives; an entry stays until its result is handled.
     */
    private static final SparseArray<PermissionCallback> callbacks = new SparseArray<>();

    /**
     * Cycles through 1..256: once the counter passes 256 it wraps to 1, e.g. 255 → 256 → 1 → 2, so
     * codes repeat after 256 requests.
     */
    private static int nextRequestCode() {
        requestCounter++;
        if (requestCounter > 256) {
            requestCounter = 1;
        }
        return requestCounter;
    }

    /**
     * 创建 PermissionFragment 实例
     *
     * @param permissions 权限数组
     * @return PermissionFragment 实例
     */
    public static PermissionFragment newInstance(String[] permissions) {
        if (permissions == null || permissions.length <= 0) {
            throw new IllegalArgumentException("permissions is empty.");
        }
        PermissionFragment permissionFragment = new PermissionFragment();

        int requestCode = nextRequestCode();
        Bundle bundle = new Bundle();
        bundle.putStringArray(KEY_PERMISSION, permissions);
        bundle.putInt(KEY_REQUEST_CODE, requestCode);
        permissionFragment.setArguments(bundle);

        return permissionFragment;
    }

    public void injectActivity(Activity activity, PermissionCallback callback) {
        Preconditions.checkNotNull("activity is null.", activity);
        Preconditions.checkNotNull("callback is null.", callback);

        // Arguments are set only by newInstance, so a fragment created with the plain constructor
        // fails here.
        String[] permissions = getArguments().getStringArray(KEY_PERMISSION);
        if (permissions == null || permissions.length <= 0) {
            throw new RuntimeException("please call newInstance before injectActivity method.");
        }

        // 检查 SDK 版本是否不低于 6.0
        if (android.os.Build.VERSION.SDK_INT < 23) {
            // Before API 23 permissions are granted at install, so all are reported granted and
            // the fragment is never attached.
            callback.onGranted(Arrays.asList(permissions), true);
            return;
        }

        // The callback has to be stored before the commit, because adding the fragment leads to
        // onCreate and the permission request, whose result looks the callback up.
        callbacks.put(getArguments().getInt(KEY_REQUEST_CODE), callback);
        activity.getFragmentManager().beginTransaction()
                .add(this, activity.getClass().getName())
                .commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance is not recreated on a configuration change, so onCreate, and with it
        // the permission prompt, does not run a second time.
        setRetainInstance(true);
        // 检查 SDK 版本是否不低于 6.0
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            String[] permissions = getArguments().getStringArray(KEY_PERMISSION);
            int requestCode = getArguments().getInt(KEY_REQUEST_CODE);
            if (permissions == null || permissions.length <= 0) {
                throw new IllegalArgumentException("permissions is empty.");
            }
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 请求权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限数组
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Results for any other request code are ignored.
        if (requestCode != getArguments().getInt(KEY_REQUEST_CODE)) return;

        // Empty arrays mean the request was interrupted. Every originally requested permission is
        // then treated as denied, so the caller still gets an answer.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            permissions = getArguments().getStringArray(KEY_PERMISSION);
            if (permissions == null || permissions.length <= 0) {
                throw new RuntimeException("permissions is empty.");
            }
            grantResults = new int[permissions.length];
            for (int i = 0; i < grantResults.length; i++) {
                grantResults[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // Both dispatches may fire for one request. E.g. 3 asked and 2 granted gives
        // onGranted(those 2, false) followed by onDenied(the remaining 1, ...).
        dispatchGranted(permissions, grantResults);
        dispatchDenied(permissions, grantResults);

        // 清空回调，移除 Fragment
        callbacks.remove(requestCode);
        // The fragment is removed only after both dispatches, so getActivity, which dispatchDenied
        // relies on, is still available while the callbacks run.
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * 执行授权通过回调
     *
     * @param permissions  权限数组
     * @param grantResults 授权结果
     */
    private void dispatchGranted(@NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionCallback permissionCallback = callbacks.get(getArguments().getInt(KEY_REQUEST_CODE));
        if (permissionCallback == null) {
            throw new RuntimeException("callback is null.");
        }

        List<String> grantedList = new LinkedList<>();
        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permissions[index]);
            }
        }
        // When nothing was granted, onGranted is not called.
        if (grantedList.size() <= 0) return;

        // 将同意授权的权限，回调到请求者
        // 判断是否全部通过，回调到请求者
        if (grantedList.size() == permissions.length) {
            // isAllGranted is true only when the granted count equals the number of permissions in
            // the result.
            permissionCallback.onGranted(grantedList, true);
        } else {
            permissionCallback.onGranted(grantedList, false);
        }
    }

    /**
     * 执行授权拒绝回调
     *
     * @param permissions  权限数组
     * @param grantResults 授权结果
     */
    private void dispatchDenied(@NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionCallback permissionCallback = callbacks.get(getArguments().getInt(KEY_REQUEST_CODE));
        if (permissionCallback == null) {
            throw new RuntimeException("callback is null.");
        }

        List<String> deniedList = new LinkedList<>();
        List<String> permanentlyDeniedList = new LinkedList<>();
        boolean isPermanentlyDenied = false;

        for (int index = 0; index < grantResults.length; index++) {
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                deniedList.add(permissions[index]);
            }
        }
        // When nothing was denied, onDenied is not called.
        if (deniedList.size() <= 0) return;

        for (String denied : deniedList) {
            // Each check re-reads the manifest through PermissionRequest and throws if the
            // permission is not declared there.
            if (PermissionRequest.isPermanentlyDenied(getActivity(), denied)) {
                permanentlyDeniedList.add(denied);
                isPermanentlyDenied = true;
            }
        }

        // 将拒绝授权的权限，回调到请求者，并告诉是否因拒绝授权且勾选了不再提示
        permissionCallback.onDenied(deniedList, permanentlyDeniedList, isPermanentlyDenied);
    }
}
