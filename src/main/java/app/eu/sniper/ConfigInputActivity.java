/*
 * Offers three buttons, each of which sends a fixed input command on a long press: off, on with
 * 0.2, or on with 1.5. Back returns to the settings screen without an animation.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

public class ConfigInputActivity extends BaseActivity {

    private RelativeLayout offLayout;
    private RelativeLayout firstValueLayout;
    private RelativeLayout secondValueLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_config_input);

        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        offLayout = findViewById(R.id.off);

        firstValueLayout = findViewById(R.id.firstValue);

        secondValueLayout = findViewById(R.id.secondValue);

        // Each layout is given its own fixed text, and no field input is involved.
        bindLongClickMessage(offLayout, "INPUT OFF", false);
        bindLongClickMessage(firstValueLayout, "INPUT ON 0.2", false);
        bindLongClickMessage(secondValueLayout, "INPUT ON 1.5", false);
    }

    @Override
    public void onBackPressed() {
        Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
        startActivity(settings);
        finish();

        // Passing 0 for both animations turns the screen transition off.
        overridePendingTransition(0, 0);
    }
}
