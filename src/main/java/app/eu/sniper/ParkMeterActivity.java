/*
 * Park meter countdown. The hour (0–72) and minute (0–59) pickers give a duration, and On starts a
 * one-second CountDownTimer that redraws the HH : MM : SS clock. A looping alarm sounds at full
 * music volume with a dialog when about 15 minutes remain, and again when time runs out.
 * Cancelling or dismissing either dialog releases the player and restores the music volume read in
 * onCreate. Off stops a running countdown, or resets the pickers to one minute when idle. The
 * running flag keeps a second timer from starting while one is active.
 */
package app.eu.sniper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.concurrent.TimeUnit;

public class ParkMeterActivity extends BaseActivity {

    @BindView(R.id.parkingClock)
    TextView parkingClock;
    @BindView(R.id.on)
    RelativeLayout on;
    @BindView(R.id.off)
    RelativeLayout off;
    @BindView(R.id.navigate)
    RelativeLayout navigate;
    @BindView(R.id.hourPicker)
    NumberPicker hours;
    @BindView(R.id.minutePicker)
    NumberPicker minutes;
    /**
     * Updated on each tick and recomputed from the pickers by On, Off and onFinish; On recomputes
     * it before starting, so a stopped countdown is never resumed from its remaining time.
     */
    private long remainingMillis = 0;
    private CountDownTimer timer;
    /**
     * True from a timer's start until onFinish or Off.
     */
    private boolean running = false;
    private MediaPlayer alarmPlayer;
    private AudioManager audioManager;
    /**
     * Music volume at the time the screen was created; every alarm restores this value,
     * overwriting any change made since.
     */
    private int savedVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_meter);
        // Must follow setContentView, since binding looks the views up in the content just set.
        ButterKnife.bind(this);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();
        progressDialog = createProgressDialog();

        baseApp.setAlarmOn(true);
        // One minute, the same value Off produces when idle, with the pickers reset to 0 h 1 m.
        remainingMillis = 60000;

        hours.setMinValue(0);
        hours.setMaxValue(72);
        hours.setWrapSelectorWheel(true);
        hours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        minutes.setMinValue(0);
        minutes.setMaxValue(59);
        minutes.setWrapSelectorWheel(true);
        minutes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        on.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The int sum of seconds is cast to long before the multiplication by 1000; 1 h 30
                // m gives (3600 + 1800) × 1000 = 5400000 ms.
                remainingMillis = (long) (hours.getValue() * 60 * 60 + minutes.getValue() * 60) * 1000;
                playFeedback();

                // 0 h 0 m gives 0 ms and starts nothing; pressing On while running only overwrites
                // remainingMillis, which the next tick replaces.
                if (!running && remainingMillis > 1000) {
                    running = true;
                    timer = new CountDownTimer(remainingMillis, 1000) {

                        public void onTick(long millisUntilFinished) {
                            remainingMillis = millisUntilFinished;

                            // For 5400000 ms this gives 1 hour, 90 − 60 = 30 minutes and 5400 −
                            // 5400 = 0 seconds, drawn as "01 : 30 : 00".
                            parkingClock.setText(String.format("%02d : %02d : %02d",
                                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
                            ));

                            // Warn once when about 15 minutes are left
                            if (millisUntilFinished < 901000 && millisUntilFinished > 900000) {
                                // Only a countdown started above 15 minutes passes through this
                                // one-second window; a 10-minute meter starts at 600000 ms and
                                // never warns.
                                alarmPlayer = MediaPlayer.create(ParkMeterActivity.this, R.raw.park_alarm);
                                alarmPlayer.setLooping(true);
                                alarmPlayer.start();
                                // Raises the music stream to its maximum so the alarm is heard;
                                // the dialog's Cancel and dismiss handlers put savedVolume back.
                                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

                                AlertDialog.Builder builder = new AlertDialog.Builder(ParkMeterActivity.this);
                                builder.setTitle("PARK METER");
                                builder.setMessage(R.string.minutesRemaining);
                                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Release stops the looping sound; the dismiss that
                                        // follows also runs the dismiss listener below.
                                        alarmPlayer.release();
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alertDialog = builder.create();
                                // Closing the dialog without Cancel also stops the sound and
                                // restores the volume.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        alarmPlayer.release();
                                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                                    }
                                });
                                // A system alert window type detaches the dialog from this
                                // activity's window, so it can show even when another screen is in
                                // front.
                                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                alertDialog.show();
                            }
                        }

                        public void onFinish() {
                            // Set directly because CountDownTimer calls onFinish instead of a
                            // final tick at zero, so the last drawn value is usually a second or
                            // so above it.
                            parkingClock.setText("00 : 00 : 00");
                            running = false;

                            // A warning still sounding stops before the end alarm takes its place
                            if (alarmPlayer != null)
                                alarmPlayer.release();
                            alarmPlayer = MediaPlayer.create(ParkMeterActivity.this, R.raw.park_alarm);
                            alarmPlayer.setLooping(true);
                            alarmPlayer.start();
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

                            AlertDialog.Builder builder = new AlertDialog.Builder(ParkMeterActivity.this);
                            builder.setTitle("PARK METER");
                            builder.setMessage(R.string.timeRunOut);
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alarmPlayer.release();
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    alarmPlayer.release();
                                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                                }
                            });
                            alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                            alertDialog.show();

                            // Readies a new run from the current pickers and drops the finished
                            // timer; running was already cleared above, so On can start again.
                            remainingMillis = (long) (hours.getValue() * 60 * 60 + minutes.getValue() * 60) * 1000;
                            timer.cancel();
                            timer = null;
                        }
                    }.start();
                }
            }
        });

        off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                playFeedback();

                // When running, this stops the timer and keeps the pickers; when idle, it resets
                // the pickers to 0 h 1 m.
                if (running) {
                    timer.cancel();
                    timer = null;
                    running = false;
                } else {
                    hours.setValue(0);
                    minutes.setValue(1);
                }

                parkingClock.setText("00 : 00 : 00");

                // After an idle Off this is (0 + 60) × 1000 = 60000 ms.
                remainingMillis = (long) (hours.getValue() * 60 * 60 + minutes.getValue() * 60) * 1000;
            }
        });

        // Sends the same "?" command the home screen's locate row sends.
        bindLongClickMessage(navigate, "?", true);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A countdown left running would alarm over a screen that is gone
        if (timer != null)
            timer.cancel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen sets the flag again; the home screen clears it in its onCreate.
        baseApp.setAlarmOn(true);
    }
}
