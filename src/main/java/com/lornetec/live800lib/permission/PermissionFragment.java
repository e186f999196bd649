/*
 * Runs one runtime permission request on Android M and later by attaching itself as a fragment
 * with no view to an activity. The caller first calls prepareRequest to store the permissions and
 * callback, then injectActivity, which adds the fragment. onActivityCreated then asks the system
 * for the permissions under a fresh request code. onRequestPermissionsResult matches that code,
 * reports granted and then denied results to the callback, and removes the fragment. Below M,
 * injectActivity reports every permission as granted and never attaches.
 */
package com.lornetec.live800lib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lornetec.live800lib.util.Preconditions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class PermissionFragment extends Fragment {

    /**
     * Shared by all instances so that each request gets a different code; nextRequestCode
     * increments before returning, so the first code handed out is 2.
     */
    private static int requestCodeSeed = 1;

    private int requestCode = -1;
    private String[] permissions;
    private PermissionCallback callback;

    public static PermissionFragment newInstance() {
        return new PermissionFragment();
    }

    /**
     * Keeps codes within 1..0xFFFF: a seed of 0xFFFF increments to 0x10000, which wraps back to 1.
     */
    private static int nextRequestCode() {
        requestCodeSeed++;
        if (requestCodeSeed > 0xFFFF) {
            requestCodeSeed = 1;
        }
        return requestCodeSeed;
    }

    /**
     * Collects the permissions whose result is DENIED, then checks each one for permanent denial;
     * when nothing was denied the callback is not called.
     */
    private void dispatchDeniedResults(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (callback == null) throw new RuntimeException("callback is null.");
        List<String> deniedRes = new LinkedList<>();
        List<String> prdRes = new LinkedList<>();
        boolean anyReject = false;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedRes.add(permissions[i]);
            }
        }
        if (deniedRes.size() <= 0) return;
        for (String permission : deniedRes) {
            // Runs after the system dialog has closed, so it sees the user's new answer; it also
            // throws for any permission that is not declared in the manifest.
            boolean prd = PermissionRequest.isPermanentlyDenied(getActivity(), permission);
            if (prd) {
                anyReject = true;
                prdRes.add(permission);
            }
        }
        callback.onPermissionsResult(deniedRes, prdRes, anyReject);
    }

    /**
     * allGranted is true only when every returned permission was granted. For example, 2 of 3
     * granted gives those two names with false. When nothing was granted, no callback is made.
     */
    private void dispatchGrantedResults(@NonNull String[] permissions, @NonNull int[] grantResults) {
        if (callback == null) throw new RuntimeException("callback is null.");
        List<String> grantedRes = new LinkedList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedRes.add(permissions[i]);
            }
        }
        if (grantedRes.size() <= 0) return;

        if (grantedRes.size() == permissions.length) {
            callback.onPermissionsGranted(grantedRes, true);
        } else {
            callback.onPermissionsGranted(grantedRes, false);
        }
    }

    /**
     * Must run before injectActivity. It rejects a null or empty array and a null callback, and
     * returns this so the calls can be chained.
     */
    public PermissionFragment prepareRequest(String[] permissions, PermissionCallback callback) {
        if (permissions == null || permissions.length <= 0)
            throw new IllegalArgumentException("permissions is empty.");
        Preconditions.checkNotNull("callback is null.", callback);
        this.callback = callback;
        this.permissions = permissions;
        return this;
    }

    public void injectActivity(Activity activity) {
        // Before M, permissions are granted at install time, so the callback receives the full
        // list as granted and no fragment is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionsGranted(Arrays.asList(permissions), true);
        } else {
            Preconditions.checkNotNull("activity is null.", activity);
            if (callback == null || permissions == null || permissions.length <= 0)
                throw new RuntimeException("please call prepareRequest before injectActivity method.");
            // Adds the fragment under the activity's class name as its tag; once attached,
            // onActivityCreated starts the actual request.
            activity.getFragmentManager()
                    .beginTransaction()
                    .add(this, activity.getClass().getName())
                    .commit();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // With no prepared permissions there is nothing to ask for, so the fragment removes
            // itself.
            if (permissions == null || permissions.length <= 0) {
                getFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            // Stored so that onRequestPermissionsResult can ignore results that belong to other
            // requests.
            requestCode = nextRequestCode();
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != this.requestCode) return;
        // An empty result, as when the request is interrupted, gives no callback; the fragment
        // only removes itself.
        if (permissions.length <= 0 || grantResults.length <= 0) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commit();
            return;
        }

        // Granted results are reported before denied ones, so a mixed result calls both callback
        // methods in that order.
        dispatchGrantedResults(permissions, grantResults);
        dispatchDeniedResults(permissions, grantResults);

        // Removes the finished fragment from the host activity once both dispatches are done.
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }
}
