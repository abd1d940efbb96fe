package com.cyrarix.tourismbulukumba;

import android.content.Context;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startScreenShowsTheWeatherOfTheQueriedCity() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView temperature = (TextView) activity.findViewById(R.id.text_temperature);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return temperature.getText().length() > 0;
            }
        });
        assertEquals("31.5", temperature.getText().toString());
        assertEquals("66", ((TextView) activity.findViewById(R.id.humadity)).getText().toString());
    }
}
