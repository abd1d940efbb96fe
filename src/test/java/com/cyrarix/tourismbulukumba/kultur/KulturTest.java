/*
 * Checks KulturActivity's list and the DetailKulturActivity screen under Robolectric. The first
 * test waits for three rows and clicks the first. It then builds the detail screen twice from the
 * captured intent, once after setLanguage("en") and once after setLanguage("in"), so the same
 * entry is compared in both languages, and it follows a gallery photo to FullScreenImage. The
 * second test checks which pages the list asks for at the end after StandInServer.served().
 */
package com.cyrarix.tourismbulukumba.kultur;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.FullScreenImage;
import com.cyrarix.tourismbulukumba.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class KulturTest extends AppTestBase {

    @Test
    public void aRowOpensTheCultureDetailWithItsGalleryInTheChosenLanguage() throws Exception {
        KulturActivity list = Robolectric.buildActivity(KulturActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waiting for exactly three rows means the click below lands on a loaded entry,
                // not on an empty adapter.
                return listView.getAdapter().getCount() == 3;
            }
        });
        listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();

        // The language is set before the detail screen is built, and the same intent is built
        // again after switching to in. Each build is therefore compared in its own language.
        setLanguage("en");
        DetailKulturActivity detail = Robolectric.buildActivity(DetailKulturActivity.class, intent).setup().get();
        assertEquals("Kawasan Adat Ammatoa Kajang", text(detail, R.id.text_name));
        assertEquals("Culture", text(detail, R.id.text_subcategory));
        assertEquals("Customary village that keeps its forest and ancestral rules.", text(detail, R.id.text_description));
        RecyclerView gallery = (RecyclerView) detail.findViewById(R.id.recyclerview_gallery);
        // The gallery creates no view holders until it has been measured and laid out. At 1000 by
        // 300 pixels, findViewHolderForAdapterPosition(1) can return the second photo's holder
        // instead of null.
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 1000, 300);
        assertEquals(2, gallery.getAdapter().getItemCount());
        gallery.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        Intent photo = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), photo.getComponent().getClassName());
        // The image extra must be the second gallery URL, which matches the holder clicked at
        // position 1.
        assertEquals("http://img.example/destinasi/501-2.png", photo.getStringExtra("image"));

        setLanguage("in");
        detail = Robolectric.buildActivity(DetailKulturActivity.class, intent).setup().get();
        assertEquals("Budaya", text(detail, R.id.text_subcategory));
        assertEquals("Kampung adat yang menjaga hutan dan aturan leluhur.", text(detail, R.id.text_description));
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        StandInServer.served();
        final ListView listView = (ListView) Robolectric.buildActivity(KulturActivity.class).setup().get()
                .findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 3;
            }
        });
        // Pages 1 and 2 are expected, and no request after the last page.
        assertEquals(Arrays.asList(1, 2), pagesAskedAtTheEnd(listView));
    }
}
