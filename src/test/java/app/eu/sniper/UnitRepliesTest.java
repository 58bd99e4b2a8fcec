/*
 * Feeds the app SMS built as raw PDUs through an ordered broadcast and checks what it does with
 * each one. An alarm from a car's number goes into that car's history, plays a looping sound at
 * full volume and starts the pop-up and history screens. A reply to a sent command opens the
 * screen for that reply, and a link sent after the park meter's query opens directions. A second
 * receiver, registered before each test, records every broadcast the app lets through, so it shows
 * whether an SMS was left to other apps.
 */
package app.eu.sniper;

import static app.eu.sniper.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.PowerManager;

import app.eu.sniper.model.Car;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/**
 * SMS from the unit, delivered as Android delivers them: an ordered SMS_RECEIVED broadcast whose
 * "pdus" are GSM SMS-DELIVER PDUs, to the receiver that the manifest registers.
 */
@RunWith(RobolectricTestRunner.class)
public class UnitRepliesTest {

    /**
     * The action broadcast for an incoming SMS; both the app's receiver and this test's own
     * receiver match it.
     */
    private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
    private List<MediaPlayer> players;
    /**
     * Intents that got past the app's receiver to the one registered in carSoundAndALaterReceiver.
     */
    private final List<Intent> passedOn = new ArrayList<>();
    private AudioManager audio;
    private Car car;

    @Before
    public void carSoundAndALaterReceiver() throws Exception {
        // Every test starts with Audi, PIN 1234, on +421900111222 as the saved current car, and
        // with the music volume at 3 so that a test can see it raised and then restored.
        car = currentCar();
        players = players(R.raw.alarm);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passedOn.add(intent);
            }
        }, new IntentFilter(SMS_RECEIVED), Context.RECEIVER_EXPORTED);
    }

    /** One SMS-DELIVER PDU a 67 characters, in UCS-2, from an international number. */
    static void receive(String from, String text) {
        // The address digits without the plus, padded with F to an even count; for example,
        // +421900111222 has 13 characters, so it has 12 digits and gets no F.
        String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
        List<byte[]> pdus = new ArrayList<>();
        // Splits the text into pieces of at most 67 characters, one PDU each; a full piece takes
        // 134 bytes in UTF-16BE.
        for (int start = 0; start < text.length(); start += 67) {
            ByteArrayOutputStream pdu = new ByteArrayOutputStream();
            pdu.write(0x00);
            pdu.write(0x04);
            // The address length counts digits, not bytes: 12 for +421900111222.
            pdu.write(from.length() - 1);
            pdu.write(0x91);
            for (int i = 0; i < digits.length(); i += 2) {
                // Each pair of digits goes into one byte with its two digits swapped and read as
                // hex, so 42 becomes 0x24.
                pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
            }
            pdu.write(0x00);
            pdu.write(0x08);
            pdu.writeBytes(new byte[]{0x62, 0x21, 0x61, 0x21, 0x43, 0x00, 0x00});
            byte[] body = text.substring(start, Math.min(text.length(), start + 67)).getBytes(StandardCharsets.UTF_16BE);
            // The length before the body counts its bytes, two per character.
            pdu.write(body.length);
            pdu.writeBytes(body);
            pdus.add(pdu.toByteArray());
        }
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(
                new Intent(SMS_RECEIVED).putExtra("pdus", pdus.toArray()), null);
        settle();
    }

    private String nextAction() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Gives the class name for an explicit intent and the action otherwise, or null when no
        // activity was started.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void anSmsFromAnUnknownNumberIsLeftAlone() {
        receive("+421900999999", "ALARM! Motion Detection http://maps.google.com/maps?f=q&q=48.148598,17.107748");
        // An SMS from a number that belongs to no saved car reaches the later receiver, and it
        // adds no history and opens no screen.
        assertEquals(1, passedOn.size());
        assertTrue(car.getHistory().isEmpty());
        assertNull(nextAction());
    }

    @Test
    public void anAlarmOpensHistoryAndThePopUpWithItsSoundUntilCancelled() throws Exception {
        // A second car that is not the current one, so the alarm must be matched to it by the
        // sender's number alone.
        Car other = new Car("Skoda", "5678", "+421900333444", null);
        app.getCars().put("Skoda", other);
        receive("+421900333444", "ALARM! Car was tilted http://www.google.com/maps?q=48.1,17.1");
        assertTrue(passedOn.isEmpty());
        assertEquals(0, other.getHistory().get(0).getType());
        assertEquals("ALARM! Car was tilted http://google.com/maps?q=48.1,17.1", other.getHistory().get(0).getMessage());
        assertTrue(players.get(0).isPlaying() && players.get(0).isLooping());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The alarm starts two screens; the pop-up's intent is taken here, and the history screen
        // is checked next.
        Intent popUpIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(HistoryActivity.class.getName(), nextAction());
        ActivityController<PopUpAlarm> popUp = Robolectric.buildActivity(PopUpAlarm.class, popUpIntent).setup();
        // The pop-up shows the car's name, a colon, and the alarm text without its ALARM! prefix
        // or link.
        assertEquals("Skoda: Car was tilted", text(popUp.get(), R.id.message));
        tap(popUp.get(), R.id.cancel);
        assertTrue(popUp.get().isFinishing());
        popUp.pause().stop().destroy();
        // Destroying the pop-up stops the sound and restores the volume of 3.
        assertFalse(players.get(0).isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // After a reload from preferences Skoda is current with its one entry, so the alarm made
        // its car current and saved it.
        app.setCurrentCar(null);
        app.onCreate();
        assertEquals("Skoda", app.getCurrentCar().getName());
        assertEquals(1, app.getCurrentCar().getHistory().size());

        popUp = Robolectric.buildActivity(PopUpAlarm.class, popUpIntent).setup();
        // Maps offers a chooser for viewing the link from the SMS.
        tap(popUp.get(), R.id.maps);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://google.com/maps?q=48.1,17.1",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    @Test
    public void aSecondAlarmWithoutALinkStopsTheFirstSoundAndTheWakeLockEndsWithTheSound() throws Exception {
        // The second alarm's sound replaces the first: each alarm creates a new player, and the
        // earlier one stops.
        receive("+421900111222", "ALARM! Car was tilted http://maps.google.com/maps?f=q&q=48.148598,17.107748");
        receive("+421900111222", "ALARM! Motion Detection");
        assertFalse(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        ActivityController<PopUpAlarm> popUp = Robolectric.buildActivity(PopUpAlarm.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // Drops the history screen's intent so that nextAction below sees only what the maps tap
        // started; with no link in the SMS, that tap starts nothing.
        shadowOf(app).clearNextStartedActivities();
        assertEquals("Audi: Motion Detection", text(popUp.get(), R.id.message));
        tap(popUp.get(), R.id.maps);
        assertNull(nextAction());
        popUp.pause().stop().destroy();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Five minutes of looper time after the pop-up is gone, the wake lock taken for the alarm
        // is no longer held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertFalse(wakeLock.isHeld());
    }

    @Test
    public void theAlarmSoundStaysOffWhenTheSettingIsOff() {
        // With the alarmSound preference off, an alarm plays nothing and leaves the volume alone.
        app.getPrefs().edit().putBoolean("app.eu.sniper.alarmSound", false).commit();
        receive("+421900111222", "ALARM! Motion Detection http://maps.google.com/maps?f=q&q=48.148598,17.107748");
        assertFalse(players.get(0).isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void repliesToASentCommandOpenTheirScreens() throws Exception {
        // Marks a command as sent, so the replies below are read as answers to it.
        app.setSmsSent(true);
        receive("+421900111222", "TEL NUMBER\n+4211\n+4212\n+4213");
        // The TEL NUMBER reply opens the tel screen, filled with the numbers on the lines after
        // the heading.
        ConfigTelActivity tel = next();
        assertEquals("+4211 +4212 +4213", text(tel, R.id.firstNumber) + " " + text(tel, R.id.secondNumber)
                + " " + text(tel, R.id.thirdNumber));

        // The PIN reply is shown for confirmation, and the reload below finds 5678 as the car's
        // serial number.
        receive("+421900111222", "PIN 5678");
        PopUpConfirm confirm = next();
        assertEquals("PIN 5678", text(confirm, R.id.message));
        tap(confirm, R.id.ok);
        assertTrue(confirm.isFinishing());

        receive("+421900111222", "CONFIRMATION ON");
        assertEquals("CONFIRMATION ON", text(next(), R.id.message));

        app.setCurrentCar(null);
        app.onCreate();
        assertEquals("5678", app.getCurrentCar().getSerialNumber());
        // Three replies give three history entries, the last of which has type 2.
        assertEquals(3, app.getCurrentCar().getHistory().size());
        assertEquals(2, app.getCurrentCar().getHistory().get(2).getType());
    }

    @Test
    public void theParkMetersMapsReplyOpensDirectionsFromThePhone() throws Exception {
        grantSmsPermissions();
        ParkMeterActivity parkMeter = open(ParkMeterActivity.class);
        // A long press on the navigate button sends the PIN and a question mark.
        longPress(parkMeter, R.id.navigate);
        assertEquals("1234 ?", sentSms());

        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The reply's longitude 017.107748 must come out as 17.107748 in the directions link, and
        // the start point is the phone location simulated next.
        receive("+421900111222", "http://maps.google.com/maps?f=q&q=48.148598,017.107748");
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(48.5);
        phone.setLongitude(17.5);
        shadowOf(locations).simulateLocation(phone);
        settle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals("https://maps.google.com/maps?saddr=48.5,17.5&daddr=48.148598,17.107748",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        // A link with only one coordinate cannot be read as a position, so the app shows a toast
        // instead.
        receive("+421900111222", "http://maps.google.com/maps?f=q&q=48.1");
        assertEquals("Cannot retrieve position!", ShadowToast.getTextOfLatestToast());
    }
}
