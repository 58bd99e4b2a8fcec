/*
 * One screen serves three numeric thresholds, chosen by the "type" extra: 0 is tilt (0–30 °), 1 is
 * speed (0–200 km/h), and any other value is battery voltage (10.0–26.0 V). In each mode the label
 * follows the slider. A long press on set sends the value as an SMS command, stores the raw
 * progress on the current car and saves the car map. On creation the slider is restored from the
 * same stored field, and back returns to FunctionsActivity.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.eu.sniper.Utility.StretchImage;
import app.eu.sniper.Utility.ObjectCodec;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.IOException;
import java.util.HashMap;

public class SeekbarActivity extends BaseActivity {

    @BindView(R.id.set)
    RelativeLayout set;
    @BindView(R.id.unSet)
    RelativeLayout unSet;
    @BindView(R.id.dummy)
    LinearLayout dummy;
    @BindView(R.id.seekbar)
    SeekBar seekBar;
    @BindView(R.id.labelImg)
    StretchImage labelImg;
    @BindView(R.id.value)
    TextView value;
    @BindView(R.id.labelText)
    TextView labelText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_seekbar);
        ButterKnife.bind(this);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        // Tilt mode: the progress is sent as it is, so 15 gives "TILT 15".
        if (getIntent().getIntExtra("type", 0) == 0) {
            labelText.setText(getResources().getText(R.string.tilt));
            labelImg.setBackgroundResource(R.drawable.icon_tilt);
            value.setText("0 °");
            seekBar.setMax(30);
            // Unlike bindLongClickMessage, this sends even with no current car selected, and
            // sendSms then reports a failure. When the permissions are already held, sendSms saves
            // before the value below is stored, so this second save is what keeps it.
            set.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    baseApp.setSmsSent(true);
                    sendSmsWithPermission("TILT " + seekBar.getProgress());
                    if (baseApp.getCurrentCar() != null) {
                        // Stored via setAlarmState, which is also what onCreate reads back below,
                        // so the slider reopens at the last value sent.
                        baseApp.getCurrentCar().setAlarmState(seekBar.getProgress());
                    }
                    try {
                        baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    playFeedback();
                    return false;
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    value.setText(i + " °");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            if (baseApp.getCurrentCar() != null) {
                // The listener is registered first so that this setProgress call updates the label
                // away from its "0 °" default.
                seekBar.setProgress(baseApp.getCurrentCar().getAlarmState());
            }
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            labelText.setText(getResources().getText(R.string.speed));
            labelImg.setBackgroundResource(R.drawable.icon_speed);
            seekBar.setMax(200);
            value.setText("0 km/h");
            set.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    baseApp.setSmsSent(true);
                    sendSmsWithPermission("SPEED " + seekBar.getProgress());
                    if (baseApp.getCurrentCar() != null) {
                        baseApp.getCurrentCar().setTiltSensitivity(seekBar.getProgress());
                    }
                    try {
                        baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    playFeedback();
                    return false;
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    value.setText(i + " km/h");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            if (baseApp.getCurrentCar() != null) {
                seekBar.setProgress(baseApp.getCurrentCar().getTiltSensitivity());
            }
        } else {
            // Battery mode: the spacer gets weight 0.5 and unSet is shown. A progress p stands for
            // (p + 100) / 10 volts, so 0..160 covers 10.0..26.0 V.
            dummy.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f));
            unSet.setVisibility(View.VISIBLE);
            labelText.setText(getResources().getText(R.string.battery));
            labelImg.setBackgroundResource(R.drawable.icon_battery);
            seekBar.setMax(160);
            value.setText("10.0 V");
            set.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    baseApp.setSmsSent(true);
                    // For example, progress 25 gives (25 + 100) / 10 = 12.5 and the SMS "BATTERY
                    // 12.5". The raw 25, not the voltage, is stored on the car through
                    // setSpeedLimit.
                    sendSmsWithPermission("BATTERY " + (((double) seekBar.getProgress() + 100) / 10));
                    if (baseApp.getCurrentCar() != null) {
                        baseApp.getCurrentCar().setSpeedLimit(seekBar.getProgress());
                    }
                    try {
                        baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    playFeedback();
                    return false;
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Same mapping for the label: i = 25 shows 12.5 V.
                    value.setText(String.format("%.1f V", 10 + (double) i / 10));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            if (baseApp.getCurrentCar() != null) {
                seekBar.setProgress(baseApp.getCurrentCar().getSpeedLimit());
            }
        }
        // Bound in every mode, but only the battery branch makes unSet visible. showProgress must
        // stay false because this screen never creates progressDialog.
        bindLongClickMessage(unSet, "BATTERY 0", false);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
