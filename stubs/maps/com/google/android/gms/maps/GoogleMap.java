/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps), written for this project because
 * Google Play services are not available here. It is not the real library: it holds only the
 * members PetaWisataActivity and MarkerCallback call, keeps the map state in plain fields and
 * draws nothing.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers, camera, my-location flag and the info window on show in fields.
 * getMarkers, getInfoWindowView and getShownMarker are not in the real GoogleMap: they let a test
 * (and Marker) read what the screen did.
 */
public class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final ArrayList<Marker> markers = new ArrayList<Marker>();
    private InfoWindowAdapter infoWindowAdapter;
    private CameraPosition cameraPosition;
    private boolean myLocationEnabled;
    private Marker shownMarker;
    private View infoWindowView;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
        hideInfoWindow();
    }

    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.cameraPosition;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    /** The view the adapter gave for the marker on show, or null when none is shown. */
    public View getInfoWindowView() {
        return infoWindowView;
    }

    public Marker getShownMarker() {
        return shownMarker;
    }

    /** Called by Marker.showInfoWindow: asks the adapter for the frame, then for the contents. */
    public void showInfoWindow(Marker marker) {
        View view = null;
        if (infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoWindow(marker);
            if (view == null) {
                view = infoWindowAdapter.getInfoContents(marker);
            }
        }
        // Marked as shown only after the adapter returned, as the window is drawn from its view.
        infoWindowView = view;
        shownMarker = marker;
    }

    /** Called by Marker.hideInfoWindow and clear. */
    public void hideInfoWindow() {
        shownMarker = null;
        infoWindowView = null;
    }
}
