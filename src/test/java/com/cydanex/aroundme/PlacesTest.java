/*
 * Robolectric tests of the place list. One runs a category screen against the local server. Others
 * check PlaceAdapter sorting and filtering on its own, a row whose photo and icon answer at
 * different times, and the photo URLs of PhotoViewerAdapter. The tests that load from the network
 * call AppHost.start first. It points the app's Volley queue at the server through aroundme.server
 * and counts queued requests for settle.
 */
package com.cydanex.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.cydanex.aroundme.activity.PlaceDetailsActivtiy;
import com.cydanex.aroundme.activity.PlacesActivity;
import com.cydanex.aroundme.adapter.PhotoViewerAdapter;
import com.cydanex.aroundme.adapter.PlaceAdapter;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.models.TypesPlaces;
import com.cydanex.aroundme.services.LocationHelper;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class PlacesTest {

    /**
     * Under the German locale, distances must still be printed with a dot, as in 1.0 km.
     */
    @Test
    @Config(qualifiers = "+de-rDE") // a locale that writes decimals with a comma
    public void categoryShowsNearbyPlacesByDistanceThatOpenDetailsOrMapAndFilterByName() throws Exception {
        AppHost.start();
        AppHost.setDeviceLocation(12.9716, 77.5946);
        Robolectric.buildService(LocationHelper.class).create();
        // Cafe turned on, as the categories page does
        TypesPlaces cafe = Realm.getInstance(RuntimeEnvironment.getApplication()).createObject(TypesPlaces.class);
        cafe.setTypeName("Cafe");
        cafe.setTypeValue("cafe");
        cafe.setActive(true);
        PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) places.findViewById(R.id.recycler_view);
        AppHost.settle();
        // AppHost.tap climbs from the matching text to the nearest ancestor with a click listener,
        // so the whole row reacts.
        AppHost.tap(list, "Cafe");
        AppHost.settle();
        // Rows are ordered nearest first, and the last row shows no status line, as the expected
        // text below requires.
        String kaapi = "2.01 km\nFilter Kaapi House\n4 Residency Road, Bangalore\nClosed\n";
        assertEquals("1.0 km\nBrew Corner\n12 MG Road, Bangalore\nOpen\n" + kaapi
                + "2.77 km\nLalbagh Beans\nLalbagh Gate, Bangalore\n", AppHost.screen(list));

        AppHost.tap(list, "Filter Kaapi House");
        Intent details = shadowOf(places).getNextStartedActivity();
        assertEquals(PlaceDetailsActivtiy.class.getName(), details.getComponent().getClassName());
        assertEquals("ref-cafe2", ((Place) details.getSerializableExtra("place")).reference);
        // The third row's distance area opens a map at the place instead of the details screen.
        list.getChildAt(2).findViewById(R.id.lldistance).performClick();
        Intent map = shadowOf(places).getNextStartedActivity();
        // The same coordinates serve as the geo point and as the query, so the map shows a pin at
        // the place.
        assertEquals(Intent.ACTION_VIEW + " geo:12.9466,77.5946?q=12.9466,77.5946", map.getAction() + " " + map.getDataString());
        // No further activity was started, so each of the two taps started exactly one.
        assertNull(shadowOf(places).getNextStartedActivity());

        ((SearchView) ((Toolbar) places.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView())
                .setQuery("KAAPI", false);
        // The list filters as the query changes, and upper-case KAAPI matching Kaapi shows that
        // the filter ignores case.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(kaapi, AppHost.screen(list));
        // Back from a category returns to the category list in the same RecyclerView instead of
        // closing the activity.
        places.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cafe\n", AppHost.screen(list));
    }

    @Test
    public void placesSortByDistanceAndFilterShowsOnlyTheGivenRows() {
        // Created out of order, so that sorting has to move them.
        Place far = place(3), near = place(1), mid = place(2);
        PlaceAdapter adapter = new PlaceAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(far, near, mid)));
        adapter.sortByDistance();
        assertEquals(Arrays.asList(near, mid, far), Arrays.asList(adapter.getItem(0), adapter.getItem(1), adapter.getItem(2)));
        // After setFilter only the given place is counted and shown.
        adapter.setFilter(Collections.singletonList(far));
        assertEquals(1, adapter.getItemCount());
        assertEquals(far, adapter.getItem(0));
    }

    @Test
    public void aRowShowsItsPlacesPhotoThoughTheIconAnswersLater() throws Exception {
        AppHost.start();
        // Answers every request after 500 ms, and then only with 404, so the icon request fails
        // well after the row has been bound.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        slow.start();
        // The icon URL points at the slow server. The photo reference goes through the app's photo
        // URL, which the queue's rewrite sends to the server started by AppHost.start.
        Place place = new Gson().fromJson("{photos:[{photo_reference:a}],icon:'http://127.0.0.1:" + slow.getAddress().getPort() + "/icon'}", Place.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new PlaceAdapter(activity, Collections.singletonList(place)));
        activity.setContentView(list);
        // the clock runs on as on a device, so that each image is shown when it comes
        for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(10)) {
            // idleFor moves the looper's clock forward while real time passes, so timed tasks and
            // network responses delivered in between both run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        slow.stop(0);
        // Had the late icon failure replaced the photo, the drawable would be the square
        // placeholder and the 4:3 check would fail.
        Bitmap shown = ((BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // the stand-in's photos are 4:3, the map_icon placeholder square
        assertEquals(4 * shown.getHeight(), 3 * shown.getWidth());
    }

    /**
     * Only distance is set; every other field keeps Place's default.
     */
    private static Place place(double distance) {
        Place place = new Place();
        place.distance = distance;
        return place;
    }

    @Test
    public void photoListShowsAPlacesPhotoPerPhotoReference() throws Exception {
        AppHost.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Place place = new Gson().fromJson("{photos:[{photo_reference:a},{photo_reference:b}]}", Place.class);
        RecyclerView photos = new RecyclerView(activity);
        photos.setLayoutManager(new LinearLayoutManager(activity));
        photos.setAdapter(new PhotoViewerAdapter(place, place.photos, activity));
        activity.setContentView(photos);
        // One idle lets the RecyclerView lay out both rows, so that getChildAt can find them.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the URL each view was given is compared, read through its private mUrl field.
        String url = "https://maps.googleapis.com/maps/api/place/photo?key=YOUR_API_KEY&maxwidth=600&photoreference=";
        for (int i = 0; i < 2; i++) {
            NetworkImageView image = (NetworkImageView) photos.getChildAt(i).findViewById(R.id.imageView);
            // charAt(i) gives the i-th photo's reference, first a, then b.
            assertEquals(url + "ab".charAt(i), ReflectionHelpers.getField(image, "mUrl"));
        }
    }
}
