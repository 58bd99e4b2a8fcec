/*
 * Edits the current car's three thresholds and sends them to the device by SMS. If a car is
 * selected, the fields are filled from it. A long press on the save button marks the SMS as sent
 * and sends the message. It then stores the parsed values in the current car and saves the whole
 * car map.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.eu.sniper.Utility.ObjectCodec;

import java.util.HashMap;

public class ConfigDistanceActivity extends BaseActivity {

    private EditText periodInput;
    private EditText countInput;
    private EditText distanceInput;

    private RelativeLayout saveLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_distance);

        this.baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        saveLayout = findViewById(R.id.set);

        periodInput = findViewById(R.id.period);
        countInput = findViewById(R.id.count);
        distanceInput = findViewById(R.id.distance);

        /* display config if car already selected */
        if (baseApp.getCurrentCar() != null) {
            // The period field shows the battery threshold, the count field the speed threshold
            // and the distance field the sensitivity.
            periodInput.setText("" + baseApp.getCurrentCar().getBatteryThreshold());
            countInput.setText("" + baseApp.getCurrentCar().getSpeedThreshold());
            distanceInput.setText("" + baseApp.getCurrentCar().getSensitivity());
        }

        saveLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                playFeedback();

                baseApp.setSmsSent(true);

                // Built from the raw field text before any parsing, and sent even when no car is
                // selected; for example, distance 0.5, period 10 and count 3 give "SMS 0.5 10 3".
                sendSmsWithPermission("SMS " + distanceInput.getText() + " " + periodInput.getText() + " " + countInput.getText());

                if (baseApp.getCurrentCar() != null) {
                    // One catch covers parsing and saving. A field that does not parse stops at its
                    // setter: earlier setters' changes stay in memory, but nothing is saved.
                    try {
                        baseApp.getCurrentCar().setBatteryThreshold(Integer.parseInt(periodInput.getText().toString()));
                        baseApp.getCurrentCar().setSpeedThreshold(Integer.parseInt(countInput.getText().toString()));
                        // Sensitivity is a float and is shown as one, such as 0.5.
                        baseApp.getCurrentCar().setSensitivity(Float.parseFloat(distanceInput.getText().toString()));

                        // The current car is an entry of this map, so saving the map stores the
                        // new values.
                        baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Returning false marks the long press as not consumed.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(settings);
        finish();

        overridePendingTransition(0, 0);
    }
}
