/*
 * Robolectric tests of the tab bar and the back key. Each screen's tab art is read from the
 * drawable its background was made from, and each started screen is read back by class name. The
 * Home back test also covers the two-second double-press window.
 */
package app.eu.sniper;

import static app.eu.sniper.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import app.eu.sniper.model.Car;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The bar's four tabs, the pressed tab of each screen, and where the back key leads.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    /**
     * Sends a full back press, down then up, then settles so any screen it starts is recorded
     * before the check.
     */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /**
     * Returns the drawable resource the tab's background was made from, which tells the pressed
     * art from the normal one.
     */
    private int tabArt(Activity activity, int tab) {
        return shadowOf(activity.findViewById(tab).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theFourTabsOpenTheirScreensWithThePressedTab() throws Exception {
        HomeActivity home = open(HomeActivity.class);
        assertEquals(R.drawable.home_press, tabArt(home, R.id.home));
        // Tapping the Home tab on Home starts nothing.
        tap(home, R.id.home);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Each tab opens its screen with its own tab pressed, and Home's tab is not pressed on
        // Settings.
        tap(home, R.id.help);
        HelpActivity help = next();
        assertEquals(R.drawable.help_press, tabArt(help, R.id.help));
        tap(help, R.id.carList);
        CarListActivity cars = next();
        assertEquals(R.drawable.carlist_press, tabArt(cars, R.id.carList));
        tap(cars, R.id.settings);
        SettingsActivity settings = next();
        assertEquals(R.drawable.settings_press, tabArt(settings, R.id.settings));
        assertFalse(tabArt(settings, R.id.home) == R.drawable.home_press);
        tap(settings, R.id.home);
        assertEquals(HomeActivity.class.getName(), nextName());
    }

    @Test
    public void backGoesWhereEachScreenSays() throws Exception {
        // A current car is set first so that screens which read it can open.
        app.setCurrentCar(new Car("Audi", "1234", "+421900111222", null));
        app.getCars().put("Audi", app.getCurrentCar());
        // Each row holds the screen, its "type" extra or null for none, and the screen that back
        // should start. The same screen can lead to different places by type, as
        // ConfirmCommandActivity does for 0 and 1.
        Object[][] screens = {
                {AddCarActivity.class, null, CarListActivity.class},
                {CarListActivity.class, null, HomeActivity.class},
                {ConfigAppActivity.class, null, SettingsActivity.class},
                {ConfigDistanceActivity.class, null, SettingsActivity.class},
                {ConfigInputActivity.class, null, SettingsActivity.class},
                {ConfigOutputActivity.class, null, SettingsActivity.class},
                {ConfigPinActivity.class, null, SettingsActivity.class},
                {ConfigTelActivity.class, null, SettingsActivity.class},
                {ConfigTextActivity.class, null, SettingsActivity.class},
                {ConfirmCommandActivity.class, 0, FunctionsActivity.class},
                {ConfirmCommandActivity.class, 1, SettingsActivity.class},
                {EditTextActivity.class, null, ConfigTextActivity.class},
                {FunctionsActivity.class, null, HomeActivity.class},
                {HelpActivity.class, null, HomeActivity.class},
                {HistoryActivity.class, null, FunctionsActivity.class},
                {Jamm_Ring_Towed_ConfirmationActivity.class, 0, FunctionsActivity.class},
                {Jamm_Ring_Towed_ConfirmationActivity.class, 2, HomeActivity.class},
                {Jamm_Ring_Towed_ConfirmationActivity.class, 3, SettingsActivity.class},
                {MonitorActivity.class, null, HomeActivity.class},
                {OutputActivity.class, null, HomeActivity.class},
                {ParkMeterActivity.class, null, FunctionsActivity.class},
                {SeekbarActivity.class, 0, FunctionsActivity.class},
                {SettingsActivity.class, null, HomeActivity.class}};
        for (Object[] screen : screens) {
            Intent intent = new Intent(app, (Class<?>) screen[0]);
            if (screen[1] != null) intent.putExtra("type", (Integer) screen[1]);
            Activity activity = open(intent);
            pressBack(activity);
            // The assertion message names the screen and type, so a failure points at its row.
            assertEquals(screen[0] + " " + screen[1], ((Class<?>) screen[2]).getName(), nextName());
        }
    }

    @Test
    public void homeLeavesOnASecondBackWithinTwoSeconds() throws Exception {
        HomeActivity home = open(HomeActivity.class);
        // The first back only shows the doubleBack toast.
        pressBack(home);
        assertEquals(home.getString(R.string.doubleBack), ShadowToast.getTextOfLatestToast());
        // After 2000 ms the window has closed, so the next back counts as a first press again; the
        // press right after it finishes Home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        pressBack(home);
        assertFalse(home.isFinishing());
        pressBack(home);
        assertTrue(home.isFinishing());
    }
}
