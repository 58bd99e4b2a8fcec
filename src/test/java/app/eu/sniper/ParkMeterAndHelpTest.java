/*
 * Drives the park meter screen under Robolectric by setting its hour and minute pickers, tapping
 * its buttons and moving the main looper's clock forward. It then reads the clock text, the alert
 * dialogs, the media players and the music volume. The list from players() grows by one for each
 * park alarm started, so an index tells which alarm is which. The last test opens the Help screen
 * and checks that its web view loads the page named by R.string.web from the app's assets.
 */
package app.eu.sniper;

import static app.eu.sniper.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.NumberPicker;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The park meter's countdown and its two alarms, and the Help page.
 */
@RunWith(RobolectricTestRunner.class)
public class ParkMeterAndHelpTest {

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

    /**
     * Opens a fresh meter screen and sets both pickers but leaves pressing On to the caller, so
     * each call can start a countdown from scratch.
     */
    private ParkMeterActivity parkMeter(int hours, int minutes) throws Exception {
        ParkMeterActivity meter = open(ParkMeterActivity.class);
        ((NumberPicker) meter.findViewById(R.id.hourPicker)).setValue(hours);
        ((NumberPicker) meter.findViewById(R.id.minutePicker)).setValue(minutes);
        return meter;
    }

    /**
     * idleFor moves the looper clock forward and runs each task that falls due, so the countdown
     * loses one second per second waited, as the step from 01 : 30 : 00 to 01 : 29 : 58 shows.
     */
    private void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void onCountsDownFromThePickersAndOffStopsItOrResetsThePickers() throws Exception {
        // With both pickers at zero there is nothing to count, and the clock stays at zero after
        // On.
        ParkMeterActivity meter = parkMeter(0, 0);
        tap(meter, R.id.on);
        wait(2);
        assertEquals("00 : 00 : 00", text(meter, R.id.parkingClock));

        meter = parkMeter(1, 30);
        tap(meter, R.id.on);
        assertEquals("01 : 30 : 00", text(meter, R.id.parkingClock));
        wait(2);
        assertEquals("01 : 29 : 58", text(meter, R.id.parkingClock));
        // The first Off stops the countdown and zeroes the clock but keeps the picker values.
        tap(meter, R.id.off);
        wait(2);
        assertEquals("00 : 00 : 00", text(meter, R.id.parkingClock));
        assertEquals(30, ((NumberPicker) meter.findViewById(R.id.minutePicker)).getValue());

        // A second Off, with nothing running, resets the pickers to 0 hours and 1 minute.
        tap(meter, R.id.off);
        assertEquals(0, ((NumberPicker) meter.findViewById(R.id.hourPicker)).getValue());
        assertEquals(1, ((NumberPicker) meter.findViewById(R.id.minutePicker)).getValue());
    }

    @Test
    public void fifteenMinutesLeftAndTimeRunOutPlayTheParkAlarmUntilClosed() throws Exception {
        List<MediaPlayer> players = players(R.raw.park_alarm);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        int[] messages = {R.string.minutesRemaining, R.string.timeRunOut};
        // From 16 minutes, 60 seconds brings the meter to 15 minutes left for the warning, and 15
        // more minutes bring it to zero for the run-out alarm; index i pairs each message with the
        // i-th player created.
        int[] waits = {60, 15 * 60};

        ParkMeterActivity meter = parkMeter(0, 16);
        meter.findViewById(R.id.on).performClick();
        // The first tick comes a few milliseconds after the tap, as on a phone.
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        for (int i = 0; i < messages.length; i++) {
            wait(waits[i]);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(meter.getString(messages[i]), shadowOf(dialog).getMessage().toString());
            // Each alarm loops its own player and raises the music volume to its maximum; closing
            // the dialog with its negative button must restore the volume of 3 set above.
            assertTrue(players.get(i).isPlaying() && players.get(i).isLooping());
            assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
            tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
            assertFalse(dialog.isShowing());
            assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
        assertEquals("00 : 00 : 00", text(meter, R.id.parkingClock));
    }

    @Test
    public void theWarningStopsHoweverItIsClosedAndBackStopsTheCountdown() throws Exception {
        List<MediaPlayer> players = players(R.raw.park_alarm);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);

        // The warning is left open here: when time runs out, the run-out alarm stops the warning's
        // player at index 0 and plays its own at index 1.
        parkMeter(0, 16).findViewById(R.id.on).performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        wait(16 * 60);
        assertFalse(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        settle();

        // A controller is kept so that the screen can later be paused, stopped and destroyed as
        // leaving it would.
        ActivityController<ParkMeterActivity> meter = Robolectric.buildActivity(ParkMeterActivity.class).setup();
        ((NumberPicker) meter.get().findViewById(R.id.minutePicker)).setValue(16);
        meter.get().findViewById(R.id.on).performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        wait(60);
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        settle();
        // A warning closed with Back stops its player, at index 2, and restores the volume just as
        // the button does.
        assertFalse(players.get(2).isPlaying());
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Leaving the screen must end the countdown: waiting out the remaining 15 minutes starts
        // no run-out alarm, so only the three players made so far exist.
        meter.get().onBackPressed();
        meter.pause().stop().destroy();
        wait(15 * 60);
        assertEquals(3, players.size());
    }

    @Test
    public void helpLoadsThePageThatShipsWithTheApp() throws Exception {
        HelpActivity help = open(HelpActivity.class);
        String page = help.getString(R.string.web);
        assertEquals(page, shadowOf((WebView) help.findViewById(R.id.helpView)).getLastLoadedUrl());
        try (InputStream in = help.getAssets().open(page.replace("file:///android_asset/", ""))) {
            assertTrue(new String(in.readAllBytes()).contains("<html>"));
        }
    }
}
