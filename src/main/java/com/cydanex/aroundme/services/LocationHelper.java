/*
 * Runs as a started, unbound service that writes each location fix into the static latitude and
 * longitude fields, which other screens read directly. onCreate subscribes to the GPS and network
 * providers and seeds the fields from their last known fixes. onDestroy unsubscribes.
 */
package com.cydanex.aroundme.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Keeps the device's last known position in latitude / longitude, from the GPS and network
 * location providers, while the service runs.
 */
public class LocationHelper extends Service implements LocationListener {
    /**
     * Minimum time between updates, in milliseconds (10 s).
     */
    private static final long MIN_TIME = 10000;
    /**
     * Minimum movement between updates, in metres.
     */
    private static final float MIN_DISTANCE = 10;
    /**
     * Both stay 0.0 until the first fix; whichever provider reported last sets them.
     */
    public static double latitude, longitude;
    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // The try is per provider: a missing permission or a provider the device lacks skips
            // only that provider.
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    // Seeds the fields at once instead of waiting up to MIN_TIME for a fresh fix.
                    onLocationChanged(last);
                }
            } catch (SecurityException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
