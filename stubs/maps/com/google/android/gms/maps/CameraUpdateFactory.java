/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps), written for this project because
 * Google Play services are not available here. It is not the real library: it holds only the
 * members PetaWisataActivity and MarkerCallback call, keeps the map state in plain fields and
 * draws nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}
