package com.cyrarix.tourismbulukumba;

import android.content.Context;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens in Robolectric against the stand-in server (stubs/server), which the
 * app reaches through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
        StandInServer.setDown(false);
    }

    /** Lets the main looper run until the app's background loads have delivered what is asked. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    /** Stores the language as the start screen does ("in" or "en"). */
    public static void setLanguage(String lng) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE)
                .edit().putString("lng", lng).commit();
    }
}
