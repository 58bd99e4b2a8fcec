/*
 * Robolectric tests that drive ConfigAppActivity and the ConfirmPINActivity keypad through the
 * UserSteps helpers, then check the results in BaseApp's preferences, toasts, the vibrator shadow
 * and media players. The PIN lives under the "app.eu.sniper.pinApp" key, and whether that key is
 * present decides both the lock and the state of the PIN box.
 */
package app.eu.sniper;

import static app.eu.sniper.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's own settings: the PIN that locks it, and the sound, vibration and alarm-sound boxes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    /**
     * Taps each key id in the given order, so a PIN and its ok can be entered in one call.
     */
    private void enter(ConfirmPINActivity keypad, int... keys) {
        for (int key : keys) {
            tap(keypad, key);
        }
    }

    @Test
    public void setPinStoresItWhenBothEntriesMatchAndUncheckingRemovesIt() throws Exception {
        tap(open(ConfigAppActivity.class), R.id.pinApp);
        ConfirmPINActivity keypad = next();
        assertEquals(keypad.getString(R.string.setAppPin), text(keypad, R.id.PINname));
        enter(keypad, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals(keypad.getString(R.string.confirmAppPin), text(keypad, R.id.PINname));
        // The second entry, 1235, differs from the first, 1234, so the keypad shows a toast and
        // stores nothing; it then accepts a fresh pair.
        enter(keypad, R.id.one, R.id.two, R.id.three, R.id.five, R.id.ok);
        assertEquals(keypad.getString(R.string.differentPin), ShadowToast.getTextOfLatestToast());
        assertFalse(app.getPrefs().contains("app.eu.sniper.pinApp"));

        // Matching entries store the PIN and lead on to the settings screen.
        enter(keypad, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        enter(keypad, R.id.one, R.id.two, R.id.three, R.id.four, R.id.ok);
        assertEquals("1234", app.getPrefs().getString("app.eu.sniper.pinApp", null));
        assertEquals(SettingsActivity.class.getName(), nextName());

        // When the screen is reopened, the box reads as checked from the stored key, and
        // unchecking it removes the key.
        ConfigAppActivity settings = open(ConfigAppActivity.class);
        CheckBox pin = settings.findViewById(R.id.pinApp);
        assertTrue(pin.isChecked());
        tap(pin);
        assertFalse(app.getPrefs().contains("app.eu.sniper.pinApp"));
    }

    @Test
    public void aStoredPinLocksTheStartedAppUntilItIsEntered() throws Exception {
        // The PIN is committed before onCreate so BaseApp picks it up as on a fresh start; opening
        // Home then brings up the lock keypad.
        app.getPrefs().edit().putString("app.eu.sniper.pinApp", "1234").commit();
        app.onCreate();
        open(HomeActivity.class);
        ConfirmPINActivity keypad = next();
        assertEquals(keypad.getString(R.string.lockedApp), text(keypad, R.id.PINname));

        // Four digits submit without ok; after 200 ms the wrong 1235 is rejected with a toast and
        // the fields are cleared.
        enter(keypad, R.id.one, R.id.two, R.id.three, R.id.five);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(keypad.getString(R.string.wrongPin), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(keypad, R.id.PIN1));

        // Entering 1, 2, 5 and then back drops the third digit; 3 and 4 then make 1234, which
        // finishes the keypad only after the same delay.
        enter(keypad, R.id.one, R.id.two, R.id.five, R.id.back);
        assertEquals("", text(keypad, R.id.PIN3));
        enter(keypad, R.id.three, R.id.four);
        assertFalse(keypad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(keypad.isFinishing());
    }

    @Test
    public void boxesAreKeptAndAButtonVibratesAndClicks() throws Exception {
        List<MediaPlayer> players = players(R.raw.click);

        ConfigAppActivity settings = open(ConfigAppActivity.class);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Tapping the vibration box itself does not vibrate; once vibration is on, the next box
        // tap does, and with tonApp also on, the following tap plays the click sound.
        tap(settings, R.id.vibration);
        assertFalse(shadowOf(vibrator).isVibrating());
        tap(settings, R.id.tonApp);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertTrue(players.isEmpty());
        tap(settings, R.id.alarmSound);
        assertTrue(players.get(0).isPlaying());

        // When the screen is reopened, the boxes show what the taps above left: vibration and
        // tonApp on, alarmSound and pinApp off.
        settings = open(ConfigAppActivity.class);
        assertTrue(((CheckBox) settings.findViewById(R.id.vibration)).isChecked());
        assertTrue(((CheckBox) settings.findViewById(R.id.tonApp)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.alarmSound)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.pinApp)).isChecked());
    }
}
