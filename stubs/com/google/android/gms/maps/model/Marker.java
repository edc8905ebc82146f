// Stand-in for Google Play services maps: a marker on a map; its info window is built through the map's adapter.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final LatLng position;
    private View infoWindow;

    public Marker(GoogleMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            View view = adapter.getInfoWindow(this);
            infoWindow = view != null ? view : adapter.getInfoContents(this);
        }
    }

    /**
     * The real Marker has no such getter.
     */
    public View getInfoWindow() {
        return infoWindow;
    }
}
