/*
 * Tests the destination hub and its six category lists: the banner slider, the tiles that start
 * each list, paging when scrolled to the end, retrying after a failed page or a failed first load,
 * and the category each search button passes. LISTS fixes the category order, and the tile ids,
 * expected pages, categories and first names in the tests line up with it by index. loadedList and
 * name are also used by DestinationDetailTest to reach a populated list.
 */
package com.cyrarix.tourismbulukumba.destinasi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.AkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.BelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.HiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.KulinerActivity;
import com.cyrarix.tourismbulukumba.destinasi.oleole.OleoleActivity;
import com.cyrarix.tourismbulukumba.destinasi.spa.SpaActivity;
import com.cyrarix.tourismbulukumba.model.DetailsModel;
import com.cyrarix.tourismbulukumba.search.SearchActivity;
import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class DestinationListsTest extends AppTestBase {

    /**
     * The index order here must match the tile, page, category and first-name arrays below;
     * reordering one breaks the others.
     */
    static final List<Class<? extends Activity>> LISTS = Arrays.<Class<? extends Activity>>asList(AkomodasiActivity.class,
            KulinerActivity.class, HiburanActivity.class, BelanjaActivity.class, SpaActivity.class, OleoleActivity.class);

    static ListView loadedList(Activity activity) throws Exception {
        final ListView list = (ListView) activity.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A non-empty adapter is taken as the sign that the first page has arrived.
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    static String name(ListView list, int position) {
        // getItemAtPosition reads adapter data without needing a row view, so it also works for
        // rows that have not been laid out.
        return ((DetailsModel) list.getItemAtPosition(position)).getName();
    }

    @Test
    public void sliderShowsEveryDiscoveryBanner() throws Exception {
        final SliderLayout slider = (SliderLayout) Robolectric.buildActivity(DestinationActivity.class).setup().get()
                .findViewById(R.id.slider);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Indicator dots are added only once slides exist, so a non-zero count means the
                // banners were loaded.
                return slider.getPagerIndicator().getChildCount() > 0;
            }
        });
        Set<String> shown = new HashSet<String>();
        // Four moves over three banners visit each one whichever slide is shown first; the set
        // drops the repeat.
        for (int i = 0; i < 4; i++) {
            shown.add(slider.getCurrentSlider().getUrl());
            slider.moveNextPosition(false);
        }
        assertEquals(new HashSet<String>(Arrays.asList("http://img.example/banner/discovery-1.png",
                "http://img.example/banner/discovery-2.png", "http://img.example/banner/discovery-3.png")), shown);
    }

    @Test
    public void tilesOpenTheSixLists() {
        Activity activity = Robolectric.buildActivity(DestinationActivity.class).setup().get();
        int[] tiles = {R.id.akomodasi, R.id.kuliner, R.id.hiburan, R.id.belanja, R.id.spa, R.id.oleole};
        for (int i = 0; i < tiles.length; i++) {
            activity.findViewById(tiles[i]).performClick();
            // Each click records one intent, which is read at once, so the next iteration reads
            // the next tile's intent.
            assertEquals(LISTS.get(i).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void akomodasiListsItsRowsThenTheNextPageOnScrolling() throws Exception {
        setLanguage("en");
        final ListView list = loadedList(Robolectric.buildActivity(AkomodasiActivity.class).setup().get());
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("Hotel Pantai Bira Indah", ((TextView) row.findViewById(R.id.text_name)).getText().toString());
        assertEquals("Accommodation", ((TextView) row.findViewById(R.id.text_subcategory)).getText().toString());

        // Selecting the last row and laying out again brings the end of the list into view, which
        // is what asks for the next page; that page adds 2 rows, giving 12.
        list.setSelection(9);
        layOut(list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        // Index 10 is the first row of the second page.
        assertEquals("Hotel Apparalang View", name(list, 10));
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        // The expected pages asked are listed per category in LISTS order: three pages for
        // accommodation and two for each of the other lists.
        List<List<Integer>> pages = Arrays.asList(Arrays.asList(1, 2, 3), Arrays.asList(1, 2), Arrays.asList(1, 2),
                Arrays.asList(1, 2), Arrays.asList(1, 2), Arrays.asList(1, 2));
        for (int i = 0; i < LISTS.size(); i++) {
            StandInServer.served();
            ListView list = loadedList(Robolectric.buildActivity(LISTS.get(i)).setup().get());
            assertEquals(LISTS.get(i).getSimpleName(), pages.get(i), pagesAskedAtTheEnd(list));
        }
    }

    @Test
    public void aNextPageThatFailedIsAskedForAgainByTryAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(AkomodasiActivity.class).setup().get();
        final ListView list = loadedList(activity);
        // The server is down only while scrolling, so the next-page request fails and the finally
        // block restores it even if that throws.
        StandInServer.setDown(true);
        try {
            pagesAskedAtTheEnd(list);
        } finally {
            StandInServer.setDown(false);
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_error).getVisibility());
        pagesAskedAtTheEnd(list);
        // Try again must request the failed page, which brings the count to 12 with the same row
        // at index 10 as a normal second page.
        activity.findViewById(R.id.button_tryagain).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 12;
            }
        });
        assertEquals("Hotel Apparalang View", name(list, 10));
    }

    @Test
    public void searchButtonsOpenSearchWithTheirCategory() {
        // One category string per list in LISTS order, compared with the "category" extra sent to
        // SearchActivity.
        String[] categories = {"akomodasi", "culinary", "enter", "shop", "salon", "souvenir"};
        for (int i = 0; i < LISTS.size(); i++) {
            Activity activity = Robolectric.buildActivity(LISTS.get(i)).setup().get();
            activity.findViewById(R.id.search_button).performClick();
            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(categories[i], search.getStringExtra("category"));
        }
    }

    @Test
    public void tryAgainAfterUnreachableServerLoadsTheFailedPage() throws Exception {
        String[] first = {"Hotel Pantai Bira Indah", "Warung Coto Bulukumba", "Bira Dive Center",
                "Pasar Sentral Bulukumba", "Salon Cantik Ujung Bulu", "Galeri Phinisi Ara"};
        try {
            for (int i = 0; i < LISTS.size(); i++) {
                // The server is down before the activity is built, so its first load fails and the
                // error layout is shown.
                StandInServer.setDown(true);
                final Activity activity = Robolectric.buildActivity(LISTS.get(i)).setup().get();
                final View error = activity.findViewById(R.id.layout_error);
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return error.getVisibility() == View.VISIBLE;
                    }
                });
                StandInServer.setDown(false);
                activity.findViewById(R.id.button_tryagain).performClick();
                ListView list = loadedList(activity);
                assertEquals(LISTS.get(i).getSimpleName(), first[i], name(list, 0));
                // After a successful retry, both the error and the loading layouts must be gone,
                // not merely hidden behind the list.
                assertEquals(View.GONE, error.getVisibility());
                assertEquals(View.GONE, activity.findViewById(R.id.layout_loading).getVisibility());
            }
        } finally {
            // Restores the server if an assertion fails partway through the loop.
            StandInServer.setDown(false);
        }
    }
}
