/*
 * Confirmation screen for one of two SMS commands, chosen by the "type" intent extra. A value of
 * 0, which is also the default when the extra is absent, shows the sleep label, icon and warning
 * and binds "SLEEP" to a long press of the set area. Any other value does the same for "DEFAULT".
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eu.sniper.Utility.StretchImage;

public class ConfirmCommandActivity extends BaseActivity {

    private TextView labelText, confirmationText;
    private RelativeLayout setLayout;
    private StretchImage labelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_command);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        setLayout = findViewById(R.id.set);
        labelText = findViewById(R.id.labelText);
        labelImage = findViewById(R.id.labelImg);
        confirmationText = findViewById(R.id.confirmationText);

        if (getIntent().getIntExtra("type", 0) == 0) {
            labelText.setText(getResources().getText(R.string.sleep));
            labelImage.setBackgroundResource(R.drawable.icon_sleep);
            confirmationText.setText(getResources().getText(R.string.sleepAttention));
            bindLongClickMessage(setLayout, "SLEEP", false);
        }
        else {
            labelText.setText(getResources().getText(R.string.defaulttt));
            labelImage.setBackgroundResource(R.drawable.icon_default);
            bindLongClickMessage(setLayout, "DEFAULT", false);
            confirmationText.setText(getResources().getText(R.string.defaultAttention));
        }
    }

    @Override
    public void onBackPressed() {
        // Back repeats the type test: type 0 goes to FunctionsActivity and any other type to
        // SettingsActivity, with no transition animation.
        if (getIntent().getIntExtra("type", 0) == 0)
            startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        else startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

}
