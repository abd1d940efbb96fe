/*
 * Checks the map screen PetaWisataActivity under Robolectric by reading its googleMap field
 * directly. openMapWithData builds the screen and returns once markers exist and the first one has
 * an icon, and every test starts from it. The marker test rebuilds the expected marker set from
 * the data.json resource beside StandInServer and compares it with what the map placed. The other
 * tests check the info window and its photo, the initial camera target, and the location
 * permission flow.
 */
package com.cyrarix.tourismbulukumba.peta;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarix.tourismbulukumba.AppTestBase;
import com.cyrarix.tourismbulukumba.R;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PetaWisataTest extends AppTestBase {

    private static PetaWisataActivity openMapWithData() throws Exception {
        final PetaWisataActivity activity = Robolectric.buildActivity(PetaWisataActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The condition allows for a null googleMap and an empty marker list before it
                // reads the first marker's icon, so polling never throws while the map is still
                // being set up.
                List<Marker> markers = activity.googleMap == null ? null : activity.googleMap.getMarkers();
                return markers != null && !markers.isEmpty() && markers.get(0).getIcon() != null;
            }
        });
        return activity;
    }

    /**
     * Combines position and icon id into one comparable string: key(-5.550585, 120.189019, id)
     * gives "-5.550585,120.189019," followed by the id.
     */
    private static String key(double lat, double lng, int icon) {
        return lat + "," + lng + "," + icon;
    }

    @Test
    public void placesAMarkerWithItsCategoryIconForEachStandInEntryWithAValidLatitude() throws Exception {
        // The \A delimiter makes Scanner return the whole resource as a single token, which is
        // parsed as one JSON object.
        JSONObject data = new JSONObject(new Scanner(StandInServer.class.getResourceAsStream("data.json"), "UTF-8").useDelimiter("\\A").next());
        // kinds and icons are parallel arrays indexed by k. The 0 at index 1 never reaches the
        // list, because for k == 1 the icon is picked from the sub category below.
        String[] kinds = {"destinasi", "sarana", "layanankesehatan", "layananpublik", "masterpendidikan", "atm"};
        int[] icons = {R.mipmap.marker_beach, 0, R.mipmap.marker_medical, R.mipmap.marker_public_services, R.mipmap.marker_education, R.mipmap.marker_atm};
        List<String> expected = new ArrayList<String>();
        for (int k = 0; k < kinds.length; k++) {
            JSONArray entries = data.getJSONArray(kinds[k]);
            for (int i = 0; i < entries.length(); i++) {
                JSONObject e = entries.getJSONObject(i);
                int icon = icons[k];
                if (k == 1) {
                    // Sarana: sub category 9, 8, 10, 12 have their own icon; the others (11, salon) get the default one.
                    int sub = e.getInt("id_sub_category");
                    // For example, sub category 8 gets marker_culinary and 11 gets the platform's
                    // ic_dialog_map.
                    icon = sub == 9 ? R.mipmap.marker_accomodation : sub == 8 ? R.mipmap.marker_culinary
                            : sub == 10 ? R.mipmap.marker_entertaint : sub == 12 ? R.mipmap.marker_shop : android.R.drawable.ic_dialog_map;
                }
                String lat = e.getString("lat");
                // isEmpty is checked before parseDouble, because parseDouble("") would throw. An
                // entry is expected only with a non-zero icon and a latitude that is neither empty
                // nor zero. The longitude comes from the lang field.
                if (icon != 0 && !lat.isEmpty() && Double.parseDouble(lat) != 0) {
                    expected.add(key(Double.parseDouble(lat), Double.parseDouble(e.getString("lang")), icon));
                }
            }
        }

        List<String> placed = new ArrayList<String>();
        for (Marker m : openMapWithData().googleMap.getMarkers()) {
            placed.add(key(m.getPosition().latitude, m.getPosition().longitude, m.getIcon().getResourceId()));
        }
        // Both lists are sorted so the comparison ignores the order in which the markers were
        // added.
        Collections.sort(expected);
        Collections.sort(placed);
        // Pins the number of qualifying entries at 51. A change in data.json shows up here as a
        // count, not only as a list mismatch.
        assertEquals(51, expected.size());
        assertEquals(expected, placed);
    }

    @Test
    public void aMarkersInfoWindowShowsItsEntrysNameAddressAndThenItsPhoto() throws Exception {
        final PetaWisataActivity activity = openMapWithData();
        for (Marker m : activity.googleMap.getMarkers()) {
            // Latitude -5.5552 picks the marker whose info window is checked. Every marker at that
            // latitude has its window shown.
            if (m.getPosition().latitude == -5.5552) {
                m.showInfoWindow();
            }
        }
        View first = activity.googleMap.getInfoWindowView();
        assertEquals("RSUD H. Andi Sulthan Daeng Radja", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("Jl. Serikaya No. 17, Ujung Bulu", ((TextView) first.findViewById(R.id.location)).getText().toString());
        // MarkerCallback re-shows the window once Picasso has the photo; the new view holds it.
        for (int i = 0; i < 80 && activity.googleMap.getInfoWindowView() == first; i++) {
            // Each pass idles the main looper for 250 ms and sleeps 25 ms of real time. The 80
            // passes allow at most 20 s of looper time, then the assertions below run whether or
            // not the view changed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(25);
        }
        // A different view object, not changed text, is the sign that the window was shown again.
        assertNotSame(first, activity.googleMap.getInfoWindowView());
        assertNotNull(((ImageView) activity.googleMap.getInfoWindowView().findViewById(R.id.image)).getDrawable());
    }

    @Test
    public void cameraStartsOnBulukumba() throws Exception {
        LatLng target = openMapWithData().googleMap.getCameraPosition().target;
        // The 1e-9 tolerance means the camera target must match these coordinates to about nine
        // decimal places.
        assertEquals(-5.550585, target.latitude, 1e-9);
        assertEquals(120.189019, target.longitude, 1e-9);
    }

    @Test
    public void myLocationIsEnabledOnceTheLocationPermissionIsGranted() throws Exception {
        PetaWisataActivity asked = openMapWithData();
        ShadowActivity.PermissionsRequest request = shadowOf(asked).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        // Making the request must not turn on my-location by itself.
        assertFalse(asked.googleMap.isMyLocationEnabled());
        // The grant is recorded on the application before the result callback is fed, so any
        // permission check the screen makes at that point passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        asked.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(asked.googleMap.isMyLocationEnabled());

        // The grant stays on the application for the rest of this test. The second screen is
        // therefore expected to skip the request and enable my-location at once.
        PetaWisataActivity granted = openMapWithData();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertTrue(granted.googleMap.isMyLocationEnabled());
    }
}
