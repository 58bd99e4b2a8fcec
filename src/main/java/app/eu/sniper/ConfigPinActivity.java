/*
 * Asks for the current PIN, a new PIN and its confirmation, and on a long press of the set area
 * sends "PIN <new>" by SMS. The checks run in a fixed order, and the first one that fails shows
 * its own toast and clears all three fields. Back returns to SettingsActivity.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class ConfigPinActivity extends BaseActivity {

    private EditText actualPinInput, newPinInput, confirmPinInput;
    private RelativeLayout setLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_pin);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        progressDialog = createProgressDialog();
        actualPinInput = findViewById(R.id.actualPin);
        newPinInput = findViewById(R.id.newPin);
        confirmPinInput = findViewById(R.id.confirmPin);
        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setLayout = findViewById(R.id.set);

        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playFeedback();
                if (baseApp.getCurrentCar() == null) {
                    Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.noCars), Toast.LENGTH_SHORT).show();
                    actualPinInput.setText("");
                    newPinInput.setText("");
                    confirmPinInput.setText("");
                } else if (newPinInput.getText().length() != 4) {
                    Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.numberPin), Toast.LENGTH_SHORT).show();
                    actualPinInput.setText("");
                    newPinInput.setText("");
                    confirmPinInput.setText("");
                } else if (!actualPinInput.getText().toString().equals(baseApp.getCurrentCar().getSerialNumber())) {
                    Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.wrongOldPin), Toast.LENGTH_SHORT).show();
                    actualPinInput.setText("");
                    newPinInput.setText("");
                    confirmPinInput.setText("");
                } else if (!newPinInput.getText().toString().equals(confirmPinInput.getText().toString())) {
                    Toast.makeText(ConfigPinActivity.this, getResources().getText(R.string.wrongNewPin), Toast.LENGTH_SHORT).show();
                    actualPinInput.setText("");
                    newPinInput.setText("");
                    confirmPinInput.setText("");
                } else {
                    // On success the fields are not cleared, and the progress dialog is shown
                    // before the SMS request; this class never dismisses it.
                    progressDialog.show();
                    sendSmsWithPermission("PIN " + newPinInput.getText().toString());
                    baseApp.setSmsSent(true);
                }
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }

}
