/*
 * Covers TempatPopulerActivity's ten-row list and the DetailTempatPopulerActivity screen it opens
 * by id. The tests go through two languages, the maps navigation intent, the rating and review
 * dialogs, paging at the end, and recovery after StandInServer was down. Detail screens are always
 * built through open, which retargets any intent and waits for the name to load. The checks then
 * read stars through activeStars and review text through laidOut and reviewAt. These helpers are
 * package-visible statics.
 */
package com.cyrarix.tourismbulukumba.populer;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PopularTest extends AppTestBase {

    @Test
    public void aRowOpensThePlaceLoadedByIdInTheChosenLanguage() throws Exception {
        TempatPopulerActivity list = Robolectric.buildActivity(TempatPopulerActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ten rows means the first page is in. The first row is expected to carry id 401.
                return listView.getAdapter().getCount() == 10;
            }
        });
        listView.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailTempatPopulerActivity.class.getName(), intent.getComponent().getClassName());
        // Only the id travels in iddetail. The name, text and photos checked after open come from
        // loading that id.
        assertEquals("401", intent.getStringExtra("iddetail"));

        setLanguage("en");
        // open waits for a non-empty name, so every text check below runs on loaded data.
        DetailTempatPopulerActivity detail = open(intent);
        assertEquals("Pantai Tanjung Bira", text(detail, R.id.text_name));
        assertEquals("Beach", text(detail, R.id.text_subcategory));
        assertEquals("Fine white sand beach at the southern tip of Sulawesi.", text(detail, R.id.text_description));
        assertEquals("Desa Bira, Bonto Bahari", text(detail, R.id.text_location));
        assertEquals("-", text(detail, R.id.text_telepon));
        assertEquals(5, activeStars(detail));
        assertEquals(2, laidOut(detail, R.id.recyclerview_gallery).getAdapter().getItemCount());
        // reviewAt lays the review list out first; without that, the holder at position 0 would be
        // null.
        assertEquals("Pasirnya putih sekali", reviewAt(detail, 0));

        detail.findViewById(R.id.button_navigation).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        // The navigation intent must target the Google Maps package with daddr set to the entry's
        // latitude and longitude, -5.6180 and 120.4560.
        assertTrue(maps.getDataString().contains("daddr=-5.6180,120.4560"));

        setLanguage("in");
        detail = open(intent);
        assertEquals("Pantai", text(detail, R.id.text_subcategory));
        assertEquals("Pantai pasir putih halus di ujung selatan Sulawesi.", text(detail, R.id.text_description));
    }

    @Test
    public void aPlaceWithoutSubcategoryIsListedAndShowsItsDetail() throws Exception {
        TempatPopulerActivity list = Robolectric.buildActivity(TempatPopulerActivity.class).setup().get();
        final ListView listView = (ListView) list.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 10;
            }
        });
        // Position 8 is the entry without a sub category. Its detail must still open, showing an
        // empty sub category text.
        listView.performItemClick(null, 8, 8);
        DetailTempatPopulerActivity detail = open(shadowOf(list).getNextStartedActivity());
        assertEquals("Hutan Kota Bulukumba", text(detail, R.id.text_name));
        assertEquals("", text(detail, R.id.text_subcategory));
        assertEquals("Taman kota yang teduh.", text(detail, R.id.text_description));
    }

    @Test
    public void scrollingAtTheEndStopsAfterTheLastPage() throws Exception {
        StandInServer.served();
        final ListView listView = (ListView) Robolectric.buildActivity(TempatPopulerActivity.class).setup().get()
                .findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return listView.getAdapter().getCount() == 10;
            }
        });
        // After ten rows, pages 1, 2 and 3 are expected, and no request after the last.
        assertEquals(Arrays.asList(1, 2, 3), pagesAskedAtTheEnd(listView));
    }

    @Test
    public void aRatingReloadsThePlaceWithTheNewStars() throws Exception {
        // A bare intent that carries only iddetail is enough, because open sets the target class
        // itself.
        final DetailTempatPopulerActivity detail = open(new Intent().putExtra("iddetail", "402"));
        assertEquals(5, activeStars(detail));
        detail.findViewById(R.id.button_rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(2f);
        dialog.findViewById(R.id.send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activeStars(detail) == 2;
            }
        });
    }

    @Test
    public void aReviewIsListedAfterTheReloadAndAnEmptyOneIsRefused() throws Exception {
        final DetailTempatPopulerActivity detail = open(new Intent().putExtra("iddetail", "403"));
        detail.findViewById(R.id.button_review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Sending with the review field empty must show the review_empty toast and keep the dialog
        // open for another try.
        dialog.findViewById(R.id.send).performClick();
        assertEquals(detail.getString(R.string.review_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.review)).setText("Tebingnya tinggi");
        dialog.findViewById(R.id.send).performClick();
        // One listed review is the condition, so the wait holds until the send and the reload have
        // both finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return laidOut(detail, R.id.recyclerview_review).getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("Tebingnya tinggi", reviewAt(detail, 0));
    }

    @Test
    public void tryAgainAfterTheServerWasDownLoadsTheList() throws Exception {
        // The finally puts the server back up even if a wait fails, so later tests do not start
        // with it down. The setDown(false) before the click is what lets the retry succeed.
        StandInServer.setDown(true);
        try {
            TempatPopulerActivity list = Robolectric.buildActivity(TempatPopulerActivity.class).setup().get();
            final View error = list.findViewById(R.id.layout_error);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return error.getVisibility() == View.VISIBLE;
                }
            });
            StandInServer.setDown(false);
            list.findViewById(R.id.button_tryagain).performClick();
            final ListView listView = (ListView) list.findViewById(R.id.listview);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return listView.getAdapter().getCount() == 10;
                }
            });
            // After the rows are back, the error layout must be hidden again.
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            StandInServer.setDown(false);
        }
    }

    static DetailTempatPopulerActivity open(Intent intent) throws Exception {
        final DetailTempatPopulerActivity detail = Robolectric.buildActivity(DetailTempatPopulerActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), DetailTempatPopulerActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // An empty text_name means the entry has not arrived yet.
                return text(detail, R.id.text_name).length() > 0;
            }
        });
        return detail;
    }

    static int activeStars(android.app.Activity activity) {
        int active = 0;
        for (int id : new int[] {R.id.image_star1, R.id.image_star2, R.id.image_star3, R.id.image_star4, R.id.image_star5}) {
            ImageView star = (ImageView) activity.findViewById(id);
            // A star counts only if its drawable was created from ic_rate_active. A star with no
            // drawable or another image counts as inactive, so the result runs from 0 to 5.
            if (star.getDrawable() != null && shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_rate_active) {
                active++;
            }
        }
        return active;
    }

    static RecyclerView laidOut(android.app.Activity activity, int id) {
        RecyclerView rv = (RecyclerView) activity.findViewById(id);
        // An exact 1000 by 2000 pixel measure and layout pass gives the RecyclerView room to
        // create holders for its first items, which findViewHolderForAdapterPosition needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    static String reviewAt(android.app.Activity activity, int position) {
        RecyclerView rv = laidOut(activity, R.id.recyclerview_review);
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_review)).getText().toString();
    }
}
