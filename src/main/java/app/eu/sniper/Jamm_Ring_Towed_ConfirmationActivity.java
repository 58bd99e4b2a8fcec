/*
 * One confirmation screen reused for four on/off command pairs: the "type" extra picks the label,
 * the icon and the commands bound to long presses on the on and off rows, with 0 for jamm, 1 for
 * ring, 2 for GPS on the towed function and anything else for confirmation. The same extra chooses
 * where back leads, so a caller must pass the value that matches both the function and the screen
 * it came from.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.eu.sniper.Utility.StretchImage;

public class Jamm_Ring_Towed_ConfirmationActivity extends BaseActivity {

    private RelativeLayout onLayout;
    private RelativeLayout offLayout;
    private TextView label;
    private StretchImage labelImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jamm_ring_towed_confirmation);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();
        onLayout = findViewById(R.id.on);
        offLayout = findViewById(R.id.off);
        label = findViewById(R.id.labelText);
        labelImage = findViewById(R.id.labelImg);

        // A missing extra reads as 0, so the screen opens as jamm.
        if (getIntent().getIntExtra("type", 0) == 0) {
            label.setText(getResources().getText(R.string.jamm));
            labelImage.setBackgroundResource(R.drawable.icon_jamm);
            bindLongClickMessage(onLayout, "JAMM ON", false);
            bindLongClickMessage(offLayout, "JAMM OFF", false);
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            label.setText(getResources().getText(R.string.ring));
            labelImage.setBackgroundResource(R.drawable.icon_ring);
            bindLongClickMessage(onLayout, "RING ON", false);
            bindLongClickMessage(offLayout, "RING OFF", false);
        } else if (getIntent().getIntExtra("type", 0) == 2) {
            label.setText(getResources().getText(R.string.towed));
            labelImage.setBackgroundResource(R.drawable.icon_towed);
            bindLongClickMessage(onLayout, "GPS ON", false);
            bindLongClickMessage(offLayout, "GPS OFF", false);
        } else {
            label.setText(getResources().getText(R.string.confirmation));
            // setPadding takes pixels, so this 40 px left inset does not scale with screen
            // density; only the confirmation label gets it.
            label.setPadding(40, 0, 0, 0);
            labelImage.setBackgroundResource(R.drawable.icon_confirmation);
            bindLongClickMessage(onLayout, "CONFIRMATION ON", false);
            bindLongClickMessage(offLayout, "CONFIRMATION OFF", false);
        }

    }

    @Override
    public void onBackPressed() {
        if (getIntent().getIntExtra("type", 0) == 2)
            startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        else if (getIntent().getIntExtra("type", 0) == 3)
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        else
            startActivity(new Intent(getApplicationContext(), FunctionsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
