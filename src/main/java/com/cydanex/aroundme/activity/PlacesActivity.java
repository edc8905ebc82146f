/*
 * Lets the user pick a place category and browse nearby matches on one RecyclerView, which
 * switches between a three-column category grid and a single-column place list. showingPlaces
 * tells every handler which list is on screen. Categories come from the active Realm rows. A
 * tapped category starts a Google Places nearby search built from LocationHelper's static position
 * and the stored radius, and the results get a distance in km before they replace the grid. The
 * toolbar search filters whichever list is shown, back returns from places to the grid, and the
 * menu opens the settings pages.
 */
package com.cydanex.aroundme.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cydanex.aroundme.R;
import com.cydanex.aroundme.adapter.PlaceAdapter;
import com.cydanex.aroundme.adapter.TypesAdapter;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.models.TypesPlaces;
import com.cydanex.aroundme.services.LocationHelper;
import com.cydanex.aroundme.utility.CallbackInterface;
import com.cydanex.aroundme.utility.CommonUtility;
import com.cydanex.aroundme.utility.PreferenceHelper;
import com.cydanex.aroundme.utility.RecyclerItemClickListener;
import com.cydanex.aroundme.utility.VolleyController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the active categories in a grid; a tapped category's nearby places replace the grid until
 * back is pressed.
 */
public class PlacesActivity extends AppCompatActivity implements CallbackInterface {

    public static GoogleApiClient mGoogleApiClientSignIn;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Realm mDatabase;
    private ProgressDialog progressDialog;
    private MenuItem searchItem;
    /**
     * Full category list behind the grid; filter always starts from it, so shortening the query
     * brings rows back.
     */
    private List<TypesPlaces> typesList = new ArrayList<>();
    /**
     * Full, unfiltered results of the current search, kept as the source that filter reads.
     */
    private List<Place> placeList = new ArrayList<>();
    private TypesAdapter typesAdapter;
    private PlaceAdapter placeAdapter;
    // true while a category's places are shown instead of the grid
    private boolean showingPlaces = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_places);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDatabase = Realm.getInstance(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        progressDialog = new ProgressDialog(this);
        // The user cannot dismiss it; the response and error listeners in loadPlaces both dismiss
        // it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");
        progressDialog.setIndeterminate(false);

        // One listener serves both lists. It checks showingPlaces at tap time to know whether the
        // position indexes the place adapter or the category adapter. The constructor registers
        // itself on the RecyclerView, so no reference needs keeping.
        new RecyclerItemClickListener(recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (showingPlaces) {
                    Intent intent = new Intent(PlacesActivity.this, PlaceDetailsActivtiy.class);
                    // Place is Serializable, so the whole object, with the distance computed in
                    // loadPlaces, travels in the extra.
                    intent.putExtra("place", placeAdapter.getItem(position));
                    startActivity(intent);
                } else {
                    TypesPlaces type = typesAdapter.getItem(position);
                    // This category opens its own screen instead of running a Places search.
                    if (type.getTypeValue().equals("atm with cash")) {
                        startActivity(new Intent(PlacesActivity.this, AtmWithCashActivity.class));
                    } else {
                        loadPlaces(type.getTypeName(), type.getTypeValue());
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Categories may have changed in the settings screen meanwhile.
        if (!showingPlaces) {
            showCategories();
        }
    }

    private void showCategories() {
        collapseSearch();
        showingPlaces = false;
        // Rebuilt from Realm on each call, so categories switched on or off in settings show up on
        // return.
        typesList = new ArrayList<>();
        for (TypesPlaces type : mDatabase.where(TypesPlaces.class).equalTo("active", true).findAll()) {
            // The "selectAll" row only drives the settings list and is not a Places type, so it
            // never reaches the grid.
            if (!type.getTypeValue().equals("selectAll")) {
                typesList.add(type);
            }
        }
        typesAdapter = new TypesAdapter(this, typesList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(typesAdapter);
        setTitle(R.string.app_name);
    }

    private void loadPlaces(final String typeName, String typeValue) {
        // Checked before the dialog is shown, so an offline tap only toasts and leaves the grid as
        // it is.
        if (!CommonUtility.isConnectingToInternet(this)) {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            return;
        }
        progressDialog.show();
        Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/place/nearbysearch/json?").buildUpon();
        // These static fields start at 0.0, so before LocationHelper has any fix the search is
        // centred on "0.0,0.0".
        builder.appendQueryParameter("location", LocationHelper.latitude + "," + LocationHelper.longitude);
        // Radius in metres as saved by RadiusFragment, 5000 when unset; a slider set to 12 km
        // sends 12000.
        builder.appendQueryParameter("radius", String.valueOf(PreferenceHelper.getInstance(this)
                .getInt(PreferenceHelper.RADIUS, PreferenceHelper.DEFAULT_RADIUS)));
        builder.appendQueryParameter("type", typeValue);
        builder.appendQueryParameter("key", "YOUR_GOOGLE_PLACES_API_KEY");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, builder.build().toString(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                // Any status other than OK, such as ZERO_RESULTS, leaves the current list on
                // screen and only toasts.
                if (!response.optString("status").equalsIgnoreCase("OK")) {
                    Toast.makeText(PlacesActivity.this, "No places found", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Gson fills Place's public fields by JSON key; distance has no key, so it stays 0
                // until the loop below.
                List<Place> places = new Gson().fromJson(response.optJSONArray("results").toString(),
                        new TypeToken<List<Place>>() {
                        }.getType());
                // One array is reused for every place; distanceBetween writes metres into
                // result[0], so 2350 m becomes 2.35 km.
                float[] result = new float[1];
                for (Place place : places) {
                    android.location.Location.distanceBetween(LocationHelper.latitude, LocationHelper.longitude,
                            place.geometry.location.lat, place.geometry.location.lng, result);
                    place.distance = result[0] / 1000;
                }
                showPlaces(typeName, places);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(PlacesActivity.this, "Please try again!", Toast.LENGTH_SHORT).show();
            }
        });
        // Volley runs the request off the main thread and calls the listeners above on it, so they
        // may touch views.
        VolleyController.getInstance().addToRequestQueue(request);
    }

    private void showPlaces(String typeName, List<Place> places) {
        collapseSearch();
        showingPlaces = true;
        // Kept as the unfiltered source for filter; the adapter gets filtered lists later.
        placeList = places;
        placeAdapter = new PlaceAdapter(this, placeList);
        placeAdapter.setCallbackInterface(this);
        // Swaps the grid for a single-column list; showCategories swaps it back.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(placeAdapter);
        placeAdapter.sortByDistance();
        setTitle(typeName);
    }

    // Clears the search box (which shows the full list again) before the shown list changes.
    private void collapseSearch() {
        // searchItem stays null until onCreateOptionsMenu runs, so calls before that do nothing.
        if (searchItem != null && MenuItemCompat.isActionViewExpanded(searchItem)) {
            MenuItemCompat.collapseActionView(searchItem);
        }
    }

    @Override
    public void callLayout(Place.Geometry geometry) {
        // The same point serves as the query, so a maps app marks it; 12.5,77.5 gives
        // "geo:12.5,77.5?q=12.5,77.5".
        String point = geometry.location.lat + "," + geometry.location.lng;
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point)));
    }

    @Override
    public void onBackPressed() {
        // From the place list, back rebuilds the grid instead of leaving the activity.
        if (showingPlaces) {
            showCategories();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_places, menu);
        searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happened as the text changed.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased once here and each name inside filter, so matching
                // ignores case: "cafe" matches "Central Cafe".
                filter(newText.toLowerCase());
                return true;
            }
        });
        return true;
    }

    private void filter(String query) {
        if (showingPlaces) {
            List<Place> filtered = new ArrayList<>();
            for (Place place : placeList) {
                // Places without a name are skipped rather than matched.
                if (place.name != null && place.name.toLowerCase().contains(query)) {
                    filtered.add(place);
                }
            }
            placeAdapter.setFilter(filtered);
        } else if (typesAdapter != null) {
            // Reached only once showCategories has built typesAdapter.
            List<TypesPlaces> filtered = new ArrayList<>();
            for (TypesPlaces type : typesList) {
                if (type.getTypeName().toLowerCase().contains(query)) {
                    filtered.add(type);
                }
            }
            typesAdapter.setFilter(filtered);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both items open SettingsActivity; the extra picks the page it starts on.
        if (id == R.id.action_categories || id == R.id.action_radius) {
            Intent intent = new Intent(this, SettingsActivity.class);
            intent.putExtra("page", id == R.id.action_radius ? "radius" : "categories");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
