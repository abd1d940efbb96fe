package com.cyrarix.tourismbulukumba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.destinasi.DestinationActivity;
import com.cyrarix.tourismbulukumba.event.EventActivity;
import com.cyrarix.tourismbulukumba.informasi.kesehatan.KesehatanActivity;
import com.cyrarix.tourismbulukumba.informasi.layanan.LayananPublikActivity;
import com.cyrarix.tourismbulukumba.informasi.pendidikan.PendidikanActivity;
import com.cyrarix.tourismbulukumba.informasi.penukaran.PenukaranUangActivity;
import com.cyrarix.tourismbulukumba.kultur.KulturActivity;
import com.cyrarix.tourismbulukumba.peta.PetaWisataActivity;
import com.cyrarix.tourismbulukumba.populer.TempatPopulerActivity;
import com.cyrarix.tourismbulukumba.pressrelease.PressReleaseActivity;
import com.cyrarix.tourismbulukumba.tambahan.TambahanActivity;
import com.cyrarix.tourismbulukumba.transportasi.TransportasiActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startScreenShowsTheWeatherOfTheQueriedCity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView temperature = (TextView) activity.findViewById(R.id.text_temperature);
        final ImageView icon = (ImageView) activity.findViewById(R.id.weather_icon);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return temperature.getText().length() > 0 && icon.getDrawable() != null;
            }
        });
        assertEquals("31.5", temperature.getText().toString());
        assertEquals("66", ((TextView) activity.findViewById(R.id.humadity)).getText().toString());
    }

    @Test
    public void theChosenLanguageIsStoredAndTheMenuFollowsIt() {
        assertEquals("Destinasi", menuLabelAfterChoosing(1));
        assertEquals("in", language());
        assertEquals("Destinations", menuLabelAfterChoosing(2));
        assertEquals("en", language());
        // The default item stores nothing, so the earlier choice stays.
        assertEquals("Destinations", menuLabelAfterChoosing(0));
        assertEquals("en", language());
    }

    @Test
    public void eachMenuTileOpensItsSection() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        int[] tiles = {R.id.destinasi, R.id.populer, R.id.event, R.id.kultur, R.id.press_release,
                R.id.peta, R.id.transportasi, R.id.tambahan, R.id.kesehatan, R.id.layanan_publik,
                R.id.pendidikan, R.id.penukaran_uang};
        Class<?>[] sections = {DestinationActivity.class, TempatPopulerActivity.class,
                EventActivity.class, KulturActivity.class, PressReleaseActivity.class,
                PetaWisataActivity.class, TransportasiActivity.class, TambahanActivity.class,
                KesehatanActivity.class, LayananPublikActivity.class, PendidikanActivity.class,
                PenukaranUangActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            menu.findViewById(tiles[i]).performClick();
            assertEquals(sections[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private String menuLabelAfterChoosing(int position) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        activity.findViewById(R.id.button_mulai).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        RelativeLayout tile = (RelativeLayout) menu.findViewById(R.id.destinasi);
        return ((TextView) tile.getChildAt(0)).getText().toString();
    }

    private static String language() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE).getString("lng", null);
    }
}
