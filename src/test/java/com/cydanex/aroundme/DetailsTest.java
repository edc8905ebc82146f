/*
 * Robolectric tests of the place details screen and of the ATM-with-cash map, run against a local
 * HTTP server that answers the app's API calls from JSON files. Each test first calls host. host
 * can point the app at another server through the aroundme.server property, then starts AppHost,
 * fixes the device position and creates LocationHelper. restoreServer afterwards puts the property
 * back, so later tests in the same JVM see the original value. Screens are built with Robolectric
 * and AppHost.settle waits for their requests. The tests then read texts, started intents, Realm
 * rows, toasts and map markers.
 */
package com.cydanex.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanex.aroundme.activity.AtmWithCashActivity;
import com.cydanex.aroundme.activity.PlaceDetailsActivtiy;
import com.cydanex.aroundme.models.FavouritePlace;
import com.cydanex.aroundme.models.Place;
import com.cydanex.aroundme.services.LocationHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import standin.ApiServer;

/**
 * The 5000 dp tall configuration lets every row of a screen lay out at once, so screen and tap can
 * reach views that would otherwise be off screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class DetailsTest {
    /**
     * Captured when the test instance is created, before host can overwrite it; JUnit creates a
     * new instance for each test method.
     */
    private final String server = System.getProperty("aroundme.server");
    /**
     * Set only when host changed the property, so a test that used the default server leaves the
     * property alone in restoreServer.
     */
    private boolean redirected;

    @After
    public void restoreServer() {
        if (redirected) {
            // Cleared first because the original may have been unset, and in that case nothing is
            // put back.
            System.clearProperty("aroundme.server");
            if (server != null) {
                System.setProperty("aroundme.server", server);
            }
        }
    }

    /** The app at the device position, its requests going to server (null: the sample data). */
    private void host(String server) throws Exception {
        // A null server keeps whatever server is already configured; AppHost.start starts its own
        // server on the sample data only if the property is still unset.
        if (server != null) {
            redirected = true;
            System.setProperty("aroundme.server", server);
        }
        AppHost.start();
        AppHost.setDeviceLocation(12.9716, 77.5946);
        Robolectric.buildService(LocationHelper.class).create();
        // Runs AsyncTask work inline on the calling thread, so any task a screen starts finishes
        // within the call that executed it, before settle or the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static Place place(String json) {
        // Gson's fromJson reads leniently, which accepts the tests' unquoted names and
        // single-quoted strings.
        return new Gson().fromJson(json, Place.class);
    }

    private static PlaceDetailsActivtiy open(Place place) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivtiy.class).putExtra("place", place);
        // setup drives the activity through create, start and resume. settle then waits until its
        // queued requests have finished, or until five seconds have passed.
        PlaceDetailsActivtiy details = Robolectric.buildActivity(PlaceDetailsActivtiy.class, intent).setup().get();
        AppHost.settle();
        return details;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Takes and removes the next intent the activity started; returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static long favourites() {
        // Counts only rows for id-cafe1, so a duplicate favourite of that place would show as a
        // count above 1.
        return Realm.getInstance(RuntimeEnvironment.getApplication()).where(FavouritePlace.class).equalTo("id", "id-cafe1").count();
    }

    @Test
    @Config(shadows = AppHost.AddressFound.class)
    public void detailsShowThePlaceAndItsActionsWork() throws Exception {
        host(null);
        // Takes the first place directly from the same data file the server answers from, so the
        // screen is checked against that record.
        String data = new String(Files.readAllBytes(Paths.get("stubs/standin/sample-data.json")), "UTF-8");
        Place brew = place(new JSONObject(data).getJSONArray("places").get(0).toString());
        PlaceDetailsActivtiy details = open(brew);
        assertEquals("Brew Corner", details.getTitle().toString());
        // The four fields are joined with | so that one assertion shows every mismatch at once.
        assertEquals("4.5|Open|12 MG Road, Bangalore 560001, India|Sun-Sat : 9:00 AM – 5:00 PM", text(details, R.id.ratingBar) + "|"
                + text(details, R.id.place_status) + "|" + text(details, R.id.addressText) + "|" + text(details, R.id.textTimings));
        // The number of pager pages and the number of indicator dots must agree.
        assertEquals(2, ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.viewPagerCountDots)).getChildCount());
        String reviews = AppHost.screen(details.findViewById(R.id.reviewView));
        assertTrue(reviews, reviews.contains("Asha\n") && reviews.contains("Comments : Cosy, a bit loud.\n"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.bt_uber_ride).getVisibility());

        Intent call = tap(details, R.id.call_button);
        assertEquals(Intent.ACTION_DIAL + " tel 080 2222 1111", call.getAction() + " " + call.getScheme() + " " + call.getData().getSchemeSpecificPart());
        Intent share = tap(details, R.id.share_button);
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + " " + Intent.ACTION_SEND, share.getAction() + " " + send.getAction());
        assertEquals("AroundMe : Hey catch me up at : http://maps.google.com/maps?q=loc:12.9806,77.5946 (Brew Corner)",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Intent navigate = tap(details, R.id.rll_navigate_view);
        assertEquals(Intent.ACTION_VIEW + " http://maps.google.com/maps?saddr=12.9716,77.5946&daddr=12.9806,77.5946",
                navigate.getAction() + " " + navigate.getDataString());

        tap(details, R.id.favourite_button);
        assertEquals(1, favourites());
        // the same place's heart on another screen stores no second row
        tap(open(brew), R.id.favourite_button);
        assertEquals(1, favourites());
        // Tapping the heart on the first screen again removes the row, so the count drops back to
        // 0.
        tap(details, R.id.favourite_button);
        assertEquals(0, favourites());

        // opened with only the place's id and name: the device's address is found before the details
        Intent byId = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivtiy.class).putExtra("placeId", "cafe1").putExtra("placeName", "Brew Corner");
        // Built with only the placeId and placeName extras, so the screen has to fetch the details
        // itself; settle waits for those requests.
        PlaceDetailsActivtiy opened = Robolectric.buildActivity(PlaceDetailsActivtiy.class, byId).setup().get();
        AppHost.settle();
        assertEquals("Brew Corner|4.5", opened.getTitle() + "|" + text(opened, R.id.ratingBar));
        assertEquals(View.VISIBLE, opened.findViewById(R.id.bt_uber_ride).getVisibility());
    }

    @Test
    public void closedOrNoStatusAndTimingsNotAvailableWithoutRideWhenNoAddressAndAPlaceTheServiceLostKeepsItsListData() throws Exception {
        // hours has open_now false and no weekday texts; none has no opening_hours at all.
        String hours = "{reference:h,geometry:{location:{lat:1,lng:1}},opening_hours:{open_now:false}}";
        String none = "{reference:n,geometry:{location:{lat:1,lng:1}}}";
        Path data = Files.createTempFile("places", ".json");
        data.toFile().deleteOnExit();
        Files.write(data, ("{places:[" + hours + "," + none + "]}").getBytes());
        // Port 0 lets the server choose a free port, and the bound port is read back from its
        // address.
        host("http://127.0.0.1:" + ApiServer.start(data.toString(), 0).getAddress().getPort());
        PlaceDetailsActivtiy closed = open(place(hours));
        assertEquals("Closed|Not available", text(closed, R.id.place_status) + "|" + text(closed, R.id.textTimings));
        PlaceDetailsActivtiy unknown = open(place(none));
        // A place without opening_hours shows Status- NA and an empty timings text.
        assertEquals("Status- NA|", text(unknown, R.id.place_status) + "|" + text(unknown, R.id.textTimings));
        assertEquals(View.GONE, unknown.findViewById(R.id.bt_uber_ride).getVisibility());
        // the details service answers NOT_FOUND for a place that it no longer knows
        Intent call = tap(open(place("{reference:lost,formatted_phone_number:'0801'}")), R.id.call_button);
        // The number 0801 must come from the place passed in the intent, because the details
        // request finds nothing to replace it.
        assertEquals("tel:0801", call.getDataString());
    }

    @Test
    public void detailsOfflineToastAndClose() throws Exception {
        host(null);
        // With no active network, the screen must show the offline toast and finish during setup,
        // before any data is shown.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        PlaceDetailsActivtiy details = open(place("{reference:ref-cafe1}"));
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(details.isFinishing());
    }

    private static List<Marker> atms(String pincode) throws Exception {
        // A null pincode leaves the extra null; the test below expects ATMs near the device in
        // that case.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtmWithCashActivity.class).putExtra("pincode", pincode);
        AtmWithCashActivity atms = Robolectric.buildActivity(AtmWithCashActivity.class, intent).setup().get();
        AppHost.settle();
        // A one-element array, because the lambda can only assign to an effectively final
        // variable.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) atms.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(ready -> map[0] = ready);
        // getMapAsync delivers the map through the main looper, so the looper is idled before
        // map[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0].getMarkers();
    }

    private static String shown(List<Marker> markers) {
        StringBuilder out = new StringBuilder();
        for (Marker marker : markers) {
            // Each marker's info window is shown before getInfoWindow is read for its texts.
            marker.showInfoWindow();
            out.append(marker.getPosition().latitude).append(',').append(marker.getPosition().longitude).append('\n')
                    .append(AppHost.screen(marker.getInfoWindow()));
        }
        return out.toString();
    }

    @Test
    public void atmsWithCashNearTheDeviceAsMarkersWithInfoWindowsQueueUnknownAsDashes() throws Exception {
        host(null);
        // Markers come in the order the server lists the ATMs, and a missing queue length or wait
        // time is shown as --.
        assertEquals("12.973,77.596\nName: Cubbon Bank\nAddress: 1 Cubbon Road\nCash Status: Cash available\nQueue length: 5\nWaite time: 10 mins\n"
                + "12.975,77.601\nName: MG Road Bank\nAddress: 20 MG Road\nCash Status: No cash\nQueue length: --\nWaite time: --\n"
                + "12.969,77.599\nName: Residency Bank\nAddress: 8 Residency Road\nCash Status: Cash available\nQueue length: --\nWaite time: --\n",
                shown(atms(null)));
    }

    @Test
    public void atmsOfAPincodeOnly() throws Exception {
        host(null);
        // Only the start is checked: the first marker must be the pincode's ATM.
        assertTrue(shown(atms("110001")).startsWith("28.6315,77.2167\nName: Connaught Bank\n"));
    }

    @Test
    public void atmServerErrorAsksToTryAgain() throws Exception {
        // Nothing listens on port 1, so the ATM request fails and the screen receives an error
        // instead of data.
        host("http://127.0.0.1:1");
        // With no markers, shown returns the empty string.
        assertEquals("", shown(atms(null)));
        assertEquals("Please try again!", ShadowToast.getTextOfLatestToast());
    }
}
