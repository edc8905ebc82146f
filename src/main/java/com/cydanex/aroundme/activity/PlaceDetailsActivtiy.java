/*
 * Shows the details screen for one place. onCreate wires the views, reads a Place or a bare name
 * from the intent, starts a pickup address lookup, and requests the place's details from the
 * Places details API through Volley. When the response status is OK, setUIElements fills in the
 * rating, reviews, photo pager with its dots, address and opening hours, and starts a drop-off
 * address lookup. Each lookup reports back through callUberApi, which sets up the Uber ride button
 * once a place exists. Favourites are toggled in the Realm instance that is opened in onCreate and
 * closed in onDestroy, and an interstitial ad is shown as soon as it loads.
 */
package com.cydanex.aroundme.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.adapter.ReviewAdapter;
import com.cydanex.aroundme.adapter.SlidingImageAdapter;
import com.cydanex.aroundme.models.FavouritePlace;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.models.PlaceDetails;
import com.cydanex.aroundme.services.LocationHelper;
import com.cydanex.aroundme.utility.CommonUtility;
import com.cydanex.aroundme.utility.Constants;
import com.cydanex.aroundme.utility.VolleyController;
import com.uber.sdk.android.rides.RideParameters;
import com.uber.sdk.android.rides.RideRequestButton;
import com.uber.sdk.android.rides.RideRequestButtonCallback;
import com.uber.sdk.core.client.ServerTokenSession;
import com.uber.sdk.core.client.SessionConfiguration;
import com.uber.sdk.rides.client.error.ApiError;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for the call, share, favourite and navigate views, and as the
 * callback target for CommonUtility.GetAddressAssync lookups.
 */
public class PlaceDetailsActivtiy extends AppCompatActivity implements View.OnClickListener, CommonUtility.GetAddressAssync.CallUberInterface {

    private static final String TAG = PlaceDetailsActivtiy.class.getSimpleName();
    TextView title;
    TextView rating, textStatus;
    /**
     * Static, so every instance shares it. onCreate sets it from the intent, the details response
     * replaces it, and every click action and the ride setup read it.
     */
    static public Place place;
    private ViewPager viewPager;
    private List<Place.Photos> photoList;
    private SlidingImageAdapter slidingImageAdapter;
    private TextView textAddress;
    private TextView textTimings;
    private ImageView[] dots;
    /**
     * Sets how many dots drawPageSelectionIndicators builds. It stays 0, so no dots appear, until
     * setUIElements sets it to the photo count.
     */
    private int dotsCount;
    private LinearLayout linearLayout;
    /**
     * Starts false on every create and is not loaded from the database here, so the first tap
     * always takes the insert branch. checkIfExists then prevents a duplicate row.
     */
    boolean isFavourite = false;
    private RelativeLayout navigateRelativell;
    private String placeId;
    private PlaceDetails placeDetails;
    private String placeName;
    private ProgressDialog progressDialog;
    private ImageLoader imageLoader;
    private ImageView callImage;
    private ImageView shareImage;
    private ImageView favImage;
    private RideRequestButton rideRequestButton;
    private Realm mDatabase;
    private ReviewAdapter reviewAdapter;
    private CoordinatorLayout coordinatorLayout;
    private List<Place.ReviewsBean> reviewList;
    private RecyclerView reviewView;
    private LinearLayout ratingLayout;
    /**
     * Static. setupUberParameters reads these as both the address and the nickname of the pickup
     * and drop-off points.
     */
    public static String pickAddr, dropAddr;
    private InterstitialAd mInterstitialAd;
    private ImageButton buttonNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details_activtiy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Add back button to the action bar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.ads_place_details));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        callImage = (ImageView) findViewById(R.id.call_button);
        shareImage = (ImageView) findViewById(R.id.share_button);
        favImage = (ImageView) findViewById(R.id.favourite_button);
        navigateRelativell = (RelativeLayout) findViewById(R.id.rll_navigate_view);

        callImage.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        favImage.setOnClickListener(this);
        navigateRelativell.setOnClickListener(this);

        rideRequestButton = (RideRequestButton) findViewById(R.id.bt_uber_ride);
        // Every favourite query and transaction uses this instance, so they must run between this
        // call and the close in onDestroy.
        mDatabase = Realm.getInstance(this);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        ratingLayout = (LinearLayout) findViewById(R.id.rating_layout);
        reviewView = (RecyclerView) findViewById(R.id.reviewView);

        // Create the InterstitialAd and set the adUnitId.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.ads_place_details));

        // The test device id marks requests from that device as test ad requests.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("0B85291EDFE2BA4DCD07C575914CF661")
                .build();
        mInterstitialAd.loadAd(adRequest);
        // Create ad listener
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });

        // Reviews scroll horizontally. The list starts empty, and setUIElements swaps in a new
        // adapter holding the response's reviews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        reviewView.setLayoutManager(linearLayoutManager);

        reviewList = new ArrayList<>();
        reviewAdapter = new ReviewAdapter(reviewList, this);
        reviewView.setAdapter(reviewAdapter);

        viewPager = (ViewPager) findViewById(R.id.pager);
        photoList = new ArrayList<>();
        // The pager starts with an empty photo list. setUIElements replaces both the list and the
        // adapter once details arrive.
        slidingImageAdapter = new SlidingImageAdapter(getApplicationContext(), photoList, place);
        viewPager.setAdapter(slidingImageAdapter);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textTimings = (TextView) findViewById(R.id.textTimings);
        textStatus = (TextView) findViewById(R.id.place_status);
        rating = (TextView) findViewById(R.id.ratingBar);
        textAddress = (TextView) findViewById(R.id.addressText);
        // Only page selection is handled. It redraws every dot so that the selected page's dot is
        // highlighted.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                drawPageSelectionIndicators(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The dialog is not cancelable, so it stays up until the response listener, the error
        // listener or the offline branch dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);

        // The Place extra may be absent when the screen is started with only a name and id. The
        // title then comes from the placeName extra.
        place = (Place) getIntent().getSerializableExtra("place");
        if (place == null) {
            placeName = getIntent().getStringExtra("placeName");
        } else {
            placeName = place.name;
        }
        setTitle(placeName);

        // Looks up the address for the device's current coordinates under the "pick" tag. When the
        // intent carried a place, the callback can set up the ride button before the details
        // arrive.
        new CommonUtility.GetAddressAssync(this, LocationHelper.latitude, LocationHelper.longitude, "pick").execute();
        // When this is null, retrievePlaceDetail queries by place.reference instead. The intent
        // must therefore carry either a placeId or a Place.
        placeId = getIntent().getStringExtra("placeId");

        imageLoader = VolleyController.getInstance().getImageLoader();

        retrievePlaceDetail();

    }

    /**
     * Builds the ride from the device location to the place. It reads place.geometry, so
     * callUberApi calls it only once there is a place: the intent's, or else the details
     * response's, whose drop-off address lookup calls back again.
     */
    private void setupUberParameters() {

        // The visibility change is posted to the UI thread, so it takes effect whichever thread
        // reaches this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rideRequestButton.setVisibility(View.VISIBLE);
            }
        });
        // Pickup comes from the device coordinates and drop-off from the place's geometry, so
        // place must already be non-null.
        RideParameters rideParams = new RideParameters.Builder()
                .setPickupLocation(LocationHelper.latitude, LocationHelper.longitude, pickAddr, pickAddr)
                .setDropoffLocation(place.geometry.location.lat, place.geometry.location.lng, dropAddr, dropAddr)
                .build();
        // The session authenticates with a server token. The callback methods are empty, so a
        // failed load changes nothing on screen.
        SessionConfiguration config = new SessionConfiguration.Builder()
                .setClientId(Constants.UBER_CLIENT_ID)
                .setServerToken(Constants.UBER_SERVER_ID)
                .build();
        ServerTokenSession session = new ServerTokenSession(config);
        RideRequestButtonCallback callback = new RideRequestButtonCallback() {
            @Override
            public void onRideInformationLoaded() {
            }

            @Override
            public void onError(ApiError apiError) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        // Parameters, session and callback must all be set before loadRideInformation, because
        // that call reads them to fetch the ride estimate.
        rideRequestButton.setRideParameters(rideParams);
        rideRequestButton.setSession(session);
        rideRequestButton.setCallback(callback);
        rideRequestButton.loadRideInformation();
    }

    /**
     * Loads every stored favourite and removes those whose id matches place.id, ignoring case,
     * inside one transaction.
     */
    private void deleteFavouritePlace() {
        RealmResults<FavouritePlace> fav = mDatabase.where(FavouritePlace.class).findAll();
        mDatabase.beginTransaction();
        if (fav != null && fav.size() > 0) {
            for (int i = 0; i < fav.size(); i++) {
                if (place.id.equalsIgnoreCase(fav.get(i).getId())) {
                    fav.remove(i);
                }
            }
        }
        mDatabase.commitTransaction();
    }

    private void insertFavouritePlace() {
        // When a row with this id already exists, nothing is written, yet onClick has already
        // marked the heart as selected.
        if (!checkIfExists(place.id)) {
            try {
                mDatabase.beginTransaction();
                // createObject requires the transaction opened on the previous line; called
                // outside it, Realm throws.
                FavouritePlace favPlace = mDatabase.createObject(FavouritePlace.class);
                favPlace.setName(place.name);
                favPlace.setFavourite(true);
                favPlace.setFormatted_address(place.formatted_address);
                favPlace.setIcon(place.icon);
                favPlace.setFormatted_phone_number(place.formatted_phone_number);
                favPlace.setId(place.id);
                favPlace.setLatitude(place.geometry.location.lat);
                favPlace.setLongitude(place.geometry.location.lng);
                favPlace.setVicinity(place.vicinity);
                favPlace.setReference(place.reference);
                // Only the first photo's reference is kept. An empty, non-null photos list would
                // throw here, and the catch block below would cancel the favourite.
                if (place.photos != null) {
                    favPlace.setPhotoreference(place.photos.get(0).photo_reference);
                }
                mDatabase.copyToRealm(favPlace);
                mDatabase.commitTransaction();
            } catch (Exception e) {
                e.printStackTrace();
                mDatabase.cancelTransaction();
                isFavourite = false;
                favImage.setImageResource(R.drawable.heart_unselected);
            }
        }
    }

    /**
     * Rebuilds all the dots on each call. For example, dotsCount 3 and position 1 give unselected,
     * selected, unselected, each with 4-pixel side margins.
     */
    private void drawPageSelectionIndicators(int mPosition) {
        // linearLayout is null on the first call, so there are no old dots to clear.
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        linearLayout = (LinearLayout) findViewById(R.id.viewPagerCountDots);
        dots = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(getApplicationContext());
            if (i == mPosition) {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.item_selected));
            } else {
                dots[i].setImageDrawable(getResources().getDrawable(R.drawable.item_unselected));
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(4, 0, 4, 0);
            linearLayout.addView(dots[i], params);
        }
    }

    private void retrievePlaceDetail() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The query carries key, either placeid or reference, and sensor=false, in that order.
        Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/place/details/json?").buildUpon();
        builder.appendQueryParameter("key", "YOUR_GOOGLE_PLACES_API_KEY");
        if (placeId != null) {
            builder.appendQueryParameter("placeid", placeId);
        } else {
            // This branch runs only when the intent had no placeId, so place must have come from
            // the intent.
            builder.appendQueryParameter("reference", place.reference);
        }
        builder.appendQueryParameter("sensor", "false");
        JsonObjectRequest stringRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, builder.build().toString(), null, new Response.Listener<JSONObject>() {


            @Override
            public void onResponse(JSONObject response) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                GsonBuilder gsonBuilder = new GsonBuilder();
                Gson gson = gsonBuilder.create();

                // Both the place and the rest of the screen are rebuilt from the response when
                // status is "OK"; any other status keeps the place and leaves the screen blank.
                placeDetails = gson.fromJson(response.toString(), PlaceDetails.class);
                // The status is compared ignoring case, so "ok" also counts as success.
                if (placeDetails.status.equalsIgnoreCase("OK")) {
                    place = placeDetails.result;
                    setUIElements();
                }
            }
        }, new Response.ErrorListener() {
            // An error only dismisses the dialog. The screen keeps its initial empty contents and
            // shows no message.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });

        // When offline, no request is queued: the user sees a toast, the dialog is dismissed and
        // the activity finishes.
        if (CommonUtility.isConnectingToInternet(PlaceDetailsActivtiy.this)) {
            VolleyController.getInstance().addToRequestQueue(stringRequest);
        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            finish();
        }
    }

    private void setUIElements() {
        place = placeDetails.result;
        // Looks up the address for the place's coordinates under the "drop" tag. Its callback
        // reaches callUberApi with place already set from the response.
        new CommonUtility.GetAddressAssync(this, place.geometry.location.lat, place.geometry.location.lng, "drop").execute();

        // The rating row is made visible only for a positive rating, so a rating of 0.0 shows no
        // rating.
        if (place.rating > 0.0) {
            ratingLayout.setVisibility(View.VISIBLE);
            rating.setText(place.rating + "");
        }
        // A fresh adapter replaces the one created in onCreate, so the list shows the response's
        // reviews.
        reviewList = place.reviews;
        reviewAdapter = new ReviewAdapter(reviewList, this);
        reviewView.setAdapter(reviewAdapter);
        reviewAdapter.notifyDataSetChanged();
        // onCreate already sets imageLoader, so the else branch normally runs. When it is null,
        // the loader is fetched and the pager keeps its empty adapter.
        if (imageLoader == null) {
            imageLoader = VolleyController.getInstance().getImageLoader();
        } else {
            photoList.clear();
            photoList = place.photos;
            // When the place has no photos, dotsCount keeps its previous value and the new adapter
            // receives a null list.
            if (photoList != null) {
                dotsCount = photoList.size();
                drawPageSelectionIndicators(0);
            }
            slidingImageAdapter = new SlidingImageAdapter(getApplicationContext(), photoList, place);
            viewPager.setAdapter(slidingImageAdapter);
        }
        Place.OpeningHours openStatus = place.opening_hours;
        textAddress.setText(place.formatted_address);
        if (openStatus != null) {
            if (openStatus.weekday_text != null) {
                // Only the first weekday entry is shown, labelled as every day of the week. For
                // example, "Monday: 9:00 AM – 5:00 PM".substring(8) gives "9:00 AM – 5:00 PM".
                String s = openStatus.weekday_text.get(0).substring(8);
                textTimings.setText("Sun-Sat : " + s);
            } else {
                textTimings.setText("Not available");
            }

            // open_now picks green "Open" or red "Closed". A place with no opening_hours at all
            // gets "Status- NA" instead.
            if (openStatus.open_now) {
                textStatus.setText("Open");
                textStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            } else {
                textStatus.setText("Closed");
                textStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            }
        } else {
            textStatus.setText("Status- NA");
            textStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.common_google_signin_btn_text_light));
        }
    }

    @Override
    public void onClick(View v) {
        // Every case reads the static place, which is the intent's place or the details result.
        switch (v.getId()) {
            case R.id.call_button:
                String phone = place.formatted_phone_number;
                if (phone != null) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    Intent intentCall = new Intent(Intent.ACTION_DIAL,
                            Uri.fromParts("tel", phone, null));
                    startActivity(intentCall);
                } else {
                    Toast.makeText(this, "No phone number available", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.share_button:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AroundMe");
                // The icon is a web URL from the place data, passed as it is for the stream extra.
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(place.icon));
                // The text embeds a maps link. For example, lat 12.9, lng 77.6 and name Cafe give
                // "...q=loc:12.9,77.6 (Cafe)".
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "AroundMe : Hey catch me up at : " + "http://maps.google.com/maps?q=loc:" + place.geometry.location.lat + "," + place.geometry.location.lng + " (" + place.name + ")");
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                break;
            case R.id.favourite_button:
                // The flag and the icon flip before the database write. A failed insert puts both
                // back.
                if (isFavourite) {
                    isFavourite = false;
                    favImage.setImageResource(R.drawable.heart_unselected);
                    deleteFavouritePlace();
                } else {
                    isFavourite = true;
                    favImage.setImageResource(R.drawable.heart_selected);
                    insertFavouritePlace();
                }
                break;
            case R.id.rll_navigate_view:
                // Opens directions with saddr set to the device's coordinates and daddr set to the
                // place's.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + LocationHelper.latitude + "," + LocationHelper.longitude + "&daddr=" + place.geometry.location.lat + "," + place.geometry.location.lng));
                startActivity(intent);
                break;
        }
    }

    /**
     * Matches the id exactly, unlike the case-insensitive comparison in deleteFavouritePlace.
     */
    public boolean checkIfExists(String id) {
        RealmQuery<FavouritePlace> query = mDatabase.where(FavouritePlace.class).equalTo("id", id);
        // Count the number of results no items returned then the data not exist.
        boolean itemExists = query.count() != 0;
        return itemExists;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks GPS and starts LocationHelper when it is not running, so that the static
        // coordinates used for pickup and navigation keep updating.
        CommonUtility.isGpsEnabled(this);
        if (!CommonUtility.isLoactionServiceRunning(LocationHelper.class, this)) {
            Intent startLocationService = new Intent(this, LocationHelper.class);
            startService(startLocationService);
        }
    }

    /**
     * show is called only after the ad reports itself loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onCreate. No favourite call may run after this.
        mDatabase.close();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Attaches another listener that shows the ad once it loads, so an ad that finishes
        // loading after the screen stops is still shown.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                showInterstitial();
            }
        });
    }

    @Override
    public void callUberApi(boolean flag) {
        // Ride setup needs both a successful lookup and a place, because it reads place.geometry.
        if (flag && place != null) {
            setupUberParameters();
        }
    }
}
