package com.ellenia.direto.utils;

import androidx.fragment.app.FragmentManager;

import com.ellenia.direto.R;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapHelper {
    public static void showMap(FragmentManager fm, OnMapReadyCallback callback) {
        // A new map fragment is added only when none is found under R.id.map, so repeat calls
        // reuse the existing one.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            fm.beginTransaction().add(R.id.map, mapFragment).commit();
        }
        // This must run on the main thread.
        // hand the callback over at once if possible, otherwise keep it pending
        mapFragment.getMapAsync(callback);
    }
}
