/*
 * Runs the app from the command line to print its screens, rather than as a check. It builds
 * MainActivity, runs the services that activity asked for, then applies each step to the activity
 * on top of a stack of screens. After each step it waits for requests, opens any activity the top
 * one started, and tears down the top one if it finished. It then prints the new top screen's
 * texts, the latest toast and, on the ATM screen, every map marker's info window. Only the top
 * screen of the stack is resumed.
 */
package com.cydanex.aroundme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cydanex.aroundme.activity.AtmWithCashActivity;
import com.cydanex.aroundme.activity.MainActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app in its host, Robolectric, as the manifest's launcher does, at the device position
 * -Daroundme.location=LAT,LNG, then follows -Daroundme.steps (comma-separated: the text of a view
 * to tap, "menu:TITLE" or "back"), printing what each screen shows. The screen is tall enough to
 * show every row; the device's geocoder finds an address for any position. Not part of the test suite:
 * see the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp", shadows = AppHost.AddressFound.class)
public class Launcher {
    /**
     * The top of the deque is the visible screen; every screen below it has been paused and
     * stopped.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        // Only the first two comma-separated parts are used, as latitude and longitude.
        String[] position = System.getProperty("aroundme.location", "12.9716,77.5946").split(",");
        AppHost.start();
        AppHost.setDeviceLocation(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
        screens.push(Robolectric.buildActivity(MainActivity.class).setup());
        AppHost.startServices();
        print();
        // Advances the main looper's clock by 2.5 s, so work the first screen posted with a delay
        // of up to that long runs before the steps begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        // The leading comma adds an empty first step, which taps nothing and only picks up
        // whatever screen the first one has started by then. Leading empty parts survive split, so
        // ",Cafe,back" gives "", "Cafe" and "back". With aroundme.steps unset, the empty step is
        // the only one.
        for (String step : ("," + System.getProperty("aroundme.steps", "")).split(",")) {
            Activity top = screens.peek().get();
            if (step.equals("back")) {
                top.onBackPressed();
            } else if (step.startsWith("menu:")) {
                AppHost.menu(top, step.substring(5));
            } else if (!step.isEmpty()) {
                // Searches the whole window, including the toolbar, for a visible view showing
                // exactly this text.
                AppHost.tap(top.getWindow().getDecorView(), step);
            }
            AppHost.settle();
            // Read before the finishing check, because an activity can start another one and
            // finish within the same step.
            ActivityController<? extends Activity> next = AppHost.next(top);
            if (top.isFinishing()) {
                // A finished screen is destroyed and removed; a screen that only started another
                // is paused and stopped but kept below the new one.
                screens.pop().pause().stop().destroy();
            } else if (next != null) {
                screens.peek().pause().stop();
            }
            if (next != null) {
                screens.push(next);
            } else if (top.isFinishing()) {
                // When nothing new was started, the screen below the finished one is brought back
                // to the front.
                screens.peek().restart().resume();
            }
            AppHost.settle();
            // The first, empty step prints a blank line instead of a step header.
            System.out.println(step.isEmpty() ? "" : "> " + step);
            print();
        }
    }

    private void print() {
        Activity activity = screens.peek().get();
        System.out.println("== " + activity.getClass().getSimpleName() + "\n" + AppHost.screen(activity.getWindow().getDecorView()));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            // Reset after printing, so each toast is printed once.
            ShadowToast.reset();
        }
        if (activity instanceof AtmWithCashActivity) {
            ((SupportMapFragment) ((AtmWithCashActivity) activity).getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap map) {
                            for (Marker marker : map.getMarkers()) {
                                marker.showInfoWindow();
                                System.out.println("[marker " + marker.getPosition().latitude + "," + marker.getPosition().longitude + "]\n"
                                        + AppHost.screen(marker.getInfoWindow()));
                            }
                        }
                    });
            // The marker callback runs when the main looper idles, so the markers are printed
            // before print returns.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
