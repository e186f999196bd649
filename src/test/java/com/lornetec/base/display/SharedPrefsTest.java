/*
 * Checks SharedPrefs under Robolectric: values land in the platform preferences file named after
 * the instance, instances are reused per name, the default instance is the one named sp_data, and
 * empty names or keys throw with fixed messages.
 */
package com.lornetec.base.display;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsTest {
    @Before
    public void setUp() {
        // Each test points ApplicationHelper at the Robolectric application so SharedPrefs has a
        // context to open files with.
        ApplicationHelper.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsValuesInTheirFile() {
        assertTrue(SharedPrefs.get("account").putString("name", "alice"));

        assertEquals("alice", SharedPrefs.get("account").getString("name", null));
        // Reading through the platform API with mode 0 (MODE_PRIVATE) finds the same value, so the
        // name maps directly to the file.
        assertEquals("alice", RuntimeEnvironment.getApplication()
                .getSharedPreferences("account", 0).getString("name", null));
        // The default file does not see the account value, so the fallback comes back.
        assertEquals("none", SharedPrefs.getDefault().getString("name", "none"));
    }

    @Test
    public void nameAndKeyRules() {
        assertSame(SharedPrefs.get("login"), SharedPrefs.get("login"));
        assertSame(SharedPrefs.getDefault(), SharedPrefs.get("sp_data"));
        try {
            SharedPrefs.get("");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("name is empty", expected.getMessage());
        }
        try {
            SharedPrefs.getDefault().putString(null, "x");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("key is empty.", expected.getMessage());
        }
        try {
            SharedPrefs.getDefault().getString("", "x");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("key is empty.", expected.getMessage());
        }
    }
}
