package com.cyrarix.tourismbulukumba.helper;

import com.google.android.gms.maps.model.Marker;
import com.squareup.picasso.Callback;

/**
 * An info window is drawn once from its view, so a photo that arrives later does not show by
 * itself: when Picasso has put the photo in, the window is shown again to redraw it.
 */
public class MarkerCallback implements Callback {
    Marker marker;

    public MarkerCallback(Marker marker) {
        this.marker = marker;
    }

    @Override
    public void onSuccess() {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            marker.showInfoWindow();
        }
    }

    @Override
    public void onError() {
    }
}
