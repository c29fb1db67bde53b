package com.ellenia.direto.utils;

import androidx.fragment.app.FragmentManager;

import com.ellenia.direto.R;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

public class MapHelper {
    public static void showMap(FragmentManager fm, OnMapReadyCallback callback) {
        // A new map fragment is added only when none is found under R.id.map, so repeat calls
        // reuse the existing one.
        SupportMapFragment mapFragment = (SupportMapFragment) fm.c(R.id.map);
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.d();
            fm.a().a(R.id.map, mapFragment).b();
        }
        // This must run on the main thread, as the check's message states.
        Preconditions.b("getMapAsync must be called on the main thread.");
        SupportMapFragment.zzb lifecycleDelegate = mapFragment.a;
        // hand the callback over at once if possible, otherwise keep it pending
        if (lifecycleDelegate.a != null) {
            lifecycleDelegate.a.a(callback);
            return;
        }
        lifecycleDelegate.b.add(callback);
    }
}
