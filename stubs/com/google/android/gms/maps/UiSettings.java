// Stand-in for Google Play services maps: a map's user-interface settings (the map draws no controls).
package com.google.android.gms.maps;

public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
