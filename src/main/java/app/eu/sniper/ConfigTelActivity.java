/*
 * Edits the three phone numbers sent to the car. They arrive prefilled from the "numberOne",
 * "numberTwo" and "numberThree" intent extras, and a long press of the set area sends all three as
 * one "TEL" SMS. Back returns to SettingsActivity.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

public class ConfigTelActivity extends BaseActivity {

    private EditText firstNumberInput, secondNumberInput, thirdNumberInput;
    private RelativeLayout setLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_tel);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        // Keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setLayout = findViewById(R.id.set);
        firstNumberInput = findViewById(R.id.firstNumber);
        secondNumberInput = findViewById(R.id.secondNumber);
        thirdNumberInput = findViewById(R.id.thirdNumber);

        firstNumberInput.setText(getIntent().getStringExtra("numberOne"));
        secondNumberInput.setText(getIntent().getStringExtra("numberTwo"));
        thirdNumberInput.setText(getIntent().getStringExtra("numberThree"));

        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playFeedback();
                baseApp.setSmsSent(true);
                // The fields are joined with single spaces and not checked, so an empty field
                // leaves a gap, e.g. "111", "" and "333" give "TEL 111  333".
                sendSmsWithPermission("TEL " + firstNumberInput.getText() + " " + secondNumberInput.getText() + " " + thirdNumberInput.getText());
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
