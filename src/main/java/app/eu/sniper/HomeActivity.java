/*
 * Start screen: binds the locate row to the "?" command and opens the monitor, towed confirmation
 * (type 2), output and functions screens on click. It clears the application's alarm flag on
 * creation, shows the current car's stored password in the output1Text view, and hides the output
 * row when the car has sound disabled. Leaving the app takes two back presses within two seconds.
 */
package app.eu.sniper;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class HomeActivity extends BaseActivity {

    private RelativeLayout locateLayout;
    private RelativeLayout monitorLayout;
    private RelativeLayout towedLayout;
    private RelativeLayout outputLayout;
    private RelativeLayout functionsLayout;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; while it is set,
     * another press exits.
     */
    boolean exitPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        baseApp = (BaseApp) getApplicationContext();
        progressDialog = createProgressDialog();
        setupNavigation();
        Log.i("GPSLOC", "onCreate");

        locateLayout = findViewById(R.id.locate);
        monitorLayout = findViewById(R.id.monitor);
        towedLayout = findViewById(R.id.towed);
        outputLayout = findViewById(R.id.output);
        functionsLayout = findViewById(R.id.functions);

        // The park meter sets this flag on creation and on pause; opening the home screen clears
        // it.
        baseApp.setAlarmOn(false);

        if (baseApp.getCurrentCar() != null && baseApp.getCurrentCar().getPassword() != null)
            ((TextView) findViewById(R.id.output1Text)).setText(baseApp.getCurrentCar().getPassword());

        bindLongClickMessage(locateLayout, "?", true);
        bindClickIntent(monitorLayout, MonitorActivity.class, null);
        bindClickIntent(towedLayout, Jamm_Ring_Towed_ConfirmationActivity.class, 2);
        bindClickIntent(outputLayout, OutputActivity.class, null);
        bindClickIntent(functionsLayout, FunctionsActivity.class, null);

        // With no car selected the output row stays visible.
        if (baseApp.getCurrentCar() != null) {
            if (!baseApp.getCurrentCar().isSoundEnabled()) {
                outputLayout.setVisibility(View.GONE);
                findViewById(R.id.outputBreak).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }

        exitPending = true;
        Toast.makeText(this, getResources().getText(R.string.doubleBack),
                Toast.LENGTH_SHORT).show();
        // Created on the UI thread, so the reset runs there too; a second press at 1.5 s exits,
        // one at 2.5 s only shows the toast again.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                exitPending = false;
            }
        }, 2000);
    }
}
