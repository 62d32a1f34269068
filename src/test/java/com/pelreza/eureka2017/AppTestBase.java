/*
 * Base class for the Robolectric UI tests. Each test instance gets its own Host, and the helpers
 * wrap its lookups in assertions. A test that needs remote config calls server first, which writes
 * the lines to a temporary properties file and sets the remoteconfig.server system property to its
 * path. The After hook clears that property so it does not carry into the next test.
 */
package com.pelreza.eureka2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** Starts each test on a new device with the host; helpers to read what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    final Host host = new Host();

    @After
    public void clearServer() {
        System.clearProperty("remoteconfig.server");
    }

    /** The remote-config server holds these lines (key=value). */
    static void server(String... lines) throws IOException {
        File file = File.createTempFile("remote", ".properties");
        file.deleteOnExit();
        try (FileWriter out = new FileWriter(file)) {
            for (String line : lines) out.write(line + "\n");
        }
        System.setProperty("remoteconfig.server", file.getPath());
    }

    static SharedPreferences prefs(String file) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    String text(String idName) {
        View v = host.find(idName);
        assertNotNull(idName, v);
        return ((TextView) v).getText().toString();
    }

    /** The texts of the showing dialog, one string. */
    String dialogText() {
        Dialog d = host.dialog();
        assertNotNull("no dialog", d);
        // Only the text before the first "-- behind it" marker is kept, so anything listed after
        // the marker is not matched.
        return host.screen().split("-- behind it")[0];
    }

    void assertTop(Class<?> cls) {
        assertEquals(cls, host.top().getClass());
    }

    void tapOrFail(String target) {
        if (!host.tap(target)) throw new AssertionError("can't tap " + target);
    }
}
