/*
 * Checks the start screen and menu against the server started in AppTestBase. It covers the
 * weather values shown, the language chosen by spinner position and stored under lng, the labels
 * later screens show in that language, and the activity each menu tile starts. Each screen is
 * built with Robolectric's setup, and the intent an activity starts is read back with
 * getNextStartedActivity and fed to the next screen.
 */
package com.cyrarix.tourismbulukumba;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.destinasi.DestinationActivity;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.AkomodasiActivity;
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

import java.util.Arrays;
import java.util.List;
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
        // The text and the icon can arrive at different times, so the wait covers both before
        // anything is asserted.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return temperature.getText().length() > 0 && icon.getDrawable() != null;
            }
        });
        // The expected texts depend on what the server answers; changing its reply means changing
        // these two strings.
        assertEquals("31.5", temperature.getText().toString());
        assertEquals("66", ((TextView) activity.findViewById(R.id.humadity)).getText().toString());
    }

    /**
     * The three calls must run in this order: the last one only passes because the earlier choice
     * of position 2 is still stored.
     */
    @Test
    public void theChosenLanguageIsStoredAndTheScreensFollowIt() {
        assertEquals(Arrays.asList("Destinasi", "Kuliner", "Akomodasi"), labelsAfterChoosing(1));
        assertEquals("in", language());
        assertEquals(Arrays.asList("Destinations", "Culinary", "Accommodation"), labelsAfterChoosing(2));
        assertEquals("en", language());
        // The default item stores nothing, so the earlier choice stays.
        assertEquals(Arrays.asList("Destinations", "Culinary", "Accommodation"), labelsAfterChoosing(0));
        assertEquals("en", language());
    }

    @Test
    public void eachMenuTileOpensItsSection() {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // tiles and sections are index-aligned, 12 each, so adding a tile means adding its class
        // at the same index.
        int[] tiles = {R.id.destinasi, R.id.populer, R.id.event, R.id.kultur, R.id.press_release,
                R.id.peta, R.id.transportasi, R.id.tambahan, R.id.kesehatan, R.id.layanan_publik,
                R.id.pendidikan, R.id.penukaran_uang};
        Class<?>[] sections = {DestinationActivity.class, TempatPopulerActivity.class,
                EventActivity.class, KulturActivity.class, PressReleaseActivity.class,
                PetaWisataActivity.class, TransportasiActivity.class, TambahanActivity.class,
                KesehatanActivity.class, LayananPublikActivity.class, PendidikanActivity.class,
                PenukaranUangActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // activity started by this click.
            menu.findViewById(tiles[i]).performClick();
            assertEquals(sections[i].getName(),
                    shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The menu's first tile, the Destinations screen's first tile and the accommodation list's title. */
    private List<String> labelsAfterChoosing(int position) {
        // Each call builds a new MainActivity, so only the stored preference, not activity state,
        // carries the choice forward.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        activity.findViewById(R.id.button_mulai).performClick();
        // The click must start the next screen, or assertNotNull fails; that intent, not a fresh
        // one, builds MenuActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        Activity menu = Robolectric.buildActivity(MenuActivity.class, next).setup().get();
        menu.findViewById(R.id.destinasi).performClick();
        Activity destinations = Robolectric.buildActivity(DestinationActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        destinations.findViewById(R.id.akomodasi).performClick();
        Activity list = Robolectric.buildActivity(AkomodasiActivity.class,
                shadowOf(destinations).getNextStartedActivity()).setup().get();
        // The list's title is found as child 1 of the search button's parent, so reordering that
        // layout breaks this lookup.
        ViewGroup toolbar = (ViewGroup) list.findViewById(R.id.search_button).getParent();
        return Arrays.asList(label(menu.findViewById(R.id.destinasi)),
                label(destinations.findViewById(R.id.kuliner)), ((TextView) toolbar.getChildAt(1)).getText().toString());
    }

    /**
     * Assumes each tile is a ViewGroup whose first child is its TextView label; any other layout
     * throws ClassCastException.
     */
    private static String label(View tile) {
        return ((TextView) ((ViewGroup) tile).getChildAt(0)).getText().toString();
    }

    /**
     * Reads the same preference file and key the app writes; null means nothing was stored.
     */
    private static String language() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("TOURISMSULTENG", Context.MODE_PRIVATE).getString("lng", null);
    }
}
