/*
 * Robolectric tests that open each command screen, press its controls and compare the SMS text
 * captured by sentSms() with the expected command. The @Before step gives every test a current car
 * and SMS permissions. Each expected text therefore begins with "1234 ", that car's PIN, and the
 * monitor call goes to its number. Several tests also clear the current car and rerun
 * BaseApp.onCreate to show which settings are kept.
 */
package app.eu.sniper;

import static app.eu.sniper.UserSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import app.eu.sniper.model.Car;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Each screen that sends a command, from the tap that opens it to the SMS that its long press
 * sends; the shared sending path is SendSmsTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandScreensTest {

    private final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
    private Car car;

    @Before
    public void currentCarAndPermissions() throws Exception {
        car = currentCar();
        grantSmsPermissions();
    }

    private void setText(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /**
     * Checks the screen's label and icon for its type, then expects a long press on on and off to
     * send the command followed by ON and OFF.
     */
    private void assertOnOff(Activity screen, int label, int image, String command) {
        assertEquals(screen.getString(label), text(screen, R.id.labelText));
        assertEquals(image, shadowOf(screen.findViewById(R.id.labelImg).getBackground()).getCreatedFromResId());
        longPress(screen, R.id.on);
        assertEquals("1234 " + command + " ON", sentSms());
        longPress(screen, R.id.off);
        assertEquals("1234 " + command + " OFF", sentSms());
    }

    @Test
    public void homeLocatesWithTheProgressDialogAndShowsTheOutputName() throws Exception {
        // Home shows the car's password field as the first output's name.
        car.setPassword("GATE");
        HomeActivity home = open(HomeActivity.class);
        assertEquals("GATE", text(home, R.id.output1Text));
        longPress(home, R.id.locate);
        assertEquals("1234 ?", sentSms());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing() && app.isSmsSent());
        // Cancelling the progress dialog both dismisses it and clears BaseApp's sent flag.
        tap(progress.findViewById(R.id.cancel));
        assertFalse(progress.isShowing() || app.isSmsSent());
    }

    @Test
    public void onOffScreensSendTheirTypesCommands() throws Exception {
        // Towed opens from Home and sends GPS; jamm and ring open from Functions, and confirmation
        // opens from Settings.
        tap(open(HomeActivity.class), R.id.towed);
        assertOnOff(next(), R.string.towed, R.drawable.icon_towed, "GPS");
        FunctionsActivity functions = open(FunctionsActivity.class);
        tap(functions, R.id.jamm);
        assertOnOff(next(), R.string.jamm, R.drawable.icon_jamm, "JAMM");
        tap(functions, R.id.ring);
        assertOnOff(next(), R.string.ring, R.drawable.icon_ring, "RING");
        tap(open(SettingsActivity.class), R.id.confirmation);
        assertOnOff(next(), R.string.confirmation, R.drawable.icon_confirmation, "CONFIRMATION");
    }

    @Test
    public void outputSendsOnOffAndTheDelayAndKeepsTheDelayAndName() throws Exception {
        tap(open(HomeActivity.class), R.id.output);
        OutputActivity output = next();
        longPress(output, R.id.on);
        assertEquals("1234 OUT1 ON", sentSms());
        longPress(output, R.id.off);
        assertEquals("1234 OUT1 OFF", sentSms());

        ((NumberPicker) output.findViewById(R.id.timePicker)).setValue(15);
        // The seconds and minutes boxes exclude each other, and the checked one adds an s or m
        // suffix to the picked value.
        tap(output, R.id.sCheck);
        assertFalse(checked(output, R.id.mCheck));
        longPress(output, R.id.set);
        assertEquals("1234 OUT1 15s", sentSms());
        // Typing the output name stores it upper-cased on the car right away.
        setText(output, R.id.outputText, "gate");
        assertEquals("GATE", car.getPassword());

        // A reopened screen restores the picked 15 and the checked seconds box.
        output = open(OutputActivity.class);
        assertEquals(15, ((NumberPicker) output.findViewById(R.id.timePicker)).getValue());
        assertTrue(checked(output, R.id.sCheck));
        tap(output, R.id.mCheck);
        longPress(output, R.id.set);
        assertEquals("1234 OUT1 15m", sentSms());
    }

    /**
     * Long-presses a row, then expects "1234 " plus the command to be sent and a progress dialog
     * still showing.
     */
    private void sendsWithProgress(Activity screen, int row, String command) {
        longPress(screen, row);
        assertEquals("1234 " + command, sentSms());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Commands that need confirming open ConfirmCommandActivity first, and a long press on its set
     * sends them.
     */
    private void confirmCommand(Activity screen, int row, int label, String command) throws Exception {
        tap(screen, row);
        ConfirmCommandActivity confirm = next();
        assertEquals(confirm.getString(label), text(confirm, R.id.labelText));
        longPress(confirm, R.id.set);
        assertEquals("1234 " + command, sentSms());
    }

    @Test
    public void functionsSendConfigSignalAndSleepAndOpenHistory() throws Exception {
        FunctionsActivity functions = open(FunctionsActivity.class);
        sendsWithProgress(functions, R.id.config, "CONFIG");
        sendsWithProgress(functions, R.id.signal, "SIGNAL");
        confirmCommand(functions, R.id.sleep, R.string.sleep, "SLEEP");
        tap(functions, R.id.history);
        assertEquals(HistoryActivity.class.getName(), nextName());
    }

    /**
     * Opens the slider screen through its Functions row.
     */
    private SeekbarActivity seekbar(int row) throws Exception {
        tap(open(FunctionsActivity.class), row);
        return next();
    }

    private void set(SeekbarActivity screen, int progress, String command) {
        ((SeekBar) screen.findViewById(R.id.seekbar)).setProgress(progress);
        longPress(screen, R.id.set);
        assertEquals("1234 " + command, sentSms());
    }

    @Test
    public void tiltSpeedAndBatterySendTheirValueAndRestoreIt() throws Exception {
        set(seekbar(R.id.tilt), 12, "TILT 12");
        set(seekbar(R.id.speed), 90, "SPEED 90");
        // The battery screen shows unSet, which sends 0; a progress of 160 is sent and shown as
        // 26.0.
        SeekbarActivity battery = seekbar(R.id.battery);
        assertEquals(View.VISIBLE, battery.findViewById(R.id.unSet).getVisibility());
        longPress(battery, R.id.unSet);
        assertEquals("1234 BATTERY 0", sentSms());
        set(battery, 160, "BATTERY 26.0");
        assertEquals("26.0 V", text(battery, R.id.value));

        // After a reload, types 0, 1 and 2 reopen tilt, speed and battery at the stored 12, 90 and
        // 160.
        app.setCurrentCar(null);
        app.onCreate();
        int[] types = {0, 1, 2};
        int[] stored = {12, 90, 160};
        for (int i = 0; i < types.length; i++) {
            SeekbarActivity screen = open(new Intent(app, SeekbarActivity.class).putExtra("type", types[i]));
            assertEquals(stored[i], ((SeekBar) screen.findViewById(R.id.seekbar)).getProgress());
        }
    }

    @Test
    public void historyListsTheSentCommandsOrShowsItsEmptyView() throws Exception {
        // With no history the empty view shows; after INPUT OFF, one row lists the command without
        // the PIN prefix.
        HistoryActivity history = open(HistoryActivity.class);
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());

        longPress(open(ConfigInputActivity.class), R.id.off);
        history = open(HistoryActivity.class);
        ListView list = history.findViewById(R.id.historyList);
        assertEquals(View.GONE, history.findViewById(R.id.empty).getVisibility());
        assertEquals(1, list.getCount());
        assertEquals("INPUT OFF", ((TextView) list.getChildAt(0).findViewById(R.id.message)).getText().toString());
    }

    @Test
    public void monitorCallsTheCarOnceCallingIsAllowedButNotWithoutACar() throws Exception {
        MonitorActivity monitor = open(MonitorActivity.class);
        // Without CALL_PHONE the tap asks for the permission instead of calling; granting it and
        // passing the result with request code 1 starts the call to the car's number.
        tap(monitor, R.id.call);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(monitor).getNextStartedActivity().getAction());
        String[] asked = shadowOf(monitor).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        monitor.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(monitor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+421900111222", call.getDataString());

        // With no current car the tap gives the noCars toast.
        app.setCurrentCar(null);
        tap(monitor, R.id.call);
        assertEquals(monitor.getString(R.string.noCars), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsSendConfigTelAndDefault() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        sendsWithProgress(settings, R.id.configTel, "CONFIG TEL");
        confirmCommand(settings, R.id.defaulttt, R.string.defaulttt, "DEFAULT");
    }

    @Test
    public void configTelSendsTheThreeNumbersItWasGiven() throws Exception {
        // The first two numbers come from the numberOne and numberTwo extras and the third from
        // the field, joined after TEL in that order.
        ConfigTelActivity tel = open(new Intent(app, ConfigTelActivity.class)
                .putExtra("numberOne", "+4211").putExtra("numberTwo", "+4212"));
        setText(tel, R.id.thirdNumber, "+4213");
        longPress(tel, R.id.set);
        assertEquals("1234 TEL +4211 +4212 +4213", sentSms());
    }

    /**
     * Fills the three PIN fields and long-presses set; a nonzero error id expects that toast, all
     * three fields cleared and no SMS.
     */
    private void pin(ConfigPinActivity screen, String old, String fresh, String confirm, int error) {
        setText(screen, R.id.actualPin, old);
        setText(screen, R.id.newPin, fresh);
        setText(screen, R.id.confirmPin, confirm);
        longPress(screen, R.id.set);
        if (error != 0) {
            assertEquals(screen.getString(error), ShadowToast.getTextOfLatestToast());
            assertEquals("", text(screen, R.id.actualPin) + text(screen, R.id.newPin) + text(screen, R.id.confirmPin));
            assertNull(sentSms());
        }
    }

    @Test
    public void configPinChecksTheOldPinAndTheNewOneBeforeSending() throws Exception {
        ConfigPinActivity screen = open(ConfigPinActivity.class);
        // A three-digit PIN gives numberPin, a wrong old PIN gives wrongOldPin and a mismatched
        // confirmation gives wrongNewPin; a valid change sends PIN with a progress dialog.
        pin(screen, "1234", "567", "567", R.string.numberPin);
        pin(screen, "4321", "5678", "5678", R.string.wrongOldPin);
        pin(screen, "1234", "5678", "5679", R.string.wrongNewPin);
        pin(screen, "1234", "5678", "5678", 0);
        assertEquals("1234 PIN 5678", sentSms());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Without a current car, even valid entries end in the noCars toast.
        app.setCurrentCar(null);
        pin(screen, "1234", "5678", "5678", R.string.noCars);
    }

    @Test
    public void configOutputSendsTheExclusiveBoxesAndKeepsThemAndTheNames() throws Exception {
        ConfigOutputActivity output = open(ConfigOutputActivity.class);
        // Arm and sixty start checked; checking user and thirty clears them, as the boxes in each
        // group exclude each other.
        assertTrue(checked(output, R.id.arm) && checked(output, R.id.sixty));
        tap(output, R.id.user);
        tap(output, R.id.thirty);
        assertFalse(checked(output, R.id.arm) || checked(output, R.id.sixty));
        longPress(output, R.id.set);
        assertEquals("1234 OUT1 user OUT2 30", sentSms());
        setText(output, R.id.output1Text, "gate");
        setText(output, R.id.output2Text, "pump");

        app.setCurrentCar(null);
        // After a reload, the boxes and the upper-cased names come back from the stored car.
        app.onCreate();
        output = open(ConfigOutputActivity.class);
        assertTrue(checked(output, R.id.user) && checked(output, R.id.thirty));
        assertEquals("GATE", text(output, R.id.output1Text));
        assertEquals("PUMP", text(output, R.id.output2Text));
    }

    @Test
    public void configInputSendsItsThreeCommands() throws Exception {
        ConfigInputActivity input = open(ConfigInputActivity.class);
        longPress(input, R.id.off);
        assertEquals("1234 INPUT OFF", sentSms());
        longPress(input, R.id.firstValue);
        assertEquals("1234 INPUT ON 0.2", sentSms());
        longPress(input, R.id.secondValue);
        assertEquals("1234 INPUT ON 1.5", sentSms());
    }

    @Test
    public void configTextSendsTheEditedTextAndKeepsIt() throws Exception {
        ConfigTextActivity texts = open(ConfigTextActivity.class);
        ListView list = texts.findViewById(R.id.textList);
        assertEquals(7, list.getCount());
        // The third text, at index 2, is sent as TEXT3 with an "ALARM! " prefix and replaces that
        // entry in the car's alarm texts.
        list.performItemClick(list.getChildAt(2), 2, 2);
        EditTextActivity edit = next();
        assertEquals("Speed is ...", text(edit, R.id.text));
        setText(edit, R.id.text, "Too fast");
        longPress(edit, R.id.set);
        assertEquals("1234 TEXT3 ALARM! Too fast", sentSms());
        assertEquals("Too fast", car.getAlarmTypes().get(2));
    }

    @Test
    public void configAlarmSmsSendsItsFieldsAndKeepsOnlyNumbers() throws Exception {
        ConfigDistanceActivity sms = open(ConfigDistanceActivity.class);
        // The defaults are period 2 and count 5, and the distance goes out as 0.5.
        assertEquals("2 5", text(sms, R.id.period) + " " + text(sms, R.id.count));
        setText(sms, R.id.period, "7");
        longPress(sms, R.id.set);
        assertEquals("1234 SMS 0.5 7 5", sentSms());
        app.setCurrentCar(null);
        app.onCreate();
        // The period survives a reload in the car's battery threshold field.
        assertEquals(7, app.getCurrentCar().getBatteryThreshold());

        setText(sms, R.id.distance, "50");
        setText(sms, R.id.period, "10");
        setText(sms, R.id.count, "3");
        longPress(sms, R.id.set);
        assertEquals("1234 SMS 50 10 3", sentSms());

        // A non-numeric count is still sent as typed but not stored, so a reload shows the earlier
        // 3; the distance comes back as a float, 50.0.
        setText(sms, R.id.count, "x");
        longPress(sms, R.id.set);
        assertEquals("1234 SMS 50 10 x", sentSms());
        app.setCurrentCar(null);
        app.onCreate();
        sms = open(ConfigDistanceActivity.class);
        assertEquals("50.0 10 3", text(sms, R.id.distance) + " " + text(sms, R.id.period) + " " + text(sms, R.id.count));
    }
}
