/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps), written for this project because
 * Google Play services are not available here. It is not the real library: it holds only the
 * members PetaWisataActivity and MarkerCallback call, keeps the map state in plain fields and
 * draws nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
