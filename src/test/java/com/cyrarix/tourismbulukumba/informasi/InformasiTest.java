/*
 * Drives the four list screens named in the screens arrays through Robolectric and checks what
 * they show for StandInServer's entries. Every test builds its screens with open. open returns
 * once the list has rows or the error layout is visible, so one helper covers both a normal load
 * and a load while the server is down. The row tests read one row by position through assertRow.
 * The loop tests walk the four screens in turn and set StandInServer's state before each screen
 * opens.
 */
package com.cyrarix.tourismbulukumba.informasi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.informasi.kesehatan.KesehatanActivity;
import com.cyrarix.tourismbulukumba.informasi.layanan.LayananPublikActivity;
import com.cyrarix.tourismbulukumba.informasi.pendidikan.PendidikanActivity;
import com.cyrarix.tourismbulukumba.informasi.penukaran.PenukaranUangActivity;
import com.cyrarix.tourismbulukumba.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class InformasiTest extends AppTestBase {

    /** Opens the screen as the menu does and waits until its list holds rows (or shows the error). */
    private static Activity open(Class<? extends Activity> screen) throws Exception {
        // setup() takes the screen through create, start and resume, so its first load has already
        // been started when the wait begins.
        final Activity activity = Robolectric.buildActivity(screen).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        // Either condition ends the wait: rows for a normal load, or the visible error layout when
        // StandInServer is down. Waiting only for rows would never finish in the try-again test.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0
                        || activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE;
            }
        });
        return activity;
    }

    /** Asserts the name, address and phone shown in the row at the position. */
    private static void assertRow(Activity activity, int position, String name, String address, String phone) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Without populateItems the ListView has no child views under Robolectric, and getChildAt
        // would return null. Position is an index among those populated children, so 3 reads the
        // fourth row of LayananPublikActivity.
        shadowOf(list).populateItems();
        View row = list.getChildAt(position);
        assertEquals(name, ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals(address, ((TextView) row.findViewById(R.id.text_alamat)).getText().toString());
        assertEquals(phone, ((TextView) row.findViewById(R.id.text_telepon)).getText().toString());
    }

    @Test
    public void healthServicesShowTheStandInsEntries() throws Exception {
        assertRow(open(KesehatanActivity.class), 0, "RSUD H. Andi Sulthan Daeng Radja", "Jl. Serikaya No. 17, Ujung Bulu", "(0413) 81290");
    }

    @Test
    public void publicServicesShowTheStandInsEntries() throws Exception {
        assertRow(open(LayananPublikActivity.class), 3, "Pusat Informasi Wisata Bira", "Jl. Pantai Bira, Bonto Bahari", "0812 4100 0814");
    }

    @Test
    public void schoolsShowTheStandInsEntries() throws Exception {
        assertRow(open(PendidikanActivity.class), 1, "SMA Negeri 1 Bulukumba", "Jl. Ahmad Yani No. 20, Ujung Bulu", "(0413) 81234");
    }

    @Test
    public void moneyChangersShowTheStandInsEntries() throws Exception {
        assertRow(open(PenukaranUangActivity.class), 2, "Tanah Beru Exchange", "Jl. Poros Tanah Beru, Bonto Bahari", "0813 4200 0833");
    }

    @Test
    public void tryAgainAfterTheServerWasDownLoadsTheList() throws Exception {
        Class<?>[] screens = {KesehatanActivity.class, LayananPublikActivity.class, PendidikanActivity.class,
                PenukaranUangActivity.class};
        for (Class<?> screen : screens) {
            final Activity activity;
            // The server is down only for the first load. The finally brings it back even if open
            // throws, so the try-again click below and the next screens in the loop reach a
            // working server.
            StandInServer.setDown(true);
            try {
                activity = open(screen.asSubclass(Activity.class));
            } finally {
                StandInServer.setDown(false);
            }
            // open may have returned on either condition; this confirms it was the error layout
            // before trying again.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
            activity.findViewById(R.id.button_tryagain).performClick();
            final ListView list = (ListView) activity.findViewById(R.id.listview);
            // Both parts must hold here: rows arrived and the error layout went back to GONE. A
            // reload that filled the list but still showed the error would keep the wait going.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return list.getAdapter().getCount() > 0
                            && activity.findViewById(R.id.layout_error).getVisibility() == View.GONE;
                }
            });
        }
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        Class<?>[] screens = {KesehatanActivity.class, LayananPublikActivity.class, PendidikanActivity.class,
                PenukaranUangActivity.class};
        for (Class<?> screen : screens) {
            StandInServer.served();
            ListView list = (ListView) open(screen.asSubclass(Activity.class)).findViewById(R.id.listview);
            // The simple name is the assertion message, so a failure tells which of the four
            // screens asked for other pages than 1 and 2.
            assertEquals(screen.getSimpleName(), Arrays.asList(1, 2), pagesAskedAtTheEnd(list));
        }
    }

    @Test
    public void searchButtonsOpenSearchWithTheCategoryTheCodeGives() throws Exception {
        // KesehatanActivity is not in this array. Each of the other three screens is expected to
        // start SearchActivity with the category extra kesehatan.
        Class<?>[] screens = {LayananPublikActivity.class, PendidikanActivity.class, PenukaranUangActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
            activity.findViewById(R.id.search_button).performClick();
            // getNextStartedActivity returns the intent the click tried to start. Robolectric does
            // not launch it, so the component and extras are read straight from the intent.
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("kesehatan", search.getStringExtra("category"));
        }
    }
}
