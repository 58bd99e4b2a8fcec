/*
 * Controls output 1 of the current car. Long presses on the on and off rows send "OUT1 ON" and
 * "OUT1 OFF". A long press on the set row sends a timed command built from the 1–60 picker and the
 * minutes or seconds checkbox, then stores both choices on the car and saves the car list. The
 * text field edits the value kept as the car's password, saved in uppercase on every non-empty
 * change, and the two checkboxes are kept mutually exclusive.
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
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

public class OutputActivity extends BaseActivity {

    private RelativeLayout onLayout;
    private RelativeLayout offLayout;
    private RelativeLayout setLayout;
    private NumberPicker timePicker;
    private CheckBox mCheckBox;
    private CheckBox sCheckBox;
    private EditText outputText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);
        baseApp = (BaseApp) getApplicationContext();
        setupNavigation();
        onLayout = findViewById(R.id.on);
        offLayout = findViewById(R.id.off);
        setLayout = findViewById(R.id.set);
        timePicker = findViewById(R.id.timePicker);
        mCheckBox = findViewById(R.id.mCheck);
        sCheckBox = findViewById(R.id.sCheck);
        outputText = findViewById(R.id.outputText);

        timePicker.setMinValue(1);
        timePicker.setMaxValue(60);
        timePicker.setWrapSelectorWheel(true);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes only by scrolling the wheel.
        timePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        if (baseApp.getCurrentCar() != null) {
            timePicker.setValue(baseApp.getCurrentCar().getIgnitionDelay());

            // A car starts with exactly one box checked; with no car both stay unchecked, and the
            // set command then ends in "s".
            if (baseApp.getCurrentCar().isMotionDetection())
                mCheckBox.setChecked(true);
            else
                sCheckBox.setChecked(true);
        }

        bindLongClickMessage(onLayout, "OUT1 ON", false);
        bindLongClickMessage(offLayout, "OUT1 OFF", false);

        if (baseApp.getCurrentCar() != null && baseApp.getCurrentCar().getPassword() != null)
            outputText.setText(baseApp.getCurrentCar().getPassword());
        else
            outputText.setText(baseApp.getResources().getString(R.string.output));

        // Attached after the field is filled, so that initial setText does not trigger a save.
        outputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // Empty text is never saved, so clearing the field keeps the last non-empty value
                // on the car.
                if (baseApp.getCurrentCar() != null && outputText.getText().length() > 0) {
                    baseApp.getCurrentCar().setPassword(outputText.getText().toString().toUpperCase());
                    saveCars();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking m unchecks s, whose listener then sets m to true; m already is, so no
                // listener fires again and the pair cannot loop.
                sCheckBox.setChecked(!isChecked);
            }
        });

        sCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCheckBox.setChecked(!isChecked);
            }
        });

        setLayout.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                playFeedback();
                baseApp.setSmsSent(true);
                // With 15 on the picker and m checked this sends "OUT1 15m"; with s checked it
                // sends "OUT1 15s".
                sendSmsWithPermission("OUT1 " + timePicker.getValue() + (mCheckBox.isChecked() ? "m" : "s"));

                if (baseApp.getCurrentCar() != null) {
                    baseApp.getCurrentCar().setMotionDetection(mCheckBox.isChecked());
                    baseApp.getCurrentCar().setIgnitionDelay(timePicker.getValue());
                    saveCars();
                }
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
        finish();
        overridePendingTransition(0, 0);
    }
}
