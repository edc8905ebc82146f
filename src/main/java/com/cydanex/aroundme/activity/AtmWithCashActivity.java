/*
 * Shows ATMs on a Google Map, fetched from a web API for the device's location and an optional
 * pincode taken from the launching intent. onCreate inflates the layout, asks for the map
 * asynchronously and loads a banner and an interstitial ad. The network request starts only from
 * onMapReady, once googleMap is set, so plotting always has a map to draw on. The JSON reply is
 * parsed with Gson into AtmDataModel, appended to atmList and plotted by markOnMap. markOnMap
 * records each marker with its ATM in markerMap, and the info window adapter reads that map to
 * fill the popup.
 */
package com.cydanex.aroundme.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.models.AtmDataModel;
import com.cydanex.aroundme.services.LocationHelper;
import com.cydanex.aroundme.utility.CommonUtility;
import com.cydanex.aroundme.utility.DataManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class AtmWithCashActivity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap googleMap;
    /**
     * TAG is the log tag; pincode is null when the intent carries no "pincode" extra, and then the
     * request leaves out the pin parameter.
     */
    private String TAG = "AtmWithCashActivity", pincode;
    private ProgressBar progressBar;
    private DataManager dataManager;
    private SupportMapFragment mapFragment;
    /**
     * Filled in markOnMap and read by the info window adapter. Keys are the Marker objects
     * returned by addMarker, so only markers added here can be looked up.
     */
    private HashMap<Marker, AtmDataModel.AtmListBean> markerMap;
    /**
     * Every ATM parsed so far; each successful response is appended with addAll rather than
     * replacing the list.
     */
    private List<AtmDataModel.AtmListBean> atmList;
    private Gson gson;
    private GsonBuilder gsonBuilder;
    private InterstitialAd mInterstitialAd;
    private AdView mAdview;
    /**
     * Zoom level and tilt in degrees, applied to the camera each time an ATM is plotted.
     */
    private int ZOOM_CAMERA = 14;
    private int  TILT_CAMERA = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_atm_with_cash);
        pincode = getIntent().getStringExtra("pincode");
        atmList = new ArrayList<>();
        markerMap = new HashMap<>();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_main);
        mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Setup continues in onMapReady, which also starts the request.
        mapFragment.getMapAsync(this);
        dataManager=DataManager.getInstance(this);
        mAdview = (AdView) findViewById(R.id.adViewlist);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("6C258F5804A5822361DF0D515FECCA19")
                .addTestDevice("0B85291EDFE2BA4DCD07C575914CF661")
                .build();
        mAdview.loadAd(adRequest);
        //***** Interstitial Ads
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial's unit id comes from a string resource.
        mInterstitialAd.setAdUnitId(getString(R.string.ads_place_details));
        AdRequest adRequest2 = new AdRequest.Builder()
                .addTestDevice("6C258F5804A5822361DF0D515FECCA19")
                .addTestDevice("0B85291EDFE2BA4DCD07C575914CF661")
                .build();
        mInterstitialAd.loadAd(adRequest2);
        // Shows the interstitial as soon as it finishes loading, without any user action.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
        //****Interstitial Ads Ends
    }

    /**
     * Shows the spinner, builds a GET URL from LocationHelper's static coordinates and the
     * optional pin, and sends it through DataManager. On success the body is parsed and plotted;
     * on failure the spinner is hidden and a retry toast is shown.
     */
    private void makeRequest() {
        progressBar.setVisibility(View.VISIBLE);
        Log.e(TAG, "makeRequest: " );
        // The base ends in "?", so each parameter starts with "&", e.g. lat 12.9, lon 77.6 and pin
        // 560001 give "?&lat=12.9&lon=77.6&pin=560001".
        StringBuilder url = new StringBuilder("https://cashnocash.com/api/atms?" );
        url.append("&lat=" + LocationHelper.latitude);
        url.append("&lon=" + LocationHelper.longitude);
        if (pincode!=null)
        url.append("&pin=" + pincode);

        Log.e(TAG, "makeRequest: " + url.toString() );
        dataManager.jsonObjectRequest(Request.Method.GET, url.toString(), null, new DataManager.VolleyJsonCallBack() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                   Log.e(TAG, "onResponse: " + response.toString());
                    // A new Gson is built on every response and kept in the fields.
                    gsonBuilder = new GsonBuilder();
                    gson = gsonBuilder.create();
                      progressBar.setVisibility(View.GONE);
                    // Parsing runs inside the try, so a malformed body is printed and, with the
                    // progress bar already hidden, the catch asks to try again.
                    AtmDataModel atm = gson.fromJson(response.toString(), AtmDataModel.class);
                    Log.e(TAG, "onSuccess: " + atm.getDocs().toString());
                    if (atm != null)
                    {
                        // markOnMap clears the map first, so the whole accumulated list is drawn
                        // again.
                        atmList.addAll(atm.getDocs());
                        markOnMap(atmList);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(AtmWithCashActivity.this, "Please try again!", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.e(TAG, "onErrorResponse: ");
                // Mirrors the parse-failure path: hide the spinner and ask the user to retry.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AtmWithCashActivity.this, "Please try again!", Toast.LENGTH_LONG).show();
                error.printStackTrace();
            }
        });
        // This check runs after the request has been handed to DataManager, so it only adds a
        // toast and does not stop the request.
        if (!CommonUtility.isConnectingToInternet(this)) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one marker for each ATM whose fields and geo pin can be read. Any RuntimeException
     * skips just that ATM. It then installs the info window adapter that looks the ATM up by
     * marker.
     */
    private void markOnMap(List<AtmDataModel.AtmListBean> atmList) {
        if (googleMap != null)
            googleMap.clear();
        String lat;
        String lng;
        String name;
        String vicinity;
        Log.e(TAG, "markOnMap");

        for (AtmDataModel.AtmListBean place : atmList) {
            try {
                // toString on a null bank name, vicinity or geo pin throws NullPointerException,
                // which the catch below turns into a skipped ATM.
                name = place.getBankName().toString();
                vicinity = place.getVicinity().toString();

                // atm_geo_pin holds "lat,lng"
                String atmLocation = place.getAtm_geo_pin().toString();
                // Expects exactly "lat,lng"; a value without a comma throws
                // ArrayIndexOutOfBoundsException, and non-numeric parts make parseDouble throw. Either
                // way the catch below skips this ATM and the rest of the list is still plotted.
                String latlng[] = atmLocation.trim().split(",");
                // For "12.97, 77.59" the parts are "12.97" and " 77.59"; Double.parseDouble
                // ignores the leading space, so both parse.
                lat = latlng[0];
                lng = latlng[1];
                Log.e(TAG, "markOnMap in places" + lat + " " +lng);
                if (googleMap != null) {
                    final Marker marker = googleMap.addMarker(new MarkerOptions()
                            .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker)));
                    markerMap.put(marker, place);
                    // The target is the user's location, not the ATM, so every pass animates to
                    // the same place. The final view is the same however many ATMs are plotted.
                    CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(LocationHelper.latitude, LocationHelper.longitude))      // Centers the map on the current location
                            .zoom(ZOOM_CAMERA)                   // Sets the zoom
                            .tilt(TILT_CAMERA)                   // Sets the tilt of the camera to 30 degrees
                            .build();                   // Creates a CameraPosition from the builder
                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }


        // Installed after the loop. getInfoWindow always returns a view, so the map uses it as the
        // whole window. The Maps API calls getInfoContents only when getInfoWindow returns null.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // Every marker on this map comes from the loop above, so the lookup finds its ATM.
                AtmDataModel.AtmListBean place = markerMap.get(marker);
                View v = getLayoutInflater().inflate(R.layout.map_atm_info, null);
                TextView title = (TextView) v.findViewById(R.id.placeTitle);
                TextView address = (TextView) v.findViewById(R.id.addressMap);
                TextView workingStatus = (TextView) v.findViewById(R.id.tv_working_status);
                TextView type = (TextView) v.findViewById(R.id.tv_type);
                TextView queueStatus = (TextView) v.findViewById(R.id.tv_queue_status);
                TextView waitStatus = (TextView) v.findViewById(R.id.tv_waiting_status);
                TextView refreshTime = (TextView) v.findViewById(R.id.tv_refresh_status);
                // The refresh-time and type rows are hidden, and only name, address, cash status,
                // queue and wait are shown.
                refreshTime.setVisibility(View.GONE);
                title.setText("Name: " + place.getBankName());
                address.setText("Address: " + place.getVicinity());
                // If working status is null, the line keeps the layout's own text.
                if (place.getWorking_status()!=null)
                workingStatus.setText("Cash Status: " + place.getWorking_status().toString());
                type.setVisibility(View.GONE);
                // A null value or "NO data" in any letter case shows "--" in place of a number.
                if (place.getQueue_length()!=null && !place.getQueue_length().toString().equalsIgnoreCase("NO data"))
                queueStatus.setText("Queue length: " + place.getQueue_length());
                else queueStatus.setText("Queue length: --");

                if (place.getWait_time()!=null && !place.getWait_time().toString().equalsIgnoreCase("NO data"))
                waitStatus.setText("Waite time: " + place.getWait_time());
                else
                waitStatus.setText("Waite time: --");
                return v;
            }

            @Override
            public View getInfoContents(Marker marker) {
                AtmDataModel.AtmListBean place = markerMap.get(marker);
                View v = getLayoutInflater().inflate(R.layout.map_info_popup, null);
                TextView title = (TextView) v.findViewById(R.id.placeTitle);
                TextView address = (TextView) v.findViewById(R.id.addressMap);

                title.setText("" + place.getBankName());
                address.setText(""+place.getVicinity());

                return v;
            }
        });

    }


    @Override
    public void onMapReady(GoogleMap map) {
        // setMyLocationEnabled needs location permission already granted, or the Maps API throws
        // SecurityException.
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        map.setMyLocationEnabled(true);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        if (map != null) {
            // The only place makeRequest is called, so requests always follow map setup.
            googleMap = map;
            makeRequest();
        }
    }

    //********** Load Ads
    private void showInterstitial() {
        // Normally true, since this is called from onAdLoaded.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and replaces the listener from onCreate with one that behaves the
        // same.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

    }


}
