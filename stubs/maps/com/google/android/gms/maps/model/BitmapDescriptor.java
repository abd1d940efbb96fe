/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps), written for this project because
 * Google Play services are not available here. It is not the real library: it holds only the
 * members PetaWisataActivity and MarkerCallback call, keeps the map state in plain fields and
 * draws nothing.
 */
package com.google.android.gms.maps.model;

/** Holds the resource id it was made from; getResourceId is not in the real class. */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
