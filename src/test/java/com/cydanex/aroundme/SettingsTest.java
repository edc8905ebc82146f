/*
 * Exercises the places screen's category grid and the settings screen's Categories and Radius
 * pages under Robolectric, checking results in Realm and PreferenceHelper. launch() runs the
 * splash activity at a fixed device location and keeps the activity it opens as places. settings()
 * pauses places to open settings from a menu entry, and back() finishes settings and resumes
 * places. Tests change TypesPlaces rows directly, then pause and resume places before reading the
 * grid.
 */
package com.cydanex.aroundme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanex.aroundme.activity.AtmWithCashActivity;
import com.cydanex.aroundme.activity.MainActivity;
import com.cydanex.aroundme.fragments.CategoriesFragment;
import com.cydanex.aroundme.fragments.RadiusFragment;
import com.cydanex.aroundme.models.TypesPlaces;
import com.cydanex.aroundme.utility.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class SettingsTest {
    private final Realm db = Realm.getInstance(RuntimeEnvironment.getApplication());
    private ActivityController<? extends Activity> places;

    @Before
    public void launch() throws Exception {
        AppHost.start();
        AppHost.setDeviceLocation(12.9716, 77.5946);
        Activity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.startServices();
        // 2.5 s of main-looper time lets the splash screen's delayed hand-off run, and StartTest
        // pins that hand-off at 2500 ms; with less time, the splash screen has started nothing
        // yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        places = AppHost.next(splash);
    }

    /**
     * findFirst gives null for an unknown typeValue, so a misspelt value fails at the caller with
     * a NullPointerException.
     */
    private TypesPlaces type(String value) {
        return db.where(TypesPlaces.class).equalTo("typeValue", value).findFirst();
    }

    private String grid() throws Exception {
        AppHost.settle();
        return AppHost.screen(places.get().findViewById(R.id.recycler_view));
    }

    /**
     * Picks a toolbar menu entry by its title and returns the activity that entry started.
     */
    private Activity settings(String menu) throws Exception {
        AppHost.menu(places.get(), menu);
        places.pause();
        return AppHost.next(places.get()).get();
    }

    private void back(Activity settings) {
        settings.finish();
        places.resume();
    }

    @Test
    public void gridShowsActiveCategoriesOpensAtmsAndFilters() throws Exception {
        // Rows are changed in place, and the pause and resume below makes the grid show them; the
        // seeded ATM entry stays active, so two tiles appear.
        type("selectAll").setActive(true);
        type("cafe").setActive(true);
        places.pause().resume();
        assertEquals("Atm's with cash\nCafe\n", grid());
        ImageView cafe = (ImageView) ((ViewGroup) places.get().findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.type_image);
        // Images load asynchronously, so this keeps settling for up to 5 s of wall-clock time
        // until the cafe tile has a drawable.
        for (long end = System.currentTimeMillis() + 5000; cafe.getDrawable() == null && System.currentTimeMillis() < end; ) {
            AppHost.settle();
        }
        assertNotNull(cafe.getDrawable());
        AppHost.tap(places.get().findViewById(R.id.recycler_view), "Atm's with cash");
        assertEquals(AtmWithCashActivity.class.getName(), shadowOf(places.get()).getNextStartedActivity().getComponent().getClassName());
        MenuItem search = ((Toolbar) places.get().findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        // Typing CAF leaves only Cafe, so the filter ignores case.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("CAF", false);
        assertEquals("Cafe\n", grid());
    }

    @Test
    public void menuOpensSettingsAtChosenPage() throws Exception {
        assertTrue(page(settings("Categories")) instanceof CategoriesFragment);
        assertTrue(page(settings("Radius")) instanceof RadiusFragment);
    }

    /**
     * The adapter's item at the current index tells which page settings opened on.
     */
    private Object page(Activity settings) {
        ViewPager pager = (ViewPager) settings.findViewById(R.id.settings_pager);
        return pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    @Test
    public void categoriesPageTogglesSelectAllAndGridShowsIt() throws Exception {
        Activity settings = settings("Categories");
        View list = settings.findViewById(R.id.rv_categories);
        // Cafe is turned on and the seeded ATM entry off; settling between taps lets the first
        // tap's work run before the second.
        AppHost.tap(list, "Cafe");
        AppHost.settle();
        AppHost.tap(list, "Atm's with cash");
        assertTrue(type("cafe").isActive());
        assertFalse(type("atm with cash").isActive());
        back(settings);
        assertEquals("Cafe\n", grid());
        list = settings("Categories").findViewById(R.id.rv_categories);
        // Starting from Cafe alone, the first Select All tap leaves no inactive row and the second
        // leaves no active row.
        for (boolean all : new boolean[]{true, false}) {
            AppHost.tap(list, "Select All");
            AppHost.settle();
            assertEquals(0, db.where(TypesPlaces.class).equalTo("active", !all).count());
        }
    }

    @Test
    public void radiusPageStoresDraggedRadiusUsedByNearbySearch() throws Exception {
        type("cafe").setActive(true);
        places.pause().resume();
        AppHost.settle();
        AppHost.tap(places.get().getWindow().getDecorView(), "Cafe");
        assertTrue(grid().contains("Lalbagh Beans"));
        places.get().onBackPressed();
        Activity settings = settings("Radius");
        View slider = settings.findViewById(R.id.circular_slider);
        // c is the slider's centre, r is 43% of its width and a is one 49th of a turn.
        double c = slider.getWidth() / 2.0, r = slider.getWidth() * 0.43, a = 2 * Math.PI / 49;
        // The drag starts r right of centre and moves to angle a clockwise from the top, at x = c
        // + r·sin a and y = c − r·cos a; that position stores 2000 m and shows 2 km.
        drag(slider, MotionEvent.ACTION_DOWN, c + r, c);
        drag(slider, MotionEvent.ACTION_MOVE, c + r * Math.sin(a), c - r * Math.cos(a));
        assertEquals(2000, PreferenceHelper.getInstance(settings).getInt(PreferenceHelper.RADIUS, 0));
        assertEquals("2 km", ((TextView) settings.findViewById(R.id.tv_radius)).getText().toString());
        back(settings);
        settings = settings("Radius");
        assertEquals("2 km", ((TextView) settings.findViewById(R.id.tv_radius)).getText().toString());
        back(settings);
        AppHost.settle();
        AppHost.tap(places.get().getWindow().getDecorView(), "Cafe");
        String list = grid();
        assertTrue(list, list.contains("Brew Corner") && !list.contains("Filter Kaapi House"));
    }

    /**
     * Both times are now, and x and y are in the slider's own coordinates, since the event goes
     * straight to the slider.
     */
    private void drag(View slider, int action, double x, double y) {
        slider.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, (float) x, (float) y, 0));
    }
}
