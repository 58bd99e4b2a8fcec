/*
 * Menu of car functions: each row either sends a fixed command on long press or opens another
 * screen on click, with a number that tells screens reused for several functions which one to show
 * (SeekbarActivity gets 0, 1 and 2 for tilt, speed and battery). Back always returns to the home
 * screen without a transition animation. The list's scroll offset is kept in a static field,
 * written in onPause and read back in onResume, so it survives this screen being finished and
 * opened again.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class FunctionsActivity extends BaseActivity {

    private RelativeLayout configLayout;
    private RelativeLayout jammLayout;
    private RelativeLayout historyLayout;
    private RelativeLayout sleepLayout;
    private RelativeLayout signalLayout;
    private RelativeLayout ringLayout;
    private RelativeLayout tiltLayout;
    private RelativeLayout parkMeterLayout;
    private RelativeLayout speedLayout;
    private RelativeLayout batteryLayout;
    private ScrollView scrollView;
    /**
     * Static so the offset outlives each instance; back navigation finishes this activity, and the
     * next visit builds a new one that scrolls back to the stored offset.
     */
    private static int scrollPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_functions);
        baseApp = (BaseApp) getApplicationContext();
        // Created before the row bindings, as on the other screens here that pass true to
        // bindLongClickMessage.
        progressDialog = createProgressDialog();
        setupNavigation();

        configLayout = findViewById(R.id.config);
        jammLayout = findViewById(R.id.jamm);
        historyLayout = findViewById(R.id.history);
        sleepLayout = findViewById(R.id.sleep);
        signalLayout = findViewById(R.id.signal);
        ringLayout = findViewById(R.id.ring);
        tiltLayout = findViewById(R.id.tilt);
        parkMeterLayout = findViewById(R.id.parkMeter);
        speedLayout = findViewById(R.id.speed);
        batteryLayout = findViewById(R.id.battery);
        scrollView = findViewById(R.id.scrollView);

        bindLongClickMessage(configLayout, "CONFIG", true);
        bindClickIntent(jammLayout, Jamm_Ring_Towed_ConfirmationActivity.class, 0);
        bindClickIntent(historyLayout, HistoryActivity.class, null);
        bindClickIntent(sleepLayout, ConfirmCommandActivity.class, 0);
        bindLongClickMessage(signalLayout, "SIGNAL", true);
        bindClickIntent(ringLayout, Jamm_Ring_Towed_ConfirmationActivity.class, 1);
        bindClickIntent(tiltLayout, SeekbarActivity.class, 0);
        bindClickIntent(parkMeterLayout, ParkMeterActivity.class, null);
        bindClickIntent(speedLayout, SeekbarActivity.class, 1);
        bindClickIntent(batteryLayout, SeekbarActivity.class, 2);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        // Passing 0, 0 switches screens with no enter or exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restore the scroll position saved in onPause once the layout is ready
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollPosition);
            }
        });
    }

    @Override
    public void onPause() {
        scrollPosition = scrollView.getScrollY();
        super.onPause();
    }
}
