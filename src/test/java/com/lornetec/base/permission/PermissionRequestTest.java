/*
 * Drives PermissionRequest on a Robolectric activity: a request either answers at once when the
 * permission is already granted, or adds a PermissionFragment that starts the system permission
 * request, whose result the test then feeds to the fragment by hand. Answers records each callback
 * as text so the tests can compare whole calls, including the all-granted and permanently-denied
 * flags.
 */
package com.lornetec.base.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestTest {
    /** Keeps the callback's answers as text. */
    static class Answers implements PermissionCallback {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onGranted(List<String> permissions, boolean isAllGranted) {
            calls.add("granted " + permissions + " all=" + isAllGranted);
        }

        @Override
        public void onDenied(List<String> permissions, List<String> permanentlyDenieds, boolean isPermanentlyDenied) {
            calls.add("denied " + permissions + " forever=" + permanentlyDenieds + " " + isPermanentlyDenied);
        }
    }

    private Activity activity;
    private final Answers answers = new Answers();

    @Before
    public void setUp() {
        // A fully set-up activity, fresh for each test, so started intents and fragments do not
        // carry over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Requests the permission, then answers the dialog with the given results. */
    private void requestAndAnswer(String[] permissions, int... results) {
        PermissionRequest.create(activity).addPermissions(permissions).request(answers);
        // Idling the main looper lets the pending fragment work run before the fragment is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found under the activity's class name as its tag.
        PermissionFragment fragment = (PermissionFragment) activity.getFragmentManager()
                .findFragmentByTag(Activity.class.getName());
        // The fragment asked the system for the permissions.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // The result must carry the request code stored in the fragment's arguments to be matched.
        int code = fragment.getArguments().getInt("argument_request_code");
        fragment.onRequestPermissionsResult(code, permissions, results);
    }

    @Test
    public void aGrantedPermissionIsReportedGranted() {
        // With the permission granted beforehand, the callback fires at once and nothing is
        // started.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequest.create(activity).addPermission(Manifest.permission.CAMERA).request(answers);

        assertEquals("[granted [android.permission.CAMERA] all=true]", answers.calls.toString());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aDeniedPermissionIsReportedDenied() {
        requestAndAnswer(new String[]{Manifest.permission.RECORD_AUDIO}, PackageManager.PERMISSION_DENIED);

        // A plain denial here also lists the permission as permanently denied, with the flag true.
        assertEquals("[denied [android.permission.RECORD_AUDIO] forever=[android.permission.RECORD_AUDIO] true]",
                answers.calls.toString());
    }

    @Test
    public void requestRules() {
        // A mixed answer gives the granted part, not all, then the denied part.
        requestAndAnswer(new String[]{Manifest.permission.CALL_PHONE},
                PackageManager.PERMISSION_GRANTED);
        // Clearing drops the first request's answer so only the mixed request's calls are counted.
        answers.calls.clear();
        requestAndAnswer(new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE},
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);
        assertEquals(2, answers.calls.size());
        // CAMERA denied and CALL_PHONE granted give all=false for the granted call, then a denied
        // call for CAMERA.
        assertEquals("granted [android.permission.CALL_PHONE] all=false", answers.calls.get(0));
        assertTrue(answers.calls.get(1).startsWith("denied [android.permission.CAMERA]"));

        // An empty answer counts as every permission denied.
        answers.calls.clear();
        // No results after the permissions gives an empty results array.
        requestAndAnswer(new String[]{Manifest.permission.CAMERA});
        assertTrue(answers.calls.get(0).startsWith("denied [android.permission.CAMERA]"));

        // A permission the manifest does not declare is refused, and a request serves once.
        PermissionRequest request = PermissionRequest.create(activity).addPermission(Manifest.permission.READ_CONTACTS);
        try {
            request.request(answers);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("not registered"));
        }
        try {
            // Even after the first call threw, reusing the object, with a new permission added, is
            // rejected.
            request.addPermission(Manifest.permission.CAMERA).request(answers);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains("not reusable"));
        }
    }
}
