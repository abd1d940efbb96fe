/*
 * Tests the event screen: the list and the banner slider loading, the month spinner filtering and
 * restoring rows, a row opening the detail in the chosen language, and next-page paging and retry.
 * One test delays every https connection through a local relay, so responses arrive after the
 * first frame, and checks that the rows are still not doubled. The relay works by replacing the
 * "https.proxyPort" system property with its own port; the test puts the old value back in finally
 * before closing the relay.
 */
package com.cyrarix.tourismbulukumba.event;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.model.EventModel;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EventTest extends AppTestBase {

    @Test
    public void theListAndTheEventBannersLoadOverHttps() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.listview);
        final SliderLayout slider = (SliderLayout) activity.findViewById(R.id.slider);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list and the slider load separately, so both are awaited before anything is
                // read.
                return listView.getAdapter().getCount() == 10 && slider.getCurrentSlider() != null;
            }
        });
        assertEquals(Arrays.asList("Lomba Perahu Tradisional", "Pesta Adat Andingingi", "Festival Phinisi",
                "Karnaval Hari Jadi Bulukumba", "Bira Beach Run", "Pameran Tenun Kajang", "Lomba Layang-layang",
                "Pasar Ramadan Bulukumba", "Tari Kolosal Pakarena", "Festival Kopi Kindang"), names(listView));
        HashSet<String> banners = new HashSet<String>();
        // Three moves over two banners visit both of them; the set removes the repeat.
        for (int i = 0; i < 3; i++) {
            banners.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<String>(Arrays.asList("http://img.example/banner/event-1.png",
                "http://img.example/banner/event-2.png")), banners);
    }

    @Test
    public void eachEventIsListedOnceWhenTheServerAnswersAfterTheFirstFrame() throws Exception {
        // The port set at this point is where the relay forwards each connection it holds.
        String port = System.getProperty("https.proxyPort");
        ServerSocket relay = slowRelay(Integer.parseInt(port));
        try {
            EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
            final ListView listView = (ListView) activity.findViewById(R.id.listview);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return listView.getAdapter().getCount() > 0;
                }
            });
            // This real-time sleep is longer than the relay's 800 ms hold, so delayed answers
            // arrive; idling the looper then runs their callbacks, and the count must still be
            // exactly 10.
            Thread.sleep(1500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(10, listView.getAdapter().getCount());
        } finally {
            // The old port is restored before the relay closes, so later connections skip the
            // relay.
            System.setProperty("https.proxyPort", port);
            relay.close();
        }
    }

    @Test
    public void aMonthListsItsEventsFromEveryPageAndAllBringsThemBack() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        final ListView listView = (ListView) activity.findViewById(R.id.listview);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        assertEquals(13, spinner.getCount());
        waitForRows(listView, 10);
        // One selection event, as on a device, instead of Robolectric's extra direct call.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            // Selection 8 must give three events, including the one that sits at index 10 of the
            // full list, on the second page, so the filter reaches past the first page.
            spinner.setSelection(8);
            waitForRows(listView, 3);
            // The sleep and idle give a late second answer time to arrive; the assertion then
            // checks that the three rows are still exactly these three.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("Festival Phinisi", "Karnaval Hari Jadi Bulukumba", "Lomba Renang Selat Selayar"),
                    names(listView));
            // Selection 0 must bring back the full first page of 10 rows.
            spinner.setSelection(0);
            waitForRows(listView, 10);
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void aRowOpensTheDetailWithVenueInTheChosenLanguage() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        waitForRows(listView, 10);
        // A null view with position 0 is enough for the list's listener to start the detail for
        // the first event.
        listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();

        // The intent is taken before the language changes; the same intent built under "en" and
        // later "in" must give the English and then the Indonesian description.
        setLanguage("en");
        final DetailEventActivity detail = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        assertEquals("Lomba Perahu Tradisional", text(detail, R.id.text_name));
        assertEquals("15 Maret 2026", text(detail, R.id.text1));
        assertEquals("08.00 - 12.00", text(detail, R.id.text_time));
        assertEquals("Gratis", text(detail, R.id.text_harga));
        assertEquals("Pantai Merpati, Ujung Bulu", text(detail, R.id.text_alamat));
        assertEquals("Dinas Pariwisata Bulukumba", text(detail, R.id.text_penyelenggara));
        assertEquals("Fishermen's boat race in Bulukumba Bay.", text(detail, R.id.text_description));
        // The image appears after setup, so its drawable is polled for before the navigation
        // button is used.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) detail.findViewById(R.id.image)).getDrawable() != null;
            }
        });
        detail.findViewById(R.id.button_navigation).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertTrue(maps.getDataString().contains("daddr=-5.5620,120.1990"));

        setLanguage("in");
        DetailEventActivity indonesian = Robolectric.buildActivity(DetailEventActivity.class, intent).setup().get();
        assertEquals("Lomba perahu nelayan di Teluk Bulukumba.", text(indonesian, R.id.text_description));
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        StandInServer.served();
        ListView listView = (ListView) Robolectric.buildActivity(EventActivity.class).setup().get().findViewById(R.id.listview);
        waitForRows(listView, 10);
        assertEquals(Arrays.asList(1, 2, 3), pagesAskedAtTheEnd(listView));
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainByTryAgain() throws Exception {
        EventActivity activity = Robolectric.buildActivity(EventActivity.class).setup().get();
        ListView listView = (ListView) activity.findViewById(R.id.listview);
        waitForRows(listView, 10);
        StandInServer.setDown(true);
        try {
            pagesAskedAtTheEnd(listView);
        } finally {
            StandInServer.setDown(false);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        pagesAskedAtTheEnd(listView);
        activity.findViewById(R.id.button_tryagain).performClick();
        // Try again must fetch the failed second page, taking the list from 10 to 12 rows.
        waitForRows(listView, 12);
        assertEquals("Lomba Renang Selat Selayar", ((EventModel) listView.getItemAtPosition(10)).getEvent_name());
    }

    private static void waitForRows(final ListView listView, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == count;
            }
        });
    }

    private static List<String> names(ListView listView) {
        // Creates the list's child views so their text_name values can be read in row order.
        shadowOf(listView).populateItems();
        String[] names = new String[listView.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) listView.getChildAt(i).findViewById(R.id.text_name)).getText().toString();
        }
        return Arrays.asList(names);
    }

    /** Points https at a relay that holds each connection for 800 ms before passing it on. */
    private static ServerSocket slowRelay(final int target) throws Exception {
        // Port 0 picks a free port, 50 is the backlog, and the socket listens only on loopback.
        final ServerSocket relay = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        new Thread(new Runnable() {
            public void run() {
                try {
                    // The loop ends when accept throws after the test closes the relay; the catch
                    // then ends the thread.
                    while (true) {
                        Socket in = relay.accept();
                        // The hold comes before the outgoing connection is opened, so every
                        // connection is delayed by 800 ms.
                        Thread.sleep(800);
                        Socket out = new Socket("127.0.0.1", target);
                        // Each direction is copied on its own thread, so the accept loop can take
                        // the next connection at once.
                        pipe(in.getInputStream(), out.getOutputStream());
                        pipe(out.getInputStream(), in.getOutputStream());
                    }
                } catch (Exception e) {
                    // closed
                }
            }
        }).start();
        System.setProperty("https.proxyPort", String.valueOf(relay.getLocalPort()));
        return relay;
    }

    private static void pipe(final InputStream in, final OutputStream out) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    byte[] buffer = new byte[8192];
                    // read returns -1 at end of stream, which ends the copy loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        out.flush();
                    }
                    // Closing the output passes the end of stream on to the other side.
                    out.close();
                } catch (Exception e) {
                    // the other side closed
                }
            }
        }).start();
    }
}
