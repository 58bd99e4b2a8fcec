/*
 * Checks a cold start end to end. Saved cars and a current car are written to preferences and
 * BaseApp reloads them. The launcher activity named by the manifest must then be Home, showing the
 * saved current car.
 */
package app.eu.sniper;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.model.Car;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the phone does: BaseApp from the manifest reads the saved cars, then the
 * manifest's launcher activity opens. Also the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startOpensHomeWithTheSavedCurrentCar() throws Exception {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        HashMap<String, Car> cars = new HashMap<>();
        cars.put("Audi", new Car("Audi", "1234", "+421900111222", null));
        cars.put("Skoda", new Car("Skoda", "5678", "+421900333444", null));
        // The map and the current car are serialized with ObjectCodec under separate keys, with
        // the current car stored as its own copy of the Skoda entry.
        app.getPrefs().edit()
                .putString("app.eu.sniper.cars", ObjectCodec.serialize(cars))
                .putString("app.eu.sniper.currentCar", ObjectCodec.serialize(cars.get("Skoda")))
                .commit();
        app.onCreate();

        // Looks the launcher up from the package manager instead of naming HomeActivity, so a
        // change to the manifest's launcher shows up in the class check below.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        assertEquals(HomeActivity.class, home.getClass());
        assertEquals("Skoda", ((TextView) home.findViewById(R.id.carNameTop)).getText().toString());
        assertEquals(2, app.getCars().size());
    }
}
