/*
 * Robolectric tests for the six destination detail screens, which are opened either by tapping a
 * row of a loaded list (detailFromList) or directly by id as search opens them (byId). Each test
 * checks the detail's fields, its star count, its reviews or the intents its taps start. The
 * rating and review helpers first advance the paused main looper, then drive the dialog, then poll
 * until both the reloaded data and the success text appear in the window. notLoaded builds a
 * detail while StandInServer is down, waits for a new "TAG" log entry, and then brings the server
 * back so that later writes can go through.
 */
package com.cyrarix.tourismbulukumba.destinasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.FullScreenImage;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.AkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.akomodasi.DetailAkomodasiActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.BelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.belanja.DetailBelanjaActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.DetailHiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.hiburan.HiburanActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.DetailKulinerActivity;
import com.cyrarix.tourismbulukumba.destinasi.kuliner.KulinerActivity;
import com.cyrarix.tourismbulukumba.destinasi.oleole.DetailOleoleActivity;
import com.cyrarix.tourismbulukumba.destinasi.oleole.OleoleActivity;
import com.cyrarix.tourismbulukumba.destinasi.spa.DetailSpaActivity;
import com.cyrarix.tourismbulukumba.destinasi.spa.SpaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DestinationDetailTest extends AppTestBase {

    /** Taps the row at position in the loaded list and starts the detail screen it asks for. */
    static Activity detailFromList(Class<? extends Activity> listClass, int position) throws Exception {
        // setup() drives the activity to resumed, so its list load has started before loadedList
        // begins polling.
        Activity activity = Robolectric.buildActivity(listClass).setup().get();
        ListView list = DestinationListsTest.loadedList(activity);
        // ListView creates no child views under Robolectric until asked, so without this
        // getChildAt(position) would return null; only positions among the created children can be
        // tapped.
        shadowOf(list).populateItems();
        // The position is also passed as the row id, so the list's click listener sees the same
        // value either way.
        list.performItemClick(list.getChildAt(position), position, position);
        // Robolectric only records the intent and does not launch the detail, so it is rebuilt
        // below from the class named in the intent, with the same intent, so the detail receives
        // every extra the list put there.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).setup().get();
    }

    /** A detail opened as the search screen opens it: by id, with "dari". */
    static Activity byId(Class<? extends Activity> detailClass, String id) throws Exception {
        // The intent carries only "iddetail" and "dari", so every field the detail shows must come
        // from its own load by that id.
        final Activity detail = Robolectric.buildActivity(detailClass,
                new Intent().putExtra("iddetail", id).putExtra("dari", "search")).setup().get();
        // A non-empty name is taken as the sign that the load by id has filled the screen; the
        // fields asserted afterwards rely on this.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.text_name).length() > 0;
            }
        });
        return detail;
    }

    /**
     * Counts which of the five star images were created from ic_rate_active, giving a value from 0
     * to 5 that does not depend on the order the stars are lit.
     */
    static int activeStars(Activity activity) {
        int active = 0;
        for (int id : new int[] {R.id.image_star1, R.id.image_star2, R.id.image_star3, R.id.image_star4, R.id.image_star5}) {
            ImageView star = (ImageView) activity.findViewById(id);
            // The drawable's shadow remembers the resource id it was made from, so comparing ids
            // avoids comparing bitmaps.
            active += shadowOf(star.getDrawable()).getCreatedFromResId() == R.mipmap.ic_rate_active ? 1 : 0;
        }
        return active;
    }

    /**
     * Depth-first search for a TextView whose text equals the given string exactly; it is used on
     * the decor view to find the write's success message anywhere in the window.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a plain view skips the loop and ends
        // in false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static void waitForStars(final Activity activity, final int stars) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activeStars(activity) == stars;
            }
        });
    }

    /**
     * Lets the message of an earlier write time out and slide away, so the next one is shown at
     * once instead of waiting behind it on a clock that only moves when told.
     */
    static void letEarlierMessagesGo() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /** Rates in the dialog; the write's acknowledgement shows and the reload shows the stars. */
    static void rateAndWait(final Activity activity, final int stars) throws Exception {
        // This must run before the click, so the acknowledgement being waited for is this write's
        // and not a leftover from an earlier one.
        letEarlierMessagesGo();
        activity.findViewById(R.id.button_rate).performClick();
        // The dialog opened by button_rate is the latest one shown, which is how the rating bar
        // and send button are reached.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(stars);
        dialog.findViewById(R.id.send).performClick();
        // Requiring both the star count and the message means a detail already showing the target
        // count still has to wait for this write's acknowledgement.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activeStars(activity) == stars && shows(activity.getWindow().getDecorView(), "Berhasil Menambah Rate");
            }
        });
    }

    static RecyclerView laidOut(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // A RecyclerView binds no rows until it is measured and laid out; a fixed 1000 by 2000 px
        // exact size makes it create holders for the rows that fit in that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    static List<String> reviews(Activity activity) {
        RecyclerView list = laidOut(activity, R.id.recyclerview_review);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns null for a row that was not laid out, so
            // this helper relies on every review fitting within the 2000 px height.
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(R.id.text_review)).getText().toString());
        }
        return texts;
    }

    static Dialog review(Activity activity, String text) {
        // Same ordering reason as in rateAndWait; the dialog is returned so a caller can check
        // whether it stayed open.
        letEarlierMessagesGo();
        activity.findViewById(R.id.button_review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.review)).setText(text);
        dialog.findViewById(R.id.send).performClick();
        return dialog;
    }

    static void reviewAndWaitForIt(final Activity activity, final String text) throws Exception {
        review(activity, text);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The exact text must come back in the reloaded list, so accents or line breaks
                // altered on the way would never match.
                return reviews(activity).contains(text) && shows(activity.getWindow().getDecorView(), "Berhasil Menambah Review");
            }
        });
    }

    @Test
    public void rowOpensDetailWithItsFieldsInTheChosenLanguage() throws Exception {
        setLanguage("en");
        // Language is set before the detail is built, so English fields are expected; row 0 must
        // carry id "101" in its intent.
        Activity detail = detailFromList(AkomodasiActivity.class, 0);
        assertEquals("101", detail.getIntent().getStringExtra("iddetail"));
        assertEquals("Hotel Pantai Bira Indah", text(detail, R.id.text_name));
        assertEquals("Accommodation", text(detail, R.id.text_subcategory));
        assertEquals("Beachfront hotel with 24 rooms facing the Selayar Strait.", text(detail, R.id.text_description));
        assertEquals("(0413) 82101", text(detail, R.id.text_telepon));
        assertEquals("Rp 450.000 - Rp 900.000", text(detail, R.id.text_harga));
        assertEquals("24 Jam", text(detail, R.id.text_jam_buka));
        assertEquals("info@birahotel.example", text(detail, R.id.text_email));
        assertEquals("http://www.birahotel.example", text(detail, R.id.text_website));
        assertEquals("Jl. Poros Tanjung Bira No. 5, Bonto Bahari", text(detail, R.id.text_alamat));
        assertEquals(2, laidOut(detail, R.id.recyclerview_gallery).getAdapter().getItemCount());
        assertEquals(Arrays.asList("Kamar bersih, pantainya indah", "Sarapan enak"), reviews(detail));
        assertEquals(4, activeStars(detail));
    }

    @Test
    public void ratingFourShowsFourActiveStarsAfterTheReload() throws Exception {
        // Detail 112 starts at 3 stars, so reaching 4 shows the rating took effect on the reload.
        Activity detail = byId(DetailAkomodasiActivity.class, "112");
        assertEquals(3, activeStars(detail));
        rateAndWait(detail, 4);
    }

    @Test
    public void sentReviewIsListedAfterTheReload() throws Exception {
        reviewAndWaitForIt(byId(DetailAkomodasiActivity.class, "110"), "Bersih & nyaman, 10/10");
    }

    @Test
    public void emptyReviewGivesTheToastAndSendsNothing() throws Exception {
        Activity detail = byId(DetailAkomodasiActivity.class, "109");
        // The count is taken first so the check on a freshly opened detail can show that no review
        // was added.
        int before = reviews(detail).size();
        Dialog dialog = review(detail, "");
        // An empty text gives the review_empty toast, and the dialog stays open instead of closing
        // as it does after a send.
        assertEquals(detail.getString(R.string.review_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A second detail opened by id reloads the reviews, so an unchanged size means nothing was
        // stored.
        assertEquals(before, reviews(byId(DetailAkomodasiActivity.class, "109")).size());
    }

    @Test
    public void reviewsWithAccentsOrALineBreakAreSentFromEveryDetail() throws Exception {
        // Each detail class gets its own id and a text with non-ASCII characters or a newline, and
        // each one must come back unchanged.
        reviewAndWaitForIt(byId(DetailAkomodasiActivity.class, "111"), "Enak sekali — répété");
        reviewAndWaitForIt(byId(DetailKulinerActivity.class, "122"), "Bagus\nsekali");
        reviewAndWaitForIt(byId(DetailHiburanActivity.class, "132"), "Taman élégant");
        reviewAndWaitForIt(byId(DetailBelanjaActivity.class, "151"), "Murah\nmeriah");
        reviewAndWaitForIt(byId(DetailOleoleActivity.class, "302"), "Sarung ünik");
        reviewAndWaitForIt(byId(DetailSpaActivity.class, "141"), "Pijatnya enak\nsekali");
    }

    /** A spa or souvenir detail whose load failed (no network), so only the intent's id is known. */
    static Activity notLoaded(Class<? extends Activity> detailClass, String id) throws Exception {
        // The count taken now makes the wait below look only for an entry logged after this point,
        // the one written when the load fails.
        final int logged = ShadowLog.getLogsForTag("TAG").size();
        StandInServer.setDown(true);
        try {
            Activity detail = Robolectric.buildActivity(detailClass, new Intent().putExtra("iddetail", id)).setup().get();
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return ShadowLog.getLogsForTag("TAG").size() > logged;
                }
            });
            return detail;
        } finally {
            StandInServer.setDown(false);
        }
    }

    @Test
    public void ratingBeforeTheDetailLoadedIsSentForTheOpenedId() throws Exception {
        // With the load failed, only the intent's id is known; the stars can reach 2 and 1 only if
        // the writes and reloads used ids 142 and 303.
        rateAndWait(notLoaded(DetailSpaActivity.class, "142"), 2);
        rateAndWait(notLoaded(DetailOleoleActivity.class, "303"), 1);
    }

    @Test
    public void detailWithoutSubCategoryNamesStillShowsItsFieldsInEnglish() throws Exception {
        setLanguage("en");
        // The same id 154 is opened through both the culinary and the shopping detail screen; each
        // must show an empty subcategory and still give its name, phone and stars.
        for (Class<? extends Activity> detailClass : Arrays.<Class<? extends Activity>>asList(DetailKulinerActivity.class,
                DetailBelanjaActivity.class)) {
            Activity detail = byId(detailClass, "154");
            assertEquals("Kios Oleh-Oleh Tanjung Bira", text(detail, R.id.text_name));
            assertEquals("", text(detail, R.id.text_subcategory));
            assertEquals("0852 5500 1154", text(detail, R.id.text_telepon));
            assertEquals(3, activeStars(detail));
        }
    }

    @Test
    public void detailOpenedByIdCallsItsPhoneAndEmptyWebsitesDoNotCrash() throws Exception {
        Activity byId = byId(DetailAkomodasiActivity.class, "108");
        byId.findViewById(R.id.text_telepon).performClick();
        // The phone number goes into the tel: URI as shown, spaces included.
        Intent call = shadowOf(byId).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0813 4200 1108", call.getDataString());

        Activity fromList = detailFromList(AkomodasiActivity.class, 2);
        assertEquals("", text(fromList, R.id.text_website));
        // As on a phone: an intent no app can handle fails rather than being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        byId.findViewById(R.id.text_website).performClick();
        fromList.findViewById(R.id.text_website).performClick();
    }

    @Test
    public void galleryTapOpensThatPhotoFullScreen() throws Exception {
        Activity detail = detailFromList(AkomodasiActivity.class, 0);
        RecyclerView gallery = laidOut(detail, R.id.recyclerview_gallery);
        // Position 1 is the second photo, so its URL must be the one passed in the "image" extra.
        gallery.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image).performClick();
        Intent full = shadowOf(detail).getNextStartedActivity();
        assertEquals(FullScreenImage.class.getName(), full.getComponent().getClassName());
        assertEquals("http://img.example/sarana/101-2.png", full.getStringExtra("image"));
        // Building the full-screen activity from that intent checks that it gets through setup
        // with the extra it was sent.
        Robolectric.buildActivity(FullScreenImage.class, full).setup();
    }

    @Test
    public void navigationCallAndWebsiteOpenTheirApps() throws Exception {
        Activity detail = detailFromList(AkomodasiActivity.class, 0);
        detail.findViewById(R.id.button_navigation).performClick();
        Intent maps = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        // The data string is passed as the assertion message so a failure prints the whole maps
        // URI; the destination coordinates must be followed by "&".
        assertTrue(maps.getDataString(), maps.getDataString().contains("daddr=-5.6142,120.4603&"));

        detail.findViewById(R.id.text_telepon).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:(0413) 82101", call.getDataString());

        detail.findViewById(R.id.text_website).performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.birahotel.example", web.getDataString());
    }

    @Test
    public void detailsOpenedFromSearchLoadTheirFieldsById() throws Exception {
        setLanguage("en");
        List<Class<? extends Activity>> details = Arrays.<Class<? extends Activity>>asList(DetailAkomodasiActivity.class,
                DetailKulinerActivity.class, DetailBelanjaActivity.class, DetailHiburanActivity.class);
        // Each row lists the id, then the expected name, subcategory and phone, and lines up by
        // index with details and stars.
        String[][] expected = {{"108", "Pondok Ara Homestay", "Accommodation", "0813 4200 1108"},
                {"123", "Kedai Kopi Panrita", "Culinary", "0812 4100 1123"},
                {"152", "Toko Miniatur Phinisi Tanah Beru", "Shopping", "0813 4200 1152"},
                {"131", "Bira Dive Center", "Entertainment", "0812 4100 1131"}};
        int[] stars = {4, 4, 5, 5};
        for (int i = 0; i < details.size(); i++) {
            Activity detail = byId(details.get(i), expected[i][0]);
            assertEquals(expected[i][1], text(detail, R.id.text_name));
            assertEquals(expected[i][2], text(detail, R.id.text_subcategory));
            assertEquals(expected[i][3], text(detail, R.id.text_telepon));
            // The id is the assertion message, so a star mismatch names the detail that failed.
            assertEquals(expected[i][0], stars[i], activeStars(detail));
        }
    }

    @Test
    public void kulinerRateAndReview() throws Exception {
        Activity detail = detailFromList(KulinerActivity.class, 3);
        assertEquals("Warung Sop Saudara Ujung Loe", text(detail, R.id.text_name));
        rateAndWait(detail, 2);
        reviewAndWaitForIt(detail, "Sopnya hangat");
    }

    @Test
    public void hiburanRateAndReview() throws Exception {
        Activity detail = detailFromList(HiburanActivity.class, 2);
        assertEquals(4, activeStars(detail));
        rateAndWait(detail, 1);
        reviewAndWaitForIt(detail, "Suaranya jernih");
    }

    @Test
    public void belanjaReloadShowsStarsAndDoesNotPileUp() throws Exception {
        // Row 2 starts at 4 stars.
        Activity detail = detailFromList(BelanjaActivity.class, 2);
        assertEquals(4, activeStars(detail));
        rateAndWait(detail, 2);
        reviewAndWaitForIt(detail, "Tenunnya halus");
        // The review appears exactly once after rating and reviewing, so each reload replaces the
        // list instead of appending to it.
        assertEquals(1, Collections.frequency(reviews(detail), "Tenunnya halus"));
        // The gallery still has two photos after two reloads, so it is not duplicated either.
        assertEquals(2, laidOut(detail, R.id.recyclerview_gallery).getAdapter().getItemCount());
    }

    @Test
    public void spaLoadsByIdThenRatesAndReviews() throws Exception {
        setLanguage("en");
        Activity detail = detailFromList(SpaActivity.class, 2);
        // This test does not assume the fields are present right after setup; it waits for four
        // stars before reading them.
        waitForStars(detail, 4);
        assertEquals("Rumah Lulur Kajang", text(detail, R.id.text_name));
        assertEquals("Salon and Spa", text(detail, R.id.text_subcategory));
        assertEquals("0852 5500 1143", text(detail, R.id.text_telepon));
        rateAndWait(detail, 1);
        reviewAndWaitForIt(detail, "Lulurnya wangi");
    }

    @Test
    public void oleoleLoadsByIdThenRates() throws Exception {
        Activity detail = detailFromList(OleoleActivity.class, 3);
        // As in the spa test, four stars are awaited before the name and phone are read.
        waitForStars(detail, 4);
        assertEquals("Kacang Sangrai Bira", text(detail, R.id.text_name));
        assertEquals("0812 4100 1304", text(detail, R.id.text_telepon));
        rateAndWait(detail, 2);
    }
}
