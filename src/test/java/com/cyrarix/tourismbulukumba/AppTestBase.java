package com.cyrarix.tourismbulukumba;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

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

    /** A 400 px high list shows only its first rows. */
    public static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
    }

    /**
     * Keeps the end of the list on screen through several layout passes, as a user who stays at
     * the bottom does, and returns the pages asked for since the stand-in's log was last read.
     */
    public static List<Integer> pagesAskedAtTheEnd(ListView list) throws Exception {
        List<Integer> pages = new ArrayList<Integer>();
        for (int pass = 0; pass < 8; pass++) {
            list.setSelection(list.getCount() - 1);
            layOut(list);
            for (int i = 0; i < 8; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            for (String request : StandInServer.served()) {
                Matcher page = Pattern.compile("page=(\\d+)").matcher(request);
                if (page.find()) {
                    pages.add(Integer.valueOf(page.group(1)));
                }
            }
        }
        return pages;
    }
}
