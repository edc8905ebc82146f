/*
 * Tests app start-up under Robolectric: the splash activity's fullscreen window, text and font,
 * the location service and Uber SDK it starts, and its hand-off to the places screen at 2500 ms.
 * It also tests one-time seeding of categories in Realm, LocationHelper following the provider,
 * and clearDB emptying three tables. setUp calls AppHost.start before each test. Each test then
 * builds MainActivity or LocationHelper itself and checks results through Robolectric shadows and
 * the Realm instance.
 */
package com.cydanex.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;
import android.widget.TextView;

import com.cydanex.aroundme.activity.MainActivity;
import com.cydanex.aroundme.activity.PlacesActivity;
import com.cydanex.aroundme.models.FavouritePlace;
import com.cydanex.aroundme.models.TypesPlaces;
import com.cydanex.aroundme.models.UserData;
import com.cydanex.aroundme.services.LocationHelper;
import com.uber.sdk.android.core.UberSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Realm db = Realm.getInstance(app);

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void splashShowsFontStartsLocationAndUberThenOpensPlacesAfter2500ms() {
        // Passing null clears the stub's static configuration, so isInitialized below proves the
        // splash screen set it again.
        UberSdk.initialize(null); // its state outlives a test
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue((splash.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("AroundMe\nExplore your surroundings\n", AppHost.screen(splash.getWindow().getDecorView()));
        Typeface font = Typeface.createFromAsset(app.getAssets(), "fonts/GothamRoundedBook.ttf");
        for (int id : new int[]{R.id.tv_heading, R.id.tv_subheading}) {
            assertEquals(font, ((TextView) splash.findViewById(id)).getTypeface());
        }
        assertEquals(LocationHelper.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(UberSdk.isInitialized());
        // Idles to 1 ms short of 2500 ms after start: if setup took 30 ms, it idles 2469 ms and
        // leaves the clock at start + 2499, before the hand-off; one more millisecond triggers it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 2499 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(PlacesActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void categoriesSeededOnceWithOnlyAtmsWithCashActive() {
        ActivityController<MainActivity> splash = Robolectric.buildActivity(MainActivity.class).setup();
        long seeded = db.where(TypesPlaces.class).count();
        // More than 50 shows a full list was seeded without fixing its size.
        assertTrue(seeded > 50);
        assertEquals(1, db.where(TypesPlaces.class).equalTo("active", true).count());
        assertEquals("atm with cash", db.where(TypesPlaces.class).equalTo("active", true).findFirst().getTypeValue());
        // A pause and resume and a second splash activity must leave the row count unchanged, so
        // categories are seeded only once.
        splash.pause().resume();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(seeded, db.where(TypesPlaces.class).count());
    }

    @Test
    public void locationHelperFollowsTheLocationProvider() {
        // The location is set before create, and the asserts right after show that create reads it
        // at once into LocationHelper's static fields.
        AppHost.setDeviceLocation(1.5, 2.5);
        Robolectric.buildService(LocationHelper.class).create();
        assertEquals(1.5, LocationHelper.latitude, 1e-9);
        assertEquals(2.5, LocationHelper.longitude, 1e-9);
        AppHost.setDeviceLocation(3.5, 4.5);
        // A later provider change reaches the service only once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3.5, LocationHelper.latitude, 1e-9);
        assertEquals(4.5, LocationHelper.longitude, 1e-9);
    }

    @Test
    public void clearDbEmptiesCategoriesUserDataAndFavourites() {
        MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup has seeded TypesPlaces; one UserData row and one FavouritePlace row give each
        // table something to empty.
        db.createObject(UserData.class);
        db.createObject(FavouritePlace.class);
        splash.clearDB();
        for (Class<? extends io.realm.RealmObject> table : new Class[]{TypesPlaces.class, UserData.class, FavouritePlace.class}) {
            assertEquals(0, db.where(table).count());
        }
    }
}
