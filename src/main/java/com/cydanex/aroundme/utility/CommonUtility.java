/*
 * Static helpers shared by the screens: network and location checks, a running-service lookup,
 * date formatting and a background reverse-geocoding task. GetAddressAssync looks up an address
 * off the main thread and stores it in a static field of PlaceDetailsActivtiy. It then calls back
 * its context through CallUberInterface, so that context must implement the interface.
 */
package com.cydanex.aroundme.utility;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.provider.Settings;

import com.cydanex.aroundme.activity.PlaceDetailsActivtiy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommonUtility {

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * When neither GPS nor network location is on, asks the user to turn location on in the
     * system settings.
     */
    public static boolean isGpsEnabled(final Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on is enough.
        boolean enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!enabled) {
            // The dialog needs an Activity context to show.
            new AlertDialog.Builder(context)
                    .setMessage("Location is turned off. Turn it on to find places around you.")
                    .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
        // Returns at once; what the user picks in the dialog does not change this result.
        return enabled;
    }

    public static boolean isLoactionServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by fully qualified class name against every running service the system reports.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes milliseconds; review times in Place are seconds, so they must be multiplied by 1000
     * first.
     */
    public static String TimestampToDate(long millis) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Looks up the address of a position and stores it in PlaceDetailsActivtiy.pickAddr ("pick")
     * or dropAddr ("drop"), then tells the caller whether one was found.
     */
    public static class GetAddressAssync extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final double latitude, longitude;
        private final String type;

        /**
         * The context must implement CallUberInterface, because onPostExecute casts it.
         */
        public GetAddressAssync(Context context, double latitude, double longitude, String type) {
            this.context = context;
            this.latitude = latitude;
            this.longitude = longitude;
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // Geocoder blocks, so it runs in doInBackground; only the best match is requested.
                List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                if (addresses == null || addresses.isEmpty()) {
                    return false;
                }
                Address address = addresses.get(0);
                StringBuilder text = new StringBuilder();
                // The index is inclusive: lines "A" and "B" join to "A, B", and an index of -1 (no
                // lines) gives an empty string.
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                }
                // Any type other than "pick", in any letter case, writes dropAddr.
                if (type.equalsIgnoreCase("pick")) {
                    PlaceDetailsActivtiy.pickAddr = text.toString();
                } else {
                    PlaceDetailsActivtiy.dropAddr = text.toString();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Runs on the main thread and passes along the lookup's result.
         */
        @Override
        protected void onPostExecute(Boolean found) {
            ((CallUberInterface) context).callUberApi(found);
        }

        public interface CallUberInterface {
            void callUberApi(boolean flag);
        }
    }
}
