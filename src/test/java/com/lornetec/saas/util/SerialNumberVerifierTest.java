package com.lornetec.saas.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lornetec.base.display.ApplicationHelper;
import com.lornetec.saas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local serial-number check before binding: ten characters whose fifth and sixth are the
 * base-36 sums of the other characters' odd and even codes; after three attempts the message
 * changes and no retry is offered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SerialNumberVerifierTest {

    @Test
    public void checksumAndAttemptCount() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setApplicationContext(app);

        assertTrue(SerialNumberVerifier.verify("00000o0000"));
        assertTrue(SerialNumberVerifier.canRetry());
        assertEquals(app.getString(R.string.serial_number_verify_error), SerialNumberVerifier.getErrorMessage());

        // Wrong check characters, and a wrong length.
        assertFalse(SerialNumberVerifier.verify("0000110000"));
        assertFalse(SerialNumberVerifier.verify("00000O000"));

        assertFalse(SerialNumberVerifier.canRetry());
        assertEquals(app.getString(R.string.serial_number_verify_error_too_much), SerialNumberVerifier.getErrorMessage());
    }
}
