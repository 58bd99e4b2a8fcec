/*
 * Lets the user set how the two alarm outputs behave and what they are called, for the car BaseApp
 * holds as current. onCreate loads the car's settings into two checkbox pairs (arm/user for output
 * 1, thirty/sixty for output 2) and two name fields, and only then attaches the listeners, so
 * loading the initial values saves and toggles nothing. Name edits are written to the car and
 * saved at once through saveCars. The checkbox choices reach the car only when the set area is
 * long-pressed, which also sends them by SMS.
 */
package app.eu.sniper;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import app.eu.sniper.Utility.ObjectCodec;

import java.util.HashMap;

public class ConfigOutputActivity extends BaseActivity {

    private RelativeLayout setLayout;
    private CheckBox armCheck, userCheck, thirtyCheck, sixtyCheck;
    private EditText output1Text, output2Text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_output);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();

        setLayout = findViewById(R.id.set);
        armCheck = findViewById(R.id.arm);
        userCheck = findViewById(R.id.user);
        thirtyCheck = findViewById(R.id.thirty);
        sixtyCheck = findViewById(R.id.sixty);
        output1Text = findViewById(R.id.output1Text);
        output2Text = findViewById(R.id.output2Text);

        // Without a current car no box of either pair is checked; the long press then reports an
        // unchecked user box as "arm" and an unchecked thirty box as "60".
        if (baseApp.getCurrentCar() != null) {
            if (baseApp.getCurrentCar().isOutput1User()) userCheck.setChecked(true);
            else armCheck.setChecked(true);
            if (baseApp.getCurrentCar().isOutput2Thirty()) thirtyCheck.setChecked(true);
            else sixtyCheck.setChecked(true);
        }

        // The output 1 name is kept in the car's password property; when it is absent the field
        // shows the output string with "1" appended.
        if(baseApp.getCurrentCar()!=null && baseApp.getCurrentCar().getPassword() != null)
            output1Text.setText(baseApp.getCurrentCar().getPassword());
        else output1Text.setText(baseApp.getResources().getString(R.string.output) + "1");

        output1Text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text is not stored, so clearing the field keeps the last saved name; the
                // stored name is uppercased while the field keeps what was typed.
                if(baseApp.getCurrentCar() != null && output1Text.getText().length() > 0) {
                    baseApp.getCurrentCar().setPassword(output1Text.getText().toString().toUpperCase());
                    saveCars();
                }
            }
        });

        if(baseApp.getCurrentCar()!=null && baseApp.getCurrentCar().getOutput2Name() != null)
            output2Text.setText(baseApp.getCurrentCar().getOutput2Name());
        else output2Text.setText(baseApp.getResources().getString(R.string.output) + "2");

        output2Text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(baseApp.getCurrentCar() != null && output2Text.getText().length() > 0) {
                    baseApp.getCurrentCar().setOutput2Name(output2Text.getText().toString().toUpperCase());
                    saveCars();
                }
            }
        });

        // Toggling arm always sets user to the opposite state, so checking arm unchecks user and
        // unchecking arm checks user.
        armCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                userCheck.setChecked(!bChecked);
            }
        });
        // Only checking user acts; unchecking user leaves arm as it is. setChecked with an
        // unchanged state fires no listener, so the arm and user listeners do not call each other
        // endlessly.
        userCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) if (armCheck.isChecked()) armCheck.setChecked(!bChecked);
            }
        });

        // Checking thirty or sixty unchecks the other; unchecking either leaves the other
        // unchanged.
        thirtyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) if (sixtyCheck.isChecked()) sixtyCheck.setChecked(!bChecked);
            }
        });
        sixtyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bChecked) {
                if (bChecked) if (thirtyCheck.isChecked()) thirtyCheck.setChecked(!bChecked);
            }
        });

        setLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                playFeedback();
                baseApp.setSmsSent(true);
                // The SMS is built from the current box states, e.g. user checked and sixty
                // checked gives "OUT1 user OUT2 60".
                sendSmsWithPermission("OUT1 " + (userCheck.isChecked() ? "user" : "arm") + " OUT2 " + (thirtyCheck.isChecked() ? "30" : "60"));
                // The SMS is already sent by this point, so with no current car the thrown
                // exception is only printed.
                try {
                    baseApp.getCurrentCar().setOutput1User(userCheck.isChecked());
                    baseApp.getCurrentCar().setOutput2Thirty(thirtyCheck.isChecked());
                    // The whole car map is serialized and stored under "app.eu.sniper.cars";
                    // commit writes synchronously.
                    baseApp.getPrefs().edit().putString("app.eu.sniper.cars", ObjectCodec.serialize((HashMap) baseApp.getCars())).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
