/*
 * Opens SearchActivity the way the list screens do. A click on the list screen's search button
 * starts an intent, and the search screen is built from that exact intent. Each test then waits
 * until the results hold the expected number of entries before typing a query or tapping the first
 * result. Tapping returns the started intent, so the tests can check which detail screen and id a
 * result leads to. Some tests also build that detail screen and wait for its name.
 */
package com.cyrarix.tourismbulukumba.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.AkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.DetailAkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.BelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.DetailBelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.DetailHiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.HiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.DetailKulinerActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.KulinerActivity;
import com.cyrarix.tourismbulukumba.populer.DetailTempatPopulerActivity;
import com.cyrarix.tourismbulukumba.populer.TempatPopulerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchTest extends AppTestBase {

    @Test
    public void typingPartOfANameLeavesTheMatchesAndNonsenseLeavesNone() throws Exception {
        // Twelve entries are expected for the accommodation list before anything is typed.
        SearchActivity search = searchFrom(AkomodasiActivity.class, 12);
        type(search, "bira");
        // The lowercase query bira is expected to keep both names containing Bira, in this order.
        assertEquals(Arrays.asList("Hotel Pantai Bira Indah", "Bira Sunset Cottage"), names(search));
        type(search, "xyz");
        assertEquals(0, names(search).size());
    }

    @Test
    public void anAccommodationResultOpensItsDetailLoadedById() throws Exception {
        SearchActivity search = searchFrom(AkomodasiActivity.class, 12);
        type(search, "cottage");
        Intent intent = tapFirst(search);
        assertEquals(DetailAkomodasiActivity.class.getName(), intent.getComponent().getClassName());
        // cottage leaves one result, so result 0 must carry id 102, together with a dari extra.
        assertEquals("102", intent.getStringExtra("iddetail"));
        assertTrue(intent.hasExtra("dari"));
        final Activity detail = Robolectric.buildActivity(DetailAkomodasiActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Bira Sunset Cottage".equals(((TextView) detail.findViewById(R.id.text_name)).getText().toString());
            }
        });
    }

    @Test
    public void anAttractionResultOpensThePopularPlaceDetail() throws Exception {
        // Search opened from TempatPopulerActivity waits for 14 entries, and its results lead to
        // DetailTempatPopulerActivity.
        SearchActivity search = searchFrom(TempatPopulerActivity.class, 14);
        type(search, "samboang");
        Intent intent = tapFirst(search);
        assertEquals(DetailTempatPopulerActivity.class.getName(), intent.getComponent().getClassName());
        final Activity detail = Robolectric.buildActivity(DetailTempatPopulerActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Pantai Samboang".equals(((TextView) detail.findViewById(R.id.text_name)).getText().toString());
            }
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachOtherPlaceCategoryOpensItsOwnDetailById() throws Exception {
        // screens, counts and firstIds are parallel by index. For i = 0, search opens from
        // KulinerActivity and waits for 4 entries, and its first result must open
        // DetailKulinerActivity with iddetail 121.
        Class<?>[][] screens = {{KulinerActivity.class, DetailKulinerActivity.class},
                {HiburanActivity.class, DetailHiburanActivity.class}, {BelanjaActivity.class, DetailBelanjaActivity.class}};
        int[] counts = {4, 3, 3};
        String[] firstIds = {"121", "131", "151"};
        for (int i = 0; i < screens.length; i++) {
            // Casting screens[i][0] is unchecked, which is the warning the annotation silences.
            Intent intent = tapFirst(searchFrom((Class<? extends Activity>) screens[i][0], counts[i]));
            assertEquals(screens[i][1].getName(), intent.getComponent().getClassName());
            assertEquals(firstIds[i], intent.getStringExtra("iddetail"));
            assertTrue(intent.hasExtra("dari"));
        }
    }

    /** Opens search with the list screen's own search button and waits for the names. */
    private static SearchActivity searchFrom(Class<? extends Activity> listScreen, final int count) throws Exception {
        Activity list = Robolectric.buildActivity(listScreen).setup().get();
        list.findViewById(R.id.search_button).performClick();
        // The search screen is built from the exact intent the button started, so any extra the
        // list screen adds reaches it.
        final SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait checks the adapter's count, not laid-out children, so it needs all
                // entries loaded, even those outside the laid-out area.
                return results(search).getAdapter().getItemCount() == count;
            }
        });
        return search;
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.edittext)).setText(text);
    }

    private static RecyclerView results(SearchActivity search) {
        RecyclerView rv = (RecyclerView) search.findViewById(R.id.recyclerview);
        // An exact 1000 by 2000 pixel measure and layout pass makes the RecyclerView create views
        // for its first results, which names and tapFirst read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    private static List<String> names(SearchActivity search) {
        RecyclerView rv = results(search);
        List<String> names = new ArrayList<String>();
        // Only laid-out children are read, so the list holds the results that fit the 2000 pixel
        // height, not necessarily every adapter item.
        for (int i = 0; i < rv.getChildCount(); i++) {
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    private static Intent tapFirst(SearchActivity search) {
        // results lays the list out first, so that a holder for position 0 can exist when it is
        // looked up.
        results(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        return shadowOf(search).getNextStartedActivity();
    }
}
