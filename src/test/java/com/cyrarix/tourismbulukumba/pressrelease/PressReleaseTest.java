/*
 * Checks PressReleaseActivity's three-row list and DetailPressReleaseActivity under Robolectric.
 * The first test sets en before building the list, reads the first row's title, clicks it and
 * builds the detail from the captured intent. It then builds the detail again after switching to
 * in and compares the same entry's title and description; the date is checked only once. The
 * second test checks which pages the list asks for at the end after StandInServer.served().
 */
package com.cyrarix.tourismbulukumba.pressrelease;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PressReleaseTest extends AppTestBase {

    @Test
    public void aNewsRowOpensItsDetailInTheChosenLanguage() throws Exception {
        // The language is set before the list is built, so the row title read below is already
        // English.
        setLanguage("en");
        PressReleaseActivity list = Robolectric.buildActivity(PressReleaseActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 3;
            }
        });
        // populateItems creates the row views, so getChildAt(0) returns a row instead of null.
        shadowOf(listView).populateItems();
        assertEquals("Phinisi Festival Returns", ((TextView) listView.getChildAt(0).findViewById(R.id.text_title)).getText().toString());
        listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();

        DetailPressReleaseActivity detail = Robolectric.buildActivity(DetailPressReleaseActivity.class, intent).setup().get();
        assertEquals("Phinisi Festival Returns", text(detail, R.id.title));
        assertEquals("2026-07-20", text(detail, R.id.date));
        assertEquals("The Phinisi Festival will be held at Mandala Ria Beach in August.", text(detail, R.id.description));

        setLanguage("in");
        // The same intent is reused, and only the language differs between the two detail screens.
        detail = Robolectric.buildActivity(DetailPressReleaseActivity.class, intent).setup().get();
        assertEquals("Festival Phinisi Kembali Digelar", text(detail, R.id.title));
        assertEquals("Festival Phinisi akan digelar di Pantai Mandala Ria pada bulan Agustus.", text(detail, R.id.description));
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        StandInServer.served();
        final ListView listView = (ListView) Robolectric.buildActivity(PressReleaseActivity.class).setup().get()
                .findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 3;
            }
        });
        // Pages 1 and 2 are expected, with no request after the last page.
        assertEquals(Arrays.asList(1, 2), pagesAskedAtTheEnd(listView));
    }
}
