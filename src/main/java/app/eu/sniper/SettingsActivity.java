/*
 * Settings menu: each row either opens a configuration screen through bindClickIntent or, for
 * configTel, sends the "CONFIG TEL" command on long press with the progress spinner. The scroll
 * offset survives leaving and reopening the screen through a static field, and back leads to
 * HomeActivity.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SettingsActivity extends BaseActivity {

    /**
     * Static so the offset outlives the instance; the navigation helpers clear the task, so coming
     * back here creates a new activity.
     */
    private static int scrollPosition = 0;

    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.defaulttt)
    RelativeLayout defaulttt;
    @BindView(R.id.configTel)
    RelativeLayout configTel;
    @BindView(R.id.configPin)
    RelativeLayout configPin;
    @BindView(R.id.configOutput)
    RelativeLayout configOutput;
    @BindView(R.id.configInput)
    RelativeLayout configInput;
    @BindView(R.id.configText)
    RelativeLayout configText;
    @BindView(R.id.configAlarmSms)
    RelativeLayout configAlarmSms;
    @BindView(R.id.configApp)
    RelativeLayout configApp;
    @BindView(R.id.confirmation)
    RelativeLayout confirmation;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
        ButterKnife.bind(this);
        baseApp = (BaseApp) getApplicationContext();
        // Created before the bindings because the configTel long press shows it without a null
        // check.
        progressDialog = createProgressDialog();
        setupNavigation();
        bindClickIntent(configPin, ConfigPinActivity.class, null);
        // Types 3 here and 1 for defaulttt below make setupNavigation on those screens mark the
        // Settings tab.
        bindClickIntent(confirmation, Jamm_Ring_Towed_ConfirmationActivity.class, 3);
        bindLongClickMessage(configTel, "CONFIG TEL", true);
        bindClickIntent(configText, ConfigTextActivity.class, null);
        bindClickIntent(configAlarmSms, ConfigDistanceActivity.class, null);
        bindClickIntent(configOutput, ConfigOutputActivity.class, null);
        bindClickIntent(configInput, ConfigInputActivity.class, null);
        bindClickIntent(configApp, ConfigAppActivity.class, null);
        bindClickIntent(defaulttt, ConfirmCommandActivity.class, 1);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the scroll runs after the layout pass, once the content has been measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollPosition);
            }
        });
    }

    @Override
    public void onPause() {
        // Saved on every pause and restored by onResume above.
        scrollPosition = scrollView.getScrollY();
        super.onPause();
    }
}
