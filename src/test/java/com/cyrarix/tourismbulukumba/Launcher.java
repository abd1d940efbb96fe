/*
 * start builds MainActivity through create, start and resume, then waits until the temperature
 * text is filled. It then prints the view tree depth-first: each non-empty text, and every item of
 * each spinner.
 */
package com.cyrarix.tourismbulukumba;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * Starts the app in Robolectric, its host here, against the stand-in server, and prints what the
 * start screen shows. Run with: mvn -B test -Dtest=Launcher
 */
public class Launcher extends AppTestBase {

    @Test
    public void start() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls through waitFor, which idles the main looper between checks and fails with a
        // timeout if the text never arrives.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.text_temperature)).length() > 0;
            }
        });
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            for (int i = 0; i < spinner.getCount(); i++) {
                System.out.println("- " + spinner.getItemAtPosition(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
