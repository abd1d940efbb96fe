/*
 * Plain stand-in for Google Maps (com.google.android.gms.maps), written for this project because
 * Google Play services are not available here. It is not the real library: it holds only the
 * members PetaWisataActivity and MarkerCallback call, keeps the map state in plain fields and
 * draws nothing.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A platform Fragment that creates its GoogleMap in onCreate. As with the real one, getMapAsync
 * calls back later on the main thread, never from inside the getMapAsync call itself.
 */
public class MapFragment extends Fragment {

    private GoogleMap map;
    private final ArrayList<OnMapReadyCallback> waiting = new ArrayList<OnMapReadyCallback>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        map = new GoogleMap();
        for (OnMapReadyCallback callback : waiting) {
            callback.onMapReady(map);
        }
        waiting.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment declared in a layout must return a view.
        return new View(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map != null) {
                    callback.onMapReady(map);
                } else {
                    waiting.add(callback);
                }
            }
        });
    }
}
