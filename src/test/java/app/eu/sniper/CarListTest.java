/*
 * Robolectric tests of CarListActivity and AddCarActivity. They seed BaseApp's car map, act
 * through list rows and the long-press menu, then restart BaseApp so each check reads only what
 * was saved to preferences.
 */
package app.eu.sniper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static app.eu.sniper.UserSteps.*;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.model.Car;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The car list: add, edit, delete and pick a car, each checked as BaseApp reads it back on the
 * next start.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListTest {

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    /**
     * Adds each name with PIN 1234 and a phone of "+421900" plus the name's length, so "Skoda"
     * gets "+4219005"; the first name becomes current, and the map is committed before the list
     * opens.
     */
    private CarListActivity listWith(String... names) throws Exception {
        for (String name : names) {
            app.getCars().put(name, new Car(name, "1234", "+421900" + name.length(), null));
        }
        app.setCurrentCar(app.getCars().get(names[0]));
        app.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) app.getCars())).commit();
        return open(CarListActivity.class);
    }

    /**
     * Finds a visible row by its text and returns null when no laid-out row matches.
     */
    private TextView row(CarListActivity list, String name) {
        ListView cars = list.findViewById(R.id.carListView);
        for (int i = 0; i < cars.getChildCount(); i++) {
            if (((TextView) cars.getChildAt(i)).getText().toString().equals(name)) {
                return (TextView) cars.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * A row with no typeface counts as not bold.
     */
    private boolean bold(CarListActivity list, String name) {
        Typeface typeface = row(list, name).getTypeface();
        return typeface != null && typeface.getStyle() == Typeface.BOLD;
    }

    /**
     * Long-presses the row and picks an item of the dialog menu; the tests below use index 0 to
     * open the edit screen and index 1 to delete.
     */
    private void contextItem(CarListActivity list, String name, int item) {
        row(list, name).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, item, item);
        settle();
    }

    /**
     * Drops the in-memory cars and current car before onCreate, so what follows reads only the
     * stored state.
     */
    private void restart() {
        app.setCurrentCar(null);
        app.getCars().clear();
        app.onCreate();
    }

    @Test
    public void addSavesTheCarAsCurrentButNotWithAnEmptyField() throws Exception {
        open(CarListActivity.class).findViewById(R.id.addCar).performClick();
        settle();
        AddCarActivity add = next();
        ((EditText) add.findViewById(R.id.name)).setText("Audi");
        ((EditText) add.findViewById(R.id.PIN)).setText("1234");
        // Without a phone number the save is refused with a toast and no car is added.
        tap(add, R.id.set);
        assertEquals(add.getString(R.string.emptyCarFiels), ShadowToast.getTextOfLatestToast());
        assertTrue(app.getCars().isEmpty());

        ((EditText) add.findViewById(R.id.phoneNumber)).setText("+421900111222");
        // With all three fields filled, the car is saved and made current, and the car list opens
        // next with its row in bold.
        tap(add, R.id.set);
        assertEquals("Audi", text(add, R.id.carNameTop));
        CarListActivity list = next();
        assertTrue(bold(list, "Audi"));

        restart();
        assertEquals("1234", app.getCurrentCar().getSerialNumber());
        assertEquals("+421900111222", app.getCars().get("Audi").getPhoneNumber());
    }

    @Test
    public void editReplacesTheCarUnderItsNewName() throws Exception {
        contextItem(listWith("Audi", "Skoda"), "Skoda", 0);
        AddCarActivity edit = next();
        assertEquals(edit.getString(R.string.updateCar), text(edit, R.id.setName));
        assertEquals("+4219005", text(edit, R.id.phoneNumber));
        ((EditText) edit.findViewById(R.id.name)).setText("Octavia");
        // Renaming Skoda to Octavia must replace the entry, not add one: two cars remain, the old
        // key is gone and the edited car is current.
        tap(edit, R.id.set);

        restart();
        assertEquals(2, app.getCars().size());
        assertNull(app.getCars().get("Skoda"));
        assertEquals("Octavia", app.getCurrentCar().getName());
    }

    @Test
    public void deleteMovesTheCurrentCarToTheFirstLeftOrClearsIt() throws Exception {
        CarListActivity list = listWith("Audi", "Skoda");
        // Deleting the current Audi moves the current car to Skoda, the one left; deleting that
        // too leaves no current car and an empty title.
        contextItem(list, "Audi", 1);
        assertEquals("Skoda", text(list, R.id.carNameTop));
        assertTrue(bold(list, "Skoda"));
        restart();
        assertEquals("Skoda", app.getCurrentCar().getName());
        assertEquals(1, app.getCars().size());

        list = open(CarListActivity.class);
        contextItem(list, "Skoda", 1);
        assertEquals("", text(list, R.id.carNameTop));
        assertNull(app.getCurrentCar());
        restart();
        assertTrue(app.getCars().isEmpty());
        assertNull(app.getCurrentCar());
    }

    @Test
    public void tappingARowMakesThatCarCurrent() throws Exception {
        CarListActivity list = listWith("Audi", "Skoda");
        ListView cars = list.findViewById(R.id.carListView);
        TextView skoda = row(list, "Skoda");
        // Clicks Skoda's row at its child index; the test then expects Skoda bold and current,
        // Audi plain, and the choice kept after a restart.
        cars.performItemClick(skoda, cars.indexOfChild(skoda), 0);
        settle();
        assertEquals("Skoda", text(list, R.id.carNameTop));
        assertTrue(bold(list, "Skoda"));
        assertFalse(bold(list, "Audi"));

        restart();
        assertEquals("Skoda", app.getCurrentCar().getName());
    }
}
