package com.cydanex.aroundme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.cydanex.aroundme.services.LocationHelper;
import com.cydanex.aroundme.utility.VolleyController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import standin.ApiServer;

/**
 * What the Android host does for the app in tests and in the Launcher: the stand-in web APIs, the
 * device position through the location provider, the services and activities that the app starts,
 * and reading or tapping what a screen shows.
 */
public class AppHost {
    /**
     * Requests queued but not yet finished. It counts only once start has added its listener.
     */
    private static final AtomicInteger pending = new AtomicInteger();

    /**
     * Points the app at the stand-in server (started here on the sample data unless given), and
     * gives the new application its own Glide, as a new process would have: the host clears the
     * main looper between tests, so a load that a test left behind would never hand its image over,
     * and a later load of the same image would wait on it for ever.
     */
    public static void start() throws Exception {
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // A server already given, by a test or by -D, is kept.
        if (System.getProperty("aroundme.server") == null) {
            // Port 0 lets the system pick a free port.
            int port = ApiServer.start("stubs/standin/sample-data.json", 0).getAddress().getPort();
            System.setProperty("aroundme.server", "http://127.0.0.1:" + port);
        }
        pending.set(0);
        // The property must be set before this first getRequestQueue call, because the queue reads
        // it only when it is built. Each start adds another listener to the queue.
        VolleyController.getInstance().getRequestQueue().addRequestEventListener(new RequestQueue.RequestEventListener() {
            @Override
            public void onRequestEvent(Request<?> request, int event) {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    pending.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    pending.decrementAndGet();
                }
            }
        });
    }

    public static void setDeviceLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(location);
    }

    /** The device's geocoder: it finds an address, named by its coordinates, for any position. */
    @Implements(Geocoder.class)
    public static class AddressFound {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            address.setAddressLine(0, latitude + ", " + longitude);
            return Collections.singletonList(address);
        }
    }

    /** Runs the services that the app asked to start. */
    public static void startServices() {
        Intent intent;
        // Drains every started service. Only LocationHelper intents are run, and others are
        // dropped.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(LocationHelper.class.getName())) {
                // Flags 0 and start id 1, as for a first start.
                Robolectric.buildService(LocationHelper.class, intent).create().startCommand(0, 1);
            }
        }
    }

    /** Runs the main looper until the app's requests have been answered (5 s at most). */
    public static void settle() throws InterruptedException {
        // Returns after 5 s without failing, even if requests are still pending.
        long end = System.currentTimeMillis() + 5000;
        do {
            // At least one pass always runs. The sleep gives the network threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (pending.get() > 0 && System.currentTimeMillis() < end);
        // A last pass runs whatever the final responses posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the app's activity that the given one started, if any. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> next(Activity activity) throws Exception {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Implicit intents, such as dial or share, have no component and give null.
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The texts that a view shows, one a line, in layout order. */
    public static String screen(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden or gone views and everything under them are skipped, as are empty texts.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view that shows this text, as a finger would: its nearest clickable ancestor reacts. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("No view shows \"" + text + "\"");
        }
        // Climbs to the first ancestor with a click listener. If none has one, the root is
        // clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Depth-first: the first visible TextView with exactly this text wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Chooses the toolbar's menu item with this title. */
    public static void menu(Activity activity, String title) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                // Calls the activity's handler directly, bypassing the menu's own dispatch.
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        throw new AssertionError("No menu item \"" + title + "\"");
    }
}
