/*
 * Shows app settings as checkboxes backed by the shared preferences and saves changes to them:
 * sound, vibration, alarm sound and an app PIN. The first three each store a boolean under their
 * own key. The PIN box only reflects whether the PIN key exists: turning it off removes the key,
 * and turning it on opens ConfirmPINActivity to set one. onResume reads that key again, so the box
 * matches after returning.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

public class ConfigAppActivity extends BaseActivity {

    private CheckBox tonCheck;
    private CheckBox vibrationCheck;
    private CheckBox pinCheck;
    private CheckBox alarmSoundCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_app);

        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        tonCheck = findViewById(R.id.tonApp);
        vibrationCheck = findViewById(R.id.vibration);
        pinCheck = findViewById(R.id.pinApp);
        alarmSoundCheck = findViewById(R.id.alarmSound);

        // When never saved, sound and vibration default to off and alarm sound defaults to on.
        tonCheck.setChecked(baseApp.getPrefs().getBoolean("app.eu.sniper.tonApp", false));
        vibrationCheck.setChecked(baseApp.getPrefs().getBoolean("app.eu.sniper.vibration", false));

        // Only whether the key exists counts, not the value stored under it.
        if (baseApp.getPrefs().contains("app.eu.sniper.pinApp"))
            pinCheck.setChecked(true);
        else
            pinCheck.setChecked(false);

        alarmSoundCheck.setChecked(baseApp.getPrefs().getBoolean("app.eu.sniper.alarmSound", true));

        tonCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFeedback();

                // A CheckBox toggles before onClick runs, so isChecked already gives the new
                // state.
                baseApp.getPrefs().edit().putBoolean("app.eu.sniper.tonApp", tonCheck.isChecked()).commit();
            }
        });

        vibrationCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFeedback();

                baseApp.getPrefs().edit().putBoolean("app.eu.sniper.vibration", vibrationCheck.isChecked()).commit();
            }
        });

        alarmSoundCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseApp.getPrefs().edit().putBoolean("app.eu.sniper.alarmSound", alarmSoundCheck.isChecked()).commit();
                playFeedback();
            }
        });

        pinCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseApp.getPrefs().contains("app.eu.sniper.pinApp"))
                    baseApp.getPrefs().edit().remove("app.eu.sniper.pinApp").commit();
                else {
                    // The box has already toggled to checked at this point; it stays checked only
                    // if ConfirmPINActivity stores the key, because onResume resets the box from
                    // preferences.
                    Intent setPin = new Intent(getApplicationContext(), ConfirmPINActivity.class).putExtra("name", "SET PIN");
                    startActivity(setPin);

                    overridePendingTransition(0, 0);
                }

                playFeedback();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Covers the return from ConfirmPINActivity, where backing out without setting a PIN would
        // otherwise leave the box checked.
        if (baseApp.getPrefs().contains("app.eu.sniper.pinApp"))
            pinCheck.setChecked(true);
        else
            pinCheck.setChecked(false);
    }

    @Override
    public void onBackPressed() {
        Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(settings);
        finish();

        overridePendingTransition(0, 0);
    }
}
