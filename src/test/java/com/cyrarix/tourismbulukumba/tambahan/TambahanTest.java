/*
 * Drives the two-tab TambahanActivity under Robolectric: a phrase list tab and a currency
 * conversion tab. Helpers build the activity, switch to the conversion page, fill its two fields
 * and click convert. Results, toasts and the rate dialog appear only after the rate is fetched
 * from StandInServer, so the tests poll through waitFor. One test sets StandInServer down and
 * restores it in finally, so later tests find it up again.
 */
package com.cyrarix.tourismbulukumba.tambahan;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.cyrarix.tourismbulukumba.tambahan.fragment.BahasaFragment;
import com.cyrarix.tourismbulukumba.tambahan.fragment.KonversiFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TambahanTest extends AppTestBase {

    /**
     * Finds the pager's page by its "android:switcher:<pager id>:<position>" tag; this yields null
     * for a page the pager has not created yet.
     */
    private static Fragment page(TambahanActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
    }

    /**
     * Selecting tab 1 makes the pager create the conversion page, so the lookup that follows finds
     * it instead of null.
     */
    private static KonversiFragment konversi() {
        TambahanActivity activity = Robolectric.buildActivity(TambahanActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        return (KonversiFragment) page(activity, 1);
    }

    /**
     * An empty string leaves that field blank, and that is how each test picks the direction: a
     * filled first field converts into rupiah, a filled rupiah field converts back.
     */
    private static void convert(KonversiFragment f, String first, String rupiah) {
        ((EditText) f.getView().findViewById(R.id.edit1)).setText(first);
        ((EditText) f.getView().findViewById(R.id.edit2)).setText(rupiah);
        f.getView().findViewById(R.id.convert).performClick();
    }

    /**
     * The result is written only after the rate arrives, so this waits until the field is
     * non-empty. The field must have been cleared by convert beforehand, or the wait ends at once.
     */
    private static String waitForText(KonversiFragment f, int field) throws Exception {
        final EditText edit = (EditText) f.getView().findViewById(field);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.getText().length() > 0;
            }
        });
        return edit.getText().toString();
    }

    /**
     * Only the latest toast is matched, so an earlier toast with other text keeps the wait going.
     */
    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void bothTabsShowTheirPages() {
        TambahanActivity activity = Robolectric.buildActivity(TambahanActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(2, tabs.getTabCount());
        assertEquals(activity.getString(R.string.bahasa), tabs.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.konversi), tabs.getTabAt(1).getText().toString());

        // Tab 1 is selected first, so both pages exist by the time tab 0 is checked.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertTrue(page(activity, 1) instanceof KonversiFragment);
        assertTrue(page(activity, 1).getView().findViewById(R.id.spinner).isShown());

        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(page(activity, 0) instanceof BahasaFragment);
        ListView phrases = (ListView) page(activity, 0).getView().findViewById(R.id.listview);
        assertTrue(phrases.isShown());
        // The list holds one row per entry of the frasa_bahasa array.
        assertEquals(activity.getResources().getStringArray(R.array.frasa_bahasa).length, phrases.getAdapter().getCount());
    }

    @Test
    public void tenInTheFirstFieldConvertsToTenTimesTheRateInRupiah() throws Exception {
        KonversiFragment f = konversi();
        convert(f, "10", "");
        // Ten units giving 158,000.00 means the rate applied is 15,800 rupiah per unit.
        assertEquals("Rp. 158,000.00", waitForText(f, R.id.edit2));
    }

    @Test
    public void aRupiahAmountConvertsBackIntoTheChosenCurrency() throws Exception {
        KonversiFragment f = konversi();
        convert(f, "", "158000");
        // This is the reverse direction: 158000 / 15,800 = 10, shown with two decimals.
        assertEquals("10.00", waitForText(f, R.id.edit1));
    }

    @Test
    public void anotherCurrencyInTheSpinnerUsesThatCodesRate() throws Exception {
        KonversiFragment f = konversi();
        Spinner spinner = (Spinner) f.getView().findViewById(R.id.spinner);
        // Picks the spinner position whose currency code is JPY, so the rate is fetched for that
        // code.
        spinner.setSelection(Arrays.asList(f.getResources().getStringArray(R.array.currency_codes)).indexOf("JPY"));
        convert(f, "10", "");
        // The stand-in's "105.40" loses its trailing zero before use.
        assertEquals("Rp. 1,054.00", waitForText(f, R.id.edit2));
    }

    @Test
    public void fieldsWithoutDigitsGiveTheErrorToast() {
        KonversiFragment f = konversi();
        String error = f.getString(R.string.curreny_msg_error);
        // There is no waitFor here, because the error toast is asserted right after the click.
        convert(f, "", "");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the second assertion cannot pass on the first toast.
        ShadowToast.reset();
        convert(f, "1.5", "-20");
        assertEquals(error, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountTooLargeForIntGivesTheNumberToast() throws Exception {
        KonversiFragment f = konversi();
        // 3000000000 is above Integer.MAX_VALUE (2147483647), so the rupiah amount cannot be
        // parsed as an int.
        convert(f, "", "3000000000");
        waitForToast(f.getString(R.string.number_format_error));
        // The failed conversion leaves the other field empty.
        assertEquals("", ((EditText) f.getView().findViewById(R.id.edit1)).getText().toString());
        convert(f, "3000000000", "");
        // An overflow in the first field is checked against this literal text, not against the
        // number_format_error string.
        waitForToast("Periksa angka yang dimasukkan");
    }

    @Test
    public void theRateDialogClosesWhenTheRateCannotBeFetched() throws Exception {
        StandInServer.setDown(true);
        try {
            konversi();
            // The rate dialog is already showing by the time setup returns.
            assertFalse(ShadowDialog.getShownDialogs().isEmpty());
            // The wait passes only when no dialog recorded by ShadowDialog is still showing,
            // meaning the failed fetch dismissed it.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    for (Dialog d : ShadowDialog.getShownDialogs()) {
                        if (d.isShowing()) {
                            return false;
                        }
                    }
                    return true;
                }
            });
        } finally {
            StandInServer.setDown(false);
        }
    }
}
