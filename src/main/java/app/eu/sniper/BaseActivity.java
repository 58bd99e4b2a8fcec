/*
 * Shared base for the app's screens: it builds the bottom navigation bar and marks the tab that
 * matches the running screen, plays click feedback, binds views to screen launches or to
 * long-press SMS commands, and sends those commands to the current car. A subclass must assign
 * baseApp before it calls setupNavigation or any binding helper. It must also create
 * progressDialog if it passes showProgress true. Sending runs from sendSmsWithPermission to either
 * a permission request or sendSms, and onRequestPermissionsResult later calls sendSms;
 * pendingMessage carries the text across the asynchronous permission prompt. After a send call
 * returns, the command is added to the car's history and the whole car map is written back to
 * preferences.
 */
package app.eu.sniper;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import app.eu.sniper.Utility.ObjectCodec;
import app.eu.sniper.model.HistoryEntry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseActivity extends Activity {

    /**
     * Requested together under request code 1 before an SMS is sent; onRequestPermissionsResult
     * looks only at the first grant result, the fine-location one.
     */
    private static final String[] locationSmsPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.SEND_SMS,
            Manifest.permission.READ_SMS,
            Manifest.permission.RECEIVE_SMS};

    /**
     * Requested only after a send throws an exception whose text mentions READ_PHONE_STATE; it
     * shares request code 1, so granting it retries the pending send.
     */
    private static final String[] phoneStatePermissions = {
            Manifest.permission.READ_PHONE_STATE};

    /**
     * Each subclass sets this in onCreate from the application context; nearly every method here
     * dereferences it, so it must be set before setupNavigation runs or any click arrives.
     */
    protected BaseApp baseApp;
    /**
     * Only subclasses that call createProgressDialog fill this and it stays null otherwise, which
     * is why every use except the one in bindLongClickMessage checks for null.
     */
    protected Dialog progressDialog;
    /**
     * Last command text passed to sendSmsWithPermission; it is kept in a field so that sendSms can
     * still read it after the permission prompt returns.
     */
    protected String pendingMessage;

    /**
     * Builds an untitled, transparent, cancelable dialog with a spinner; its cancel view clears
     * the app's SMS-sent flag, which bindLongClickMessage sets, and then dismisses the dialog.
     */
    protected Dialog createProgressDialog() {

        final Dialog progress = new Dialog(BaseActivity.this);
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress.setContentView(R.layout.pop_up_progressbar);
        progress.setCancelable(true);
        progress.getWindow().setBackgroundDrawableResource(R.color.transparent);
        ProgressBar progressBar = progress.findViewById(R.id.progressBar);
        progressBar.setIndeterminate(true);
        View cancel = progress.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseApp.setSmsSent(false);
                progress.dismiss();
            }
        });
        return progress;
    }

    /**
     * Unlike showCarName this does no null check, so the current layout must contain carNameTop.
     */
    protected void clearCarName() {
        ((TextView) findViewById(R.id.carNameTop)).setText(null);
    }

    /**
     * Does nothing when the layout lacks carNameTop or when there is no app or current car;
     * onResume calls it so the name follows a car change made on another screen.
     */
    protected void showCarName() {
        TextView carName = findViewById(R.id.carNameTop);
        if (baseApp != null && baseApp.getCurrentCar() != null && carName != null) {
            carName.setText(baseApp.getCurrentCar().getName());
        }
    }

    /**
     * Must run after setContentView and after baseApp is set: it needs all four buttons and
     * carNameTop in the layout and uses them without null checks.
     */
    protected void setupNavigation() {
        Button home = findViewById(R.id.home);
        Button help = findViewById(R.id.help);
        Button carList = findViewById(R.id.carList);
        Button settings = findViewById(R.id.settings);
        TextView carName = findViewById(R.id.carNameTop);

        // Show over the lock screen, wake the device and keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (baseApp.getCurrentCar() != null) {
            carName.setText(baseApp.getCurrentCar().getName());
        }

        // Picks which tab looks pressed. Screens opened with a "type" extra are split between
        // tabs: Jamm_Ring_Towed_ConfirmationActivity with type 3, as SettingsActivity opens it,
        // marks Settings, and any other type marks Home. && binds tighter than ||, so each type
        // test applies only to its own class.
        if (this instanceof HomeActivity ||
                this instanceof OutputActivity ||
                this instanceof MonitorActivity ||
                this instanceof FunctionsActivity ||
                this instanceof SeekbarActivity ||
                this instanceof Jamm_Ring_Towed_ConfirmationActivity && getIntent().getIntExtra("type", 0) != 3 ||
                this instanceof HistoryActivity ||
                this instanceof ConfirmCommandActivity && getIntent().getIntExtra("type", 0) == 0 ||
                this instanceof ParkMeterActivity)
            home.setBackgroundResource(R.drawable.home_press);

        if (this instanceof HelpActivity)
            help.setBackgroundResource(R.drawable.help_press);

        if (this instanceof CarListActivity ||
                this instanceof AddCarActivity)
            carList.setBackgroundResource(R.drawable.carlist_press);

        // ConfirmCommandActivity with type 1, as the settings defaulttt row opens it, is marked
        // here, and type 0 falls under Home above; with any other type that screen marks no tab.
        if (this instanceof SettingsActivity ||
                this instanceof ConfigPinActivity ||
                this instanceof Jamm_Ring_Towed_ConfirmationActivity && getIntent().getIntExtra("type", 0) == 3 ||
                this instanceof ConfigTelActivity ||
                this instanceof ConfigTextActivity ||
                this instanceof ConfigDistanceActivity ||
                this instanceof ConfigOutputActivity ||
                this instanceof ConfigAppActivity ||
                this instanceof ConfigInputActivity ||
                this instanceof EditTextActivity ||
                this instanceof ConfirmCommandActivity && getIntent().getIntExtra("type", 0) == 1)
            settings.setBackgroundResource(R.drawable.settings_press);

        // Each tab button plays feedback and, unless this screen already is that tab, restarts the
        // app's task at that screen. NEW_TASK with CLEAR_TASK removes every screen from the back
        // stack, and the zero transition turns off the animation.
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                if (!(BaseActivity.this instanceof HomeActivity)) {
                    Intent intent = new Intent(getApplicationContext(), HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                if (!(BaseActivity.this instanceof HelpActivity)) {
                    Intent intent = new Intent(getApplicationContext(), HelpActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        carList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                if (!(BaseActivity.this instanceof CarListActivity)) {
                    Intent intent = new Intent(getApplicationContext(), CarListActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                if (!(BaseActivity.this instanceof SettingsActivity)) {
                    Intent intent = new Intent(getApplicationContext(), SettingsActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                }
            }
        });
    }

    /**
     * Dismiss rather than hide here, so the dialog window is not leaked once the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * When the app's isActive flag is set and a PIN has been stored, every resumed screen opens
     * ConfirmPINActivity. If the resumed screen is that activity itself, it finishes first, so a
     * new copy replaces it instead of stacking on top.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseApp app = ((BaseApp) getApplicationContext());
        if (app.isActive && app.getPrefs().contains("app.eu.sniper.pinApp")) {
            if (this instanceof ConfirmPINActivity) {
                finish();
            }
            startActivity(new Intent(getApplicationContext(), ConfirmPINActivity.class).putExtra("name", "GET PIN"));
            overridePendingTransition(0, 0);
        }
        // Paired with startTimer in onPause: the app timer is started on every pause of these
        // screens and stopped on every resume.
        app.stopTimer();
        showCarName();
    }

    @Override
    public void onPause() {
        super.onPause();
        ((BaseApp) getApplicationContext()).startTimer();
        // hide, not dismiss, so the same dialog object can be shown again later.
        if (progressDialog != null) {
            progressDialog.hide();
        }
    }

    /**
     * Vibrates for 200 ms and/or plays the click sound; each is gated by its own boolean
     * preference, and both default to off.
     */
    protected void playFeedback() {
        if (baseApp.getPrefs().getBoolean("app.eu.sniper.vibration", false)) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
        if (baseApp.getPrefs().getBoolean("app.eu.sniper.tonApp", false)) {
            AudioManager manager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int volumeLevel = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The music stream is raised to maximum just around start() and then set back to the
            // saved level; the MediaPlayer releases itself when playback completes.
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
            MediaPlayer player = MediaPlayer.create(BaseActivity.this, R.raw.click);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
            manager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeLevel, 0);
        }
    }

    /**
     * A long press sends message to the current car; with no car selected it only shows a toast.
     * showProgress true needs progressDialog to exist already, because it is shown without a null
     * check.
     */
    protected void bindLongClickMessage(View view, String message, boolean showProgress) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playFeedback();
                if (baseApp.getCurrentCar() != null) {
                    if (showProgress) {
                        progressDialog.show();
                    }
                    baseApp.setSmsSent(true);
                    sendSmsWithPermission(message);
                } else {
                    Toast.makeText(BaseActivity.this, getResources().getText(R.string.noCars), Toast.LENGTH_SHORT).show();
                }
                // Returning false leaves the long press unconsumed, so the view may still deliver
                // a normal click after it.
                return false;
            }
        });
    }

    /**
     * A click opens aClass as the root of a cleared task. A null type adds no "type" extra, so
     * getIntExtra("type", 0) reads 0 on that screen.
     */
    protected void bindClickIntent(View view, final Class aClass, final Integer type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playFeedback();
                Intent intent = new Intent(getApplicationContext(), aClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (type != null)
                    intent.putExtra("type", type);
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }

    /**
     * Writes the whole car map, serialized by ObjectCodec, under the cars key with a synchronous
     * commit; failures are printed and otherwise ignored.
     */
    protected void saveCars() {
        try {
            baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the text first, then either asks for the location and SMS permissions, whose result
     * arrives in onRequestPermissionsResult, or sends at once when all of them are held.
     */
    public void sendSmsWithPermission(String message) {
        pendingMessage = message;
        if (!baseApp.hasPermissions(locationSmsPermissions)) {
            ActivityCompat.requestPermissions(this, locationSmsPermissions, 1);
        } else {
            sendSms();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 covers both permission sets, so a granted phone-state request also lands
        // here and retries sendSms with the same pendingMessage; a denial, or an empty result from
        // a cancelled prompt, sends nothing.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                sendSms();
            }
        }
    }

    /**
     * The body is the car's serial number, a space, then the command; for example, serial ABC and
     * "TILT 15" give "ABC TILT 15". After the send call returns, it shows a toast, logs, adds a
     * history entry stamped in dd.MM.yyyy HH:mm form and saves the car map. Any exception,
     * including one caused by a missing current car, skips all of these steps.
     */
    private void sendSms() {
        try {
            SmsManager.getDefault().sendTextMessage(baseApp.getCurrentCar().getPhoneNumber(), null, baseApp.getCurrentCar().getSerialNumber() + " " + pendingMessage, null, null);
            Toast.makeText(this, getResources().getText(R.string.smsSent), Toast.LENGTH_SHORT).show();
            Log.e("Sniper", "SMS to " + baseApp.getCurrentCar().getPhoneNumber() + ": " + pendingMessage);
            baseApp.getCurrentCar().getHistory().addEntry(new HistoryEntry(1, pendingMessage, new SimpleDateFormat("dd.MM.yyyy HH:mm").format(new Date())));
            baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
        } catch (Exception e) {
            // Some devices need READ_PHONE_STATE to send SMS; ask for it once, otherwise report the failure
            if (e.toString().contains("android.permission.READ_PHONE_STATE") && !baseApp.hasPermissions(phoneStatePermissions)) {
                ActivityCompat.requestPermissions(this, phoneStatePermissions, 1);
            } else {
                Toast.makeText(this, getResources().getText(R.string.smsFailed), Toast.LENGTH_SHORT).show();
            }
            // The dialog is hidden on both failure paths, so the spinner does not stay up after a
            // failed send.
            if (progressDialog != null) {
                progressDialog.hide();
            }
            e.printStackTrace();
        }
    }
}
