package app.eu.sniper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.model.Car;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.util.DataSource;

/**
 * What a user does on a screen under Robolectric: open it, tap, and let the main looper run the
 * frames and posted work that follow, as a phone does between two touches.
 */
class UserSteps {

    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        T activity = (T) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> activity) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Opens the screen that the last tap started. */
    static <T extends Activity> T next() throws Exception {
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String nextName() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static void tap(View view) {
        view.performClick();
        settle();
    }

    static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void longPress(Activity activity, int id) {
        activity.findViewById(id).performLongClick();
        settle();
    }

    /** The text of the last SMS sent, then forgets it; null if none went out. */
    static String sentSms() {
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        String text = sms.getLastSentTextMessageParams() == null ? null : sms.getLastSentTextMessageParams().getText();
        sms.clearLastSentTextMessageParams();
        return text;
    }

    /** Saves a car, Audi with PIN 1234, as the current one, as adding it on its screen does. */
    static Car currentCar() throws Exception {
        BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();
        Car car = new Car("Audi", "1234", "+421900111222", null);
        app.getCars().put(car.getName(), car);
        app.setCurrentCar(car);
        app.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) app.getCars()))
                .putString("app.eu.sniper.currentCar", ObjectCodec.serialize(car)).commit();
        return car;
    }

    static void grantSmsPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.SEND_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
    }

    /**
     * Lets MediaPlayer.create open the raw sound under Robolectric; the list gets each player made.
     * The sound lasts an hour: Robolectric's player hangs when a looping sound wraps round.
     */
    static List<MediaPlayer> players(int sound) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://app.eu.sniper/" + sound),
                new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }
}
