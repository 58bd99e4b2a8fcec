/*
 * Checks how a long press on a command button turns into an SMS to the current car: the permission
 * request, the text sent, the toast, and the history entry saved in preferences. It also checks
 * what happens when no car is set.
 */
package app.eu.sniper;

import static app.eu.sniper.UserSteps.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.telephony.SmsManager;

import app.eu.sniper.model.HistoryEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The path every command takes: permissions, the SMS itself, its history entry, and its failures.
 */
@RunWith(RobolectricTestRunner.class)
public class SendSmsTest {

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    @Test
    public void aCommandAsksForPermissionsThenSendsThePinAndCommandAndKeepsIt() throws Exception {
        currentCar();
        ConfigInputActivity input = open(ConfigInputActivity.class);
        // Without granted permissions the long press only asks for the four permissions below and
        // sends nothing.
        longPress(input, R.id.off);
        assertNull(sentSms());
        String[] asked = shadowOf(input).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS}, asked);
        input.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(sentSms());

        grantSmsPermissions();
        input.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The SMS goes to the car's phone number, and its text is the car's PIN, a space and the
        // command, here 1234 and INPUT OFF.
        assertEquals("+421900111222", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals("1234 INPUT OFF", sentSms());
        assertEquals(input.getString(R.string.smsSent), ShadowToast.getTextOfLatestToast());

        // Clearing the current car and rerunning onCreate reloads the cars from preferences, so
        // the entry below must have been saved, with type 1 and the command without the PIN.
        app.setCurrentCar(null);
        app.onCreate();
        HistoryEntry entry = app.getCars().get("Audi").getHistory().get(0);
        assertEquals(1, entry.getType());
        assertEquals("INPUT OFF", entry.getMessage());
    }

    @Test
    public void withoutACarALongPressSaysSoAndASendFails() throws Exception {
        grantSmsPermissions();
        ConfigInputActivity input = open(ConfigInputActivity.class);
        longPress(input, R.id.off);
        assertEquals(input.getString(R.string.noCars), ShadowToast.getTextOfLatestToast());
        assertFalse(app.isSmsSent());

        // A long press on another command screen with no car sends nothing and shows smsFailed
        // rather than noCars.
        ConfigTelActivity tel = open(ConfigTelActivity.class);
        longPress(tel, R.id.set);
        assertNull(sentSms());
        assertEquals(tel.getString(R.string.smsFailed), ShadowToast.getTextOfLatestToast());
    }
}
