// Stand-in for Google Play services maps: an image for a marker (never drawn here).
package com.google.android.gms.maps.model;

public class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
