/*
 * Drives the transport menu and the five screens its tiles open, under Robolectric. open() clicks
 * a tile on a fresh TransportasiActivity and builds the activity named by the resulting intent,
 * passing that intent along so its extras reach the screen. Lists fill from StandInServer after
 * setup returns, so row() and the grid test poll with waitFor before reading rows. TILES is read
 * in step with the screens array and the categories array, so all three must keep the same order.
 */
package com.cyrarix.tourismbulukumba.transportasi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.search.SearchActivity;
import com.cyrarix.tourismbulukumba.transportasi.angkutan.AngkutanUmumActivity;
import com.cyrarix.tourismbulukumba.transportasi.bus.BusActivity;
import com.cyrarix.tourismbulukumba.transportasi.pelabuhandanbandara.PelabuhanDanBandara;
import com.cyrarix.tourismbulukumba.transportasi.taxi.TaxiActivity;
import com.cyrarix.tourismbulukumba.transportasi.travel_agent.TravelAgentActivity;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TransportasiTest extends AppTestBase {
    /**
     * The tiles are in this order: route grid, travel agents, buses, taxis, ports and airports.
     */
    private static final int[] TILES = {R.id.angkutan_umum, R.id.agen_perjalanan, R.id.bus, R.id.taxi, R.id.pelabuhan_dan_bandara};

    /** Taps a tile of the transport menu and starts the screen it asks for. */
    private static Activity open(int tile) {
        TransportasiActivity menu = Robolectric.buildActivity(TransportasiActivity.class).setup().get();
        menu.findViewById(tile).performClick();
        // getNextStartedActivity returns the intent the tap produced, and building the screen with
        // that intent keeps its extras.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(intentClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // Class.forName loads the activity class named in the intent's component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns an unknown class name into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Waits for the screen's list to hold rows and returns the laid-out row at the position. */
    private static View row(Activity activity, int position) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        // Robolectric does not lay out ListView rows by itself; populateItems creates the child
        // views so getChildAt can return them. getChildAt gives null for a position that has no
        // child.
        shadowOf(list).populateItems();
        return list.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void menuShowsTheTransportationBannersAndEachTileOpensItsScreen() throws Exception {
        TransportasiActivity menu = Robolectric.buildActivity(TransportasiActivity.class).setup().get();
        final SliderLayout slider = (SliderLayout) menu.findViewById(R.id.slider);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                try {
                    // getCurrentSlider throws until slides have been added, and the catch below
                    // counts that as not ready.
                    return slider.getCurrentSlider() != null;
                } catch (RuntimeException noSlidesYet) {
                    return false;
                }
            }
        });
        Set<String> shown = new HashSet<String>();
        // Three steps over two banners wrap around, so both URLs are seen; the set drops the
        // repeat.
        for (int i = 0; i < 3; i++) {
            shown.add(slider.getCurrentSlider().getUrl());
            // Passing false moves without animation, so the new current slider can be read at
            // once.
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<String>(Arrays.asList("http://img.example/banner/transportation-1.png",
                "http://img.example/banner/transportation-2.png")), shown);

        Class<?>[] screens = {AngkutanUmumActivity.class, TravelAgentActivity.class, BusActivity.class,
                TaxiActivity.class, PelabuhanDanBandara.class};
        for (int i = 0; i < TILES.length; i++) {
            menu.findViewById(TILES[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void routesFillATwoColumnGrid() throws Exception {
        Activity activity = open(R.id.angkutan_umum);
        final RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Waits for all three routes before layout, so a view holder exists for each position read
        // below.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getItemCount() == 3;
            }
        });
        // An exact 1000 by 2000 measure followed by layout gives the grid bounds to place its
        // children in. Two columns split the 1000 pixels into 500 each.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 2000);
        View first = grid.findViewHolderForAdapterPosition(0).itemView;
        View second = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Terminal Bulukumba - Pantai Bira", text(first, R.id.text_berangkat));
        assertEquals("Pantai Bira - Terminal Bulukumba", text(first, R.id.text_pulang));
        assertEquals("Rp 25.000", text(first, R.id.text_harga));
        // Items 0 and 1 sit side by side in the first row.
        assertEquals(first.getTop(), second.getTop());
        assertTrue(second.getLeft() >= 500);
        // The grid's item offset keeps each card off the edges.
        int offset = activity.getResources().getDimensionPixelSize(R.dimen.item_offset);
        assertEquals(offset, first.getLeft());
        // The second column starts at 500, plus the same offset.
        assertEquals(500 + offset, second.getLeft());
    }

    @Test
    public void busRowsShowNameRoutesAndPrice() throws Exception {
        View row = row(open(R.id.bus), 1);
        assertEquals("Bus Bira - Makassar", text(row, R.id.text_name));
        assertEquals("Pelabuhan Bira - Terminal Mallengkeri Makassar", text(row, R.id.text_berangkat));
        assertEquals("Terminal Mallengkeri Makassar - Pelabuhan Bira", text(row, R.id.text_pulang));
        assertEquals("Rp 100.000", text(row, R.id.text_harga));
    }

    /** Checks a row's name, address and phone, then that tapping the phone places the call. */
    private static void assertRowCalls(int tile, int position, String name, String address, String phone) throws Exception {
        // The permission is granted before the screen opens, so tapping the phone number starts
        // the call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Activity activity = open(tile);
        View row = row(activity, position);
        assertEquals(name, text(row, R.id.text_name));
        assertEquals(address, text(row, R.id.text_alamat));
        assertEquals(phone, text(row, R.id.text_telepon));
        row.findViewById(R.id.text_telepon).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number is used exactly as displayed, spaces and parentheses included, for example
        // "tel:0812 4100 0872".
        assertEquals("tel:" + phone, call.getDataString());
    }

    @Test
    public void taxiRowShowsItsEntryAndItsPhonePlacesTheCall() throws Exception {
        // Position 1 is the second laid-out row.
        assertRowCalls(R.id.taxi, 1, "Bira Rent Car", "Jl. Poros Tanjung Bira, Bonto Bahari", "0812 4100 0872");
    }

    @Test
    public void travelAgentRowShowsItsEntryAndItsPhonePlacesTheCall() throws Exception {
        assertRowCalls(R.id.agen_perjalanan, 0, "Panrita Tour and Travel", "Jl. Jend. Sudirman No. 21, Ujung Bulu", "(0413) 81881");
    }

    @Test
    public void portRowShowsItsEntryAndItsPhonePlacesTheCall() throws Exception {
        assertRowCalls(R.id.pelabuhan_dan_bandara, 3, "Bandar Udara Sultan Hasanuddin (Makassar)",
                "Jl. Poros Makassar - Maros, Maros", "(0411) 550123");
    }

    @Test
    public void tryAgainAfterTheServerWasDownLoadsTheList() throws Exception {
        for (int tile : TILES) {
            final Activity activity;
            // The server is down only while the screen first loads, so the screen shows its error
            // layout. The finally block brings the server back up even if the wait fails.
            StandInServer.setDown(true);
            try {
                activity = open(tile);
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return activity.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE;
                    }
                });
            } finally {
                StandInServer.setDown(false);
            }
            // The retry then runs against a working server.
            activity.findViewById(R.id.button_tryagain).performClick();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    // The route screen uses a RecyclerView and the others a ListView, so the count
                    // is read from whichever adapter the screen has.
                    View list = activity.findViewById(tile == R.id.angkutan_umum ? R.id.recyclerview : R.id.listview);
                    int count = list instanceof ListView ? ((ListView) list).getAdapter().getCount()
                            : ((RecyclerView) list).getAdapter().getItemCount();
                    // The test needs both a filled list and a hidden error layout, so a retry that
                    // loads rows but leaves the error showing still fails.
                    return count > 0 && activity.findViewById(R.id.layout_error).getVisibility() == View.GONE;
                }
            });
        }
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        // The route grid is left out, so only the ListView screens are checked.
        for (int tile : new int[] {R.id.agen_perjalanan, R.id.bus, R.id.taxi, R.id.pelabuhan_dan_bandara}) {
            StandInServer.served();
            Activity activity = open(tile);
            // Waits for the first rows before scrolling.
            row(activity, 0);
            ListView list = (ListView) activity.findViewById(R.id.listview);
            // The screen's class name is the failure message, so a failing loop pass names its
            // screen. The pages asked for must be 1 and then 2.
            assertEquals(activity.getClass().getSimpleName(), Arrays.asList(1, 2), pagesAskedAtTheEnd(list));
        }
    }

    @Test
    public void searchButtonsOpenSearchWithTheScreensCategory() {
        // There is one category per entry of TILES, in the same order; the first three screens all
        // pass "kuliner".
        String[] categories = {"kuliner", "kuliner", "kuliner", "taxi", "pelabuhandanbandara"};
        for (int i = 0; i < TILES.length; i++) {
            Activity activity = open(TILES[i]);
            activity.findViewById(R.id.search_button).performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(categories[i], search.getStringExtra("category"));
        }
    }
}
