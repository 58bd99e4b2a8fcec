/*
 * Holds the state that every screen shares: the car map keyed by name, the current car, the
 * preferences file, a few flags and audio handles. On start it sets the app font, then restores
 * the car map and the current car from strings that ObjectCodec saved in preferences. Screens
 * change the map or the current car in place and write them back under the same two keys.
 * startTimer turns the isActive flag back on two seconds later, and stopTimer turns it off at
 * once.
 */
package app.eu.sniper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;

import androidx.core.content.ContextCompat;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.Utility.TypefaceUtil;
import app.eu.sniper.model.Car;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BaseApp extends Application {

    /* timer used to keep the active state */
    private Timer timer;
    /**
     * Pending task that sets isActive; stopTimer cancels it.
     */
    private TimerTask timerTask;
    /**
     * Starts true in onCreate, is cleared by stopTimer, and is set again by the timer task.
     */
    public boolean isActive;
    private MediaPlayer player;

    /* sms sent flag */
    private Boolean smsSent = false;

    /* alarm on flag */
    private Boolean alarmOn = false;

    /* list of cars */
    private Map<String, Car> cars;

    /* currently configured car */
    private Car currentCar;

    private AudioManager audioManager;
    private int volume;

    private SharedPreferences prefs;

    @Override
    public void onCreate() {
        super.onCreate();

        TypefaceUtil.setFont(this, "MONOSPACE", "halis.otf");

        prefs = getSharedPreferences("app.eu.sniper", Context.MODE_PRIVATE);

        /* deserialize cars */
        if (prefs.contains("app.eu.sniper.cars")) {
            try {
                cars = (HashMap<String, Car>) ObjectCodec.deserialize(prefs.getString("app.eu.sniper.cars", null));
            } catch (IOException e) {
                // If the stored map cannot be read, every preference is cleared, not only the car
                // list, and committed at once; the app then starts with no cars.
                prefs.edit().clear().commit();
                cars = new HashMap<>();

                e.printStackTrace();
            }
        } else {
            cars = new HashMap<>();
        }

        /* deserialize current car */
        try {
            currentCar = (Car) ObjectCodec.deserialize(prefs.getString("app.eu.sniper.currentCar", null));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (currentCar != null) {
            // Swaps the stored copy for the map entry with the same name, so changes to the
            // current car also change the map that saveCurrentCarPin saves. If no car has that
            // name, the current car becomes null.
            currentCar = cars.get(currentCar.getName());
        }

        isActive = true;
    }

    public boolean hasPermissions(String... permissions) {
        // Returns true only if every permission is granted, and also returns true when called with
        // no arguments.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /* timeout used to keep the active state */
    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                isActive = true;
            }
        };

        // Runs once after 2000 ms on the Timer's own thread, not on the main thread.
        timer.schedule(timerTask, 2000);
    }

    public void stopTimer() {
        if (timerTask != null) timerTask.cancel();
        if (timer != null) timer.cancel();

        isActive = false;
    }

    public void saveCurrentCarPin(String pin) {
        // Requires a current car; the whole map is saved because the current car is one of its
        // entries.
        currentCar.setSerialNumber(pin);

        try {
            prefs.edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) cars)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Map<String, Car> getCars() {
        return cars;
    }

    public SharedPreferences getPrefs() { return prefs; }

    public Boolean isAlarmOn() { return alarmOn; }

    public void setAlarmOn(Boolean alarmOn) {
        this.alarmOn = alarmOn;
    }

    public Boolean isSmsSent() {
        return smsSent;
    }

    public void setSmsSent(Boolean smsSent) {
        this.smsSent = smsSent;
    }

    public Car getCurrentCar() {
        return currentCar;
    }

    public void setCurrentCar(Car currentCar) {
        this.currentCar = currentCar;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setPlayer(MediaPlayer player) {
        this.player = player;
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    public void setAudioManager(AudioManager audioManager) {
        this.audioManager = audioManager;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
